package com.telnevia.talk.activity.lesson;

import com.telnevia.talk.bean.lesson.SpeciaInfoRep;
import com.telnevia.talk.bean.lesson.SpecialInfoBean;
import com.telnevia.talk.core.net.ResponseHandler;

/**
 * 外教关卡信息的响应：存库后显示
 */
class SpecialInfoCallback extends ResponseHandler<SpeciaInfoRep> {
	private final SpecialActivity mAct;

	SpecialInfoCallback(SpecialActivity act, Class<SpeciaInfoRep> type) {
		super(act, type);
		mAct = act;
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		if (bean != null && bean.specialInfo != null) {
			// a lesson the user has not answered yet comes without the user's part
			if (bean.userSpecialInfo == null) {
				bean.userSpecialInfo = new SpecialInfoBean.UserSpecialInfo();
			}
			mAct.addDB(bean);
			mAct.setSpecialInfo(bean.specialInfo, bean.userSpecialInfo, bean.shareUrl);
		}
	}

	@Override
	public void onFailure(int statusCode, Throwable error, String msg) {
		String err = error instanceof RequestFailure ? ((RequestFailure) error).getErrMsg() : null;
		mAct.showShortToast(err != null ? err : "获取外教关卡信息失败,请检查您的网络状况");
	}

	@Override
	protected void onEndFinish() {
		mAct.hideLoading();
	}
}
