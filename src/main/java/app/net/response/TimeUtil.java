package app.net.response;

/**
 * 时间工具：以秒计的当前时间戳。
 */
public class TimeUtil {

	public static int currentTimestamp() {
		return (int) (System.currentTimeMillis() / 1000);
	}

	/**
	 * 今天的日序号（北京时间，自 1970-01-01 起的天数）
	 */
	public static int getToday() {
		return (currentTimestamp() + 8 * 3600) / 86400;
	}
}
