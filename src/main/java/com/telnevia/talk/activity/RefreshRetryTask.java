package com.telnevia.talk.activity;

/**
 * 没有可刷新的消息时，稍后收起下拉刷新
 */
class RefreshRetryTask implements Runnable {
	private final MsgActivity mAct;

	RefreshRetryTask(MsgActivity act) {
		mAct = act;
	}

	@Override
	public void run() {
		mAct.mPullList.onRefreshComplete();
	}
}
