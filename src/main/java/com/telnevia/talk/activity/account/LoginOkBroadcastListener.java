package com.telnevia.talk.activity.account;

import android.app.Activity;
import android.content.Context;

import com.telnevia.talk.core.UserLogin;

/**
 * 登录成功后关闭登录相关页面
 */
class LoginOkBroadcastListener extends UserLogin.LoginOKBroadcast {
	private final Activity mAct;

	LoginOkBroadcastListener(Context context, Activity act, int type) {
		super(context, type);
		mAct = act;
	}

	@Override
	protected void onLoginStateChanged(boolean isLogined) {
		if (isLogined) {
			mAct.finish();
		}
	}
}
