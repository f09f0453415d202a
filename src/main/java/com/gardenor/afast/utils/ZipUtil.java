package com.gardenor.afast.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * zip 压缩、解压。
 */
public class ZipUtil {

	/**
	 * Unpacks every entry of the zip file into dir, keeping the entries' folders.
	 */
	public static void unzip(String zipPath, String dir) throws IOException {
		byte[] buf = new byte[8192];
		try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
			for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
				File file = new File(dir, entry.getName());
				String root = new File(dir).getCanonicalPath();
				String path = file.getCanonicalPath();
				if (!path.equals(root) && !path.startsWith(root + File.separator)) {
					throw new IOException("Zip entry is outside the target folder: " + entry.getName());
				}
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				file.getParentFile().mkdirs();
				try (OutputStream out = new FileOutputStream(file)) {
					for (int n; (n = in.read(buf)) > 0; ) {
						out.write(buf, 0, n);
					}
				}
			}
		}
	}

	/**
	 * Packs the named files of dir (names relative to dir) into the zip file out.
	 */
	public static void zip(File out, File dir, String[] names) throws IOException {
		byte[] buf = new byte[8192];
		try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(out))) {
			for (String name : names) {
				zos.putNextEntry(new ZipEntry(name));
				try (FileInputStream in = new FileInputStream(new File(dir, name))) {
					for (int n; (n = in.read(buf)) > 0; ) {
						zos.write(buf, 0, n);
					}
				}
				zos.closeEntry();
			}
		}
	}
}
