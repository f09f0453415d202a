package com.telnevia.talk.activity.account;

import android.view.ViewGroup;

/**
 * 布局完成后让学习时长区域与金币区域等宽
 */
class LayoutAdjustTask implements Runnable {
	private final AccountMainActivity mAct;

	LayoutAdjustTask(AccountMainActivity act) {
		mAct = act;
	}

	@Override
	public void run() {
		int width = mAct.mRlCoin.getWidth();
		if (width > 0) {
			ViewGroup.LayoutParams lp = mAct.mRlTimeinfo.getLayoutParams();
			lp.width = width;
			mAct.mRlTimeinfo.setLayoutParams(lp);
		}
	}
}
