/*
 * Shared constants for server replies: numeric result codes, the JSON field names that
 * BaseResponse reads, and fixed message texts.
 */
package app.net.response;

public interface ResponseCodes {

	/************************错误码************************/
	public static final int SUCCESS_CODE_LIMIT = 10000; //只要code值大于这个值，即为错误
	public static final int CODE_RELOGIN = 212;
	public static final int CODE_DEVICE_BLOCKED = 277;
	public static final int CODE_ACCOUNT_LOCKED = 272;
	public static final int CODE_SESSION_EXPIRED = 271;
	public static final int CODE_TOKEN_INVALID = 275;

	/**
	 * Both values exceed SUCCESS_CODE_LIMIT, so selectMessage treats them as errors and may show
	 * the server's remindMsg instead of the fallback.
	 */
	public static final int CODE_LESSON_ERROR = 10270;
	public static final int CODE_LESSON_FULL = 10273;
	/*
	 * 服务器上返回的字段
	 */
	public static final String TIMESTAMP_KEY = "_timestamp";
	/**
	 * These two keys are read by BaseResponse.getCode and getRemindMsg.
	 */
	public static final String CODE_KEY = "code";
	public static final String REMIND_MSG_KEY = "remindMsg";
	public static final String SERVER_ERROR_MSG = "服务器返回错误";
	public static final String RESULT_KEY = "res";

	public static final String SERVER_ID_EMPTY_MSG = "服务器ID为空,请重新登录";
	/**
	 * 服务器返回状态码1代表操作成功
	 */
	public static final int STATUS_SUCCESS = 1;
	public static final int CODE_VERSION_OLD = 207;

}
