package com.telnevia.talk.activity;

import android.content.Context;

import com.telnevia.talk.core.UserLogin;

/**
 * 登录成功后关闭引导页
 */
class GuidanceLoginBroadcast extends UserLogin.LoginOKBroadcast {
	private final GuidanceActivity mAct;

	GuidanceLoginBroadcast(Context context, GuidanceActivity act, int type) {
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
