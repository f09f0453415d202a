package com.telnevia.talk.activity.account;

/**
 * 没有网络：显示空的学习记录
 */
class NoNetworkRunnable implements Runnable {
	private final LearnRecordActivity mAct;

	NoNetworkRunnable(LearnRecordActivity act) {
		mAct = act;
	}

	@Override
	public void run() {
		mAct.updateLearnRecord(null);
	}
}
