package app.frame;

import android.os.SystemClock;

/**
 * 防连点：两次点击间隔不足 MIN_INTERVAL 毫秒时，后一次算作快速点击。
 */
public class ClickGuard {

	public static final long MIN_INTERVAL = 500;

	private long lastClickTime = -MIN_INTERVAL;

	/**
	 * A dropped click does not restart the interval; only accepted clicks are remembered.
	 */
	public boolean isFastClick() {
		long now = SystemClock.uptimeMillis();
		if (now - lastClickTime < MIN_INTERVAL) {
			return true;
		}
		lastClickTime = now;
		return false;
	}
}
