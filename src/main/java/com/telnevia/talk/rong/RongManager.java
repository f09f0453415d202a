package com.telnevia.talk.rong;

import app.storage2.AppPrefs.AppPrefsValues;

/**
 * 即时消息（私聊）连接状态与令牌。
 */
public class RongManager {

	private static boolean connected;

	public static void saveToken(String token) {
		AppPrefsValues.putString("rong", "token", token);
	}

	public static void setConnected(boolean value) {
		connected = value;
	}
}
