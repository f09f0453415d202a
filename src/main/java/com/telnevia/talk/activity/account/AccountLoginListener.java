package com.telnevia.talk.activity.account;

import android.app.Activity;
import android.content.Context;

import com.telnevia.talk.core.UserLogin;

/**
 * 注销后关闭个人主页
 */
class AccountLoginListener extends UserLogin.LoginOKBroadcast {
	private final Activity mAct;

	AccountLoginListener(Context context, Activity act, int type) {
		super(context, type);
		mAct = act;
	}

	@Override
	protected void onLoginStateChanged(boolean isLogined) {
		if (!isLogined) {
			mAct.finish();
		}
	}
}
