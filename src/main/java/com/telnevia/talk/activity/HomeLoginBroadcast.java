package com.telnevia.talk.activity;

import android.content.Context;

import com.telnevia.talk.core.UserLogin;

/**
 * 首页收到注销广播时关闭
 */
class HomeLoginBroadcast extends UserLogin.LoginOKBroadcast {
	private final HomeActivity mHome;

	HomeLoginBroadcast(Context context, HomeActivity home, int type) {
		super(context, type);
		mHome = home;
	}

	@Override
	protected void onLoginStateChanged(boolean isLogined) {
		if (!isLogined) {
			mHome.finish();
		}
	}
}
