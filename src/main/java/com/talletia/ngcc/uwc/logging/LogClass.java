/*
 * Process-wide logger: each addLog overload prints to logcat, at info level for plain messages and
 * error level with a throwable, then hands the same text to write. write appends a timestamped
 * line to the file named by setFileName. The name and all file access share the instance lock, so
 * lines from different threads never interleave, and while the name is null only logcat gets
 * output.
 */
package com.talletia.ngcc.uwc.logging;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * UWC client log: each line goes to logcat and, once a file is set, is appended to it.
 * The file restarts when it would pass 1 MiB.
 */
public class LogClass {

	private static final LogClass instance = new LogClass();

	private String fileName;

	private LogClass() {
	}

	public static LogClass getLogInstance() {
		return instance;
	}

	public synchronized void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void addLog(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
		write(tag, msg);
	}

	public void addLog(String tag, String msg, Throwable t) {
		Log.e(tag, String.valueOf(msg), t);
		write(tag, msg + "\r\n" + Log.getStackTraceString(t));
	}

	public void addLog(String tag, Throwable t) {
		addLog(tag, String.valueOf(t), t);
	}

	private synchronized void write(String tag, String msg) {
		if (fileName == null) {
			return;
		}
		String ts = new SimpleDateFormat("'<'yyyy-MM-dd HH:mm:ss.SSS'>'", Locale.getDefault()).format(new Date());
		File file = new File(fileName);
		FileWriter writer = null;
		try {
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			// The writer appends only while file length plus message length stays under 1 MiB;
			// otherwise it truncates and the file restarts with this line. For example, a
			// 1,048,000-byte file plus a 600-char message gives 1,048,600, which is not under
			// 1,048,576, so the file is overwritten.
			writer = new FileWriter(file, file.length() + String.valueOf(msg).length() < 1024 * 1024);
			writer.write(ts + tag + " " + msg + "\r\n");
		} catch (IOException e) {
			Log.e("LogClass", "write log failed", e);
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					Log.e("LogClass", "close log failed", e);
				}
			}
		}
	}
}
