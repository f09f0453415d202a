package com.telnevia.talk.view;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 排行等说明文字的拼接：数字部分用醒目的颜色。
 */
public class AutoSizeTextView {

	/** 在 builder 末尾追加一段 color 颜色的文字 */
	public static void appendColorText(SpannableStringBuilder builder, String text, int color) {
		int start = builder.length();
		builder.append(text);
		builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
}
