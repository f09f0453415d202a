/*
 * Builds and binds the card views shown for a lesson's missions. BaseMissionItem inflates a layout
 * and fills the header and up to five rank slots, and MiniClassItem adds teacher details.
 * MissionItem keeps a two-bit state for which local resources exist and drives downloads through
 * its BarProgressTask base. It also animates the change from the start button to the action
 * buttons. Data flows from bindData into refreshLocalState and then setState; startDownload leads
 * through updateProgress to onComplete, which may chain a second download before playStartExit,
 * playEnterAnimation, fadeSlideIn and animateScores run in turn.
 */
package app.lesson.exercise;

import app.agreement.ImageOptions;
import app.db.special.SentenceTable;
import app.db.special.UserCache;
import app.resource.download.DownloadHelper;
import app.fragment.LessonConfig;
import app.view.RoundRectDrawable;

import app.frame.ActivityCallback;
import app.frame.Analytics;
import app.frame.BaseFragment;
import app.frame.JsonUtils;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.acc.UserExtra;
import com.telnevia.talk.bean.lesson.AudioClassInfoBean;
import com.telnevia.talk.bean.lesson.MissionBean;
import com.telnevia.talk.bean.lesson.MissionRankBean;
import com.telnevia.talk.bean.ranking.MissionRankRep;
import com.telnevia.talk.core.AppCore;
import com.telnevia.talk.view.BarProgressTask;
import com.gardenor.afast.log.Logger;
import com.gardenor.afast.utils.ToastUtils;
import com.telnevia.talk.view.RecycleImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import app.frame.ViewHelper;

/**
 * Holds the card item classes as static nested types plus one static badge helper; it has no
 * instance state of its own.
 */
public class MissionItems implements ActivityCallback {
	
	/**
	 * The constructor inflates the given layout, finds the header texts, the item frame and the
	 * five rank slots, and tags the root view with this item so code holding only the view can
	 * reach it; maskView stays null here.
	 */
	public static class BaseMissionItem extends BarProgressTask{
		
		public View maskView;
		public View itemView;
		public View rootView;
		public TextView seqText;
		public TextView enText;
		public TextView cnText;

		public boolean isNew = false;
		public ProgressBar starProgress;
		public BaseFragment fragment;
		public boolean locked = false;
		public DisplayImageOptions defaultAvatarOptions;
		public LinearLayout rankLayout;
		public TextView rankCountText;
		/**
		 * Rank slots in display order, index 0 first; bindRank fills and hides them, and each
		 * subclass constructor makes one extra slot visible at start, index 2 for mini classes and
		 * 4 for missions.
		 */
		public RelativeLayout rankTops[] = new RelativeLayout[5];

		public BaseMissionItem(BaseFragment fragment, int resLayout) {
			this.fragment = fragment;
			this.rootView = View.inflate(fragment.getActivity(),
					resLayout, null);
			this.rootView.setTag(this);
			this.seqText = (TextView) rootView.findViewById(R.id.mTvSeq);
			this.enText = (TextView) rootView.findViewById(R.id.mTvEn);
			this.cnText = (TextView) rootView.findViewById(R.id.mTvCn);
			this.itemView = rootView.findViewById(R.id.mRlItem);
			this.rankTops[0] = (RelativeLayout) rootView
					.findViewById(R.id.mRlRankTop1);
			this.rankTops[1] = (RelativeLayout) rootView
					.findViewById(R.id.mRlRankTop2);
			this.rankTops[2] = (RelativeLayout) rootView
					.findViewById(R.id.mRlRankTop3);
			this.rankTops[3] = (RelativeLayout) rootView
					.findViewById(R.id.mRlRankTop4);
			this.rankTops[4] = (RelativeLayout) rootView
					.findViewById(R.id.mRlRankTop5);
			this.rankLayout = (LinearLayout) rootView.findViewById(R.id.mLlRankTop);
			this.rankCountText = (TextView) rootView.findViewById(R.id.mTvRankCount);
			defaultAvatarOptions = ImageOptions.create(R.drawable.bg_nologin_person, 300);
		}

		/**
		 * Changes the mask only when it exists and its clickability would differ; only MissionItem
		 * sets maskView, so on other items this does nothing.
		 */
		public void setMaskClickable(boolean bOn) {
			if (maskView != null && maskView.isClickable() != bOn) {
				maskView.setClickable(bOn);
			}
		}

		/**
		 * Makes the item frame 10 px larger than the page on every side, so a 300x400 page gives a
		 * 320x420 frame.
		 */
		public void setItemSize(int pageW, int pageH) {
			int linew = 10;
			ViewGroup.LayoutParams lp = itemView.getLayoutParams();
			lp.width = pageW + linew * 2;
			lp.height = pageH + linew * 2;
			itemView.setLayoutParams(lp);
		}
		
		/**
		 * Sizes come from the screen density of the sequence text's paint: the corner is 5 dp and
		 * the padding is 136/3 dp, so at density 2 they are 10 px and about 90.7 px.
		 */
		public void setCardBackground(int color) {
			float density = seqText.getPaint().density;
			float corner = 5.0f * density;
			float padding = density * 136.0f / 3.0f;
			itemView.setBackgroundDrawable(new RoundRectDrawable(10.0f,
					corner, padding, color));
		}
		
		 /**
		  * Sets the participant count, then fills the first count slots with nickname and avatar
		  * and hides slots from count up to ranksLen; with no rank data it returns after the
		  * count, leaving the slots as they were.
		  */
		 public void bindRank(MissionRankBean.NormalData rd, int ranksLen) {
			 rankCountText.setText(rd.userNumber + 0 + "");
			 MissionRankRep.RankList rankList[] = rd.rankData;
			 if (null == rankList) {
				 return;
			 }
			 // Medal and badge images are set only while slot 0 is still hidden, which holds
			 // before the first fill, so later binds keep them.
			 if (rankTops[0].getVisibility() != View.VISIBLE) {
				 ((ImageView ) rankTops[0].findViewById(R.id.mIvMissionRank1)).setImageResource(R.drawable.icon_misson_rank1);
				 ((ImageView ) rankTops[1].findViewById(R.id.mIvMissionRank1)).setImageResource(R.drawable.icon_misson_rank2);
				 ((ImageView ) rankTops[0].findViewById(R.id.mIvIconBg)).setImageResource(R.drawable.icon_misson_bg1);
				 ((ImageView ) rankTops[1].findViewById(R.id.mIvIconBg)).setImageResource(R.drawable.icon_misson_bg2);
				 if (ranksLen == 4 || rankList.length >= 3) {
					 ((ImageView ) rankTops[2].findViewById(R.id.mIvMissionRank1)).setImageResource(R.drawable.icon_misson_rank3);
					 ((ImageView ) rankTops[2].findViewById(R.id.mIvIconBg)).setImageResource(R.drawable.icon_misson_bg3);
				 }
			 } 
			 // With a ranksLen of 2 and at least three entries, the fifth slot that MissionItem's
			 // constructor made visible is hidden.
			 if (rankList.length >= 3 && ranksLen == 2 && rankTops[4] != null && rankTops[4].getVisibility() == View.VISIBLE) {
				  rankTops[4].setVisibility(View.GONE);
			 }
			 // Caps the filled slots: ranksLen 4 allows up to 5 and ranksLen 2 up to 3. For 7
			 // entries, ranksLen 4 gives 5 and ranksLen 2 gives 3; for 2 entries both give 2.
			 int count = ranksLen == 4 && rankList.length > 5 ? 5 : rankList.length;
			 count = ranksLen == 2 && count > 3 ? 3 : count;
			 for (int i =0; i < count ; i++) {
				ViewHelper.setText(rankTops[i], R.id.mETvName1, rankList[i].nickName);
				RecycleImageView avaImg = (RecycleImageView) rankTops[i].findViewById(R.id.mIvIcon1);
				avaImg.displayImage(rankList[i].avatar, defaultAvatarOptions);
				rankTops[i].setVisibility(View.VISIBLE);
			 }
			 // Hides leftover slots below ranksLen; when count already reaches ranksLen, nothing
			 // is hidden.
			 for(int i = count; i < ranksLen; i++) {
				 if (rankTops[i] != null) {
					 rankTops[i].setVisibility(View.GONE);
				 }
			 }
		 }

		/**
		 * seq is zero-based and shown as seq+1, only in the non-new layout. For dialogType 3 the
		 * English text is not set, so a reused view keeps its earlier text.
		 */
		public void bindHeader(MissionBean missionVo, int seq) {
			if (!isNew)
				seqText.setText("" + (seq + 1));
			if (missionVo.dialogType != 3) {
				enText.setText(missionVo.missionNameEn);
			}
			RelativeLayout.LayoutParams lp = null;
			// Margins change only on devices with a navigation bar: the Chinese title gets a 3 dp
			// top margin for dialogType 3 and 8 dp otherwise, and the English title a 15 dp top
			// margin plus a 5 dp bottom margin for type 3.
			if (deviceInfo.hasNavigationBar()) {
				lp = (RelativeLayout.LayoutParams) cnText.getLayoutParams();
				float margin = missionVo.dialogType == 3 ? 3.0f : 8.0f;
				lp.setMargins(0, deviceInfo.dpToPx(margin), 0, 0);
				cnText.setLayoutParams(lp);
				lp = (RelativeLayout.LayoutParams) enText.getLayoutParams();
				lp.setMargins(0, deviceInfo.dpToPx(15.0f), 0,
						missionVo.dialogType == 3 ? deviceInfo.dpToPx(5.0f) : 0);
				enText.setLayoutParams(lp);
			}
			cnText.setText(missionVo.missionName);
		}
	}
	
	/**
	 * Card for a mini-class mission: the shared header plus teacher name, profile and avatar on a
	 * fixed red background.
	 */
	public static class MiniClassItem extends BaseMissionItem{
		private TextView teacherNameText;
		private TextView teacherDescText;
		private RecycleImageView teacherAvatar;
		
		public MiniClassItem(BaseFragment fragment) {
			super(fragment, R.layout.page_mission_mini_class);
			this.teacherNameText = (TextView) rootView.findViewById(R.id.mTvTeaName);
			this.teacherDescText = (TextView) rootView.findViewById(R.id.mTvTeaDesc);
			this.teacherAvatar = (RecycleImageView) rootView.findViewById(R.id.mIvTea);
			this.rankTops[2].setVisibility(View.VISIBLE);
			setCardBackground(0xFFF7575A);
		}
		
		/**
		 * A null mission leaves the view untouched; with a mission but no extra, the header
		 * updates while the teacher fields keep their previous values.
		 */
		public void bindTeacher(MissionBean missionVo, int seq){
			if (null == missionVo) {
				return;
			}
			bindHeader(missionVo, seq);
			MissionBean.Extra extra = missionVo.extra;
			if (null == extra) {
				return;
			}
			this.teacherNameText.setText(extra.teacherName);
			this.teacherDescText.setText(extra.teacherProfile);
			this.teacherAvatar.displayImage(extra.teacherAvatar, defaultAvatarOptions);
		}
	}

	/**
	 * Card for a regular mission. The state field records which local resources exist, while
	 * setState only picks which of four overlays is visible and never writes the field.
	 */
	public static class MissionItem extends BaseMissionItem{
		/**
		 * Bit 1 is set when the main mission resource is present and bit 2 when the exercise
		 * resource is present or not needed, so 3 means complete; refreshLocalState is the only
		 * writer.
		 */
		public int state = 0;
		/**
		 * Only index 0, the coin total, is read; the array is replaced by SentenceTable's result
		 * on each challengeable bind of the old layout.
		 */
		public int[] rewards = new int[2];
		public RecycleImageView coverView;
		/* false 表示 无打怪 */
		private boolean hasExamInfo = false;
		public ViewGroup opContainer;
		public TextView startText;
		public RelativeLayout downLayout;
		public RelativeLayout lockLayout;
		public RelativeLayout startLayout;
		public ImageView startLeftIcon;
		public ImageView startRightIcon;
		public TextView coinText;
		public TextView scoreText;
		public TextView exploitText;
		/**
		 * Sum of draw, loss and win counts from the cached user session; animateScores shows the
		 * exploit text only when it is positive.
		 */
		private int pkTotalCount;
		public TextView percentText;
		public ProgressBar downProgress;
		public MissionBean mission;
		public AudioClassInfoBean audioInfo;
		private DisplayImageOptions coverOptions;

		private View speakView;
		private View classView;
		private View redOffView;

		public MissionItem(BaseFragment baseFragment, boolean isNew) {
			// The new layout has a cover and maps speak, class and red-off to its own ids. The old
			// layout has star progress plus coin, exploit and score texts, which stay null on new
			// items, so every use of them is guarded by an isNew check.
			super(baseFragment, isNew ? R.layout.page_mission_new_class : R.layout.page_simple_mission);
			this.maskView = rootView.findViewById(R.id.mVMask);
			this.isNew = isNew;
			opContainer = (ViewGroup) rootView.findViewById(R.id.mRlOp);
			if (isNew) {
				coverView = (RecycleImageView) rootView
						.findViewById(R.id.mRivCover);
				speakView = opContainer.findViewById(R.id.mTvSpeak);
				classView = opContainer.findViewById(R.id.mTvClass);
				redOffView = opContainer.findViewById(R.id.mTvRedOff);
				coverOptions = ImageOptions.create(R.drawable.miss_pic_bg,
						deviceInfo.dpToPx(10.0f), deviceInfo.dpToPx(10.0f), 0, 0);
			} else {
				starProgress = (ProgressBar) rootView.findViewById(R.id.mProStars);
				coinText = (TextView) opContainer.findViewById(R.id.mTvCoin);
				exploitText = (TextView) opContainer.findViewById(R.id.mTvExploits);
				scoreText = (TextView) opContainer.findViewById(R.id.mTVScore);

				speakView = opContainer.findViewById(R.id.mTvPass);
				classView = opContainer.findViewById(R.id.mTvSpeak);
				redOffView = opContainer.findViewById(R.id.mTvPk);
				setCardBackground(0xFFFD8102);
			}
			lockLayout = (RelativeLayout) rootView.findViewById(R.id.mRlLock);
			startLayout = (RelativeLayout) rootView.findViewById(R.id.mRlStart);
			downLayout = (RelativeLayout) rootView.findViewById(R.id.mRlDown);
			startText = (TextView) startLayout.findViewById(R.id.mTvStart);
			startLeftIcon = (ImageView) startLayout
					.findViewById(R.id.mIvStartLeft);
			startRightIcon = (ImageView) startLayout
					.findViewById(R.id.mIvStartRight);
			downProgress = (ProgressBar) downLayout.findViewById(R.id.mPbDown);
			percentText = (TextView) downLayout.findViewById(R.id.mTvPer);
			rankTops[4].setVisibility(View.VISIBLE);
		}

		/**
		 * A locked item shows the lock overlay whatever is passed. Otherwise exactly one of lock,
		 * start, download and action overlays is visible, and NEED_MORE here stands for a running
		 * download.
		 */
		private void setState(int state) {
			if (locked) {
				state = DataState.NEED_INIT;
			}
			lockLayout.setVisibility(state == DataState.NEED_INIT ? View.VISIBLE : View.GONE);
			startLayout.setVisibility(state == DataState.NEED_DOWNLOAD ? View.VISIBLE : View.GONE);
			downLayout.setVisibility(state == DataState.NEED_MORE ? View.VISIBLE : View.GONE);
			opContainer.setVisibility(state == DataState.READY ? View.VISIBLE : View.GONE);
		}

		/**
		 * Shows the action buttons at once, without animation, unless both exam info and an
		 * exercise zip path exist; in that case it changes nothing and returns false. Extra
		 * buttons and arrows appear only for the resources present.
		 */
		private boolean showReadyState() {
			if (hasExamInfo == false || audioInfo == null || TextUtils.isEmpty(audioInfo.zipPath)) {
				speakView.setVisibility(View.VISIBLE);
				redOffView.setVisibility(hasExamInfo == true ? View.VISIBLE : View.GONE);
				classView.setVisibility(audioInfo != null
						&& !TextUtils.isEmpty(audioInfo.zipPath) ? View.VISIBLE
						: View.GONE);
				ViewHelper.setVisibility(rootView, R.id.mIvArrow1, audioInfo != null
						&& !TextUtils.isEmpty(audioInfo.zipPath) ? View.VISIBLE
						: View.GONE);
				ViewHelper.setVisibility(rootView, R.id.mIvArrow2, hasExamInfo == true ? View.VISIBLE : View.GONE);
				setState(DataState.READY);
				return true;
			}
			return false;
		}

		/** 进入动画 */
		private void playEnterAnimation() {
			// The speak button grows from 70% to full size about its centre in 150 ms. Class and
			// red-off buttons are hidden first, then 10 ms after the start they slide in from 100
			// px right and 100 px left.
			Animation animation = new ScaleAnimation(0.7f, 1.0f, 0.7f, 1.0f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			animation.setDuration(150);
			animation.setFillAfter(true);
			if (!isNew) {
				coinText.setVisibility(View.INVISIBLE);
				exploitText.setVisibility(View.INVISIBLE);
				scoreText.setVisibility(View.INVISIBLE);
			}
			opContainer.setVisibility(View.VISIBLE);
			redOffView.setVisibility(View.INVISIBLE);
			classView.setVisibility(View.INVISIBLE);
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation arg0) {
					speakView.postDelayed(new Runnable() {
						@Override
						public void run() {
							fadeSlideIn(classView, 100);
							fadeSlideIn(redOffView, -100);
						}
					}, 10);
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationEnd(Animation arg0) {
				}
			});
			speakView.startAnimation(animation);
		}

		/**
		 * Moves the view from a horizontal offset of fromX px back to its layout position over 230
		 * ms.
		 */
		private void slideIn(View view, int fromX) {
			TranslateAnimation trAnim = new TranslateAnimation(fromX, 0, 0, 0);
			trAnim.setDuration(230);
			view.startAnimation(trAnim);
		}

		/**
		 * Sends the lesson and mission ids with a mismatch message to analytics; the toast appears
		 * only in debug mode.
		 */
		private void reportBadResource() {
			// 资源错误
			Analytics.reportError(String.format("%s:%s:%s", mission.lessonId,
					mission.missionId, "mission's mp3 zip and db mismatched"));
			if (LessonConfig.debugMode) {
				ToastUtils.showShortToast("关卡资源不正确,欢迎您反馈给我们!");
			}
		}

		/**
		 * Returns the given animation when non-null, so animateScores starts one shared 0.5-to-1
		 * fade on every visible score text.
		 */
		private AlphaAnimation createFadeAnimation(AlphaAnimation alpAnim) {
			if (alpAnim == null) {
				alpAnim = new AlphaAnimation(0.5f, 1.0f);
				alpAnim.setDuration(230);
				alpAnim.setFillAfter(true);
				alpAnim.setAnimationListener(new AlphaAnimation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation arg0) {
							}

							@Override
							public void onAnimationRepeat(Animation arg0) {
							}

							@Override
							public void onAnimationEnd(Animation arg0) {
							}
						});
			}
			return alpAnim;
		}

		/**
		 * Fades in while sliding from fromX, making the view visible only once the animation
		 * starts. At the end the old layout runs animateScores and the new one shows both arrows;
		 * playEnterAnimation calls this twice, so the end step runs once per call.
		 */
		private void fadeSlideIn(final View view, int fromX) {
			TranslateAnimation trAnim = new TranslateAnimation(fromX, 0, 0, 0);
			AlphaAnimation alpAnim = new AlphaAnimation(0.0f, 1.0f);
			AnimationSet set = new AnimationSet(true);
			set.setDuration(230);
			set.addAnimation(alpAnim);
			set.addAnimation(trAnim);
			set.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation arg0) {
					view.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					if (!isNew) {
						animateScores();
					} else {
						ViewHelper.setVisibility(rootView,
								R.id.mIvArrow1, View.VISIBLE);
						ViewHelper.setVisibility(rootView,
								R.id.mIvArrow2, View.VISIBLE);
					}
				}
			});
			view.startAnimation(set);
		}

		/**
		 * Each text fades in only when its value is positive and is otherwise removed from layout.
		 * The READY overlay is applied 250 ms later, just after the 230 ms fade.
		 */
		private void animateScores() {
			AlphaAnimation animation = null;
			if (rewards[0] > 0) {
				coinText.setVisibility(View.VISIBLE);
				animation = createFadeAnimation(animation);
				coinText.startAnimation(animation);
			} else {
				coinText.setVisibility(View.GONE);
			}
			if (mission.curScore > 0) {
				scoreText.setVisibility(View.VISIBLE);
				animation = createFadeAnimation(animation);
				scoreText.startAnimation(animation);
			} else {
				scoreText.setVisibility(View.GONE);
			}
			if(pkTotalCount > 0){
				exploitText.setVisibility(View.VISIBLE);
				animation = createFadeAnimation(animation);
				exploitText.startAnimation(animation);
			}else{
				exploitText.setVisibility(View.GONE);
			}
			exploitText.postDelayed(new Runnable() {

				@Override
				public void run() {
					setState(DataState.READY);
				}
			}, 250);
		}

		/**
		 * True only when both resource bits are set, that is state 3.
		 */
		public boolean isCompleted() {
			return state == DataState.READY;
		}

		/**
		 * For the new layout, showReadyState may finish the job at once. Otherwise the start text
		 * shrinks horizontally to nothing over 230 ms while the side icons slide in.
		 * playEnterAnimation begins 50 ms after that start, and the start overlay is hidden by a
		 * posted run after the end.
		 */
		public void playStartExit() {
			if (isNew) {
				boolean bReady = showReadyState();
				if (bReady) {
					return;
				}
			}
			startText.setText("");
			downLayout.setVisibility(View.GONE);
			if (startLayout.getVisibility() != View.VISIBLE) {
				startLayout.setVisibility(View.VISIBLE);
			}
			Animation animation = new ScaleAnimation(1.0f, 0f, 1f, 1f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			animation.setDuration(230);
			animation.setFillAfter(true);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation arg0) {
					startLeftIcon.setVisibility(View.VISIBLE);
					startRightIcon.setVisibility(View.VISIBLE);
					startLayout.postDelayed(new Runnable() {
						@Override
						public void run() {
							playEnterAnimation();
						}
					}, 50);
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					startLayout.post(new Runnable() {
						@Override
						public void run() {
							startLayout.setVisibility(View.GONE);
						}
					});
				}
			});
			// Icons start half the layout width minus half the icon width from their place: a 400
			// px layout and a 40 px icon give 180, so the left icon starts 180 px left and the
			// right one 180 px right. Measured widths are 0 before the first measure pass.
			int offset = (startLayout.getMeasuredWidth() / 2 - startLeftIcon.getMeasuredWidth() / 2);
			slideIn(startLeftIcon, -offset);
			slideIn(startRightIcon, offset);
			startText.startAnimation(animation);
		}

		/**
		 * The exercise audio info is parsed only when eClassInfo is present. Otherwise it is
		 * cleared, so a reused view does not keep audio info from an earlier bind.
		 */
		public void bindData(int seq, MissionBean missionVo, boolean bChallengeAble, String cover) {
			// A non-challengeable mission is locked, which makes setState show the lock overlay
			// whatever state is computed.
			this.locked = bChallengeAble ? false : true;
			this.mission = missionVo;

			if (!TextUtils.isEmpty(missionVo.eClassInfo)) {
				this.audioInfo = JsonUtils.fromJson(this.mission.eClassInfo, AudioClassInfoBean.class);
			} else {
				this.audioInfo = null;
			}
			// A null list and an empty list both mean no exam info.
			ArrayList<String> monsters = JsonUtils.parseList(missionVo.examInfo, String.class);
			if (monsters == null || monsters.size() <= 0) {
				hasExamInfo = false;
			}else{
				hasExamInfo = true;
			}
			bindHeader(missionVo, seq);

			// Must run after audioInfo is set, since the exercise bit depends on it; it sets
			// state, which isCompleted reads below.
			refreshLocalState();
			if (isNew && !TextUtils.isEmpty(cover)) {
				coverView.displayImage(cover, coverOptions);
			}

			// Locked missions return here, so rewards, stars and pk texts keep their earlier
			// values.
			if (!bChallengeAble) {
				setState(DataState.NEED_INIT);
				return;
			} 

			if (!isNew) {
				this.rewards = SentenceTable.goldTotalsByMission(missionVo.missionId);
				starProgress.setProgress(missionVo.curStar);

				coinText.setText(this.rewards[0] + "");
				coinText.setVisibility(this.rewards[0] > 0 ? View.VISIBLE : View.INVISIBLE);

				UserExtra.Pk userExtra = UserCache.UserSession.getPk();
				// The exploit text shows total battles and wins, so draw 1, lose 2 and win 3 gives
				// 6 battles and 3 wins.
				pkTotalCount = userExtra.draw + userExtra.lose + userExtra.win;
				if (pkTotalCount != 0) {
					exploitText.setText(pkTotalCount + "战" + userExtra.win  + "胜");
					exploitText.setVisibility(View.VISIBLE);
				}
				setBadgeCount(scoreText, missionVo.curScore);
			} else {
				// When showReadyState declines because both exam info and an exercise zip exist, a
				// completed item shows its arrows here instead.
				if (isCompleted() && !showReadyState()) {
					ViewHelper.setVisibility(rootView, R.id.mIvArrow1, View.VISIBLE);
					ViewHelper.setVisibility(rootView,  R.id.mIvArrow2, View.VISIBLE);
				}
			}
			setState(isCompleted() ? DataState.READY : DataState.NEED_DOWNLOAD);
		}

		/**
		 * Compares completion before and after re-reading local files, and reports a bad resource
		 * whenever the item is not complete afterwards. Locked or unchanged items stop there; a
		 * newly completed item with bNotify plays the exit animation, and other changes just
		 * switch the overlay.
		 */
		public void refresh(boolean bNotify) {
			boolean completed = isCompleted();
			if (!refreshLocalState()) {
				reportBadResource();
			}
			if (locked) {
				return;
			}
			if (completed == isCompleted()) {
				return;
			}
			if (isCompleted() && bNotify) {
				playStartExit();
			} else {
				setState(isCompleted() ? DataState.READY : DataState.NEED_DOWNLOAD);
			}
		}

		/**
		 * Overrides the task's reset hook: logs a failure message, toasts the network error
		 * string, goes back to the start overlay and zeroes the bar.
		 */
		@Override
		protected void reset() {
			Logger.i("MissionItem", "下载失败");
			ToastUtils.showShortToast(downProgress.getContext().getString(R.string.download_net_err));
			setState(DataState.NEED_DOWNLOAD);
			downProgress.setProgress(0);
		}

		/**
		 * Re-reads local files when a task ends. A complete item animates. State 1 means the main
		 * resource is present and the exercise zip is still needed; audioInfo then has a zip path,
		 * since otherwise bit 2 would be set, so a second task fetches it on the same bar. Any
		 * other state means the main resource is still missing.
		 */
		@Override
		protected void onComplete() {
			Logger.i("MissionItem", "下载完成");
			refreshLocalState();
			if (isCompleted()) {
				playStartExit();
			} else if (state == DataState.NEED_DOWNLOAD) {
				// 继续下载扩展资源
				taskId = DownloadHelper.createTask(
						mission.lessonId,
						mission.missionId, audioInfo.zipPath,
						audioInfo.lastUpdateTime,
						true);
				startWithBar(taskId, downProgress);
				schedule(0);
			} else {
				setState(DataState.NEED_DOWNLOAD);
				reportBadResource();
			}
			// Old-layout items send this message to the fragment whichever branch ran above.
			if (!isNew) {
				fragment.sendMessage(2012, 0, null, 0);
			}
		}

		/**
		 * Maps both downloads onto one 0 to 100 bar: without bit 1 the task fills the first half,
		 * with it the second. A value of 60 shows as 30% for the main download and 80% for the
		 * exercise one.
		 */
		@Override
		protected boolean updateProgress(int progress) {
			int offset = (state & (1)) != 0 ? 100 : 0;
			progress = (progress + offset) / 2;
			percentText.setText(progress + "%");
			return super.updateProgress(progress);
		}

		/**
		 * Does nothing when stop is false; otherwise cancels the task and restores the overlay
		 * from the last computed state without re-reading files.
		 */
		public void resetProgress(boolean stop) {
			if (stop) {
				super.cancel(false);
				setState(isCompleted() ? DataState.READY : DataState.NEED_DOWNLOAD);
			}
		}

		/**
		 * Recomputes state from files on disk and returns whether both parts are present; refresh,
		 * onComplete and bindData call it before they read isCompleted.
		 */
		public boolean refreshLocalState() {
			// 1. 内容 本地是否有DM
			String lessonId = mission.lessonId;
			String missionId = mission.missionId;
			// This branch assigns 1 rather than ORing it, so a state left at 2 by the exercise
			// check is replaced. When the main zip is missing, state is cleared to 0.
			if (AppCore.isResourceReady(lessonId, missionId, mission.lastUpdateTime, false)) {
				state = DataState.NEED_DOWNLOAD;
			} else {
				state = DataState.NEED_INIT;
			}
			// 2.练习 本地是否有扩展目录
			if (audioInfo == null || TextUtils.isEmpty(audioInfo.zipPath) || AppCore.isResourceReady(lessonId, missionId, audioInfo.lastUpdateTime, true)) { 
				state |= 2;
			}
			return isCompleted() ? true : false;
		}
		
		/**
		 * 开始下载.
		 */
		public void startDownload() {
			 taskId = DownloadHelper.createTask(mission.lessonId,
			 mission.missionId, mission.zipPath, mission.lastUpdateTime,
			 false);
			startWithBar(taskId, downProgress);
			setState(DataState.NEED_MORE);
			schedule(0);
		}

		/**
		 * 数据的状态. 共用进度条时,0,100为进度条边界,ZIP下载占50%,Excercise下载占50%
		 */
		private interface DataState {
			/** 需要解锁 */
			int NEED_INIT = 0;
			/** 需要下载 */
			int NEED_DOWNLOAD = 1;
			/** 已准备好,显示扩展按钮组 */
			int READY = 3;
			/** 下载中 */
			int NEED_MORE = 2;
		}
	};
	
	/**
	 * Positive counts appear as text; zero or negative counts hide the badge but keep its space,
	 * unlike animateScores, which removes its texts from layout.
	 */
	public static void setBadgeCount(TextView badgeText, int count) {
		if (count > 0) {
			badgeText.setText(String.valueOf(count));
			badgeText.setVisibility(View.VISIBLE);
		} else {
			badgeText.setVisibility(View.INVISIBLE);
		}
	}
}
