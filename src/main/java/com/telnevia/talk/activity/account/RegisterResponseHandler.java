package com.telnevia.talk.activity.account;

import com.telnevia.talk.bean.BaseNetBean;
import com.telnevia.talk.core.net.ResponseHandler;

/**
 * 注册请求的响应：成功后进入短信验证页
 */
class RegisterResponseHandler extends ResponseHandler<BaseNetBean> {
	private final RegisterActivity mAct;

	RegisterResponseHandler(RegisterActivity act, Class<BaseNetBean> type) {
		super(act, type);
		mAct = act;
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		mAct.startActivitys();
	}

	@Override
	public void onFailure(int statusCode, Throwable error, String msg) {
		mAct.onErrorContent(error instanceof RequestFailure ? ((RequestFailure) error).getErrMsg() : null);
	}

	@Override
	protected void onEndFinish() {
		mAct.hideLoading();
		mAct.btn_reg.setEnabled(true);
	}
}
