package com.telnevia.talk.activity.account;

import android.view.View;
import android.view.animation.Animation;

/**
 * 水滴落到水面后移除水滴，开始水花效果
 */
class WaterMoveListener implements Animation.AnimationListener {
	private final LearnRecordActivity mAct;
	private final Animation mAnim;

	WaterMoveListener(LearnRecordActivity act, Animation anim) {
		mAct = act;
		mAnim = anim;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (animation != mAnim) {
			return;
		}
		mAct.mWaterView.clearAnimation();
		mAct.mWaterView.setVisibility(View.GONE);
		mAct.mRlLyout.removeView(mAct.mWaterView);
		mAct.startWaterSpindrift();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
