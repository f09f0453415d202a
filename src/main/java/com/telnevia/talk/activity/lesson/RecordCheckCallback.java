package com.telnevia.talk.activity.lesson;

import android.content.Intent;
import android.view.View;

import com.telnevia.talk.R;

import app.permissions.PermissionHelper;

/**
 * 上榜前查录音权限：有权限就去练这一关，没有时(showDialog 为 true)弹出录音权限说明框
 */
class RecordCheckCallback implements PermissionHelper.PermissionCallback {
	private final PassRankingActivity mAct;
	private final boolean mShowDialog;

	RecordCheckCallback(PassRankingActivity act, boolean showDialog) {
		mAct = act;
		mShowDialog = showDialog;
	}

	@Override
	public void onResult(boolean hasPermission) {
		if (hasPermission) {
			Intent intent = new Intent(mAct, SentenceExeActivity.class);
			intent.putExtra(SentenceExeActivity.k_MissionId, mAct.mMissionID);
			mAct.startActivity(intent);
		} else if (mShowDialog) {
			View view = View.inflate(mAct, R.layout.dialog_record_permission_hide, null);
			view.findViewById(R.id.mBtnRecHide).setOnClickListener(mAct);
			view.findViewById(R.id.mBtnRecCancle).setOnClickListener(mAct);
			mAct.showDlg(PassRankingActivity.ID_RECORD_FAIL, view, true, R.style.SpecialDialog);
		}
	}
}
