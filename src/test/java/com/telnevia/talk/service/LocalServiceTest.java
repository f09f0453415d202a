package com.telnevia.talk.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.SentenceAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}
