/*
 * Verifies a phone number with a six-digit SMS code for one of two flows chosen by the "type"
 * extra: "0" for registration and "1" for password reset. On start it registers an SMS receiver
 * that fills the code field from incoming messages, and it starts a 60-second countdown. Tapping
 * the wait-time text asks the flow's send URL for a new code. The check button posts the typed
 * code to the flow's verify URL. The ApiRequest callbacks route by request id, and a successful
 * verification either logs in with the phone and password passed in, or opens the new-password
 * screen with the phone number.
 */
package com.telnevia.talk.activity.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.gsm.SmsMessage;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.acc.UserBean;
import app.fragment.ApiUrls;
import com.telnevia.talk.core.BaseTitleActivity;
import app.frame.ClickGuard;
import com.telnevia.talk.core.UserLogin;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import com.gardenor.afast.log.Logger;
import com.gardenor.afast.utils.NetUtil;
import com.gardenor.afast.utils.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CheckMobileNumActivity  extends BaseTitleActivity implements ApiRequest.RequestCallback{
	
	private static final String TAG =CheckMobileNumActivity.class.getSimpleName();
	/**
	 * Request ids tag each ApiRequest so the shared callbacks can tell the send request from
	 * either flow's verify request.
	 */
	private static final int SendCode = 100;
	private static final int VerifyCode = 101;
	private static final int VerifyRegCode = 102;
	TextView mTvCheckWaitTime;
	private CountDownTimer mCountDownTimer;
	/**
	 * Countdown length in milliseconds: 60 * 1000 = 60000, or 60 seconds, ticking every TAKT_TIME
	 * of 100 ms.
	 */
	private long MAX_TIME = 60 * 1000;
	private static final long TAKT_TIME = 100;
	/**
	 * Blocks a second send request while one is pending; getCheckPhoneNum sets it, and getCheckNum
	 * clears it when there is no network.
	 */
	boolean mIsSendCheckCode = false;
	private Button mBtStartCheck;
	private String mPhoneNum;
	private String mPassword;
	private EditText mEtVcode;
	private String mVcode;
	private String mType;
	private BroadcastReceiver mReceiver;
	private UserLogin mUL = null;
	private UserBean mUserInfo;
	/**
	 * Lets onClick ignore a tap that follows the previous one too quickly, so a double tap sends
	 * one request.
	 */
	private ClickGuard mDelay = new ClickGuard();

	@Override
	public void setLayout() {
		 super.setLayout();
		 setContentView(initLayout(R.layout.activity_acc_checkphonenum));
	}

	@Override
	public void init() {
		 super.init();
		 initTitle(getResources().getString(R.string.back), getResources().getString(R.string.title_checkphone), "");
		 mEtVcode = (EditText) findViewById(R.id.et_vcode);
		 mBtStartCheck = (Button) findViewById(R.id.bt_check_startcheck);
		 mTvCheckWaitTime = (TextView) findViewById(R.id.tv_check_waittime);
	}

	@Override
	public void setEventListener() {
		 super.setEventListener();
		 mTvCheckWaitTime.setOnClickListener(this);
		 mBtStartCheck.setOnClickListener(this);
	}

	@Override
	public void initData() {
	  super.initData();
	  // Caps input at six characters; together with the length check in startCheckNum, the
	  // submitted code is exactly six characters long.
	  InputFilter[] filters = { new InputFilter.LengthFilter(6) };
	  mEtVcode.setFilters(filters);
	  
	  //获取上个页面的传递过来的参数	  
	  mPhoneNum = getIntent().getStringExtra("phoneNum");//手机号码
	  mPassword = getIntent().getStringExtra("password");//用户密码
	  mType = getIntent().getStringExtra("type");//区分是从哪个页面过来的=====  0是注册，1是忘记密码
	  
	  // Priority 1000 puts this receiver early among ordered SMS receivers, and the BROADCAST_SMS
	  // permission argument limits delivery to senders holding that permission.
	  mReceiver = new SmsReceiver();
	  IntentFilter filter = new IntentFilter();
	  filter.addAction("android.provider.Telephony.SMS_RECEIVED");
	  filter.setPriority(1000);
	  this.registerReceiver(mReceiver, filter, android.Manifest.permission.BROADCAST_SMS, null);
	  
	  // The resend text starts disabled, and the first 60-second countdown starts together with
	  // the activity.
	  mTvCheckWaitTime.setEnabled(false);
	  setCountDownTimer(MAX_TIME);//打开activity开始60秒倒计时
	}

	@Override
	public void onClick(View v) {
		// A fast repeat tap skips the whole handler, the back button included.
		if (!mDelay.isFastClick()) {
			super.onClick(v);
			switch (v.getId()) {
			case R.id.left:
				finish();
				break;
				
			case R.id.tv_check_waittime://发送验证码规则
				getCheckPhoneNum();
				break;
				
			case R.id.bt_check_startcheck://开始验证
				startCheckNum();
				break;

			default:
				break;
			}
		}
	}
	
	/**
	 * 开始验证码
	 */
	private void startCheckNum() {
		// Example: "12345" shows the length message, while "123456" goes on to getCheck.
		mVcode = mEtVcode.getEditableText().toString().trim();
		if (StringUtil.isEmpty(mVcode)) {
			showShortToast("验证码不能为空");
		} else if (mVcode.length() <6) {
			showShortToast("输入的验证码应为6位");
		}else {
			getCheck();//发送验证码请求
		}
	}

	private void getCheckPhoneNum() {
		mTvCheckWaitTime.setBackgroundResource(R.drawable.btn_rectangle_gray4);
		mTvCheckWaitTime.setTextColor(getResources().getColor(
				R.color.gray_keyworddialog));
		// 获取验证码
		if (!mIsSendCheckCode) {
			mIsSendCheckCode = true;
			getCheckNum();//发送验证码请求
		}
	}

	
	/**
	 * 获取验证码
	 */
	private void getCheckNum() {
		// Resetting the flag on a network failure lets the user tap again at once.
		if (!NetUtil.checkNet(this)) {
			mIsSendCheckCode = false;
			showShortToast("网络连接失败，请稍后再试");
		}else {
			ApiRequest request = new ApiRequest();
			// A type other than "0" or "1" leaves the URL unset before sending.
			if ("0".equals(mType)) {
				request.setUrl(ApiUrls.REG_SEND_CODE_URL);
			}else if ("1".equals(mType)) {
				request.setUrl(ApiUrls.RESET_SEND_CODE_URL);
			}
			request.setRequestId(SendCode)
			.addParam("phoneNo", mPhoneNum)
			.setCallback(this)
			.send(this);
			showLoading(true);
			// Each successful send starts a fresh 60-second countdown.
			setCountDownTimer(MAX_TIME);//倒计时
		}
	}

	@Override
	public void onRequestFinished(int requestCode, boolean isSuccess) {
		// The loading overlay is hidden for every finished request, whether it succeeded or not.
		hideLoading();
		// Only the two verify ids lead on, so a finished send request needs no follow-up here.
		if (isSuccess) {
			switch (requestCode) {
			case VerifyCode:
			case VerifyRegCode:
			// 开始注册或登录
				startActivitys();
				break;
			}
		}
	}

	@Override
	public boolean onResponse(String resContent, BaseResponse reqBean) {
		// Starts true and turns false only when a registration response carries no user object.
		boolean mBoolean = true;
		switch (reqBean.code) {
		case VerifyRegCode://注册
			// Parses the "res" node of the JSON response into a UserBean.
			mUserInfo = reqBean.getObject(UserBean.class,//将Json格式的数据解析成UserBean对象
					new String[]{"res"});
			if (mUserInfo == null) {
				showShortToast("服务器返回错误");
				mBoolean = false;
			}else {
				if (!TextUtils.isEmpty(resContent)) {
					showShortToast(resContent);
				}
			}
		// The VerifyRegCode branch falls through into this case, which only breaks.
		case VerifyCode://忘记密码
			break;
		}
		return mBoolean;
	}

	@Override
	public void onRequestError(int requestCode, int errorNo, String strMsg,
			Throwable e) {
		switch (requestCode) {
		case VerifyCode:
		case VerifyRegCode:
			// An errorNo of 300 or more, or an empty message, gets a generic failure text; for
			// example, errorNo 500 with "busy" shows the generic text, while errorNo 0 with "busy"
			// shows "busy".
			if (errorNo >= 300 || TextUtils.isEmpty(strMsg)) {
				strMsg = "验证超时或失败";
			}
			showShortToast(strMsg);
			break;
		}
	}
	
	
	/**
	 * 
	 * 提交验证码
	 */
	private void getCheck() {	
		// The overlay stays up until onRequestFinished hides it.
		showLoading(true);
		ApiRequest request = new ApiRequest();
		if ("0".equals(mType)) {//注册
			request.setRequestId(VerifyRegCode)
			.setUrl(ApiUrls.REG_VERIFY_CODE_URL);
		}else if ("1".equals(mType)) {//忘记密码
			request.setRequestId(VerifyCode)
			.setUrl(ApiUrls.RESET_VERIFY_CODE_URL);
		}
		// Both flows send the same parameters; only the request id and the URL differ.
		request.addParam("phoneNo", mPhoneNum)
		.addParam("vcode", mVcode)
		.setCallback(this)
		.send(this);
	}

	
	/**
	 * 跳转到另外的activity===根据传递过来的type判断跳转的页面====0是注册，1是忘记密码
	 */
	private void startActivitys() {
		if (StringUtil.isNotEmpty(mType) && mType.equals("0")) {//注册后直接登录
			// AccountLogin gets this activity as its first two arguments, and the login runs with
			// the password handed over by the previous screen.
			mUL = new AccountLogin(this,this, true);
			mUL.login(0,//默认学生
					mPhoneNum, //手机号码
					mPassword);//密码
		}else if (StringUtil.isNotEmpty(mType) && mType.equals("1")) {//设置新的密码
			Intent intent = new Intent(CheckMobileNumActivity.this,
					SetNewPassWordActivity.class);
			intent.putExtra("phoneNum", mPhoneNum);
			startActivity(intent);
			// Finishing here keeps the back button on the new-password screen from returning to
			// this screen.
			finish();
		}
	}
	
	/**
	 * 获取倒计时时间
	 * 
	 * @param time
	 */
	public void setCountDownTimer(long time) {
		// Each call builds a new timer, and the field keeps only the latest one.
		mCountDownTimer = new SendCodeTimer(this, time, TAKT_TIME);
		mCountDownTimer.start();
	}
	
	/**
	 * 接收短信
	 */
	private class SmsReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			Logger.i(TAG, "接收到短信");
			if(bundle != null) {
				Object[] objs = null;
				try {
					// The "pdus" extra holds raw PDU byte arrays, and only the first is decoded,
					// so a message split over several PDUs is read from its first part.
					objs = (Object[]) bundle.get("pdus");
					if (objs != null && objs.length > 0 && objs[0] != null) {
						SmsMessage message = SmsMessage.createFromPdu((byte[]) objs[0]);
						if (message != null) {
							String content = message.getDisplayMessageBody();
							if (!TextUtils.isEmpty(content)) {
								// Only messages containing the code keyword are scanned, and the
								// first run of six digits is taken; for example, a body with the
								// keyword followed by "123456" fills the field with 123456.
								if (content.contains("验证码")) {
									Matcher m = Pattern.compile("\\d{6}").matcher(content);
									if (m.find()) {
										mEtVcode.setText(m.group());
									}
								}
							}
						}
					}
				} catch (Exception e) {}
			}
		}
		
	}
	
	@Override
	protected void onDestroy() {
		 // Pairs with registerReceiver in initData; setting the field to null keeps a second call
		 // from unregistering again.
		 if (null != mReceiver) {
			 unregisterReceiver(mReceiver);
			 mReceiver = null;
		}
		super.onDestroy();
	}
}
