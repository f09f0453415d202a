/*
 * Shared constants and callback contracts for the HTTP download code. The callback interfaces are
 * single-event pieces (progress, data, raw response, error) that the combined interfaces merge, so
 * a listener implements just the events it needs. FileDownloadHandler uses BUFFER_LIMIT and
 * PROGRESS_RATIO to decide when to flush to disk, and it uses the two error codes to tag its
 * CodedExceptions.
 */
package app.http;

import org.apache.http.HttpResponse;
import ext.frame.TaskQueue2;

public interface DownloadConstants {
	int STATE_IDLE = 0, STATE_ACTIVE = 1, STATE_PAUSED = 2, STATE_DONE = 3,
			STATE_FAILED = 4, STATE_CANCELLED = 5;

	int BYTE_MASK = 0xff, BYTE_MAX = 255, HIGH_BYTE_MASK = 0xff00,
			BLOCK_SIZE = 256, BUFFER_SIZE = BLOCK_SIZE;

	int FLAG_CLEAR = 0, FLAG_OFF = 0, RETRY_LIMIT = 5, MODE_NONE = 0,
			MODE_ONE = 1;

	/**
	 * ERROR_CODE_A tags a resumed file whose size disagrees with the server total, and
	 * ERROR_CODE_B tags a body chunk arriving after the request is done or has no open channel.
	 */
	int ERROR_CODE_A = 0x1003, ERROR_CODE_B = 0x1004;
	
	/**
	 * This is 40,960 bytes; a download flushes once more than this has arrived since its last
	 * flush.
	 */
	int BUFFER_LIMIT = 10240 * 4;
	/**
	 * This is one percent of the known or estimated total, the other flush threshold.
	 */
	float PROGRESS_RATIO = 0.01f;

	public interface BaseCallback {
	}

	public interface ProgressCallback extends BaseCallback {
		void onProgress(HttpItem listener, long done, long total);
	}

	public interface DataCallback extends BaseCallback {
		void onData(HttpItem listener, int status, byte[] arg2, Exception e);
	}

	public interface DownloadCallback extends DataCallback, ProgressCallback {
	}

	public interface ResponseCallback extends BaseCallback {
		void onResponse(HttpItem listener, HttpResponse resp, Exception e);
	}

	public interface ErrorCallback extends BaseCallback {
		void onError(HttpItem listener, int loopCount, String errMsg,
				Exception e);
	}

	public interface StatusCallback extends ErrorCallback, DataCallback {
	}

	public interface ProgressStatusCallback extends ErrorCallback, ProgressCallback {
	}

	public interface FullCallback extends DataCallback, ErrorCallback,
			ProgressCallback {
	}

	public interface RequestHandler {
		org.apache.http.nio.client.HttpAsyncClient getExecutor();

		void onEvent(Object eventSrc, HttpItem entry, boolean syncfg);

		int handle(int message, Object arg1,
				TaskQueue2.TaskCallback callback, int flags,
				int valueArg);
	}
}
