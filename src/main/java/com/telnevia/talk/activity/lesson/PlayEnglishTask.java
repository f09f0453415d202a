package com.telnevia.talk.activity.lesson;

import com.telnevia.talk.adapter.lesson.LessonListAdapter.ExeHolder;

/**
 * 连续听：列表刷新后把操作区挂到当前句并播放
 */
class PlayEnglishTask implements Runnable {
	private final SentenceExeActivity mAct;

	PlayEnglishTask(SentenceExeActivity act) {
		mAct = act;
	}

	@Override
	public void run() {
		ExeHolder holder = mAct.mAdapter.getHolder(mAct.mAdapter.getCurPos());
		if (holder != null) {
			holder.setSelected(mAct.mOp, true);
			mAct.mOp.setHolders(holder);
			mAct.mOp.startPlay();
		}
	}
}
