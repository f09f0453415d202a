package com.telnevia.talk.service;

import java.util.Calendar;

import android.app.AlarmManager;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;

import com.telnevia.talk.activity.SentenceAct;
import com.telnevia.talk.activity.SplashActivity;
import com.telnevia.talk.bean.acc.IDailyRequest;
import com.telnevia.talk.listen.ListenManager;
import com.telnevia.talk.listen.ListenNotification;

import app.db.special.UserCache.UserSession;
import app.net.response.TimeUtil;
import app.ralvador.StudyTarget;

/**
 * 本地服务：命令 cmdid 2 下载新版本安装包，4 学习提醒（由闹钟定时触发），8 听力通知栏的按钮。
 */
public class LocalService extends Service {

	public static final String EXTRA_CMD_ID = "cmdid";
	/** 下载新版本 */
	public static final int CMD_DOWNLOAD_APK = 2;
	/** 学习提醒 */
	public static final int CMD_LEARN_REMIND = 4;
	/** 听力通知栏的按钮，evt 见 ListenNotification */
	public static final int CMD_LISTEN = 8;

	private static final int REMIND_NOTIFY_ID = 4100;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int cmd = intent == null ? 0 : intent.getIntExtra(EXTRA_CMD_ID, 0);
		switch (cmd) {
		case CMD_DOWNLOAD_APK:
			downloadApk();
			break;
		case CMD_LEARN_REMIND:
			showLearnReminder();
			break;
		case CMD_LISTEN:
			onListenEvent(intent.getIntExtra(ListenNotification.EXTRA_EVT, 0));
			break;
		default:
			break;
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	// 用系统下载器下载服务器给出的安装包
	private void downloadApk() {
		IDailyRequest.Ver ver = TimeUtil.getVersionInfo();
		if (ver == null || TextUtils.isEmpty(ver.downUrl)) {
			return;
		}
		DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		if (dm == null) {
			return;
		}
		DownloadManager.Request req = new DownloadManager.Request(Uri.parse(ver.downUrl));
		req.setTitle("新版本");
		req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		req.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, "update.apk");
		dm.enqueue(req);
	}

	// 通知栏：播放、暂停、点开到播放页、关闭（停下并收起通知）
	private void onListenEvent(int evt) {
		ListenManager manager = ListenManager.getInstance();
		switch (evt) {
		case ListenNotification.EVT_PLAY:
			manager.resumePlayback();
			break;
		case ListenNotification.EVT_PAUSE:
			manager.pausePlayer();
			break;
		case ListenNotification.EVT_OPEN:
			startActivity(new Intent(this, SentenceAct.class).putExtra("kFID", 5400).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			break;
		case ListenNotification.EVT_CLOSE:
			manager.pausePlayer();
			manager.notifier.setShowingAndRefresh(false);
			break;
		default:
			break;
		}
	}

	// 今天还没学够目标时间、也还没提醒过，才发提醒
	private void showLearnReminder() {
		if (!UserSession.isLogin()) {
			return;
		}
		StudyTarget target = UserSession.getStudyData();
		int today = TimeUtil.getToday();
		if (target != null) {
			if (target.lastPushDay == today || (target.today == today && target.times >= target.target)) {
				return;
			}
			target.lastPushDay = today;
			target.save();
		}
		Intent open = new Intent(this, SplashActivity.class);
		open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pi = PendingIntent.getActivity(this, REMIND_NOTIFY_ID, open,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification n = new Notification.Builder(this)
				.setSmallIcon(getApplicationInfo().icon != 0 ? getApplicationInfo().icon
						: android.R.drawable.stat_notify_chat)
				.setContentTitle("学习提醒")
				.setContentText("今天的学习目标还没完成，来练几句吧")
				.setContentIntent(pi)
				.setAutoCancel(true)
				.build();
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (nm != null) {
			nm.notify(REMIND_NOTIFY_ID, n);
		}
	}

	/**
	 * 设置每天的学习提醒时间。
	 * @param hhmm 时间，如 2100 = 21:00
	 */
	public static void scheduleLearnReminder(Context context, int hhmm) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (am == null) {
			return;
		}
		Intent intent = new Intent(context, LocalService.class);
		intent.putExtra(EXTRA_CMD_ID, CMD_LEARN_REMIND);
		PendingIntent pi = PendingIntent.getService(context, REMIND_NOTIFY_ID, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, hhmm / 100);
		c.set(Calendar.MINUTE, hhmm % 100);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		if (c.getTimeInMillis() <= System.currentTimeMillis()) {
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		am.cancel(pi);
		am.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi);
	}
}
