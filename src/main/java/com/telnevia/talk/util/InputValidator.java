package com.telnevia.talk.util;

import java.util.regex.Pattern;

/**
 * 输入格式检查
 */
public class InputValidator {
	private static final Pattern PHONE = Pattern.compile("1\\d{10}");

	/** 11 位、1 开头的手机号 */
	public static boolean isPhoneNumber(String text) {
		return text != null && PHONE.matcher(text).matches();
	}
}
