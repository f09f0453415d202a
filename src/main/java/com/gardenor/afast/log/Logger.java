package com.gardenor.afast.log;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Static entry for logging; hands each line to the registered loggers (AfastApplication adds one
 * at start-up).
 */
public class Logger {
	private static final String TAG = "Logger";
	private static final CopyOnWriteArrayList<ILogger> loggers = new CopyOnWriteArrayList<ILogger>();

	public static void addLogger(ILogger logger) {
		if (logger != null) {
			loggers.addIfAbsent(logger);
		}
	}

	public static void removeLogger(ILogger logger) {
		loggers.remove(logger);
	}

	public static void i(String msg) {
		i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		for (ILogger logger : loggers) {
			logger.i(tag, msg);
		}
	}

	public static void d(String tag, String msg) {
		for (ILogger logger : loggers) {
			logger.d(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		for (ILogger logger : loggers) {
			logger.e(tag, msg);
		}
	}
}
