/*
 * Stores string settings in two layers: JVM system properties and one file per key under a hidden
 * .SystemConfig folder on external storage. getConfig checks the property first and falls back to
 * the file when the property is blank. System properties last only for the process, so a value
 * written by setConfig can still be found from its file after a restart.
 */
package app.storage;

import android.os.Environment;

import app.storage.file.FileUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public final class SystemConfig {
	public static String getConfig(String key) {
		String v = "";
		try {
			v = System.getProperty(key);
		} catch (Throwable ignored) {
		}
		// Blank covers null, empty and whitespace-only values; e.g. key "x" with no property reads
		// <root>/.SystemConfig/x and yields null if that file is missing.
		if (FileUtils.isBlank(v)) {
			String name = ".SystemConfig" + File.separator + key;
			v = ExternalStorage.readFile(name);
		}
		return v;
	}

	public static void setConfig(String key, String value) {
		try {
			// Blank values are not set as properties, but they still reach writeFile, which opens
			// the file with truncation, so the stored value for the key is replaced.
			if (!FileUtils.isBlank(value)) {
				System.setProperty(key, value);
			}
		} catch (Throwable ignored) {
		}
		if (ExternalStorage.isExternalStorageAvailable()) {
			String name = ".SystemConfig" + File.separator + key;
			writeFile(name, value);
		}
	}

	private static void writeFile(String name, String code) {
		try {
			if (ExternalStorage.isExternalStorageAvailable()) {
				// Same write steps as ExternalStorage.writeFile: create parent folders, then
				// overwrite, ignoring every exception.
				File dir = new File(Environment.getExternalStorageDirectory(), name);
				if (!dir.exists()) {
					dir.getParentFile().mkdirs();
				}
				String path = dir.getAbsolutePath();
				File file = new File(path);
				FileWriter fr = null;
				try {
					fr = new FileWriter(file, false);
					fr.write(code);
				} catch (Exception ignored) {
				} finally {
					if (fr != null) {
						try {
							fr.close();
						} catch (IOException ignored1) {
						}
					}
				}
			}
		} catch (Exception ignored) {
		}
	}
}
