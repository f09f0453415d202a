package com.telnevia.talk.activity.account;

import android.view.View;

/**
 * 点击清除缓存菜单以外的区域时关闭菜单
 */
class ClearPopupDismissListener implements View.OnClickListener {
	private final SettingActivity mAct;

	ClearPopupDismissListener(SettingActivity act) {
		mAct = act;
	}

	@Override
	public void onClick(View v) {
		if (mAct.mPopupWindow.isShowing()) {
			mAct.mPopupWindow.dismiss();
		}
	}
}
