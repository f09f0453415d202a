package com.telnevia.talk.activity.account;

import android.view.View;

import com.telnevia.talk.bean.acc.UserBean;

import app.db.special.UserCache.UserSession;

/**
 * 用本地用户数据填写收益头部的金币数
 */
class HeaderInitTask implements Runnable {
	private final CoinExpenseActivity mAct;
	private final View mHeadView;

	HeaderInitTask(CoinExpenseActivity act, View headView) {
		mAct = act;
		mHeadView = headView;
	}

	@Override
	public void run() {
		UserBean user = UserSession.getUser();
		if (user == null) {
			return;
		}
		if (user.curGold > -1) {
			mAct.mTvCoin.setText(String.valueOf(user.curGold));
		}
		if (user.totalGold > -1) {
			mAct.mTvTotalCoin.setText("累计 " + user.totalGold);
		}
		mHeadView.requestLayout();
	}
}
