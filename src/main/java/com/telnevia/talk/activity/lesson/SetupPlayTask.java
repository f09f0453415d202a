package com.telnevia.talk.activity.lesson;

import com.telnevia.talk.view.ExeControlView;

/**
 * 点选句子后，等列表布局好再播放该句
 */
class SetupPlayTask implements Runnable {
	private final SentenceExeActivity mAct;
	private final ExeControlView mOp;

	SetupPlayTask(SentenceExeActivity act, ExeControlView op) {
		mAct = act;
		mOp = op;
	}

	@Override
	public void run() {
		mAct.mLastPlay = mOp;
		mOp.startPlay();
	}
}
