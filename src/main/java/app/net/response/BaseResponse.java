/*
 * Parses a server reply body into JSON via parseBody; getCode and getRemindMsg then read it using
 * the ResponseCodes keys.
 */
package app.net.response;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import app.http.RequestParams;

import app.frame.JsonUtils;

public class BaseResponse extends JsonUtils implements ResponseCodes {

	public int code;
	public RequestParams payload;

	/**
	 * Example: code 10273 with a non-empty remind returns remind; code 212 returns serverError.
	 */
	public static String selectMessage(int code, String remind, String serverError) {
		return code > SUCCESS_CODE_LIMIT && !TextUtils.isEmpty(remind) ? remind : serverError;
	}

	public void parseBody(String body) {
		setJson(JSON.parseObject(body));
	}

	public int getCode() {
		return getInt(-1, CODE_KEY);
	}

	public String getRemindMsg() {
		String msg = getString(REMIND_MSG_KEY);
		return msg == null ? "" : msg;
	}

}
