/*
 * Runs the app's home screen: a list of the user's lessons, a side drawer showing a daily
 * sentence, a message icon with an unread marker, a ranking button animation, and one-off popups
 * for app updates, rating and achievements. initData sets up views and adapter and starts optional
 * auto-login. Each onResume refreshes list visibility and may fire throttled lesson and message
 * requests. Their ApiRequest callbacks arrive in onResponse, which rewrites the MyLessonCache
 * table or stores new messages in MsgTable. Timestamps and counters kept in the preference
 * sections "mylession", "msg", "appscore", "version" and "config" decide when requests and dialogs
 * are allowed.
 */
package com.telnevia.talk.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.telnevia.talk.R;
import com.telnevia.talk.activity.account.AccountMainActivity;
import com.telnevia.talk.activity.lesson.SelecteActivity;
import com.telnevia.talk.adapter.home.AppSettings;
import app.fragment.ApiUrls;
import com.telnevia.talk.bean.MsgBean;
import com.telnevia.talk.bean.acc.IDailyRequest;
import com.telnevia.talk.bean.acc.SplashSentenceBean;
import com.telnevia.talk.bean.lesson.AchieveBean;
import com.telnevia.talk.bean.lesson.LessonBean;
import com.telnevia.talk.core.BaseActivity;
import app.frame.ClickGuard;
import com.telnevia.talk.core.DataService;
import com.telnevia.talk.service.LocalService;
import com.telnevia.talk.core.UserLogin;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.storage2.DatabaseHelper;
import app.db.schema.SplashSchema.SplashHelper;
import app.db.special.MyLessonCache;
import app.db.special.MsgTable;
import app.db.special.UserCache.UserSession;
import app.storage2.AppPrefs.AppPrefsValues;
import app.storage2.AppPrefs.AppPrefsSection;
import com.telnevia.talk.listener.LessonStateListener;
import app.net.response.TimeUtil;
import app.agreement.DialogHelper;
import app.ui.home.HomePopupFragment;
import com.igexin.sdk.PushManager;
import com.gardenor.afast.log.Logger;
import com.gardenor.afast.utils.DimensionPixelUtil;
import com.gardenor.afast.utils.IntentUtils;
import com.gardenor.afast.utils.NetUtil;
import com.gardenor.afast.utils.PhoneInfoUtils;
import com.gardenor.afast.utils.SharedPreferenceUtil;
import com.gardenor.afast.utils.StringUtil;
import com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter;

import java.util.ArrayList;

import z.swipelayout.util.Attributes;

/**
 * 主页活动面
 */
public class HomeActivity extends BaseActivity implements DrawerLayout.DrawerListener,
		LessonStateListener, DataService.CommandCode, ApiRequest.RequestCallback {
	private static final String TAG = HomeActivity.class.getSimpleName();
	/**
	 * Wall-clock time in milliseconds of the last back press that showed the exit toast; 0 until
	 * the first press.
	 */
	private long mPressedTime;
	/** 上下文 */
	Context mContext = this;
	/** 左侧按钮 */
	private LinearLayout left;
	/** 右侧按钮 */
	private LinearLayout right;
	/** 中间按钮 */
	private LinearLayout middle;
	/** 中间的课程列表 */
	private ListView mLvLesson;
	/** 网路错误 */
	private RelativeLayout mRlNetWorkError;
	/** 课程的添加 */
	private RelativeLayout mRlAdd;
	/** 空的课程列表 */
	private RelativeLayout mRlLessonNull;
	/** 无课程时的箭头图片 */
	private ImageView mIvAllow;
	/** 头像的展现 */
	private ImageView mIvPhoto;
	/** 找新的信息标记 */
	private ImageView mIvRight;
	/** 排行榜图标 */
	ImageView mIvLeft;
	/** 课程的展示 */
	AppSettings mAdapter;
	/** 登录状态监听 */
	private UserLogin.LoginOKBroadcast mListener = null;
	/** 侧边栏 */
	private DrawerLayout mDLayout;
	/** 防止多次点击 */
	private ClickGuard mDelay = new ClickGuard();
	/**
	 * Shop logo view; initData hides it.
	 */
	private ImageView mIvShopLogo;
	/** 是否第一次使用 */
	private boolean mFirstUse = false;
	/** 成就列表 */
	ArrayList<AchieveBean> mAchieveList;
	/** 成就弹框 */
	RelativeLayout mRlAcDialog;
	/** 侧边栏 */
	private RelativeLayout mRlSplash;
	/**
	 * Arrow inside the drawer panel; clicking it closes the drawer.
	 */
	private ImageView img_splash_arrow;
	private TextView txt_en, txt_ch, txt_splash_ext;
	/** 消息集合列表 */
	private ArrayList<MsgBean> mMsgAll;
	/** 最后的时间 */
	private String mLastTime;
	/** 动画 */
	AnimationDrawable mAnim = null;
	/** 主页消息处理 */
	Handler mHandler = new HomeHandler(this);
	/** 网络请求课程 */
	private static final int HttpMyLession = 1001;
	/**
	 * Request id for the message list call; the lesson call uses 1001.
	 */
	private static final int HttpMsgList = 1002;
	/**
	 * Dialog ids given to showDlg and hideDlg; they share numbers with the request ids but are
	 * used with different calls.
	 */
	private static final int ID_DELETE_HIDE = 1001;
	private static final int ID_New_Version = 1002;
	private static final int ID_GRADE = 1003;

	/** K_AutoLogin--自动登录 */
	public static final String K_AutoLogin = "autologin";

	@Override
	public void setLayout() {
		super.setLayout();
		setContentView(R.layout.activity_home_legacy);
	}

	@Override
	public void init() {
		super.init();
		initPush();
		left = (LinearLayout) findViewById(R.id.left);
		right = (LinearLayout) findViewById(R.id.right);
		middle = (LinearLayout) findViewById(R.id.middle);
		mRlNetWorkError = (RelativeLayout) findViewById(R.id.mRlNetWorkError);
		mLvLesson = (ListView) findViewById(R.id.mLvLesson);
		mRlAdd = (RelativeLayout) findViewById(R.id.mRlAdd);
		mRlLessonNull = (RelativeLayout) findViewById(R.id.mRlLessonNull);
		mIvAllow = (ImageView) findViewById(R.id.mIvAllow);
		mIvPhoto = (ImageView) findViewById(R.id.mIvPhoto);
		mIvRight = (ImageView) findViewById(R.id.mIvRight);
		mIvLeft = (ImageView) findViewById(R.id.mIvLeft);
		mIvShopLogo = (ImageView) findViewById(R.id.mIvShopLogo);
		mDLayout = (DrawerLayout) findViewById(R.id.mDLayout);
		mRlSplash = (RelativeLayout) findViewById(R.id.mRlSplash);
		img_splash_arrow = (ImageView) findViewById(R.id.img_splash_arrow);
		txt_en = (TextView) findViewById(R.id.txt_splash_en);
		txt_ch = (TextView) findViewById(R.id.txt_splash_ch);
		txt_splash_ext = (TextView) findViewById(R.id.txt_splash_ext);
		mRlAcDialog = (RelativeLayout) findViewById(R.id.mRlAcDialog);
	}


	@Override
	public void setEventListener() {
		super.setEventListener();
		left.setOnClickListener(this);
		right.setOnClickListener(this);
		middle.setOnClickListener(this);
		mIvPhoto.setOnClickListener(this);
		mRlAdd.setOnClickListener(this);
		initListViewOnClickListener();
		mDLayout.setDrawerListener(this);
		img_splash_arrow.setOnClickListener(this);
	}

	private void initListViewOnClickListener() {
		mLvLesson.setOnItemClickListener(new LessonItemClickListener(this));
	}

	@Override
	public void initData() {
		super.initData();
		setImageRoundLogder(R.drawable.bg_nologin_person,
				R.drawable.bg_nologin_person, R.drawable.bg_nologin_person);
		mIvShopLogo.setVisibility(View.GONE);
		initDrawLayout();
		addListHead();
		initAdapter();
		setSpalshData();
		checkNewVersion();
		Intent intent = getIntent();
		boolean bl = intent.getBooleanExtra(K_AutoLogin, true);
		if (bl) {
			// Auto-login runs unless the starting intent sets K_AutoLogin to false; a missing
			// extra counts as true.
			new HomeAutoLogin(this, this, false).start();
		}
		mListener = new HomeLoginBroadcast(this, this, 2);
		setImageRoundLogder(0, 0, 0);
		AppSettings.setNeedReload(true);
		left.post(new PostLayoutRunnable(this));
		// True only when "appused" has never been stored; it is then written at once, so later
		// launches read false.
		mFirstUse = !AppPrefsValues.getBoolean("config", "appused") ? true : false;
		if (mFirstUse)
			AppPrefsValues.putBoolean("config", "appused", true);
		isStartRankingAmin();
	}

	/**
	 * 排行榜动画
	 */
	private void isStartRankingAmin() {
		// The flag defaults to true, so the icon animates until the user first taps the ranking
		// button, which stores false.
		if (SharedPreferenceUtil.getBooleanValueFromSP("config", "isRankAnim",
				true))
			statrAnimRank();
		else
			mIvLeft.setImageResource(R.drawable.icon_ranking02);
	}

	/**
	 * 排行榜动画
	 */
	public void statrAnimRank() {
		// Starts the ranking animation 1200 ms later through RankAnimRunnable, not at once.
		mIvLeft.postDelayed(new RankAnimRunnable(this), 1200);
	}

	/**
	 * 设置侧边栏宽度
	 */
	private void initDrawLayout() {
		ViewGroup.LayoutParams lp = mRlSplash.getLayoutParams();
		// The drawer panel is widened to the full window width, so an open drawer covers the whole
		// screen.
		lp.width = PhoneInfoUtils.getWindowWidth(this);
		mRlSplash.setLayoutParams(lp);
	}

	/**
	 * 展示字串
	 */
	public void setSpalshData() {

		SplashSentenceBean sBean = SplashHelper.getSplashSentence();
		Logger.e("SplashSentenceBean", "" + sBean);
		// With no stored sentence, all three lines fall back to the default string resources.
		if (sBean == null) {
			txt_en.setText(R.string.splash_default_en);
			txt_ch.setText(R.string.splash_default_ch);
			txt_splash_ext.setText("-"
					+ getResources().getString(R.string.splash_default_ext));
		} else {
			String sen = sBean.getPushEn();
			// Each field replaces the shown text only when non-empty; an empty field keeps
			// whatever text is already there.
			if (sen != null && sen.length() > 0)
				txt_en.setText(sen);
			sen = sBean.getPushCn();
			if (sen != null && sen.length() > 0)
				txt_ch.setText(sen);
			sen = sBean.getPushExt();
			if (sen != null && sen.length() > 0)
				txt_splash_ext.setText("-" + sen);
		}
	}

	/**
	 * 更新消息图标
	 */
	private void initMsg() {
		// The icon switches to the "new" image whenever at least one stored message is unread.
		boolean haveNew = MsgTable.countUnread() > 0;
		if (haveNew)
			mIvRight.setImageResource(R.drawable.icon_information2);
		else
			mIvRight.setImageResource(R.drawable.icon_information);
	}

	@Override
	protected void onDestroy() {
		// Unregisters the login broadcast receiver created in initData so it does not outlive the
		// activity.
		if (mListener != null) {
			mListener.unregister();
			mListener = null;
		}
		super.onDestroy();
	}

	/**
	 * 添加ListView头
	 */
	private void addListHead() {
		// The header view has zero height, but ListView still counts it, so item click positions
		// start at 1 for the first lesson.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				(int) DimensionPixelUtil.dip2px(this, 0));
		View view = new View(this);
		view.setLayoutParams(lp);
		// The header is added here, before initAdapter calls setAdapter, because older ListView
		// versions reject headers added after an adapter is set.
		mLvLesson.addHeaderView(view);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mAdapter != null) {
			mAdapter.updateData();
			if (mAdapter.getCount() == 0) {
				// An empty list counts as a network error only on the first resume of a first
				// launch while offline; every other empty case shows the add-lesson view.
				if (mFirstUse && !NetUtil.checkNet(this)) {
					mRlNetWorkError.setVisibility(View.VISIBLE);
					mRlLessonNull.setVisibility(View.GONE);
					mRlAdd.setVisibility(View.GONE);
					mLvLesson.setVisibility(View.GONE);
				} else
					setLessonNull();
			} else
				setLessonVisible();
		}
		// Cleared after the first resume, so the network-error state cannot show again during this
		// activity's life.
		mFirstUse = false;
		initMsg();
		checkMyLessions(false);
		checkNewMsg();
		mImageLoader.displayImage(
				UserSession.getUser().avatar,
				mIvPhoto, mOptions, mAnimateFirstListener);
		showAchieveDialog();
	}

	/**
	 * 检测课程
	 */
	final void checkMyLessions(boolean force) {
		// Throttling example: with lastreq = 1000 s and now = 1200 s, 1200 < 1300 and nothing is
		// sent. With now = 1400 s, a request goes out only if force is set or the last success is
		// over 24 hours old.
		AppPrefsSection dp = new AppPrefsSection("mylession");
		int n = dp.getInt("lastreq");
		int now = (int) (System.currentTimeMillis() / 1000);
		if (now < n + 5 * 60)
			return;

		n = dp.getInt("lastok");
		if (!force && now < n + 24 * 3600)
			return;

		// lastreq is stored before sending, so even a failed request blocks a retry for five
		// minutes.
		dp.putInt("lastreq", (int) (System.currentTimeMillis() / 1000));
		dp.commit(false);

		getUserLesson();
	}

	/**
	 * 检测新消息
	 */
	private void checkNewMsg() {
		AppPrefsSection dp = new AppPrefsSection("msg");
		int n = dp.getInt("lastreq");
		int now = (int) (System.currentTimeMillis() / 1000);
		if (now < n + 5 * 60)
			return;

		n = dp.getInt("lastok");
		// Without a force flag, messages are fetched at most once an hour after a success and at
		// most once every five minutes after any attempt.
		if (now < n + 3600)
			return;

		dp.putInt("lastreq", now);
		dp.commit(false);

		startMsg();
	}

	/**
	 * 开始请求消息列表
	 */
	private void startMsg() {
		mMsgAll = MsgTable.listAll();
		if (mMsgAll == null || mMsgAll.size() == 0)
			getMsg();
		else {
			// The first stored message's time is sent as lastTime; mLastTime stays null when
			// nothing was ever stored.
			mLastTime = mMsgAll.get(0).getMsgTime();
			getMsg();
		}
	}

	/**
	 * 获取消息
	 */
	private void getMsg() {
		new ApiRequest().setRequestId(HttpMsgList).setCallback(this).addParam("lastTime", mLastTime)
				.setUrl(ApiUrls.MSG_LIST).send(this);
	}

	@Override
	public boolean onResponse(String url, BaseResponse r) {
		switch (r.code) {
		case HttpMyLession:

			// Marks the lesson sync as successful, which starts the 24-hour gate in
			// checkMyLessions.
			AppPrefsValues.putInt("mylession", "lastok",
					(int) (System.currentTimeMillis() / 1000));
			r.getString("res", "lastUpdateTime");
			ArrayList<LessonBean> mLessonAll = r.getList(LessonBean.class, "res",
					"lessonList");
			if (mLessonAll != null && mLessonAll.size() > 0) {
				setLessonVisible();
				// Deleting and saving inside one transaction leaves the cache holding exactly the
				// server's list.
				DatabaseHelper.beginTransaction();
				DatabaseHelper.getDatabase().delete(MyLessonCache.TABLE_NAME, null, null);
				MyLessonCache.saveAll(mLessonAll);
				DatabaseHelper.endTransaction();
				mAdapter.reloadLessons();
			} else {
				// An empty or missing server list also clears the cache, so the local lessons
				// match the server's empty state.
				DatabaseHelper.getDatabase().delete(MyLessonCache.TABLE_NAME, null, null);
				setLessonNull();
			}
			break;
		case HttpMsgList:
			ArrayList<MsgBean> mMsg = r.getList(MsgBean.class, "res", "msgList");
			if (mMsg != null) {
				// Only messages kept by MsgBean.filter are stored; lastok changes only when that
				// list is non-empty, so with no new messages the next fetch may come after five
				// minutes instead of an hour.
				ArrayList<MsgBean> newlist = MsgBean.filter(mMsg);
				if (newlist.size() > 0) {
					Logger.i(TAG, "成功获取消息 >>>");
					AppPrefsValues.putInt("msg", "lastok",
							(int) (System.currentTimeMillis() / 1000));
					MsgTable.saveAll(newlist);
					initMsg();
				}
			}
			break;
		}
		return true;
	}

	@Override
	public void onRequestError(int id, int code, String hint, Throwable error) {
		switch (id) {
		case HttpMyLession:
			// Codes up to 10000 get a generic network hint; higher codes show the server's own
			// hint text.
			showShortToast(code <= 10000 ? "请检查网络，同步课程失败"
					: hint);
			break;
		}
	}

	@Override
	public void onRequestFinished(int id, boolean fromCache) {
		switch (id) {
		case HttpMyLession:
			hideLoading();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks that come too soon after the previous one are dropped before any branch runs.
		if (mDelay.isFastClick())
			return;
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left:
			// Tapping the ranking button turns the animation off for good and shows the static
			// icon.
			SharedPreferenceUtil.setBooleanDataIntoSP("config", "isRankAnim",
					false);
			if (mAnim != null) {
				mAnim.stop();
				mAnim = null;
				mIvLeft.setImageResource(R.drawable.icon_ranking02);
			}
			startActivity(RankingActivity.class);
			break;
		case R.id.right:
			startActivity(MsgActivity.class);
			break;
		case R.id.mIvPhoto:
		case R.id.middle:
			startActivity(AccountMainActivity.class);
			break;
		case R.id.mRlAdd:
			Logger.i(TAG, "添加课程");
			startActivity(SelecteActivity.class);
			break;
		case R.id.img_splash_arrow:
			mDLayout.closeDrawers();
			break;
		// 版本更新 取消升级
		case R.id.mBtnDlgLeft:
			hideDlg(ID_New_Version);
			break;
		// 版本更新 升级
		case R.id.mBtnDlgRight: {
			hideDlg(ID_New_Version);
			Intent service = new Intent(this, LocalService.class);
			// Command id 2 asks LocalService to start the upgrade.
			service.putExtra("cmdid", 2);
			startService(service);
			break;
		}
		// 点评分
		case R.id.mBtnGrade:
			IntentUtils.startScore(this);
			// A count of -1 after rating, or -2 after refusing, makes checkScoreDialog return
			// early until the version name changes.
			AppPrefsValues.putInt("appscore", "count",
					-1);
			hideDlg(ID_GRADE);
			break;
		// 点稍后
		case R.id.mBtnAfter:
			hideDlg(ID_GRADE);
			break;
		// 点拒绝
		case R.id.mBtnReject:
			AppPrefsValues.putInt("appscore", "count",
					-2);
			hideDlg(ID_GRADE);
			break;
		default:
			break;
		}
	}

	/**
	 * 从网络取数据
	 */
	private void getUserLesson() {
		new ApiRequest().setRequestId(HttpMyLession).setCallback(this)
				.setUrl(ApiUrls.MY_LESSONS).send(this);
	}

	/**
	 * 展示适配器
	 */
	private void initAdapter() {
		// The raw adapter is wrapped in AlphaInAnimationAdapter, and the list is given the
		// wrapper, so rows fade in.
		mAdapter = new stu_show_course_adapter(this, this);
		mAdapter.setListener(this);
		mAdapter.setMode(Attributes.Mode.Single);
		AlphaInAnimationAdapter animationAdapter = new AlphaInAnimationAdapter(
				mAdapter);// 透明度
		animationAdapter.setAbsListView(mLvLesson);
		mLvLesson.setAdapter(animationAdapter);
	}

	/**
	 * 展示无课页面
	 */
	@Override
	public void setLessonNull() {
		mLvLesson.setVisibility(View.GONE);
		mRlNetWorkError.setVisibility(View.GONE);
		mRlLessonNull.setVisibility(View.VISIBLE);
		mIvAllow.setVisibility(View.VISIBLE);
		mRlAdd.setVisibility(View.VISIBLE);
	}

	/**
	 * 初始化个推
	 */
	protected void initPush() {
		PushManager.getInstance().initialize(this.getApplicationContext());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While the achievement dialog is showing, the back key is consumed and nothing else
			// happens.
			if (mRlAcDialog.getVisibility() == View.VISIBLE) {
				return true;
			} else {
				// The first press, or a press more than two seconds after the last toast, only
				// shows the toast; a second press within two seconds ends the process with
				// System.exit.
				if (mPressedTime == 0
						|| System.currentTimeMillis() - mPressedTime > 2 * 1000) {
					mPressedTime = System.currentTimeMillis();
					Toast.makeText(
							this,
							getResources().getString(R.string.string_exit)
									+ getResources().getString(R.string.app_name),
							Toast.LENGTH_SHORT).show();
					return false;
				} else if (mPressedTime > 0
						&& System.currentTimeMillis() - mPressedTime < 2 * 1000) {
					System.exit(0);
				}
				return false;
			}

		}
		return false;
	}

	/**
	 * 展示课程列表
	 */
	public void setLessonVisible() {
		mLvLesson.setVisibility(View.VISIBLE);
		mRlLessonNull.setVisibility(View.GONE);
		mIvAllow.setVisibility(View.GONE);
		mRlNetWorkError.setVisibility(View.GONE);
	}

	@Override
	public void onDrawerClosed(View arg0) {
		Logger.i(TAG, "关闭侧边栏");
		// Row swiping in the lesson list is turned back on when the drawer closes; onDrawerOpened
		// turns it off while the drawer covers the list.
		mAdapter.setSwipeEnabled(true);
	}

	@Override
	public void onDrawerOpened(View arg0) {
		Logger.i(TAG, "打开侧边栏");
		mAdapter.setSwipeEnabled(false);
	}

	@Override
	public void onDrawerSlide(View arg0, float arg1) {

	}

	@Override
	public void onDrawerStateChanged(int arg0) {

	}

	/**
	 * 显示评分对话框
	 */
	@SuppressWarnings("deprecation")
	final void checkScoreDialog() {
		AppPrefsSection dp = new AppPrefsSection("appscore");
		String ver = dp.getString("ver");
		int n = dp
				.getInt("count");
		String nowver = PhoneInfoUtils.getCurrentVersionName(this);
		// A new version name resets the counter to 0, so a user who rated or refused an older
		// version is asked again.
		if (ver == null || !ver.equals(nowver)) {
			ver = nowver;
			dp.putString("ver", ver);
			n = 0;
		} else {
			dp.putString("ver", ver);
		}

		if (n < 0)
			return;

		n += 1;
		dp.putInt("count", n);
		dp.commit(false);

		// The dialog shows when the counter reaches 3 and on every multiple of 6 after that: calls
		// 3, 6, 12, 18 and so on.
		if (n != 3 && n % 6 != 0)
			return;

		LayoutInflater im = LayoutInflater.from(this);
		View v = im.inflate(R.layout.dialog_threebtn_layout, null);
		showDlg(ID_GRADE, v, false, R.style.SpecialDialog);
	}

	/**
	 * 检测新版本
	 */
	public void checkNewVersion() {
		IDailyRequest.Ver v = TimeUtil.getVersionInfo();
		if (v == null || TextUtils.isEmpty(v.ver) || TextUtils.isEmpty(v.downUrl)) {
			Logger.i(TAG, "没有新版本");
			return;
		}

		// Nothing happens unless the server's version is newer than the installed one.
		if (!HomePopupFragment.isNewerVersion(PhoneInfoUtils.getCurrentVersionName(this), v.ver)) {
			return;
		}
		Logger.i(TAG, "发现有新版本:" + v.ver + "," + v.downUrl);
		AppPrefsSection dp = new AppPrefsSection("version");
		String ver = dp.getString("ver");
		int n = dp
				.getInt("times");
		if (TextUtils.isEmpty(ver) || !ver.equals(v.ver)) {
			ver = v.ver;
			dp.putString("ver", ver);
			n = 0;
		} else {
			dp.putString("ver", ver);
		}

		// The counter runs 1, 2, 3, 4 and then back to 1, so the dialog, shown only at 1, appears
		// on the 1st, 5th, 9th check for the same version.
		if (n == 0 || n == 4)
			n = 1;
		else
			n += 1;
		dp.putInt("times", n);
		dp.commit(false);

		if (n > 1)
			return;
		View view = DialogHelper.buildLeftRightDialog(this, "发现新版本" + v.ver, "立即更新", "以后再说", v.tips, ID_New_Version, this);
		showDlg(ID_New_Version, view, false, R.style.SpecialDialog);
	}

	/**
	 * 显示成就对话框
	 */
	private void showAchieveDialog() {
		AppPrefsSection dp = new AppPrefsSection("config");
		boolean startServer = dp.getBoolean("isachieve");
		if (!startServer)
			return;
		String str = dp.getString("achieve");
		// The flag and payload are removed and committed before parsing, so each achievement
		// payload is handled at most once, even if parsing fails.
		dp.remove("isachieve");
		dp.remove("achieve");
		dp.commit(true);
		if (StringUtil.isNotEmpty(str)) {
			try {
				mAchieveList = (ArrayList<AchieveBean>) JSON.parseArray(str,
						AchieveBean.class);
				if (mAchieveList != null) {
                    Logger.i(TAG, "首页 achieve >>> " + mAchieveList.toString());
                    showAchievementDialog(mAchieveList);
                }
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 展示成就弹框
	 * 
	 * @param dataList
	 */
	final void showAchievementDialog(final ArrayList<AchieveBean> dataList) {
		// The dialog is built 500 ms later by AchieveDialogRunnable, posted on mRlAcDialog.
		mRlAcDialog.postDelayed(new AchieveDialogRunnable(this, dataList), 500);
	}

}
