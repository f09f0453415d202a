package app.net.response;

import com.telnevia.talk.bean.CnDic;
import com.telnevia.talk.bean.acc.IDailyRequest;

import java.io.File;
import java.util.HashMap;

import app.db.schema.SplashSchema.SplashHelper;
import app.fragment.ApiUrls;
import app.frame.JsonUtils;
import app.storage2.AppPrefs.AppPrefsValues;

/**
 * 时间工具：以秒计的当前时间戳（按服务器时间校正），以及每日请求；
 * 还负责学习记录的上传（闯关成绩、冲关结果、课程的添加与删除）。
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
			CnDic.updateFromSvr(all.dict, all.offlineDictMp3Url);
			if (all.verInfo != null) {
				versionInfo = all.verInfo;
			}
			if (all.hotTag != null) {
				AppPrefsValues.putString("hotTag", "hotTag", JsonUtils.toJson(all.hotTag));
			}
			if (all.questionnaire != null) {
				AppPrefsValues.putString("questionnaire", "title", all.questionnaire.title);
				AppPrefsValues.putString("questionnaire", "url", all.questionnaire.url);
			}
			if (all.homepageFloatLayer != null) {
				AppPrefsValues.putString("homeFloatLayer", "homeFloatLayer", JsonUtils.toJson(all.homepageFloatLayer));
			}
			return true;
		}
	};

	/** 上传闯关成绩的请求id，回复里带排行变化（res.rankResult） */
	public static final int REQUEST_UPLOAD_RECORD = 3;
	/** 提交冲关结果的请求id，回复为经验与等级（res） */
	public static final int REQUEST_SUBMIT = 10;
	private static final int REQUEST_MARK_LESSON = 11;
	private static final int REQUEST_REPORT_TARGET = 12;
	private static final int REQUEST_LEARN_TIME = 13;

	private static final TimeUtil instance = new TimeUtil();

	/** 页面登记的上传回调，页面销毁时清掉 */
	private UploadTask uploadTask;

	/** 本地改过、服务器还没确认的课程: lessonId -> 未完成的请求数 */
	private static final HashMap<String, Integer> pending = new HashMap<>();

	public static TimeUtil getInstance() {
		return instance;
	}

	public void setUploadTask(UploadTask task) {
		uploadTask = task;
	}

	/**
	 * 课程的本地数据比服务器新（还有它的上传没完成），这时不必再向服务器要课程详情
	 */
	public static boolean hasFreshData(String lessonId) {
		return pending.containsKey(lessonId);
	}

	/**
	 * 把课程加入（opened 为 true）或移出我的课程，告诉服务器
	 */
	public static void markLessonOpened(String lessonId, boolean opened) {
		send(new ApiRequest().setRequestId(REQUEST_MARK_LESSON).setUrl(ApiUrls.MY_LESSONS)
				.addParam("lessonId", lessonId)
				.addParam("isAdd", opened ? 1 : 0), lessonId, null);
	}

	/**
	 * 上传闯关成绩，附带录音 zip（zipPath 为空时不带）
	 *
	 * @param type  0 闯关，1 闯关且整课通过，2 PK，3 PK 且整课通过
	 * @param extra 每句的得分，逗号分隔
	 */
	public static void uploadRecord(String missionId, int score, String zipPath, int type, String extra, String lessonId) {
		ApiRequest req = new ApiRequest().setRequestId(REQUEST_UPLOAD_RECORD).setUrl(ApiUrls.UPLOAD_MISSION)
				.addParam("missionId", missionId)
				.addParam("lessonId", lessonId)
				.addParam("score", score)
				.addParam("type", type)
				.addParam("extra", extra);
		if (zipPath != null && zipPath.length() > 0) {
			req.putFile("file", new File(zipPath));
		}
		send(req, lessonId, missionId);
	}

	/**
	 * 提交冲关结果
	 *
	 * @param isPass 1 为通过
	 */
	public static void submit(String lessonId, String missionId, int isPass) {
		send(new ApiRequest().setRequestId(REQUEST_SUBMIT).setUrl(ApiUrls.MISSION_TEST)
				.addParam("lessonId", lessonId)
				.addParam("missionId", missionId)
				.addParam("isPass", isPass), lessonId, missionId);
	}

	/**
	 * 上传学习目标
	 *
	 * @param minutes 每天目标分钟数
	 * @param time    目标最后修改时间（秒）
	 */
	public static void reportTarget(int level, int minutes, int sex, int time) {
		send(new ApiRequest().setRequestId(REQUEST_REPORT_TARGET).setUrl(ApiUrls.STUDY_TARGET)
				.addParam("level", level)
				.addParam("target", minutes)
				.addParam("sex", sex)
				.addParam("time", time), null, null);
	}

	/**
	 * 上传某天的学习时长
	 *
	 * @param day  日序号（getToday）
	 * @param secs 学习秒数
	 */
	public static void reportLearnTime(String day, int secs, int type) {
		send(new ApiRequest().setRequestId(REQUEST_LEARN_TIME).setUrl(ApiUrls.LEARN_TIME)
				.addParam("day", day)
				.addParam("time", secs)
				.addParam("type", type), null, null);
	}

	/** 发出请求；课程在回复前算作本地较新，回复交给登记的同一关卡的 UploadTask */
	private static void send(ApiRequest req, final String lessonId, final String missionId) {
		if (lessonId != null) {
			Integer n = pending.get(lessonId);
			pending.put(lessonId, n == null ? 1 : n + 1);
		}
		req.setCallback(new ApiRequest.RequestCallback() {
			@Override
			public boolean onResponse(String msg, BaseResponse response) {
				UploadTask task = target(missionId);
				return task == null || task.listener.onResponse(msg, response);
			}

			@Override
			public void onRequestError(int id, int code, String msg, Throwable e) {
				UploadTask task = target(missionId);
				if (task != null) {
					task.listener.onRequestError(id, code, msg, e);
				}
			}

			@Override
			public void onRequestFinished(int id, boolean success) {
				if (lessonId != null) {
					Integer n = pending.remove(lessonId);
					if (n != null && n > 1) {
						pending.put(lessonId, n - 1);
					}
				}
			}
		}).send(instance);
	}

	private static UploadTask target(String missionId) {
		UploadTask task = instance.uploadTask;
		if (task == null || missionId == null || !missionId.equals(task.missionId)) {
			return null;
		}
		return task;
	}

	/**
	 * 页面接收某关卡上传结果的登记
	 */
	public static class UploadTask {
		final ApiRequest.RequestCallback listener;
		final String missionId;

		public UploadTask(ApiRequest.RequestCallback listener, String missionId) {
			this.listener = listener;
			this.missionId = missionId;
		}
	}
}
