package com.telnevia.talk.adapter.lesson;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.lesson.SentenceThroughPassActivity;
import com.telnevia.talk.bean.lesson.SentenceBean;
import com.telnevia.talk.core.LessonSession;

import app.agreement.AudioPlayer;
import app.frame.AudioRecorder;

/**
 * 语句通关的句子列表：按会话里的关卡逐句走，当前句放进句子区，
 * 录音评分记为闯关得分（会话类型 "pass"），走完把成绩交给通关结果页
 */
public class SentenceRunAdapter extends BaseAdapter {
	private final Context mContext;
	private final LessonSession mSession = LessonSession.getInstance();
	private View mSentenceView;
	private boolean mEditable = true;

	public SentenceRunAdapter(Context context, String missionId) {
		mContext = context;
		mSession.setSessionType("pass");
	}

	public int getSentenceCount() {
		return mSession.getSentenceCount();
	}

	/** 对话类型：1 放一句录一句，其他逐句都录 */
	public int getMode() {
		return mSession.getDialogType();
	}

	public int getRoleType() {
		return mSession.getDialogRole();
	}

	/** 当前句显示在这个区域里 */
	public void setSentenceView(View view) {
		mSentenceView = view;
		showSentence();
	}

	/** 列表行能不能点 */
	public void setEditable(boolean editable) {
		mEditable = editable;
		notifyDataSetChanged();
	}

	public void setCurrent(int index) {
		mSession.setCurrentIndex(index);
		showSentence();
		notifyDataSetChanged();
	}

	/** 重新开始：清掉本轮得分 */
	public void reset() {
		mSession.resetScores();
		notifyDataSetChanged();
	}

	/** 当前句的评分结果 */
	public void setScore(double total, String[] words, int[] scores) {
		mSession.applyScore(total, scores, 0);
		notifyDataSetChanged();
	}

	/** 录当前句并评分 */
	public void record(AudioRecorder.RecordListener listener) {
		mSession.showScoreFeedback(listener);
	}

	/** 放当前句的示范音 */
	public void play(AudioPlayer.EvaluateCallback callback) {
		AudioPlayer.play(mContext, mSession.getCurrentMp3Path(), callback, null);
	}

	/** @param score 小于 0 时结果页用会话里的平均分 */
	public void fillPassIntent(Intent intent, int score) {
		intent.putExtra(SentenceThroughPassActivity.k_MissionID, mSession.getMissionId());
		intent.putExtra(SentenceThroughPassActivity.k_Total, score);
	}

	private void showSentence() {
		SentenceBean s = mSession.getCurrentSentence();
		if (mSentenceView == null || s == null) {
			return;
		}
		((TextView) mSentenceView.findViewById(R.id.tvSentEn)).setText(s.sentenceEn);
		((TextView) mSentenceView.findViewById(R.id.tvSentCn)).setText(s.sentenceCn);
	}

	@Override
	public boolean isEnabled(int position) {
		return mEditable;
	}

	@Override
	public int getCount() {
		return mSession.getSentenceCount();
	}

	@Override
	public Object getItem(int position) {
		return mSession.getSentence(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_lesson_thr_record_legacy, null);
		}
		SentenceBean s = mSession.getSentence(position);
		TextView en = (TextView) convertView.findViewById(R.id.mTvRecordEn);
		TextView score = (TextView) convertView.findViewById(R.id.mTvRecordScore);
		en.setText(s.sentenceEn);
		en.setTextColor(position == mSession.getCurrentIndex() ? Color.parseColor("#FFB400") : Color.parseColor("#333333"));
		int thr = s.extra == null ? -1 : s.extra.thrScore;
		score.setText(thr < 0 ? "" : String.valueOf(thr));
		return convertView;
	}
}
