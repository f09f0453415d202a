package com.telnevia.talk.activity.account;

import android.view.View;

/**
 * 布局完成后计算历史分页的尺寸
 */
class CalcItemSpaceRunnable implements Runnable {
	private final LearnRecordActivity mAct;
	private final View mView;

	CalcItemSpaceRunnable(LearnRecordActivity act, View v) {
		mAct = act;
		mView = v;
	}

	@Override
	public void run() {
		mAct.calcItemSpace(mView);
	}
}
