/*
 * Runs the lesson passing screen, which drives a PassingController and gets its updates back
 * through the PassingView callbacks. readArguments runs once when the root view is first inflated
 * and picks normal or PK mode. Normal mode loads the mission at once, while PK mode builds a
 * PkReadyView and waits for MSG_LOADED. loadMission sets the recording directory, and
 * initController picks the controller variant, starts it and binds views. handleMessage sends
 * codes 2330–2359 to the controller, sends score codes to submitScore (which opens a result
 * fragment) and passes the rest to pkView.
 */
package app.lesson.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.core.AppCore;
import com.telnevia.talk.core.LessonSession;
import com.telnevia.talk.listen.ListenReceiver;
import com.telnevia.talk.view.RecycleImageView;

import app.agreement.AudioPlayer;
import app.agreement.ImageOptions;
import app.db.special.UserCache.UserSession;
import app.frame.Analytics;
import app.frame.AudioRecorder;
import app.frame.ClickGuard;
import app.frame.BaseFragment.FragmentBuilder;
import app.frame.ViewHelper;
import app.lesson.exercise.PassingController;
import app.lesson.exercise.PassingController.PassingView;
import app.lesson.exercise.PassingController.RetryPassingMode;
import app.lesson.exercise.PassingController.ScoredPassingMode;
import app.lesson.exercise.SentenceExeAdapter;
import app.storage2.CacheApi;
import app.storage2.AppPrefs;
import app.ui.home.TitleBarFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class PassFragment extends TitleBarFragment implements PassingView {

	public DisplayImageOptions imageOptions;
	/**
	 * Two role icons filled by SentenceExeAdapter.assignRoleIcons; index 0 is shown as the left
	 * photo and index 1 as the right, so setRetryMode's idx must be 0 or 1.
	 */
	private int[] avatarResIds = new int[2];

	public static final String PASS_MODE_KEY = "pass_mode";
	public static final int MODE_NORMAL = 0;
	public static final int MODE_PK = 1;

	/**
	 * Read from the arguments; readArguments forces any value other than MODE_PK back to
	 * MODE_NORMAL.
	 */
	public int passMode = MODE_NORMAL;
	private String missionId;

	private PassingController controller;
	private ClickGuard clickGuard = new ClickGuard();

	private TextView toastText;
	private ImageView[] dotViews = new ImageView[3];
	private RelativeLayout toastLayout;
	private RelativeLayout switchLayout;
	private ImageView radioLayout;

	private RelativeLayout opLayout;
	private RelativeLayout pauseLayout;
	private RelativeLayout sentLayout;
	private RelativeLayout recordLayout;

	private ImageView sysAvatar;
	private RecycleImageView userAvatar;
	private RelativeLayout pkLayout;
	private View divider;
	
	public static final int MSG_START = 2300;
	public static final int MSG_LOADED = 2301;
	public static final int MSG_FINISH = 2302;
	public static final int MSG_SCORE = 2303;

	/**
	 * Variant choice: PK mode gets ScoredPassingMode seeded from pkView's sentence scores, so
	 * pkView must already exist; dialog missions get RetryPassingMode. setView precedes start so
	 * callbacks have a target, and bindProgress needs recordLayout to be set already.
	 */
	private void initController(boolean isDialog, String missionId) {
		if (passMode == MODE_PK) {
			controller = new ScoredPassingMode(pkView.parseSentenceScores());
		} else if (isDialog) {
			controller = new RetryPassingMode();
		} else {
			controller = new PassingController();
		}

		controller.setView(this);
		controller.start(missionId);

		controller.bindProgress(recordLayout.findViewById(R.id.pbVolume));
		// A true result means a debug score message is already queued, so the normal reset and
		// restart are skipped.
		if (!checkDebugScore()) {
			setRetryMode(0, true);
			controller.restart(true);
		}

		controller.initViews(findView(R.id.mRlSent));
		controller.animateToIndex(false);

	}

	private void loadMission() {
		// If the session reports the mission still needs loading, the screen is left without
		// creating a controller.
		if (LessonSession.needsMissionLoad(missionId)) {
			goBack(true);
			return;
		}
		
		LessonSession session = LessonSession.getInstance();
		String dirPath = AppCore.getLessonDir(session.getLessonId(), session.getMissionId()).getAbsolutePath();
		
		AudioRecorder.getInstance().setRecordDir(dirPath);
		// Dialog type 1 selects the retry controller in initController.
		initController(session.getDialogType() == 1, missionId);
		
		Analytics.onEvent("pass", session.getLessonId() + "_" + session.getMissionId());
	}

	@Override
	public void handleMessage(int what, int arg, Object obj) {
		// messages 2330..2359 belong to the controller
		if (controller != null && what >= 2330 && what < 2360) {
			controller.handleMessage(what, arg, obj);
			return;
		}

		switch (what) {
		case 2361:
			submitScore(arg);
			break;

		case MSG_SCORE:
			submitScore(arg);
			break;

		case MSG_LOADED:
			// PK path only: shows the sentence area and finds the PK record panel. If the panel is
			// missing, the screen closes instead of loading.
			sentLayout.setVisibility(0);
			recordLayout = (RelativeLayout) ViewHelper.setVisibility(findView(R.id.rlBottom), R.id.mRlPkRecord, View.VISIBLE);
			if (recordLayout == null) {
				goBack(true);
				break;
			}
			
			loadMission();
			// Progress runs on a 0–100 scale per sentence, so a 5-sentence mission gives a maximum
			// of 500.
			pkView.setProgressMax(LessonSession.getInstance().getSentenceCount() * 100);
			break;
			
		case MSG_FINISH:
			((ScoredPassingMode) controller).startRetry();// 开始进入循环模式
			// The same message is sent twice, once at once and once with a delay argument of 2000.
			sendMessage(2015, 0, null, 0);
			sendMessage(2015, 0, null, 2000);
			break;

		default:
			if (pkView != null) {
				pkView.handleMessage(what, arg, obj);
			}
			break;
		}
	}

	public boolean isPkMode() {
		return passMode == MODE_PK;
	}

	@Override
	public void setRetryMode(int idx, boolean isReset) {
		// Only normal mode has role avatars. isReset reassigns both icons and reloads the user's
		// photo before the system avatar is set.
		if (passMode == MODE_NORMAL) {
			if (isReset) { // 当前句子如果需要重新进入角色问答模式
				SentenceExeAdapter.assignRoleIcons(controller.getSentenceCount(), avatarResIds);
				userAvatar.displayImage(UserSession.getUser().avatar, imageOptions);
			}
			sysAvatar.setImageResource(avatarResIds[idx]);
		}
	}

	@Override
	public void showResultScore(int conf, int rebackScore, int totalscroe, boolean needDelay) {
		// A conf of -1 only moves the PK progress bar; any other value plays the score sound and
		// reports the kick result.
		if (conf == -1) {
			pkView.updatePkProgress(totalscroe,rebackScore);
 		} else {
			// A non-null soundPlayer is what tells onDestroy to stop playback.
			if (soundPlayer == null)
				soundPlayer = new AudioPlayer();

			AudioPlayer.play(getActivity(), R.raw.pk_score);
			pkView.onKickResult(conf, totalscroe, rebackScore, needDelay);
		}
	}

	private PassingController.WidthAnimator avatarSwitcher = new PassingController.WidthAnimator();
	/**
	 * Set in onPause during PK mode and checked in onResume to end the match.
	 */
	private boolean pausedInPk = false;
	private AudioPlayer soundPlayer;

	private boolean checkDebugScore() {
		// Reads the "debug" preferences section; when enable is off, nothing is queued and the
		// caller does its normal restart.
		CacheApi.CacheStore ps = new AppPrefs.AppPrefsSection("debug");
		boolean enable = ps.getBoolean("enable");

		if (enable) {
			int score = ps.getInt("score");
			// Negative stored scores are clamped, for example -5 becomes 0.
			score = score < 0 ? 0 : score;

			if (passMode == MODE_PK) {
				LessonSession.settlePk(score, 0);
			}
			
			sendMessage(MSG_SCORE, score, null, 0);
		}
		return enable;
	}

	/**
	 * Leaves this screen first, then opens the normal or PK result fragment with the raw score.
	 */
	private void submitScore(int score) {
		goBack(false);

		new FragmentBuilder(this, passMode == MODE_NORMAL ? new PassedLessonFragment() : new LessonPkPassedFragment())
				.putString("missionId", controller.missId).putInt("total", score).start();
		
		// Only the analytics value is replaced: a negative score such as the -2 from onResume logs
		// the session average, while the fragment still receives -2.
		score = score < 0 ? controller.session.getAverageScore() : score;
		Analytics.onEvent("wys_pass_score", String.valueOf(score));
	}

	@Override
	public void setRecordingState(boolean wasOnView, int duration) {
		// The toast shows the duration text while recording; visibility is only changed when it
		// differs from the target.
		if (wasOnView) {
			toastText.setText(String.valueOf(duration));

			if (toastLayout.getVisibility() != View.VISIBLE) {
				toastLayout.setVisibility(View.VISIBLE);
			}
		} else {
			if (toastLayout.getVisibility() != View.GONE) {
				toastLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void setButtons(boolean showMain, boolean showRecord) {
		// Record panel is INVISIBLE rather than GONE, keeping its space; the op and pause panels
		// are swapped so only one shows.
		recordLayout.setVisibility(showRecord ? View.VISIBLE : View.INVISIBLE);
		if (showMain) {
			ViewHelper.setVisibility(pauseLayout, View.INVISIBLE);
			ViewHelper.setVisibility(opLayout, View.VISIBLE);
		} else {
			ViewHelper.setVisibility(opLayout, View.INVISIBLE);
			ViewHelper.setVisibility(pauseLayout, View.VISIBLE);
		}
	}

	@Override
	public void setRetryVisible(boolean wasOnView) {
		// The rlSwitch panel and its two photos are set up only the first time it is shown; hiding
		// before that is a no-op.
		if (wasOnView) {
			if (switchLayout == null) {
				switchLayout = (RelativeLayout) ViewHelper.setVisibility(rootView, R.id.rlSwitch, View.VISIBLE);
				RecycleImageView image1 = (RecycleImageView) switchLayout.findViewById(R.id.ivPhotoL);// 左边头像
				RecycleImageView image2 = (RecycleImageView) switchLayout.findViewById(R.id.ivPhotoR);// 右边头像
				// PK mode shows the user and opponent photos; normal mode shows the two role
				// icons.
				if (passMode == MODE_PK) {
					image1.displayImage(UserSession.getUser().avatar, imageOptions);
					image2.displayImage(pkView.pkInfo.avatar, imageOptions);
				} else {
					image1.setImageResource(avatarResIds[0]);
					image2.setImageResource(avatarResIds[1]);
				}
			}
		} else {
			if (switchLayout == null)
				return;
		}

		switchLayout.setVisibility(wasOnView ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setCountdown(int tiametimes) {
		// Count is capped at the three dots. For example, 2 shows dots 0 and 1 and hides dot 2;
		// zero or a negative count hides all of them.
		if (tiametimes > dotViews.length) {
			tiametimes = dotViews.length;
		}

		int i = 0;
		for (; i < tiametimes; i++) {
			dotViews[i].setVisibility(View.VISIBLE);
		}

		for (; i < dotViews.length; i++) {
			dotViews[i].setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void setProgressVisible(boolean bExit) {
		// bExit true hides the continue and again buttons inside the pause panel.
		int visibility = bExit ? View.INVISIBLE : View.VISIBLE;
		ViewHelper.setVisibility(pauseLayout, R.id.btnContinue, visibility);
		ViewHelper.setVisibility(pauseLayout, R.id.ivAgain, visibility);
	}

	public void readArguments() {
		Bundle args = getArguments();
		// Without arguments the fragment stays in normal mode with no mission loaded and no
		// controller.
		if (args == null) {
			return;
		}

		missionId = args.getString("missionId");
		passMode = args.getInt(PASS_MODE_KEY);
		View rlBottom = findView(R.id.rlBottom);

		// PK setup hides the sentence area and shows the divider; loadMission is deferred until
		// MSG_LOADED arrives.
		if (passMode == MODE_PK) {
			pkLayout = (RelativeLayout) findView(R.id.mRllayout);
			sentLayout = (RelativeLayout) findView(R.id.mRlSent);
			divider = findView(R.id.mView);
			
			sentLayout.setVisibility(View.GONE);
			divider.setVisibility(View.VISIBLE);
			
			pkView = new PkReadyView(this,pkLayout);
		} else { // onlyh NORMAL
			passMode = MODE_NORMAL;
			opLayout = (RelativeLayout) ViewHelper.setVisibility(rlBottom, R.id.mRlOp, View.VISIBLE);
			pauseLayout = (RelativeLayout) ViewHelper.setVisibility(rlBottom, R.id.mRlPause, View.VISIBLE);
			// Normal mode finds its record panel inside the op panel, whereas PK mode finds it in
			// rlBottom on MSG_LOADED.
			recordLayout = (RelativeLayout) ViewHelper.setVisibility(opLayout, R.id.rlRecord, View.VISIBLE);

			// This local is separate from the switchLayout field, which setRetryVisible fills from
			// rlSwitch.
			View switchLayout = ViewHelper.setVisibility(rootView, R.id.mRlPhoto, View.VISIBLE);
			sysAvatar = (ImageView) switchLayout.findViewById(R.id.ivSys);            // 左
			userAvatar = (RecycleImageView) switchLayout.findViewById(R.id.ivUser);   // 右
			loadMission();
		}
	}

	@Override
	public void onClick(View v) {
		// Taps that come too quickly after the previous one are dropped before any action runs.
		if (clickGuard.isFastClick()) {
			return;
		}

		switch (v.getId()) {
		case R.id.left:
		case R.id.btnExit: {
			goBack(false);
		}
			break;

		case R.id.btnPause: {
			controller.cancel();
		}
			break;

		case R.id.ivAgain: {
			controller.restart(true);
		}
			break;

		case R.id.btnContinue: {
			controller.advance();
		}
			break;

		case R.id.rlRecord: {
			controller.stop();
		}
			break;

		case R.id.mIvPkPhoto:
		case R.id.mTvPKName:
				Analytics.onEvent("tj_pk_wait", "点击PK对手头像&用户名");
			break;


		case R.id.mBtnCancel: {
			Analytics.onEvent("tj_pk_wait", "取消");
			goBack(false);
		}
			break;

		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view is kept across view recreation, so inflation, view lookups and argument
		// parsing happen once per instance.
		if (rootView == null) {
			Analytics.onEvent("tj_pk_wait", "进入");
			rootView = inflater.inflate(R.layout.frag_lesson_passing, null);
			setPageName("闯关页面");

			toastLayout = (RelativeLayout) findView(R.id.rlToastTimer);
			toastText = (TextView) toastLayout.findViewById(R.id.mTvTost);

			LinearLayout llDots = (LinearLayout) findView(R.id.llDots);
			dotViews[0] = (ImageView) llDots.findViewById(R.id.ivDot1);
			dotViews[1] = (ImageView) llDots.findViewById(R.id.ivDot2);
			dotViews[2] = (ImageView) llDots.findViewById(R.id.ivDot3);

			ListenReceiver.sendState(getActivity(), 0);	
			// The same placeholder drawable is used in all three image slots of the avatar
			// options.
			imageOptions = ImageOptions.create(R.drawable.bg_nologin_person,R.drawable.bg_nologin_person,R.drawable.bg_nologin_person,300);
			
			/* 解析传入的参数 */
			readArguments();
		}
		return rootView;
	}
	
	@Override
	public void onDestroy() {
		if(soundPlayer!=null){
			AudioPlayer.stopPlayback(true);
			soundPlayer=null;
		}
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		// Releases the controller whenever the view is torn down, even if the fragment itself
		// lives on.
		if (controller != null) {
			controller.finish();
		}
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();

		// A fragment being removed skips the pause handling; the controller is released in
		// onDestroyView instead.
		if (isRemoving()) {
			return;
		}

		if (controller != null) {
			if (passMode == MODE_PK) {
				// Leaving a running PK match records a settle call with -1 before cancelling the
				// controller.
				LessonSession.settlePk(-1, 0);
			}

			controller.cancel();
		}

		if (passMode == MODE_PK) {
			pausedInPk = true;
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Coming back after a PK pause ends the match with score -2, with no music pause.
		if (passMode == MODE_PK && pausedInPk) {
			if (controller != null) {
				submitScore(-2);
				return;
			}
		}

		pauseMusic();
	}

	@Override
	public void setIconState(boolean userAudio) {
		if (passMode == MODE_PK) {
			// The fade animations are built lazily on first use and then reused for both avatars.
			if (fadeOutAnim ==null || fadeInAnim == null ) {
				  initAnimations();
			}
			if (userAudio) { // 用户音频区域发亮
				pkView.pkPhotoing.startAnimation(fadeOutAnim);
				pkView.myPhotoing.startAnimation(fadeInAnim);
			} else {
				pkView.pkPhotoing.startAnimation(fadeInAnim);
				pkView.myPhotoing.startAnimation(fadeOutAnim);
			}
		} else {
			if (userAudio) {
				// Normal mode animates width from one avatar to the other over the given duration,
				// with the highlighted side chosen by userAudio.
				avatarSwitcher.bind(sysAvatar, userAvatar).animate(100);
			} else {
				avatarSwitcher.bind(userAvatar, sysAvatar).animate(100);
			}
		}
	}

	private void pauseMusic() {  
		// Broadcasts the music service pause command so other audio players stop during the
		// lesson.
		Intent intent = new Intent();  
		intent.setAction("com.android.music.musicservicecommand.pause");  
		intent.putExtra("command", "pause");  
		getActivity().sendBroadcast(intent);  
	}  
	
	PkReadyView pkView; // PK模式下，pk场景相关信息 
	AlphaAnimation fadeOutAnim ,fadeInAnim;
	
	public void initAnimations(){
		// Fades run between full and 0.3 alpha in 500 ms, once; fillAfter keeps the final alpha so
		// the dimmed avatar stays dim.
		fadeOutAnim = new AlphaAnimation(1.0f, 0.3f);
		fadeOutAnim.setRepeatCount(0);
		fadeOutAnim.setFillAfter(true);
		fadeOutAnim.setDuration(500);
		
		fadeInAnim= new AlphaAnimation(0.3f,1.0f);
		fadeInAnim.setRepeatCount(0);
		fadeInAnim.setFillAfter(true);
		fadeInAnim.setDuration(500);
	} 

}
