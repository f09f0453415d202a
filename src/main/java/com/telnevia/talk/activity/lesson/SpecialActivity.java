/*
 * Drives a foreign-teacher lesson level screen: the learner reads the level text, records an
 * answer by holding a button, submits it, and later sees and hears the teacher's reply with a
 * score, notes and a share option. initData takes the level from the launching intent, then fills
 * the views through setSpecialInfo, either from the SpecialDao cache when a finished reply is
 * stored there, or after a network request whose callback handler is built here. Two players run
 * side by side: the static app.agreement.AudioPlayer plays the learner and teacher recordings and
 * reports to onPlayEnd, while the instance mPlayer plays the demo track and reports to update as
 * an Observer. The isRecord flag, set by the touch listener, blocks clicks and the back key while
 * recording, and onPause and onDestroy stop both players.
 */
package com.telnevia.talk.activity.lesson;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.HomeActivity;
import com.telnevia.talk.api.LessonApi;
import com.telnevia.talk.bean.BaseNetBean;
import com.telnevia.talk.bean.lesson.SpeciaInfoRep;
import com.telnevia.talk.bean.lesson.SpecialInfoBean;
import com.telnevia.talk.bean.lesson.SpecialInfoBean.UserSpecialInfo;
import com.telnevia.talk.core.BaseTitleActivity;
import com.telnevia.talk.core.ActivityStack;
import app.frame.ClickGuard;
import com.telnevia.talk.core.AppCore;
import app.frame.AudioRecorder;
import com.telnevia.talk.core.net.ResponseHandler;
import app.db.special.SpecialDao;
import app.db.special.UserCache.UserSession;
import com.telnevia.talk.util.LifecycleHelper;
import com.telnevia.talk.util.ShareHelper;
import com.telnevia.talk.view.VUMeterHor;
import com.gardenor.afast.log.Logger;
import com.gardenor.afast.utils.NetUtil;
import com.gardenor.afast.utils.SharedPreferenceUtil;
import com.gardenor.afast.utils.StringUtil;
import media.audio.AudioPlayer;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

/**
 * 外教关卡
 * 
 */
public class SpecialActivity extends BaseTitleActivity implements app.agreement.AudioPlayer.EvaluateCallback, Observer {

	static final String TAG = SpecialActivity.class.getSimpleName();

	/** 关卡录音时长 */
	int mTempTime = 0;
	/**
	 * True from the press to the release or cancel of the record button; while it is set, onClick
	 * drops every click and onKeyDown swallows the back key.
	 */
	boolean isRecord = false;
	boolean isBackDeep;
	/**
	 * Toggle for the recording bubbles: true means the next tap on a learner or teacher bubble
	 * starts playback, false means the tap only stops what is playing.
	 */
	private boolean isPlay = true;
	/**
	 * Which recording was started last: 0 none yet, 1 the learner's, 2 the teacher's. A tap on the
	 * other bubble sets isPlay back to true, so switching bubbles always starts playback.
	 */
	int mPlayType = 0;
	/** 是否演示播放 */
	private boolean isDemoPlay = false;

	private LinearLayout mLlGrammar, mLlWord, mLlPronounce;
	private RelativeLayout mRlShare, mRlTeaLayout2;
	RelativeLayout mRlStuLayout;
	/** 控件的显示与隐藏id */
	private static final int ID_SpecialHide = 1001, ID_RecordHide = 1002, ID_SpecialTime = 1001;
	private Button mBtnShareSpecial, mBtnMark, mBtnReRecord, mBtnSubmit;
	private TextView mTvSpecialEN, mTvSpecialCN, mTvSpecialKeyWor, mTvRecordTeaHide, mTvGrammar, mTvWord, mTvPronounce;

	/** 外教关卡列表 */
	ScrollView mSlSpecial;
	/** 学生数据,老师数据 */
	private UserSpecialInfo mUserSpecialInfo;
	/**
	 * Level being shown: first the bean from the launching intent, which may be null, then
	 * replaced in setSpecialInfo by the cached or downloaded bean; its isRead flag is written back
	 * through SpecialDao.
	 */
	SpecialInfoBean mSpecialInfo;
	/** 关卡Id */
	private String mSpecialID;
	private LinearLayout mLlTecherLayout1, mLlRecordTeaHide, mLlDemoPaly, mLlRecordStuHide;

	private ImageView mIvStart1, mIvStart2, mIvStart3, mIvStart4, mIvStart5;
	private TextView mTvRecordHide, mTvTeaHide, mTvResScore;
	TextView mTvStuHide, mTvUping, mTvRecordStuHide;

	/** 学生录音,老师录音 */
	VUMeterHor mVuMeterHorStu, mVuMeterHorTea;
	private TextView mTvMoreRecord;
	/** 录制文件 */
	private File mSpecialRecord;
	/** 分享内容 */
	private String mShareUrl;
	/** 延迟点击 */
	private ClickGuard mDelay = new ClickGuard();
	/** 底部布局 */
	RelativeLayout mRlRecord, mRlSubmit;
	Button mBtnRecord;
	private ImageView mIvTeaPhoto, mIvDemoPlay, mIvStuPhoto;

	private View mLine, mTeaRead, mMroline;

	/**
	 * Player for the demo track only, created on the first demo tap and registered with this
	 * activity as Observer; it stays null until then, which stop and onDestroy check.
	 */
	private AudioPlayer mPlayer;

	@Override
	public void setLayout() {
		super.setLayout();
		setContentView(initLayout(R.layout.activity_lesson_special_all_legacy));
	}

	@Override
	public void init() {
		super.init();
		initTitle("返回", "外教关卡", R.drawable.icon_hide);

		/** 主界面初始化 */
		mBtnShareSpecial = (Button) findViewById(R.id.mBtnShareSpecial);
		mBtnRecord = (Button) findViewById(R.id.mBtnRecord);
		mBtnReRecord = (Button) findViewById(R.id.mBtnReRecord);
		mBtnSubmit = (Button) findViewById(R.id.mBtnSubmit);

		mSlSpecial = (ScrollView) findViewById(R.id.mSlSpecial);
		/** 其他初始化 */
		mBtnMark = (Button) findViewById(R.id.mBtnMark);

		mTvSpecialEN = (TextView) findViewById(R.id.mTvSpecialEN);
		mTvSpecialCN = (TextView) findViewById(R.id.mTvSpecialCN);
		mTvSpecialKeyWor = (TextView) findViewById(R.id.mTvSpecialKeyWor);

		mTvRecordHide = (TextView) findViewById(R.id.mTvRecordHide);
		mTvStuHide = (TextView) findViewById(R.id.mTvStuHide);
		mTvRecordStuHide = (TextView) findViewById(R.id.mTvRecordStuHide);

		mTvTeaHide = (TextView) findViewById(R.id.mTvTeaHide);
		mTvResScore = (TextView) findViewById(R.id.mTvResScore);
		mTvRecordTeaHide = (TextView) findViewById(R.id.mTvRecordTeaHide);
		mTvUping = (TextView) findViewById(R.id.mTvUping);

		mTvGrammar = (TextView) findViewById(R.id.mTvGrammar);
		mTvWord = (TextView) findViewById(R.id.mTvWord);
		mTvPronounce = (TextView) findViewById(R.id.mTvPronounce);
		mTvMoreRecord = (TextView) findViewById(R.id.mTvMoreRecord);

		mRlRecord = (RelativeLayout) findViewById(R.id.mRlRecord);
		mLlTecherLayout1 = (LinearLayout) findViewById(R.id.mLlTecherLayout1);

		mRlSubmit = (RelativeLayout) findViewById(R.id.mRlSubmit);
		mLlRecordTeaHide = (LinearLayout) findViewById(R.id.mLlRecordTeaHide);
		mLlGrammar = (LinearLayout) findViewById(R.id.mLlGrammar);
		mLlWord = (LinearLayout) findViewById(R.id.mLlWord);
		mLlPronounce = (LinearLayout) findViewById(R.id.mLlPronounce);
		mLlDemoPaly = (LinearLayout) findViewById(R.id.mLlDemoPaly);
		mLlRecordStuHide = (LinearLayout) findViewById(R.id.mLlRecordStuHide);

		mRlStuLayout = (RelativeLayout) findViewById(R.id.mRlStuLayout);
		mRlTeaLayout2 = (RelativeLayout) findViewById(R.id.mRlTeaLayout2);
		mRlShare = (RelativeLayout) findViewById(R.id.mRlShare);

		mIvStuPhoto = (ImageView) findViewById(R.id.mIvStuPhoto);
		mIvTeaPhoto = (ImageView) findViewById(R.id.mIvTeaPhoto);

		mIvStart1 = (ImageView) findViewById(R.id.mIvStart1);
		mIvStart2 = (ImageView) findViewById(R.id.mIvStart2);
		mIvStart3 = (ImageView) findViewById(R.id.mIvStart3);
		mIvStart4 = (ImageView) findViewById(R.id.mIvStart4);
		mIvStart5 = (ImageView) findViewById(R.id.mIvStart5);

		mIvDemoPlay = (ImageView) findViewById(R.id.mIvDemoPlay);

		mVuMeterHorStu = (VUMeterHor) findViewById(R.id.mVuMeterHorStu);
		mVuMeterHorTea = (VUMeterHor) findViewById(R.id.mVuMeterHorTea);

		mLine = findViewById(R.id.mLine);
		mTeaRead = findViewById(R.id.mTeaRead);
		mMroline = findViewById(R.id.mMroline);
	}

	@Override
	public void setEventListener() {
		// Only the record button gets a touch listener; every other control, including the dismiss
		// button of the intro dialog, routes through onClick.
		super.setEventListener();
		mBtnRecord.setOnTouchListener(new RecordTouchListener());
		mBtnShareSpecial.setOnClickListener(this);
		mBtnReRecord.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);

		mTvRecordStuHide.setOnClickListener(this);

		mLlRecordStuHide.setOnClickListener(this);
		mLlRecordTeaHide.setOnClickListener(this);

		mIvTeaPhoto.setOnClickListener(this);
		mBtnMark.setOnClickListener(this);
		mTvMoreRecord.setOnClickListener(this);
		mIvDemoPlay.setOnClickListener(this);
	}

	@Override
	public void initData() {
		super.initData();
		isBackDeep = true;
		/** 显示框 */
		showHideDialog();

		// The launching intent must carry a bundle extra named bundle, or getBundleExtra returns
		// null and this line throws; the level arrives either as a serialized bean under special
		// or only as an id under specialid.
		mSpecialInfo = (SpecialInfoBean) getIntent().getBundleExtra("bundle").getSerializable("special");

		if (mSpecialInfo != null) {
			mSpecialID = mSpecialInfo.specialId;
			mTvSpecialEN.setText(mSpecialInfo.enDesc);
			mTvSpecialCN.setText(mSpecialInfo.cnDesc);
		} else {
			mSpecialID = getIntent().getBundleExtra("bundle").getString("specialid");
		}
		// 设置默认头像
		setImageRoundLogder(R.drawable.bg_nologin_person, R.drawable.bg_nologin_person, R.drawable.bg_nologin_person);
		// The learner's own avatar goes into the learner bubble, with the no-login image set just
		// above as placeholder.
		mImageLoader.displayImage(UserSession.getUser().avatar, mIvStuPhoto, mOptions, mAnimateFirstListener);

		// The cached bean carries the user reply and share URL that addDB folded into it.
		SpecialInfoBean spBean = SpecialDao.findSpecial(mSpecialID, false);
		UserSpecialInfo spInfo = spBean != null ? spBean.user : null;
		String shareUrl = spBean != null ? spBean.shareUrl : null;
		// The cache is used only when the reply is complete: status 4, a teacher voice URL, a
		// share URL and the teacher already rated. A missing row or any missing piece falls back
		// to getSpecialInfo.
		if (spBean != null && spInfo != null && spBean.specialMissionStatus == 4
				&& StringUtil.isNotEmpty(spInfo.teacherVoiceUrl)
				&& StringUtil.isNotEmpty(shareUrl) && spBean.hasRemarkedTeacher) {
			// 本地能读取到数据，可以读取本地数据
			Logger.i(TAG, "从本地获取外教关卡的回复信息");
			setSpecialInfo(spBean, spInfo, shareUrl);
		} else {
			// 更新数据
			Logger.i(TAG, "从网络获取外教关卡的回复信息");
			getSpecialInfo();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onResume() {
		LifecycleHelper.onResume(this);
		super.onResume();
	}

	/** 动态滚动 */
	private void scrollTo(final boolean isTo) {
		// Runs after 500 ms on the UI thread, after the visibility changes made in setSpecialInfo;
		// true scrolls to the bottom to reveal the teacher reply, false scrolls back up.
		mBtnShareSpecial.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (isTo) {
					mSlSpecial.fullScroll(View.FOCUS_DOWN);
				} else {
					mSlSpecial.scrollTo(0, mSlSpecial.getTop());
					Logger.i(TAG, "up >>");
				}
			}
		}, 500);
	}

	/**
	 * 显示刚接触外教的弹出框
	 */
	private void showHideDialog() {
		// The intro dialog shows only on the first visit: the flag in the config preferences is
		// set right after showing it. The title's right button can still open it.
		if (!SharedPreferenceUtil.getBooleanValueFromSP("config", "specialhide", false)) {
			showDlg(ID_SpecialHide, getDialogHideView(), false, R.style.SpecialDialog);
			SharedPreferenceUtil.setBooleanDataIntoSP("config", "specialhide", true);
		}
	}

	/**
	 * Activity点击事件
	 */
	@Override
	public void onClick(View v) {
		// Taps that come faster than ClickGuard allows, and any tap while the record button is
		// held, are dropped before the base handler sees them.
		if (mDelay.isFastClick() || isRecord) {
			return;
		}

		super.onClick(v);

		switch (v.getId()) {
		case R.id.left:
			/** 左键的操作 */
			finish();
			break;

		case R.id.right:
			/** 右键的操作 */
			showDlg(ID_SpecialHide, getDialogHideView(), false, R.style.SpecialDialog);
			break;
		case R.id.mLlRecordStuHide:
			Logger.i(TAG, "播放录音 ");
			// Starting a recording stops the demo track first, so only one sound plays.
			if (isDemoPlay) {
				mPlayer.stop();
				mIvDemoPlay.setImageResource(R.drawable.icon_special_play);
				isDemoPlay = false;
			}
			// Whatever recording is playing is stopped before deciding, and this stop is what ends
			// playback on a second tap. Trace: a first learner tap plays and leaves mPlayType 1
			// and isPlay false; a second learner tap stops it and flips isPlay to true; a teacher
			// tap instead sees mPlayType 1, resets isPlay and starts the teacher audio.
			app.agreement.AudioPlayer.stopPlayback(false);
			if (mPlayType == 2) {
				isPlay = true;
			}
			if (isPlay) {
				mPlayType = 1;
				// The server copy is preferred; the local .aac file plays only when no learner URL
				// is stored, as right after recording.
				if (StringUtil.isNotEmpty(mUserSpecialInfo.userVoiceUrl)) {
					app.agreement.AudioPlayer.play(this, mUserSpecialInfo.userVoiceUrl, this, null);
				} else {
					app.agreement.AudioPlayer.play(this, mSpecialRecord.getAbsolutePath(), this, null);
				}

				mVuMeterHorStu.startAnim();
				isPlay = false;
			} else {
				isPlay = true;
			}

			break;
		case R.id.mIvTeaPhoto:
			Bundle bt = new Bundle();
			// mUserSpecialInfo is set only in setSpecialInfo, so this and the bubble handlers
			// assume the level data has already loaded.
			bt.putString("teacherID", mUserSpecialInfo.teacherId);
			startActivity(SpecialTeacherActivity.class, bt);
			break;
		case R.id.mLlRecordTeaHide:
			/** 播放老师的录音 */
			if (isDemoPlay) {
				mPlayer.stop();
				mIvDemoPlay.setImageResource(R.drawable.icon_special_play);
				isDemoPlay = false;
			}
			// Listening marks the reply as read: the unread marker hides and isRead 1 is saved, so
			// setSpecialInfo keeps the marker hidden on later visits.
			mTeaRead.setVisibility(View.INVISIBLE);
			mSpecialInfo.isRead = 1;
			SpecialDao.updateSpecial(mSpecialInfo);
			app.agreement.AudioPlayer.stopPlayback(false);
			if (mPlayType == 1) {
				isPlay = true;
			}
			if (isPlay) {
				mPlayType = 2;
				if (StringUtil.isNotEmpty(mUserSpecialInfo.teacherVoiceUrl)) {
					app.agreement.AudioPlayer.play(this, mUserSpecialInfo.teacherVoiceUrl, this, null);
					mVuMeterHorTea.startAnim();
				} else {
					showShortToast("老师录音不存在");

				}

				isPlay = false;
			} else {
				isPlay = true;
			}

			break;
		case R.id.mBtnReRecord:
			/** 重新录制点击 */
			Logger.i(TAG, "重新录制 >>> ");
			// Returns the screen to its not-yet-recorded state: the record bar comes back, the
			// submit bar and learner meter hide, and the bubble loses its recorded styling and
			// length text.
			mRlRecord.setVisibility(View.VISIBLE);
			mRlSubmit.setVisibility(View.GONE);
			mVuMeterHorStu.setVisibility(View.GONE);
			mRlStuLayout.setVisibility(View.INVISIBLE);
			mTvStuHide.setText(getResources().getString(R.string.special_hide_normal));
			mTvStuHide.setTextColor(getResources().getColor(R.color.gray_keyworddialog));
			mLlRecordStuHide.setBackgroundResource(R.drawable.bg_msg_record);
			mTvRecordStuHide.setTextColor(getResources().getColor(R.color.white));
			mTvRecordStuHide.setText("");

			break;
		case R.id.mBtnSubmit:
			/** 提交录制点击 */
			Logger.i(TAG, "提交录音 >>> ");
			getUpLoadSpecialRes();
			break;
		case R.id.mBtnShareSpecial:
			/** 分享点击 */
			Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.logo_share);
			ShareHelper h = ShareHelper.getInstance(this);
			h.share(this, bmp, "来听听我的口语秀和外教给我的专属点评吧!", mShareUrl, true, null);
			break;
		case R.id.mBtnMark:
			Intent mark = new Intent(this, SpecialMarkTeacher.class);
			mark.putExtra("specialID", mSpecialID);
			mark.putExtra("teacherID", mUserSpecialInfo.teacherId);
			// Request code 100 is matched in onActivityResult, which hides the rate button once
			// the rating screen returns RESULT_OK.
			startActivityForResult(mark, 100);
			break;

		case R.id.mTvMoreRecord:
			Intent intent = new Intent(this, SpecialRecordActivity.class);
			intent.putExtra("specialID", mSpecialID);
			startActivity(intent);
			break;
		case R.id.mIvDemoPlay:
			// A demo tap first stops any learner or teacher recording still playing, which is the
			// case while isPlay is false.
			if (!isPlay) {
				app.agreement.AudioPlayer.stopPlayback(false);
				isPlay = false;
			}
			if (mPlayer == null) {
				mPlayer = new AudioPlayer(this);
				mPlayer.addObserver(this);
			}
			// The demo button toggles: a playing track stops and the icon returns to play;
			// otherwise the track starts only with a network and a demo URL, and the icon switches
			// to stop.
			if (isDemoPlay) {
				mPlayer.stop();
				mIvDemoPlay.setImageResource(R.drawable.icon_special_play);
				isDemoPlay = false;
			} else {
				// 播放mp3...
				if (NetUtil.checkNet(SpecialActivity.this)) {
					if (!TextUtils.isEmpty(mSpecialInfo.demoVoiceUrl)) {
						mPlayer.play(mSpecialInfo.demoVoiceUrl, null, true);
						mIvDemoPlay.setImageResource(R.drawable.icon_special_stop);
						isDemoPlay = true;
					}
				} else {
					showShortToast("请检查您的网络状况");
				}
			}
			break;
		case R.id.mBtnDismiss:
			// Reached from the dismiss button wired up in getDialogHideView.
			hideDlg(ID_SpecialHide);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取外教关卡信息
	 */
	private ResponseHandler<SpeciaInfoRep> getSpecialInfoHandler = new SpecialInfoCallback(this,
			SpeciaInfoRep.class);

	/**
	 * Shows the loading indicator and requests the level by id; the reply goes to
	 * getSpecialInfoHandler, a SpecialInfoCallback holding this activity.
	 */
	private void getSpecialInfo() {
		showLoading(true);
		LessonApi.getSpecialInfo(mContext, getSpecialInfoHandler, mSpecialID);
	}

	/**
	 * Caches a response by folding the user reply and share URL into the level bean, the shape
	 * initData reads back through findSpecial; rep.specialInfo must not be null.
	 */
	final void addDB(SpeciaInfoRep rep) {
		rep.specialInfo.user = rep.userSpecialInfo;
		rep.specialInfo.shareUrl = rep.shareUrl;
		SpecialDao.saveSpecial(rep.specialInfo);
	}

	/**
	 * Single place that fills the screen from a level, its user reply and share URL, whether
	 * cached or downloaded, and it fixes the local recording path. Learner and teacher parts are
	 * decided separately: a learner voice URL shows the recorded bubble and hides the record bar,
	 * and a teacher voice URL shows the reply, score and notes. spInfo must not be null.
	 */
	final void setSpecialInfo(SpecialInfoBean special, UserSpecialInfo spInfo, String shareUrl) {

		mSpecialInfo = special;
		mUserSpecialInfo = spInfo;
		mShareUrl = shareUrl;

		// The local recording lives in the course's lesson folder as specialId plus .aac;
		// recording writes it, and upload and offline playback read it.
		mSpecialRecord = new File(AppCore.getLessonDir(mSpecialInfo.courseId),
				mSpecialInfo.specialId + ".aac");

		mTvSpecialEN.setText(mSpecialInfo.enDesc);
		mTvSpecialCN.setText(mSpecialInfo.cnDesc);

		// 关键字：悠然 / 自在 / 逍遥 / 烂漫 / 骄阳
		String keyWords = mSpecialInfo.keyWords.replace(",", " / ");
		// keyWords must be non-null, or replace throws.
		mTvSpecialKeyWor.setText(keyWords);

		// Once the teacher has been rated, the rate button hides and share turns yellow;
		// onActivityResult applies the same styling after rating.
		if (special.hasRemarkedTeacher) {
			mBtnMark.setVisibility(View.GONE);
			mBtnShareSpecial.setTextColor(getResources().getColor(R.color.bg_ty_yellow));
			mBtnShareSpecial.setBackgroundResource(R.drawable.btn_yellow);
		} else {
			mBtnShareSpecial.setTextColor(getResources().getColor(R.color.red11));
			mBtnShareSpecial.setBackgroundResource(R.drawable.btn_red);
			mBtnMark.setVisibility(View.VISIBLE);
		}

		if (!TextUtils.isEmpty(mSpecialInfo.demoVoiceUrl)) {
			// 有示范录音
			mMroline.setVisibility(View.VISIBLE);
			mLlDemoPaly.setVisibility(View.VISIBLE);
		}

		if (StringUtil.isNotEmpty(mUserSpecialInfo.userVoiceUrl)) {
			// Length is shown as padded text with a quote mark: timeLength 12 gives four spaces,
			// 12, a space and a quote.
			mTvRecordStuHide.setText("    " + mUserSpecialInfo.timeLength + " \"");
			mTvStuHide.setText(getResources().getString(R.string.special_hide_end));
			mTvStuHide.setTextColor(getResources().getColor(R.color.black4));
			mRlStuLayout.setVisibility(View.VISIBLE);// 显示学生部分的录音
			mRlRecord.setVisibility(View.INVISIBLE);// 隐藏底部录音布局
			mTvUping.setVisibility(View.GONE);
			setDataNot();
		} else {
			mTvStuHide.setText(getResources().getString(R.string.special_hide_normal));
			mTvStuHide.setTextColor(getResources().getColor(R.color.gray_keyworddialog));
			mRlStuLayout.setVisibility(View.INVISIBLE);// 隐藏学生部分的录音
			mRlRecord.setVisibility(View.VISIBLE);// 显示底部录音布局
		}

		if (StringUtil.isNotEmpty(mUserSpecialInfo.teacherVoiceUrl)) {
			scrollTo(true);
			mLlTecherLayout1.setVisibility(View.VISIBLE);// 显示老师信息
			mRlTeaLayout2.setVisibility(View.VISIBLE);// 显示老师信息
			mLine.setVisibility(View.VISIBLE);
			mRlShare.setVisibility(View.VISIBLE);
			// isRead 0 means the teacher reply has not been played yet, which the mTeaRead marker
			// shows.
			if (mSpecialInfo.isRead == 0) {
				mTeaRead.setVisibility(View.VISIBLE);
			} else {
				mTeaRead.setVisibility(View.INVISIBLE);
			}
			// The score must be a numeric string, because showStars parses it.
			showStars("" + mUserSpecialInfo.score);

			setImageRoundLogder(R.drawable.bg_teacher_normal, R.drawable.bg_teacher_normal,
					R.drawable.bg_teacher_normal);
			mImageLoader.displayImage(mUserSpecialInfo.teacherAvatar, mIvTeaPhoto, mOptions, mAnimateFirstListener);

			mTvRecordTeaHide.setText("    " + mUserSpecialInfo.revTimeLength + " \"");
			mVuMeterHorTea.setArcColorId(R.color.gray);
			if (StringUtil.isNotEmpty(mUserSpecialInfo.teacherAvatar)) {
				setImageRoundLogder(R.drawable.bg_nologin_person, R.drawable.bg_nologin_person,
						R.drawable.bg_nologin_person);
				mImageLoader.displayImage(mUserSpecialInfo.teacherAvatar, mIvTeaPhoto, mOptions, mAnimateFirstListener);
			}
			if (StringUtil.isNotEmpty(mUserSpecialInfo.revCorrect)) {
				mLlGrammar.setVisibility(View.VISIBLE);
				mTvGrammar.setText(mUserSpecialInfo.revCorrect);
			}
			if (StringUtil.isNotEmpty(mUserSpecialInfo.revVocabulary)) {
				mLlWord.setVisibility(View.VISIBLE);
				mTvWord.setText(mUserSpecialInfo.revVocabulary);
				if (StringUtil.isNotEmpty(mUserSpecialInfo.revPronunciation)) {
					mLlPronounce.setVisibility(View.VISIBLE);
					mTvPronounce.setText(mUserSpecialInfo.revPronunciation);
				}
			}
		} else {
			// Without a teacher reply, the teacher rows hide and the list scrolls back to the top.
			scrollTo(false);
			mLlTecherLayout1.setVisibility(View.GONE);// 隐藏老师信息
			mRlTeaLayout2.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置老师等级
	 * 
	 * @param scoreText
	 */
	private void showStars(String scoreText) {
		// Maps the score to five star images and a colour: 100 and up five stars in green, 90 to
		// 99 four in green, 80 to 89 three and 70 to 79 two in deep yellow, 50 to 69 one in red,
		// below 50 none with the colour left unchanged. For 85, three stars in deep yellow; the
		// text shown is scoreText as given.
		int score = Integer.parseInt(scoreText);
		if (score >= 100) {
			mIvStart1.setImageResource(R.drawable.icon_start);
			mIvStart2.setImageResource(R.drawable.icon_start);
			mIvStart3.setImageResource(R.drawable.icon_start);
			mIvStart4.setImageResource(R.drawable.icon_start);
			mIvStart5.setImageResource(R.drawable.icon_start);
			mTvResScore.setTextColor(getResources().getColor(R.color.green));
		} else if (score < 100 && score >= 90) {
			mIvStart1.setImageResource(R.drawable.icon_start);
			mIvStart2.setImageResource(R.drawable.icon_start);
			mIvStart3.setImageResource(R.drawable.icon_start);
			mIvStart4.setImageResource(R.drawable.icon_start);
			mIvStart5.setImageResource(R.drawable.icon_start_normal);
			mTvResScore.setTextColor(getResources().getColor(R.color.green));
		} else if (score < 90 && score >= 80) {
			mIvStart1.setImageResource(R.drawable.icon_start);
			mIvStart2.setImageResource(R.drawable.icon_start);
			mIvStart3.setImageResource(R.drawable.icon_start);
			mIvStart4.setImageResource(R.drawable.icon_start_normal);
			mIvStart5.setImageResource(R.drawable.icon_start_normal);
			mTvResScore.setTextColor(getResources().getColor(R.color.bg_ty_yellow_deep));
		} else if (score < 80 && score >= 70) {
			mIvStart1.setImageResource(R.drawable.icon_start);
			mIvStart2.setImageResource(R.drawable.icon_start);
			mIvStart3.setImageResource(R.drawable.icon_start_normal);
			mIvStart4.setImageResource(R.drawable.icon_start_normal);
			mIvStart5.setImageResource(R.drawable.icon_start_normal);
			mTvResScore.setTextColor(getResources().getColor(R.color.bg_ty_yellow_deep));
		} else if (score < 70 && score >= 50) {
			mIvStart1.setImageResource(R.drawable.icon_start);
			mIvStart2.setImageResource(R.drawable.icon_start_normal);
			mIvStart3.setImageResource(R.drawable.icon_start_normal);
			mIvStart4.setImageResource(R.drawable.icon_start_normal);
			mIvStart5.setImageResource(R.drawable.icon_start_normal);
			mTvResScore.setTextColor(getResources().getColor(R.color.red));
		} else if (score < 50) {
			mIvStart1.setImageResource(R.drawable.icon_start_normal);
			mIvStart2.setImageResource(R.drawable.icon_start_normal);
			mIvStart3.setImageResource(R.drawable.icon_start_normal);
			mIvStart4.setImageResource(R.drawable.icon_start_normal);
			mIvStart5.setImageResource(R.drawable.icon_start_normal);
		}
		mTvResScore.setText(scoreText);
	}

	/**
	 * 获取外教上传录音数据
	 */
	private ResponseHandler<BaseNetBean> getUpLoadSpecialResHandler = new UploadResCallback(this, BaseNetBean.class);

	private void getUpLoadSpecialRes() {
		File file = mSpecialRecord;
		// Uploads the local recording with mTempTime, which each press of the record button resets
		// to 0; the result goes to getUpLoadSpecialResHandler, an UploadResCallback holding this
		// activity. Without a file, only a toast is shown.
		if (file.exists()) {
			LessonApi.uploadSpecialRecord(mContext, getUpLoadSpecialResHandler, mSpecialInfo.specialId, mTempTime, file);
		} else {
			showShortToast("录音文件不存在");
		}
	}

	/**
	 * 有数据的时候
	 */
	final void setDataNot() {
		// Applies the recorded styling to the learner bubble and hides the record bar;
		// setSpecialInfo uses it when a learner recording exists.
		mRlRecord.setVisibility(View.INVISIBLE);
		mLlRecordStuHide.setBackgroundResource(R.drawable.bg_msg_record_end);
		mTvRecordStuHide.setTextColor(getResources().getColor(R.color.bg_ty_yellow_deep));
		mVuMeterHorStu.setVisibility(View.VISIBLE);
	}

	/**
	 * Nothing to do when a recording is prepared; the meters are started in onClick at play time.
	 */
	@Override
	public void onPrepared(MediaPlayer mediaPlayer, Object data) {
	}

	/**
	 * Called when a learner or teacher recording ends; both meters are reset to 100 and stopped,
	 * whichever one was playing.
	 */
	@Override
	public void onPlayEnd(Object data, int reason) {
		mVuMeterHorStu.setValue(100);
		mVuMeterHorTea.setValue(100);
		mVuMeterHorTea.stopAnim();
		mVuMeterHorStu.stopAnim();
	}

	/**
	 * Drives recording from the record button: a press sets isRecord and starts the recorder into
	 * mSpecialRecord, and a release or cancel clears isRecord and stops it. Every event first
	 * stops the demo track.
	 */
	class RecordTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// The listener is attached only to mBtnRecord, so the first test holds for all of its
			// events.
			if (v.getId() == R.id.mBtnRecord || event.getActionIndex() == 0) {
				stop(false);
				switch (event.getActionMasked()) {
				/************************ 手指接触屏幕 *************************/
				case MotionEvent.ACTION_DOWN:
					/** 开始录音 */
					Logger.i(TAG, "按下录音按钮 >>> ");
					isRecord = true;
					mTempTime = 0;
					mBtnRecord.setText("松开 结束");
					mBtnRecord.setTextColor(getResources().getColor(R.color.bg_ty_yellow));
					mRlSubmit.setVisibility(View.GONE);
					mRlStuLayout.setVisibility(View.VISIBLE);
					mTvStuHide.setText(getResources().getString(R.string.special_hide_doing));
					mTvStuHide.setTextColor(getResources().getColor(R.color.gray_keyworddialog));
					// Recorder progress and results go to mCallback, a RecordStateCallback holding
					// this activity; the path comes from setSpecialInfo, so level data must be
					// loaded before recording.
					AudioRecorder.start(mSpecialRecord.getAbsolutePath(), 60, 1000, mCallback);
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					isRecord = false;
					Logger.i(TAG, "松开录音按钮 >>> ");
					mBtnRecord.setTextColor(getResources().getColor(R.color.white));
					// Also closes the intro dialog if it is showing.
					hideDlg(ID_SpecialHide);
					// ACTION_UP and ACTION_CANCEL end the recording. Other actions leave the
					// recorder running.
					AudioRecorder.stop();
					break;
				}
			}
			// Returning false lets the button's own touch handling run as well.
			return false;
		}
	}

	/**
	 * Listener passed to AudioRecorder.start, built once per activity instance.
	 */
	AudioRecorder.RecordListener mCallback = new RecordStateCallback(this);

	@Override
	protected void onDestroy() {
		/** 释放录音 */
		app.agreement.AudioPlayer.stopPlayback(true);
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer.deleteObserver(this);
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While the record button is held, the back key is consumed so the screen cannot be
			// left mid-recording.
			if (isRecord) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void update(Observable observable, Object data) {
		// Events come from mPlayer. Code 101 only logs the streamed duration; 104 shows a load
		// error toast and, having no break, falls into 102, so both end in stop(false), which
		// resets the demo button.
		AudioPlayer.PlayerEvent event = (AudioPlayer.PlayerEvent) data;
		switch (event.code) {
		case 101:
			// 网络播放时长
			Logger.i(TAG, "网络播放时长: " + event.extra);
			break;
		case 104:
			Toast.makeText(mContext, "加载音频文件出错，请重新加载", Toast.LENGTH_SHORT).show();
		case 102:
			stop(false);
			break;
		default:
			break;
		}
	}

	/**
	 * 停止播放
	 */
	public void stop(boolean release) {
		// Acts only once the demo player exists: it stops the track and resets the icon only while
		// isDemoPlay is set, and with release true it also frees the player and removes this
		// observer.
		if (mPlayer != null) {
			if (isDemoPlay) {
				mPlayer.stop();
				mIvDemoPlay.setImageResource(R.drawable.icon_special_play);
				isDemoPlay = false;
			}
			if (release) {
				mPlayer.release();
				mPlayer.deleteObserver(this);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the foreground stops both the recording player and the demo track.
		app.agreement.AudioPlayer.stopPlayback(false);
		stop(false);
		LifecycleHelper.onPause();
	}

	@Override
	public void finish() {
		// If no HomeActivity is in the activity stack, home is started first, so closing this
		// screen leads back to it.
		if (ActivityStack.getInstance().getActivity(HomeActivity.class) == null) {
			startActivity(HomeActivity.class);
		}
		super.finish();
	}

	public View getDialogHideView() {
		// The dismiss button in the inflated view routes to onClick, so the click guard and the
		// isRecord check apply to it too.
		View view = View.inflate(this, R.layout.dialog_special_hide, null);
		view.findViewById(R.id.mBtnDismiss).setOnClickListener(this);
		return view;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK for request 100, the rating screen, changes the buttons; it applies the
		// rated styling also used in setSpecialInfo.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 100:
				mBtnMark.setVisibility(View.GONE);
				mBtnShareSpecial.setTextColor(getResources().getColor(R.color.bg_ty_yellow));
				mBtnShareSpecial.setBackgroundResource(R.drawable.btn_yellow);
				break;

			default:
				break;
			}
		}
	}

}
