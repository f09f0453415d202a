package com.telnevia.talk.rong;

import java.util.HashMap;

import android.content.Context;

import app.db.special.MsgTable;
import app.storage2.AppPrefs.AppPrefsValues;

/**
 * 即时消息（私聊）连接状态与令牌。
 */
public class RongManager {

	private static boolean connected;
	private static boolean inited;
	private static boolean blocked;
	// 未读标记：1 消息中心，2 私聊；3 = 任一
	private static int flags;
	private static final HashMap<String, String[]> users = new HashMap<String, String[]>();

	public static void saveToken(String token) {
		AppPrefsValues.putString("rong", "token", token);
	}

	public static void setConnected(boolean value) {
		connected = value;
	}

	// 即时消息 SDK 不在本工程中：私聊不接通，这里只保留应用自己的状态
	public static void init(boolean force) {
		inited = true;
	}

	public static boolean isInited() {
		return inited;
	}

	public static void connect(boolean force) {
		if (!inited) {
			init(force);
		}
	}

	public static boolean isConnected() {
		return connected;
	}

	public static void logout() {
		connected = false;
		flags = 0;
		users.clear();
		AppPrefsValues.putString("rong", "token", "");
	}

	// 1 is set while the message centre holds unread messages (MsgTable); 2 would come from private chat
	public static boolean hasFlagEnabled(int mask) {
		return ((flags | (MsgTable.countUnread() > 0 ? 1 : 0)) & mask) != 0;
	}

	public static void clearChatFlag() {
		flags &= ~2;
	}

	// 免打扰：关闭私聊通知
	public static void setBlocked(boolean value) {
		blocked = value;
	}

	public static void cacheUserInfo(String userId, String nickName, String avatar) {
		users.put(userId, new String[] { nickName, avatar });
	}

	// 私聊未接通时返回 false，调用方提示“私聊暂不可用”
	public static boolean startPrivateChat(Context context, String userId, String nickName) {
		return false;
	}
}
