package com.gardenor.afast.log;

import android.util.Log;

/**
 * Writes each line to LogCat.
 */
public class PrintToLogCatLogger implements ILogger {

	@Override
	public void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	@Override
	public void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	@Override
	public void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
