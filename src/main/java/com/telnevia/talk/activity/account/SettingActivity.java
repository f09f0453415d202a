/*
 * Settings screen with rows for dictionary management, cache clearing, version checking, an
 * optional questionnaire, help, about, a debug-only entry and logout. Every row and popup button
 * routes through the one onClick, which first drops rapid repeat taps. setVersion decides whether
 * tapping the version row shows an update popup. onResume recomputes the dictionary update dot
 * each time the screen comes back. The clear-cache and update popups share a single PopupWindow
 * whose content is swapped on each show. Logout sends a server request, and the local account is
 * cleared when that request finishes, whatever its outcome.
 */
package com.telnevia.talk.activity.account;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.GuidanceActivity;
import com.telnevia.talk.bean.CnDic;
import com.telnevia.talk.bean.acc.IDailyRequest;
import app.fragment.ApiUrls;
import com.telnevia.talk.core.BaseTitleActivity;
import app.frame.ClickGuard;
import com.telnevia.talk.core.DataService;
import com.telnevia.talk.core.AppCore;
import com.telnevia.talk.core.UserLogin;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.db.special.SentenceTable;
import app.storage2.AppPrefs.AppPrefsSection;
import app.net.response.TimeUtil;
import app.fragment.LessonConfig;
import app.ui.home.HomePopupFragment;
import com.gardenor.afast.log.Logger;
import com.gardenor.afast.utils.DataCleanUtil;
import com.gardenor.afast.utils.NetUtil;
import com.gardenor.afast.utils.PhoneInfoUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 设置
 */
public class SettingActivity extends BaseTitleActivity implements DataService.CommandCode,
		ApiRequest.RequestCallback {

	private static final String TAG = SettingActivity.class.getSimpleName();
	private RelativeLayout mRlDic, rl_clear, rl_version, mRlQuestionnaire,
			mRlHelp, mRlAboutus, mRlDeBug;
	private TextView versionTxt, mTvQnName, tv_version;
	private ImageView versionImg, mIvDot;
	private Button btn_exit;
	/**
	 * Written only by setVersion. Read only by the version-row click, which does nothing while it
	 * is false.
	 */
	private Boolean shouldUpdate = false;// 判断是否弹出更新框
	/**
	 * Checked at the very top of onClick, so a too-fast second tap skips both super.onClick and
	 * this class's own handling.
	 */
	private ClickGuard mDelay = new ClickGuard();// 延时控制类

	Context mCotext;
	/**
	 * Created lazily by whichever popup is shown first, then reused by both. The
	 * btn_version_cancel case dereferences it, which only works because that button exists only
	 * inside a popup this field is already showing.
	 */
	PopupWindow mPopupWindow;
	private ArrayList<CnDic.DictBean> mDicList;// 词典列表
	/**
	 * Set only when the questionnaire prefs hold both a title and a url. Otherwise the row is GONE
	 * and cannot be clicked, so the questionnaire case never sends an unset value.
	 */
	private String mUrl;
	private IDailyRequest.Ver mVer;

	@Override
	public void setLayout() {
		super.setLayout();
		setContentView(initLayout(R.layout.activity_acc_setting));
	}

	@Override
	public void init() {
		super.init();
		mCotext = this;

		initTitle("返回", "设置", "");

		mRlDic = (RelativeLayout) findViewById(R.id.mRlDic);
		rl_version = (RelativeLayout) findViewById(R.id.rl_version);
		mRlQuestionnaire = (RelativeLayout) findViewById(R.id.mRlQuestionnaire);
		rl_clear = (RelativeLayout) findViewById(R.id.rl_clear);
		mRlHelp = (RelativeLayout) findViewById(R.id.mRlHelp);
		mRlAboutus = (RelativeLayout) findViewById(R.id.mRlAboutus);

		tv_version = (TextView) findViewById(R.id.tv_version);
		mTvQnName = (TextView) findViewById(R.id.mTvQnName);

		btn_exit = (Button) findViewById(R.id.btn_exit);

		// mRlDeBug is only looked up in debug builds, so every other use of it must sit behind the
		// same LessonConfig.debugMode check or it will be null.
		if (LessonConfig.debugMode) {
			mRlDeBug = (RelativeLayout) findViewById(R.id.mRlDeBug);
			mRlDeBug.setVisibility(View.VISIBLE);
		}

		mIvDot = (ImageView) findViewById(R.id.mIvDot);
		// 有新版本时显示的图标
		versionImg = (ImageView) findViewById(R.id.img_acc_setting_newversion);
		// 没有新版本时显示的文字
		versionTxt = (TextView) findViewById(R.id.txt_acc_setting_newversion);
	}

	@Override
	public void setEventListener() {
		super.setEventListener();

		btn_exit.setOnClickListener(this);
		rl_version.setOnClickListener(this);
		rl_clear.setOnClickListener(this);
		mRlDic.setOnClickListener(this);
		mRlHelp.setOnClickListener(this);
		mRlAboutus.setOnClickListener(this);
		mRlQuestionnaire.setOnClickListener(this);

		if (LessonConfig.debugMode)
			mRlDeBug.setOnClickListener(this);
	}

	@Override
	public void initData() {
		super.initData();
		// The label is fixed text. setVersion then only toggles between the new-version icon and
		// the no-new-version text.
		tv_version.setText("检查新版本");
		setVersion();// 设置是否有新版本的UI
		setQN();
	}

	/**
	 * Both "title" and "url" in the "questionnaire" prefs section must be non-empty for the row to
	 * appear. If either is null or "", the row stays hidden and mUrl keeps its earlier value.
	 */
	private void setQN() {
		AppPrefsSection debugPrefs = new AppPrefsSection("questionnaire");
		String title = debugPrefs.getString("title");
		String url = debugPrefs.getString("url");
		if (TextUtils.isEmpty(title) || TextUtils.isEmpty(url)) {
			mRlQuestionnaire.setVisibility(View.GONE);
		} else {
			mRlQuestionnaire.setVisibility(View.VISIBLE);
			mTvQnName.setText(title);

			mUrl = url;
		}
	}

	@Override
	protected void onResume() {
		// Runs on every resume rather than once in initData, so dictionary changes made on another
		// screen show up when the user returns here.
		initDicDot();
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		if (mDelay.isFastClick())
			return;
		super.onClick(v);

		Intent intent = null;
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.rl_clear:// 清除缓存
			showClearPopUpWindow();
			break;
		case R.id.rl_version:// 版本
			// With no newer version, tapping the version row is silently ignored. Without a
			// network it only shows a toast.
			if (shouldUpdate) {
				if (NetUtil.checkNet(this)) {
					showNoticePopUpWindow();// 更新弹出框
				} else {
					// 没有网络
					showShortToast(getResources().getString(
							R.string.net_exception));
				}
			}
			break;
		case R.id.mRlAboutus:// 关于我们
			startActivity(AboutUsActivity.class);
			break;
		case R.id.mRlDic:// 词典管理
			startActivity(OfflineDicActivity.class);
			break;
		case R.id.mRlQuestionnaire:// 调查问卷
			intent = new Intent(this, QuestionnaireActivity.class);
			Logger.i(TAG, "调查问卷页面地址 >>> " + mUrl);
			intent.putExtra("url", mUrl);
			startActivity(intent);
			break;
		case R.id.mRlHelp:// 帮助
			startActivity(HelpActivity.class);
			break;
		case R.id.mRlDeBug:// debug
			startActivity(DeBugActivity.class);
			break;
		case R.id.btn_exit:// 退出
			logOut();
			break;
		// The cancel button in both popups is wired to this activity, so it lands here and closes
		// whichever popup is up.
		case R.id.btn_version_cancel:// 更新考虑
			if (mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the dot if any dictionary's localTime differs from its update_time. The loop stops at
	 * the first mismatch, so hasUpdate keeps that true value. For example, pairs (5,5) then (5,7)
	 * break on the second entry and show the dot. An empty list leaves hasUpdate false and hides
	 * the dot.
	 */
	private void initDicDot() {
		mDicList = CnDic.loadDic();
		CnDic.fixDownloadStatus(mDicList);

		boolean hasUpdate = false;
		for (int i = 0; i < mDicList.size(); i++) {
			CnDic.DictBean bean = mDicList.get(i);
			hasUpdate = bean.localTime != bean.update_time;
			if (hasUpdate)
				break;
		}

		if (hasUpdate) {
			mIvDot.setVisibility(View.VISIBLE);
		} else {
			mIvDot.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 弹出popupWindow
	 */
	private void showClearPopUpWindow() {
		// Reuses the update-popup layout and only relabels its text, so the clear action and the
		// update action share one row id with different listeners.
		View contentView = View.inflate(this,
				R.layout.pop_version_updata_menu, null);

		RelativeLayout rl_version_updata = (RelativeLayout) contentView
				.findViewById(R.id.rl_version_updata);
		Button btn_version_cancel = (Button) contentView
				.findViewById(R.id.btn_version_cancel);
		TextView txt_version_update = (TextView) contentView
				.findViewById(R.id.txt_version_update);
		txt_version_update.setText("清除缓存");
		rl_version_updata
				.setOnClickListener(new ClearPopupClickListener(this));
		btn_version_cancel.setOnClickListener(this);

		// 设置弹出动画
		Animation anim = AnimationUtils.loadAnimation(this,
				R.anim.fade_in_yiyue);
		contentView.startAnimation(anim);

		contentView.setOnClickListener(new ClearPopupDismissListener(this));

		// Built only once. A full-screen, focusable, outside-touchable window with a non-null
		// background lets outside taps and the back key reach the window.
		if (mPopupWindow == null) {
			mPopupWindow = new PopupWindow(this);
			mPopupWindow.setWidth(LayoutParams.MATCH_PARENT);
			mPopupWindow.setHeight(LayoutParams.MATCH_PARENT);
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mPopupWindow.setFocusable(true);
			mPopupWindow.setOutsideTouchable(true);
		}
		// The content is replaced on each show, so the shared window always displays the popup
		// requested last.
		mPopupWindow.setContentView(contentView);
		mPopupWindow.showAtLocation(rl_clear, Gravity.BOTTOM, 0, 0);
		mPopupWindow.update();
	}

	/**
	 * Empties the zip, photo and audio directories, then calls SentenceTable.clearExtras. The
	 * toast is shown after all four steps have run.
	 */
	final void clearCach() {
		DataCleanUtil
				.deleteAllFiles(AppCore.getZipDir());

		DataCleanUtil.deleteAllFiles(AppCore.getPhotoDir());

		DataCleanUtil.deleteAllFiles(AppCore.getAudioDir());

		SentenceTable.clearExtras();

		showToast("清除成功", Toast.LENGTH_SHORT);

	}

	/**
	 * 登出
	 */
	private void logOut() {
		// The loading indicator and notification cancelling happen before the request is sent.
		// Request id 100 is passed to onRequestFinished, which ignores it.
		showLoading(true);
		String url = ApiUrls.LOGOUT;

		// 清除所有的通知
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE))
				.cancelAll();
		
		new ApiRequest().setRequestId(100).setUrl(url).setCallback(this)
				.send(this);
	}

	@Override
	public void onRequestFinished(int requestCode, boolean status) {
		// Called on both success and failure, so the user is logged out locally even when the
		// server call fails.
		exitAccount();// 退出账号
	}

	@Override
	public boolean onResponse(String msg, BaseResponse response) {
		// Returns true without reading the response body. The logout result is handled only in
		// onRequestFinished.
		return true;
	}

	/**
	 * 设置是否有新版本的UI
	 */
	public void setVersion() {
		mVer = TimeUtil.getVersionInfo();
		if (mVer == null || TextUtils.isEmpty(mVer.ver)
				|| TextUtils.isEmpty(mVer.downUrl)) {

			Logger.i(TAG, "没有新版本");

			shouldUpdate = false;
			versionImg.setVisibility(View.INVISIBLE);
			versionTxt.setVisibility(View.VISIBLE);
		} else {// 有版本信息
			Logger.i(TAG, "版本号 >>> " + mVer.ver);
			Logger.i(TAG, "下载地址 >>> " + mVer.downUrl);
			Logger.i(TAG, "QQ号 >>> " + AppCore.getString(AppCore.getConfig(), "qq", ""));

			if (HomePopupFragment.isNewerVersion(PhoneInfoUtils
					.getCurrentVersionName(this), mVer.ver)) {
				Logger.i(TAG, "发现有新版本");

				shouldUpdate = true;
				versionImg.setVisibility(View.VISIBLE);
				versionTxt.setVisibility(View.INVISIBLE);
			} else {
				Logger.i(TAG, "没有新版本");

				shouldUpdate = false;
				versionImg.setVisibility(View.INVISIBLE);
				versionTxt.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 弹出popupWindow
	 */
	private void showNoticePopUpWindow() {
		// Same layout and shared window as the clear popup, but the text is not relabeled and the
		// row gets the notice listeners instead of the clear ones.
		View contentView = View.inflate(this,
				R.layout.pop_version_updata_menu, null);

		RelativeLayout rl_version_updata = (RelativeLayout) contentView
				.findViewById(R.id.rl_version_updata);
		Button btn_version_cancel = (Button) contentView
				.findViewById(R.id.btn_version_cancel);
		rl_version_updata
				.setOnClickListener(new NoticePopupClickListener(this));
		btn_version_cancel.setOnClickListener(this);

		// 设置弹出动画
		Animation anim = AnimationUtils.loadAnimation(this,
				R.anim.fade_in_yiyue);
		contentView.startAnimation(anim);

		LinearLayout ll_popup = (LinearLayout) contentView
				.findViewById(R.id.ll_popup);

		contentView.setOnClickListener(new NoticePopupDismissListener(this));

		if (mPopupWindow == null) {
			mPopupWindow = new PopupWindow(this);
			mPopupWindow.setWidth(LayoutParams.MATCH_PARENT);
			mPopupWindow.setHeight(LayoutParams.MATCH_PARENT);
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mPopupWindow.setFocusable(true);
			mPopupWindow.setOutsideTouchable(true);
		}
		mPopupWindow.setContentView(contentView);
		mPopupWindow.showAtLocation(rl_version, Gravity.BOTTOM, 0, 0);
		mPopupWindow.update();
	}

	/**
	 * 退出账号
	 */
	private void exitAccount() {
		// The broadcast goes out before clearLoginState, then the guidance screen opens and this
		// screen finishes.
		UserLogin.sendLogoutBroadcast(this);
		UserLogin.clearLoginState();
		startActivity(GuidanceActivity.class);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
