package com.telnevia.talk.view;

import android.text.TextUtils;
import android.widget.EditText;

import com.telnevia.talk.core.UserLogin;

import app.storage2.AppPrefs.AppPrefsSection;

/**
 * 自动补齐用户名：延时把上次手机号登录的号码填进输入框（输入框为空时）
 */
public class AutoFillHelper implements Runnable {
	private EditText mEdit;

	public void attach(EditText edit, int delayMs) {
		clear();
		mEdit = edit;
		edit.postDelayed(this, delayMs);
	}

	public void clear() {
		if (mEdit != null) {
			mEdit.removeCallbacks(this);
			mEdit = null;
		}
	}

	@Override
	public void run() {
		if (mEdit == null || mEdit.length() > 0) {
			return;
		}
		AppPrefsSection prefs = new AppPrefsSection(UserLogin.PREFS_USER_INFO);
		String user = prefs.getString("user");
		if (prefs.getInt("type") == UserLogin.LOGIN_TYPE_PHONE && !TextUtils.isEmpty(user)) {
			mEdit.setText(user);
			mEdit.setSelection(user.length());
		}
	}
}
