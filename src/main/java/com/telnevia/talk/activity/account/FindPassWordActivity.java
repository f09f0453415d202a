/*
 * First step of password recovery. The user enters a phone number. startFind checks that it is not
 * empty and is a valid phone number, then getCheckNum checks the network and requests a
 * verification code through ApiRequests.sendCheckCode. On success the screen opens
 * CheckMobileNumActivity with the phone number and a type extra, then closes. On failure the
 * handler shows the server's error message, or a default message when there is none.
 */
package com.telnevia.talk.activity.account;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.telnevia.talk.R;
import com.telnevia.talk.api.ApiRequests;
import com.telnevia.talk.bean.BaseNetBean;
import com.telnevia.talk.core.BaseTitleActivity;
import app.frame.ClickGuard;
import com.telnevia.talk.core.net.ResponseHandler;
import com.telnevia.talk.util.InputValidator;
import com.telnevia.talk.view.ClearableEditHelper;
import com.gardenor.afast.utils.NetUtil;

/**
 * @describe 找回密码页面
 *
 */
public class FindPassWordActivity extends BaseTitleActivity  {
	private ClearableEditHelper mPhone = new ClearableEditHelper();
	private ClickGuard mDelay = new ClickGuard();
	// 手机号码
	private String mPhoneNum;

	@Override
	public void setLayout() {
		super.setLayout();
		View contentView = initLayout(R.layout.activity_acc_findpwd);
		setContentView(contentView);
		// Uses the inflated contentView to find the phone field and its clear icon, so the binding
		// comes after the layout is inflated.
		mPhone.bindById(contentView, R.id.edt_phonenum, R.id.mIvPw);

	}

	@Override
	public void init() {
		super.init();
		initTitle("返回","找回密码","");
		
		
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
			
		case R.id.btn_findpwd:
			startFind();
			break;
		}
	}

	/**
	 * 校验输入合法性
	 */
	private void startFind() {
		// Trimmed text is used, so an input of only spaces counts as empty.
		mPhoneNum = mPhone.getTrimmedText();
		if (TextUtils.isEmpty(mPhoneNum)) {
			showShortToast("手机号不能为空");
		} else if (!InputValidator.isPhoneNumber(mPhoneNum)) {
			showShortToast("输入的手机号不正确");
		} else {
			getCheckNum();
		}
	}

	/**
	 * 获取校验码
	 */
	private void getCheckNum() {
		if (!NetUtil.checkNet(this)) {
			// No request is sent and no loading indicator is shown when there is no network.
			showToast("网络连接失败，请稍后再试", 0);
		} else {
			showLoading(true);
			ApiRequests.sendCheckCode(this, sendCodeHandler, mPhoneNum);
		}
	}

	private ResponseHandler<BaseNetBean> sendCodeHandler = new ResponseHandler<BaseNetBean>(
			this, BaseNetBean.class) {

		@Override
		public void onSuccess(int statusCode, String content) {
			hideLoading();
			startActivity();
		}
		@Override
		public void onFailure(int statusCode, Throwable error, String msg) {
			hideLoading();
			if (error instanceof RequestFailure) {
				RequestFailure failure = (RequestFailure) error;
				// An empty server message falls back to the generic error_server text.
				onErrorContent(failure.getErrMsg(), getString(R.string.error_server));
			} else {
				showToast(getString(R.string.error_server), 0);
			}
		}
	};

	/**
	 * Shows mErrMsg when it is non-empty, otherwise the fallback str.
	 */
	final void onErrorContent (String mErrMsg,String str){
		String errMsgTip = TextUtils.isEmpty(mErrMsg)? str : mErrMsg;
		showShortToast(errMsgTip);
	}
	/**
	 * The no-argument overload is separate from the framework's startActivity(Intent), which it
	 * calls.
	 */
	final void startActivity(){
		Intent intent = new Intent(this, CheckMobileNumActivity.class);
		intent.putExtra("type", "1");
		intent.putExtra("phoneNum", mPhoneNum);
		startActivity(intent);
		// Finishing means Back from the next screen does not return to this one.
		finish();
	}
}
