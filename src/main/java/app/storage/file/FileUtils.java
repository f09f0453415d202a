/*
 * Small text-file and string helpers: isBlank tests for null or whitespace-only strings, readText
 * loads a UTF-8 file as one string, and writeText overwrites a file. I/O errors are swallowed
 * rather than thrown.
 */
package app.storage.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public final class FileUtils {
	private static void writeText(String fileName, String content) {
		File file = new File(fileName);
		FileWriter fr = null;
		try {
			fr = new FileWriter(file, false);
			fr.write(content);
		} catch (Exception ignored) {
		} finally {
			if (fr != null) {
				try {
					fr.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	public static boolean isBlank(String str) {
		int strLen;
		// The assignment inside the condition keeps the length for the loop; e.g. " \t" gives true
		// and " a" gives false.
		if (str == null || (strLen = str.length()) == 0) {
			return true;
		}
		for (int i = 0; i < strLen; i++) {
			if (!Character.isWhitespace(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	public static String readText(String file) {
		BufferedReader reader = null;
		StringBuilder sb = new StringBuilder();
		try {
			File f = new File(file);
			// A missing file gives null, but a read error gives whatever was read before it,
			// possibly an empty string.
			if (!f.exists()) {
				return null;
			}
			reader = new BufferedReader(new InputStreamReader(
					new FileInputStream(file), "UTF-8"));
			String str = null;
			while ((str = reader.readLine()) != null) {
				// readLine strips line terminators and none are added back, so a file holding "a",
				// newline, "b" reads as "ab".
				sb.append(str);
			}
		} catch (IOException ignored) {
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Throwable ignored) {
				}
			}
		}
		return sb.toString();
	}
}
