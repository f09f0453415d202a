package com.telnevia.talk.activity.account;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

/**
 * 水滴动画播完一遍后停止，水滴开始落下
 */
class WaterAnimEndRunnable implements Runnable {
	private final LearnRecordActivity mAct;

	WaterAnimEndRunnable(LearnRecordActivity act) {
		mAct = act;
	}

	@Override
	public void run() {
		if (mAct.isFinishing() || mAct.mWaterView == null) {
			return;
		}
		Drawable d = mAct.mWaterView.getDrawable();
		if (d instanceof AnimationDrawable) {
			((AnimationDrawable) d).stop();
		}
		mAct.startWaterMove();
	}
}
