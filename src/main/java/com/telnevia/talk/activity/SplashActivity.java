package com.telnevia.talk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.telnevia.talk.R;

import app.db.special.UserCache;
import app.frame.BaseAct;
import app.ui.home.SplashFragment;

/**
 * 启动页宿主：显示闪屏页，闪屏（或协议页）要求跳转时打开首页，未登录时打开引导页。
 */
public class SplashActivity extends BaseAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_cnt);
		mCntId = R.id.scr_cnt;
		if (savedInstanceState == null) {
			pushFragment(new SplashFragment(), 0);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case SplashFragment.MSG_NEXT_PAGE:
		case SplashFragment.MSG_FINISH:
			Intent intent = new Intent(this, HomeAct.class);
			intent.putExtra("kFID", UserCache.UserSession.isLogin() ? 1900 : 1100);
			startActivity(intent);
			finish();
			return true;
		}
		return super.handleMessage(msg);
	}
}
