package com.gardenor.afast.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import ext.frame.AppUtils;

/**
 * Short toasts on the application context.
 */
public class ToastUtils {

	/**
	 * Safe from any thread: off the main thread the toast is posted to it.
	 */
	public static void showShortToast(final String text) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(AppUtils.getAppContext(), text, Toast.LENGTH_SHORT).show();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(AppUtils.getAppContext(), text, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
