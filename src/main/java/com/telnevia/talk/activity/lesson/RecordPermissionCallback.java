package com.telnevia.talk.activity.lesson;

import android.content.Intent;
import android.view.View;

import com.telnevia.talk.R;

import app.permissions.PermissionHelper;

/**
 * 进入语句通关前查录音权限：有权限(reopen 为 true)就进入通关，没有时弹出录音权限说明框
 */
class RecordPermissionCallback implements PermissionHelper.PermissionCallback {
	private final SentenceExeActivity mAct;
	private final boolean mReopen;

	RecordPermissionCallback(SentenceExeActivity act, boolean reopen) {
		mAct = act;
		mReopen = reopen;
	}

	@Override
	public void onResult(boolean hasPermission) {
		if (!hasPermission) {
			View view = View.inflate(mAct, R.layout.dialog_record_permission_hide, null);
			view.findViewById(R.id.mBtnRecHide).setOnClickListener(mAct);
			view.findViewById(R.id.mBtnRecCancle).setOnClickListener(mAct);
			mAct.showDlg(SentenceExeActivity.ID_RECORD_FAIL, view, true, R.style.SpecialDialog);
		} else if (mReopen) {
			mAct.ctrlPlay(0);
			Intent intent = new Intent(mAct, SentenceThroughActivity.class);
			intent.putExtra(SentenceThroughActivity.k_MissionId, mAct.mMissionId);
			mAct.startActivity(intent);
		}
	}
}
