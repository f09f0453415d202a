/*
 * Shows the account login screen and starts third-party sign-in for QQ, Weibo or WeChat, or opens
 * phone login and registration. A tap passes the click guard and is routed by view id. A platform
 * tap sets mType and checks the network, then shows loading and starts OAuth on the shared social
 * controller through the reusable mWrapper. SSO results from other activities come back through
 * onActivityResult to the controller's handler. For WeChat, a delayed runnable hides the loading
 * indicator once the page resumes. setEventListener relies on the views found in init, and
 * initData must run before any login so mController is set.
 */
package com.telnevia.talk.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.core.BaseTitleActivity;
import app.frame.Analytics;
import app.frame.ClickGuard;
import com.telnevia.talk.core.UserLogin;
import com.telnevia.talk.util.ShareHelper;
import com.gardenor.afast.utils.NetUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

public class LoginActivity extends BaseTitleActivity {

	private RelativeLayout rl_weibo;
	RelativeLayout rl_qq;
	private RelativeLayout rl_shouji;
	private TextView btn_reg;
	private RelativeLayout rl_weixin;


	private UMSocialService mController;
	private UserLogin.LoginOKBroadcast mListener;

	/**
	 * Every onClick goes through isFastClick, and a click is handled only when it returns false.
	 */
	private ClickGuard mDelay = new ClickGuard();
	/**
	 * One wrapper is handed to every OAuth call; each login swaps its delegate, and onDestroy
	 * clears it so late callbacks reach nothing.
	 */
	private AuthListenerWrapper mWrapper = new AuthListenerWrapper();
	protected static final String TAG = LoginActivity.class.getSimpleName();
	
	private final int LOGIN_WEIBO = 1;
	private final int LOGIN_QQ = 2;
	private final int LOGIN_WX = 3;

	/** 1 微博   2 qq   3 微信*/
	int mType = 0;
	HideLoadingRunnable mRunnable;
	UserLogin mUL = null;
	@Override
	public void setLayout() {
		super.setLayout();
		setContentView(initLayout(R.layout.activity_acc_login_legacy));
	}

	@Override
	public void init() {
		super.init();

		rl_qq = (RelativeLayout) findViewById(R.id.rl_qq);
		rl_weibo = (RelativeLayout) findViewById(R.id.rl_weibo);
		rl_weixin = (RelativeLayout) findViewById(R.id.rl_weixin);
		rl_shouji = (RelativeLayout) findViewById(R.id.rl_shouji);
		btn_reg = (TextView) findViewById(R.id.btn_reg);
	}

	@Override
	public void setEventListener() {
		super.setEventListener();
		rl_qq.setOnClickListener(this);
		rl_weibo.setOnClickListener(this);
		rl_weixin.setOnClickListener(this);
		rl_shouji.setOnClickListener(this);
		btn_reg.setOnClickListener(this);
	}

	@Override
	public void initData() {
		super.initData();
		// 获取UMSocialService对象
		mController = ShareHelper.getInstance(this).controller;

		// Without the has_back extra the left title area is hidden and its label stays empty.
		boolean has_back = getIntent().getBooleanExtra("has_back", false);
		String left = "";
		if (has_back) {
			left = "返回";
		} else {
			mLlLeft.setVisibility(View.INVISIBLE);
		}
		initTitle(left, "登录", "");
		mUL = new ThirdPartyLogin(LoginActivity.this, this, true);
		mListener = new LoginOkBroadcastListener(this, this, 1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// After returning from WeChat, loading is hidden 2000 ms later; rl_qq only supplies a view
		// to post on.
		if(mType == LOGIN_WX && mRunnable != null){
			rl_qq.postDelayed(mRunnable, 2000);
		}
	}

	@Override
	public void onClick(View v) {
		if (mDelay.isFastClick() == false) {
			super.onClick(v);

			switch (v.getId()) {
				case R.id.left: {
					finish();
					break;
				}
				case R.id.rl_qq:
					mType = LOGIN_QQ;
					login(SHARE_MEDIA.QQ);
					break;
				case R.id.rl_weibo:
					mType = LOGIN_WEIBO;
					login(SHARE_MEDIA.SINA);
					break;
				case R.id.rl_weixin:
					// The runnable is created even when WeChat is missing, but onResume posts it
					// only while mType is LOGIN_WX.
					mRunnable = new HideLoadingRunnable();
					if (Analytics.isWechatInstalled(LoginActivity.this)) {
						mType = LOGIN_WX;
						login(SHARE_MEDIA.WEIXIN);
					} else
						showShortToast("请先安装微信客户端");
					break;
				case R.id.rl_shouji:
					startActivity(LoginPhoneActivity.class);
					break;
				case R.id.btn_reg:
					startActivity(RegisterActivity.class);
					break;
			}
		}
	}

	private void login(SHARE_MEDIA media) {
		// With no network only a toast appears: no loading is shown and no authorization starts.
		if(!NetUtil.checkNet(this)){
			showShortToast(getResources().getString(R.string.net_exception2));
		}else{
			showLoading(false);
			// setDelegate returns the wrapper itself, so the controller always holds mWrapper
			// while a new LoginAuthListener replaces the previous one.
			mController.doOauthVerify(LoginActivity.this, media, mWrapper.setDelegate(new LoginAuthListener(LoginActivity.this)));
		}
	}

	/**
	 * Its listener goes straight to the controller, not through mWrapper, so onDestroy does not
	 * detach it.
	 */
	final void getUserInfo(SHARE_MEDIA media) {
		mController.getPlatformInfo(this, media, new UserInfoAuthListener(LoginActivity.this));		
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// The delegate is cleared before teardown, so auth results arriving after destruction are
		// dropped.
		mWrapper.clearDelegate();
		if (mListener != null)
			mListener.unregister();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/** 将结果交给SSO授权处理 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/** 微信登录后回到页面时执行的 runnable */
	class HideLoadingRunnable implements Runnable{
		@Override
		public void run() {
			hideLoading();
			// Nulling stops onResume from posting it again once loading is hidden.
			mRunnable = null;
		}
	}

	/**
	 * Static, so it holds no implicit activity reference; each callback is forwarded to the
	 * current delegate or dropped when none is set.
	 */
	private static class AuthListenerWrapper implements SocializeListeners.UMAuthListener {
		private SocializeListeners.UMAuthListener delegate = null;
		
		public void clearDelegate() {
			delegate = null;
		}
		
		public AuthListenerWrapper setDelegate(SocializeListeners.UMAuthListener d) {
			delegate = d;
			return this;
		}
		
		@Override
		public void onStart(SHARE_MEDIA media) {
			if (delegate != null)
				delegate.onStart(media);
		}
		
		@Override
		public void onComplete(Bundle values, SHARE_MEDIA media) {
			if (delegate != null)
				delegate.onComplete(values, media);
		}
		
		@Override
		public void onError(com.umeng.socialize.exception.SocializeException error, SHARE_MEDIA media) {
			if (delegate != null)
				delegate.onError(error, media);
		}
		
		@Override
		public void onCancel(SHARE_MEDIA media) {
			if (delegate != null)
				delegate.onCancel(media);
		}
	}
}
