package com.telnevia.talk.activity.lesson;

import android.view.View;

import com.telnevia.talk.bean.BaseNetBean;
import com.telnevia.talk.core.net.ResponseHandler;

import app.db.special.SpecialDao;

/**
 * 外教关卡录音上传的响应：成功后关卡记为已提交，底部录音区收起
 */
class UploadResCallback extends ResponseHandler<BaseNetBean> {
	private final SpecialActivity mAct;

	UploadResCallback(SpecialActivity act, Class<BaseNetBean> type) {
		super(act, type);
		mAct = act;
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		mAct.mSpecialInfo.specialMissionStatus = 3;
		SpecialDao.updateMissionStatus(mAct.mSpecialInfo.specialId, 3);
		mAct.mRlSubmit.setVisibility(View.GONE);
		mAct.mTvUping.setVisibility(View.GONE);
		mAct.setDataNot();
		mAct.showShortToast("提交成功,请等待外教点评");
	}

	@Override
	public void onFailure(int statusCode, Throwable error, String msg) {
		String err = error instanceof RequestFailure ? ((RequestFailure) error).getErrMsg() : null;
		mAct.showShortToast(err != null ? err : "提交失败,请检查您的网络状况");
	}
}
