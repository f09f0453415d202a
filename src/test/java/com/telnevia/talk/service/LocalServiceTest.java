package com.telnevia.talk.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.SentenceAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import testing.AppRun;
import testing.ServerTest;

/** The local service as its callers start it: the debug page's update download, the study reminder's alarm. */
@RunWith(RobolectricTestRunner.class)
public class LocalServiceTest extends ServerTest {

	private static void run(Intent service) {
		assertEquals(LocalService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(LocalService.class, service).create().startCommand(0, 1);
	}

	@Test
	public void debugPagesDownloadRowFetchesTheServersApk() {
		AppRun.login();
		// The debug page (4500) is pushed by settings in debug builds.
		SentenceAct debug = AppRun.open(4500, null);
		debug.findViewById(R.id.mRlDownApk).performClick();
		Application app = RuntimeEnvironment.getApplication();
		run(shadowOf(app).getNextStartedService());
		DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(1, shadowOf(dm).getRequestCount());
		assertEquals("http://localhost:8360/download/app.apk", shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
	}

	@Test
	public void reminderTimeSetOnTheNotifyPageFiresTheStudyReminder() {
		AppRun.login();
		// Settings pushes the notify page (5200); a time picked there schedules the reminder when the page closes.
		ActivityController<SentenceAct> host = Robolectric.buildActivity(SentenceAct.class, new Intent().putExtra("kFID", 5200)).setup();
		SentenceAct page = host.get();
		page.findViewById(R.id.mRlChangeTime).performClick();
		page.findViewById(R.id.mTvComplete).performClick();
		page.onBackPressed();
		AppRun.await(page::isFinishing);
		host.pause().stop().destroy();
		Application app = RuntimeEnvironment.getApplication();
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		run(shadowOf(shadowOf(am).getNextScheduledAlarm().operation).getSavedIntent());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("学习提醒", n.extras.getString(Notification.EXTRA_TITLE));
	}
}
