package com.telnevia.talk.activity.account;

import com.telnevia.talk.core.UserLogin;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;

/**
 * 取到第三方平台用户信息后登录：QQ、微信用 openid，微博用 uid，连同 access_token
 */
class UserInfoAuthListener implements SocializeListeners.UMDataListener {
	private final LoginActivity mAct;

	UserInfoAuthListener(LoginActivity act) {
		mAct = act;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onComplete(int status, Map<String, Object> info) {
		if (status != 200 || info == null) {
			mAct.hideLoading();
			mAct.showShortToast("获取用户信息失败");
			return;
		}
		Object token = info.get("access_token");
		String credential = token == null ? "" : token.toString();
		switch (mAct.mType) {
		case 2:	// QQ
			mAct.mUL.login(UserLogin.LOGIN_TYPE_QQ, String.valueOf(info.get("openid")), credential);
			break;
		case 3:	// 微信
			mAct.mUL.login(UserLogin.LOGIN_TYPE_WECHAT, String.valueOf(info.get("openid")), credential);
			break;
		default:	// 微博
			mAct.mUL.login(UserLogin.LOGIN_TYPE_SNS, String.valueOf(info.get("uid")), credential);
			break;
		}
	}
}
