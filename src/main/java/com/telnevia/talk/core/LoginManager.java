/*
 * Logs a user in to the server by phone password, SNS token, openid, or openid at the WeChat
 * address, then caches the returned user and stores the credentials so autoLogin can replay them
 * later. doLogin records the attempt in fields and sends the shared request with this object as
 * callback. onResponse turns a valid user into a saved session and may chain a user-extra request.
 * onRequestError maps server codes to toasts, dialogs or a kicked-session event, and
 * clearLoginState wipes the stored section, session and chat flag.
 */
package com.telnevia.talk.core;

import android.text.TextUtils;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.acc.UserBean;
import com.telnevia.talk.bean.acc.UserExtra;
import com.telnevia.talk.rong.RongManager;
import com.gardenor.afast.utils.MD5Utils;
import com.gardenor.afast.utils.ToastUtils;

import app.fragment.ApiUrls;
import app.db.special.UserCache;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.net.response.ResponseCodes;
import app.net.response.TimeUtil;
import app.agreement.DialogHelper;
import app.storage2.UserPrefs.UserPrefsValues;
import app.storage2.AppPrefs;
import app.storage2.AppPrefs.AppPrefsSection;
import app.frame.ActivityCallback;
import app.frame.Analytics;
import app.frame.BaseFragment;

/**
 * 登录到服务器, 自动登录, & 处理toast, 用户手动登录需自行处理页面跳转
 * 1. 自动登陆/手动登录到服务器,
 * 2. 处理登录错误提示
 * 3. 登录成功后,保存用户信息
 */
public class LoginManager implements ApiRequest.RequestCallback, ResponseCodes, ActivityCallback {
	/**
	 * 默认密码登录
	 */
	public static final int		TYPE_PHONE  = 0;
	/**
	 * sns登录
	 */
	public static final int		TYPE_SNS    = 1;
	/**
	 * openid登录
	 */
	public static final int		TYPE_OPENID = 2;
	/**
	 * openid登录, 使用另一地址
	 */
	public static final int		TYPE_WECHAT = 3;

	public static final String	PREF_NAME   = "userinfo";

	public static final int		REQUEST_LOGOUT     = 10000;
	/**
	 * Login request ids are this base plus the login type, so a phone login uses 11000 and a
	 * WeChat login 11003.
	 */
	public static final int		CODE_LOGIN_BASE        = 11000;
	public static final int		CODE_USER_EXTRA        = 12000;
    public static final int     CODE_SESSION_KICKED = 10207;

	private ApiRequest       request;
	private BaseFragment dialogFragment;
	/**
	 * Type, user, password and sign of the attempt in flight, kept so onResponse can persist
	 * exactly what was sent.
	 */
	private int                  loginType;
	private String loginUser;
	private String  loginPwd;
	private String  loginSign;
	private boolean fetchExtra = false;

	public LoginManager(boolean fetchExtra) {
		request = new ApiRequest();
		loginType = TYPE_PHONE;
		this.fetchExtra = fetchExtra;
	}

	/**
	 * 是否自动登录
	 */
	public static boolean isAutoLogin() {
		//本地保存的用户登录数据
		return AppPrefs.AppPrefsValues.getBoolean(PREF_NAME, "autologin");

	}

	/**
	 * 登录错误, 处理提示
	 *
	 * @param errorCode
	 * @return 未登录(212)时为false
	 */
	public static boolean checkErrCode(int errorCode) {
		// Codes above SUCCESS_CODE_LIMIT are reduced by that limit before being compared with
		// CODE_RELOGIN.
		if (errorCode > SUCCESS_CODE_LIMIT) {
			errorCode -= SUCCESS_CODE_LIMIT;
		}
		if (errorCode == CODE_RELOGIN) {
			// 未登录, 尝试自动登录
			new LoginManager(false).autoLogin();
			return false;

		}
		return true;
	}

	public static void clearLoginState() {
		AppPrefsSection.clear(PREF_NAME);
		UserCache.UserSession.logout();
		RongManager.setConnected(false);
	}

	/**
	 * 执行登录
	 */
	private void doLogin(int type, String accUser, String accPwd, String sign) {
		loginType = type;
		loginUser = accUser;
		loginPwd = accPwd;
		loginSign = sign;

		request.setRequestId(CODE_LOGIN_BASE + type);
		// Manual logins pass a null sign and auto-logins may pass an empty stored one; in both
		// cases no sign parameter is added.
		if(!TextUtils.isEmpty(sign)){
			request.addParam("sign", sign);
		}
		switch (type) {
			case TYPE_PHONE: // 手机号登录
				request.setUrl(ApiUrls.LOGIN_PHONE)
						.addParam("phoneNo", accUser).addParam("pwd", MD5Utils.encode(accPwd));
				break;

			case TYPE_SNS: // sns登录
                request.setUrl(ApiUrls.LOGIN_SNS).addParam("snsId", accUser).addParam("token", accPwd);
				break;

			case TYPE_OPENID: // openId
                request.setUrl(ApiUrls.LOGIN_OPENID).addParam("openid", accUser).addParam("token", accPwd);
				break;

			case TYPE_WECHAT: // openId, 另一地址
                request.setUrl(ApiUrls.LOGIN_WECHAT).addParam("openid", accUser).addParam("token", accPwd);
				break;
		}
		request.setCallback(this)
                .send(null);
	}

	/**
	 * Caches the user, refreshes its extension, and writes the credentials as given plus sign and
	 * profile fields so autoLogin can rebuild the same doLogin call; a null sign is stored as
	 * empty text.
	 */
	private static void saveLoginInfo(int type, String loginUser, String loginPwd, UserBean userBean) {
        deviceInfo.eventSink.reset();

        UserCache.UserSession.saveUserBean(userBean);
        UserCache.UserSession.getUserExt(true);
        final AppPrefsSection pref = new AppPrefsSection(PREF_NAME);
        pref.putBoolean("autologin", true);
        pref.putInt("type", type);
        pref.putString("user", loginUser);
        pref.putString("pwd", loginPwd);
        pref.putString("sign", userBean.sign == null ? "" : userBean.sign);
        pref.putString("userid", userBean.getId());
        pref.putString("useravatar", userBean.avatar);
        pref.putString("usernick", userBean.nickName);
        pref.commit(false);
    }

	private void showToast(String string) {
		ToastUtils.showShortToast(string);
	}

	@Override
	public void onRequestFinished(int tag, boolean isDataValid) {}

	@Override
	public void onRequestError(int requestId, int responseCode, String noticMsg, Throwable throwable) {
		BaseFragment fragment;
		// A failed logout still clears local state, and a failed user-extra fetch is ignored
		// because the login itself already succeeded.
		if (requestId == REQUEST_LOGOUT) {
			clearLoginState();
			return;
		} else if (requestId == CODE_USER_EXTRA) {
			return;
		}
		// Because && binds tighter than ||, any empty message, or a code from 300 up to just below
		// SUCCESS_CODE_LIMIT, gets the generic network toast.
		if (responseCode > 299 && responseCode < SUCCESS_CODE_LIMIT || TextUtils.isEmpty(noticMsg)) {
			showToast("登录失败，请检查网络状况");
			return;
		}
		// After removing the SUCCESS_CODE_LIMIT offset, codes 202 and 209 simply fall through to
		// toasting the server message.
		if (responseCode > SUCCESS_CODE_LIMIT) {
			responseCode -= SUCCESS_CODE_LIMIT;
			switch (responseCode) {
				case 202:
				case 209:
					break;

				case 207:
					// 清除登录状态并通知
					fragment = dialogFragment;
					// With no fragment set through setDialogFragment, the kicked case returns
					// early without clearing state or posting the event.
					if (fragment == null) {
						return;
					}
					clearLoginState();
					BaseFragment.postEvent(CODE_SESSION_KICKED, 0, null);
					break;

				// A wrong password hides the fragment's loading state and shows a titled dialog
				// instead of a toast, and is skipped once the fragment has no activity.
				case 272:
					// 密码错误
					fragment = dialogFragment;
					if (fragment == null || fragment.getActivity() == null) {
						return;
					}
					fragment.hideLoading();

					// 处理弹框提示信息
					fragment.showDialog(1205, DialogHelper.createTitledDialog(fragment.getActivity(), "密码错误", "重新登录", "找回密码", noticMsg, 0), false, R.style.SpecialDialog);

					return;

				case 275:
					fragment = dialogFragment;
					if (fragment == null) {
						return;
					}
					fragment.sendMessage(1204, 0, null, 0);
					break;
				default:
					Analytics.onEvent("wys_login_err", responseCode + noticMsg);
					break;
			}
		}
		showToast(noticMsg);

	}

	/**
	 * Replays the credentials saved by the last successful login; nothing is sent unless that
	 * login set the autologin flag.
	 */
	public void autoLogin() {
		//本地保存的用户登录数据
		final AppPrefsSection pref = new AppPrefsSection(PREF_NAME);
		if (!pref.getBoolean("autologin")) {
			return;
		}
        doLogin(pref.getInt("type"), pref.getString("user"), pref.getString("pwd"), pref.getString("sign"));

	}

	public void login(int type, String user, String pwd) {
		doLogin(type, user, pwd, null);
	}

	public void logout() {
		new ApiRequest()
				.setRequestId(REQUEST_LOGOUT)
				.setUrl(ApiUrls.LOGOUT)
				.setCallback(this)
				.send(this);
	}

	public void setDialogFragment(BaseFragment dialogFragment) {
		this.dialogFragment = dialogFragment;
	}

	@Override
	public boolean onResponse(String requestName, BaseResponse response) {
		// Dispatches on response.code, matched against the logout and user-extra ids; anything
		// else is treated as a login answer.
		if (response.code == REQUEST_LOGOUT) {
			clearLoginState();
			return true;
		} else if (response.code == CODE_USER_EXTRA) {
			UserExtra userExtra = response.getObject(UserExtra.class, "res");
			UserCache.UserSession.getUserExt(false).applyUserExtra(userExtra);
			BaseFragment.postEvent(CODE_USER_EXTRA, 0, userExtra);
			return true;
		}
		// A missing user or empty id is toasted and tracked, and false is returned without
		// touching the session or stored credentials.
		UserBean userBean = response.getObject(UserBean.class, "res");
		if (userBean == null) {
			Analytics.onEvent("wys_login_err", "服务器返回错误");
			showToast("服务器返回错误");
			return false;
		}
		if (TextUtils.isEmpty(userBean.id)) {
			Analytics.onEvent("wys_login_err", "服务器ID为空,请重新登录");
			showToast("服务器ID为空,请重新登录");
			return false;
		}
		//更新登录状态
		UserCache.UserSession.setLogin(1);
		userBean.checkCurGold();
		userBean.exit = 0;
		saveLoginInfo(loginType, loginUser, loginPwd, userBean);
        UserBean.Alertinfo alertinfo = userBean.alertinfo;
        if (alertinfo != null && !TextUtils.isEmpty(alertinfo.title) && !TextUtils.isEmpty(alertinfo.content)) {
            UserPrefsValues.putString("alertinfo", "title", alertinfo.title);
            UserPrefsValues.putString("alertinfo", "content", alertinfo.content);
        }

        TimeUtil.syncTime();
        // A non-empty requestName is toasted unless it equals the plain success text.
        if (!TextUtils.isEmpty(requestName) && !requestName.equals("登录成功")) {
            showToast(requestName);
        }
        // The chained request uses this object as callback, so its answer returns to this method
        // under CODE_USER_EXTRA.
        if (fetchExtra) {
            new ApiRequest()
                    .setCallback(this)
                    .setRequestId(CODE_USER_EXTRA)
                    .setUrl(ApiUrls.USER_EXTRA)
                    .send(this);
        }
        return true;
    }
}
