package com.telnevia.talk.ui.lesson;

/**
 * 课程数据的状态标记：本地课程进度待同步、收到专项课推送
 */
public class AppSettings {
	private static boolean needSync = false;
	private static boolean hasSpecial = false;

	public static void setNeedSync(boolean value) {
		needSync = value;
	}

	public static void setHasSpecial(boolean value) {
		hasSpecial = value;
	}
}
