package com.telnevia.talk.activity.account;

import com.telnevia.talk.bean.BaseNetBean;
import com.telnevia.talk.core.net.ResponseHandler;

import app.db.special.UserCache.UserSession;

/**
 * 修改昵称的响应：成功后保存新昵称并关闭页面
 */
class ResetNickResponseHandler extends ResponseHandler<BaseNetBean> {
	private final SetNewNickNameActivity mAct;

	ResetNickResponseHandler(SetNewNickNameActivity act, Class<BaseNetBean> type) {
		super(act, type);
		mAct = act;
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		UserSession.setNickName(mAct.mNewNick);
		mAct.showShortToast("修改成功");
		mAct.finish();
	}

	@Override
	public void onFailure(int statusCode, Throwable error, String msg) {
		if (error instanceof RequestFailure) {
			handRequestFailure((RequestFailure) error);
		} else {
			mAct.showShortToast("修改失败，请检查您的网络");
		}
	}

	@Override
	protected void onEndFinish() {
		mAct.hideLoading();
	}
}
