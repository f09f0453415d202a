/*
 * A download task is an HTTP item that writes to a temporary ".pt" path while remembering the
 * final file in file2. It also carries a post-download listener, an error code and a last-update
 * timestamp. Progress values are read from the inherited range array.
 */
package download;

import app.http.HttpItem;
import app.http.HttpTask;

import java.io.File;

public class DownloadTask extends HttpItem implements HttpTask, DownloadConstants {
	public int	flags;
	public long timestamp;					// 最后更新的时间

	public String taskId;					// 下载任务的ID
	public File   file2;					// 下载存放文件
	public PostDownloadListener listener2 = null;	// 回调时机
	public int errorCode = STATUS_CODE_0;	// 错误代码，相应见DownloadConstants

	public DownloadTask(String _taskId, String _url, File _rawFile) {
		taskId = _taskId;
		file2 = _rawFile;
		setUrl(_url);
		setMode(256);
		// 设置新的文件名
		String rawPath = _rawFile.getAbsolutePath();
		int dot = rawPath.lastIndexOf('.');
		// The suffix goes before the extension only when the last dot is inside the file name:
		// "/sd/a.zip" becomes "/sd/a.pt.zip", while "/sd/dir.v/file" becomes "/sd/dir.v/file.pt".
		setFile(dot>rawPath.lastIndexOf(File.separatorChar) ? rawPath.substring(0,dot)+PT_SUFFIX+rawPath.substring(dot) : rawPath+PT_SUFFIX, -1);

		updateTimestamp();		
	}

	/**
	 * 资源是否过期了
	 * 已制定的当前时间是否是当前最后更新时间的sec秒之后了
	 * 
	 * @param sec		保持时间
	 * @return
	 */
	public boolean isExpired(int sec) {
		// Expired means the last update is older than sec seconds before now.
		long now = System.currentTimeMillis() - sec*1000;
		if (timestamp < now)
			return true;
		else
			return false;
	}

	public long getDownloaded() {
		// The range is read once into a local, so the null check and the element read see the same
		// array.
		long[] _range = range;
		return _range!=null ? _range[0] : 0;
	}

	// 返回下载进度比例，乘以mulity
	// @mulity 乘数浮动方便匹配显示
	public int getPercent(int mulity) {
		long[] _range = range;
		int percent = 0;
		if (_range!=null && _range[0]!=0 && _range[1]!=0) {
			// With a listener the total is range[1]+1. For example, {50, 99} with mulity 100 gives
			// 50*100/100 = 50.
			long total = listener2!=null ? _range[1]+1 : _range[1];
			percent = (int) (_range[0]*mulity/total);
		}
		return percent;
	}

	public long getTotal() {
		long[] _range = range;
		// Returns 1 rather than 0 when no range is known yet.
		return _range!=null ? _range[1] : 1;
	}

	public DownloadTask setListener(PostDownloadListener _listener) {
		listener2 = _listener;
		return this;
	}

	public void updateTimestamp() {
		timestamp = System.currentTimeMillis();
	}
}
