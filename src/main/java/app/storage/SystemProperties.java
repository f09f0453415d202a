/*
 * Private wrappers over System.getProperty and System.setProperty; the setter skips null, empty or
 * whitespace-only values and leaves any existing property unchanged.
 */
package app.storage;

import app.storage.file.FileUtils;

public final class SystemProperties {
	private static String getSystemProperty(String name) {
		return System.getProperty(name);
	}

	private static void setSystemProperty(String name, String value) {
		if (!FileUtils.isBlank(value)) {
			System.setProperty(name, value);
		}
	}
}
