/*
 * Shows the missions of one lesson, whose id arrives in the launching Intent, and lets the user
 * add the lesson, download mission audio and start missions. initData renders at once from the
 * local caches when both the mission list and the special mission are stored, and then refreshes
 * from the server. Otherwise it hides the header and waits for the LESSON_DETAIL response, which
 * addDB merges into the database before the list is rebuilt. A mission row either starts a
 * downloaded mission through AudioRecorder.execute(mExe) or downloads it first, and
 * DownloadAllTask fetches every missing mission in turn. The special mission is unlocked for coins
 * through a second request, and a lesson counts as added once updateTime > 0.
 */
package com.telnevia.talk.activity.lesson;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.lesson.LessonBean;
import com.telnevia.talk.bean.lesson.MissionBean;
import com.telnevia.talk.bean.lesson.SentenceBean;
import com.telnevia.talk.bean.lesson.SpecialInfoBean;
import app.fragment.ApiUrls;
import com.telnevia.talk.core.BaseActivity;
import app.frame.ClickGuard;
import app.resource.download.DownloadHelper;
import com.telnevia.talk.core.LessonSession;
import app.frame.AudioRecorder;
import com.telnevia.talk.activity.SentenceAct;
import com.telnevia.talk.core.UserLogin;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.storage2.DatabaseHelper;
import app.db.special.SentenceTable;
import app.db.special.AllLessonCache;
import app.db.special.MyLessonCache;
import app.db.special.MissionTable;
import app.db.special.SpecialDao;
import app.db.special.UserCache.UserSession;
import app.storage2.AppPrefs.AppPrefsValues;
import app.agreement.DialogHelper;
import app.net.response.TimeUtil;
import com.telnevia.talk.ui.lesson.AppSettings;
import com.telnevia.talk.ui.lesson.holder.MissionItemHolder;
import com.telnevia.talk.ui.lesson.holder.SpecialItemHolder;
import com.telnevia.talk.view.BarProgressTask;
import com.telnevia.talk.view.ScrollListener;
import com.telnevia.talk.view.VScrollView;
import com.gardenor.afast.log.Logger;
import com.gardenor.afast.utils.DimensionPixelUtil;
import com.gardenor.afast.utils.NetUtil;
import com.gardenor.afast.utils.SharedPreferenceUtil;
import com.gardenor.afast.utils.StringUtil;

import java.util.ArrayList;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 关卡列表
 *
 */
public class MissionActivity extends BaseActivity implements ApiRequest.RequestCallback, ScrollListener {

	static final String TAG = MissionActivity.class.getSimpleName();
	public static final String K_LessionId = "lessionId";
	private static final int ID_NOWIFI = 1001;
	private static final int ID_EXCHANGE_SPECIAL = 1002;
	static final int ID_EXCHANGE_SUCCESS = 1003;
	static final int ID_RECORD_FAIL = 1004;
	private static final int HttpGetDetail = 1200;
	private static final int HttpUnlockSpecial = 1201;

	// UI组件
	TextView mCouserName;
	private TextView mCouserDesc;
	LinearLayout mLlMiss;
	Button mBtnAddLesson;
	RelativeLayout mRlTitle, mRlPassAllDialog;
	private ImageView mivMissonPic;
	private TextView mTvStartCount;
	private TextView mTvCoinCount;
	private Button mBtnDownAll;
	private TextView mTvLeft;
	private TextView mTvTitle;
	private RelativeLayout mRlNetWorkError;
	private ProgressBar mPbAll;
	RelativeLayout mRlDownAll;
	private RelativeLayout mRlRoot;
	RelativeLayout mMissionTitle;
	private VScrollView mScrollView;

	/**
	 * Index into mAllMission of the mission to open next; -1 means none, and startSentenceActivity
	 * consumes and resets it.
	 */
	private int mPos = -1;
	private ClickGuard mDelay = new ClickGuard();
	LessonBean mLes;
	/**
	 * Holders in the same order as mAllMission; null until the first initListView, which fills
	 * every slot.
	 */
	private MissionItemHolder[] mItems = null;
	private SpecialItemHolder mSpItems = null;
	ArrayList<MissionBean> mAllMission;
	private SpecialInfoBean mQuerySpecial;
	private boolean isTranStatu = false;
	/**
	 * Receives messages for this activity; the message codes are among the ID_ constants above.
	 */
	Handler mHandler = new MissionHandler(this);
	private Runnable mCheckTitle = new CheckTitleTask(this);
	/**
	 * Scroll threshold: the header stays visible while onScrollChanged reports a first value below
	 * it.
	 */
	int mTitleB = 0;
	/**
	 * Non-null while a bulk download runs; it blocks both single-row downloads and a second bulk
	 * start.
	 */
	private DownloadAllTask mDAll = null;
	boolean mRecordOK = false;
	private Runnable mExe = new ExeTask(this);
	/**
	 * True while no complete lesson data has been shown; it decides between loading/error UI and a
	 * silent refresh.
	 */
	private boolean isLoading;// 是否正在加载

	/**
	 * Clears any pending run so only fresh posts remain, runs the check on the next frame and,
	 * when first is true, once more after 100 ms.
	 */
	private void checkTitle(boolean first) {
		mRlTitle.removeCallbacks(mCheckTitle);
		mRlTitle.post(mCheckTitle);
		if (first) {
			mRlTitle.postDelayed(mCheckTitle, 100);
		}
	}

	@Override
	public void setLayout() {
		super.setLayout();
		mRlRoot = (RelativeLayout) View.inflate(this, R.layout.activity_lesson_mission, null);
		setContentView(mRlRoot);
	}
	/**
	 * Moves the title down by 20dp and sets the header height to 215dp, converting dp to pixels
	 * first.
	 */
	private void fixProperty() {
		RelativeLayout.LayoutParams rlTitle = (RelativeLayout.LayoutParams) mRlTitle.getLayoutParams();
		rlTitle.topMargin = (int) DimensionPixelUtil.dip2px(this, 20);
		mRlTitle.setLayoutParams(rlTitle);
		rlTitle = (RelativeLayout.LayoutParams) mMissionTitle.getLayoutParams();
		rlTitle.height = (int) DimensionPixelUtil.dip2px(this, 215);
		mMissionTitle.setLayoutParams(rlTitle);
	}

	@Override
	public void init() {
		super.init();
		mTvLeft = (TextView) findViewById(R.id.mTvLeft);
		mRlDownAll = (RelativeLayout) findViewById(R.id.mRlDownAll);
		mRlTitle = (RelativeLayout) findViewById(R.id.mRlTitle);
		mMissionTitle = (RelativeLayout) findViewById(R.id.mMissionTitle);
		mScrollView = (VScrollView) findViewById(R.id.mScrollView);

		mivMissonPic = (ImageView) findViewById(R.id.mission_pic);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mCouserName = (TextView) findViewById(R.id.mCouserName);
		mCouserDesc = (TextView) findViewById(R.id.mCouserDesc);
		mBtnDownAll = (Button) findViewById(R.id.mBtnDownAll);
		mBtnAddLesson = (Button) findViewById(R.id.mBtnAddLesson);
		mTvStartCount = (TextView) findViewById(R.id.mTvStartCount);
		mTvCoinCount = (TextView) findViewById(R.id.mTvCoinCount);
		mLlMiss = (LinearLayout) findViewById(R.id.mLlMiss);
		mPbAll = (ProgressBar) findViewById(R.id.mPbAll);
	}

	@Override
	public void setEventListener() {
		super.setEventListener();
		mTvLeft.setOnClickListener(this);
		mBtnDownAll.setOnClickListener(this);
		mBtnAddLesson.setOnClickListener(this);
		mScrollView.setScrollListener(this);
	}

	@Override
	public void initData() {
		super.initData();
		if (isTranStatu) {
			fixProperty();
		}
		String lesId = getIntent().getStringExtra(K_LessionId);
		// A missing or empty lesson id leaves nothing to show, so the activity closes before
		// touching any cache.
		if (lesId == null || lesId.length() == 0) {
			finish();
			return;
		}
		// Looks in MyLessonCache first and falls back to AllLessonCache; mLes can still be null,
		// which forces the network path.
		mLes = MyLessonCache.loadLesson(lesId);
		if (mLes == null) {
			mLes = AllLessonCache.loadLesson(lesId);
		}
		setImageLogder(0, 0, 0);
		// Clears the reload flag so that the onResume right after this first render does not
		// rebuild the list again.
		AppPrefsValues.remove("mission", "update");
		isLoading = true;

		// 如果本地存在,需要显示教材信息
		if (mLes != null) {
			int level = mLes.hardLevel;

			mCouserName.setText(mLes.courseName);
			setLessonDesc(mLes);
			// hardLevel 1 and 2 get their own titles, and any other value, including 0, falls to
			// the last title.
			if (1 == level)
				mTvTitle.setText("新手级");
			else if (2 == level)
				mTvTitle.setText("提高级");
			else
				mTvTitle.setText("挑战级");

			mAllMission = MissionTable.listByLesson(mLes.id());
			mQuerySpecial = SpecialDao.findSpecial(mLes.id(), true); // 查找特殊关卡信息(本地)
			// Local rendering needs both a non-empty mission list and stored special info;
			// otherwise isLoading stays true and the network path below runs.
			if (mAllMission.size() > 0 && mQuerySpecial != null) {
				mRlTitle.setVisibility(View.VISIBLE);
				mCouserName.setVisibility(View.VISIBLE);
				mCouserDesc.setVisibility(View.VISIBLE);
				initLessonDesc(mAllMission, mQuerySpecial);
				initListView(mAllMission, mQuerySpecial);
				checkTitle(false);
				isLoading = false;
				// 获取教材详情(可能有更新)
				getLessonDetail(lesId);
			}

		}

		if (isLoading) {
			// 本地数据不完整, 要联网获取
			mRlTitle.setVisibility(View.INVISIBLE);
			getLessonDetail(lesId);
		}
		changeBtn();
	}

	/**
	 * 初始化课程信息
	 *
	 */
	private void initLessonDesc(ArrayList<MissionBean> lClass, SpecialInfoBean sb) {
		// 统计总星级
		int allStar = 0;
		// Each mission can give at most 3 stars and the special mission 5, so 4 missions give a
		// maximum of 17, shown as "x/17".
		for (MissionBean m : lClass) {
			allStar += m.curStar;
		}
		allStar += sb.curStar;
		int[] countCoins = SentenceTable.goldTotals(lClass);
		int dangNum = countCoins[0];// 当前金币
		int allNum = countCoins[1];
		mTvStartCount.setText("" + allStar + '/' + (lClass.size() * 3 + 5));// 总星级
		// goldTotals returns {current, count}, and the maximum is count * 5; for example {12, 8}
		// shows "金币  12/40".
		mTvCoinCount.setText("金币  " + dangNum + '/' + allNum * 5);
		// 加载背景图片
		ImageLoader.getInstance().displayImage(mLes.coursePic, mivMissonPic, mOptions);
	}

	@Override
	public void onClick(View v) {
		// Rapid repeat clicks are dropped before any case runs, dialog buttons included.
		if (mDelay.isFastClick())
			return;
		super.onClick(v);
		switch (v.getId()) {
			case R.id.mTvLeft:
			case R.id.mTvNetWorkLeft:
				finish();
				break;
			// 添加课程
			case R.id.mBtnAddLesson:
				setOrder();
				startDownAnim();
				break;
			case R.id.mBtnDownAll:
				// 先检查网络
				if (!NetUtil.checkNet(this)) {
					showShortToast("下载失败，请检查您的网络");
					return;
				}
				if (NetUtil.isWIFIConnection(this)) {
					downLession();
					return;
				}
				// On mobile data it asks first: mBtnDlgLeft starts the download and mBtnDlgRight
				// only closes the dialog, as the cases below handle them.
				showDlg(ID_NOWIFI, DialogHelper.buildLeftRightDialog(this, null, "取消下载", "继续", "现在是非WiFi网络，下载将产生流量费用，是否继续？", 3000, this), false, R.style.SpecialDialog);
				break;
			case R.id.mBtnDlgRight:
				hideDlg(ID_NOWIFI);
				break;
			case R.id.mBtnDlgLeft:
				downLession();
				hideDlg(ID_NOWIFI);
				break;
			case R.id.item_simple_mission:
				// Missions open only for an added lesson; otherwise the add button flickers to
				// point the user to it.
				if (!judgeIsAdd()) {// 课程未添加
					flick();
					break;
				}
				MissionItemHolder ih = (MissionItemHolder) v.getTag();
				if (ih.isDownloaded()) {
					mPos = ih.position;
					Logger.i(TAG, "已经下载,直接进入相应关卡");
					gotoExe();
				} else {
					// 先检查网络
					if (!NetUtil.checkNet(this)) {
						showShortToast("下载失败，请检查您的网络");
						return;
					}
					// A running bulk download owns all rows, so single-row downloads wait for it.
					if (mDAll != null) {
						showShortToast("已有任务在下载,请等待");
						return;
					}
					// Stops other rows' downloads before this row downloads with mExe; mPos is set
					// first so the right mission is remembered.
					cancelExe(false);
					mPos = ih.position;
					Logger.i(TAG, "没有下载,进行下载");
					ih.download(mExe);
				}
				break;
			case R.id.item_special_mission:
				if (!judgeIsAdd()) {// 课程未添加
					flick();
					break;
				}
				// Cleared so a later mExe run cannot open a regular mission instead of the special
				// one.
				mPos = -1;
				Logger.i(TAG, "点击特殊关卡 >>>");
				// Status 1 asks for a coin exchange; any other status opens the special mission
				// directly, including 2, which a successful unlock sets.
				if (1 == mQuerySpecial.specialMissionStatus) {// 金币兑换
					showSpecialDialog();
				} else {
					gotoSpecialActivity(mQuerySpecial);
				}
				break;
			case R.id.mBtnExCancel:
				// 取消兑换
				hideDlg(ID_EXCHANGE_SPECIAL);
				break;
			case R.id.mBtnExchange:
				// 关闭兑换提示框
				hideDlg(ID_EXCHANGE_SPECIAL);
				// 兑换特殊关卡
				exchangeSpecial();
				break;
			// 跳转到权限设置
			case R.id.mBtnRecHide:
				SentenceAct.gotoFrag(this, 2700);
				hideDlg(ID_RECORD_FAIL);
				break;
			case R.id.mBtnRecCancle:
				hideDlg(ID_RECORD_FAIL);
				break;
			default:
				break;
		}
	}

	/**
	 * 兑换特殊关卡
	 */
	private void exchangeSpecial() {
		// Without a network it only shows a toast and sends no request.
		if (!NetUtil.checkNet(this)) {
			showShortToast(getResources().getString(R.string.net_exception));
			return;
		}
		Logger.i(TAG, "开始兑换特殊关卡");
		getSpecialMissionInfoApi();

	}

	// 取消所有关卡的下载
	private void cancelExe(boolean cancel) {
		// Passes the flag to each holder's cancel and relies on every slot being filled by
		// initListView.
		if (mItems != null) {
			for (int i = 0; i < mItems.length; i++) {
				mItems[i].cancel(cancel);
			}
		}
	}

	// 下载全部
	private void downLession() {
		// Does nothing before the list exists or while a bulk task runs; if every mission already
		// has its audio, it jumps straight to onAllMp3.
		if (mItems == null || mDAll != null) {
			return;
		}
		if (hasAllMp3()) {
			onAllMp3();
		} else {
			// Stops single-row downloads, records use time, resets the bar to 0 and swaps the
			// button for the bar before the first download starts.
			cancelExe(true);
			mDAll = new DownloadAllTask();
			updateUseTime();
			mPbAll.setProgress(0);
			mBtnDownAll.setVisibility(View.GONE);
			mPbAll.setVisibility(View.VISIBLE);
			mDAll.downloadNext();
		}
	}

	/**
	 * 把课程设置为本地已添加
	 */
	private void setOrder() {
		// updateTime > 0 即已添加
		long l = System.currentTimeMillis() / 1000L;
		// updateTime in seconds since the epoch, cast to int, is what judgeIsAdd reads, so any
		// positive value marks the lesson as added.
		mLes.updateTime = (int) l;
		// The pass rate is recomputed from the stored missions before the lesson is saved and
		// flagged for sync.
		mLes.rate = MissionTable.passRate(mLes.id());
		MyLessonCache.save(mLes);
		AppSettings.setNeedSync(true);
		getAddLesson();
	}

	private void updateUseTime() {
		long l = System.currentTimeMillis() / 1000L;
		mLes.updateTime = (int) l;
		MyLessonCache.save(mLes);
		AppSettings.setNeedSync(true);
	}

	private void getAddLesson() {
		TimeUtil.markLessonOpened(mLes.id(), true);
	}

	/**
	 * 获取教材详情 回调
	 *
	 * @param isOk
	 */
	private void onDetailFinish(boolean isOk) {
		// The error view appears only when nothing has been shown yet; it is inflated once, added
		// full-size to the root and reused.
		if (isLoading && !isOk) {
			// show 网络错误
			if (mRlNetWorkError == null) {
				mRlNetWorkError = (RelativeLayout) View.inflate(this, R.layout.mission_network_error, null);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
				mRlRoot.addView(mRlNetWorkError, params);
			}
			mRlNetWorkError.setVisibility(View.VISIBLE);
			mRlTitle.setVisibility(View.GONE);
			mRlDownAll.setVisibility(View.GONE);
			mScrollView.setVisibility(View.GONE);

		} else {
			// 显示界面
			mRlTitle.setVisibility(View.VISIBLE);
			mCouserName.setVisibility(View.VISIBLE);
			mCouserDesc.setVisibility(View.VISIBLE);
		}
		hideLoading();
	}

	private void initDownAllView() {
		// The download bar and its bottom spacer are hidden once every mission has its audio, and
		// shown while any is missing.
		if (hasAllMp3()) {
			mRlDownAll.setVisibility(View.GONE);
			enableBottomSpace(false);
		} else {
			mRlDownAll.setVisibility(View.VISIBLE);
			enableBottomSpace(true);
		}

	}

	final void enableBottomSpace(boolean enable) {
		View space = findViewById(R.id.mSpaceB);
		// INVISIBLE keeps the spacer's room while GONE removes it; the visibility is changed only
		// when it differs.
		int visiable = enable ? View.INVISIBLE : View.GONE;
		if (space.getVisibility() != visiable) {
			space.setVisibility(visiable);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A mission/update flag set elsewhere makes the page reload from the local database once,
		// then clears it.
		if (AppPrefsValues.getBoolean("mission", "update")) {
			AppPrefsValues.remove("mission", "update");
			checkMissionInfo();// 重新检测之后,要更新页面
		}
		checkPassAll();
	}

	private void checkMissionInfo() {
		mAllMission = MissionTable.listByLesson(mLes.id());
		mQuerySpecial = SpecialDao.findSpecial(mLes.id(), true); // 查找特殊关卡信息(本地)
		if (mAllMission.size() > 0 && mQuerySpecial != null) {
			initLessonDesc(mAllMission, mQuerySpecial);
			initListView(mAllMission, mQuerySpecial);
		}
	}

	/**
	 * 初始化列表大小
	 *
	 */
	private void initSimpleSize(int size) {
		// Resizing keeps existing holders up to the smaller length, so going from 5 to 3 keeps the
		// first 3; a size below 1 leaves an existing array unchanged.
		if (mItems == null) {
			mItems = new MissionItemHolder[size];
		} else if (mItems.length != size) {
			if (size < 1) {
				return;
			}
			MissionItemHolder[] have = new MissionItemHolder[size];
			int all = size > mItems.length ? mItems.length : size;
			for (int i = 0; i < all; i++) {
				have[i] = mItems[i];
			}
			mItems = have;
		}
	}

	/**
	 * 列表加载数据 1.总关卡数
	 *
	 * @param lClass
	 */
	private void initListView(ArrayList<MissionBean> lClass, SpecialInfoBean sb) {
		// Only rows are created here, appended in order; existing holders are rebound to the new
		// data.
		initSimpleSize(lClass.size());
		int i = 0, size = lClass.size();
		MissionBean mb;
		MissionItemHolder hd;
		MissionActivity thiz = this;
		for (; i < size; i++) {
			mb = lClass.get(i);
			hd = mItems[i];
			if (hd == null) {
				hd = mItems[i] = new MissionItemHolder(this);
				mLlMiss.addView(hd.view);
			}
			hd.bind(i, mb, thiz);
			// 修改是否可解锁
			if (thiz != null && mb.curScore < 60) {
				thiz = null;
			}
		}

		// 特殊关卡, 前面关卡全部通过才可解锁
		if (mSpItems == null) {
			mSpItems = new SpecialItemHolder(this);
		} else {
			// The special row is removed and re-added so it stays after any newly appended mission
			// rows.
			mLlMiss.removeView(mSpItems.view);
		}
		mSpItems.bind(sb, thiz);
		mLlMiss.addView(mSpItems.view);
	}

	/**
	 * 是否所有mp3下载完毕
	 *
	 * @return
	 */
	private boolean hasAllMp3() {
		// Returns false before the list exists, while an empty holder array counts as all
		// downloaded.
		if (mItems != null) {
			for (int i = 0; i < mItems.length; i++) {
				if (!mItems[i].hasMp3) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * 所有mp3下载完毕
	 */
	private void onAllMp3() {
		Logger.i(TAG, "下载完成");
		// Clears the bulk task and mPos, so the mExe run that follows has no pending regular
		// mission.
		mDAll = null;
		mRlDownAll.setVisibility(View.GONE);
		enableBottomSpace(false);
		mPos = -1;
		gotoExe();
	}

	private void gotoExe() {
		AudioRecorder.execute(mExe);
	}

	@Override
	public boolean onResponse(String tag, BaseResponse res) {
		// Switches on the response code and compares it with the request ids.
		switch (res.code) {
			case HttpGetDetail:
				Logger.i(TAG, "获取课程详情成功");
				// The lesson, mission list and special info come from res.lessonInfo,
				// res.missionList and res.specialInfo.
				LessonBean lb = res.getObject(LessonBean.class, "res", "lessonInfo");
				ArrayList<MissionBean> clist = res.getList(MissionBean.class, "res", "missionList");
				SpecialInfoBean sb = res.getObject(SpecialInfoBean.class, "res", "specialInfo");
				setLessonDesc(lb);
				// Must happen before addDB, which reads and saves mQuerySpecial.
				mQuerySpecial = sb;
				addDB(lb, clist);
				// Header counters use the server list; the rows are then built from the list
				// reloaded from MissionTable after addDB stored it.
				initLessonDesc(clist, sb);
				mAllMission = MissionTable.listByLesson(mLes.id());
				initListView(mAllMission, mQuerySpecial);
				checkTitle(false);
				changeBtn();
				onDetailFinish(true);
				break;
			case HttpUnlockSpecial:
				updateUseTime();
				// Deducts the cost locally and clamps at zero, so 30 gold against a cost of 50
				// leaves 0.
				int coin = UserSession.getCurGold() - mQuerySpecial.cost;
				if (coin < 0) {// 金币不能为负
					coin = 0;
				}
				UserSession.setCurGold(coin);
				showExchangeSuccess();
				// Storing and binding status 2 makes later taps on the special row open it instead
				// of asking for coins.
				SpecialDao.updateMissionStatus(mQuerySpecial.specialId, 2);
				mQuerySpecial.specialMissionStatus = 2;
				if (mSpItems != null) {
					mSpItems.bind(mQuerySpecial, this);
				}
				AppSettings.setNeedSync(true);
				break;

			default:
				break;
		}
		return true;
	}

	@Override
	public void onRequestError(int errorType, int intceptCode, String errorMessage, Throwable e) {
		switch (errorType) {
			case HttpGetDetail:
				// Codes above 10000 go to UserLogin.retryOnAuthError before the failure is shown.
				if (intceptCode > 10000) {
					UserLogin.retryOnAuthError(intceptCode);
				}
				onDetailFinish(false);
				break;
			case HttpUnlockSpecial:
				// The server's message is shown only for codes above 10000 that carry a non-empty
				// message; otherwise a fixed network hint appears.
				showShortToast(intceptCode > 10000 && !TextUtils.isEmpty(errorMessage) ? errorMessage : "解锁外教关卡失败,请检查您的网络状况");
				break;
			default:
				break;
		}

	}

	/**
	 * 查询课程详情(包含此课程下所有关卡信息和特殊关卡信息)
	 *
	 * @param lessonId
	 */
	private void getLessonDetail(String lessonId) {
		// The loading indicator appears only on first load, not for the background refresh.
		if (isLoading) {
			showLoading(true);
		}
		ApiRequest t = new ApiRequest().setCallback(this).setRequestId(HttpGetDetail);
		t.setUrl(ApiUrls.LESSON_DETAIL);
		t.addParam("lessonId", lessonId);
		t.send(this);
	}

	// 查询获取关卡请求，成功后存储 数据库
	private void addDB(LessonBean mLes, ArrayList<MissionBean> allMission) {
		// The lesson, missions, sentences and special info are all written inside one database
		// transaction.
		DatabaseHelper.beginTransaction();
		// The parameter shadows the field: server details go through a Detail onto the existing
		// this.mLes, and the parameter then points to that object, so later saves write it.
		if (this.mLes != null) {
			LessonBean.Detail detail = new LessonBean.Detail();
			detail.pull(mLes);
			detail.push(this.mLes);
			mLes = this.mLes;
		}
		else {
			this.mLes = mLes;
		}
		if (mAllMission != null) {
			mAllMission.clear();
		} else {
			mAllMission = new ArrayList<MissionBean>();
		}
		float score = 0;
		int i = 0;
		// Order follows the server list; the pass rate is the share of missions scoring 60 or
		// more, so 3 of 4 gives 0.75, and an empty list leaves 0.
		for (MissionBean mb : allMission) {
			mb.lessonId = mLes.id();
			mb.order = i++;
			mAllMission.add(mb);
			if (mb.curScore >= 60)// 增加通过关卡数
				score++;
		}
		MissionTable.saveAll(mAllMission);
		if (allMission.size() > 0)
			score /= allMission.size();
		boolean spChange = false;
		// The stored rate is only raised, never lowered, and a raise marks the lesson for sync.
		if (score > mLes.rate) {
			mLes.rate = score;
			spChange = true;
		}
		MyLessonCache.save(mLes);

		int j = 0;
		for (MissionBean mb : allMission) {
			j = 0;
			// The order counter restarts for each mission, so sentence order is per mission.
			for (SentenceBean sb : mb.sentenceList) {
				sb.mission_id = mb.missionId;
				sb.order = j++;
				SentenceTable.save(sb);
			}
		}
		// 特殊关卡是否更新,有变化要进行同步操作
		try {
			// A missing stored record throws here and is only logged, which leaves spChange as it
			// was.
			int status = SpecialDao.findSpecial(mQuerySpecial.specialId, false).specialMissionStatus;
			if (status != mQuerySpecial.specialMissionStatus) {
				spChange = true;
			}
		} catch (Exception e) {
			Logger.i(TAG, e.toString());
		}
		// mQuerySpecial is used here without a null check, so this method expects onResponse to have
		// set it first.
		mQuerySpecial.courseId = mLes.id();
		SpecialDao.saveSpecial(mQuerySpecial);
		if (spChange) {
			AppSettings.setNeedSync(true);
		}
		DatabaseHelper.endTransaction();
	}

	/**
	 * 设置课程描述
	 *
	 * @param lb
	 */
	private void setLessonDesc(LessonBean lb) {
		// A null courseDesc would fail in the StringBuffer constructor here.
		StringBuffer sb = new StringBuffer(lb.courseDesc);

		String desc = sb.toString();
		// Descriptions of 60 or more characters keep the first 60 plus "....."; a 75-character
		// text becomes 60 + dots, and exactly 60 also gets the dots.
		if (StringUtil.isNotEmpty(desc) && desc.length() >= 60) {
			desc = desc.substring(0, 60);
			desc += ".....";
		}
		mCouserDesc.setText(desc);
	}

	/**
	 * 进入执行页面
	 */
	final void startSentenceActivity() {
		updateUseTime();
		// Works only for a pending index; it resets mPos before storing the mission in
		// LessonSession and starting SentenceExeActivity with missionID.
		if (mPos != -1) {
			MissionBean cuurent = mAllMission.get(mPos);
			mPos = -1;
			LessonSession.getInstance().setMission(cuurent, true);
			Intent intent = new Intent(this, SentenceExeActivity.class);
			intent.putExtra("missionID", cuurent.missionId);
			startActivity(intent);
		}
	}

	/**
	 * 显示特殊关卡解锁提示框
	 *
	 */
	final void showSpecialDialog() {
		// The gold check uses the local balance; the pass-all overlay is hidden so the cost dialog
		// is not covered.
		if (UserSession.getCurGold() >= mQuerySpecial.cost) {
			if (mRlPassAllDialog != null) {
				mRlPassAllDialog.setVisibility(View.GONE);
			}
			showDlg(ID_EXCHANGE_SPECIAL, DialogHelper.createCost(this, mQuerySpecial.cost, this), false, R.style.SpecialDialog);
		} else {
			showShortToast(getResources().getString(R.string.hide_coin));
		}
	}

	/**
	 * 获取特殊关卡网络请求
	 */
	private void getSpecialMissionInfoApi() {
		// A success response to this request is treated as a completed coin exchange in onResponse.
		ApiRequest t = new ApiRequest().setCallback(this).setRequestId(HttpUnlockSpecial);
		t.setUrl(ApiUrls.SPECIAL_INFO);
		t.addParam("lessonId", mLes.id());
		t.send(this);
	}

	/**
	 * 金币兑换成功显示
	 */
	private void showExchangeSuccess() {
		View view = View.inflate(this, R.layout.dialog_exchange_success, null);
		showDlg(ID_EXCHANGE_SUCCESS, view, false, R.style.SpecialDialog);
		// The success dialog is dismissed by a task posted one second later.
		mTvLeft.postDelayed(new ExchangeSuccessDismissTask(this), 1000L);
	}



	/**
	 * 特殊关卡跳转
	 */
	final void gotoSpecialActivity(SpecialInfoBean spb) {
		// Stops row downloads before the special mission is opened through AudioRecorder.
		cancelExe(false);
		AudioRecorder.execute(new SpecialGotoTask(this, spb));
	}



	/**
	 * 图标出现动画效果
	 */
	private void startDownAnim() {
		// Slides the download bar down by its own measured height and keeps it there; the listener
		// then drives what follows.
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, mRlDownAll.getMeasuredHeight());
		translateAnimation.setDuration(500);
		translateAnimation.setFillAfter(true);
		mRlDownAll.startAnimation(translateAnimation);
		translateAnimation.setAnimationListener(new DownAnimListener(this));
	}

	/**
	 * 开始从下到上的动画
	 */
	final void startUpAnim() {
		// Restores the download button and recomputes the bar's visibility before sliding the bar
		// back up from its height.
		mBtnDownAll.setVisibility(View.VISIBLE);
		initDownAllView();
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, mRlDownAll.getMeasuredHeight(), 0);
		translateAnimation.setDuration(500);
		mRlDownAll.startAnimation(translateAnimation);
	}

	private void changeBtn() {
		// Without holders there is nothing to download, so the bar is hidden.
		if (mItems == null) {
			mRlDownAll.setVisibility(View.GONE);
			return;
		}
		// A lesson not yet added shows only the add button with the spacer; an added one shows the
		// download button, with the bar only while audio is missing.
		if (!judgeIsAdd()) {
			mBtnAddLesson.setVisibility(View.VISIBLE);
			mBtnDownAll.setVisibility(View.GONE);
			enableBottomSpace(true);
			mRlDownAll.setVisibility(View.VISIBLE);
		} else {
			mBtnAddLesson.setVisibility(View.GONE);
			mBtnDownAll.setVisibility(View.VISIBLE);
			initDownAllView();
		}
	}

	/**
	 * 课程是否添加了
	 *
	 * @return
	 */
	private boolean judgeIsAdd() {
		return mLes != null && mLes.updateTime > 0;
	}

	/**
	 * 课程未添加,按钮闪烁
	 */
	private void flick() {
		// Fades 1→0 over 150 ms, repeated 5 times in reverse, so 6 passes of about 900 ms that end
		// fully opaque.
		AlphaAnimation animation = new AlphaAnimation(1, 0);
		animation.setDuration(150);
		animation.setInterpolator(new LinearInterpolator());
		animation.setRepeatCount(5);
		animation.setRepeatMode(Animation.REVERSE);
		mBtnAddLesson.startAnimation(animation);
	}

	/**
	 * 通关所有效果
	 */
	private void checkPassAll() {
		// The pass-all flag is read once and cleared; the overlay appears only when the stored
		// lesson id matches this lesson and missions are loaded.
		if (SharedPreferenceUtil.getBooleanValueFromSP("config", "passAll", false)) {
			SharedPreferenceUtil.setBooleanDataIntoSP("config", "passAll", false);
			String id = SharedPreferenceUtil.getStringValueFromSP("config", "lessonID", "154");
			if (!TextUtils.isEmpty(id) && mLes != null && !TextUtils.isEmpty(mLes.id())
					&& id.equals(mLes.id())) {
				LessonBean bean = mLes;
				ArrayList<MissionBean> clist = mAllMission;
				if (bean != null && clist != null && clist.size() > 0) {
					showPassAllDialog(bean, clist);
				}
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is swallowed while the pass-all overlay is visible.
		if (keyCode == KeyEvent.KEYCODE_BACK && mRlPassAllDialog != null && mRlPassAllDialog.getVisibility() == View.VISIBLE) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showPassAllDialog(LessonBean bean, ArrayList<MissionBean> clist) {
		if (mRlPassAllDialog == null) {
			mRlPassAllDialog = (RelativeLayout) View.inflate(this, R.layout.dialog_lesson_passall, null);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
			mRlRoot.addView(mRlPassAllDialog, params);
		}

		// The overlay content is filled 500 ms later by the posted task.
		mRlPassAllDialog.postDelayed(new PassAllDialogTask(this, bean, clist), 500);

	}

	@Override
	protected void onDestroy() {
		// A bulk task is cancelled as a whole; otherwise each row's download is cancelled.
		// LessonSession is reset either way.
		if (mDAll != null) {
			mDAll.cancel(false);
			mDAll = null;
		} else {
			cancelExe(true);
		}
		LessonSession.reset();
		super.onDestroy();
	}

	@Override
	public void onScrollChanged(int l, int t) {
		// The header shows while the first scroll value is below mTitleB and turns invisible past
		// it.
		int visiable = l < mTitleB ? View.VISIBLE : View.INVISIBLE;
		if (mRlTitle.getVisibility() != visiable) {
			mRlTitle.setVisibility(visiable);
		}
	}

	// 依次下载所有未下载的关卡
	private class DownloadAllTask extends BarProgressTask {
		/**
		 * Index of the holder being downloaded; rows before it are finished or were already
		 * present.
		 */
		private int index = 0;

		@Override
		protected boolean updateProgress(int progress) {
			// Overall percent is (index * 100 + progress) / rows; with 4 rows, index 1 and
			// progress 50 it gives 37.
			int total = (index * 100 + progress) / mItems.length;
			if (mPbAll.getProgress() != total) {
				mPbAll.setProgress(total);
			}
			return false;
		}

		@Override
		protected void reset() {
			// On failure the bar is hidden and the download button is restored so the user can
			// retry.
			Logger.i(TAG, "下载失败");
			showShortToast("下载失败,请检查您的网络");
			mPbAll.setVisibility(View.INVISIBLE);
			mBtnDownAll.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onComplete() {
			// Marks the finished row, then moves on, ending in onAllMp3 after the last row.
			mItems[index].refresh(false);
			if (++index == mItems.length) {
				onAllMp3();
			} else {
				downloadNext();
			}
		}

		private void downloadNext() {
			// Starts at index, which must be below mItems.length. It skips rows that already have
			// audio, counting each as 100% progress, and starts the first missing download with
			// schedule(0). If none is missing it calls onAllMp3 directly.
			do {
				MissionItemHolder holder = mItems[index];
				if (!holder.isDownloaded()) {
					MissionBean mission = holder.mission;
					startWithBar(DownloadHelper.createTask(mission.lessonId, mission.missionId, mission.zipPath,
							mission.lastUpdateTime, false), null);
					schedule(0);
					break;
				}
				updateProgress(100);
			} while (++index < mItems.length);
			if (index == mItems.length) {
				onAllMp3();
			}
		}
	}

}
