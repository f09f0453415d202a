package com.telnevia.talk.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 延时让输入框获得焦点并弹出软键盘（页面刚打开时先弹出手机号输入）。
 */
public class TextDelayTask implements Runnable {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private EditText target;

	public void showFor(EditText edit, int delayMs) {
		cancel();
		target = edit;
		if (edit != null) {
			handler.postDelayed(this, delayMs);
		}
	}

	public void cancel() {
		handler.removeCallbacks(this);
		target = null;
	}

	@Override
	public void run() {
		EditText edit = target;
		target = null;
		if (edit == null || edit.getWindowToken() == null) {
			return;
		}
		edit.requestFocus();
		InputMethodManager imm = (InputMethodManager) edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
		}
	}
}
