package com.telnevia.talk.activity.lesson;

import android.content.Context;

import com.telnevia.talk.view.ExeControlView;

/**
 * 练习页操作区：开始播放时记为当前播放，并挂上连续听监听
 */
class ExeOpView extends ExeControlView {
	private final SentenceExeActivity mAct;

	ExeOpView(Context context, SentenceExeActivity act) {
		super(context);
		mAct = act;
	}

	@Override
	public void startPlay() {
		mAct.mLastPlay = this;
		setLoopCB(mAct.mLoopCB);
		super.startPlay();
	}
}
