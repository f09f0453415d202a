package com.telnevia.talk.activity.account;

import android.content.Intent;

import com.telnevia.talk.bean.BaseNetBean;
import com.telnevia.talk.core.net.ResponseHandler;

/**
 * 设定新密码的响应：成功后把手机号和新密码交给手机号登录页登录，并关闭本页
 */
class ResetPwdResponseHandler extends ResponseHandler<BaseNetBean> {
	private final SetNewPassWordActivity mAct;

	ResetPwdResponseHandler(SetNewPassWordActivity act, Class<BaseNetBean> type) {
		super(act, type);
		mAct = act;
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		Intent intent = new Intent("psw.success");
		intent.setPackage(mAct.getPackageName());
		intent.putExtra("phoneNum", mAct.mPhoneNum);
		intent.putExtra("psw", mAct.mNewPassword);
		mAct.sendBroadcast(intent);
		mAct.finish();
	}

	@Override
	public void onFailure(int statusCode, Throwable error, String msg) {
		if (error instanceof RequestFailure) {
			handRequestFailure((RequestFailure) error);
		} else {
			mAct.showShortToast("修改密码失败，请检查网络状况");
		}
	}

	@Override
	protected void onEndFinish() {
		mAct.hideLoading();
	}
}
