package com.telnevia.talk.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.LinearLayout;

import com.telnevia.talk.adapter.lesson.LessonListAdapter.ExeHolder;
import com.telnevia.talk.core.LessonSession;
import com.telnevia.talk.view.customtextview.ShowHideTextView;

import app.agreement.AudioPlayer;
import app.storage2.UserPrefs.UserPrefsValues;

/**
 * 练习页选中句子下的操作区：播放示范音频，播完通知连续听切到下一句
 */
public class ExeControlView extends LinearLayout implements AudioPlayer.EvaluateCallback {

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

	public ExeControlView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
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
		AudioPlayer.play(getContext(), path, this, null);
	}

	public void pausePlay() {
		stopPlay();
	}

	public void stopPlay() {
		if (mPlaying) {
			mPlaying = false;
			AudioPlayer.stopPlayback(true);
		}
	}

	/** 离开当前句：停止播放，解除条目 */
	public void reset() {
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
		if (played && mLoopCB != null) {
			mLoopCB.onPlayEnd(this);
		}
	}
}
