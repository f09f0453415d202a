package com.telnevia.talk.activity.account;

import android.view.View;

/**
 * 点击更新菜单以外的区域时关闭菜单
 */
class NoticePopupDismissListener implements View.OnClickListener {
	private final SettingActivity mAct;

	NoticePopupDismissListener(SettingActivity act) {
		mAct = act;
	}

	@Override
	public void onClick(View v) {
		if (mAct.mPopupWindow.isShowing()) {
			mAct.mPopupWindow.dismiss();
		}
	}
}
