package com.telnevia.talk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.telnevia.talk.R;
import com.telnevia.talk.core.LoginManager;

import app.fragment.FragmentFactory;
import app.frame.BaseAct;
import app.frame.BaseFragment;
import app.lesson.ui.RecordPermFragment;

/**
 * 页面宿主：显示 Intent 中 "kFID" 指定的页面，Intent 的其余参数作为页面参数。
 */
public class SentenceAct extends BaseAct {

	public static final String KEY_FID = "kFID";

	public static void gotoFrag(Context context, int fid) {
		context.startActivity(new Intent(context, SentenceAct.class).putExtra(KEY_FID, fid));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_cnt);
		mCntId = R.id.scr_cnt;
		if (savedInstanceState == null) {
			pushFragment(new FragmentFactory().createFragment(getIntent().getIntExtra(KEY_FID, 0), getIntent().getExtras()), 0);
		}
	}

	/**
	 * 页面发来的命令：120 登录（arg 登录方式，obj {账号, 密码或 token}）；2702 录音失败，打开录音权限提示页
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 120:
			login(msg.arg1, (String[]) msg.obj);
			return true;
		case 2702:
			pushFragment(new RecordPermFragment(), 2);
			return true;
		}
		return super.handleMessage(msg);
	}

	/**
	 * 登录；成功后打开首页（1900）并结束当前页面栈，失败时 LoginManager 自己提示
	 */
	private void login(int type, String[] account) {
		Fragment top = getTopFragment();
		final BaseFragment page = top instanceof BaseFragment ? (BaseFragment) top : null;
		LoginManager mgr = new LoginManager(true) {
			@Override
			public void onRequestFinished(int tag, boolean isDataValid) {
				if (tag == CODE_USER_EXTRA) {
					return;
				}
				if (page != null) {
					page.hideLoading();
				}
				if (isDataValid) {
					Intent intent = new Intent(SentenceAct.this, HomeAct.class);
					intent.putExtra("kFID", 1900);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					finish();
				}
			}
		};
		mgr.setDialogFragment(page);
		mgr.login(type, account[0], account[1]);
	}
}
