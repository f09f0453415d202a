/*
 * Shows the user's profile page: nickname, coin and practice counters, an event row and up to
 * three achievements, and lets the user replace the avatar. initData first renders the user cached
 * in UserSession, then getUserInfo fetches fresh data, which onResponse merges, renders through
 * setUserInfo and saves back. The avatar goes from setPhoto to a popup, then to the camera (101)
 * or album (100), and for the camera on through the crop screen (102). It comes back through
 * onActivityResult, and getResetHead uploads the file. setPhoto must run before camera or album,
 * because it sets mSdcardTempFile, the avatar.jpg file they write to and getResetHead uploads.
 */
package com.telnevia.talk.activity.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.acc.UserBean;
import com.telnevia.talk.bean.acc.UserInfoTitleBean;
import app.fragment.ApiUrls;
import com.telnevia.talk.core.BaseTitleActivity;
import app.frame.ClickGuard;
import com.telnevia.talk.core.UserLogin;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.db.special.UserCache.UserSession;
import com.telnevia.talk.util.BitmapLoader;
import com.telnevia.talk.core.AppCore;
import com.gardenor.afast.log.Logger;
import com.gardenor.afast.utils.BitmapUtils;
import com.gardenor.afast.utils.IntentUtils;
import com.gardenor.afast.utils.NetUtil;
import com.gardenor.afast.utils.PhoneInfoUtils;
import com.gardenor.afast.utils.StringUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 个人主页面
 */
public class AccountMainActivity extends BaseTitleActivity implements
		ApiRequest.RequestCallback {
	static final String TAG = AccountMainActivity.class.getSimpleName();
	
	TextView mTvNickName;
	RelativeLayout mRlCoin, mRlTimeinfo;
	/**
	 * Created on first use in showSelectMenu and reused afterwards; the cancel case in onClick and
	 * the camera and album launchers dismiss it.
	 */
	PopupWindow mPopupWindow;// 弹出选择照片对话框
	/**
	 * Rotation loaded in init; showDialog starts it on mIvProgress and dismissDialog clears it.
	 */
	Animation operatingAnim;
	
	/** 上传头像框的像素 */
	private int mCrop = 480;
	/** 头像图片路径 */
	private String mImagePath;
	/** 临时文件路径 */
	private File mTempFile;
	/**
	 * Set in setPhoto to the fixed avatar.jpg path in mImagePath; the album pick and the crop
	 * write their output here.
	 */
	private File mSdcardTempFile;
	/** 相册中选择或者从本地拍照的图片 */
	private File mPhoto;
	/** 监听登录广播 */
	private UserLogin.LoginOKBroadcast mListener;
	/** 控件定义 */
	private TextView mTvCoin, mTvTime, mTvTotalCoin, mTvDay, mTvHonorDesc1,
			mTvHonorDesc2, mTvHonorDesc3, mTvHindTime, mTvLevel1, mTvLevel2, mTvLevel3,mTvEventName,mTvFCount;
	private Button mBtnSi;
	private ImageView mIvAccPhoto;
	private ImageView mIvHonor1, mIvHonor2, mIvHonor3;
	private LinearLayout mLlHonor,mLlTimesNull;
	private RelativeLayout mRlTimes,mRlEvent;
	private RelativeLayout mRlSorce, mRlFeedBack;
	private LinearLayout mLlUserInfo;
	private TextView mTvNetError;
	private ImageView mIvProgress;
	/** 网络请求标记 */
	private static final int HttpGetUserInfo = 2000;
	/**
	 * Request ids given to setRequestId; onRequestError switches on them as its action, and
	 * onResponse compares data.code with the same constants.
	 */
	private static final int HttpResetHead = 2001;
	/** 用户数据 */
	private UserBean mUserBean;
	/**
	 * Copied from mUserBean.actInfo in setUserInfo; when null, a click on the event row only logs.
	 */
	private UserBean.ActInfo mActInfo;
	/**
	 * onClick returns at once when isFastClick reports true, so a second quick tap is dropped
	 * before super.onClick sees it.
	 */
	private ClickGuard mDelay = new ClickGuard();

	@Override
	protected void onResume() {
		super.onResume();
		// 恢复界面后重新读取用户数据并刷新昵称
		mUserBean = UserSession.getUser();
		mTvNickName.setText(mUserBean.nickName);
	}

	@Override
	public void setLayout() {
		super.setLayout();
		setContentView(initLayout(R.layout.activity_acc_main));
	}

	@SuppressWarnings("deprecation")
	@Override
	public void init() {
		super.init();
		initTitle("\u8fd4\u56de", "\u4e2a\u4eba\u4e3b\u9875", "\u8bbe\u7f6e");
		mRlSorce = (RelativeLayout) findViewById(R.id.rl_sorce);
		mRlFeedBack = (RelativeLayout) findViewById(R.id.rl_feedBack);
		mRlTimes= (RelativeLayout) findViewById(R.id.mRlTimes);
		mRlTimeinfo = (RelativeLayout) findViewById(R.id.mRlTimeinfo);
		mRlEvent= (RelativeLayout) findViewById(R.id.mRlEvent);
		mLlHonor = (LinearLayout) findViewById(R.id.mLlHonor);
		mLlUserInfo = (LinearLayout) findViewById(R.id.mLlUserInfo);
		mTvNickName = (TextView) findViewById(R.id.tv_nickname);
		mTvCoin = (TextView) findViewById(R.id.mTvCoin);
		mTvTime = (TextView) findViewById(R.id.mTvTime);
		mTvDay = (TextView) findViewById(R.id.mTvDay);
		mTvTotalCoin = (TextView) findViewById(R.id.mTvTotalCoin);
		mTvHonorDesc1 = (TextView) findViewById(R.id.mTvHonorDesc1);
		mTvHonorDesc2 = (TextView) findViewById(R.id.mTvHonorDesc2);
		mTvHonorDesc3 = (TextView) findViewById(R.id.mTvHonorDesc3);
		mTvHindTime = (TextView) findViewById(R.id.tv_hind_time);
		mTvLevel1 = (TextView) findViewById(R.id.mTvLevel1);
		mTvLevel2 = (TextView) findViewById(R.id.mTvLevel2);
		mTvLevel3 = (TextView) findViewById(R.id.mTvLevel3);
		mTvNetError = (TextView) findViewById(R.id.mTvNetError);
		mTvFCount = (TextView) findViewById(R.id.mTvFCount);
		mTvEventName= (TextView) findViewById(R.id.mTvEventName);
		mIvAccPhoto = (ImageView) findViewById(R.id.iv_acc_photo);
		mIvHonor1 = (ImageView) findViewById(R.id.mIvHonor1);
		mIvHonor2 = (ImageView) findViewById(R.id.mIvHonor2);
		mIvHonor3 = (ImageView) findViewById(R.id.mIvHonor3);
		mIvProgress = (ImageView) findViewById(R.id.mIvProgress);
		mRlCoin = (RelativeLayout) findViewById(R.id.mRlCoin);
		mLlTimesNull = (LinearLayout) findViewById(R.id.mLlTimesNull);
		mBtnSi=(Button) findViewById(R.id.mBtnSi);
		// 加载动画
		operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_progress);
		// 对动画进行插值
		LinearInterpolator lir = new LinearInterpolator();
		// A linear interpolator keeps the spinner turning at a constant speed instead of easing at
		// each loop.
		operatingAnim.setInterpolator(lir);
	}

	@Override
	public void setEventListener() {
		super.setEventListener();
		mRlSorce.setOnClickListener(this);
		mTvNickName.setOnClickListener(this);
		mRlFeedBack.setOnClickListener(this);
		mIvAccPhoto.setOnClickListener(this);
		mRlCoin.setOnClickListener(this);
		mRlTimeinfo.setOnClickListener(this);
		mLlHonor.setOnClickListener(this);
	}

	@Override
	public void initData() {
		super.initData();
		mIvAccPhoto.setImageResource(R.drawable.bg_nologin_person);
		// Fixed name, so each crop overwrites the same file, and getResetHead uploads from that
		// same path.
		mImagePath = new File(AppCore.getPhotoDir(), "avatar.jpg").getAbsolutePath();
		// The timestamped name is computed once per initData call; every camera shot on this
		// screen goes to this one file.
		mTempFile = new File(AppCore.getPhotoDir().getAbsolutePath(), getPhotoFileName());
		mUserBean = UserSession.getUser();// 获取用户信息
		setUserInfo();
		// The no-login drawable is passed for all three arguments before mImageLoader uses
		// mOptions to show the avatar.
		setImageRoundLogder(R.drawable.bg_nologin_person, R.drawable.bg_nologin_person, R.drawable.bg_nologin_person);
		mImageLoader.displayImage(mUserBean.avatar, mIvAccPhoto, mOptions, mAnimateFirstListener);// 加载头像
		initMarLeft();
		getUserInfo();// 获取个人信息
		// Kept in mListener so that onDestroy can unregister it.
		mListener = new AccountLoginListener(this,this,2);// 注册监听登录广播
	}
	 // 布局完成后调整金币区域
    private void initMarLeft() {
    	// post defers LayoutAdjustTask until mRlCoin has been laid out and its size is known.
    	mRlCoin.post(new LayoutAdjustTask(this));
    }

	@Override
	public void onClick(View v) {
		if (mDelay.isFastClick()) {return;}
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.right:
			startActivity(SettingActivity.class);
			break;
		case R.id.mBtnSi://处理我的任务按钮
			Intent intent = new Intent(this, MyTaskActivity.class);
			// Request 103: on RESULT_OK with a network, onActivityResult fetches the user info
			// again.
			startActivityForResult(intent,103);
			break;
		case R.id.iv_acc_photo:
			setPhoto();
			break;
		case R.id.tv_nickname: {
			Bundle data = new Bundle();
			// The current nickname is passed under the key name.
			data.putString("name", mUserBean.nickName);
			startActivity(SetNewNickNameActivity.class, data);
			break;
		}
		case R.id.mRlTimeinfo:
			startActivity(LearnRecordActivity.class);
			break;
		case R.id.mRlCoin:
			// 检测是否有网
			boolean bConn = NetUtil.checkNet(this);
			// Without a network only a toast is shown and the coin history screen is not opened.
			if (!bConn) {
				showShortToast("\u67e5\u8be2\u91d1\u5e01\u5151\u6362\u8bb0\u5f55\u9700\u8981\u5f00\u901a\u7f51\u7edc");
				return;
			}
			startActivity(CoinExpenseActivity.class);
			break;
		case R.id.mLlHonor:
			startActivity(HonorActivity.class);
			break;
		case R.id.rl_Record:
			startActivity(MyRecordActivity.class);
			break;
		case R.id.rl_sorce:
			IntentUtils.startScore(this);
			break;
		case R.id.rl_feedBack:
			startActivity(FeedBackActivity.class);
			break;
		case R.id.mRlEvent://活动页面
			if (mActInfo!=null) {
				Intent intentEvent=new Intent(AccountMainActivity.this,EventActivity.class);
				String url=mActInfo.actUrl;
				Logger.i(TAG, "\u6d3b\u52a8\u9875\u9762\u5730\u5740 >>> "+url);
				intentEvent.putExtra("url",url);//获取活动地址
				intentEvent.putExtra("title",mActInfo.title);
				startActivity(intentEvent);
			}else {
				Logger.i(TAG, "mUserBean.actInfo >>> null");
			}
			break;
		case R.id.bt_person_cancle:// 点击取消按钮
			// mPopupWindow is non-null here, because the cancel button exists only inside the
			// popup that showSelectMenu creates.
			if (mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			}
			break;
		case R.id.rl_person_camera:// 点击拍照按钮
			startCamera();
			break;
		case R.id.rl_pserson_album:// 点击相册按钮
			startAlbum();
			break;
		default:
			break;
		}
	}

	/**
	 * 换一张头像
	 */
	private void setPhoto() {
		// Without external storage only a toast appears. Otherwise the photo directory is created
		// if missing, mSdcardTempFile is pointed at avatar.jpg and the menu opens.
		if (!PhoneInfoUtils.existSDCard()) {
			showShortToast("SD\u5361\u4e0d\u5b58\u5728");
		} else {
			File sdcard_file = new File(AppCore.getPhotoDir().getAbsolutePath());
			if (!sdcard_file.exists()) {
				sdcard_file.mkdirs();
			}
			mSdcardTempFile = new File(mImagePath);
			showSelectMenu();
		}
	}
	
	/** 显示选择菜单 */
	private void showSelectMenu() {
		// A fresh content view is inflated on each call; its three clickable views report to this
		// activity, so onClick handles camera, album and cancel.
		View popupView = View.inflate(this, R.layout.pop_person_menu, null);
		RelativeLayout rl_camera = (RelativeLayout) popupView.findViewById(R.id.rl_person_camera);
		RelativeLayout rl_album = (RelativeLayout) popupView.findViewById(R.id.rl_pserson_album);
		Button bt_cancle = (Button) popupView.findViewById(R.id.bt_person_cancle);
		rl_camera.setOnClickListener(this);
		rl_album.setOnClickListener(this);
		bt_cancle.setOnClickListener(this);
		// 弹出动画
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade_in_yiyue);
		popupView.startAnimation(anim);
		LinearLayout ll_popup = (LinearLayout) popupView.findViewById(R.id.ll_popup);
		Animation popupAnim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in_yiyue);
		ll_popup.startAnimation(popupAnim);
		// Taps on the full-screen backdrop outside the panel go to PopupDismissListener2.
		popupView.setOnClickListener(new PopupDismissListener2(this));
		// The window is built once with width and height -1, which is MATCH_PARENT, and is then
		// reused; later calls only swap in the new content view.
		if (mPopupWindow == null) {
			mPopupWindow = new PopupWindow(this);
			mPopupWindow.setWidth(-1);
			mPopupWindow.setHeight(-1);
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mPopupWindow.setFocusable(true);
			mPopupWindow.setOutsideTouchable(true);
		}
		mPopupWindow.setContentView(popupView);
		mPopupWindow.showAtLocation(mIvAccPhoto, Gravity.BOTTOM, 0, 0);
		mPopupWindow.update();
	}

	/** 获取图片文件名称 */
	private String getPhotoFileName() {
		// The result has the form IMG_ plus eight date digits, an underscore, six time digits and
		// .jpg, taken from the current time in the default locale.
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK is ignored. Without a network a toast is shown and no
		// branch runs, not even the 103 refresh.
		if (resultCode == RESULT_OK) {
			// 检测是否有网
			boolean bConn = NetUtil.checkNet(this);
			if (!bConn) {
				showShortToast("\u4fee\u6539\u5934\u50cf\u9700\u8981\u5f00\u901a\u7f51\u7edc");
			} else {
				// 相册
				if (requestCode == 100) {
					// The album request asked for a cropped output in mSdcardTempFile, so the
					// picture is read back from that file; if decoding fails there is no preview
					// and no upload.
					if (mSdcardTempFile != null) {
						Bitmap bitmap = BitmapFactory.decodeFile(mSdcardTempFile.getAbsolutePath());
						if (bitmap != null) {
							mIvAccPhoto.setImageBitmap(BitmapUtils.toRoundBitmap(bitmap));
							getResetHead();
						}
					}
				}
				// 拍照
				else if (requestCode == 101) {
					// The camera wrote to mTempFile; it is sent on to the crop step only if the
					// file now exists.
					if (mTempFile != null && mTempFile.exists()) {
						startPhotoZoom(Uri.fromFile(mTempFile));
					}
				}
				// 剪切
				else if (requestCode == 102) {
					// A null intent means no crop result, so nothing is loaded or uploaded.
					if (data != null && !"".equals(data)) {
						sentPicToNext(data);
					}
				}
				// 重新获取个人信息
				else if (requestCode == 103 ) {
					getUserInfo();
				}
			}
		}
	}
	
	/** 裁切照片 */
	private void startPhotoZoom(Uri uri) {
		// Asks for a 1:1 crop scaled to mCrop (480) pixels on each side. With return-data false
		// the image comes back through the output file, not inside the result intent.
		Intent intents = new Intent("com.android.camera.action.CROP");
		intents.setDataAndType(uri, "image/*");
		intents.putExtra("crop", "true");
		// 裁剪框比例
		intents.putExtra("aspectX", 1);
		intents.putExtra("aspectY", 1);
		// 输出图片大小
		intents.putExtra("outputX", mCrop);
		intents.putExtra("outputY", mCrop);
		intents.putExtra("return-data", false);
		// 取消人脸识别
		intents.putExtra("noFaceDetection", true);
		intents.putExtra("scale", true);
		intents.putExtra("output", uri);
		intents.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		// 启动裁剪程序
		
		intents.putExtra("output",Uri.fromFile(mSdcardTempFile));
		startActivityForResult(intents, 102);
	}
	
	/** 加载裁切后的照片并上传 */
	private void sentPicToNext(Intent picdata) {
		// picdata is not read; the cropped image is taken from mSdcardTempFile. Any exception is
		// logged and skips both the preview and the upload.
		try {
			Uri uri=Uri.fromFile(mSdcardTempFile);
			Bitmap bitmap = BitmapLoader.decodeUri(this, uri);
			mIvAccPhoto.setImageBitmap(BitmapUtils.toRoundBitmap(bitmap));//设置圆形图片
			Logger.i(TAG, "\u62cd\u7167\u540e\u8bbe\u7f6e\u5934\u50cf-->");
			getResetHead();
		} catch (Exception e) {
			Logger.i(TAG, e.toString());
			e.getStackTrace();
		}
	}

	/** 相册 */
	private void startAlbum() {
		// The pick intent asks for a square crop of mCrop pixels written to mSdcardTempFile; the
		// result comes back as request 100.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		intent.putExtra("output", Uri.fromFile(mSdcardTempFile)); 
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", mCrop); // 设置在下载本地图片的宽高
		intent.putExtra("outputY", mCrop);
		startActivityForResult(intent, 100); 
		// The popup is dismissed only after the picker has been launched; this method is reached
		// only from the popup, so mPopupWindow exists.
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	/** 照相 */
	private void startCamera() {
		// The camera writes its full image to mTempFile; the result comes back as request 101 and
		// goes on to the crop.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTempFile));
		startActivityForResult(intent, 101);
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	/**
	 * 重置头像
	 */
	private void getResetHead() {
		// This is the same avatar.jpg path as mImagePath; the upload happens only if the file
		// exists.
		mPhoto = new File(new File(AppCore.getPhotoDir(), "avatar.jpg").getAbsolutePath());
		if (mPhoto != null && mPhoto.exists()) {
			// Every showLoading here is matched by hideLoading in both onResponse and
			// onRequestError for HttpResetHead.
			showLoading(true);
			// 请求网络
			ApiRequest http = new ApiRequest().setCallback(this).setRequestId(HttpResetHead);// 设置回调响应
			http.setUrl(ApiUrls.UPLOAD_AVATAR);// 获取上传图片的网络地址
			try {
				// If the file cannot be attached, the stack trace is printed and the request is
				// still sent.
				http.getParams().putFile("file", mPhoto);// 获取文件
			} catch (Exception e) {
				e.printStackTrace();
			}
			http.send(this);
		}
	}

	@Override
	public boolean onResponse(String url, BaseResponse data) {
		switch (data.code) {
		case HttpGetUserInfo:
			UserBean bean = data.getObject(UserBean.class, "res");
			if (bean != null) {
				// The current mUserBean is folded into the new bean before it replaces the field,
				// the screen is redrawn and the result is saved.
				bean.mergeLogin(mUserBean);// 合并登录
				mUserBean = bean;
				setUserInfo();// 对控件进行赋值
				UserSession.saveUserBean(mUserBean);// 数据持久化
			}
			// 封装网络开通与数据隐藏和显示
			dismissDialog();
			break;
		case HttpResetHead:
			String head = data.getString("res", "avatar");
			// An empty avatar URL shows no toast and leaves the stored avatar unchanged, but the
			// loading state is still hidden.
			if (!TextUtils.isEmpty(head)) {
				showShortToast("\u4fee\u6539\u5934\u50cf\u6210\u529f");
				// 保存新的头像地址
				UserSession.setAvatar(head);
			}
			hideLoading();
			break;
		}
		return true;
	}

	@Override
	public void onRequestError(int action, int code, String msg, Throwable error) {
		switch (action) {
		case HttpGetUserInfo:
			// Only codes above 10000 that carry a message show a toast; for example 10001 with
			// text is shown, while 500 is not. The code goes to retryOnAuthError in every case.
			if (code > 10000 && !TextUtils.isEmpty(msg)) {
				showShortToast(msg);
			}
			UserLogin.retryOnAuthError(code);
			dismissDialog();
			break;
		case HttpResetHead:
			// 修改头像失败
			showShortToast(TextUtils.isEmpty(msg) ? "\u4fee\u6539\u5934\u50cf\u5931\u8d25" : msg);
			hideLoading();
			break;
		}
	}

	/** 请求个人信息 */
	private void getUserInfo() {
		// 检测是否有网
		boolean bConn = NetUtil.checkNet(this);
		// Offline, the error placeholder is shown and no spinner starts; otherwise the spinner is
		// stopped again by either callback.
		if (!bConn) {// 网络未开通,显示离线占位
			outOffLineView();
			return;
		}
		showDialog();
		ApiRequest http = new ApiRequest().setCallback(this).setRequestId(HttpGetUserInfo);// 获取个人详细信息
		http.setUrl(ApiUrls.USER_INFO);
		http.send(this);
	}

	/** 初始化读取本地数据 */
	private void setUserInfo() {
		// A value of -1 marks a missing counter, and each label is set only for values of zero or
		// more.
		if (mUserBean != null) {
			int cur = mUserBean.curGold;
			int total = mUserBean.totalGold;
			int times = mUserBean.times;
			int days = mUserBean.days;
			int count = mUserBean.finishMissionCount;
			mTvNickName.setText(mUserBean.nickName);
			if (cur > -1) {
				mTvCoin.setText(mUserBean.curGold + "");			
			}
			if (total > -1) {
				mTvTotalCoin.setText("\u7d2f\u8ba1 " + mUserBean.totalGold);
			}
			if (times > -1) {
				// For example, 12345678 is above 9999999 and gets size 12, and 1234567 gets 14.
				// Smaller values leave the current size unchanged, so a size reduced earlier is
				// not restored.
				if (mUserBean.times>9999999) {
					mTvTime.setTextSize(12);
				}else if (mUserBean.times>999999) {
					mTvTime.setTextSize(14);
				}
				mTvTime.setText(mUserBean.times + "");
			}
			if (days > -1) {
				mTvDay.setText("\u8fde\u7eed\u7ec3\u4e60" + mUserBean.days + "\u5929");
			}
			if (count > -1) {
				mTvFCount.setText("\u95ef\u8fc7" + mUserBean.finishMissionCount + "\u5173");
			}
		
			// Only when all five counters are -1 is the empty placeholder shown in place of the
			// counters panel.
			if (cur == -1 && total == -1 && times == -1 && days == -1 && count == -1) {
				// 初始化课时面板
				mLlTimesNull.setVisibility(View.VISIBLE);
				mRlTimes.setVisibility(View.GONE);
			}else {
				mLlTimesNull.setVisibility(View.GONE);
				mRlTimes.setVisibility(View.VISIBLE);
			}
			// 初始化活动
			mActInfo=mUserBean.actInfo;
			if (mActInfo!=null) {
				// A status other than 1 or 0 leaves the event row's visibility as it was, though
				// the name is still set.
				if (mActInfo.actStatus==1) {
					//初始化活动情况，1进行中 0关闭
					mRlEvent.setVisibility(View.VISIBLE);
				}else if (mActInfo.actStatus==0) {
					mRlEvent.setVisibility(View.GONE);
				}
				mTvEventName.setText(mActInfo.actName);//获取活动名称
			}
			// 初始化成就
			ArrayList<UserInfoTitleBean> achList = mUserBean.achList;
			// The return comes after the counters and the event are set, so a null list only skips
			// the achievements.
			if (achList == null) {return;}
			// Only the first three entries fill the three slots; later entries are ignored, and
			// slots beyond a shorter list keep their current content.
			for (int i = 0; i < achList.size(); i++) {
				UserInfoTitleBean userInfoTitleBean = achList.get(i);
				switch (i) {
				case 0:
					setAchInfo(userInfoTitleBean, mTvHonorDesc1, mIvHonor1,mTvLevel1);
					break;
				case 1:				
					setAchInfo(userInfoTitleBean, mTvHonorDesc2, mIvHonor2,mTvLevel2);
					break;
				case 2:
					setAchInfo(userInfoTitleBean, mTvHonorDesc3, mIvHonor3,mTvLevel3);
					break;
				}
			}
		}

	}

	private void setAchInfo(UserInfoTitleBean bean, TextView tv, ImageView iv,TextView tvl) {
		// bean.getName is called before the null check in setIcon, so bean must be non-null here.
		tv.setText(bean.getName());
		tvl.setText("Lv."+bean.getLevel());
		setIcon(bean, tv, iv,tvl);
	}
	
	/** 设置Icon */
	private void setIcon(UserInfoTitleBean bean, TextView tv, ImageView iv,TextView tvl) {
		// A bean with an empty icon changes neither the image nor the color.
		if (bean != null && StringUtil.isNotEmpty(bean.getIcon())) {
			String icon = bean.getIcon();
			// At level 0 the level label is hidden and the neutral icon is shown, while the text
			// color is left unchanged.
			if (bean.getLevel() == 0) {//未获得奖章
				tvl.setVisibility(View.INVISIBLE);
				iv.setImageResource(R.drawable.icon_achievement_normal);
			}else {
				tvl.setVisibility(View.VISIBLE);
				// Each known key maps in order to icons 01 to 09 and to colors[0] to colors[8]. An
				// unknown key shows the level but keeps the old image and color.
				if (icon.equals("kyds")) {
					iv.setImageResource(R.drawable.icon_achievement01);
					tv.setTextColor(getResources().getColor(colors[0]));
				} else if (icon.equals("qiangpo")) {
					iv.setImageResource(R.drawable.icon_achievement02);
					tv.setTextColor(getResources().getColor(colors[1]));
				} else if (icon.equals("guoguan")) {
					iv.setImageResource(R.drawable.icon_achievement03);
					tv.setTextColor(getResources().getColor(colors[2]));
				} else if (icon.equals("life")) {
					iv.setImageResource(R.drawable.icon_achievement04);
					tv.setTextColor(getResources().getColor(colors[3]));
				} else if (icon.equals("technology")) {
					iv.setImageResource(R.drawable.icon_achievement05);
					tv.setTextColor(getResources().getColor(colors[4]));
				} else if (icon.equals("travel")) {
					iv.setImageResource(R.drawable.icon_achievement06);
					tv.setTextColor(getResources().getColor(colors[5]));
				} else if (icon.equals("business")) {
					iv.setImageResource(R.drawable.icon_achievement07);
					tv.setTextColor(getResources().getColor(colors[6]));
				} else if (icon.equals("sport")) {
					iv.setImageResource(R.drawable.icon_achievement08);
					tv.setTextColor(getResources().getColor(colors[7]));
				} else if (icon.equals("media")) {
					iv.setImageResource(R.drawable.icon_achievement09);
					tv.setTextColor(getResources().getColor(colors[8]));
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy and then cleared, so this runs at most once.
		if(mListener != null){
			mListener.unregister();
			mListener = null;
		}
		super.onDestroy();
	}
	
	private void showDialog(){
		// INVISIBLE rather than GONE keeps the info block's space, so the layout does not jump
		// while the spinner runs.
		mLlUserInfo.setVisibility(View.INVISIBLE);
		mIvProgress.setVisibility(View.VISIBLE);
		mIvProgress.startAnimation(operatingAnim);
	}
	
	private void dismissDialog(){
		mIvProgress.clearAnimation();
		mIvProgress.setVisibility(View.GONE);
		mLlUserInfo.setVisibility(View.VISIBLE);
		mTvNickName.setVisibility(View.VISIBLE);
	}
	
	// 离线占位
	private void outOffLineView(){
		// The info block is hidden, the spinner is removed, the network error text is shown and
		// the counters panel stops taking clicks.
		mLlUserInfo.setVisibility(View.INVISIBLE);
		mIvProgress.setVisibility(View.GONE);
		mTvNetError.setVisibility(View.VISIBLE);
		mRlTimes.setClickable(false);
	}
	
	/** 成就颜色资源 */
	public int[] colors = {R.color.honor_01,R.color.honor_02,R.color.honor_03,R.color.honor_04,R.color.honor_05,R.color.honor_06,R.color.honor_07,R.color.honor_08,R.color.honor_09};
}
