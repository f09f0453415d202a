package com.telnevia.talk.activity.account;

import android.content.Context;

import com.telnevia.talk.core.UserLogin;

/**
 * 第三方平台授权后的登录，请求结束时收起登录页的加载框
 */
class ThirdPartyLogin extends UserLogin {
	private final LoginActivity mAct;

	ThirdPartyLogin(Context context, LoginActivity act, boolean launchHome) {
		super(context, launchHome);
		mAct = act;
	}

	@Override
	public void onRequestFinished(int errorType, boolean isOK) {
		super.onRequestFinished(errorType, isOK);
		mAct.hideLoading();
	}
}
