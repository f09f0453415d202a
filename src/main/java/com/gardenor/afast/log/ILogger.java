package com.gardenor.afast.log;

/**
 * One output of {@link Logger}; each registered logger receives every line.
 */
public interface ILogger {

	void i(String tag, String msg);

	void d(String tag, String msg);

	void e(String tag, String msg);
}
