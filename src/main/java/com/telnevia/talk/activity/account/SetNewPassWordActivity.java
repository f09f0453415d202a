/*
 * Sets a new password for the phone number passed in the "phoneNum" extra. Save checks the network
 * first, then requires both trimmed fields to be non-empty, at least 6 characters long and equal.
 * It then sends the MD5 of the password with the phone number through resetPassword, and the
 * response goes to resetPwdHandler.
 */
package com.telnevia.talk.activity.account;

import android.view.View;

import com.telnevia.talk.R;
import com.telnevia.talk.api.ApiRequests;
import com.telnevia.talk.bean.BaseNetBean;
import com.telnevia.talk.core.BaseTitleActivity;
import app.frame.ClickGuard;
import com.telnevia.talk.core.net.ResponseHandler;
import com.telnevia.talk.view.ClearableEditHelper;
import com.gardenor.afast.utils.MD5Utils;
import com.gardenor.afast.utils.NetUtil;
import com.gardenor.afast.utils.StringUtil;

/**
 * @Description: 设置新密码
 **/
public class SetNewPassWordActivity extends BaseTitleActivity {

	protected static final String TAG = SetNewPassWordActivity.class
			.getSimpleName();
	private ClearableEditHelper mPwd = new ClearableEditHelper();
	private ClearableEditHelper mPwdAgain = new ClearableEditHelper();
	private String mPassword; // 输入的密码
	String mNewPassword;
	String mPhoneNum; // 传过来的手机号
	private ClickGuard mDelay = new ClickGuard();
	private ResponseHandler<BaseNetBean> resetPwdHandler = new ResetPwdResponseHandler(
			this, BaseNetBean.class);

	@Override
	public void setLayout() {
		super.setLayout();
		View parent = initLayout(R.layout.activity_acc_newpassword);
		setContentView(parent);
		mPwd.bindById(parent, R.id.edt_pwd, R.id.img_pwd_x);
		mPwdAgain.bindById(parent, R.id.edt_new_pwd, R.id.img_newpwd_x);
	}

	@Override
	public void init() {
		super.init();
		initTitle(getResources().getString(R.string.back), getResources()
				.getString(R.string.title_newpwd), "");

	}

	@Override
	public void setEventListener() {
		super.setEventListener();
	}

	@Override
	public void initData() {
		super.initData();
		// Null when the extra is missing; the value is passed to resetPassword unchanged.
		mPhoneNum = getIntent().getStringExtra("phoneNum");

	}

	@Override
	public void onClick(View v) {
		if (mDelay.isFastClick()) {
			return;
		}
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.btn_save:
			// The network is checked before the fields, so an offline user sees the network
			// message even when the input is invalid.
			if (NetUtil.checkNet(this)) {
				startNewPassword();
			} else {
				showShortToast(getResources().getString(
						R.string.net_exception2));
			}
			break;
		default:
			break;
		}

	}

	/**
	 * @Description: 修改密码方法
	 */
	private void startNewPassword() {
		mPassword = mPwd.getTrimmedText();
		mNewPassword = mPwdAgain.getTrimmedText();
		// Example: "abc123" and "abc124" pass the empty and length checks and fail only the
		// equality check. Trimming happens first, so " abc123" matches "abc123".
		if (StringUtil.isEmpty(mPassword) || StringUtil.isEmpty(mNewPassword)) {
			showShortToast("输入的密码不能为空");
		} else if (mPassword.length() < 6 || mNewPassword.length() < 6) {
			showShortToast("请输入至少6位密码");
		} else if (!mPassword.equals(mNewPassword)) {
			showShortToast("两次密码输入不一致");
		} else {
			getNewPwd();
		}

	}

	/**
	 * @Description: 设定新密码
	 */
	private void getNewPwd() {
		showLoading(true);
		// Both entries are equal by this point, so hashing mNewPassword gives the same result as
		// hashing mPassword.
		ApiRequests.resetPassword(this, mPhoneNum,
				MD5Utils.encode(mNewPassword),resetPwdHandler);
	    
	}

}
