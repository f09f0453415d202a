package com.telnevia.talk.activity.lesson;

import android.view.View;

/**
 * 新手引导在页面布局好后显示
 */
class HelpShowTask implements Runnable {
	private final SentenceExeActivity mAct;

	HelpShowTask(SentenceExeActivity act) {
		mAct = act;
	}

	@Override
	public void run() {
		if (mAct.mShowPlayHide != null) {
			mAct.mShowPlayHide.setVisibility(View.VISIBLE);
		}
	}
}
