package com.telnevia.talk.activity.account;

import android.os.CountDownTimer;

import com.telnevia.talk.R;

/**
 * 验证码重发倒计时：计时中显示剩余秒数，结束后可重新发送
 */
class SendCodeTimer extends CountDownTimer {
	private final CheckMobileNumActivity mAct;

	SendCodeTimer(CheckMobileNumActivity act, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		mAct = act;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		mAct.mTvCheckWaitTime.setEnabled(false);
		mAct.mTvCheckWaitTime.setText((millisUntilFinished / 1000) + "s");
	}

	@Override
	public void onFinish() {
		mAct.mTvCheckWaitTime.setEnabled(true);
		mAct.mTvCheckWaitTime.setText(R.string.refresh_checkNum);
		mAct.mTvCheckWaitTime.setBackgroundResource(R.drawable.btn_rectangle_yellow2);
		mAct.mTvCheckWaitTime.setTextColor(mAct.getResources().getColor(R.color.bg_ty_yellow_deep));
		mAct.mIsSendCheckCode = false;
	}
}
