package com.telnevia.talk.activity.account;

import android.view.View;

/**
 * 清除缓存菜单的确认：关闭菜单并清除
 */
class ClearPopupClickListener implements View.OnClickListener {
	private final SettingActivity mAct;

	ClearPopupClickListener(SettingActivity act) {
		mAct = act;
	}

	@Override
	public void onClick(View v) {
		mAct.mPopupWindow.dismiss();
		mAct.clearCach();
	}
}
