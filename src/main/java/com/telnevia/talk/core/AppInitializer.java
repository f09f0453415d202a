package com.telnevia.talk.core;

import app.db.special.UserCache.UserSession;
import app.frame.Analytics;

/**
 * 进入首页后的一次性上报。
 */
public class AppInitializer {

	private static final AppInitializer instance = new AppInitializer();

	private String reportedUser;

	public static AppInitializer getInstance() {
		return instance;
	}

	/**
	 * 统计里记下当前登录的账号（同一账号每次启动只报一次）
	 */
	public void reportProfileSignIn() {
		if (!UserSession.isLogin()) {
			return;
		}
		String userId = UserSession.getUserId();
		if (userId == null || userId.equals(reportedUser)) {
			return;
		}
		reportedUser = userId;
		Analytics.onEvent("profile_sign_in", userId);
	}
}
