/*
 * Keeps one ongoing media notification with play, pause and close buttons. Each button sends an
 * event code with "cmdid" 8 to LocalService. Song text, play state and cover bitmap are kept in
 * fields and reapplied to a fresh clone of a template layout on each change. Showing and
 * cancelling are posted to a main-looper handler and debounced by 500 ms, so quick changes
 * collapse into one system call. Cover images load asynchronously and apply only if they still
 * match the current song.
 */
package com.telnevia.talk.listen;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.telnevia.talk.R;
import com.telnevia.talk.service.LocalService;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import app.agreement.ImageOptions;

public class ListenNotification  implements ImageLoadingListener , Handler.Callback{
	
	/**
	 * The same id is used to notify and to cancel, so each update replaces the one notification.
	 */
	private static final int NOTIFY_ID  = 200;
	/**
	 * arg1 is 1 to post the notification and 0 to cancel it.
	 */
	private static final int MSG_UPDATE = 888;
	
	/**
	 * cmdid = 8
	 */
	public static final String EXTRA_EVT = "evt";
	public static final int EVT_OPEN = 1;
	public static final int EVT_DISMISS = 2;
	public static final int EVT_PLAY = 3;
	public static final int EVT_CLOSE = 4;
	public static final int EVT_PAUSE = 5;
	public static final int EVT_EXTRA = 6;

	private RemoteViews remoteViews;
	/**
	 * Holds the layout with button intents wired and no song data; resetViews starts from a clone
	 * of it.
	 */
	private RemoteViews baseViews;
	private String songDescription;
	private boolean playing = false;
	private Bitmap coverImage;
	private Notification notification;
	private String currentImageUrl;
	private boolean showing = false;
	/**
	 * Replaced in buildNotification by 55dp in pixels, for example 165 at density 3.
	 */
	private int iconSize = 10;
	private Handler handler = new Handler(Looper.getMainLooper(), this);
	private NotificationManager notificationManager;

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public ListenNotification(Context context) {
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		buildNotification(context);
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void buildNotification(Context context) {
		// API 26 and later need a registered channel before the builder's channel id takes effect.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String channelId = "notification_normal";
			String channelName = "normal";
			int importance = NotificationManager.IMPORTANCE_DEFAULT;
			// 定义一个通道
			NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName,
			importance);
			// 将这个通道添加进通知管理器中，其实就是进行通道注册
			notificationManager.createNotificationChannel(notificationChannel);
		}

		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				context,"notification_normal");
		remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.notifi_custom_play);

		if (Build.VERSION.SDK_INT < 11) {
			remoteViews.setViewVisibility(R.id.ll_custom_button, View.GONE);
		} else {
			remoteViews.setViewVisibility(R.id.ll_custom_button, View.VISIBLE);
		}

		remoteViews.setViewVisibility(R.id.btn_custom_play, View.VISIBLE);
		remoteViews.setViewVisibility(R.id.btn_custom_pause, View.GONE);

		float scale = context.getResources().getDisplayMetrics().density;
		iconSize = (int)(55 * scale);
		
		remoteViews.setImageViewResource(R.id.custom_song_icon, R.drawable.logo);
		remoteViews.setOnClickPendingIntent(R.id.btn_custom_play, createPendingIntent(context, EVT_PLAY));
		remoteViews.setOnClickPendingIntent(R.id.btn_custom_pause, createPendingIntent(context, EVT_PAUSE));
		remoteViews.setOnClickPendingIntent(R.id.btn_custom_close, createPendingIntent(context, EVT_CLOSE));
		// Cloned after the click intents are set, so every reset keeps working buttons.
		baseViews = remoteViews.clone();

		builder.setContent(remoteViews).setWhen(System.currentTimeMillis())
				.setPriority(Notification.PRIORITY_HIGH)
				.setOngoing(true)
		.setContentIntent(createPendingIntent(context, EVT_OPEN))
		.setDeleteIntent(createPendingIntent(context, EVT_DISMISS))
		.setSmallIcon(R.drawable.logo);

		notification = builder.build();
	}
	
	public static Intent createEventIntent(Context context, int evt) {
		Intent intent = new Intent(context, LocalService.class);
		intent.putExtra("cmdid", 8);
		intent.putExtra(EXTRA_EVT, evt);
		return intent;
	}
	
	/**
	 * Request codes 900 + event, for example 903 for play, keep the intents separate; otherwise
	 * FLAG_UPDATE_CURRENT would merge them, since extras do not distinguish PendingIntents.
	 */
	private static PendingIntent createPendingIntent(Context context, int event) {
		return PendingIntent.getService(context, event + 900, createEventIntent(context, event), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
	
	/**
	 * A fresh clone stops earlier RemoteViews actions from piling up. contentView is swapped so
	 * the next notify sends the new views.
	 */
	private void resetViews() {
		remoteViews = baseViews.clone();
		remoteViews.setTextViewText(R.id.tv_custom_song_singer, songDescription);
		remoteViews.setViewVisibility(R.id.btn_custom_play, playing ? View.GONE : View.VISIBLE);
		remoteViews.setViewVisibility(R.id.btn_custom_pause, playing ? View.VISIBLE : View.GONE);
		if(coverImage != null) {
			remoteViews.setImageViewBitmap(R.id.custom_song_icon, coverImage);
		}
		notification.contentView = remoteViews;
	}

	/**
	 * Dropping any pending message means only the last show or hide within 500 ms runs.
	 */
	private void scheduleUpdate(boolean show) {
		handler.removeMessages(MSG_UPDATE);
		handler.sendMessageDelayed(Message.obtain(handler, MSG_UPDATE, show ? 1 : 0, 0), 500);
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {

	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

	}

	/**
	 * Results for an earlier song are ignored. The bitmap is kept so later resets reapply it.
	 */
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if(currentImageUrl != null && currentImageUrl.equals(imageUri)) {
			coverImage = loadedImage;
			remoteViews.setImageViewBitmap(R.id.custom_song_icon, loadedImage);
			if(!showing) {
				return;
			}
			scheduleUpdate(true);
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}
	
	/**
	 * Changes only the flag and posts nothing, unlike setShowingAndRefresh.
	 */
	public void setShowing(boolean visible) {
		showing = visible;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if(msg.what != MSG_UPDATE){
			return false;
		}
		if(msg.arg1 == 1) { // 显示
			if(currentImageUrl == null) {
				return true;
			}
			try{
				notificationManager.notify(NOTIFY_ID, notification);
			}catch (Throwable e) {
				e.printStackTrace();
			}
		} else {
			try{
				notificationManager.cancel(NOTIFY_ID);
			}catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	// 显示或者隐藏
	public void setShowingAndRefresh(boolean visible) {
		if(showing == visible) {
			return;
		}
		showing = visible;
		scheduleUpdate(visible);
	}

	/**
	 * The logo shows until the cover finishes loading.
	 */
	public void setSong(String description, String imageUrl) {
		songDescription = description;
		coverImage = null;
		resetViews();
		ImageSize targetSize = new ImageSize(iconSize, iconSize);
		remoteViews.setImageViewResource(R.id.custom_song_icon, R.drawable.logo);
		currentImageUrl = imageUrl;
		if(!TextUtils.isEmpty(currentImageUrl)) {
			ImageOptions.loader.loadImage(currentImageUrl, targetSize, this);
		} else {
			currentImageUrl = "";
		}
		
		if(!showing) {
			return;
		}
		scheduleUpdate(true);
	}
	
	/**
	 * Rebuilds the views with the new state and reposts only while showing.
	 */
	public void setPlaying(boolean val) {
		playing = val;
		resetViews();
		if(val) {
			remoteViews.setViewVisibility(R.id.btn_custom_play, View.GONE);
			remoteViews.setViewVisibility(R.id.btn_custom_pause, View.VISIBLE);
		} else {
			remoteViews.setViewVisibility(R.id.btn_custom_play, View.VISIBLE);
			remoteViews.setViewVisibility(R.id.btn_custom_pause, View.GONE);
		}

		if(!showing) {
			return;
		}
		scheduleUpdate(true);
	}

}
