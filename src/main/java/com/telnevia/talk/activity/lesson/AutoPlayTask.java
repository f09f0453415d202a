package com.telnevia.talk.activity.lesson;

/**
 * 进入练习后自动开始连续听
 */
class AutoPlayTask implements Runnable {
	private final SentenceExeActivity mAct;

	AutoPlayTask(SentenceExeActivity act) {
		mAct = act;
	}

	@Override
	public void run() {
		mAct.ctrlPlay(1);
	}
}
