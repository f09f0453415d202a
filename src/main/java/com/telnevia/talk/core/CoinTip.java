package com.telnevia.talk.core;

import com.telnevia.talk.R;

import app.agreement.CustomToast;

/**
 * 获得金币的提示（任务完成等）。
 */
public class CoinTip {

	/** 居中提示“+N 金币” */
	public static void show(int coins) {
		CustomToast.showIconToast(AppCore.getAppContext(), "+" + coins + " 金币", R.drawable.icon_coin);
	}
}
