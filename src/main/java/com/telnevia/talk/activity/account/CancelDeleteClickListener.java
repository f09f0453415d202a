package com.telnevia.talk.activity.account;

import android.view.View;

/**
 * 删除菜单的取消
 */
class CancelDeleteClickListener implements View.OnClickListener {
	private final OfflineDicActivity mAct;

	CancelDeleteClickListener(OfflineDicActivity act) {
		mAct = act;
	}

	@Override
	public void onClick(View v) {
		mAct.mPopupWindow.dismiss();
	}
}
