package app.frame;

import android.util.Log;

/**
 * 统计事件上报：页面名与标签。统计服务由 stubs/ 中的替身承担，这里只记录事件。
 */
public class Analytics {

	public static void onEvent(String page, String label) {
		Log.i("Analytics", page + ": " + label);
	}
}
