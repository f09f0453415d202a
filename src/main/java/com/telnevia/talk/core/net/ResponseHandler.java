package com.telnevia.talk.core.net;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.net.response.ResponseCodes;

/**
 * 旧页面的接口回调, 交给 ApiRequests 的请求使用:
 * 成功时 bean 为 "res" 解析成的 T, onSuccess 收到 "res" 的文本; 失败时 onFailure;
 * 服务器错误码(大于10000)以 RequestFailure 传给 onFailure. 最后 onEndFinish.
 */
public abstract class ResponseHandler<T> implements ApiRequest.RequestCallback {

	/** 服务器返回的错误: 错误码和 remindMsg */
	public static class RequestFailure extends Exception {
		private final int errCode;
		private final String errMsg;

		public RequestFailure(int errCode, String errMsg) {
			super(errMsg);
			this.errCode = errCode;
			this.errMsg = errMsg;
		}

		public int getErrCode() {
			return errCode;
		}

		public String getErrMsg() {
			return errMsg;
		}
	}

	private final Context context;
	private final Class<T> type;
	/** 本次成功返回的数据 */
	protected T bean;

	public ResponseHandler(Context context, Class<T> type) {
		this.context = context;
		this.type = type;
	}

	/**
	 * @param content "res" 的 JSON 文本
	 */
	public abstract void onSuccess(int statusCode, String content);

	public void onFailure(int statusCode, Throwable error, String msg) {
	}

	/** 请求结束(成功或失败)后调用 */
	protected void onEndFinish() {
	}

	/** 提示服务器返回的错误信息 */
	protected void handRequestFailure(RequestFailure failure) {
		if (!TextUtils.isEmpty(failure.getErrMsg())) {
			Toast.makeText(context, failure.getErrMsg(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onResponse(String msg, BaseResponse response) {
		bean = response.getObject(type, ResponseCodes.RESULT_KEY);
		onSuccess(200, response.getString(ResponseCodes.RESULT_KEY));
		return true;
	}

	@Override
	public void onRequestError(int id, int code, String msg, Throwable e) {
		onFailure(code, code > ResponseCodes.SUCCESS_CODE_LIMIT ? new RequestFailure(code, msg) : e, msg);
	}

	@Override
	public void onRequestFinished(int id, boolean success) {
		onEndFinish();
	}
}
