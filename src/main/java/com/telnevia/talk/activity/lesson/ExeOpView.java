package com.telnevia.talk.activity.lesson;

import android.content.Context;
import android.view.View;

import com.telnevia.talk.view.ExeControlView;

/**
 * 练习页操作区：开始播放时记为当前播放，并挂上连续听监听；得了金币播金币动画，录不了音时弹出录音权限说明框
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

	@Override
	protected void onScored(int coins, View row) {
		if (coins > 0) {
			mAct.mCoinAnim.playCoinAnim(row, coins);
		}
	}

	@Override
	protected void onRecordFail() {
		new RecordPermissionCallback(mAct, false).onResult(false);
	}
}
