package com.telnevia.talk.activity.lesson;

import com.telnevia.talk.util.ShareHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.fragment.ApiUrls;
import app.net.response.ApiRequest;

/**
 * 分享闯关结果：分享成功且本关还没分享过时，向服务器领分享金币
 */
class ShareSnsListener implements ShareHelper.ShareListener {
	private SentenceThroughPassActivity mAct;

	ShareSnsListener(SentenceThroughPassActivity act) {
		mAct = act;
	}

	@Override
	public void onResult(SHARE_MEDIA platform) {
		if (mAct == null || mAct.mLastShare == null || mAct.mCurMission == null || mAct.mCurMission.isShare != 0) {
			return;
		}
		new ApiRequest().setRequestId(SentenceThroughPassActivity.PutShareRes).setCallback(mAct)
				.addParam("recordId", mAct.mLastShare.getRecordId()).addParam("missionId", mAct.mMissionID)
				.setUrl(ApiUrls.SHARE_COIN_URL).send(mAct);
	}

	@Override
	public void onError(SHARE_MEDIA platform, Throwable t) {
	}

	@Override
	public void onCancel(SHARE_MEDIA platform) {
	}

	@Override
	public void release() {
		mAct = null;
	}
}
