/*
 * Registers a new account by phone number: the user picks an avatar, fills in nickname, phone and
 * password, and submits them together with the avatar file. The avatar comes from a bottom popup
 * that starts either the album picker or the camera. Results return to onActivityResult by request
 * code: 100 for the album (already cropped), 101 for the camera (cropped next) and 102 for a
 * finished crop. Every path ends with the image stored at the avatar.jpg path and shown as a round
 * bitmap. startReg validates the input in a fixed order, requestReg sends it, and onDestroy
 * deletes the avatar file.
 */
package com.telnevia.talk.activity.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.telnevia.talk.R;
import com.telnevia.talk.api.ApiRequests;
import com.telnevia.talk.bean.BaseNetBean;
import com.telnevia.talk.core.BaseTitleActivity;
import app.frame.ClickGuard;
import com.telnevia.talk.core.UserLogin;
import com.telnevia.talk.core.net.ResponseHandler;
import com.telnevia.talk.util.BitmapLoader;
import com.telnevia.talk.util.InputValidator;
import com.telnevia.talk.core.AppCore;
import com.telnevia.talk.view.AutoFillHelper;
import com.telnevia.talk.view.ClearableEditHelper;
import com.gardenor.afast.log.Logger;
import com.gardenor.afast.utils.BitmapUtils;
import com.gardenor.afast.utils.MD5Utils;
import com.gardenor.afast.utils.NetUtil;
import com.gardenor.afast.utils.PhoneInfoUtils;
import com.gardenor.afast.utils.StringUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @Description: 手机号注册
 **/
public class RegisterActivity extends BaseTitleActivity {

	private ClearableEditHelper mPhone = new ClearableEditHelper(); // 填写的手机号
	private ClearableEditHelper mPwd = new ClearableEditHelper(); // 填写的密码
	private ClearableEditHelper mNick = new ClearableEditHelper(); // 填写的名称

	/**
	 * Set only in requestReg, to the same avatar.jpg file as mSdcardTempFile; the back button
	 * deletes it when it exists.
	 */
	private File mPhoto;
	/**
	 * Camera output file whose timestamped name is fixed once in init, so every photo taken during
	 * this screen reuses the same name.
	 */
	private File mTempFile; // 临时文件
	/**
	 * Absolute path of avatar.jpg in the photo directory, where both the album result and the crop
	 * result are written.
	 */
	private String mImagePath; // 图片文件的路径

	private String mName; // 用户填写的昵称
	private String mPhoneNum; // 添加的手机号
	private String mPassword; // 注册的密码
	/**
	 * Width and height in pixels asked of both crop requests; with aspectX and aspectY of 1 the
	 * avatar comes out square, 480 by 480.
	 */
	private int mCrop = 480; // 裁剪尺寸
	private static final String TAG = RegisterActivity.class.getSimpleName();

	private ClickGuard mDelay = new ClickGuard();

	private AutoFillHelper mAutoFill = new AutoFillHelper();

	private UserLogin.LoginOKBroadcast mListener = null;

	private ResponseHandler<BaseNetBean> phoneRegHandler = new RegisterResponseHandler(this, BaseNetBean.class);

	private ImageView iv_reg_photo;
	Button btn_reg;
	/**
	 * Created in setPhoto from mImagePath before the menu appears, so the album and crop intents
	 * always have a target. startReg treats the file's existence as proof that an avatar was
	 * chosen.
	 */
	private File mSdcardTempFile;
	/**
	 * Created on the first showSelectMenu call and reused afterwards.
	 */
	PopupWindow mPopupWindow;

	@Override
	public void setLayout() {
		super.setLayout();

		View parent = initLayout(R.layout.activity_acc_register_legacy);
		setContentView(parent);

		mPhone.bindById(parent, R.id.edt_phonenum, R.id.img_phone_x);
		mPwd.bindById(parent, R.id.edt_password, R.id.img_pwd_x);
		mNick.bindById(parent, R.id.edt_name, R.id.img_name_x);
	}

	@Override
	public void init() {
		super.init();
		initTitle("返回", "注册", "");
		mImagePath = new File(AppCore.getPhotoDir(), "avatar.jpg").getAbsolutePath();
		mTempFile = new File(AppCore.getPhotoDir().getAbsolutePath(), getPhotoFileName());
		btn_reg = (Button) findViewById(R.id.btn_reg);
		iv_reg_photo = (ImageView) findViewById(R.id.iv_reg_photo);
	}

	@Override
	public void setEventListener() {
		super.setEventListener();
		mPhone.editText.requestFocus();
	}

	@Override
	public void initData() {
		super.initData();

		setPhoneNum();
		mListener = new LoginOkBroadcastListener(this, this, 1);
	}

	private void setPhoneNum() {
		mAutoFill.attach(mPhone.editText, 1000);
	}

	@Override
	public void onClick(View v) {
		// Repeated taps within the guard's interval are dropped before any view handling, which
		// also keeps the register request from being sent twice.
		if (mDelay.isFastClick()) {
			return;
		}

		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_person_cancle:
			// The cancel button lives inside the popup's content view, so the popup already exists
			// when this case runs.
			if (mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			}
			break;
		case R.id.iv_reg_photo:
			hideSoft(v);
			setPhoto(); // 设置头像
			break;
		case R.id.left:
			//如果保存的图片存在，则删除
			if (mPhoto != null && mPhoto.exists()) {
				mPhoto.delete();
			}
			finish();
			break;
		case R.id.rl_person_camera: // 拍照
			startCamera();
			break;
		case R.id.rl_pserson_album: // 选择相册
			startAlbum();
			break;
		case R.id.btn_reg: // 点击注册
			startReg();
			break;
		default:
			break;
		}
	}

	private void hideSoft(View view) {
		InputMethodManager manager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
		View localView = getCurrentFocus();
		if ((manager != null) && (localView != null)) {
			manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
		}
	}

	/**
	 * @Description: 从相册中选取图片
	 */
	private void startAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		// The album result is written straight to the avatar file, cropped square at mCrop pixels,
		// so request code 100 only needs to decode that file.
		intent.putExtra("output", Uri.fromFile(mSdcardTempFile));
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", mCrop); // 输出尺寸
		intent.putExtra("outputY", mCrop);
		startActivityForResult(intent, 100);
		// The popup closes after the intent is launched; the picked image arrives later in
		// onActivityResult.
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	/**
	 * @Description: 启动相机
	 */
	private void startCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full photo to mTempFile; request code 101 then sends it to the
		// cropper.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTempFile));
		startActivityForResult(intent, 101);
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	/**
	 * @Description: 弹出popwindow ,选择图片的来源
	 */
	private void setPhoto() {
		final boolean isSDcardExit = PhoneInfoUtils.existSDCard();
		// Without external storage no menu is shown, because the picker, camera and cropper all
		// write into the photo directory.
		if (!isSDcardExit) {
			showShortToast("SD卡不存在");
		} else {
			File file = new File(AppCore.getPhotoDir().getAbsolutePath());
			if (!file.exists()) {
				file.mkdirs();
			}
			mSdcardTempFile = new File(mImagePath);
			showSelectMenu(); // 弹出选取菜单
		}
	}

	/**
	 * @Description: 显示弹出菜单
	 */
	private void showSelectMenu() {
		View view = View.inflate(this, R.layout.pop_person_menu, null);
		RelativeLayout mRlCamera = (RelativeLayout) view.findViewById(R.id.rl_person_camera);
		RelativeLayout mRlAlbum = (RelativeLayout) view.findViewById(R.id.rl_pserson_album);
		Button mBtnCancle = (Button) view.findViewById(R.id.bt_person_cancle);
		mRlCamera.setOnClickListener(this);
		mRlAlbum.setOnClickListener(this);
		mBtnCancle.setOnClickListener(this);
		Animation fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in_yiyue);
		view.startAnimation(fadeIn);
		LinearLayout mLlMenuLayout = (LinearLayout) view.findViewById(R.id.ll_popup);
		Animation pushAnim = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in_yiyue);
		mLlMenuLayout.startAnimation(pushAnim);
		// 监听弹出窗口的事件
		view.setOnClickListener(new PopupMenuTouchListener(this));
		// Window settings are applied only when the popup is first created. Later calls just swap
		// in the freshly inflated view and show it again at the bottom, anchored to the avatar
		// image.
		if (mPopupWindow == null) {
			mPopupWindow = new PopupWindow(this);
			mPopupWindow.setWidth(LayoutParams.MATCH_PARENT);
			mPopupWindow.setHeight(LayoutParams.MATCH_PARENT);
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mPopupWindow.setFocusable(true);
			mPopupWindow.setOutsideTouchable(true);
		}

		mPopupWindow.setContentView(view);
		mPopupWindow.showAtLocation(iv_reg_photo, Gravity.BOTTOM, 0, 0);
		mPopupWindow.update();
	}

	/**
	 * @Description: 使用系统当前日期加以调整作为照片的名称
	 */
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// Produces names such as "IMG_", then eight date digits, an underscore, six time digits
		// and ".jpg"; the quoted 'IMG' is literal text.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, so the shown avatar and any existing file stay
		// as they were.
		if (resultCode == RESULT_OK) {
			Bitmap bitmap;
			// Album path: the cropped file is decoded, shown rounded, and the decoded bitmap is
			// released right after. If decoding returns null, nothing changes.
			if (requestCode == 100 && mSdcardTempFile != null && mSdcardTempFile.exists()) {
				bitmap = BitmapFactory.decodeFile(mSdcardTempFile.getAbsolutePath());
				if (bitmap != null) {
					iv_reg_photo.setImageBitmap(BitmapUtils.toRoundBitmap(bitmap));
					bitmap.recycle();
				}
			} else if (requestCode == 101) {
				// Camera path: the photo goes to the cropper instead of being shown directly.
				if (mTempFile != null && mTempFile.exists()) {
					// 将这张图片进行截图
					startPhotoZoom(Uri.fromFile(mTempFile));
				}
			} else if (requestCode == 102) {
				if (data != null && !"".equals(data)) {
					sentPicToNext(data);
				}
			}
		}
	}

	/**
	 * @Description: 裁剪图片，结果写入临时头像文件
	 */
	private void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", mCrop);
		intent.putExtra("outputY", mCrop);
		// With return-data false, the cropper returns no bitmap in the Intent; the image exists
		// only on disk.
		intent.putExtra("return-data", false);
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.putExtra("outputFormat", CompressFormat.JPEG.toString());
		// MediaStore.EXTRA_OUTPUT is the key "output", so this put replaces the one above. The
		// crop is saved to the avatar file, which sentPicToNext then reads, and the photo in
		// mTempFile is left as it was.
		intent.putExtra("output", Uri.fromFile(mSdcardTempFile));
		startActivityForResult(intent, 102);
	}

	/**
	 * @Description: 将图片传递给下一页面
	 * @param picdata
	 */
	private void sentPicToNext(Intent picdata) {
		try {
			// Reads the avatar file rather than the passed Intent. Any failure while decoding or
			// rounding is logged, and the old avatar stays shown.
			Bitmap photo = BitmapLoader.decodeUri(this, Uri.fromFile(mSdcardTempFile));
			iv_reg_photo.setImageBitmap(BitmapUtils.toRoundBitmap(photo));
			Logger.i(TAG, "拍照后设置头像-->");
		} catch (Exception e) {
			Logger.i(TAG, e.toString());
			e.getStackTrace();
		}
	}

	private void startReg() {
			// Checks run in this order and stop at the first failure, each with its own toast:
			// avatar file, nickname, empty phone, phone format, password length. Text is trimmed
			// first, so a password typed as " abc12 " counts as 5 characters and is rejected even
			// when everything else is valid.
			if (mSdcardTempFile == null || (!mSdcardTempFile.exists())) {
				 showShortToast("来传一张漂亮的头像吧");
			}else {
				mName = mNick.getTrimmedText();
				if (StringUtil.isEmpty(mName)) {
					showShortToast("请输入昵称");
				}else {
					mPhoneNum = mPhone.getTrimmedText();
					if (StringUtil.isEmpty(mPhoneNum)) {
	
						showShortToast("手机号不能为空");
					}else if (!InputValidator.isPhoneNumber(mPhoneNum)){
						showShortToast("输入的手机号不正确");
					}else {
						mPassword = mPwd.getTrimmedText();
						if (mPassword.length() < 6) {
							showShortToast("请输入至少6位密码");
						}else {
							requestReg();
						}
						
					}
				}
				
			}
	

	}

	/**
	 * @Description: 发送注册请求
	 */
	private void requestReg() {
		if (!NetUtil.checkNet(this)) {
			showToast("网络连接失败，请稍后再试", 0);
		} else {
			// Disabled so the request cannot be sent again while the loading indicator is shown.
			btn_reg.setEnabled(false);
			showLoading(true);
			// Same avatar.jpg path as mSdcardTempFile. Only the MD5 of the password is sent,
			// together with the nickname, the phone number and this file.
			mPhoto = new File(new File(AppCore.getPhotoDir(), "avatar.jpg").getAbsolutePath());
			ApiRequests.register(this, mName, mPhoneNum, MD5Utils.encode(mPassword), mPhoto, phoneRegHandler);
			// 发送带图片文件的请求
		}
	}

	final void onErrorContent(String msg) {
		// Falls back to a generic failure text when msg is null or empty.
		showShortToast(StringUtil.isEmpty(msg) ? "注册失败" : msg);
	}

	final void startActivitys() {
		// Opens the phone check screen with type "0", passing the phone number and the password as
		// entered, not hashed.
		Intent intent = new Intent(this, CheckMobileNumActivity.class);
		intent.putExtra("type", "0");
		intent.putExtra("phoneNum", mPhoneNum);
		intent.putExtra("password", mPassword);

		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		// The listener created in initData is unregistered here so its receiver does not outlive
		// the activity.
		if (mListener != null) {
			mListener.unregister();
		}
		mAutoFill.clear();

		mPhone.unbind();
		mPwd.unbind();
		mNick.unbind();
		// The avatar file is removed, so a later visit starts with no avatar and startReg asks for
		// one again.
		if (mSdcardTempFile != null && mSdcardTempFile.exists()) {
			mSdcardTempFile.delete();
			mSdcardTempFile = null;
		}
		super.onDestroy();
	}
}
