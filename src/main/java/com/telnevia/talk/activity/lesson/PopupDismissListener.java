package com.telnevia.talk.activity.lesson;

import android.widget.PopupWindow;

/**
 * 难度框关掉时箭头转回原位
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {
	private final SelecteInterestActivity mAct;

	PopupDismissListener(SelecteInterestActivity act) {
		mAct = act;
	}

	@Override
	public void onDismiss() {
		mAct.startAnimation(180, 360);
	}
}
