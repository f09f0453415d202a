/*
 * Builds one login request and keeps the session that results from it. A caller creates an
 * instance with a context and a launchHome choice, then calls login, loginWithCredentials or
 * autoLogin. These fill an ApiRequest with a URL and parameters chosen by the login type and send
 * it, with this object as the callback. On success, onResponse saves the user into the cache and
 * the "userinfo" preferences, broadcasts ACTION_LOGIN_OK, syncs the time and may open
 * HomeActivity. The stored "autologin" flag is what tryAutoLogin, autoLogin and DataService read.
 * LoginOKBroadcast lets pages react to login and logout broadcasts, and retryOnAuthError logs in
 * again when the error code is 212.
 */
package com.telnevia.talk.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.telnevia.talk.activity.HomeActivity;
import com.telnevia.talk.bean.acc.UserBean;
import app.fragment.ApiUrls;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.db.special.UserCache.UserSession;
import app.frame.ActivityCallback;
import app.storage2.AppPrefs.AppPrefsSection;
import app.net.response.TimeUtil;
import com.gardenor.afast.utils.ToastUtils;
import com.gardenor.afast.utils.MD5Utils;
import com.gardenor.afast.utils.SharedPreferenceUtil;

/**
 * 登陆/注销处理，这里是登陆注销逻辑实现的一个封装，方便调用。
 * 另外提供了一些静态方法来自动登陆，注销
 */
public class UserLogin implements ApiRequest.RequestCallback {
    /**
     * These action strings are used both by the senders here and by the LoginOKBroadcast filter,
     * so they must stay identical.
     */
    public static final String ACTION_LOGIN_OK = "com.telnevia.talk.core.loginok";
    public static final String ACTION_LOGOUT_OK = "com.telnevia.talk.core.logoutok";
    /** 手机号码登录 */
    public static final int LOGIN_TYPE_PHONE = 0;
    /** 社交平台登录，需要snsid */
    public static final int LOGIN_TYPE_SNS = 1;
    /** QQ互联登录 */
    public static final int LOGIN_TYPE_QQ = 2;
    /** 微信登录 */
    public static final int LOGIN_TYPE_WECHAT = 3;

    /**
     * 登陆/注销广播接收器，用于其它页面注册并收到登陆成功或注销的广播
     * 注意：一定要在Activity的onDestroy中调用{@link #unregister()}结束注册
     */
    public static abstract class LoginOKBroadcast extends BroadcastReceiver {
    	private Context context = null;

        /**
         * type is a bit mask: FLAG_LOGIN_OK|FLAG_LOGOUT_OK (3) listens for both actions, while 0
         * registers a filter that never matches.
         */
        public LoginOKBroadcast(Context context, int type) {
            IntentFilter myIntentFilter = new IntentFilter();
            if ((type & FLAG_LOGIN_OK) == FLAG_LOGIN_OK) {
                myIntentFilter.addAction(ACTION_LOGIN_OK);
            }
            if ((type & FLAG_LOGOUT_OK) == FLAG_LOGOUT_OK) {
                myIntentFilter.addAction(ACTION_LOGOUT_OK);
            }
            // Registration happens inside the constructor; the context is kept only so unregister
            // can undo it.
            context.registerReceiver(this, myIntentFilter);
        	this.context = context;
        }
        
        public void unregister(){
        	// Clearing the context makes a second unregister call do nothing instead of throwing
        	// IllegalArgumentException for an unregistered receiver.
        	if(null != context){
        		context.unregisterReceiver(this);
        		context = null;
        	}
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(ACTION_LOGIN_OK)){
                onLoginStateChanged(true);
            }
            if(intent.getAction().equals(ACTION_LOGOUT_OK)){
                onLoginStateChanged(false);
            }
        }

        protected abstract void onLoginStateChanged(boolean isLogined);
    }

    /** 登录成功 */
    public static final int FLAG_LOGIN_OK = 1;
    /** 注销成功 */
    public static final int FLAG_LOGOUT_OK = 2;

    /**
     * 保存登录状态
     * @param type 登录方式
     * @param user 用户
     * @param pwd 密码
     * @param userInfo 用户信息
     */
    public static void saveLoginState(int type, String user, String pwd, UserBean userInfo) {
        // The event sink is reset before the new session is saved, just as tryAutoLogin does
        // before opening the home page.
        ActivityCallback.deviceInfo.eventSink.reset();
        UserSession.saveUserBean(userInfo);

        String prefsName = PREFS_USER_INFO;
        AppPrefsSection prefs = new AppPrefsSection(prefsName);
        // 保存全局信息
        prefs.putBoolean("autologin", true);
        prefs.putInt("type", type);
        prefs.putString("user", user);
        // The credential is stored as passed in, and autoLogin sends it back through
        // loginWithCredentials, which MD5-encodes phone passwords on each send.
        prefs.putString("pwd", pwd);
        // 共享信息
        prefs.putString("sign", "" + (userInfo.sign != null ? userInfo.sign : ""));
        // 登录信息
        prefs.putString("userid", userInfo.getId());
        prefs.putString("useravatar", userInfo.avatar);
        prefs.putString("usernick", userInfo.nickName);
        prefs.commit(false);
    }

    public static void clearLoginState() {
        String prefsName = PREFS_USER_INFO;
        // Clearing the whole section also removes "autologin", so tryAutoLogin returns false
        // afterwards.
        AppPrefsSection.clear(prefsName);
        UserSession.logout();
    }

    /**
     * 发送注销广播
     * 
     * @param context 上下文
     */
    public static void sendLogoutBroadcast(Context context) {
        // 发送广播，通知注销成功
        context.sendBroadcast(new Intent(ACTION_LOGOUT_OK));
    }

    /**
     * 尝试自动登录，此处是判断本地是否有登录标记，如果有的话，启动主页面
     */
    public static boolean tryAutoLogin(Context context) {
    	// Only the local flag is checked and no request is sent; HomeActivity is told through the
    	// extra that this is an automatic login.
    	boolean isAutoLogin = new AppPrefsSection("userinfo").getBoolean("autologin");
    	if(isAutoLogin){
    		ActivityCallback.deviceInfo.eventSink.reset();
            Intent intent = new Intent(context, HomeActivity.class);
            intent.putExtra("autologin", true);
            context.startActivity(intent);
	    }
    	return isAutoLogin;
    }

    private Context context;
    private boolean launchHome = false;

    /**
     * 构造函数
     * 
     * @param context 上下文
     * @param launchHome 登录成功后是否启动首页(true为是)
     */
    public UserLogin(Context context, boolean launchHome) {
        this.context = context;
        this.launchHome = launchHome;
    }

    /**
     * 弹出Toast提示信息
     */
    private void showToast(String msg) {
        // Only context is checked; instances made by retryOnAuthError have a null context, so they
        // never show toasts.
        if (context != null) {
            ToastUtils.showShortToast(msg);
        }
    }

    private String account;	
    private String credential;
    private String clientId;
    private String sign;
    private int loginType = LOGIN_TYPE_PHONE;
    /**
     * One request object per UserLogin; each login call adds its parameters to it.
     */
    private ApiRequest request = new ApiRequest();

    /**
     * 登陆，登陆完成之后的数据请求处理可以注册一个登陆成功的广播接收实现。例如
     * 当登陆成功之后，可能需要请求一次学员详细信息数据，如果执行那些请求操作就在这
     * 广播中具体实现。见{@link LoginOKBroadcast}
     * 
     * @param type 登陆类型，
     *            <p>
     *            {@link #LOGIN_TYPE_PHONE},手机号码<br>
     *            {@link #LOGIN_TYPE_SNS}第三方社交平台
     *            </p>
     * @param account 用户名，根据登陆类型，可能是手机号码或第三方用户ID
     * @param credential 证书，用户密码，或第三方平台用户ID对应的Token
     * @see #saveLoginState(int, String, String, UserBean)
     */
    public void login(int type, String account, String credential) {
        loginWithCredentials(type, account, credential, null, null);
    }
    
    /**
    * 登陆，登陆完成之后的数据请求处理可以注册一个登陆成功的广播接收实现。例如
    * 当登陆成功之后，可能需要请求一次学员详细信息数据，如果执行那些请求操作就在这
    * 广播中具体实现。见{@link LoginOKBroadcast}
    * @param type 登陆类型，
    *            <p>
    *            {@link #LOGIN_TYPE_PHONE},手机号码<br>
    *            {@link #LOGIN_TYPE_SNS}第三方社交平台
    *            </p>
    * @param account 用户名，根据登陆类型，可能是手机号码或第三方用户ID
    * @param credential 证书，用户密码，或第三方平台用户ID对应的Token
    * @see #saveLoginState(int, String, String, UserBean)
    **/
	public void loginWithCredentials(int type, String account,
			String credential, String cid, String sign) {

		
		this.account = account;
		this.credential = credential;
		this.clientId = cid;
		this.loginType = type;
		this.sign = sign;
		
		// The login type doubles as the request id.
		request.setRequestId(type);			

		if(!TextUtils.isEmpty(cid)){
			request.addParam("clientId", cid);
		}
		if(!TextUtils.isEmpty(cid)){
			request.addParam("clientId", cid);
		}
		if(!TextUtils.isEmpty(sign)){
			request.addParam("sign", sign);
		}
		
		switch (type) {
		case LOGIN_TYPE_PHONE:
			request.setUrl(ApiUrls.LOGIN_PHONE).addParam("phoneNo", account)
					.addParam("pwd", MD5Utils.encode(credential));
			break;
		case LOGIN_TYPE_SNS:
			request.setUrl(ApiUrls.LOGIN_SNS).addParam("snsId", account)
					.addParam("token", credential);
			break;
		case LOGIN_TYPE_QQ:
			request.setUrl(ApiUrls.LOGIN_QQ).addParam("openid", account)
					.addParam("token", credential);
			break;
		case LOGIN_TYPE_WECHAT:
			request.setUrl(ApiUrls.LOGIN_WECHAT).addParam("openid", account)
					.addParam("token", credential);
			break;				
		default:
			break;
		}
		// The outcome arrives in this object's onResponse or onRequestError.
		request.setCallback(this).send(null);
	}

    /**
    * 自动登录
    */
    public void autoLogin() {
       String prefsName = PREFS_USER_INFO;
       AppPrefsSection prefs = new AppPrefsSection(prefsName);
       if (prefs.getBoolean("autologin")) {
       	// This is the push client id that DataService saves under the same key; it is null if none
       	// has been received.
       	String clientId = SharedPreferenceUtil.getStringValueFromSP("woyaoshuo", "cid", null);	// 增加个推ID
	    	loginWithCredentials(prefs.getInt("type"), prefs.getString("user"), prefs.getString("pwd"), clientId, prefs.getString("sign"));
       }
    }
    
    /**
     * 发送登陆成功广播，供其它页面刷新数据之用
     * <br>
     * 例如登陆成功之后需要刷新“我的”中的用户头像和昵称数据
     * <br>
     */
    public void sendLoginOkBroadcast() {
        if (null != context) {
            Intent intent = new Intent(ACTION_LOGIN_OK);
            context.sendBroadcast(intent);
        }
    }

    
    @Override
    public boolean onResponse(String msg, BaseResponse response) {

    	// The user is read from the "res" field; if it is missing or cannot be parsed, nothing is
    	// saved and false is returned.
    	UserBean userBean = response.getObject(UserBean.class, "res");
    	
        if (userBean == null) {
            showToast("服务器返回错误");
            return false;
        }
        
        userBean.checkCurGold();		// 检查当前金币数和历史金币数

        // The saved type, account and credential are the ones captured in loginWithCredentials for
        // this request.
        saveLoginState(loginType, account, credential, userBean);
        sendLoginOkBroadcast();
        
        // 刷新所有数据
        TimeUtil.syncTime();
        // 启动首页
        if (launchHome) {
            Intent intent = new Intent(context, HomeActivity.class);
            intent.putExtra("autologin", false);
            context.startActivity(intent);
            // 提示服务器返回的信息
            if (!TextUtils.isEmpty(msg)) {
                showToast(msg);
            }
        }	
        return true;
    }
    
    @Override
    public void onRequestError(int errorType, int errorCode, String msg, Throwable e) {
        // Codes 300 to 9999, or an empty message, show the generic network text; for example, 404
        // gives the generic text, while 10212 with a server message shows that message.
        if (errorCode > 299 && errorCode < 10000 || TextUtils.isEmpty(msg)) {
            showToast("登录失败，请检查网络状况");
        } else {
            showToast(msg);
        }
    }

    @Override
    public void onRequestFinished(int errorType, boolean isOK) {

    }
    
	/**
	 * 仅用于请求失败的时候自动重新登录使用
	 * @param errorCode 错误码，大于10000时先减去10000
	 */
	public static void retryOnAuthError(int errorCode) {
    	int code = errorCode;
    	// Codes above 10000 are reduced first, so 10212 becomes 212 and triggers relogin; exactly
    	// 10000 stays unchanged.
    	if(code > 10000){
    		code -= 10000;
    	}
		switch (code) {
		case 212:
			// A null context with launchHome false gives a silent relogin: no toast, no broadcast
			// and no home page, but the saved state is refreshed on success.
			new UserLogin(null, false).autoLogin();
			break;
		default:
			break;
		}
	}
	
	/**
	 * This has the same value as the "userinfo" literal in tryAutoLogin and DataService; all must
	 * agree for the autologin flag to be found.
	 */
	public final static String PREFS_USER_INFO = "userinfo";

}
