package com.telnevia.talk.activity.lesson;

import com.telnevia.talk.bean.lesson.TeacherInfoRep;
import com.telnevia.talk.core.net.ResponseHandler;

/**
 * 老师信息的响应：显示老师资料，失败时提示
 */
class TeacherInfoHandler extends ResponseHandler<TeacherInfoRep> {
	private final SpecialTeacherActivity mAct;

	TeacherInfoHandler(SpecialTeacherActivity act, Class<TeacherInfoRep> type) {
		super(act, type);
		mAct = act;
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		if (bean != null && bean.getTeacherInfo() != null) {
			mAct.setTeacherData(bean);
		}
	}

	@Override
	public void onFailure(int statusCode, Throwable error, String msg) {
		if (error instanceof RequestFailure) {
			handRequestFailure((RequestFailure) error);
		} else {
			mAct.showShortToast("请检查网络");
		}
	}

	@Override
	protected void onEndFinish() {
		mAct.hideLoading();
	}
}
