package com.telnevia.talk.activity.account;

import android.view.View;

/**
 * 点击删除菜单以外的区域时关闭菜单
 */
class PopupDismissListener implements View.OnClickListener {
	private final OfflineDicActivity mAct;

	PopupDismissListener(OfflineDicActivity act) {
		mAct = act;
	}

	@Override
	public void onClick(View v) {
		if (mAct.mPopupWindow.isShowing()) {
			mAct.mPopupWindow.dismiss();
		}
	}
}
