package com.telnevia.talk.activity.lesson;

import android.view.MotionEvent;
import android.view.View;

/**
 * 点到难度框外时关掉难度框
 */
class PopupTouchListener implements View.OnTouchListener {
	private final SelecteInterestActivity mAct;

	PopupTouchListener(SelecteInterestActivity act) {
		mAct = act;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (mAct.mPopupWindow != null && mAct.mPopupWindow.isShowing()) {
			mAct.mPopupWindow.dismiss();
		}
		return false;
	}
}
