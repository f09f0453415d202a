/*
 * Runs a speaking-practice screen for one lesson mission: a list of sentences in which a single
 * shared SpeechItemView is moved into whichever row is selected, where the user plays, records and
 * gets scored. Each recorded row is tracked until every row is done, which unlocks the confirm or
 * mission button depending on the mission type. A score starts the nested CoinFlyAnimator, whose
 * animation ends are routed back through handleMessage as ID_COIN_FLY_END until the last stage
 * refreshes the gold progress bar. A play-all mode walks the rows in order, driven by the speech
 * item's loop callbacks, and an easy/hard switch slides an icon and changes the adapter type.
 * onCreateView builds everything once, calling initViews before initMission because the latter
 * uses the views and the speech item the former creates.
 */
package app.lesson.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.lesson.MissionBean;
import com.telnevia.talk.core.AppCore;
import com.telnevia.talk.core.LessonSession;
import com.telnevia.talk.listen.ListenReceiver;
import com.telnevia.talk.view.SpeechItemView;
import com.telnevia.talk.view.WordPopup;
import com.telnevia.talk.view.customtextview.KeyWordTextView;
import com.telnevia.talk.view.customtextview.TipPopupView;

import app.frame.Analytics;
import app.frame.AudioRecorder;
import app.frame.BaseFragment;
import app.frame.ClickGuard;
import app.frame.ViewHelper;
import app.lesson.exercise.SentenceExeAdapter;
import app.ui.home.TitleBarFragment;
import app.db.special.SentenceTable;
import app.agreement.AudioPlayer;
import app.storage2.UserPrefs;

import java.io.Closeable;
import java.util.HashSet;

public class LessonSpeakFragment extends TitleBarFragment implements AdapterView.OnItemClickListener, View.OnTouchListener, KeyWordTextView.WordClickListener {
	public static final int MISSION_REQUEST_EXIT = 2200;
	private static final int MODE_NORMAL = 0; // 普通模式
	private static final int MODE_PLAYING = 1; // 播放整个关卡
	private static final int MODE_STOPPED = 2; // 停止播放整个关卡
	private static final int ID_CHECK_HARD = 301;
	private static final int ID_CHECK_EASY = 302;
	private static final int ID_NEXT_MISSION = 2201;
	public static final int ID_SHOW_PROGRESS = 2202;
	private static final int ID_MEASURE_CHECK = 2203;
	public static final int ID_COIN_FLY_END = 2204;
	public static final int ID_HELP_POS = 2205;

	private LessonSession missionManager;
	private MissionBean mission;
	private String missionId;
	private LinearLayout hardLayout;
	private SentenceExeAdapter missionAdapter;
	private ListView missionListView;
	private ProgressBar progressBar;
	private RelativeLayout coinBarLayout;
	private TextView totalText, countText, checkEasyText, checkHardText;
	private ImageView endCoinIcon, hardIcon;
	private TextView confirmButton;
	private TextView missionButton;
	private TextView animCoinText;
	private int totalProgress, currentProgress;
	/**
	 * Created with the fragment, but it has no context or views until initViews calls bindViews.
	 */
	private CoinFlyAnimator coinAnimator = new CoinFlyAnimator();
	private int missionType; // 闯关类型

	/**
	 * Index of the row the play-all sequence is on; only meaningful while playState is
	 * MODE_PLAYING.
	 */
	private int playIndex = 0; // 播放到第几个
	private int playState = MODE_NORMAL; // 播放状态
	private SpeechItemView speechItem = null;
	/**
	 * The speech item currently playing under play-all, with the loop callback attached; null
	 * whenever no sequence is running.
	 */
	private SpeechItemView currentSpeakView;
	private ClickGuard clickGuard = new ClickGuard();
	/**
	 * Horizontal pixel distance the hard/easy icon slides, measured once by the ID_MEASURE_CHECK
	 * message.
	 */
	private int checkOffset = 0;
	private boolean hardMode = false;
	/**
	 * Positions of rows that have finished a recording; a set, so recording the same row twice
	 * counts once toward unlocking the buttons.
	 */
	private HashSet<Integer> correctIndexes = new HashSet<Integer>(8);
	private TipPopupView helpTipView;
	private WordPopup wordCard;
	private View rightView;
	private SpeechItemView.LoopCallback speakLoopListener;

	/**
	 * While no help tip exists, starts playback of the shared speech item 50 ms later; when a tip
	 * is present it does nothing, and the mBtnDismiss click calls this again after the dialog
	 * closes.
	 */
	private void scheduleHelpTip() {
		if (helpTipView != null) {
			return;
		}

		countText.postDelayed(new Runnable() {
			@Override
			public void run() {
				speechItem.togglePlay();
			}
		}, 50);
	}

	/**
	 * Detaches the tip view from whatever parent holds it and clears the speech item's reference,
	 * so later calls are no-ops until a new tip is built.
	 */
	private void removeHelpTip() {
		if (helpTipView != null) {
			ViewGroup parent = (ViewGroup) helpTipView.getParent();
			if (parent != null) {
				parent.removeView(helpTipView);
			}
			speechItem.setHelpTips(null);
			helpTipView = null;
		}
	}

	/**
	 * Stops the speech item, takes its answer view out of the previously selected row and puts it
	 * into the new one, then scrolls there. The tip is handed to the speech item and then removed,
	 * so any help tip disappears after the first real selection. Playback is posted rather than
	 * started directly so it runs after the list has laid out the newly attached view. If the new
	 * row has no holder (not on screen), only the selected position changes.
	 */
	private void selectItem(int position) {
		speechItem.stopOrDefer(0, -1);

		SentenceExeAdapter.ViewHolder2 old = missionAdapter.getHolder(missionAdapter.getSelectedPosition());
		if (old != null) {
			old.setAnswerView(null, false);
		}

		missionAdapter.setSelectedPosition(position);
		SentenceExeAdapter.ViewHolder2 holder = missionAdapter.getHolder(position);
		if (holder != null) {
			holder.setAnswerView(speechItem, true);
			speechItem.setHolders(holder);
			scrollToPosition(position);
			speechItem.setHelpTips(helpTipView);
			removeHelpTip();
			rootView.post(new Runnable() {
				@Override
				public void run() {
					speechItem.togglePlay();
				}
			});
		}
	}

	/**
	 * Builds the first-run help tip only when the saved help index is below 1, and saves 1
	 * immediately so it appears once. The tip starts invisible and is shown 300 ms later, only if
	 * row 0 already has a holder. setHelpTips runs in either case, so the speech item gets null
	 * when no tip was made.
	 */
	private void addHelpTip(RelativeLayout rlLayout) {
		int c = SpeechItemView.getSavedHelpIdx();
		if (c < 1) {
			SpeechItemView.saveHelpAndTest(1);
			// 显示帮助
			helpTipView = new TipPopupView(getActivity());
			helpTipView.setVisibility(View.INVISIBLE);
			helpTipView.setHelpIdx(c);
			rlLayout.addView(helpTipView);
			rlLayout.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (missionAdapter.getHolder(0) != null) {
						speechItem.showHelpTip(-1);
					}
				}
			}, 300);
		}
		speechItem.setHelpTips(helpTipView);
	}

	// 一键播放
	private void setPlayState(int state) {
		// Repeating the current state does nothing. MODE_NORMAL resets playIndex and then, like
		// MODE_STOPPED, falls through to stop the running speech item; MODE_PLAYING returns early
		// after starting playback; any other value is ignored.
		if (state == playState) {
			return;
		}
		playState = state;
		if (playState == MODE_NORMAL) {
			playIndex = 0;
		} else if (playState == MODE_PLAYING) {
			// Play-all resumes from the selected row unless that row is the last one or beyond, in
			// which case it restarts at 0. With 5 sentences and row 2 selected it starts at 2;
			// with row 4 selected, 4 >= 4 so it starts at 0.
			if (missionManager.getSentenceCount() > 0) {
				int currentIndex = missionAdapter.getSelectedPosition();
				if (missionManager.getSentenceCount() - 1 <= currentIndex) {
					currentIndex = 0;
				}
				playIndex = currentIndex;
				playFrom(currentIndex);
			}
			return;
		} else if (playState != MODE_STOPPED) {
			return;
		}
		if (currentSpeakView != null) {
			// The loop callback is cleared before toggling, so stopping here does not report back
			// into onLoopCancel and re-enter this method.
			currentSpeakView.setLoopCB(null);
			currentSpeakView.togglePlay();
			currentSpeakView = null;
		}
	}

	private void initViews() {
		missionListView = (ListView) findView(R.id.mLvExe);
		totalText = (TextView) findView(R.id.tv_total);
		confirmButton = (TextView) findView(R.id.mTvConfirm);
		missionButton = (TextView) findView(R.id.mTvMission);
		endCoinIcon = (ImageView) findView(R.id.mIvEndCoin);
		animCoinText = (TextView) findView(R.id.mTvAnimCoin);
		progressBar = (ProgressBar) findView(R.id.mPbCoin);
		coinBarLayout = (RelativeLayout) findView(R.id.mRlCoin);
		rightView = findView(R.id.right);
		checkEasyText = (TextView) findView(R.id.mTvCheckEasy);
		checkHardText = (TextView) findView(R.id.mTvCheckHard);
		hardIcon = (ImageView) findView(R.id.mIvHard);
		coinAnimator.bindViews(this, animCoinText, endCoinIcon);
		missionListView.setOnItemClickListener(this);
		missionListView.setOnTouchListener(this);
		// One speech item is created for the whole list; its overrides connect scoring to the coin
		// animation and recordings to the unlock check.
		speechItem = new SpeechItemView(this) {
			@Override
			protected void showScoreHint(int score, View parent) {
				coinAnimator.playCoinAnimation(parent, score);
			}

			@Override
			protected void onRecordStop(int pos) {
				log("onRecordStop >>> " + pos);
				// With 5 rows: if 4 positions are stored and a new position arrives, the size goes
				// from 4 to 5 and num + 1 equals the count, so the button unlocks exactly once. A
				// repeated position leaves the size unchanged, and once all rows are stored the
				// early return skips further work.
				int num = correctIndexes.size();
				if (num == missionAdapter.getCount()) {
					return;
				}
				correctIndexes.add(pos);
				if (num < correctIndexes.size() && num + 1 == missionAdapter.getCount()) { // 功能开放条件：完成所有句子会话
					if (missionType == 1) {
						confirmButton.setSelected(true);
					} else if (missionType == 2) {
						missionButton.setSelected(true);
					}
				}
			}

			@Override
			protected void onRecordFail() {
				sendMessage(2702, 0, null);
			}
		};
		// Hides the label of the side being left when the icon starts sliding and shows the label
		// of the chosen side when it stops.
		animListener = new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				if (hardMode) {
					checkHardText.setVisibility(View.VISIBLE);
				} else {
					checkEasyText.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
				if (hardMode) {
					checkEasyText.setVisibility(View.GONE);
				} else {
					checkHardText.setVisibility(View.GONE);
				}
			}
		};
		// Drives play-all: a cancel ends the sequence as MODE_STOPPED, and onLoopError advances to
		// the next row. Both post their work to the root view so the state change happens after
		// the speech item's own callback returns.
		speakLoopListener = new SpeechItemView.LoopCallback() {
			@Override
			public void onLoopCancel(SpeechItemView view) {
				currentSpeakView = null;
				rootView.post(new Runnable() {
					@Override
					public void run() {
						log("录音播放一遍  被中断停止>>>> ");
						setPlayState(MODE_STOPPED);
					}
				});
			}

			@Override
			public void onLoopError(SpeechItemView view) {
				currentSpeakView = null;
				rootView.post(new Runnable() {
					@Override
					public void run() {
						if (playState != MODE_PLAYING) {
							return;
						}
						// With 3 sentences, playIndex moves 0, 1, 2; reaching 3 returns to
						// MODE_NORMAL, which also resets playIndex to 0.
						++playIndex;
						if (playIndex >= missionManager.getSentenceCount()) {
							log("录音播放一遍  播完停止>>>> ");
							setPlayState(MODE_NORMAL);
						} else {
							log("播放第" + playIndex + "段录音  >>>> ");
							playFrom(playIndex);
						}
					}
				});
			}
		};
		// The hard-mode hint layout is wired up only until the user has switched difficulty once,
		// which stores enterHard.
		if (!UserPrefs.UserPrefsValues.getBoolean("speak", "enterHard")) {
			hardLayout = (LinearLayout) findView(R.id.mLlHard);
			speechItem.setHideHard(hardLayout);
		}
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		speechItem.setLayoutParams(params);
		// The root view is cast to RelativeLayout, so the inflated layout's root must be one for
		// the tip to be added.
		addHelpTip((RelativeLayout) rootView);
		ListenReceiver.sendState(getActivity(), 0);
	}

	private void scrollToPosition(int position) {
		missionListView.setSelectionFromTop(position, 200);
	}

	/**
	 * Three-stage animation for a score: a coin flies from the scored view to the end icon, the
	 * end icon scales, then the gold text rises. Every stage ends in onAnimationEnd, which posts
	 * ID_COIN_FLY_END so the host can call handleAnimationEnd on its own thread.
	 */
	public static class CoinFlyAnimator implements Animation.AnimationListener {
		private BaseFragment hostFragment;
		private Context context;
		private TextView goldText;
		private ImageView endIcon;
		private ImageView coinImage;
		private ViewGroup coinContainer;
		private Animation scaleAnimation;
		private Animation translateAnimation;
		private AnimationSet animSet;

		/**
		 * Builds the animations, coin image and overlay only the first time a context is
		 * available; later calls reuse them.
		 */
		private void ensureViews() {
			if (coinImage == null && context != null) {
				scaleAnimation = AnimationUtils.loadAnimation(context, R.anim.alpha_scale);
				translateAnimation = AnimationUtils.loadAnimation(context, R.anim.alpha_translate);
				scaleAnimation.setAnimationListener(this);
				translateAnimation.setAnimationListener(this);

				coinImage = new ImageView(context);
				coinImage.setImageResource(R.drawable.icon_coin);

				coinContainer = new LinearLayout(context);
				coinContainer.setLayoutParams(
						new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
				// The overlay fills its parent with a transparent background and is used only as a
				// layer that positions the flying coin.
				coinContainer.setId(Integer.MAX_VALUE);
				coinContainer.setBackgroundResource(android.R.color.transparent);
			}
		}

		private void cancelAnimations() {
			if (scaleAnimation != null) {
				scaleAnimation.cancel();
			}
			if (translateAnimation != null) {
				translateAnimation.cancel();
			}
			if (animSet != null) {
				animSet.cancel();
			}
		}

		/**
		 * Takes both views' window positions and splits the flight into a linear horizontal move
		 * and an accelerating vertical one, combined with AnimationSet(false) so each keeps its
		 * own interpolator and the path curves. For example, a start at (100, 900) and an end icon
		 * at (600, 100) give delX 500 and delY -800 over 800 ms.
		 */
		private void buildFlyAnimation(View souce, View target) {
			// 起始坐标
			int[] start = new int[2];
			souce.getLocationInWindow(start);

			// 目标
			int[] end = new int[2];
			target.getLocationInWindow(end);
			int delX = end[0] - start[0];
			int delY = end[1] - start[1];

			placeCoinLayer(start);

			Animation translateAnimation2 = new TranslateAnimation(0, delX, 0, 0);
			translateAnimation2.setInterpolator(new LinearInterpolator());
			translateAnimation2.setRepeatCount(0);
			translateAnimation2.setFillAfter(true);

			Animation translateAnimation3 = new TranslateAnimation(0, 0, 0, delY);
			translateAnimation3.setInterpolator(new AccelerateInterpolator());
			translateAnimation3.setRepeatCount(0);
			translateAnimation2.setFillAfter(true);
			animSet = new AnimationSet(false);
			animSet.setFillAfter(false);
			animSet.addAnimation(translateAnimation3);
			animSet.addAnimation(translateAnimation2);
			animSet.setDuration(800);
			animSet.setAnimationListener(this);
		}

		/**
		 * Converts a window position into margins relative to the host root view, since the
		 * overlay is attached there. A coin starting at window (300, 800) under a root at (0, 75)
		 * gets margins (300, 725). The start array is overwritten with the root's location along
		 * the way. A null start detaches the coin and the overlay instead.
		 */
		private void placeCoinLayer(int[] start) {
			if (coinContainer == null || context == null) {
				return;
			}
			ViewGroup baseRootView = (ViewGroup) hostFragment.rootView;
			if (start != null) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.leftMargin = start[0];
				params.topMargin = start[1];

				baseRootView.getLocationInWindow(start);
				params.leftMargin = params.leftMargin - start[0];
				params.topMargin = params.topMargin - start[1];

				ViewHelper.attachView(coinImage, coinContainer, params);

				coinImage.setVisibility(View.VISIBLE);
				ViewHelper.attachView(coinContainer, baseRootView, null);
			} else {
				ViewHelper.attachView(coinImage, null, null);
				coinImage.setVisibility(View.GONE);
				ViewHelper.attachView(coinContainer, null, null);
			}
		}

		/**
		 * @return 所有动画执行完毕返回true
		 */
		public boolean handleAnimationEnd(Animation animation) {
			// Advances the chain by identity: the flight's end hides the coin layer and scales the
			// end icon, the scale's end hides the icon and moves the gold text, and only the
			// text's end returns true. Any other animation returns false.
			if (animation == animSet) {
				placeCoinLayer(null);
				endIcon.startAnimation(scaleAnimation);
			} else if (animation == scaleAnimation) {
				endIcon.setVisibility(View.GONE);
				goldText.startAnimation(translateAnimation);
			} else if (animation == translateAnimation) {
				goldText.setVisibility(View.GONE);
				return true;
			}
			return false;
		}

		public void bindViews(BaseFragment httpFragment, TextView textView, ImageView imageView) {
			// The context comes from the fragment's activity at bind time, so binding must happen
			// while the fragment is attached.
			context = httpFragment.getActivity();
			this.goldText = textView;
			this.endIcon = imageView;
			this.hostFragment = httpFragment;
		}

		/**
		 * Sets the "+score" text first so it is ready when the last stage shows it; the flight
		 * starts only if ensureViews produced a coin.
		 */
		public void playCoinAnimation(View sourceView, int score) {
			ensureViews();
			goldText.setText("+" + score);
			buildFlyAnimation(sourceView, endIcon);

			if (coinImage != null) {
				coinImage.startAnimation(animSet);
			}
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			hostFragment.sendMessage(ID_COIN_FLY_END, 0, animation, 0);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
			if (animation == animSet) {
				coinImage.setVisibility(View.VISIBLE);
			} else if (animation == scaleAnimation) {
				endIcon.setVisibility(View.VISIBLE);
			} else if (animation == translateAnimation) {
				goldText.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Stops early when there are no arguments, leaving the adapter unset, and hands control back
	 * when the session still needs to load the mission. Otherwise it points the session at
	 * exercise mode from row 0, sets the recording directory for this lesson and mission, and
	 * attaches the adapter.
	 */
	public void initMission() {
		// 测量check按钮移动的距离
		sendMessage(ID_MEASURE_CHECK, 0, null, 0);

		Bundle arguments = getArguments();
		if (arguments == null) {
			return;
		}
		missionId = arguments.getString("missionId");
		missionType = arguments.getInt("type");
		if (LessonSession.needsMissionLoad(missionId)) {
			goBack(false);
			return;
		}
		missionManager = LessonSession.getInstance();
		missionManager.setSessionType("exe");
		missionManager.setCurrentIndex(0);

		log("mMissionId >>> " + missionId);

		mission = missionManager.getMission();
		// The direct-mission button stays visible only when the mission carries exam info other
		// than an empty string or "[]".
		if (mission == null || TextUtils.isEmpty(mission.examInfo) || "[]".equals(mission.examInfo)) {
			missionButton.setVisibility(View.GONE);
		} else {
			missionButton.setVisibility(View.VISIBLE);
		}

		// 统计
		Analytics.onEvent("speak", mission.lessonId + "_" + missionId);

		AudioRecorder.getInstance().setRecordDir(AppCore.getLessonDir(missionManager.getLessonId(), missionManager.getMissionId()).getAbsolutePath());
		missionAdapter = new SentenceExeAdapter(getActivity(), this) {
			@Override
			protected void onItemAction(int score, View view) {
				coinAnimator.playCoinAnimation(view, score);
			}
		};
		missionAdapter.setLessonView(speechItem);
		missionListView.setAdapter(missionAdapter);
		// Each sentence contributes 5 times 2 to the maximum, so 6 sentences give a bar maximum of
		// 60.
		totalProgress = missionAdapter.getCount() * 5 * 2;
		progressBar.setMax(totalProgress);
		totalText.setText("/" + totalProgress);
		// countText is first looked up here, so refreshProgress and scheduleHelpTip run only after
		// this assignment.
		countText = (TextView) findView(R.id.tv_count);
		// 刷新进度条
		refreshProgress();

		scheduleHelpTip();
	}

	/**
	 * 刷新进度条
	 *
	 */
	public void refreshProgress() {
		// 获取当前关卡的所有句子的金币总和
		currentProgress = SentenceTable.goldSum(mission.missionId);
		// Progress is the stored gold sum for every sentence of the mission, so it reflects saved
		// scores rather than this session's counter; ID_SHOW_PROGRESS then moves the coin marker.
		progressBar.setProgress(currentProgress);
		countText.setText(currentProgress + "");
		sendMessage(ID_SHOW_PROGRESS, 0, null, 0);
	}

	Animation.AnimationListener animListener;

	@Override
	public void handleMessage(int what, int arg1, Object object) {
		switch (what) {
		case ID_MEASURE_CHECK: {
			int[] location = new int[2];
			int[] location2 = new int[2];
			checkEasyText.getLocationInWindow(location);
			checkHardText.getLocationInWindow(location2);
			// The slide distance is the gap between the two labels minus 3 px; labels at x 100 and
			// x 220 give 117.
			checkOffset = location2[0] - location[0] - 3;
			log("check按钮移动的距离 >>> " + checkOffset);
		}
			break;
		case ID_SHOW_PROGRESS: {
			int barWidth = progressBar.getMeasuredWidth();
			int curLeft = 0;
			if (totalProgress > 0) {
				// The marker's left margin is the bar width times the filled fraction; a 600 px
				// bar at 15 of 60 gives 150. A zero total keeps it at 0 instead of dividing by
				// zero.
				curLeft = barWidth * currentProgress / totalProgress;
			}
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) coinBarLayout.getLayoutParams();
			params.leftMargin = curLeft;
			coinBarLayout.setLayoutParams(params);
		}
			break;
		case ID_NEXT_MISSION:
			// Opens the pass screen with the same arguments only when the result in arg1 counts as
			// granted; otherwise nothing happens.
			if (RecordPermFragment.isGranted(arg1)) {
				Fragment frag = new PassFragment();
				frag.setArguments(getArguments());
				goBack(false);
				startFragment(frag, 2);
				break;
			}
			break;
		case ID_COIN_FLY_END:
			// 当终点图标缩放和数字向上移动都完毕后刷新进度条
			if (coinAnimator.handleAnimationEnd((Animation) object)) {
				refreshProgress();
			}
			break;
		// Selects the row given in arg1; onItemClick passes this ID and the position to
		// stopOrDefer.
		case ID_HELP_POS:
			selectItem(arg1);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks too close together are dropped before any handling.
		if (clickGuard.isFastClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.left:
			setPlayState(MODE_NORMAL);
			goBack(true);
			break;
		case R.id.mTvConfirm:
			Analytics.onEvent("lesson_speak", "闯关");
			confirmButton.setSelected(true);
			sendMessage(2701, ID_NEXT_MISSION, null);
			break;
		case R.id.mTvMission:
			Analytics.onEvent("lesson_speak", "直接冲关");
			goBack(true);
			new BaseFragment.FragmentBuilder(this, new RedOffFragment()).putString("missionId", missionId).start();
			break;
		case R.id.mRlCheck:
			Analytics.onEvent("lesson_speak", "切换难度");
			// Flipping difficulty also retires the hard-mode hint for good, stops play-all and the
			// speech item, and releases the recorder so the next recording starts fresh.
			hardMode = !hardMode; // 切换 易难
			animateCheckSwitch(250);
			if (hardLayout != null) {
				hardLayout.setVisibility(View.GONE);
				speechItem.setHideHard(null);
				UserPrefs.UserPrefsValues.putBoolean("speak", "enterHard", true);
			}
			setPlayState(MODE_NORMAL);
			if (speechItem != null) {
				speechItem.stopAndReset();
			}
			AudioPlayer.setEnabled(true);
			AudioRecorder.release();
			break;
		case R.id.mBtnDismiss:
			dismissDialog(ID_CHECK_HARD);
			scheduleHelpTip();
			break;
		default:
			super.onClick(v);
		}
	}

	/**
	 * The icon slides from 0 to checkOffset for hard and back for easy; fill-after keeps it where
	 * it stopped. The adapter type follows: 2 for hard, 1 for easy.
	 */
	private void animateCheckSwitch(long duration) {
		if (hardMode) {
			TranslateAnimation mAnimation = new TranslateAnimation(0, checkOffset, 0, 0);
			mAnimation.setFillAfter(true);
			mAnimation.setDuration(duration);
			mAnimation.setAnimationListener(animListener);
			hardIcon.startAnimation(mAnimation);
			missionAdapter.setType(2);
		} else {
			TranslateAnimation mAnimation = new TranslateAnimation(checkOffset, 0, 0, 0);
			mAnimation.setFillAfter(true);
			mAnimation.setDuration(duration);
			mAnimation.setAnimationListener(animListener);
			hardIcon.startAnimation(mAnimation);
			missionAdapter.setType(1);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated and initialised only once; later calls return the same root view.
		if (rootView == null) {
			Analytics.onEvent("lesson_speak", "进入");
			// 指定布局
			rootView = inflater.inflate(R.layout.frag_lesson_speak, null);
			setPageName("练习页面");
			initViews();
			initMission();
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		// Releases the audio player, recorder, word popup and speech session when the fragment is
		// destroyed.
		AudioPlayer.setEnabled(true);
		AudioRecorder.release();
		if (wordCard != null) {
			wordCard.release();
			wordCard = null;
		}

		if (speechItem != null) {
			speechItem.releaseSession();
		}
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		log("点击Item" + position);
		// Tapping the already selected row is ignored. Otherwise play-all stops, and the row is
		// selected now only when stopOrDefer returns true.
		if (position == missionAdapter.getSelectedPosition()) {
			return;
		}
		setPlayState(MODE_NORMAL); // 停止播放

		if (speechItem.stopOrDefer(ID_HELP_POS, position)) {
			selectItem(position);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Leaving the screen ends play-all, resets the speech item, cancels any coin animation and
		// cancels recording rather than releasing it.
		setPlayState(MODE_NORMAL);
		if (speechItem != null) {
			speechItem.stopAndReset();
		}
		if (coinAnimator != null) {
			coinAnimator.cancelAnimations();
		}
		AudioPlayer.setEnabled(true);
		AudioRecorder.cancel();
	}

	@Override
	public void onResume() {
		super.onResume();
		// A zero-length slide puts the icon straight back on the side matching hardMode after the
		// screen returns.
		animateCheckSwitch(0);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Scrolling hides the help tip; returning false lets the list still handle the touch.
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if (helpTipView != null) {
				helpTipView.setVisibility(View.GONE);
			}
		}
		return false;
	}

	/**
	 * Resets the speech item, marks and scrolls to the row, then posts the start so the rebound
	 * row holds the speech item before the loop callback is attached and playback begins.
	 */
	private void playFrom(final int index) {
		speechItem.stopAndReset();
		missionAdapter.setSelectedPosition(index);
		missionAdapter.notifyDataSetChanged();
		scrollToPosition(index);

		rootView.post(new Runnable() {
			@Override
			public void run() {
				currentSpeakView = speechItem;
				currentSpeakView.setLoopCB(speakLoopListener);
				currentSpeakView.togglePlay();
			}
		});
	}

	@Override
	public void onWordClick(String word, String text, String tips, Closeable closeable) {
		// Looking up a word pauses play-all as MODE_STOPPED instead of resetting its position.
		if (playState == MODE_PLAYING) {
			setPlayState(MODE_STOPPED);
		}
		// The popup is created once per fragment, with its audio path set to this mission's
		// dictionary file.
		if (wordCard == null) {
			wordCard = new WordPopup(this, "lesson_speak");
			wordCard.setAudioPath(AppCore.getDictPath(mission.lessonId, mission.missionId, "dict.json"));
		}
		Analytics.onEvent("lesson_speak", "单词");
		wordCard.showWord((RelativeLayout) rootView, word, text, tips, closeable);
	}
}
