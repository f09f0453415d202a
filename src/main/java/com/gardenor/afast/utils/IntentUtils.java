package com.gardenor.afast.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.content.FileProvider;

import java.io.File;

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

	/**
	 * Opens the system settings page of this app (permissions and the like).
	 */
	public static void goAppDetailSetting(Context context) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.fromParts("package", context.getPackageName(), null));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Opens this app's page in the app store, to rate it.
	 */
	public static void startScore(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * A uri other apps may be given for file: from SDK 24 a content uri of the app's
	 * FileProvider (authority package + ".fileprovider"), before that a file uri.
	 */
	public static Uri getCompatFileUri(File file) {
		if (Build.VERSION.SDK_INT >= 24) {
			Context context = AfastApplication.getApplication();
			return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
		}
		return Uri.fromFile(file);
	}

	/**
	 * Lets every app that can handle intent read and write uri.
	 */
	public static void grantUriPermission(Context context, Intent intent, Uri uri) {
		for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
			context.grantUriPermission(info.activityInfo.packageName, uri,
					Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		}
	}
}
