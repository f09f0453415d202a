/*
 * Builds and animates a ranking panel shown after a PK round: the player's avatar, name and score
 * beside the opponent they passed, with rank arrows, a spinning light and a coin prompt.
 * onResponse stores the RankResult and, when both sides are present, posts four delayed events to
 * the host fragment. show inflates, attaches, binds and fades in the panel, and the play methods
 * animate the views it found. The static helpers build view animations and start them at once only
 * when given a view, so a null view yields an animation to combine into a set.
 */
package app.lesson.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.acc.UserBean;
import com.telnevia.talk.bean.lesson.RankResult;
import com.telnevia.talk.bean.lesson.RankResult.LoserInfo;
import com.gardenor.afast.log.Logger;
import com.telnevia.talk.view.RecycleImageView;

import app.agreement.AudioPlayer;
import app.agreement.ImageOptions;
import app.agreement.PulseInterpolator;
import app.db.special.UserCache;
import app.net.response.ApiRequest.RequestCallback;
import app.net.response.BaseResponse;
import app.net.response.ResponseCodes;
import app.net.response.TimeUtil;
import com.telnevia.talk.core.LessonSession;
import com.telnevia.talk.core.LessonSession.PkInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import app.frame.BaseFragment;

public class PkRankPanel implements ResponseCodes, RequestCallback {

	private static final String TAG = "n";
	public static final int EVENT_PANEL_OPEN = 2010;
	/** 排行榜面板 */
	public static final int EVENT_PANEL_SHOW = 2016;
	/**
	 * These codes, with EVENT_PANEL_SHOW, are posted by onResponse to the host fragment at rising
	 * delays so the panel, names, scores and buttons are signalled in that order.
	 */
	public static final int EVENT_SCORE_SHOW = 2017;
	public static final int EVENT_BUTTON_SHOW = 2018;
	public static final int EVENT_NAME_SHOW = 2019;
	private View placeholderView;
	public RelativeLayout rankLayout;
	public RelativeLayout rankRightLayout, rankLeftLayout;
	// 闪电
	public ImageView lightImage;
	// 排行榜说明
	public ImageView descImage;
	// 排行榜大面板
	public ImageView barImage;
	public TextView myNameText;
	public TextView pkNameText;
	public TextView pkScoreText;
	public TextView myScoreText;
	public TextView arrowRightText;
	public TextView arrowLeftText;
	private RecycleImageView myPhoto;
	private RecycleImageView pkPhoto;
	public LinearLayout btnLayout;
	public LinearLayout addCoinLayout;
	private Button cancelButton;
	private PkInfo pkInfo;
	private View panelView;
	private UserBean user;
	private RankResult rankResult;
	/**
	 * The player's own value for this round: written to myScoreText and compared with the stored
	 * PK score to decide whether the add-coin prompt appears.
	 */
	private int currentRank;
	private ViewGroup parent;
	private DisplayImageOptions avatarOptions;
	private Context context;
	/**
	 * Screen density truncated to an int, so a density of 2.75 becomes 2 and playEntrance's
	 * 50-unit arrow offset becomes 100 pixels.
	 */
	private int density;
	private BaseFragment fragment;

	public PkRankPanel(Context context, BaseFragment fragment, int currentRank) {
		super();
		this.context = context;
		this.fragment = fragment;
		this.currentRank = currentRank;
		avatarOptions = ImageOptions.create(R.drawable.bg_nologin_person, R.drawable.bg_nologin_person, R.drawable.bg_nologin_person, 300);
		density = (int) this.context.getResources().getDisplayMetrics().density;
	}

	/**
	 * Scales from start to end on both axes about the view's center over 500 ms; with a null view
	 * it only builds the animation, as playEntrance does before adding it to descImage's set.
	 */
	public static ScaleAnimation scaleAnim(View v, float start, float end) {
		if (v != null) {
			v.setVisibility(View.VISIBLE);
		}
		int duration = 500;
		ScaleAnimation scale = new ScaleAnimation(start, end, start, end, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scale.setDuration(duration);
		scale.setRepeatCount(0);
		scale.setInterpolator(new PulseInterpolator());
		if (v != null) {
			v.startAnimation(scale);
		}
		return scale;
	}
	
	/**
	 * 渐显
	 * @param v 作用对象
	 * @return animation 动画效果对象
	 */
	public static AlphaAnimation fadeIn(View v) {
		return fadeAlpha(v, false, 0, 1);
	}
	
	/**
	 * 渐显
	 * @param v 作用对象
	 * @return animation 动画效果对象
	 */
	public static AlphaAnimation fadeInAlt(View v, float start, float end) {
		return fadeAlpha(v, false, 0, 1);
	}
	
	/**
	 * A non-null view is made visible first, since a fade on a hidden view would not be seen;
	 * isFillAfter keeps the final alpha after the 400 ms run instead of snapping back.
	 */
	public static AlphaAnimation fadeAlpha(View v, boolean isFillAfter, float start, float end) {
		if (v != null) {
			v.setVisibility(View.VISIBLE);
		}
		AlphaAnimation alpha = new AlphaAnimation(start, end);
		int duration = 400;
		alpha.setDuration(duration);
		alpha.setRepeatCount(0);
		alpha.setFillAfter(isFillAfter);
		if (v != null) {
			v.startAnimation(alpha);
		}
		return alpha;
	}
	
	/**
	 * 渐显 + 移动
	 * fadeIn & translate
	 * 
	 * @param v 动画作用对象
	 */
	public static void fadeMove(View v, AlphaAnimation alpha ,TranslateAnimation trans) {
		int duration = 400;
		// With the flag true the set's PulseInterpolator is shared by both children, and the set's
		// 400 ms duration is applied to each child, replacing any duration they were built with.
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.setDuration(duration);
		animationSet.setInterpolator(new PulseInterpolator());
				animationSet.addAnimation(alpha);
				animationSet.addAnimation(trans);
			v.startAnimation(animationSet);
	}
	
	/**
	 * 渐显 + 缩放 + 移动
	 * 
	 * @param v 动画作用对象
	 */
	public static void fadeScaleMove(View v,AlphaAnimation alpha,ScaleAnimation scaleAnim, TranslateAnimation trans,int duration) {
		
		// Unlike fadeMove, the caller chooses the duration and the set holds its final state
		// through setFillAfter.
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.setDuration(duration);
		animationSet.setFillAfter(true);
				animationSet.addAnimation(alpha);
				animationSet.addAnimation(scaleAnim);
				animationSet.addAnimation(trans);
			v.startAnimation(animationSet);
	} 

	/**
	 * 渐显 + 缩放
	 * 
	 * @param v 动画作用对象
	 */
	public static void fadeScale(View v,AlphaAnimation alpha,ScaleAnimation scaleAnim) {
		
		int duration = 400;
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.setDuration(duration);
		animationSet.setInterpolator(new PulseInterpolator());
			animationSet.addAnimation(alpha);
			animationSet.addAnimation(scaleAnim);
			v.startAnimation(animationSet);
	}
	
	public static void fadeSlide(View v,AlphaAnimation alpha,TranslateAnimation trans) {
		
		// A quicker 200 ms fade and slide that also holds its end state.
		int duration = 200;
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.setDuration(duration);
		animationSet.setFillAfter(true);
				animationSet.addAnimation(alpha);
				animationSet.addAnimation(trans);
				v.startAnimation(animationSet);
	}
	
	public static void scaleSlide(View v,ScaleAnimation scaleAnim, TranslateAnimation trans) {
		
		int duration = 400;
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.setDuration(duration);
		animationSet.setInterpolator(new PulseInterpolator());
				animationSet.addAnimation(scaleAnim);
				animationSet.addAnimation(trans);
			v.startAnimation(animationSet);
	} 

	public static void spin(View v) {
		// One full turn about the center every 15 seconds at constant speed, repeated without end;
		// it runs until clearAnimation, as stopAnimations does for lightImage.
		int duration = 15 * 1000;
		int repeatCount = Animation.INFINITE;
		RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(duration);
		rotate.setRepeatCount(repeatCount);
		rotate.setInterpolator(new LinearInterpolator());
		v.startAnimation(rotate);
	}
	
	/**
	 * Vertical slide through slideVertical, which also makes the view visible.
	 */
	public static TranslateAnimation slideY(View view, float start, float end) {

		return slideVertical(view, start, end, 200, false, 0);
	}

	public static TranslateAnimation slide(View view, float startX, float endX,
			float startY, float endY, long duration, boolean fillAfter, int repeatCount) {
		// Offsets are absolute pixels from the view's laid-out position, and the animation starts
		// at once only when a view is given.
		TranslateAnimation trans = new TranslateAnimation(startX, endX, startY, endY);
		trans.setDuration(duration);
		trans.setFillAfter(fillAfter);
		trans.setRepeatCount(repeatCount);
		if (view != null) {
			view.startAnimation(trans);
		}
		return trans;
	}
	
	public static TranslateAnimation slideVertical(View view, float startY, float endY,long duration,boolean fillAfter,int repeatCount) {
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
		return slide(view, 0, 0, startY, endY, 200, false, 0);
	}

	/**
	 * Stops the coin prompt's bounce and hides it while keeping its space, then relabels the
	 * cancel button; the null check covers calls before inflateViews.
	 */
	public void hideCoinLayout() {
		if (addCoinLayout == null) {
			return;
		} else {
			addCoinLayout.clearAnimation();
			addCoinLayout.setVisibility(View.INVISIBLE);
			cancelButton.setText("关闭");
		}
	}

	/**
	 * Returns true only when a visible panel was dismissed, so a caller can tell whether anything
	 * was closed.
	 */
	public boolean dismissIfShown() {
		if (rankLayout != null && rankLayout.getVisibility() == View.VISIBLE) {
			dismiss();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Hides the panel, removes it from the parent given to show, and drops the inflated view so
	 * the next show inflates a fresh copy.
	 */
	public void dismiss() {
		if (rankLayout != null) {
			rankLayout.setVisibility(View.GONE);
		}
		if (parent != null) {
			parent.removeView(rankLayout);
		}
		if (panelView != null) {
			panelView = null;
		}
	}

	/**
	 * Needs inflateViews first, since every view field is used here. The coin prompt shows only
	 * when currentRank exceeds the stored PK score: 85 against 80 shows it, 80 against 80 hides
	 * it. Opponent fields and arrows are filled only when onResponse has already stored the
	 * matching part of rankResult; otherwise they keep their layout defaults.
	 */
	public void bindData() {
		user = UserCache.UserSession.getUser();
		pkInfo = LessonSession.getInstance().loadPkInfo();
		if (currentRank > pkInfo.score) {
			addCoinLayout.setVisibility(View.VISIBLE);
		} else {
			addCoinLayout.setVisibility(View.GONE);
		}
		myPhoto.displayImage(user.avatar, avatarOptions);
		myNameText.setText(user.nickName);
		myScoreText.setText(currentRank + "");
		if (rankResult != null && rankResult.myRank != null) {
			arrowRightText.setText(rankResult.myRank.after + "");
		}
		if (rankResult != null && rankResult.loserInfo != null) {
			LoserInfo info = rankResult.loserInfo;
			pkPhoto.displayImage(info.avatar, avatarOptions);
			pkNameText.setText(info.nickName);
			pkScoreText.setText(info.score + "");
			arrowLeftText.setText(info.rank + "");
		}
	}

	/**
	 * Inflates a new layout on each call and looks up every view again, so references from an
	 * earlier show are replaced.
	 */
	public void inflateViews() {
		panelView = View.inflate(context, R.layout.frag_lesson_pk_success, null);
		myPhoto = (RecycleImageView) panelView.findViewById(R.id.mIvMyRankPhoto);
		pkPhoto = (RecycleImageView) panelView.findViewById(R.id.mIvPkRankPhoto);
		lightImage = (ImageView) panelView.findViewById(R.id.mIvRankLight);
		descImage = (ImageView) panelView.findViewById(R.id.mIvRankDesc);
		barImage = (ImageView) panelView.findViewById(R.id.mIvRankBar);
		myNameText = (TextView) panelView.findViewById(R.id.mTvMyRankName);
		pkNameText = (TextView) panelView.findViewById(R.id.mTvPKRankName);
		pkScoreText = (TextView) panelView.findViewById(R.id.mTvPKRankScore);
		myScoreText = (TextView) panelView.findViewById(R.id.mTvMyRankScore);
		arrowLeftText = (TextView) panelView.findViewById(R.id.mTvArrowLeft);
		arrowRightText = (TextView) panelView.findViewById(R.id.mTvArrowRight);
		rankLeftLayout = (RelativeLayout) panelView.findViewById(R.id.mRlRankLeft);
		rankRightLayout = (RelativeLayout) panelView.findViewById(R.id.mRlRankRight);
		rankLayout = (RelativeLayout) panelView.findViewById(R.id.mRlRank);
		btnLayout = (LinearLayout) panelView.findViewById(R.id.mLlBtn);
		addCoinLayout = (LinearLayout) panelView.findViewById(R.id.mLlRankAddCoin);
		cancelButton = (Button) panelView.findViewById(R.id.mBtnRankCancel);
	}

	/**
	 * Returns early until onResponse has stored a result; the opponent block is shifted up and the
	 * player's block down by the pk_passed_tranAnim dimension, each only when that side of the
	 * result exists.
	 */
	public void animateRankIn() {
		if (rankResult == null) {
			return;
		}
		float startY = context.getResources().getDimension(R.dimen.pk_passed_tranAnim);
		float endY = startY;
		long duration = 0L;
		if (rankResult.loserInfo != null) {
			rankLeftLayout.setVisibility(View.VISIBLE);
			slideVertical(rankLeftLayout, -startY, -endY, duration, true, 0);
		}
		if (rankResult.myRank != null) {
			slideVertical(rankRightLayout, startY, endY, duration, true, 0);
		}
	}
	/**
	 * The coin bounce and light spin never end on their own, so they are cleared here, and
	 * AudioPlayer is turned off.
	 */
	public void stopAnimations() {
		if (addCoinLayout != null) {
			addCoinLayout.clearAnimation();
		}
		if (lightImage != null) {
			lightImage.clearAnimation();
		}
		AudioPlayer.setEnabled(false);
	}

	/**
	 * Reads pkInfo, so bindData must run first. descImage shrinks from five times its size while
	 * fading in, barImage grows from nothing, and the coin prompt bounces when bindData showed it.
	 */
	public void playEntrance() {
		
		descImage.setVisibility(View.VISIBLE);
		AlphaAnimation alphaAnim = fadeIn(null);
		ScaleAnimation scaleAnim = scaleAnim(null, 5, 1);
		fadeScale(descImage,alphaAnim, scaleAnim);
		scaleAnim(barImage, 0, 1);
		if (currentRank > pkInfo.score) {
			TranslateAnimation trans = slideVertical(addCoinLayout, 10, 0, 300, false, Animation.INFINITE);
			trans.setRepeatMode(Animation.REVERSE);
			addCoinLayout.startAnimation(trans);
		}
		
		// With a density of 2 the offset is 100 pixels: the left arrow starts 100 above its place
		// and the right arrow 100 below, both sliding to rest.
		float offset = 50 * density;
		TranslateAnimation leftTrans = slideY(null, -offset, 0);
		TranslateAnimation rightTrans = slideY(null, offset, 0);
		arrowLeftText.setVisibility(View.VISIBLE);
		arrowRightText.setVisibility(View.VISIBLE);
		fadeMove(arrowLeftText,alphaAnim,leftTrans);
		fadeMove(arrowRightText,alphaAnim,rightTrans);
	}

	/**
	 * 
	 * @param parent Rank面板的父容器
	 */
	public void show(ViewGroup parent) {
		// Views must exist before bindData fills them, and the panel must be attached before the
		// fade is visible; parent is kept so dismiss can detach it.
		inflateViews();
		this.parent = parent;
		parent.addView(panelView);
		bindData();
		fadeIn(rankLayout);
	}

	@Override
	public boolean onResponse(String originData, BaseResponse response) {
		// Only this response code loads a result; TimeUtil.syncTime runs and true is returned for
		// every response.
		if (response.code == 3) {
			Logger.i(TAG, "开启上升排行榜页面  >>>");
			rankResult = response.getObject(RankResult.class, "res","rankResult");
			// Delays of 2000, 2150, 2650 and 2850 ms space the events 150, 500 and 200 ms apart;
			// nothing is posted unless both the player's rank and the opponent came back.
			if (rankResult != null && rankResult.myRank != null && rankResult.loserInfo != null) {
				fragment.sendMessage(EVENT_PANEL_SHOW, 0, null, 2000);
				fragment.sendMessage(EVENT_NAME_SHOW, 0, null, 2150);
				fragment.sendMessage(EVENT_SCORE_SHOW, 0, null, 2650);
				fragment.sendMessage(EVENT_BUTTON_SHOW, 0, null, 2850);
			}
			// 记录是否刷新
			pkInfo = LessonSession.getInstance().loadPkInfo();
			// The refresh flag is saved even when the result lacks one side.
			pkInfo.isRefresh = true;
			pkInfo.saveToPrefs();
		}
		TimeUtil.syncTime();
		return true;
	}

	/**
	 * The buttons show before the null check, so they appear even without a result. The dimension
	 * is used as a vertical distance: each present side slides back from its offset to rest, then
	 * the light fades in and starts its endless spin.
	 */
	public void playResult() {
		btnLayout.setVisibility(View.VISIBLE);
		float startX = context.getResources().getDimension(R.dimen.pk_passed_tranAnim);
		float endX = 0;
		if (rankResult == null) {
			return;
		}
		if (rankResult.loserInfo != null) {
			slideY(rankLeftLayout, -startX, endX);
		}
		if (rankResult.myRank != null) {
			slideY(rankRightLayout, startX, endX);
		}
		
		fadeIn(lightImage);
		spin(lightImage);
	}

	/**
	 * A failed rank request is ignored: no events are posted and the panel stays as it is.
	 */
	@Override
	public void onRequestError(int taskId, int msgId, String msg, Throwable error) {
	}
}
