package com.telnevia.talk.adapter.lesson;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.lesson.SentenceBean;
import com.telnevia.talk.core.LessonSession;

import java.io.File;

import app.agreement.AudioPlayer;

/**
 * 闯关结果页的录音回放列表：每行一句（英文、闯关得分），点一行播放该句的录音；
 * play(pos, true) 从 pos 起依次播到最后一句
 */
public class RecordAdapter extends BaseAdapter implements AudioPlayer.EvaluateCallback {
	protected final Context mContext;
	private final LessonSession mSession = LessonSession.getInstance();
	private ListView mListView;
	/** 正在播放的句子, -1 没有 */
	private int mPlaying = -1;
	private boolean mContinuous = false;

	public RecordAdapter(Context context) {
		mContext = context;
	}

	public void bindListView(ListView listView) {
		mListView = listView;
	}

	/**
	 * @param pos        句序号, -1 表示从头
	 * @param continuous 播完接着播下一句
	 */
	public void play(int pos, boolean continuous) {
		if (pos < 0) {
			pos = 0;
		}
		if (pos >= getCount()) {
			stop();
			return;
		}
		mContinuous = continuous;
		mPlaying = pos;
		notifyDataSetChanged();
		if (mListView != null) {
			mListView.smoothScrollToPosition(pos);
		}
		File file = new File(mSession.getRecordDir(), mSession.getSentence(pos).sentenceId + ".aac");
		AudioPlayer.play(mContext, file.getAbsolutePath(), this, pos);
	}

	public void stop() {
		mContinuous = false;
		mPlaying = -1;
		AudioPlayer.stopPlayback(true);
		notifyDataSetChanged();
		onPlayStop();
	}

	/** 播放结束（播完、出错或 stop） */
	protected void onPlayStop() {
	}

	@Override
	public void onPrepared(MediaPlayer mp, Object user) {
	}

	@Override
	public void onPlayEnd(Object user, int error) {
		int pos = (Integer) user;
		if (pos != mPlaying) {
			return;
		}
		if (mContinuous && error == 0 && pos + 1 < getCount()) {
			play(pos + 1, true);
		} else {
			stop();
		}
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
		en.setTextColor(position == mPlaying ? Color.parseColor("#FFB400") : Color.parseColor("#333333"));
		int thr = s.extra == null ? -1 : s.extra.thrScore;
		score.setText(thr < 0 ? "" : String.valueOf(thr));
		return convertView;
	}
}
