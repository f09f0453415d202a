package com.telnevia.talk.activity.lesson;

import android.view.View;

import com.telnevia.talk.adapter.lesson.RecordAdapter;

/**
 * 通关录音回放：播放停下时页面的播放按钮换回开始
 */
class RecordListAdapter extends RecordAdapter {
	private final SentenceThroughPassActivity mAct;

	RecordListAdapter(SentenceThroughPassActivity act, View.OnClickListener host) {
		super(act);
		mAct = act;
	}

	@Override
	protected void onPlayStop() {
		mAct.setRecordStopStyle();
	}
}
