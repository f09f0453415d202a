package com.telnevia.talk.listen;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;

/**
 * 让听力播放器让路：录音、上课、别的声音要放时广播 state 0，播放器暂停
 */
public class ListenReceiver extends BroadcastReceiver {

	public static final String ACTION = "com.telnevia.talk.listen.STATE";
	public static final String EXTRA_STATE = "state";

	/**
	 * 广播听力状态：0 暂停听力
	 */
	public static void sendState(Context ctx, int state) {
		if (ctx == null) {
			return;
		}
		Intent intent = new Intent(ACTION);
		intent.setPackage(ctx.getPackageName());
		intent.putExtra(EXTRA_STATE, state);
		ctx.sendBroadcast(intent);
	}

	/**
	 * 页面要自己出声（如直播课）：暂停听力，音量键调媒体音量
	 */
	public static void register(Context ctx, int state) {
		if (ctx instanceof Activity) {
			((Activity) ctx).setVolumeControlStream(AudioManager.STREAM_MUSIC);
		}
		sendState(ctx, state);
	}

	/**
	 * 播放器登记接收
	 */
	static ListenReceiver listen(Context ctx) {
		ListenReceiver receiver = new ListenReceiver();
		IntentFilter filter = new IntentFilter(ACTION);
		if (Build.VERSION.SDK_INT >= 33) {
			ctx.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			ctx.registerReceiver(receiver, filter);
		}
		return receiver;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getIntExtra(EXTRA_STATE, 0) == 0) {
			ListenManager.getInstance().pausePlayer();
		}
	}
}
