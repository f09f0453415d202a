package com.telnevia.talk.activity.lesson;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.lesson.SpecialInfoBean;

import app.permissions.PermissionHelper;

/**
 * 关卡列表的主线程消息：先查录音权限，有权限进关卡或外教关卡，没有时弹出录音权限说明框
 */
class MissionHandler extends Handler implements PermissionHelper.PermissionCallback {
	static final int MSG_EXE = 1;
	static final int MSG_SPECIAL = 2;

	private final MissionActivity mAct;
	private int mWhat;
	private SpecialInfoBean mSpecial;

	MissionHandler(MissionActivity act) {
		mAct = act;
	}

	@Override
	public void handleMessage(Message msg) {
		mWhat = msg.what;
		mSpecial = (SpecialInfoBean) msg.obj;
		PermissionHelper.checkRecordAudio(mAct, this);
	}

	@Override
	public void onResult(boolean hasPermission) {
		mAct.mRecordOK = hasPermission;
		if (!hasPermission) {
			View view = View.inflate(mAct, R.layout.dialog_record_permission_hide, null);
			view.findViewById(R.id.mBtnRecHide).setOnClickListener(mAct);
			view.findViewById(R.id.mBtnRecCancle).setOnClickListener(mAct);
			mAct.showDlg(MissionActivity.ID_RECORD_FAIL, view, true, R.style.SpecialDialog);
		} else if (mWhat == MSG_EXE) {
			mAct.startSentenceActivity();
		} else if (mWhat == MSG_SPECIAL) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("special", mSpecial);
			Intent intent = new Intent(mAct, SpecialActivity.class);
			intent.putExtra("bundle", bundle);
			mAct.startActivity(intent);
		}
	}
}
