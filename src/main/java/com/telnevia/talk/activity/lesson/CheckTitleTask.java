package com.telnevia.talk.activity.lesson;

/**
 * 量出顶部课程图的高度：滚动超过它（减去标题栏）后标题栏隐藏
 */
class CheckTitleTask implements Runnable {
	private final MissionActivity mAct;

	CheckTitleTask(MissionActivity act) {
		mAct = act;
	}

	@Override
	public void run() {
		mAct.mTitleB = mAct.mMissionTitle.getHeight() - mAct.mRlTitle.getHeight();
	}
}
