package com.telnevia.talk.api;

import android.content.Context;

import com.telnevia.talk.core.net.ResponseHandler;

import java.io.File;

import app.fragment.ApiUrls;
import app.net.response.ApiRequest;

/**
 * 旧页面用的账号、消息、任务等接口: 每个方法发出一个 ApiRequest, 结果交给 handler, 请求属于 context.
 */
public class ApiRequests {

	/** 消息列表, lastTime 之后的消息 */
	public static void getMsgList(Context context, ResponseHandler<?> handler, String lastTime) {
		new ApiRequest().setCallback(handler).addParam("lastTime", lastTime)
				.setUrl(ApiUrls.MESSAGE_LIST).send(context);
	}

	/** 手机号注册, pwd 为 MD5 后的密码, photo 为头像 */
	public static void register(Context context, String nick, String phoneNo, String pwd, File photo,
			ResponseHandler<?> handler) {
		new ApiRequest().setCallback(handler).addParam("nick", nick).addParam("phoneNo", phoneNo)
				.addParam("pwd", pwd).putFile("file", photo).setUrl(ApiUrls.REGISTER).send(context);
	}

	/** 发送验证码 */
	public static void sendCheckCode(Context context, ResponseHandler<?> handler, String phoneNo) {
		new ApiRequest().setCallback(handler).addParam("phoneNo", phoneNo)
				.setUrl(ApiUrls.SEND_CODE).send(context);
	}

	/** 重设密码, pwd 为 MD5 后的新密码 */
	public static void resetPassword(Context context, String phoneNo, String pwd, ResponseHandler<?> handler) {
		new ApiRequest().setCallback(handler).addParam("phoneNo", phoneNo).addParam("newPwd", pwd)
				.setUrl(ApiUrls.RESET_PASSWORD).send(context);
	}

	/** 修改昵称 */
	public static void updateNick(Context context, ResponseHandler<?> handler, String nick) {
		new ApiRequest().setCallback(handler).addParam("newNick", nick)
				.setUrl(ApiUrls.URL_UPDATE_NICK).send(context);
	}

	/** 提交意见反馈 */
	public static void submitFeedback(Context context, ResponseHandler<?> handler, String score, String content) {
		new ApiRequest().setCallback(handler).addParam("score", score).addParam("content", content)
				.setUrl(ApiUrls.URL_FEEDBACK).send(context);
	}

	/** 反馈详情 */
	public static void getFeedBackInfo(Context context, ResponseHandler<?> handler, String fid) {
		new ApiRequest().setCallback(handler).addParam("fid", fid)
				.setUrl(ApiUrls.URL_FEED_INFO).send(context);
	}

	/** 任务列表 */
	public static void getTaskList(Context context, ResponseHandler<?> handler) {
		new ApiRequest().setCallback(handler).setUrl(ApiUrls.TASK_LIST).send(context);
	}

	/** 每日签到 */
	public static void signIn(Context context, ResponseHandler<?> handler) {
		new ApiRequest().setCallback(handler).setUrl(ApiUrls.TASK_SIGN).send(context);
	}

	/** 金币消费记录, 第 page 页 */
	public static void getCoinExpenseList(Context context, ResponseHandler<?> handler, String page) {
		new ApiRequest().setCallback(handler).addParam("page", page)
				.setUrl(ApiUrls.COIN_EXPENSE_LIST).send(context);
	}

	/** 上传个推的 clientId, 不关心结果 */
	public static void sendClientId(String cid) {
		new ApiRequest().addParam("clientId", cid).setUrl(ApiUrls.SEND_CLIENT_ID).send(null);
	}
}
