/*
 * Runs phone-number login: two clearable fields are bound when the layout is built, and the phone
 * field gets autofill. The btn_reg button triggers validation and then mUL.login. The
 * find-password button registers a receiver for SUCCESS once, then opens FindPassWordActivity.
 * When that receiver fires, it fills both fields and logs in automatically. onDestroy unregisters
 * the receiver, clears autofill and unbinds both helpers.
 */
package com.telnevia.talk.activity.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.telnevia.talk.R;
import com.telnevia.talk.core.BaseTitleActivity;
import app.frame.ClickGuard;
import com.telnevia.talk.core.UserLogin;
import com.telnevia.talk.util.InputValidator;
import com.telnevia.talk.view.AutoFillHelper;
import com.telnevia.talk.view.ClearableEditHelper;

public class LoginPhoneActivity extends BaseTitleActivity {
	private ClearableEditHelper mPhone = new ClearableEditHelper();
	private ClearableEditHelper mPwd = new ClearableEditHelper();

	private ClickGuard mDelay = new ClickGuard();
	private AutoFillHelper mAutoFill = new AutoFillHelper();
	protected static final String TAG = LoginPhoneActivity.class.getSimpleName();
	private String mPhoneNum;
	private String mPassword;

	@Override
	public void setLayout() {
		super.setLayout();
		View login = initLayout(R.layout.activity_acc_loginphone);
		setContentView(login);

		// setPhoneNum and startLogin read editText from these helpers, so binding must happen here
		// before initData.
		mPwd.bindById(login, R.id.mEtPassword, R.id.mIvPw);
		mPhone.bindById(login, R.id.mEtPhonenum, R.id.mIvPhoneNum);
	}

	@Override
	public void init() {
		super.init();
		initTitle("返回", "手机号登录", "");
	}

	@Override
	public void setEventListener() {
		super.setEventListener();
		findViewById(R.id.btn_reg).setOnClickListener(this);
		findViewById(R.id.btn_findpwd).setOnClickListener(this);
	}

	@Override
	public void initData() {
		super.initData();
		setPhoneNum();
		mUL = new PhoneLogin(LoginPhoneActivity.this, this, true);
	}

	/** 设置用户名 */
	private void setPhoneNum() {
		mAutoFill.attach(mPhone.editText, 1000);
	}

	@Override
	public void onClick(View v) {
		if (mDelay.isFastClick() == false) {
			super.onClick(v);

			switch (v.getId()) {
				case R.id.left: {
					finish();
					break;
				}
				case R.id.btn_findpwd: {
					// Registered lazily on the first tap and reused afterwards; it stays
					// registered until onDestroy.
					if (mReceiver == null) {
						mReceiver = new PswSuccessReceiver();
						IntentFilter filter = new IntentFilter();
						filter.addAction(SUCCESS);
						filter.setPriority(1000);
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
							// From Android 13, RECEIVER_NOT_EXPORTED limits delivery to broadcasts
							// sent by this app.
							registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
						} else {
							registerReceiver(mReceiver, filter);
						}
					}
					startActivity(FindPassWordActivity.class);
					break;
				}
				case R.id.btn_reg:
					startLogin();
					break;
			}
		}
	}

	private static final String SUCCESS = "psw.success";
	private BroadcastReceiver mReceiver;
	class PswSuccessReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent != null){
				String num = intent.getStringExtra("phoneNum");
				String psw = intent.getStringExtra("psw");
				// An absent extra leaves the field empty, and startLogin's checks then reject it.
				mPhone.editText.setText(num);
				mPwd.editText.setText(psw);
				startLogin();
			}
		}
	}
	/** 开始登录*/
	private void startLogin() {
		mPhoneNum = mPhone.getTrimmedText();
		if (TextUtils.isEmpty(mPhoneNum)) {
			showShortToast("手机号不能为空");
			return ;
		} else if (!InputValidator.isPhoneNumber(mPhoneNum)) {
			showShortToast("输入的手机号不正确");
			return ;
		} 
		mPassword = mPwd.getTrimmedText();
		if (mPassword.length() < 6){
			showShortToast("请输入至少6位密码");
			return ;
		}
		getPhoneLogin();
	}

	public void getPhoneLogin() {
		// Loading is shown before the request, and the field values captured in startLogin are
		// used.
		showLoading(true);
		mUL.login(0, mPhoneNum, mPassword);
	}
	@Override
	protected void onDestroy() {
		// Unregistered only if the find-password flow registered it, then nulled.
		if(mReceiver != null){
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		// 清空自动补齐
		mAutoFill.clear();
		mPhone.unbind();
		mPwd.unbind();
		super.onDestroy();
	}
	private UserLogin mUL = null;
}
