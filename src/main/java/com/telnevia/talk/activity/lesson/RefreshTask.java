package com.telnevia.talk.activity.lesson;

/**
 * 列表只显示本地缓存，下拉/上拉后稍等片刻收起刷新头
 */
class RefreshTask implements Runnable {
	private final SelecteInterestActivity mAct;

	RefreshTask(SelecteInterestActivity act) {
		mAct = act;
	}

	@Override
	public void run() {
		mAct.mListLesson.onRefreshComplete();
	}
}
