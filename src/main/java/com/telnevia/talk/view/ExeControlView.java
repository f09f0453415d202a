package com.telnevia.talk.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telnevia.talk.R;
import com.telnevia.talk.adapter.lesson.LessonListAdapter.ExeHolder;
import com.telnevia.talk.bean.lesson.SentenceBean;
import com.telnevia.talk.core.LessonSession;
import com.telnevia.talk.view.customtextview.ShowHideTextView;

import java.io.File;

import app.agreement.AudioPlayer;
import app.db.special.SentenceTable;
import app.db.special.UserCache.UserSession;
import app.frame.ActivityCallback;
import app.frame.AudioRecorder;
import app.storage2.UserPrefs.UserPrefsValues;

/**
 * 练习页选中句子下的操作区：听示范音频（播完接着录音，连续听时通知切到下一句）、录音评分、听自己的录音
 */
public class ExeControlView extends LinearLayout implements AudioPlayer.EvaluateCallback, View.OnClickListener {

	/** 连续听：一句播完 */
	public interface ExeLoopCallback {
		void onPlayEnd(ExeControlView view);
	}

	private static final String PREF_SECTION = "exe";
	private static final String PREF_HELP = "helpIdx";

	private ExeHolder mHolder;
	private ShowHideTextView mHelpTips;
	private ExeLoopCallback mLoopCB;
	private boolean mPlaying;
	private boolean mRecording;
	private final ImageView mPlay, mRecord, mBackPlay;

	public ExeControlView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		mPlay = addButton(R.drawable.icon_exe_play);
		mRecord = addButton(R.drawable.icon_exe_record_normal);
		mBackPlay = addButton(R.drawable.icon_exe_backplay_null);
	}

	private ImageView addButton(int icon) {
		ImageView v = new ImageView(getContext());
		v.setImageResource(icon);
		v.setOnClickListener(this);
		int size = ActivityCallback.deviceInfo.dpToPx(48);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
		lp.leftMargin = lp.rightMargin = ActivityCallback.deviceInfo.dpToPx(16);
		addView(v, lp);
		return v;
	}

	/** 得分后（新得金币 coins，在 row 那一行上），页面覆写来播金币动画 */
	protected void onScored(int coins, View row) {
	}

	/** 录音失败（没有麦克风权限等） */
	protected void onRecordFail() {
	}

	/** 新手引导进度 */
	public static int getHelpState() {
		Integer idx = UserPrefsValues.getInteger(PREF_SECTION, PREF_HELP);
		return idx == null ? 0 : idx;
	}

	public static void setHelpState(int idx) {
		UserPrefsValues.putInt(PREF_SECTION, PREF_HELP, idx);
	}

	public void setHelpTips(ShowHideTextView tips) {
		mHelpTips = tips;
	}

	public void setHolders(ExeHolder holder) {
		mHolder = holder;
	}

	public void setLoopCB(ExeLoopCallback cb) {
		mLoopCB = cb;
	}

	/** 播放当前句的示范音频 */
	public void startPlay() {
		String path = LessonSession.getInstance().getCurrentMp3Path();
		if (path == null) {
			onPlayEnd(null, 1);
			return;
		}
		mPlaying = true;
		refreshButtons();
		AudioPlayer.play(getContext(), path, this, null);
	}

	@Override
	public void onClick(View v) {
		if (v == mPlay) {
			boolean playing = mPlaying;
			stopPlay();
			if (!playing) {
				startPlay();
			}
		} else if (v == mRecord) {
			if (mRecording) {
				AudioRecorder.stop();
			} else {
				stopPlay();
				startRecord();
			}
		} else if (v == mBackPlay && !mRecording && hasRecord()) {
			stopPlay();
			mPlaying = true;
			refreshButtons();
			AudioPlayer.play(getContext(), LessonSession.getInstance().getCurrentSentencePath(), this, mBackPlay);
		}
	}

	private boolean hasRecord() {
		String path = LessonSession.getInstance().getCurrentSentencePath();
		return path != null && new File(path).exists();
	}

	private void startRecord() {
		mRecording = true;
		refreshButtons();
		LessonSession.getInstance().showScoreFeedback(mRecordListener);
	}

	private final AudioRecorder.RecordListener mRecordListener = new AudioRecorder.RecordListener() {
		@Override
		public void onResult(int ms, double score, String[] words, int[] scores) {
			mRecording = false;
			refreshButtons();
			if (ms == -1) {
				onRecordFail();
			} else if (ms >= 0) {
				applyScore((int) score, scores);
			}
		}
	};

	/** 记分、发金币（每句最多 5 个：60 分 1 个，每多 10 分多 1 个，只补比以前多的），刷新那一行 */
	private void applyScore(int score, int[] scores) {
		LessonSession session = LessonSession.getInstance();
		session.applyScore(score, scores, 1);
		SentenceBean sentence = session.getCurrentSentence();
		int coins = Math.max(0, (score >= 60 ? Math.min(5, (score - 50) / 10) : 0) - sentence.curGold);
		sentence.curGold += coins;
		SentenceTable.save(sentence);
		if (coins > 0) {
			UserSession.addCoins(coins);
		}
		if (mHolder != null) {
			mHolder.row.bindScore(sentence, session.getCurrentSentenceScore(), 1);
			onScored(coins, mHolder.row.convertView);
		}
	}

	private void refreshButtons() {
		mPlay.setSelected(mPlaying);
		mRecord.setSelected(mRecording);
		mBackPlay.setImageResource(hasRecord() ? R.drawable.icon_exe_backplay_normal : R.drawable.icon_exe_backplay_null);
	}

	public void pausePlay() {
		stopPlay();
	}

	public void stopPlay() {
		if (mPlaying) {
			mPlaying = false;
			AudioPlayer.stopPlayback(true);
		}
		refreshButtons();
	}

	/** 离开当前句：停止播放和录音（录音作废），解除条目 */
	public void reset() {
		if (mRecording) {
			mRecording = false;
			AudioRecorder.cancel();
		}
		stopPlay();
		if (mHelpTips != null) {
			mHelpTips.setVisibility(View.GONE);
		}
		mHolder = null;
	}

	public void release() {
		reset();
		mLoopCB = null;
		mHelpTips = null;
	}

	@Override
	public void onPrepared(MediaPlayer mp, Object user) {
	}

	@Override
	public void onPlayEnd(Object user, int error) {
		boolean played = mPlaying;
		mPlaying = false;
		refreshButtons();
		if (!played || user == mBackPlay) {
			return;
		}
		if (mLoopCB != null) {
			mLoopCB.onPlayEnd(this);
		} else {
			startRecord();
		}
	}
}
