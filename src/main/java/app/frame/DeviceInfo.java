/*
 * Collects device, package and display facts into public fields, and also serves as a string-keyed
 * map of extra parameters that are read back through typed getters. init must run first, because
 * it stores the context and display metrics that dpToPx, pxToDp, hasNavigationBar and
 * isLargeScreen read. It also seeds the screen sizes, which readDisplayInfo later replaces with
 * window values and a status-bar measurement. The device identifier is tried from telephony, then
 * the Wi-Fi MAC, then the android_id setting, and each fallback value gets a prefix naming its
 * source.
 */
package app.frame;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import java.util.HashMap;

import app.storage2.DatabaseHelper;
import com.telnevia.talk.core.AppCore;

public class DeviceInfo extends HashMap<String, Object> {
	public boolean initialized = false;
	public Context context = null;
	public String appKey = null;
	public String packageName;
	public int versionCode;
	public String versionName;
	public String platform;
	public String model = "Android";
	public String deviceId;
	public String channel;
	public String appName = null;
	public int visibleHeight;
	public int screenWidth;
	public int screenHeight;
	public DisplayMetrics displayMetrics;
	public int statusBarHeight = 0;
	/**
	 * Cached result of hasNavigationBar: 0 means not yet checked, 1 means no bar and 2 means a bar
	 * was found.
	 */
	public int navBarState = 0;
	public int reserved1 = 0;
	public int reserved2 = 0;
	public int reserved3 = 0;
	public int reserved4 = 0;
	public int reserved5 = 0;
	public String reservedX6 = null;
	public String reserved6 = null;
	public int reserved7 = 0;
	public String reservedA = null;
	public String reservedB = null;
	public String reservedC = null;
	public String reservedD = null;
	public String reservedY6Text = null;
	public int reservedZ6Count = 0;
	public int[] sizes = new int[5];
	public String extraText;
	public DatabaseHelper eventSink;
	public double ratio = 3.0D;
	public Typeface typeface = null;
	public ParamSource payload;

	/**
	 * Returns this so several parameters can be chained in one expression.
	 */
	public DeviceInfo putParam(String key, Object value) {
		super.put(key, value);
		return this;
	}

	/**
	 * Adds 0.5 before truncating so the result rounds to the nearest value, and never returns less
	 * than 1. At density 3.0, 10 px gives 3.83 and so 3 dp, while 1 px gives 0.83, which truncates
	 * to 0 and is raised to 1.
	 */
	public int pxToDp(float pxValue) {
		int dpValue = (int)(pxValue / this.displayMetrics.density + 0.5F);

		if (dpValue <= 0) {
			return 1;
		}

		return dpValue;
	}

	public void readDisplayInfo(Activity activity) {
		// A positive status bar height means an earlier posted measurement succeeded, so later
		// calls skip both the size read and the post.
		if (this.statusBarHeight > 0) {
			return;
		}

		Display display = activity.getWindowManager().getDefaultDisplay();
		this.screenWidth = display.getWidth();
		this.screenHeight = display.getHeight();

		try {
			final View decorView = activity.getWindow().getDecorView();

			if (decorView == null) {
				return;
			}

			// Posting defers the frame read until the decor view runs its queued work, rather than
			// reading it during this call.
			decorView.post(new Runnable() {
				@Override
				public void run() {
					// Checked again because several posts can be queued before the first one runs.
					if (DeviceInfo.this.statusBarHeight > 0) {
						return;
					}

					Rect visibleFrame = new Rect();
					decorView.getWindowVisibleDisplayFrame(visibleFrame);
					// The top of the visible frame is taken as the status bar height. A value of 0
					// leaves both fields unchanged, so a later call can try again.
					int statusBarHeight = visibleFrame.top;

					if (statusBarHeight > 0) {
						DeviceInfo.this.statusBarHeight = statusBarHeight;
						DeviceInfo.this.visibleHeight = visibleFrame.height();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		Boolean value = getValue(key, Boolean.class);
		if (value != null) {
			return value.booleanValue();
		}
		return defaultValue;
	}


	public float getFloat(String key, float defaultValue) {
		Float value = getValue(key, Float.class);
		if (value != null) {
			return value.floatValue();
		}
		return defaultValue;
	}


	public int getInt(String key, int defaultValue) {
		Integer value = getValue(key, Integer.class);
		if (value != null) {
			return value.intValue();
		}
		return defaultValue;
	}

	public long getLong(String key, long defaultValue) {
		Long value = getValue(key, Long.class);
		if (value != null) {
			return value.longValue();
		}
		return defaultValue;
	}

	public String getString(String name) {
		return getValue(name, String.class);
	}

	/**
	 * Returns null both for a missing key and for a value of another class, so each typed getter
	 * falls back to its default. For example, an Integer stored under a key and read with getLong
	 * yields the default, not a widened value.
	 */
	public <T> T getValue(String name, Class<T> type) {
		Object obj = get(name);
		if ((obj != null) && type.isInstance(obj)) {
			return (T)obj;
		}

		return null;
	}

	public boolean hasNavigationBar() {
		// Measures only once, and later calls return the cached answer. Below API 17 the
		// real-metrics call is not used, so the bar is recorded as absent.
		if (this.navBarState == 0) {
			if (Build.VERSION.SDK_INT < 17) {
				this.navBarState = 1;
			} else {
				WindowManager windowManager = (WindowManager)this.context.getSystemService("window");

				if (windowManager == null) {
					// If the window manager or display is unavailable, navBarState stays 0 so the
					// next call measures again.
					return this.navBarState == 2;
				}

				Display d = windowManager.getDefaultDisplay();
				if (d == null) {
					return this.navBarState == 2;
				}

				DisplayMetrics realDisplayMetrics = new DisplayMetrics();
				d.getRealMetrics(realDisplayMetrics);
				int realHeight = realDisplayMetrics.heightPixels;

				DisplayMetrics displayMetrics = new DisplayMetrics();
				d.getMetrics(displayMetrics);
				int displayHeight = displayMetrics.heightPixels;

				// A bar counts as present only when the real height exceeds the app height by more
				// than one dp in pixels, so a one-pixel rounding gap is ignored. For example, a
				// real height of 2400 against 2274 usable pixels records a bar.
				if (realHeight > displayHeight + dpToPx(1.0F))
					this.navBarState = 2;
				else {
					this.navBarState = 1;
				}
			}
		}

		return this.navBarState == 2;
	}

	/**
	 * Fills the fields in order: config value, model, package data, display metrics, then the
	 * device identifier. A failure in the package or identifier steps is printed and leaves those
	 * fields at their earlier values.
	 */
	public void init(final Context context) {
		this.context = context;
		// 微信 AppID，来自随应用发布的配置。
		this.reservedA = AppCore.getString(AppCore.getConfig(), "wxAppId", null);

		this.model = "Android";

		this.platform = Build.MODEL;

		try {
			PackageManager packageManager = context.getPackageManager();
			this.packageName = context.getPackageName();

			PackageInfo packageInfo = null;
			if (packageManager != null) {
				packageInfo = packageManager.getPackageInfo(this.packageName, 0);
			}

			// When package info is missing, the version code is 0 and the version name below
			// becomes "0.0.1".
			this.versionCode = (packageInfo != null ? packageInfo.versionCode : 0);

			ApplicationInfo appInfo = packageManager.getApplicationInfo(this.packageName, PackageManager.GET_META_DATA);

			String channelMeta = null;
			if ((appInfo != null) && (appInfo.metaData != null)) {
				channelMeta = appInfo.metaData.getString("UMENG_CHANNEL");
			}

			// Empty or absent channel metadata becomes "unknown".
			this.channel = (TextUtils.isEmpty(channelMeta) ? "unknown" : channelMeta);

			String versionNameRaw = packageInfo != null ? packageInfo.versionName : null;
			this.versionName = (TextUtils.isEmpty(versionNameRaw) ? "0.0.1" : versionNameRaw);
		} catch (Exception e) {
			e.printStackTrace();
		}

		this.displayMetrics = context.getResources().getDisplayMetrics();
		// The visible height starts equal to the full screen height until readDisplayInfo replaces
		// it with the measured visible-frame height.
		this.visibleHeight = (this.screenHeight = this.displayMetrics.heightPixels);
		this.screenWidth = this.displayMetrics.widthPixels;
		try
		{
			TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
			this.deviceId = (telephonyManager != null ? telephonyManager.getDeviceId() : null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Each fallback runs only when the previous source gave no identifier.
		if (TextUtils.isEmpty(this.deviceId)) {
			try {
				WifiManager wifiManager = (WifiManager)context.getSystemService("wifi");
				if (wifiManager != null) {
					WifiInfo wifiInfo = wifiManager.getConnectionInfo();

					if (wifiInfo != null) {
						String macAddress = wifiInfo.getMacAddress();

						// 02:00:00:00:00:00 is the fixed value the platform reports when the real
						// MAC is withheld, so it is rejected as not device-specific.
						if (!TextUtils.isEmpty(macAddress) && !"02:00:00:00:00:00".equals(macAddress))
							this.deviceId = ("mac_" + macAddress);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		if (TextUtils.isEmpty(this.deviceId)) {
			try {
				ContentResolver contentResolver = context.getContentResolver();

				if (contentResolver != null) {
					this.deviceId = Settings.System.getString(contentResolver, "android_id");

					// The prefix is added only when a value was found, so null or empty stays as
					// it is.
					if (!TextUtils.isEmpty(this.deviceId))
						this.deviceId = ("android_" + this.deviceId);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}
		};
	}

	public boolean isLargeScreen() {
		if (this.context == null) {
			return false;
		}

		// Masks the screen-layout size bits, where 3 is the large size class, so both large and
		// extra-large screens return true.
		int layoutSize = this.context.getResources().getConfiguration().screenLayout & 0xF;

		return layoutSize >= 3;
	}

	/**
	 * Uses the same rounding and minimum of 1 as pxToDp. For example, 1 dp at density 2.75 gives
	 * 3.25, so 3 px.
	 */
	public int dpToPx(float dpValue) {
		int pixelValue = (int)(dpValue * this.displayMetrics.density + 0.5F);
		if (pixelValue <= 0) {
			return 1;
		}

		return pixelValue;
	}
}
