/*
 * Hands out java.util.logging loggers wired to a shared logcat handler and, after init, to one
 * shared file handler. getLogger configures each logger once and records it, so a later init can
 * walk every recorded logger, swap in the new file handler and apply the new level. All entry
 * points share the class lock, which keeps the list and the handler fields consistent. Calling
 * init again replaces the previous file handler.
 */
package com.talletia.sipphone.logging;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

/**
 * java.util.logging loggers that write to logcat and, once {@link #init} has given a folder, to
 * sipphone.log in it. Loggers made before init get the file too.
 */
public class LoggerFactory {

	private static final String LOG_FILE = "sipphone.log";

	/**
	 * Loggers already configured here; init walks this list to swap handlers and levels.
	 */
	private static final List<Logger> loggers = new ArrayList<Logger>();
	private static final Handler logcatHandler = new LogcatHandler();
	/**
	 * Until init runs, levels come from this default (INFO); its temp-dir path is only read by
	 * init.
	 */
	private static LoggerParameter initParameter = defaultParameter();
	private static FileHandler fileHandler;

	private LoggerFactory() {
	}

	private static LoggerParameter defaultParameter() {
		LoggerParameter p = new LoggerParameter();
		p.setPathName(System.getProperty("java.io.tmpdir"));
		return p;
	}

	public static synchronized Logger getLogger(String name) {
		Logger logger = Logger.getLogger(name);
		// Logger.getLogger returns the same object for the same name, so this check stops handlers
		// from being added twice.
		if (!loggers.contains(logger)) {
			// Records then reach only the handlers added here, not the parent's.
			logger.setUseParentHandlers(false);
			logger.addHandler(logcatHandler);
			if (fileHandler != null) {
				logger.addHandler(fileHandler);
			}
			logger.setLevel(initParameter.getLevel());
			loggers.add(logger);
		}
		return logger;
	}

	public static synchronized void init(LoggerParameter parameter) {
		initParameter = parameter;
		FileHandler handler = null;
		try {
			new File(parameter.getPathName()).mkdirs();
			// Limit 1 MiB, a single file and append mode: when the limit is reached, the one file
			// is reopened empty rather than rotated into a second file.
			handler = new FileHandler(parameter.getPathName() + File.separator + LOG_FILE, 1024 * 1024, 1, true);
			handler.setFormatter(new SimpleFormatter());
			handler.setLevel(parameter.getLevel());
		} catch (IOException e) {
			Log.e("LoggerFactory", "cannot open log file in " + parameter.getPathName(), e);
		}
		// The new handler is attached before the old one is closed. If the open failed, handler is
		// null and loggers keep only logcat.
		for (Logger logger : loggers) {
			if (fileHandler != null) {
				logger.removeHandler(fileHandler);
			}
			if (handler != null) {
				logger.addHandler(handler);
			}
			logger.setLevel(parameter.getLevel());
		}
		if (fileHandler != null) {
			fileHandler.close();
		}
		fileHandler = handler;
	}

	public static synchronized LoggerParameter getInitParameter() {
		return initParameter;
	}

	private static class LogcatHandler extends Handler {

		private final SimpleFormatter formatter = new SimpleFormatter();

		@Override
		public void publish(LogRecord record) {
			int level = record.getLevel().intValue();
			// SEVERE maps to ERROR, WARNING to WARN, INFO to INFO, and CONFIG or finer to DEBUG.
			int priority = level >= Level.SEVERE.intValue() ? Log.ERROR
					: level >= Level.WARNING.intValue() ? Log.WARN
					: level >= Level.INFO.intValue() ? Log.INFO : Log.DEBUG;
			String name = record.getLoggerName() == null ? "sipphone" : record.getLoggerName();
			// The tag is the text after the last dot, so logger a.b.SipCall logs as SipCall; a
			// name with no dot is used whole.
			String tag = name.substring(name.lastIndexOf('.') + 1);
			String msg = formatter.formatMessage(record);
			if (record.getThrown() != null) {
				msg = msg + '\n' + Log.getStackTraceString(record.getThrown());
			}
			Log.println(priority, tag, msg);
		}

		@Override
		public void flush() {
		}

		@Override
		public void close() {
		}
	}
}
