package app.resource.download;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import app.permissions.HashUtil;

import com.telnevia.talk.core.AppCore;

import download.DownloadConstants.PostDownloadListener;
import download.DownloadConstants.UnzipListener;
import download.DownloadManager;

/**
 * 关卡资源下载：zip 下到 AppCore.getZipDir()，解压到 AppCore.getLessonDir(lessonId, missionId)，
 * 解压成功后写下资源标记（内容为 lastUpdateTime），AppCore.isResourceReady 据此判断。
 */
public class DownloadHelper {

	/**
	 * @param exercise true 扩展练习资源，false 关卡资源
	 * @return 任务ID，用于 DownloadManager.getProgress
	 */
	public static String createTask(String lessonId, String missionId, String zipUrl, String lastUpdateTime,
			boolean exercise) {
		String taskId = HashUtil.hash(zipUrl);
		File dir = AppCore.getLessonDir(lessonId, missionId);
		File stamp = AppCore.getStampFile(lessonId, missionId, exercise);
		// 先把标记写到临时文件，解压成功后由 UnzipListener 改名为正式标记
		File tmp = new File(stamp.getPath() + ".tmp");
		try (FileWriter out = new FileWriter(tmp)) {
			out.write(String.valueOf(lastUpdateTime));
		} catch (IOException e) {
			e.printStackTrace();
		}
		File zip = new File(AppCore.getZipDir(), taskId + ".zip");
		DownloadManager.download(taskId, zipUrl, zip,
				new UnzipListener(dir.getAbsolutePath(), tmp.getAbsolutePath(), stamp.getAbsolutePath()));
		return taskId;
	}

	/**
	 * 其他下载（如离线词典）：任务ID为 AppCore.getFilePath(id)（CnDic 按它查进度），zip 下到
	 * AppCore.getZipDir()，下完由 listener 处理（解压等）。
	 *
	 * @return 任务ID
	 */
	public static String startDownload(String id, String url, PostDownloadListener listener) {
		String taskId = AppCore.getFilePath(id);
		File zip = new File(AppCore.getZipDir(), HashUtil.hash(url) + ".zip");
		DownloadManager.download(taskId, url, zip, listener);
		return taskId;
	}
}
