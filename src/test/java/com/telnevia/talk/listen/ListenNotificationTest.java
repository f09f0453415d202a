package com.telnevia.talk.listen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.HomeAct;
import com.telnevia.talk.activity.SentenceAct;
import com.telnevia.talk.service.LocalService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import testing.AppRun;

/** The player's notification: shown while the player is in the background; its pause, play, open and close act on the player. */
public class ListenNotificationTest extends ListenRun {

	/** Taps a button of the shown notification; Android hands the intent it sends to the service. */
	private static void tap(int button) {
		Application app = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification shown = shadowOf(nm).getAllNotifications().get(0);
		View view = shown.contentView.apply(app, new FrameLayout(app));
		view.findViewById(button).performClick();
		deliver(shadowOf(app).getNextStartedService());
	}

	private static void deliver(Intent toService) {
		Robolectric.buildService(LocalService.class, toService).create().startCommand(0, 1);
		AppRun.idleFor(600);
	}

	@Test
	public void notificationButtonsPauseResumeOpenAndClose() {
		host();
		Application app = RuntimeEnvironment.getApplication();
		HomeAct home = AppRun.login();
		tapRow(listenHome(home), 1);
		ActivityController<SentenceAct> player = Robolectric.buildActivity(SentenceAct.class, shadowOf(home).getNextStartedActivity()).setup();
		ListenManager manager = ListenManager.getInstance();
		AppRun.await(() -> manager.tracker.state == 6);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(0, shadowOf(nm).getAllNotifications().size());

		// the user leaves the player: the notification shows the track
		player.pause().stop();
		AppRun.idleFor(600);
		assertEquals(1, shadowOf(nm).getAllNotifications().size());

		tap(R.id.btn_custom_pause);
		assertEquals(7, manager.tracker.state);
		tap(R.id.btn_custom_play);
		assertEquals(6, manager.tracker.state);

		// tapping the notification opens the player page
		Notification shown = shadowOf(nm).getAllNotifications().get(0);
		deliver(shadowOf(shown.contentIntent).getSavedIntent());
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(5400, opened.getIntExtra("kFID", 0));

		tap(R.id.btn_custom_close);
		assertEquals(7, manager.tracker.state);
		assertEquals(0, shadowOf(nm).getAllNotifications().size());
	}
}
