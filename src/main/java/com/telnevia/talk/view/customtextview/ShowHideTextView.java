package com.telnevia.talk.view.customtextview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 练习页上浮着的提示文字（跟着手指滑动会隐藏）；setHelpIdx 显示第几步的新手引导
 */
public class ShowHideTextView extends TextView {
	private static final String[] HELPS = { "点击句子开始练习", "点击播放听原音，按录音键跟读" };

	public ShowHideTextView(Context context) {
		super(context);
		setBackgroundColor(0xCC333333);
		setTextColor(Color.WHITE);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		setGravity(Gravity.CENTER);
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
		setPadding(pad, pad, pad, pad);
	}

	public void setHelpIdx(int idx) {
		setText(HELPS[Math.max(0, Math.min(idx, HELPS.length - 1))]);
	}
}
