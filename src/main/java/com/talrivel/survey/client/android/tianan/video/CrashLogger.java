/*
 * Appends timestamped lines to one log file at user/log/sipapplog.txt under the external storage
 * root, reached through a lazily created shared instance. Each write resolves the path through
 * getLogFilePath, which asks getStoragePath for a writable root and creates the folder and file
 * when they are missing. The two write methods either append or, once the file would reach 1 MiB,
 * start it over. logException turns a stack trace into text and routes it through writeLog. I/O
 * errors are printed and swallowed, so callers never receive them.
 */
package com.talrivel.survey.client.android.tianan.video;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CrashLogger {
	private static CrashLogger instance;
	
	public static CrashLogger getInstance() {
		if (instance == null)
			instance = new CrashLogger();
		return instance;
	}
	
	/**
	 * Renders the full printStackTrace output into a string; a null throwable yields an empty
	 * string.
	 */
	private String stackTraceToString(Throwable throwable) {
		StringBuilder logStringBuilder = new StringBuilder();
		if (throwable != null) {
			PrintWriter printWriteInfo = null;
			StringWriter infoWriter = null;
			try {
				infoWriter = new StringWriter();
				printWriteInfo = new PrintWriter(infoWriter);
				throwable.printStackTrace(printWriteInfo);
				String infoMsg = infoWriter.toString();
				logStringBuilder.append(infoMsg);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (printWriteInfo != null)
					printWriteInfo.close();
				if (infoWriter != null) {
					try {
						infoWriter.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return logStringBuilder.toString();
	}


	/**
	 * Yields the external storage root path only when media is mounted and the directory is
	 * writable, otherwise an empty string, never null.
	 */
	private String getStoragePath() {
		String strSDPath = null;
		String strFlashPath = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			if (Environment.getExternalStorageDirectory().canWrite()) {
				strSDPath = Environment.getExternalStorageDirectory().getPath();
			}
		}
		if (strSDPath != null) {
			strFlashPath = strSDPath;
		} 
		if (strFlashPath == null)
			strFlashPath = "";
		return strFlashPath;
	}
	
	private String getLogFilePath() {
		String flash = getStoragePath();
		// No usable storage: the empty path makes the later FileWriter open fail, and the writer's
		// catch absorbs that IOException.
		if (flash.equals("")) {
			return "";
		}
		File logfile = new File(flash + File.separator + "user/log" + File.separator 
				+ "sipapplog.txt");
		if (logfile.exists() == false) {
			File logDir = logfile.getParentFile();
			if (logDir.exists() == false) {
				logDir.mkdirs();
			}
			try {
				logfile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return logfile.getPath();
	}

	public void writeLog(String message) {
		SimpleDateFormat sdf = new SimpleDateFormat(
				"'<'yyyy-MM-dd HH:mm:ss.SSS'>'", Locale.getDefault());
		String tsstr = sdf.format(new Date());
		FileWriter writer = null;
		String logtowrite = null;
		try {
			logtowrite = getLogFilePath();
			File logfile = new File(logtowrite);
			// Compares the bytes already on disk with the message's char count. For example,
			// 1,048,000 bytes plus a 600-char message gives 1,048,600, which is at least
			// 1,048,576, so the file is truncated and holds only this entry. A missing file has
			// length 0.
			if (logfile.length() + message.length() >= 1024 * 1024) // 日志文件超过1M
				writer = new FileWriter(logtowrite, false);
			else
				writer = new FileWriter(logtowrite, true);
			writer.write(tsstr);
			writer.write(message);
			writer.write("\r\n");
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Same rotation and line format as writeLog, with the tag and one space placed between the
	 * timestamp and the message.
	 */
	public void writeLogWithTag(String tag, String message) {
		SimpleDateFormat sdf = new SimpleDateFormat("'<'yyyy-MM-dd HH:mm:ss.SSS'>'",  
		        Locale.getDefault());  
		String tsstr = sdf.format(new Date());
		FileWriter writer = null;
		String logtowrite = null;
		try {
			logtowrite = getLogFilePath();
			File logfile = new File(logtowrite);
			if (logfile.length() + message.length() >= 1024 * 1024) //日志文件超过1M
				writer = new FileWriter(logtowrite, false);
			else
				writer = new FileWriter(logtowrite, true);
			writer.write(tsstr);
			writer.write(tag);
			writer.write(" ");
			writer.write(message);
			writer.write("\r\n");
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}
	
	public void logException(String tag, Throwable throwable) {
		String logInfo = stackTraceToString(throwable);
		// The tag is joined to the trace with no separator.
		logInfo = tag + logInfo;
		writeLog(logInfo);
	}

}
