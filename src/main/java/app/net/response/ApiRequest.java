package app.net.response;

import java.io.File;

import app.http.DownloadConstants;
import app.http.HttpCenter;
import app.http.HttpItem;
import app.http.RequestParams;

/**
 * 接口请求: 设置地址、请求id、参数和回调后 send(owner) 发出, HttpCenter.cancel(owner) 可取消.
 * 回调在主线程: 服务器 code 大于 SUCCESS_CODE_LIMIT 为错误, 交给 onRequestError(带 remindMsg),
 * 否则 onResponse(remindMsg, response), response.code 为请求id; 最后 onRequestFinished(id, 是否成功).
 */
public class ApiRequest implements DownloadConstants.ErrorCallback, ResponseCodes {

	public interface RequestCallback {
		/**
		 * @param msg 服务器的 remindMsg
		 * @return 数据是否有效, 传给 onRequestFinished
		 */
		boolean onResponse(String msg, BaseResponse response);

		/**
		 * @param code 服务器错误码(大于10000), 或 HTTP 状态码, 网络错误时为0
		 */
		default void onRequestError(int id, int code, String msg, Throwable e) {
		}

		default void onRequestFinished(int id, boolean success) {
		}
	}

	private final HttpItem item = new HttpItem();
	private int requestId;
	private RequestCallback callback;

	public ApiRequest setUrl(String url) {
		item.setUrl(url);
		return this;
	}

	public ApiRequest setRequestId(int id) {
		requestId = id;
		return this;
	}

	public ApiRequest setCallback(RequestCallback callback) {
		this.callback = callback;
		return this;
	}

	/**
	 * 低字节 0 为 GET, 1 为 POST(默认)
	 */
	public ApiRequest setType(int type) {
		item.setMode(type);
		return this;
	}

	/**
	 * 值为 null 时不发送该参数
	 */
	public ApiRequest addParam(String key, Object value) {
		item.getParams().putString(key, value == null ? null : String.valueOf(value));
		return this;
	}

	public ApiRequest putFile(String key, File file) {
		item.getParams().putFile(key, file);
		return this;
	}

	public RequestParams getParams() {
		return item.getParams();
	}

	/**
	 * @param owner 请求的所有者, HttpCenter.cancel(owner) 取消它的请求
	 */
	public ApiRequest send(Object owner) {
		item.setTag(owner)
				.setListener(this)
				.setDispatcher(HttpCenter.currentDispatcher());
		// retry 把请求登记到 owner 下, 再在工作线程发出
		item.retry();
		return this;
	}

	@Override
	public void onError(HttpItem httpItem, int status, String body, Exception e) {
		if (callback == null) {
			return;
		}
		if (e != null || status != 200 || body == null) {
			callback.onRequestError(requestId, status, "", e);
			callback.onRequestFinished(requestId, false);
			return;
		}
		BaseResponse response = new BaseResponse();
		try {
			response.parseBody(body);
		} catch (Exception ex) {
			callback.onRequestError(requestId, status, "", ex);
			callback.onRequestFinished(requestId, false);
			return;
		}
		response.payload = item.getParams();
		long serverTime = response.getLong(0, TIMESTAMP_KEY);
		if (serverTime > 0) {
			TimeUtil.setServerTime(serverTime);
		}
		int code = response.getCode();
		response.code = requestId;
		if (code > SUCCESS_CODE_LIMIT) {
			// 未登录等错误码(如 10212)也走这里, 由页面调用 LoginManager.checkErrCode 自动重新登录
			callback.onRequestError(requestId, code, response.getRemindMsg(), null);
			callback.onRequestFinished(requestId, false);
			return;
		}
		boolean valid = callback.onResponse(response.getRemindMsg(), response);
		callback.onRequestFinished(requestId, valid);
	}
}
