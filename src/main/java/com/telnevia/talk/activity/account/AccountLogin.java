package com.telnevia.talk.activity.account;

import android.content.Context;

import com.telnevia.talk.core.UserLogin;

import app.net.response.BaseResponse;

/**
 * 注册验证后的登录：请求结束收起加载框，登录成功关闭验证页
 */
class AccountLogin extends UserLogin {
	private final CheckMobileNumActivity mAct;

	AccountLogin(Context context, CheckMobileNumActivity act, boolean launchHome) {
		super(context, launchHome);
		mAct = act;
	}

	@Override
	public boolean onResponse(String msg, BaseResponse response) {
		boolean ok = super.onResponse(msg, response);
		if (ok) {
			mAct.finish();
		}
		return ok;
	}

	@Override
	public void onRequestFinished(int errorType, boolean isOK) {
		super.onRequestFinished(errorType, isOK);
		mAct.hideLoading();
	}
}
