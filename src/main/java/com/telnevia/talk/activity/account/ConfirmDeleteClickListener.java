package com.telnevia.talk.activity.account;

import android.view.View;

/**
 * 删除菜单的确认：删除词典或取消下载
 */
class ConfirmDeleteClickListener implements View.OnClickListener {
	private final OfflineDicActivity mAct;

	ConfirmDeleteClickListener(OfflineDicActivity act) {
		mAct = act;
	}

	@Override
	public void onClick(View v) {
		mAct.mPopupWindow.dismiss();
		if (mAct.mLastType == 2) {
			mAct.clearDic();
		} else {
			mAct.cancelDownloads();
		}
	}
}
