package com.gardenor.afast.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.gardenor.afast.application.AfastApplication;

/**
 * Intent and app-level helpers.
 */
public class IntentUtils {

	/**
	 * Ends the app: finishes the app's tasks (and so their activities), then kills the process.
	 */
	public static void forceQuitApp() {
		Context context = AfastApplication.getApplication();
		if (context != null) {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			if (am != null) {
				for (ActivityManager.AppTask task : am.getAppTasks()) {
					task.finishAndRemoveTask();
				}
			}
		}
		Process.killProcess(Process.myPid());
	}
}
