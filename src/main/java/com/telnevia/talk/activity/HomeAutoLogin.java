package com.telnevia.talk.activity;

import android.content.Context;

import com.telnevia.talk.core.UserLogin;

import app.net.response.BaseResponse;

/**
 * 首页启动时按保存的账号自动登录，登录成功后强制同步一次我的课程
 */
class HomeAutoLogin extends UserLogin {
	private final HomeActivity mHome;

	HomeAutoLogin(Context context, HomeActivity home, boolean launchHome) {
		super(context, launchHome);
		mHome = home;
	}

	void start() {
		autoLogin();
	}

	@Override
	public boolean onResponse(String msg, BaseResponse response) {
		boolean ok = super.onResponse(msg, response);
		if (ok && mHome.mIsUI) {
			mHome.checkMyLessions(true);
		}
		return ok;
	}
}
