/*
 * Reads and writes text files named relative to the external storage root, after first checking
 * that the storage is mounted. readFile passes the resolved path to FileUtils.readText, and
 * writeFile overwrites the target through a FileWriter. Both methods swallow every exception, so
 * failure shows only as a null result or a write that did not happen.
 */
package app.storage;

import android.os.Environment;

import app.storage.file.FileUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public final class ExternalStorage {

	/**
	 * Returns null when storage is unavailable, the file is missing or any exception occurs;
	 * otherwise it returns readText's result, in which line breaks are dropped.
	 */
	public static String readFile(String name) {
		try {
			if (isExternalStorageAvailable()) {
				File dir = new File(Environment.getExternalStorageDirectory(), name);
				if (dir.exists()) {
					return FileUtils.readText(dir.getAbsolutePath());
				}
			}
		} catch (Exception ignored) {
		}
		return null;
	}

	private static void writeFile(String name, String code) {
		try {
			if (isExternalStorageAvailable()) {
				File dir = new File(Environment.getExternalStorageDirectory(), name);
				if (!dir.exists()) {
					// Creates missing parent folders so that the FileWriter below can create the
					// file; a failed mkdirs is not checked and ends up as an ignored write
					// exception.
					dir.getParentFile().mkdirs();
				}
				String path = dir.getAbsolutePath();
				File file = new File(path);
				FileWriter fr = null;
				try {
					// append=false truncates any existing content before writing.
					fr = new FileWriter(file, false);
					fr.write(code);
				} catch (Exception e) {
					// ignored
				} finally {
					if (fr != null) {
						try {
							fr.close();
						} catch (IOException ignored) {
						}
					}
				}
			}
		} catch (Exception ignored) {
		}
	}

	/**
	 * Read-only mounts also count as available, so true does not mean a write will succeed.
	 */
	public static boolean isExternalStorageAvailable() {
		String state = Environment.getExternalStorageState();
		if (state != null && state.length() > 0) {
			if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
				if (Environment.getExternalStorageDirectory() != null) {
					return true;
				}
			}
		}
		return false;
	}
}
