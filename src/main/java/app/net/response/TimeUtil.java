package app.net.response;

import com.telnevia.talk.bean.acc.IDailyRequest;

import app.db.schema.SplashSchema.SplashHelper;
import app.fragment.ApiUrls;
import app.frame.JsonUtils;
import app.storage2.AppPrefs.AppPrefsValues;

/**
 * 时间工具：以秒计的当前时间戳（按服务器时间校正），以及每日请求。
 */
public class TimeUtil {

	/** 服务器时间与本机时间之差（秒） */
	private static int offset = 0;

	/** 每日请求返回的版本信息 */
	private static IDailyRequest.Ver versionInfo;

	public static int nowSeconds() {
		return (int) (System.currentTimeMillis() / 1000) + offset;
	}

	/**
	 * 用服务器返回的 _timestamp 校正时钟
	 */
	public static void setServerTime(long serverSeconds) {
		offset = (int) (serverSeconds - System.currentTimeMillis() / 1000);
	}

	/**
	 * 今天的日序号（北京时间，自 1970-01-01 起的天数）
	 */
	public static int getToday() {
		return (nowSeconds() + 8 * 3600) / 86400;
	}

	/**
	 * 请求参数 _timestamp 用的时间戳（秒，按服务器时间校正）
	 */
	public static String formatTimestamp(long millis) {
		return String.valueOf(millis / 1000 + offset);
	}

	public static IDailyRequest.Ver getVersionInfo() {
		return versionInfo;
	}

	/**
	 * 每日请求：闪屏句子、版本信息、首页浮层
	 */
	public static void syncTime() {
		new ApiRequest()
				.setUrl(ApiUrls.URL_DAILY)
				.setCallback(dailyCallback)
				.send(null);
	}

	private static final ApiRequest.RequestCallback dailyCallback = new ApiRequest.RequestCallback() {
		@Override
		public boolean onResponse(String msg, BaseResponse response) {
			IDailyRequest.All all = response.getObject(IDailyRequest.All.class, ResponseCodes.RESULT_KEY);
			if (all == null) {
				return false;
			}
			if (all.pushList != null) {
				SplashHelper.saveSplashSentences(all.pushList);
			}
			if (all.verInfo != null) {
				versionInfo = all.verInfo;
			}
			if (all.homepageFloatLayer != null) {
				AppPrefsValues.putString("homeFloatLayer", "homeFloatLayer", JsonUtils.toJson(all.homepageFloatLayer));
			}
			return true;
		}
	};
}
