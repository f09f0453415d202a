package com.telnevia.talk.activity;

/**
 * 首页布局完成后检查是否该弹出评分对话框
 */
class PostLayoutRunnable implements Runnable {
	private final HomeActivity mHome;

	PostLayoutRunnable(HomeActivity home) {
		mHome = home;
	}

	@Override
	public void run() {
		if (mHome.mIsUI) {
			mHome.checkScoreDialog();
		}
	}
}
