package download;

import app.http.DownloadConstants.ErrorCallback;
import app.http.HttpCenter;
import app.http.HttpItem;
import app.http.TransferState;

import ext.frame.MainHandler;
import ext.frame.WorkerHandler;

import java.io.File;
import java.util.HashMap;

/**
 * 下载任务管理，按任务ID登记。<br>
 * 任务结束后仍留在登记表里（getProgress可查到结果），直到removeTask。
 */
public class DownloadManager implements DownloadConstants {
	// 任务状态
	private static final int STATE_RUNNING	= 0;	// 下载中
	private static final int STATE_POST		= 1;	// 下载完，回调处理中
	private static final int STATE_DONE		= 2;
	private static final int STATE_FAILED	= 3;

	private static class Entry {
		final DownloadTask task;
		volatile int state	= STATE_RUNNING;

		Entry(DownloadTask task) {
			this.task	= task;
		}
	}

	private static final HashMap<String, Entry> tasks	= new HashMap<String, Entry>();

	/**
	 * 开始下载，同ID的任务仍在进行时直接返回它
	 *
	 * @param id		任务ID
	 * @param url		下载地址
	 * @param file		目标文件，下载中写在同目录的临时文件里
	 * @param listener	下载结束后在后台线程回调；是PostUiListener时再在主线程回调onPostUI。为null时只把文件移到目标位置
	 * @return 下载任务
	 */
	public static DownloadTask download(String id, String url, File file, PostDownloadListener listener) {
		Entry entry;
		synchronized (tasks) {
			entry	= tasks.get(id);
			if (entry != null && (entry.state == STATE_RUNNING || entry.state == STATE_POST))
				return entry.task;
			entry	= new Entry(new DownloadTask(id, url, file).setListener(listener));
			tasks.put(id, entry);
		}
		final Entry started	= entry;
		DownloadTask task	= entry.task;
		task.setDispatcher(HttpCenter.currentDispatcher());
		task.setListener(new ErrorCallback() {
			@Override
			public void onError(HttpItem item, int code, String content, Exception e) {
				onFinished(started, code, e);
			}
		});
		// retry() schedules the request on the worker queue; on a new task it is the first try.
		task.retry();
		return task;
	}

	/**
	 * Called once per request with the HTTP status, or 0 and the exception.
	 */
	private static void onFinished(final Entry entry, int code, Exception e) {
		final DownloadTask task	= entry.task;
		final boolean ok	= e == null && code >= 200 && code < 300;
		task.flags	= code;
		task.updateTimestamp();
		entry.state	= STATE_POST;
		if (ok) {
			TransferState.deleteFor(task.getFile());
		} else if (code >= 400) {
			// The body was an error page, not a part to resume from.
			task.getFile().delete();
			TransferState.deleteFor(task.getFile());
		}
		WorkerHandler.post(new Runnable() {
			@Override
			public void run() {
				boolean result	= ok;
				PostDownloadListener listener	= task.listener2;
				try {
					if (listener != null)
						result	= listener.onPostDownload(task, ok) && ok;
					else if (ok)
						RenameListener.moveToTarget(task);
				} catch (Exception ex) {
					ex.printStackTrace();
					result	= false;
				}
				entry.state	= result ? STATE_DONE : STATE_FAILED;
				// listener2 may have been cleared in onPostDownload to skip the UI step.
				final PostDownloadListener uiListener	= task.listener2;
				if (uiListener instanceof PostUiListener) {
					final boolean bOK	= result;
					MainHandler.post(new Runnable() {
						@Override
						public void run() {
							((PostUiListener) uiListener).onPostUI(task, bOK);
						}
					});
				}
			}
		});
	}

	/**
	 * 下载进度
	 *
	 * @param id 任务ID
	 * @return 0-99 下载中，100 已完成，小于0 失败或没有该任务
	 */
	public static int getProgress(String id) {
		Entry entry;
		synchronized (tasks) {
			entry	= tasks.get(id);
		}
		if (entry == null)
			return -1;
		switch (entry.state) {
			case STATE_DONE:
				return 100;
			case STATE_FAILED:
				return -1;
			case STATE_POST:
				return 99;
			default:
				return Math.min(99, entry.task.getPercent(100));
		}
	}

	/**
	 * 移除任务，仍在下载的同时取消
	 *
	 * @param id 任务ID
	 */
	public static void removeTask(String id) {
		Entry entry;
		synchronized (tasks) {
			entry	= tasks.remove(id);
		}
		if (entry != null && entry.state == STATE_RUNNING)
			entry.task.cancel(false);
	}
}
