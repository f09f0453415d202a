/*
 * A base screen that fixes the order of setup steps and tracks its dialogs by integer id. onCreate
 * forces portrait, then runs the setLayout, init, setEventListener and initData hooks in that
 * order, and only then registers the activity with the application's activity manager. Dialogs
 * opened through showDlg are kept in mDlgs and leave it through hideDlg, through a cancel that
 * onCancel traces back to its id, or all together in finish and onDestroy. mIsUI is true from
 * onCreate until onDestroy and gates whether showDlg builds anything. The class also offers image
 * loader options, toast helpers, startActivity shortcuts and analytics calls on resume and pause.
 */
package com.telnevia.talk.core;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.telnevia.talk.R;
import app.http.HttpCenter;
import app.net.response.TimeUtil;
import com.gardenor.afast.utils.ToastUtils;
import com.gardenor.afast.utils.StringUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map.Entry;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class BaseActivity extends FragmentActivity implements DialogInterface.OnCancelListener, View.OnClickListener {

	// loading dialog
	public static final int ID_Loading = 1000;
	
	// Application
	public MainApplication mApplication;

	// context
	public Context mContext;
	// 图片渐变加载
	public DisplayImageOptions mOptions;
	public DisplayImageOptions mOptions2;
	/**
	 * One listener shared in use by all screens, because the record of URIs already shown is
	 * static. A fade-in runs only the first time a given URI finishes loading in the process.
	 */
	public ImageLoadingListener mAnimateFirstListener = new FirstImageListener();

	// imageloader
	public ImageLoader mImageLoader = ImageLoader.getInstance();
	/**
	 * Maps a dialog id to the dialog currently tracked under it. There is at most one per id,
	 * because showDlg hides any previous one first.
	 */
	public HashMap<Integer, Dialog> mDlgs = new HashMap<Integer, Dialog>();

	// 标签
	public boolean mIsUI = false;

	/**
	 * Returns null when nothing is tracked under id, including after a cancel or hide has removed
	 * it.
	 */
	public Dialog findDialogById(int id) {
		return mDlgs.get(id);
	}

	/**
	 * The entry is removed even if the dialog is no longer showing. Then only a dialog still on
	 * screen is dismissed, and an unknown id does nothing.
	 */
	public void hideDlg(int id) {
		Dialog dlg = mDlgs.remove(id);
		if (dlg != null && dlg.isShowing()) {
			dlg.dismiss();
		}
	}

	/**
	 * Always drops any dialog with the same id first, then builds a new one only while mIsUI is
	 * true. After onDestroy the old one is still hidden but nothing new appears. A themeResId of 0
	 * selects the default Dialog theme.
	 */
	public void showDlg(int id, View dlgRoot, boolean canCancel, int themeResId) {
		hideDlg(id);
		if (mIsUI) {
			Dialog dlg;
			if (themeResId != 0) {
				dlg = new Dialog(this, themeResId);
			} else {
				dlg = new Dialog(this);
			}
			// dlgRoot is wrapped in a full-size LinearLayout. It must not already have a parent,
			// since addView throws IllegalStateException for a view that does.
			LinearLayout root = new LinearLayout(this);
			root.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			root.addView(dlgRoot);
			// The id and the dialogroot tag let onCancel find this view inside the window and
			// learn which map entry to drop. Any id dlgRoot had before is overwritten.
			dlgRoot.setId(id);
			dlgRoot.setTag("dialogroot");
			dlg.setContentView(root);
			// Touching outside never closes the dialog. The back key cancels it only when
			// canCancel is true, and that cancel reaches onCancel through the listener set next.
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(canCancel);
			dlg.setOnCancelListener(this);
			mDlgs.put(id, dlg);
			dlg.show();
		}
	}

	/**
	 * Shows dialog_loading3 under ID_Loading. A second call replaces the first dialog rather than
	 * stacking, so one hideLoading always clears it.
	 */
	public void showLoading(boolean isCancel) {
		View view = View.inflate(this, R.layout.dialog_loading3, null);
		showDlg(ID_Loading, view, isCancel, R.style.SpecialDialog);
	}

	public void hideLoading(){
		hideDlg(ID_Loading);
	}
	
	/**
	 * Dismisses every dialog that is showing, then clears the map in one step after the loop. This
	 * avoids removing entries while the iterator is walking them, which would throw
	 * ConcurrentModificationException.
	 */
	public void hideAllDialog() {
		Iterator<Entry<Integer, Dialog>> it = mDlgs.entrySet().iterator();
		while (it.hasNext()) {
			Entry<Integer, Dialog> entryKey = it.next();
			Dialog dialog = entryKey.getValue();
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
		mDlgs.clear();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Runs only for cancels, such as the back key on a cancelable dialog. A dialog closed by
		// dismiss() alone does not come here and stays in mDlgs until hideDlg or hideAllDialog
		// removes it.
		if (dialog instanceof Dialog) {
			View root = ((Dialog) dialog).getWindow().getDecorView().findViewWithTag("dialogroot");
			if (root != null) {
				mDlgs.remove(root.getId());
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate and before the hooks, so a hook can already call showDlg or
		// showLoading and get a dialog.
		mIsUI = true;
		mContext = this;
		// The orientation is requested before super.onCreate and before any layout is set.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		// Hook order: setLayout sets the content view and finds views, init prepares variables,
		// setEventListener attaches listeners, and initData loads data. Each step can rely on the
		// ones before it.
		setLayout();
		init();
		setEventListener();
		initData();
		
		// Assigned only after all four hooks have run, so hook code that reads mApplication still
		// sees null. The null check in onDestroy covers an activity destroyed before this point
		// was reached.
		mApplication = (MainApplication) getApplication();
		// 记录到栈中
		mApplication.getActivityManager().addActivity(this);
	}

	/**
	 * 1.set contentview<br>
	 * 2.findviews<br>
	 */
	public void setLayout() {

	}

	/**
	 * 1.init variables<br>
	 * 2.init views<br>
	 */
	public void init() {

	}

	/**
	 * 1.set listener to views<br>
	 */
	public void setEventListener() {

	}

	/**
	 * 1.load data<br>
	 */
	public void initData() {
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The MobclickAgent onResume call here and the onPause call in onPause form a pair on
		// every screen that extends this class.
		com.umeng.analytics.MobclickAgent.onResume(this);
		TimeUtil.syncTime();
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Dialogs are dismissed and mIsUI cleared before HttpCenter.cancel runs. A showDlg
		// arriving after this point builds no dialog.
		hideAllDialog();
		mIsUI = false;
		HttpCenter.cancel(mContext);
		if (mApplication != null) {
			mApplication.getActivityManager().removeActivity(this);
		}
		super.onDestroy();
	}
	
	@Override
	public void finish() {
		// Dialogs are dismissed as soon as finish is called, without waiting for onDestroy.
		hideAllDialog();
		super.finish();
	};

	/**
	 * Left empty so subclasses can override it. BaseTitleActivity routes its title bar clicks
	 * here.
	 */
	@Override
	public void onClick(View v) {
	}

	/**
	 * 设置圆角图片加载参数
	 */
	public void setImageRoundLogder(int loadingImageId, int emptyImageId, int failImageId) {
		// mOptions is null until this runs, so it must be called before mOptions is passed to
		// mImageLoader. Images are cached in memory and on disk and drawn with a 300-pixel corner
		// radius.
		mOptions = new DisplayImageOptions.Builder().showImageOnLoading(loadingImageId).showImageForEmptyUri(emptyImageId).showImageOnFail(failImageId).cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(300)).build();
	}

	/**
	 * 设置图片,原图
	 */
	public void setImageLogder(int loadingImageId, int emptyImageId, int failImageId) {
		// The same caching and placeholder setup as the rounded options, but with no displayer, so
		// images are shown as loaded. The result is stored in mOptions2.
		mOptions2 = new DisplayImageOptions.Builder().showImageOnLoading(loadingImageId).showImageForEmptyUri(emptyImageId).showImageOnFail(failImageId).cacheInMemory(true).cacheOnDisk(true)
				.build();
	}

	/**
	 * 图片加载类,首次显示时渐显
	 */
	private static class FirstImageListener extends SimpleImageLoadingListener {

		/**
		 * A static, synchronized list shared across all activities and threads. It only grows as
		 * new URIs load, and contains() scans it from start to end.
		 */
		static final List<String> displayedUris = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				// The cast assumes the target is an ImageView. Any other view type throws
				// ClassCastException here.
				ImageView imageView = (ImageView) view;
				// For example, the first completed load of a URI fades in over 500 ms and is
				// recorded. A later load of the same URI appears at once.
				boolean firstDisplay = !displayedUris.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedUris.add(imageUri);
				}
			}
		}
	}
	
    /**
     * 简短的提示
     * @param msg
     */
    public void showShortToast(String msg){
       // A null or empty msg is skipped silently, so no blank toast appears.
       if(StringUtil.isNotEmpty(msg)) {
           ToastUtils.showShortToast(msg);
       }
    }

    /**
     * 简短的提示,显示在中间
     * @param msg
     */

    public void showShortToastGravity(String msg){
        if(StringUtil.isNotEmpty(msg)) {
            Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
            toast.setGravity(android.view.Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * 较长时间提示
     * @param msg
     */
    public void showLongToast(String msg){
        if(StringUtil.isNotEmpty(msg)) {
            // Passes 1, the value of Toast.LENGTH_LONG.
            showToast(msg, 1);
        }
    }

    /**
     * 提示
     * @param msg
     */
    public void showToast(String msg,int length){
        // No empty check is done here, unlike the wrappers above. length must be
        // Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1).
        Toast.makeText(this, msg, length).show();
    }
    
    public void startActivity(Class mClass){
    	startActivity(new Intent(this, mClass));
    }
    public void startActivity(Class mClass,Bundle bundle){
    	Intent intent = new Intent(this, mClass);
    	// The bundle is nested as one extra under the key "bundle". The target activity reads it
    	// with getIntent().getBundleExtra("bundle"), not through getExtras() directly.
    	intent.putExtra("bundle", bundle);
    	startActivity(intent);
    }

    /**
     * 错误返回值显示
     * @param remindMsg
	 * @param errMsg
	 */
    public void showErrorRep(String remindMsg,String errMsg){
        // Prefers remindMsg and uses errMsg only when remindMsg is null or empty. When both are
        // empty, showShortToast shows nothing.
        if(StringUtil.isEmpty(remindMsg)){
        	showShortToast(errMsg);
        }else{
        	showShortToast(remindMsg);
        }
    }
	
}
