/*
 * Writes tab-separated log entries to one file: a timestamp, then pid/tid, the tag, the text, and
 * any stack trace. Every method synchronizes on the instance, so callers on any thread share the
 * one stream, Date and formatter. open replaces any earlier stream, and write does nothing until
 * an open has succeeded.
 */
package com.telnevia.talkcore.core;

import android.os.Process;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileLogWriter {
	/**
	 * The Date and the formatter are reused for each entry and are only touched inside
	 * synchronized write.
	 */
	private Date date = new Date();
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddhhmmss");

	private PrintStream stream;

	public synchronized void close() {
		if (stream != null) {
			try {
				stream.flush();
				stream.close();
			} catch (Throwable e) {
				e.printStackTrace();
			}
			stream = null;
		}
	}

	public synchronized boolean open(String file) {
		// Closing first drops any earlier file, so a failed open leaves stream null.
		close();
		try {
			File logFile = new File(file);
			File parent = logFile.getParentFile();
			if (!parent.exists()) {
				parent.mkdirs();
			}
			// Opens without append, so an existing file is truncated.
			FileOutputStream os = new FileOutputStream(logFile);
			stream = new PrintStream(os);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return stream != null;
	}

	public synchronized void write(String tag, String txt, Throwable e) {
		if (stream == null) {
			return;
		}
		date.setTime(System.currentTimeMillis());
		stream.print(dateFormat.format(date));
		stream.print('\t');
		stream.print(Process.myPid());
		stream.print('/');
		stream.print(Process.myTid());
		stream.print('\t');
		stream.print(tag);
		stream.print('\t');
		// With null text no newline is printed, and a stack trace starts right after the tag.
		if (null != txt) {
			stream.println(txt);
		}
		if (e != null) {
			e.printStackTrace(stream);
		}
		// Each entry is flushed, so it reaches the file even if close never runs.
		stream.flush();
	}
}
