package com.telnevia.talk.activity.lesson;

import com.telnevia.talk.view.ExeControlView;
import com.telnevia.talk.view.ExeControlView.ExeLoopCallback;

/**
 * 连续听：一句播完接着播下一句，最后一句播完停止
 */
class ExeLoopListener implements ExeLoopCallback {
	private final SentenceExeActivity mAct;

	ExeLoopListener(SentenceExeActivity act) {
		mAct = act;
	}

	@Override
	public void onPlayEnd(ExeControlView view) {
		if (mAct.mCurState != 1) {
			return;
		}
		int next = mAct.mCurIdx + 1;
		if (next < mAct.sm.getSentenceCount()) {
			mAct.mCurIdx = next;
			mAct.playEnglish(next);
		} else {
			mAct.ctrlPlay(0);
		}
	}
}
