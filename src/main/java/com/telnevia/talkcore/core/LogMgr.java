/*
 * Sends each message to LogCat at error level when debugEnabled is set, and to the FileLogWriter
 * when one is attached; the two outputs work independently.
 */
package com.telnevia.talkcore.core;

import android.util.Log;

public class LogMgr {// 将打印和写文件相统一
	public boolean debugEnabled = false;// 调试模式开启标记,决定是否向LogCat输出
	public String tag = "LogMgr";// 日志标记
	public FileLogWriter writer;

	/**
	 * Returns this so it can be chained in a field initializer.
	 */
	public LogMgr configure(boolean debug, FileLogWriter fl, String tags) {
		this.debugEnabled = debug;
		this.writer = fl;
		this.tag = tags;
		return this;
	}

	public void log(String txt) {
		print(txt, null);
	}

	public void print(String txt, Throwable e) {
		if (debugEnabled) {
			Log.e(tag, txt, e);
		}
		// Reading the field once means a writer set to null by another thread after the check
		// cannot be called.
		FileLogWriter w = writer;
		if (w != null) {
			w.write(tag, txt, e);
		}
	}

}
