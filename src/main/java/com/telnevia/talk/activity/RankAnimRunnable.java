package com.telnevia.talk.activity;

import android.graphics.drawable.AnimationDrawable;

import com.telnevia.talk.R;

/**
 * 排行榜图标的帧动画，直到排行榜被点开过
 */
class RankAnimRunnable implements Runnable {
	private final HomeActivity mHome;

	RankAnimRunnable(HomeActivity home) {
		mHome = home;
	}

	@Override
	public void run() {
		if (!mHome.mIsUI) {
			return;
		}
		mHome.mIvLeft.setImageResource(R.drawable.animation_list_rank);
		mHome.mAnim = (AnimationDrawable) mHome.mIvLeft.getDrawable();
		mHome.mAnim.start();
	}
}
