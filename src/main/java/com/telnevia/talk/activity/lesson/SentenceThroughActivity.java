/*
 * Runs a timed sentence drill over the adapter's sentences and then opens the pass screen. After a
 * three-second countdown each sentence is recorded and scored; in mode 1 sentences alternate
 * between playback and recording, and a second round swaps the two roles. One steps object, chosen
 * in initModel, drives the drill: its timer reposts itself on the list view every 200 ms, and both
 * timer ticks and the playback and evaluation callbacks move the shared mCurIdx forward. initData
 * uses views found in init, so init must run first.
 */
package com.telnevia.talk.activity.lesson;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.adapter.lesson.SentenceRunAdapter;
import com.telnevia.talk.core.BaseActivity;
import app.frame.ClickGuard;
import com.telnevia.talk.core.AppCore;
import com.telnevia.talk.core.LessonSession;
import app.frame.AudioRecorder;
import app.frame.AudioRecorder.RecordListener;
import app.db.special.UserCache.UserSession;
import app.storage2.AppPrefs.AppPrefsSection;
import com.telnevia.talk.util.LifecycleHelper;
import app.agreement.AudioPlayer;
import app.agreement.AudioPlayer.EvaluateCallback;
import com.telnevia.talk.view.RoundProgressBar;
import com.gardenor.afast.log.Logger;

import java.util.Arrays;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * desc   :语句通关
 */

public class SentenceThroughActivity extends BaseActivity {
	private static final String TAG = SentenceThroughActivity.class.getSimpleName();


	/**
	 * Role type codes compared with the adapter's getRoleType in initPhoto, where each code picks
	 * a pair of role pictures.
	 */
	private static final int RoleMW = 1;

	private static final int RoleMM = 2;

	private static final int RoleWW = 3;

	private static final int RoleAny = 4;

	private static final int RoleWM = 5;

	private static final int RoleM = 6;

	private static final int RoleW = 7;



	/** 语句通关任务ID */
	public static final String k_MissionId = "missionID";

	private PowerManager.WakeLock wakeLock = null;

	private RelativeLayout mRlSwitch;

	private ListView mLvThr;
	private RelativeLayout mRlPause;
	private RelativeLayout mRlOp;
	private RelativeLayout mRlRecord;
	private ImageView mIvSys;
	private ImageView mIvUser;
	private RoundProgressBar mPbVolume;

	private SentenceRunAdapter mAdapter;

	private RelativeLayout mRlToastTimer;
	private TextView mTvTost;

	private ImageView mIvPhotoL;
	private ImageView mIvPhotoR;
	/**
	 * The three countdown dots; showDots(n) makes the first n of them visible.
	 */
	private ImageView[] mIvDot = new ImageView[3];

	private ClickGuard mDelay = new ClickGuard();

	/**
	 * Index of the sentence being worked on; -1 means no sentence has started yet. nextSentence
	 * raises it before each step.
	 */
	private int mCurIdx = -1;

	/**
	 * Steps for mode 1, where the app and the user take turns. Playback end, evaluation results
	 * and timer ticks all end up in nextSentence.
	 */
	private class PlayRecordSteps extends RecordSteps {
		/**
		 * phase is 0 in the first round and 1 after the roles switch; state is -1 when idle, 0
		 * during the opening countdown, 1 during the switch intro and 2 during the wait before the
		 * second round.
		 */
		public int phase = 0;
		public int state = -1;

		@Override
		public void onPlayEnd(Object sender, int arg1) {
			nextSentence();
		}

		public boolean isPlayTurn() {
			// In phase 0, even indices are played and odd ones recorded; phase 1 flips this, so
			// sentence 0 is recorded by the user.
			return (mCurIdx + phase)%2 == 0;
		}

		@Override
		public void advance() {
			// Running past the last sentence ends the drill after the second round, but only
			// starts the role switch after the first.
			if ( mCurIdx >= mAdapter.getSentenceCount() ) {
				if ( phase > 0 ) {
					gotoPass(-1);
				} else {
					enterIntro();
				}
			} else {
				if ( mCurIdx == -1 ) {
					mCurIdx = 0;
				}
				if ( isPlayTurn() ) {
					startPlay();
				} else {
					startRecord(true);
				}
			}
		}
		/**
		 * The system icon shows the second role, the switch panel is shown, and after 2 seconds
		 * onTick moves to the wait state.
		 */
		public void enterIntro() {
			mCurIdx = -1;
			phase = 1;
			initPhoto(false, false);
			mRlSwitch.setVisibility ( View.VISIBLE );
			state = 1;
			startTimer(2);
		}

		/**
		 * Hides the switch panel and counts down 3 seconds with the dots before the second round
		 * starts at sentence 0.
		 */
		public void enterWaitState() {
			showWorkUI(true, false);
			mAdapter.setCurrent(0);
			state = 2;
			showDots ( 3 );
			startTimer(3);
			mRlSwitch.setVisibility(View.GONE);
		}

		@Override
		public void restartTurn(boolean clean) {
			if ( phase != 0 ) {
				phase = 0;
				initPhoto(true, false);
			}
			showNumTips(true);
			mAdapter.setCurrent(0);
			mAdapter.reset();
			stopTimer();
			mCurIdx = -1;
			showUserIcon(false);
			showWorkUI(true, false);
			state = 0;
			startTimer(3);
		}

		@Override
		public void onTick(boolean end) {
			if ( state == 0 ) {
				if ( end ) {
					state = -1;
					nextSentence();
					showNumTips(false);
				} else {
					// Counts down the number shown; for example, after 1 elapsed second the text
					// is "2".
					mTvTost.setText((3-mElapsedSeconds) + "");
				}
			} else if ( state == 1 ) {
				if ( end ) {
					state = -1;
					enterWaitState();
				}
			} else if ( state == 2 ) {
				showDots(3 - mElapsedSeconds);
				if ( end ) {
					state = -1;
					nextSentence();
				}
			}
		}

		/**
		 * Hides only the overlay of the current timed state; the dots are cleared by the pause in
		 * the base class.
		 */
		private void undoCurrentState() {
			if ( state >= 0 ) {
				switch ( state ) {
				case 0:
					showNumTips(false);
					break;
				case 1:
					mRlSwitch.setVisibility ( View.GONE );
					break;
				}
			}
		}

		@Override
		public void pause() {
			undoCurrentState();
			AudioPlayer.stopPlayback(true);
			super.pause();
		}
	}

	/**
	 * Steps for record-only mode, where every sentence is recorded in turn. It also serves as the
	 * recorder listener, the evaluation callback and the countdown timer.
	 */
	private class RecordSteps extends RecordListener implements EvaluateCallback, Runnable {
		/**
		 * A start time or deadline of 0 means no timer is running, and run then does nothing.
		 */
		public long mStartTime = 0;
		public long mDeadline = 0;
		public int mElapsedSeconds = 0;

		@Override
		public void onPrepared(MediaPlayer sender, Object arg1) {
		}

		@Override
		public void onPlayEnd(Object sender, int arg1) {
		}

		private int mVolume;
		@Override
		public void onVolume(double mVolume2) {
			// Negative volumes are ignored, and the progress bar, whose maximum is 100, is updated
			// only when the whole-number value changes.
			if ( mVolume2 < 0 ) {
				return;
			}
			int v = (int)mVolume2;
			if ( mVolume != v ) {
				mVolume = v;
				mPbVolume.setProgress( mVolume );
			}
		}


		@Override
		public void onResult (
				int milsec, double total, String[] indexed, int[] conf
				) {
			Logger.i(TAG, Arrays.toString(indexed) + " 得分 mTotal" + total );
			mAdapter.setScore(total, indexed, conf);
			// The saved time is cut to whole seconds, so 2750 ms saves 2000; results of 1000 ms or
			// less save nothing.
			if ( milsec > 1000 ) {
				int sec = milsec / 1000;
				AudioPlayer.saveProgress(sec * 1000, 3);
			}
			nextSentence();
		}

		public void nextSentence() {
			++mCurIdx;
			advance();
		}

		public void advance() {
			// After the last sentence, opens the pass screen with a score of -1.
			if ( mCurIdx >= mAdapter.getSentenceCount() ) {
				gotoPass(-1);
			} else {
				if ( mCurIdx == -1 ) {
					mCurIdx = 0;
				}
				startRecord(false);
			}
		}

		public void release() {
			stopTimer();
			mCurIdx = -1;
			AudioPlayer.stopPlayback(true);
			AudioRecorder.cancel();
		}

		/**
		 * Starts again from before sentence 0. The continue and again buttons stay hidden until
		 * the 3-second countdown ends and recording starts.
		 */
		public void restartTurn(boolean tail) {
			mAdapter.setCurrent(0);
			mAdapter.reset();
			stopTimer();
			mCurIdx = -1;
			if ( tail ) {
				showUserIcon(true);
			}
			showOnlyExit(true);
			showWorkUI(false, false);
			showDots ( 3 );
			startTimer(3);
		}

		@Override
		public void run() {
			if ( mStartTime < 1 || mDeadline < 1 ) {
				return;
			}
			long ctime = System.currentTimeMillis();
			if ( ctime > mDeadline ) {
				// At the deadline elapsed is the full length, for example 3000/1000 = 3, so the
				// dots drop to 0 before onTick(true).
				mElapsedSeconds = (int)(mDeadline - mStartTime) / 1000;
				mDeadline = 0;
				mStartTime = 0;
				onTick(true);
				return;
			}
			long delta = (ctime - mStartTime) / 1000;
			// onTick(false) fires only when a new whole second has passed, not on every 200 ms
			// poll.
			if ( delta > mElapsedSeconds ) {
				mElapsedSeconds = (int)delta;
				onTick(false);
			}
			// Reposted only while the deadline has not passed; the final tick returns before this
			// line and so stops the loop.
			SentenceThroughActivity.this.mLvThr.postDelayed(this, 200);
		}

		public void startTimer(int seconds) {
			mElapsedSeconds = 0;
			mStartTime = System.currentTimeMillis();
			// startTimer(3) at time T sets the deadline to T+3000 ms.
			mDeadline = mStartTime + seconds * 1000;
			SentenceThroughActivity.this.mLvThr.postDelayed(this, 200);
		}

		public void stopTimer() {
			// Only removes pending posts; the start time and deadline stay set.
			SentenceThroughActivity.this.mLvThr.removeCallbacks( this );
		}

		public void onTick(boolean stop) {
			showDots ( 3 - mElapsedSeconds );
			if ( stop ) {
				nextSentence();
				showOnlyExit(false);
			}
		}

		public void onRecordClick() {
			SentenceThroughActivity.this.stopRecord();
		}

		/**
		 * Shows the pause panel, drops the recording and stops the countdown; continue later calls
		 * advance, which restarts the current sentence.
		 */
		public void pause() {
			showWorkUI(false, false);
			AudioRecorder.cancel();
			stopTimer();
			showDots( 0 );
		}
	}

	private RecordSteps mDoSteps;

	private void showDots(int level) {
		// Clamps at 3; any level of 0 or below hides all the dots.
		if ( level > 3 ) {
			level = 3;
		}
		int i = 0;
		for (i = 0; i < level; i++) {
			mIvDot[i].setVisibility ( View.VISIBLE );
		}

		for ( ; i<3; i++) {
			mIvDot[i].setVisibility ( View.INVISIBLE );
		}
	}

	/**
	 * Swaps two views by shrinking the first view's width to nothing in 25 ms frames, then growing
	 * the second view back to the stored width.
	 */
	public static class ViewSwapAnimator implements Runnable {
		private int targetWidth = 0;
		private View firstView;
		private View secondView;
		private float stepWidth;

		public ViewSwapAnimator bindViews(View a, View b) {
			firstView = a;
			secondView = b;
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)a.getLayoutParams();
			// The target width is read only at the first bind, so later binds reset the first view
			// to that same width.
			if ( targetWidth == 0 ) {
				targetWidth = lp.width;
			}
			lp.width = targetWidth;
			a.setLayoutParams(lp);
			return this;
		}

		public ViewSwapAnimator startAnimation(int millis) {
			// The step is the width per 25 ms frame; for example, a width of 200 over 100 ms gives
			// a step of 50, so the swap takes 4 frames.
			stepWidth = targetWidth * 25.f / millis;
			firstView.postDelayed(this, 25);
			return this;
		}

		@Override
		public void run() {
			ViewGroup.MarginLayoutParams lp;
			if (firstView.getVisibility() == View.VISIBLE) {
				lp = (ViewGroup.MarginLayoutParams)firstView.getLayoutParams();
				int v = lp.width - (int)stepWidth;
				// When the next step would reach zero, the first view is hidden and its layout
				// params, still at the last positive width, are handed to the second view, which
				// then grows.
				if ( v <= 0 ) {
					firstView.setVisibility(View.INVISIBLE);
					secondView.setLayoutParams(lp);
					secondView.setVisibility(View.VISIBLE);
				} else {
					lp.width = v;
					firstView.setLayoutParams(lp);
				}
			} else {
				// If the first view is already hidden, this only grows the second view to full
				// width and stops.
				lp = (ViewGroup.MarginLayoutParams)secondView.getLayoutParams();
				int v = lp.width + (int)stepWidth;
				if ( v >= targetWidth ) {
					lp.width = targetWidth;
					secondView.setLayoutParams(lp);
					return;
				} else {
					lp.width = v;
					secondView.setLayoutParams(lp);
				}
			}
			firstView.postDelayed(this, 25);
		}
	}

	private ViewSwapAnimator mIA = new ViewSwapAnimator();

	/**
	 * true swaps the system icon for the user's avatar, and false swaps back.
	 */
	private void showUserIcon(boolean userIcon) {
		if ( userIcon ) {
			mIA.bindViews(mIvSys, mIvUser).startAnimation(100);
		} else {
			mIA.bindViews(mIvUser, mIvSys).startAnimation(100);
		}
	}

	/**
	 * With worked false, only the pause panel is shown. The record area appears only when the
	 * second argument is true, which startRecord passes so the user can tap it to stop.
	 */
	private void showWorkUI(boolean worked, boolean playing) {
		if ( worked ) {
			mRlPause.setVisibility(View.INVISIBLE);
			mRlRecord.setVisibility( playing ? View.VISIBLE : View.INVISIBLE );
			mRlOp.setVisibility(View.VISIBLE);
		} else {
			mRlOp.setVisibility(View.INVISIBLE);
			mRlPause.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * true hides the continue and again buttons and leaves only exit on the pause panel.
	 */
	public void showOnlyExit(boolean canceled) {
		int v = canceled ? View.INVISIBLE : View.VISIBLE;
		View b = mRlPause.findViewById(R.id.btnContinue);
		if ( b != null ) {
			b.setVisibility( v );
		}
		b = mRlPause.findViewById(R.id.ivAgain);
		if ( b != null ) {
			b.setVisibility( v );
		}
	}

	public void stopRecord() {
		AudioRecorder.stop();
	}

	/**
	 * pass is true for the user's turn in mode 1, which shows the avatar before recording.
	 */
	public void startRecord(boolean pass) {
		if ( pass ) {
			showUserIcon(true);
		}
		showWorkUI(true, true);
		mAdapter.setCurrent(mCurIdx);
		mAdapter.record(mDoSteps);
	}

	private void startPlay() {
		showUserIcon(false);
		showWorkUI(true, false);
		mAdapter.setCurrent(mCurIdx);
		mAdapter.play(mDoSteps);
	}

	@Override
	protected void onResume() {
		super.onResume();
		LifecycleHelper.onResume(this);
		// Broadcasts the music service pause command so that other audio does not play over the
		// lesson.
		pauseMusic();
	}

	@Override
	public void setLayout() {
		super.setLayout();
		setContentView(R.layout.activity_lesson_sentence_thr);
	}

	@Override
	public void init() {
		super.init();
		mRlToastTimer = (RelativeLayout) findViewById(R.id.rlToastTimer);
		mTvTost = (TextView) mRlToastTimer.findViewById(R.id.mTvTost);
		mRlSwitch = (RelativeLayout) findViewById(R.id.rlSwitch);
		mIvPhotoL = (ImageView) mRlSwitch.findViewById(R.id.ivPhotoL);
		mIvPhotoR = (ImageView) mRlSwitch.findViewById(R.id.ivPhotoR);

		mLvThr = (ListView) findViewById(R.id.lvThr);
		LinearLayout llDot = (LinearLayout) findViewById(R.id.llDots);
		mIvDot[0] = (ImageView) llDot.findViewById(R.id.ivDot1);
		mIvDot[1] = (ImageView) llDot.findViewById(R.id.ivDot2);
		mIvDot[2] = (ImageView) llDot.findViewById(R.id.ivDot3);

		mRlOp = (RelativeLayout) findViewById(R.id.mRlOp);
		mRlPause = (RelativeLayout) findViewById(R.id.mRlPause);
		mRlRecord = (RelativeLayout) findViewById(R.id.rlRecord);
		mPbVolume = (RoundProgressBar) findViewById(R.id.pbVolume);
		mIvSys = (ImageView) findViewById(R.id.ivSys);
		mIvUser = (ImageView) findViewById(R.id.ivUser);
	}

	/**
	 * firstRole picks the first (true) or second role picture for the system icon; end also
	 * fills both switch photos and loads the user's avatar. An unknown role type leaves resource 0.
	 */
	private void initPhoto(boolean firstRole, boolean end) {
		int photo = 0;
		int photo2 = 0;
		int roleType = mAdapter.getRoleType();
		switch ( roleType ) {
		case RoleMW: photo = R.drawable.icon_man1; photo2 = R.drawable.icon_women1; break;
		case RoleMM: photo = R.drawable.icon_man1; photo2 = R.drawable.icon_man2; break;
		case RoleWW: photo = R.drawable.icon_women1; photo2 = R.drawable.icon_women2; break;
		case RoleWM: photo = R.drawable.icon_women1; photo2 = R.drawable.icon_man1; break;
		case RoleAny: photo = R.drawable.icon_man1; photo2 = R.drawable.icon_women1; break;
		case RoleM: photo = R.drawable.icon_man1; photo2 = R.drawable.icon_women1; break;
		case RoleW: photo = R.drawable.icon_women1; photo2 = R.drawable.icon_man1; break;
		}
		mIvSys.setImageResource(firstRole ? photo : photo2);
		if ( end ) {
			mIvPhotoL.setImageResource(photo);
			mIvPhotoR.setImageResource(photo2);
			setImageRoundLogder(
					R.drawable.bg_nologin_person,
					R.drawable.bg_nologin_person,
					R.drawable.bg_nologin_person
					);
			// Loads the user's avatar into the user icon with the image options set just above.
			ImageLoader.getInstance().displayImage( UserSession.getUser().avatar, mIvUser, mOptions);
		}
	}

	private void initModel() {
		// Mode 1 alternates playback and recording, and any other mode only records.
		if ( mAdapter.getMode() == 1 ) {
			mDoSteps = new PlayRecordSteps();
		} else {
			mDoSteps = new RecordSteps();
		}
		// In debug mode checkDeBug has already opened the pass screen, so no turn is started.
		if ( !checkDeBug() ) {
			initPhoto(true, true);
			mDoSteps.restartTurn(true);
		}
	}

	@Override
	public void initData() {
		super.initData();
		String tid = getIntent().getStringExtra(k_MissionId);
		// Without a loaded mission the activity closes at once, before the adapter or the steps
		// exist.
		if ( LessonSession.needsMissionLoad(tid) ) {
			finish();
			return;
		}
		LessonSession lesson = LessonSession.getInstance();
		AudioRecorder recorder = AudioRecorder.getInstance();
		// The mission folder (its pronunciation dictionary) is set before any step can record.
		recorder.setRecordDir(AppCore.getLessonDir(lesson.getLessonId(), lesson.getMissionId()).getAbsolutePath());

		mPbVolume.setMax(100);

		mAdapter = new SentenceRunAdapter(this, tid);
		mLvThr.setAdapter( mAdapter );
		mAdapter.setSentenceView(findViewById(R.id.rlSent));
		mAdapter.setEditable(false);
		initModel();
	}

	private boolean checkDeBug() {
		// When the debug section has "enable" set, the drill is skipped and the stored score is
		// sent, raised to 0 if it is negative, unlike the -1 sent at normal completion.
		AppPrefsSection debug = new AppPrefsSection("debug");
		boolean enabled = debug.getBoolean("enable");
		if (enabled) {
			int score = debug.getInt("score");
			score = score < 0 ? 0 : score;
			gotoPass(score);
		}
		return enabled;
	}

	@Override
	public void onClick(View v) {
		// ClickGuard drops clicks that come too fast, so a double tap cannot pause or advance
		// twice.
		if ( mDelay.isFastClick() ) {
			return;
		}
		super.onClick(v);
		switch ( v.getId() ) {
		case R.id.btnPause:
			mDoSteps.pause();
			break;
		case R.id.ivAgain:
			mDoSteps.restartTurn(true);
			break;
		case R.id.btnContinue:
			// Re-runs advance without raising mCurIdx, so the current sentence is played or
			// recorded again.
			mDoSteps.advance();
			break;
		case R.id.rlRecord:
			mDoSteps.onRecordClick();
			break;
		case R.id.left:
		case R.id.btnExit:
			finish();
			break;
		}
	}

	private void gotoPass(int mscore) {
		// The adapter fills the intent with the drill's results, and this activity then finishes
		// so that back does not return to it.
		Intent it = new Intent(this, SentenceThroughPassActivity.class);
		mAdapter.fillPassIntent(it, mscore);
		startActivity(it);
		finish();
	}

	@Override
	protected void onDestroy() {
		// the steps are not created when the mission id is missing
		if ( mDoSteps != null ) {
			mDoSteps.release();
		}
		super.onDestroy();
	}

	private void pauseMusic() {
		Intent it = new Intent();
		it.setAction("com.android.music.musicservicecommand.pause");
		it.putExtra("command", "pause");
		sendBroadcast(it);
	}


	@Override
	protected void onPause() {
		super.onPause();
		// When finishing, for example right after gotoPass, nothing is paused; onDestroy releases
		// the steps instead.
		if ( !isFinishing() ) {
			mDoSteps.pause();
		}
		LifecycleHelper.onPause();
	}

	private void showNumTips(boolean show) {
		if ( show ) {
			// The numeric countdown always starts at "3", and the state 0 ticks lower it.
			mTvTost.setText("3");
			mRlToastTimer.setVisibility ( View.VISIBLE );
		} else {
			mRlToastTimer.setVisibility ( View.GONE );
		}
	}

}
