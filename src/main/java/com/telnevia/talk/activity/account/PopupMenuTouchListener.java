package com.telnevia.talk.activity.account;

import android.view.View;

/**
 * 点击选择照片菜单以外的区域时关闭菜单
 */
class PopupMenuTouchListener implements View.OnClickListener {
	private final RegisterActivity mAct;

	PopupMenuTouchListener(RegisterActivity act) {
		mAct = act;
	}

	@Override
	public void onClick(View v) {
		if (mAct.mPopupWindow != null && mAct.mPopupWindow.isShowing()) {
			mAct.mPopupWindow.dismiss();
		}
	}
}
