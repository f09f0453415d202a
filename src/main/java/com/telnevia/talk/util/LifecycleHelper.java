package com.telnevia.talk.util;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 练习页在前台时保持屏幕常亮，离开前台时取消
 */
public class LifecycleHelper {

	private static Activity sActivity;

	/** 页面 onResume 时调用 */
	public static void onResume(Activity activity) {
		sActivity = activity;
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/** 页面 onPause 时调用 */
	public static void onPause() {
		if (sActivity != null) {
			sActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			sActivity = null;
		}
	}
}
