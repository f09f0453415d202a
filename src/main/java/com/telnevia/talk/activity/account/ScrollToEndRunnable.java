package com.telnevia.talk.activity.account;

import android.view.View;

/**
 * 历史记录滚动到最新一天
 */
class ScrollToEndRunnable implements Runnable {
	private final LearnRecordActivity mAct;

	ScrollToEndRunnable(LearnRecordActivity act) {
		mAct = act;
	}

	@Override
	public void run() {
		mAct.mScrollView.fullScroll(View.FOCUS_RIGHT);
	}
}
