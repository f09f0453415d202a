package com.telnevia.talk.activity.lesson;

import android.view.View;

import app.frame.AudioRecorder;

/**
 * 外教关卡录音：录音中显示音量和时长，录完（至少 1 秒）显示提交区
 */
class RecordStateCallback extends AudioRecorder.RecordListener {
	private final SpecialActivity mAct;

	RecordStateCallback(SpecialActivity act) {
		mAct = act;
	}

	@Override
	public void onProgress(int ms) {
		mAct.mTempTime = ms / 1000;
		mAct.mTvRecordStuHide.setText("    " + mAct.mTempTime + " \"");
	}

	@Override
	public void onVolume(double volume) {
		mAct.mVuMeterHorStu.setValue((int) volume);
	}

	@Override
	public void onResult(int ms, double score, String[] words, int[] scores) {
		mAct.isRecord = false;
		mAct.mBtnRecord.setText("按住 录音");
		if (ms < 1000) {
			mAct.mRlStuLayout.setVisibility(View.INVISIBLE);
			mAct.showShortToast(ms < 0 ? "录音失败,请检查麦克风" : "录音时间太短");
			return;
		}
		mAct.mTempTime = ms / 1000;
		mAct.mTvRecordStuHide.setText("    " + mAct.mTempTime + " \"");
		mAct.mRlRecord.setVisibility(View.INVISIBLE);
		mAct.mRlSubmit.setVisibility(View.VISIBLE);
		mAct.mVuMeterHorStu.setVisibility(View.VISIBLE);
	}
}
