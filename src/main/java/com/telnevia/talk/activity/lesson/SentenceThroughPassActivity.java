/*
 * Shows the result screen after a sentence-pass mission run. It has two panels that are never
 * shown together: a score summary, and a list that plays back the recorded sentences. initData
 * reads the score and mission from the intent and the LessonSession singleton and fills the
 * keyword lists. It then decides whether the next-mission button shows, themes the screen by score
 * band, and saves and uploads a score that is not lower than the stored one. onClick routes every
 * button. It handles sharing (fetching share info through ApiRequest, then sharing a bitmap of the
 * summary), playback, retry and moving on to the next mission, downloading that mission's
 * resources first when they are not ready. The playback panel's views are created only on its
 * first opening, so code that may run before then checks them for null.
 */
package com.telnevia.talk.activity.lesson;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevia.talk.R;
import app.lesson.exercise.KeywordAdapter;
import com.telnevia.talk.adapter.lesson.RecordAdapter;
import com.telnevia.talk.bean.lesson.MissionBean;
import com.telnevia.talk.bean.lesson.ShareMissionBenaRep;
import app.fragment.ApiUrls;
import com.telnevia.talk.core.BaseActivity;
import app.frame.ClickGuard;
import com.telnevia.talk.core.LessonSession;
import com.telnevia.talk.core.AppCore;
import app.resource.download.DownloadHelper;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.db.special.MyLessonCache;
import app.db.special.MissionTable;
import app.db.special.UserCache.UserSession;
import app.storage2.AppPrefs.AppPrefsValues;
import app.net.response.TimeUtil;
import app.agreement.DialogHelper;
import com.telnevia.talk.util.ShareHelper;
import app.agreement.TaskHelper;
import app.frame.ViewHelper;
import app.agreement.BitmapUtils2;
import com.gardenor.afast.utils.ZipUtil;
import com.telnevia.talk.view.RoundProgressBar;
import com.telnevia.talk.view.customtextview.ShowHideTextView;
import com.gardenor.afast.log.Logger;
import com.gardenor.afast.utils.NetUtil;
import com.gardenor.afast.utils.SharedPreferenceUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 通关界面分2个界面：通关界面和通关播放录音界面; 两个界面的状态不能同时存在
 */
public class SentenceThroughPassActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, ApiRequest.RequestCallback {

	/**
	 * Log tag passed to Logger throughout.
	 */
	static final String TAG = SentenceThroughPassActivity.class
			.getSimpleName();

	/**
	 * Intent extra keys; k_Total carries the run's score, and a negative value means the score
	 * stored in the session is used instead.
	 */
	public static final String k_MissionID = "missionID";
	public static final String k_Total = "total";

	/**
	 * Request ids: onResponse compares res.code against these, and onRequestError compares the
	 * request id.
	 */
	private final static int GetShareUrl = 100;
	final static int PutShareRes = 101;

	/** 本地缓存声音播放录音界面 */
	private RecordAdapter mRecordAdapter;

	/**
	 * Score of this run, shown on screen and used for every pass/fail decision, where 60 is the
	 * pass mark.
	 */
	private int mSource;
	/** 通过的关卡 */
	MissionBean mCurMission;
	/** 下一关 */
	private MissionBean mNextMission;
	/**
	 * Mission id from the intent, sent with the score upload and the share request and passed on
	 * when retrying.
	 */
	String mMissionID;

	private LinearLayout mLlAddCoin;
	private Button mBtnShare;
	private ImageView mRlBgImg;
	private TextView mTvSource;
	private TextView mTvSourceHide;
	private LinearLayout mLlKeywordBg;
	private ListView mLvKeyWord;
	private TextView mTvKeyWordHide;
	private ImageView mIvStart;
	private LinearLayout mLlBack;
	private RelativeLayout mRlback;
	private RelativeLayout mRlNext;
	private RelativeLayout mRlThrRecor;
	private Button mBtnShare2;
	private Button mBtnAgain;
	private Button mBtnAgain2;
	private Button mBtnComplete;
	private Button mBtnComplete2;
	private Button mBtnRecord;
	private RoundProgressBar mBbDown;
	private LinearLayout mLlPassFrist;

	/**
	 * Result labels indexed by score band: 0 for 85 and up, 1 for 75–84, 2 for 60–74, 3 below 60.
	 */
	private String[] mHide = { "高分过关!", "顺利过关!", "勉强过关!", "闯关失败!", };

	/**
	 * Parallel lists filled by session.fillKeywords: index i of each refers to the same keyword,
	 * and a score below 60 counts as not mastered.
	 */
	private ArrayList<String> mKeyWordEn = new ArrayList<String>();
	private ArrayList<String> mKeyWordCn = new ArrayList<String>();
	private ArrayList<Integer> mKeyScoreList = new ArrayList<Integer>();
	private KeywordAdapter mAdapter;

	private ListView mLvSentence;
	private LinearLayout mLeftInvisible;
	private Button mBtnStartRecord;
	private Button mBtnPauseRecord;
	private RelativeLayout mRlNext2;
	private RoundProgressBar mBbDown2;
	/**
	 * Progress bar the download timer posts to; onClick points it at mBbDown or mBbDown2,
	 * depending on which panel's next button was tapped, before calling startNext.
	 */
	RoundProgressBar mPb;
	private LinearLayout mLlAddCoin2;
	/**
	 * Share info from the last successful GetShareUrl response; once set, getShareMission shares
	 * directly without another request.
	 */
	ShareMissionBenaRep mLastShare = null;
	ShowHideTextView mShowHideView;
	private LessonSession session;
	/**
	 * Sentence ids from session.getRecordFiles, handed to ZipUtil.zip together with the recording
	 * directory.
	 */
	private String[] mSenIDs = null;
	/**
	 * Checked first in onClick so that rapid repeated taps are dropped.
	 */
	private ClickGuard mDelay = new ClickGuard();

	@Override
	public void setLayout() {
		super.setLayout();
		setContentView(R.layout.activity_lesson_sentence_thr_pass);
	}

	@Override
	public void init() {
		super.init();
		mLvKeyWord = (ListView) findViewById(R.id.mLvKeyWord);
		mTvSource = (TextView) findViewById(R.id.mTvSource);
		mTvSourceHide = (TextView) findViewById(R.id.mTvSourceHide);
		mTvKeyWordHide = (TextView) findViewById(R.id.mTvKeyWordHide);
		mIvStart = (ImageView) findViewById(R.id.mIvStart);
		mRlBgImg = (ImageView) findViewById(R.id.mRlBgImg);
		mLlBack = (LinearLayout) findViewById(R.id.mLlBack);
		mLlKeywordBg = (LinearLayout) findViewById(R.id.mLlKeywordBg);
		mRlback = (RelativeLayout) findViewById(R.id.mRlback);
		mRlNext = (RelativeLayout) findViewById(R.id.mRlNext);
		mRlThrRecor = (RelativeLayout) findViewById(R.id.mRlThrRecor);
		mLlPassFrist = (LinearLayout) findViewById(R.id.mLlPassFrist);
		mLlAddCoin = (LinearLayout) findViewById(R.id.mLlAddCoin);
		mBtnShare = (Button) findViewById(R.id.mBtnShare);
		mBtnAgain = (Button) findViewById(R.id.mBtnAgain);
		mBtnRecord = (Button) findViewById(R.id.mBtnRecord);
		mBtnComplete = (Button) findViewById(R.id.mBtnComplete);
		mBbDown = (RoundProgressBar) findViewById(R.id.mBbDown);
	}

	@Override
	public void setEventListener() {
		super.setEventListener();
		mBtnShare.setOnClickListener(this);
		mBtnAgain.setOnClickListener(this);
		mRlNext.setOnClickListener(this);
		mLlBack.setOnClickListener(this);
		mBtnRecord.setOnClickListener(this);
		mBtnComplete.setOnClickListener(this);
	}

	/**
	 * Created once in initData with argument 3 and released in onDestroy.
	 */
	private TaskHelper.TaskRequest mTask;

	@Override
	public void initData() {
		super.initData();
		if (mTask == null) {
			mTask = TaskHelper.createTaskRequest(mContext, 3);
		}
		if (mTask != null)
			mTask.sendRequest();
		Intent intent = getIntent();
		mSource = intent.getIntExtra(k_Total, 0);
		mMissionID = intent.getStringExtra(k_MissionID);
		// An invalid session ends the screen before anything reads it; mTask has already been sent
		// at this point.
		if (LessonSession.isInvalid(null)) {
			finish();
			return;
		}
		session = LessonSession.getInstance();
		mSenIDs = session.getRecordFiles();
		// A missing extra yields getIntExtra's default of 0, which is not negative, so 0 is
		// written into the session; -1 would instead read the stored score.
		if (mSource < 0) {
			mSource = session.getScore();
		} else {
			session.setScore(mSource);
		}
		session.fillKeywords(mKeyWordEn, mKeyWordCn, mKeyScoreList);
		mCurMission = session.getMission();
		// A mission with isShare 0 has not been shared yet, so the coin reward hint stays visible;
		// after a share, onResponse sets isShare to 1 and the hint is hidden.
		if (mCurMission.isShare == 0) {// 分享以后，就不再显示加金币
			mLlAddCoin.setVisibility(View.VISIBLE);
		} else {
			mLlAddCoin.setVisibility(View.GONE);
		}
		// The next mission is the one at order + 1 in the same lesson. Null means this is the last
		// mission, which switches in the complete button, sets the passAll flag and marks the
		// upload as the final mission.
		mNextMission = MissionTable.findByPos(mCurMission.lessonId,
				mCurMission.order + 1);
		// The keyword list gets an adapter only when there are keywords.
		if (mKeyWordEn != null && mKeyWordEn.size() > 0) {
			mAdapter = new KeywordAdapter(this, mKeyWordEn, mKeyWordCn,
					mKeyScoreList);
			mLvKeyWord.setAdapter(mAdapter);
		}
		// Order matters: setNextState and setSource read mCurMission.curScore before
		// setUpLoadMissionRes overwrites it, so both see the best score from before this run.
		setNextState();
		setSource();
		setUpLoadMissionRes();
	}

	/** 设置下一关的状态 */
	private void setNextState() {
		// The button is hidden only when both this run and the stored best are under 60. For
		// example, 55 now with 70 stored still shows it. INVISIBLE keeps its layout space.
		if (mSource < 60 && mCurMission.curScore < 60) {
			mRlNext.setVisibility(View.INVISIBLE);
		} else {
			updateNextMission();
		}
	}

	/**
	 * Shows the next button with progress 100 if the next mission's resources are ready, or 0 if a
	 * download is still needed. With no next mission, the complete button appears instead.
	 */
	private void updateNextMission() {
		String lesson_id = mCurMission.lessonId;
		if (mNextMission != null) {
			String missionId = mNextMission.missionId;
			Logger.i(TAG, "missionId >>> " + missionId);
			mRlNext.setVisibility(View.VISIBLE);
			boolean isExist = AppCore.isResourceReady(lesson_id,
					missionId, mNextMission.lastUpdateTime, false);
			if (isExist) {
				Logger.i(TAG, "已经下载,直接进入相应关卡");
				mBbDown.setProgress(100);
			} else {
				Logger.i(TAG, "没有下载,进行下载");
				mBbDown.setProgress(0);
			}
		} else {
			Logger.i(TAG, "本课程最后一个关卡");
			mBtnComplete.setVisibility(View.VISIBLE);
			mRlNext.setVisibility(View.INVISIBLE);
		}
	}

	/** 请求上传通关信息 */
	private void setUpLoadMissionRes() {
		// Only a score at least equal to the stored one is saved. Stored 70 and new 65 does
		// nothing; equal scores are saved and uploaded again.
		if (mSource >= mCurMission.curScore) {
			MissionTable.updateScore(mCurMission, mSource);
			AppPrefsValues.putBoolean("mission", "update", true);
			// Uploading happens only for a passing score.
			if (mSource >= 60) {
				if (mCurMission.curScore < 60) {// 之前不及格，现在刚通过
					MyLessonCache.refreshRate(mCurMission.lessonId);
					AppPrefsValues.putBoolean("homeui", "reload", true);
					if (mNextMission == null) {// 最后一关通关才表示通关了
						Logger.i(TAG, "开启通关的标记");
						SharedPreferenceUtil.setBooleanDataIntoSP("config",
								"passAll", true);
						SharedPreferenceUtil.setStringDataIntoSP("config",
								"lessonID", mCurMission.lessonId);
					}
				}
				// Off Wi-Fi, a dialog tagged 1000 asks first: its left button uploads with the
				// recording zip, and its right button uploads the score alone.
				if (NetUtil.isWIFIConnection(this)) {
					getUpLoadMissionRes(true);
				} else {
					showNoWifi(1000);
				}
			}
		}
	}

	private static final int ID_NOWIFI = 1001;

	/**
	 * The id given to the dialog builder comes back as the tag of the dialog buttons, and onClick
	 * compares it: 1000 for score upload, 1001 for sharing. The dialog itself is always keyed by
	 * ID_NOWIFI.
	 */
	private void showNoWifi(int id) {
		showDlg(ID_NOWIFI, DialogHelper
				.buildLeftRightDialog(
						SentenceThroughPassActivity.this, null,
						"取消",
						"立即上传",
						"上传录音抢占排行榜！现在处于非WiFi环境，继续上传抢榜？",
						id, this), false, R.style.SpecialDialog);
	}

	/** 根据分数设置通关界面 */
	private void setSource() {
		Logger.i(TAG, "mSource >>> " + mSource);
		// Reset on every call because the failing band replaces this label.
		mBtnShare.setText("发炫耀帖");
		if (mSource >= 85) {// 背景根据分数变化
			mRlback.setBackgroundResource(R.drawable.bg_lesson_succes01);
			mRlBgImg.setImageResource(R.drawable.icon_lesson_succes01);
			mTvSourceHide.setText(mHide[0]);
			mTvSourceHide.setTextColor(getResources().getColor(R.color.white));
			mTvSource.setTextColor(getResources().getColor(R.color.white));
			mIvStart
					.setImageResource(R.drawable.icon_lesson_passall_start1);
			mLlKeywordBg
					.setBackgroundResource(R.drawable.bg_lesson_keyword01);
		} else if (mSource < 85 && mSource >= 75) {
			mRlback.setBackgroundResource(R.drawable.bg_lesson_succes02);
			mRlBgImg.setImageResource(R.drawable.icon_lesson_succes02);
			mTvSourceHide.setText(mHide[1]);
			mTvSourceHide.setTextColor(getResources().getColor(R.color.white));
			mTvSource.setTextColor(getResources().getColor(R.color.white));
			mIvStart
					.setImageResource(R.drawable.icon_lesson_passall_start2);
			mLlKeywordBg
					.setBackgroundResource(R.drawable.bg_lesson_keyword02);
		} else if (mSource < 75 && mSource >= 60) {
			mRlback.setBackgroundResource(R.drawable.bg_lesson_succes03);
			mRlBgImg.setImageResource(R.drawable.icon_lesson_succes03);
			mTvSourceHide.setText(mHide[2]);
			mTvSourceHide.setTextColor(getResources().getColor(R.color.white));
			mIvStart
					.setImageResource(R.drawable.icon_lesson_passall_start3);
			mLlKeywordBg
					.setBackgroundResource(R.drawable.bg_lesson_keyword03);
		} else if (mSource < 60) {// 可以认为该关卡没有通过
			mRlback.setBackgroundResource(R.drawable.bg_lesson_succes04);
			mRlBgImg.setImageResource(R.drawable.icon_lesson_succes04);
			mTvSourceHide.setText(mHide[3]);
			mBtnShare.setText("求安慰");
			mTvSourceHide.setTextColor(getResources().getColor(R.color.gray8));
			mTvSource.setTextColor(getResources().getColor(R.color.gray8));
			mIvStart
					.setImageResource(R.drawable.icon_lesson_passall_start4);
			mLlKeywordBg
					.setBackgroundResource(R.drawable.bg_lesson_keyword04);
		}
		// Concatenated into a String because TextView.setText(int) would treat the number as a
		// resource id.
		mTvSource.setText(mSource + "");
		// Stops at the first keyword under 60. With scores 80, 50, 90 it stops at index 1 and
		// shows the not-mastered text; if all are 60 or above, the last write leaves the
		// all-correct text. An empty list leaves the view untouched.
		for (int i = 0; i < mKeyScoreList.size(); i++) {// 关键词是否掌握
			if (mKeyScoreList.get(i) < 60) {
				mTvKeyWordHide.setText("还有关键词没有掌握好");
				break;
			} else {
				mTvKeyWordHide.setText("关键词全部正确!");
			}
		}
	}

	@Override
	public void onClick(View view) {
		if (mDelay.isFastClick())
			return;
		super.onClick(view);
		switch (view.getId()) {
		// Back, both complete buttons and the title's left button all simply close the screen.
		case R.id.left:
		case R.id.mLlBack:
		case R.id.mBtnComplete:// 大结局
		case R.id.mBtnComplete2:
			finish();
			return;
		// Playback is stopped before sharing; off Wi-Fi the share waits for the dialog tagged
		// 1001.
		case R.id.mBtnShare:
		case R.id.mBtnShare2:
			if (mRecordAdapter != null)
				mRecordAdapter.stop();
			if (NetUtil.isWIFIConnection(this)) {// 分享按钮
				getShareMission();
			} else {
				showNoWifi(1001);
			}
			return;
		// Retry restarts SentenceThroughActivity for the same mission and closes this screen.
		case R.id.mBtnAgain: // 再来一次按钮
		case R.id.mBtnAgain2:
			if (mRecordAdapter != null)
				mRecordAdapter.stop();
			Intent intent = new Intent(this, SentenceThroughActivity.class);
			intent.putExtra(k_MissionID, mMissionID);
			startActivity(intent);
			finish();
			return;
		case R.id.mBtnRecord:// 回放录音
			initThrRecord();
			return;
		case R.id.mRlNext:
			mPb = mBbDown;
			startNext();
			return;
		case R.id.mBtnStartRecord:// 开始播放录音
			setRecordPlayStyle();
			mRecordAdapter.play(-1, true);
			return;
		case R.id.mBtnPauseRecord:// 暂停播放录音
			setRecordStopStyle();
			mRecordAdapter.stop();
			return;
		case R.id.mRlNext2:
			mPb = mBbDown2;
			startNext();
			return;
		case R.id.mLeftInvisible:// 通关录音界面回退按钮
			mLlPassFrist.setVisibility(View.VISIBLE);
			mRlThrRecor.setVisibility(View.GONE);
			mRecordAdapter.stop();
			return;
		// For tag 1000 the score is uploaded without the recording; for 1001 the dialog only
		// closes.
		case R.id.mBtnDlgRight:// 取消上传录音
			int reqId = (Integer) view.getTag();
			if (reqId == 1000) {
				getUpLoadMissionRes(false);
			}
			hideDlg(ID_NOWIFI);
			return;
		case R.id.mBtnDlgLeft:// 继续上传录音
			reqId = (Integer) view.getTag();
			if (reqId == 1000) {
				getUpLoadMissionRes(true);
			} else if (reqId == 1001) {
				getShareMission();
			}
			hideDlg(ID_NOWIFI);
			return;
		}
	}

	/** 开始下一关 */
	private void startNext() {
		if (mRecordAdapter != null)
			mRecordAdapter.stop();
		// Same threshold as setNextState, so a toast stands in for the next mission when neither
		// this run nor the stored best passed.
		if (mSource < 60 && mCurMission.curScore < 60) {
			showShortToast("分数未达到要求，请重新闯关。");
		} else {
			Logger.i(TAG, "开始下一关  >>> ");
			String lesson_id = mCurMission.lessonId;
			String missionId = mNextMission.missionId;
			boolean isExist = AppCore.isResourceReady(lesson_id,
					missionId, mNextMission.lastUpdateTime, false);
			if (isExist) {
				getStartActivity();
			} else {
				// The download task id is kept in mDownId, and progress is then polled through the
				// timer posted on mPb.
				mDownId = DownloadHelper.createTask(lesson_id,
						missionId, mNextMission.zipPath,
						mNextMission.lastUpdateTime, false);
				fireUpdateTimer();
			}
		}
	}

	private Runnable mUpdateTimer = new UpdateTimerTask(this);

	private void fireUpdateTimer() {
		// Removing first keeps at most one pending timer callback on the bar.
		mPb.removeCallbacks(mUpdateTimer); 
		mPb.postDelayed(mUpdateTimer, 500); 
	}

	final void getStartActivity() {
		// Earlier instances of both exercise screens are removed from the activity manager before
		// the next mission starts.
		mApplication.getActivityManager().removeActivity(
				SentenceThroughActivity.class);
		mApplication.getActivityManager().removeActivity(
				SentenceExeActivity.class);
		// The session switches to the next mission before the new activity starts, so that
		// activity reads the new mission.
		session.setMission(mNextMission, true);
		Intent intent = new Intent(this, SentenceExeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
				| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		intent.putExtra(k_MissionID,
				mNextMission.missionId);
		startActivity(intent);
		finish();
	}

	/** 上传通关成绩，可附带录音 */
	private void getUpLoadMissionRes(boolean record) {
		if (mCurMission != null) {
			File fileFromRecord = null;
			if (record)
				fileFromRecord = getRecordFile();

			// An empty path is sent when there is no recording zip; the flag is 1 only when no
			// next mission exists.
			TimeUtil.uploadRecord(mMissionID, mSource,
					fileFromRecord != null ? fileFromRecord.getPath() : "",
					mNextMission == null ? 1 : 0, session.getUploadExtra(), mCurMission.lessonId);
		}
	}

	/**
	 * Zips the recording directory into a sibling file, so a directory rec becomes rec.zip in the
	 * same parent. Returns null when the directory is missing, the zip is empty, or zipping
	 * throws.
	 */
	private File getRecordFile() {
		File srcDir = session.getRecordDir();
		File zipFile = null;
		if (srcDir != null && srcDir.exists()) {
			zipFile = new File(srcDir.getParent(), srcDir.getName() + ".zip");
			try {
				ZipUtil.zip(zipFile, srcDir, mSenIDs);
				if (zipFile.length() <= 0) {
					zipFile = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				zipFile = null;
			}
		}
		return zipFile;

	}

	/** 请求获取分享信息 */
	private void getShareMission() {
		if (NetUtil.checkNet(this)) {
			if (mLastShare == null) {
				showLoading(true);
				ApiRequest request = new ApiRequest().setRequestId(
						GetShareUrl).setCallback(this);
				request.addParam("missionId", mMissionID).addParam("score",
						mSource);
				try {
					// A failure while attaching the file is only logged, and the request is still
					// sent.
					request.putFile("file", getRecordFile());
				} catch (Exception e) {
					e.printStackTrace();
				}

				request.setUrl(ApiUrls.SHARE_MISSION).send(this);
			} else {
				gotoUMShare();
			}
		} else {
			showShortToast("请检查您的网络是否正常");
		}
	}

	private void gotoUMShare() {
		if (mLastShare != null) {
			// The shared image is a bitmap of the summary panel's root layout.
			Bitmap bitmap = BitmapUtils2.fromView(mRlback);
			ShareHelper.getInstance(this).share(this, bitmap,
					mLastShare.getCon(), mLastShare.getUrl(), true, mSnsListener);
		}
	}

	/**
	 * Released in onDestroy.
	 */
	private ShareHelper.ShareListener mSnsListener = new ShareSnsListener(this);

	/** 分享请求 回调 */
	@Override
	public boolean onResponse(String url, BaseResponse res) {
		switch (res.code) {
		case GetShareUrl:
			// The share info is read from the "res" field of the response and used at once.
			mLastShare = res.getObject(ShareMissionBenaRep.class,
					new String[] { "res" });
			gotoUMShare();
			break;
		case PutShareRes:
			Logger.i(TAG, "分享闯关加金币成功 >>> ");
			// Both coin hints are hidden, 2 coins are added, and isShare is set to 1 and saved, so
			// initData hides the hint on later visits.
			mLlAddCoin.setVisibility(View.INVISIBLE);
			if (mLlAddCoin2 != null) {
				mLlAddCoin2.setVisibility(View.INVISIBLE);
			}
			int addNor = 2;
			UserSession.addCoins(addNor);
			mCurMission.isShare = 1;
			MissionTable.save(mCurMission);
			showShortToast("分享成功，获得" + addNor + "个金币");
			break;
		}
		return true;
	}

	@Override
	public void onRequestError(int id, int code, String msg, Throwable error) {
		switch (id) {
		case GetShareUrl:
			// Codes up to 10000 show a generic message; higher codes show the server's message.
			showShortToast(code <= 10000 ? "获取分享信息失败" : msg);
			break;
		case PutShareRes:
			if (code > 10000 && !TextUtils.isEmpty(msg))
				showShortToast(msg);
			break;

		}
	}

	@Override
	public void onRequestFinished(int id, boolean success) {
		// Runs after success or failure, closing the loading view that getShareMission opened.
		hideLoading();
	}

	@Override
	protected void onPause() {
		// Playback stops and the play button returns whenever the screen leaves the foreground.
		setStop();
		super.onPause();
	}

	private void setStop() {
		setRecordStopStyle();
		if (mRecordAdapter != null) {
			mRecordAdapter.stop();
		}
	}

	@Override
	protected void onDestroy() {
		if (mDownId != null)
			mDownId = null;
		if (mRecordAdapter != null)
			mRecordAdapter.stop();

		if (mSnsListener != null)
			mSnsListener.release();
		if (mTask != null) {
			mTask.release();
			mTask = null;
		}
		super.onDestroy();
	}

	String mDownId = null;

	// ****************************************** 通关录音播放界面逻辑 begin*********************************************/

	/** 初始化播放闯关录音界面逻辑 */
	private void initThrRecord() {
		Logger.i(TAG, "初始化播放闯关录音逻辑 >>> ");
		// Setup runs only once. The footer must exist before the listeners and data code use
		// mBtnShare2 and mLlAddCoin2, and the data step creates mRecordAdapter, which the play
		// call below needs.
		if (mLvSentence == null) {
			initThrRecordView();
			addSharBtn();
			initThrRecordListener();
			initThrRecordData();

		}
		// onBackPressed relies on exactly INVISIBLE here to know the playback panel is showing.
		mLlPassFrist.setVisibility(View.INVISIBLE);
		mRlThrRecor.setVisibility(View.VISIBLE);
		// Copies the share label, so a failing run shows the same text on both panels.
		mBtnShare2.setText(mBtnShare.getText());
		mRecordAdapter.play(0, true);
		setRecordPlayStyle();
	}

	private void addSharBtn() {
		View view = View.inflate(this, R.layout.activity_lesson_sentence_thr_pass_sharbtn, null);
		// The footer is added before initThrRecordData sets the adapter, which ListView requires
		// on older Android versions.
		mLvSentence.addFooterView(view);
		mLlAddCoin2 = (LinearLayout) view.findViewById(R.id.mLlAddCoin2);
		mBtnShare2 = (Button) view.findViewById(R.id.mBtnShare2);
	}

	private void initThrRecordView() {
		mLvSentence = (ListView) findViewById(R.id.mLvSentence);
		mLeftInvisible = (LinearLayout) findViewById(R.id.mLeftInvisible);
		mBtnStartRecord = (Button) findViewById(R.id.mBtnStartRecord);
		mBtnPauseRecord = (Button) findViewById(R.id.mBtnPauseRecord);
		mRlNext2 = (RelativeLayout) findViewById(R.id.mRlNext2);
		mBtnAgain2 = (Button) findViewById(R.id.mBtnAgain2);
		mBtnComplete2 = (Button) findViewById(R.id.mBtnComplete2);
		mBbDown2 = (RoundProgressBar) findViewById(R.id.mBbDown2);

	}

	private void initThrRecordListener() {
		mLeftInvisible.setOnClickListener(this);
		mBtnStartRecord.setOnClickListener(this);
		mBtnPauseRecord.setOnClickListener(this);
		mBtnAgain2.setOnClickListener(this);
		mRlNext2.setOnClickListener(this);
		mBtnComplete2.setOnClickListener(this);
		mBtnShare2.setOnClickListener(this);
		mLvSentence.setOnItemClickListener(this);
	}

	/**
	 * 初始化播放录音界面数据
	 */
	private void initThrRecordData() {
		// Mirrors the summary panel's button and coin-hint visibility as it stands when the panel
		// is first built.
		mRlNext2.setVisibility(mRlNext.getVisibility());
		mBtnComplete2.setVisibility(mBtnComplete.getVisibility());
		mLlAddCoin2.setVisibility(mLlAddCoin.getVisibility());
		RelativeLayout mRlLayout = (RelativeLayout) findViewById(R.id.mRlLayout);
		mShowHideView = new ShowHideTextView(this);
		mShowHideView.setVisibility(View.INVISIBLE);
		mRlLayout.addView(mShowHideView);
		mRecordAdapter = new RecordListAdapter(this, this);
		mLvSentence.setAdapter(mRecordAdapter);
		mRecordAdapter.bindListView(mLvSentence);

	}

	@Override
	public void onBackPressed() {
		// Back from the playback panel returns to the summary instead of closing the screen.
		if (mLlPassFrist.getVisibility() == View.INVISIBLE) {
			mLlPassFrist.setVisibility(View.VISIBLE);
			mRlThrRecor.setVisibility(View.GONE);
			mRecordAdapter.stop();
		} else {
			super.onBackPressed();
		}
	}

	/** 点击某句时隐藏提示并播放该句录音 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Tapping a sentence hides the hint view and plays that row.
		setRecordPlayStyle();
		mShowHideView.setVisibility(View.INVISIBLE);
		mRecordAdapter.play(position, false);
	}

	// ****************************************** 通关录音播放界面逻辑 end***********************************************/

	private void setRecordPlayStyle() {
		// The null check covers calls made before the playback panel exists, such as setStop from
		// onPause.
		if (mBtnStartRecord != null) {
			mBtnStartRecord.setVisibility(View.GONE);
			mBtnPauseRecord.setVisibility(View.VISIBLE);
		}

	}

	final void setRecordStopStyle() {
		if (mBtnStartRecord != null) {
			mBtnPauseRecord.setVisibility(View.GONE);
			mBtnStartRecord.setVisibility(View.VISIBLE);

		}
	}

}
