package com.telnevia.talk.activity.account;

import android.os.Bundle;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

/**
 * 第三方授权结果：授权成功后取平台用户信息，失败或取消时收起加载框
 */
class LoginAuthListener implements SocializeListeners.UMAuthListener {
	private final LoginActivity mAct;

	LoginAuthListener(LoginActivity act) {
		mAct = act;
	}

	@Override
	public void onStart(SHARE_MEDIA media) {
	}

	@Override
	public void onComplete(Bundle values, SHARE_MEDIA media) {
		if (values != null && !TextUtils.isEmpty(values.getString("uid"))) {
			mAct.getUserInfo(media);
		} else {
			mAct.hideLoading();
			mAct.showShortToast("授权失败");
		}
	}

	@Override
	public void onError(SocializeException error, SHARE_MEDIA media) {
		mAct.hideLoading();
		mAct.showShortToast("授权失败");
	}

	@Override
	public void onCancel(SHARE_MEDIA media) {
		mAct.hideLoading();
		mAct.showShortToast("授权取消");
	}
}
