package app.frame;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 统计事件上报：页面名与标签。统计服务由 stubs/ 中的替身承担，这里只记录事件。
 */
public class Analytics {

	public static void onEvent(String page, String label) {
		Log.i("Analytics", page + ": " + label);
	}

	public static void reportError(String error) {
		Log.e("Analytics", error);
	}

	/**
	 * 微信开放 SDK 判断是否装了微信；appId 是 DeviceInfo.reservedA（微信 AppID）。
	 */
	public static boolean isWechatInstalled(Context context) {
		return WXAPIFactory.createWXAPI(context, ActivityCallback.deviceInfo.reservedA).isWXAppInstalled();
	}
}
