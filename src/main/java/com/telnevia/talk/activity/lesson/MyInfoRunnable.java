package com.telnevia.talk.activity.lesson;

import com.telnevia.talk.bean.acc.UserBean;

/**
 * 排行榜顶部显示自己的昵称
 */
class MyInfoRunnable implements Runnable {
	private final PassRankingActivity mAct;
	private final UserBean mUser;

	MyInfoRunnable(PassRankingActivity act, UserBean user) {
		mAct = act;
		mUser = user;
	}

	@Override
	public void run() {
		mAct.mTvName.setText(mUser.nickName);
	}
}
