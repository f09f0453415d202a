/*
 * Gets a square-cropped image from the camera or the gallery into a file chosen by the host
 * fragment. showMenu opens a bottom popup whose buttons lead to requestCamera or requestAlbum.
 * These check permissions, asking through an explanation dialog and the host's permission request
 * when needed, then start the camera or picker through host.startForResult. The host must forward
 * results to onActivityResult and onPermissionResult. setPhotoFile must come first, because each
 * flow writes into cropFile and moveCropResult renames it onto photoFile. Choosing delete is
 * reported to the host as message REQUEST_DELETE.
 */
package app.acc.coinexpense;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.telnevia.talk.R;
import com.telnevia.talk.core.AppCore;
import com.gardenor.afast.utils.IntentUtils;

import app.frame.ActivityCallback;
import app.frame.BaseFragment;
import app.permissions.PermissionDialogs;
import app.permissions.PermissionHelper;
import app.storage2.AppPrefs;

import java.io.File;
import java.lang.ref.WeakReference;
import app.frame.ViewHelper;

/**
 * 拍照或从相册选取图片，并进行裁剪
 */
public class PhotoPicker implements View.OnClickListener, ActivityCallback {

	/** 调用相机 */
	public static final int REQUEST_CAMERA = 100;
	/** 从相册选取 */
	public static final int REQUEST_ALBUM = 101;
	/** 裁剪图片 */
	public static final int REQUEST_CROP = 102;
	/** 删除图片 */
	public static final int REQUEST_DELETE = 103;
	/** 从系统文档选取图片 (sdk>19)*/
	public static final int REQUEST_ALBUM_DOC = 104;

	/**
	 * Name of the cache file deleted by clearTempPhoto, which the constructor runs.
	 */
	public static final String PHOTO_FILE_NAME = "photo.jpg";

	//===================================================================//
	public File photoFile;
	/**
	 * Sibling of photoFile with ".1" appended; camera, old-style album and crop output are written
	 * here before being moved onto photoFile.
	 */
	public File cropFile;

	private BaseFragment host;

	/**
	 * Crop output width and height in pixels, 480 by 480 unless setOutputSize changes them; sent
	 * as outputX and outputY.
	 */
	private int outputWidth = 480;

	private int outputHeight = 480;

	/**
	 * Only value 0 adds the square aspect and output size extras to the old-style album picker.
	 */
	public int pickType = 0;

	public PopupWindow popupWindow;
	/**
	 * When false, a camera result is kept as taken and the crop step is skipped.
	 */
	private boolean isCrop = true;

	public PhotoPicker(BaseFragment fragment) {
		this.host = fragment;

		clearTempPhoto();
	}

	/**
	 * Returns the first row's value in the first listed column, but only if it names an existing
	 * file. The cursor is closed in every case, and any exception gives null.
	 */
	private static String queryFilePath(Cursor cursor, String[] filePathColums) {
		try {
            if (cursor != null && cursor.moveToFirst()) {
                String filePath = cursor.getString(cursor.getColumnIndex(filePathColums[0]));
				return checkFileExists(filePath);
            }
        } catch (Throwable e) {
			e.printStackTrace();
        } finally {
            ViewHelper.closeQuietly(cursor);
        }
        return null;
	}

	/**
	 * Returns the path unchanged when it is non-empty and the file exists, else null; a path to a
	 * deleted file gives null.
	 */
	private static String checkFileExists(String sourceFilePath) {
		try {
			if (TextUtils.isEmpty(sourceFilePath) || !new File(sourceFilePath).exists()) {
				return null;
			} else {
				return sourceFilePath;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	private void dismissPopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
	
	/**
	 * Tries three ways to turn a picked Uri into a file path and returns the first that names an
	 * existing file. First, the part of the document id after the colon is used as _id in the
	 * external images table; "a:42" looks up _id 42. Second, the DATA column of the Uri itself is
	 * queried. Third, the Uri's own path is checked. Exceptions in each try are swallowed so the
	 * next try still runs, and null means all three failed.
	 */
	private static String getPathFromUri(ContentResolver contentResolver, Uri uri) {
		if (uri == null) {
			return null;
		}
		String[] filePathColums = {MediaStore.Images.Media.DATA};

		try {
			// 按文档id查询
			String documentId = DocumentsContract.getDocumentId(uri);
			if (documentId != null) {
				String[] ids = documentId.split(":");
				if (ids != null && ids.length > 1) {
					Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,  filePathColums, "_id=?" , new String[]{ids[1]}, null);
					String path = queryFilePath(cursor, filePathColums);
					if (path != null) return path;
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

		try {
			// 直接查询uri
			Cursor cursor = contentResolver.query(uri, filePathColums, null, null, null);
			String path = queryFilePath(cursor, filePathColums);
			if (path != null) return path;
		} catch (Throwable e) {
			e.printStackTrace();
		}

		// uri path
		return checkFileExists(uri.getPath());
	}

	/**
	 * Starts the system crop action for the given image, asking for a 1:1 region scaled to the
	 * output size. The result is written as JPEG into cropFile rather than returned in the intent.
	 * Any old cropFile is deleted first so moveCropResult sees only this crop's output. On API 24
	 * and up, the destination Uri is passed to IntentUtils.grantUriPermission and read/write grant
	 * flags are added. The result arrives as REQUEST_CROP.
	 */
	private void startCrop(Uri srcFileUri) {
		if (cropFile != null && cropFile.exists()) {
			cropFile.delete();
		}

		Intent intent = new Intent("com.android.camera.action.CROP");

		intent.setDataAndType(srcFileUri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("scale", true);
		// 如果想要拿拍照之后的原来的图片的比例，就不需要限制X和Y
		// 这里限制了宽和高是1：1
		// 裁剪出来的图片就是这个比例（这里其实就是大头贴了）
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", outputWidth);
		intent.putExtra("outputY", outputHeight);
		intent.putExtra("return-data", false);
		intent.putExtra("noFaceDetection", true); // no face detection
		intent.putExtra("scaleUpIfNeeded", true);

		// compat 设置文件路径
		Uri destinationUri = IntentUtils.getCompatFileUri(cropFile);
		if (Build.VERSION.SDK_INT >= 24) {
			IntentUtils.grantUriPermission(host.getContext(), intent, destinationUri);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		}
		// 裁剪结果写入cropFile
		intent.putExtra("output", destinationUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

		host.startForResult(intent, REQUEST_CROP);
	}

	/**
	 * 将裁剪后的图片替换原图
	 */
	private boolean moveCropResult() {
		if (cropFile == null || photoFile == null || !cropFile.exists()) {
			return false;
		}
		try {
			if (photoFile.exists()) {
				photoFile.delete();
			}
			cropFile.renameTo(photoFile);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 清除缓存图片文件
	 */
	public void clearTempPhoto() {
		File file = AppCore.getCacheFile(PHOTO_FILE_NAME);
		if (file.exists()) {
			file.delete();
		}
	}

	public void deletePhotoFile() {
		if (photoFile != null && photoFile.exists()) {
			photoFile.delete();
		}
	}

	/**
	 * return 0:处理完成 1:未完成或失败 2:非本类请求
	 */
	public int onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {

		// 拍照结束
		case REQUEST_CAMERA:
			if (moveCropResult()) { // 将裁剪图复制到拍照图
				if (!isCrop) return 0;

				startCrop(IntentUtils.getCompatFileUri(photoFile));
			}
			return 1;

		case REQUEST_ALBUM:
			if (moveCropResult()) { // 将裁剪图复制到拍照图
				return 0;
			} else {
				return 1;
			}

		case REQUEST_CROP:
			if (moveCropResult()) { // 将裁剪图复制到拍照图
				return 0;
			} else {
				return 1;
			}

		case REQUEST_ALBUM_DOC:
			if (photoFile != null && data != null) {	// 相册返回路径处理(兼容路径)
				// Uri => 系统选取的图片的字符串路径信息
				String sourceFilePath = getPathFromUri(host.getActivity().getContentResolver(), data.getData());
				// 文件路径为空
				if (TextUtils.isEmpty(sourceFilePath)) return 1;
				// The picked file is only the crop source; the cropped image goes to cropFile and
				// reaches photoFile when REQUEST_CROP returns.
				startCrop(IntentUtils.getCompatFileUri(new File(sourceFilePath)));	// file路径定位CROP
			}
			return 1;

		}
		return 2;
	}

	/**
	 * Code 10092, from requestCamera, opens the camera only if exactly three results arrive and
	 * all are granted. Code 10088, from requestAlbum, opens the album only if exactly two arrive
	 * and both are granted. On a denial, an "app_permission" flag keyed by a permission name is
	 * stored when the system would no longer show a rationale. Every denial then shows the
	 * settings dialog. ctx is cast to Activity, so it must be one.
	 */
	public void onPermissionResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults, Context ctx) {
		// 相机权限
		if (requestCode == 10092) {
			if (grantResults.length == 3 &&
					grantResults[0] == PackageManager.PERMISSION_GRANTED
					&& grantResults[1] == PackageManager.PERMISSION_GRANTED
					&& grantResults[2] == PackageManager.PERMISSION_GRANTED
					) {
				// 打开摄像机
				openCamera();
			} else {
				// 不再询问时记录
				if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) ctx, "android.permission.CAMERA")) {
					// The key is the single requested permission when exactly one was asked for,
					// otherwise the camera permission name.
					AppPrefs.AppPrefsValues.putBoolean("app_permission", permissions.length == 1 ? permissions[0] : "android.permission.CAMERA", true);
				}
				showSettingDialog();
			}
		} else if (requestCode == 10088) {
			// 存储权限
			if (grantResults.length == 2 &&
					grantResults[0] == PackageManager.PERMISSION_GRANTED
					&& grantResults[1] == PackageManager.PERMISSION_GRANTED) {
				openAlbum();
			} else {
				// 不再询问时记录
				if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) ctx, "android.permission.READ_EXTERNAL_STORAGE")
						|| !ActivityCompat.shouldShowRequestPermissionRationale((Activity) ctx, "android.permission.WRITE_EXTERNAL_STORAGE")) {
					AppPrefs.AppPrefsValues.putBoolean("app_permission", permissions.length == 2 ? permissions[1] : "android.permission.WRITE_EXTERNAL_STORAGE", true);
				}
				showSettingDialog();
			}
		}
	}

	//===================================================================//

	public PhotoPicker setCrop(boolean isCrop) {
		this.isCrop = isCrop;
		return this;
	}

	/**
	 * Only intents started after this call use the new size.
	 */
	public void setOutputSize(int w, int h) {
		outputWidth = w;
		outputHeight = h;
	}

	/**
	 * 同时创建了文件父目录地址
	 */
	public void setPhotoFile(File photoFile) {
		this.photoFile = photoFile;
		if (photoFile == null) {
			cropFile = null;
		} else {
			cropFile = new File(photoFile.getAbsolutePath() + ".1");
			File parent = photoFile.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
		}
	}

	public PhotoPicker setPickType(int pickType) {
		this.pickType = pickType;
		return this;
	}

	/**
	 * Shows a permission hint whose positive button opens this app's system settings page through
	 * IntentUtils; the negative button does nothing. It returns without showing anything when the
	 * host has no context.
	 */
	public void showSettingDialog() {
		Context ctx = host != null ? host.getContext() : null;
		if (ctx == null) {
			return;
		}
		String msg = ctx.getString(R.string.all_permission_hint_msg2);
		WeakReference<Context> ref = new WeakReference<>(ctx);
		PermissionDialogs.showPermissionDialog(ref, msg, false, new PermissionDialogs.DialogCallback() {
			@Override
			public void onPositive() {
				IntentUtils.goAppDetailSetting(ActivityCallback.deviceInfo.context);
			}

			@Override
			public void onNegative() {}
		});
	}

	/**
	 * Inflates a fresh menu view on each call but reuses one full-screen, focusable PopupWindow
	 * created on first use. The delete row is made visible and clickable only when showDelete is
	 * true. The whole view fades in, the panel slides up from the bottom, and the popup is placed
	 * at the bottom of parentView's window.
	 */
	public void showMenu(boolean showDelete, View parentView) {

		View popWV = View.inflate(host.getActivity(), R.layout.pop_photo_menu, null);
		if (showDelete) {
			// 显示删除
			ViewHelper.setVisibility(popWV, R.id.tv_delete, View.VISIBLE);
			ViewHelper.setVisibility(popWV, R.id.line, View.VISIBLE);
			ViewHelper.setClickListener(popWV, R.id.tv_delete, this);
		}
		ViewHelper.setClickListener(popWV, R.id.tv_camera, this);
		ViewHelper.setClickListener(popWV, R.id.tv_album, this);
		ViewHelper.setClickListener(popWV, R.id.mRlMenu, this);
		ViewHelper.setClickListener(popWV, R.id.bt_cancle, this);

		// =====
		final Animation backAnimation = AnimationUtils.loadAnimation(host.getActivity(), R.anim.fade_in_yiyue);
		popWV.startAnimation(backAnimation);

		final Animation pushAnimation = AnimationUtils.loadAnimation(host.getActivity(), R.anim.push_bottom_in_yiyue);
		LinearLayout ll_popup = (LinearLayout) popWV.findViewById(R.id.ll_popup);
		ll_popup.startAnimation(pushAnimation);

		if (popupWindow == null) {
			popupWindow = new PopupWindow(host.getActivity());
			popupWindow.setWidth(LayoutParams.MATCH_PARENT);
			popupWindow.setHeight(LayoutParams.MATCH_PARENT);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
		}

		popupWindow.setContentView(popWV);
		popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
		popupWindow.update();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mRlMenu:
		case R.id.bt_cancle: // 取消响应
			dismissPopup();
			break;

		case R.id.tv_camera:
			requestCamera();
			break;

		case R.id.tv_album:
			requestAlbum();
			break;

		case R.id.tv_delete:
			host.sendMessage(REQUEST_DELETE, 0, null, 0);

			dismissPopup();
			break;
		}
	}

	@SuppressLint("InlinedApi")
	public void openAlbum() {
		if (cropFile != null && cropFile.exists()) {
			cropFile.delete();
		}
		Intent intent = new Intent();
		int requestCode;

		if (Build.VERSION.SDK_INT > 19) {
			// 打开系统相册
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
			requestCode = REQUEST_ALBUM_DOC;
		}//
		else {
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
			intent.putExtra("crop", "true");
			intent.setAction(Intent.ACTION_PICK);
			if (pickType == 0) {
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", outputWidth);
				intent.putExtra("outputY", outputHeight);
			}
			requestCode = REQUEST_ALBUM;
		}
		host.startForResult(intent, requestCode);
	}

	/**
	 * Deletes any stale cropFile and asks the camera app to write its photo to cropFile through a
	 * compat Uri, granted on API 24 and up. REQUEST_CAMERA then moves that file onto photoFile.
	 */
	public void openCamera() {
		if (host == null) {
			return;
		}

		if (cropFile != null && cropFile.exists()) {
			cropFile.delete();
		}
		Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri saveUri = IntentUtils.getCompatFileUri(cropFile);
		if (Build.VERSION.SDK_INT >= 24) {
			IntentUtils.grantUriPermission(host.getContext(), captureIntent, saveUri);
			captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		}
		captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, saveUri);
		host.startForResult(captureIntent, REQUEST_CAMERA);
	}

	/**
	 * Opens the album at once when PermissionHelper reports checks 3 and 4 granted. Otherwise it
	 * shows an explanation dialog; its positive button requests STORAGE_PERMISSIONS with code
	 * 10088, answered in onPermissionResult, and its negative button shows the settings dialog.
	 * The menu is closed at the end unless the host has no context.
	 */
	public void requestAlbum() {
		if (host == null) {
			return;
		}

		if (PermissionHelper.hasPermission(host.getActivity(), 3)
				&& PermissionHelper.hasPermission(host.getActivity(), 4)) {
			openAlbum();
		} else {
			Context ctx = host != null ? host.getContext() : null;
			if (ctx == null) {
				return;
			}
			String dialogTitle = ctx.getString(R.string.permission_explain_title);
			String dialogContent = ctx.getString(R.string.sdcard_permission_explain_msg1);
			WeakReference<Context> ref = new WeakReference<>(ctx);
			PermissionDialogs.showPermissionDialogIfNeeded(ref, dialogTitle, dialogContent, "android.permission.CAMERA", false, new PermissionDialogs.DialogCallback() {
				@Override
				public void onPositive() {
					if (host != null) {
						host.requestPermissions(PermissionDialogs.STORAGE_PERMISSIONS, 10088);
					} else {
						ActivityCompat.requestPermissions(host.getActivity(), PermissionDialogs.STORAGE_PERMISSIONS, 10088);
					}
				}

				@Override
				public void onNegative() {
					showSettingDialog();
				}
			});
		}
		dismissPopup();
	}

	/**
	 * Works like requestAlbum but requires checks 1, 3 and 4, and requests CAMERA_PERMISSIONS with
	 * code 10092.
	 */
	public void requestCamera() {
		if (host == null) {
			return;
		}

		if (PermissionHelper.hasPermission(host.getActivity(), 1)
				&& PermissionHelper.hasPermission(host.getActivity(), 3)
				&& PermissionHelper.hasPermission(host.getActivity(), 4)) {
			openCamera();
		} else {
			final Context ctx = host != null ? host.getContext() : null;
			if (ctx == null) {
				return;
			}
			String dialogTitle = ctx.getString(R.string.permission_explain_title);
			String dialogContent = ctx.getString(R.string.camera_permission_explain_msg4);
			WeakReference<Context> ref = new WeakReference<>(ctx);
			PermissionDialogs.showPermissionDialogIfNeeded(ref, dialogTitle, dialogContent, "android.permission.CAMERA", false, new PermissionDialogs.DialogCallback() {
				@Override
				public void onPositive() {
					if (host != null) {
						host.requestPermissions(PermissionDialogs.CAMERA_PERMISSIONS, 10092);
					} else {
						ActivityCompat.requestPermissions(host.getActivity(), PermissionDialogs.CAMERA_PERMISSIONS, 10092);
					}
				}

				@Override
				public void onNegative() {
					showSettingDialog();
				}
			});
		}
		dismissPopup();
	}
}
