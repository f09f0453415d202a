package com.telnevia.talk.activity.account;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.telnevia.talk.bean.acc.IDailyRequest;

import app.net.response.TimeUtil;

/**
 * 更新菜单的确认：关闭菜单，用浏览器打开新版本的下载地址
 */
class NoticePopupClickListener implements View.OnClickListener {
	private final SettingActivity mAct;

	NoticePopupClickListener(SettingActivity act) {
		mAct = act;
	}

	@Override
	public void onClick(View v) {
		mAct.mPopupWindow.dismiss();
		IDailyRequest.Ver ver = TimeUtil.getVersionInfo();
		if (ver != null && ver.downUrl != null) {
			mAct.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ver.downUrl)));
		}
	}
}
