/*
 * Holds the status codes, temporary-file suffixes and post-download callbacks used by download
 * tasks. A callback gets the task and whether its download succeeded. RenameListener moves the
 * finished temporary file onto the task's target file. UnzipListener does that move first, then
 * extracts the target into a directory, optionally renames one path, and can delete the archive
 * afterwards.
 */
package download;

import android.text.TextUtils;

import core.util.io.FileOps;

import com.gardenor.afast.utils.ZipUtil;

import java.io.File;

public interface DownloadConstants {
	// 临时下载文件的后缀
	public static final String PT_SUFFIX	= ".pt";
	public static final String TS_SUFFIX	= ".ts";

	public static final int STATUS_CODE_0	= 0;
	public static final int STATUS_CODE_1	= 1;
	public static final int STATUS_CODE_2	= 2;
	public static final int STATUS_CODE_3	= 3;
	public static final int STATUS_CODE_4	= 4;
	public static final int STATUS_CODE_5	= 5;

	interface PostDownloadListener {
		public boolean onPostDownload(DownloadTask dt, boolean bOK);
	}

	interface PostUiListener extends PostDownloadListener {
		/**
		 * @dt			下载的任务
		 * @bOK			是否下载成功了
		 */
		public boolean  onPostUI(DownloadTask dt, boolean bOK);
	}

	class RenameListener implements PostDownloadListener {
		@Override
		public boolean onPostDownload(DownloadTask dt, boolean bOK) {
			// Returns true whether or not the download succeeded; the move only happens on
			// success.
			if (bOK)
				moveToTarget(dt);

			return true;
		}

		public static void moveToTarget(DownloadTask dt) {
			File ptFile = dt.getFile();
			// If the temporary file is missing there is nothing to move, and an existing target is
			// left untouched.
			if (!ptFile.exists())
				return;

			// 修改下载文件名称并删除目标文件
			File tarFile = dt.file2;
			// An existing target is deleted first so the renamed temporary file can take its
			// place.
			if (tarFile.exists())
				tarFile.delete();

			ptFile.renameTo(tarFile);
		}
	}

	/**
	 * 解压目录
	 *
	 */
	class UnzipListener extends RenameListener {
		public String  unzipDir;
		public boolean deleteAfter = false;
		public String  tsFileName;
		public String  tsName;

		public UnzipListener(String dir, boolean delete) {
			unzipDir = dir;
			deleteAfter = delete;
		}

		public UnzipListener(String dir, String name, String finalName) {
			// This constructor always sets deleteAfter to true, so the archive is removed after
			// extraction.
			this(dir, true);
			tsName = name;
			tsFileName = finalName;
		}

		@Override
		public boolean onPostDownload(DownloadTask dt, boolean bOK) {
			// The superclass moves the temporary file to file2 first, so unzip reads the final
			// file.
			super.onPostDownload(dt, bOK);

			if (!bOK || TextUtils.isEmpty(unzipDir))
				return false;

			try {
				 ZipUtil.unzip(dt.file2.getAbsolutePath(), unzipDir);
				 // The rename runs only when both names are non-empty, and its result becomes the
				 // return value.
				 if (!TextUtils.isEmpty(tsName) && !TextUtils.isEmpty(tsFileName))
					 return FileOps.rename(tsName, tsFileName);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			} finally {
				// Runs on success, on exception and after the rename return, so a deleting
				// listener removes the archive in every case past the early return.
				if (deleteAfter) {
					try {
						dt.file2.delete();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			return true;
		}
	}
}
