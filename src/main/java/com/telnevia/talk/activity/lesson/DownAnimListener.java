package com.telnevia.talk.activity.lesson;

import android.view.View;
import android.view.animation.Animation;

/**
 * 添加课程按钮滑下去后，换成下载全部按钮滑上来
 */
class DownAnimListener implements Animation.AnimationListener {
	private final MissionActivity mAct;

	DownAnimListener(MissionActivity act) {
		mAct = act;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		mAct.mBtnAddLesson.setVisibility(View.GONE);
		mAct.startUpAnim();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
