package com.telnevia.talk.activity.account;

/**
 * 水滴加入布局后开始水滴动画
 */
class WaterDropStartRunnable implements Runnable {
	private final LearnRecordActivity mAct;

	WaterDropStartRunnable(LearnRecordActivity act) {
		mAct = act;
	}

	@Override
	public void run() {
		if (mAct.mWaterView != null) {
			mAct.startAniamtion(mAct.mWaterView);
		}
	}
}
