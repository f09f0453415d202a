package com.telnevia.talk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.SentenceAct;

import org.apache.http.cookie.Cookie;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import app.db.special.MsgTable;
import app.http.HttpCenter;
import stubs.server.StubServer;

/**
 * The re-login rule: a page whose request answers 10212 (not logged in) calls LoginManager.checkErrCode,
 * which logs in again with the credentials the last login saved.
 */
@RunWith(RobolectricTestRunner.class)
public class ReloginTest {

	private static final String PHONE = "13800138000";

	private static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.create().start(StubServer.PORT);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	private static SentenceAct open(int fid) {
		return Robolectric.buildActivity(SentenceAct.class, new Intent().putExtra("kFID", fid)).setup().get();
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String sid() {
		for (Cookie c : HttpCenter.getCookies()) {
			if (c.getName().equals("sid")) {
				return c.getValue();
			}
		}
		return null;
	}

	@Test
	public void notLoggedInAnswerLogsInAgainWithTheSavedAccountAndTheReopenedPageLoads() throws Exception {
		// Phone login as the user does it: SentenceAct hosts the login page (1300), which sends command 120.
		SentenceAct login = open(1300);
		((EditText) login.findViewById(R.id.mEtPhonenum)).setText(PHONE);
		((EditText) login.findViewById(R.id.mEtPassword)).setText("talk2024");
		login.findViewById(R.id.btn_reg).performClick();
		await(login::isFinishing);
		assertEquals(1900, shadowOf(login).getNextStartedActivity().getIntExtra("kFID", 0));
		assertEquals(1, server.loginCount(PHONE));
		String firstSid = sid();
		assertNotNull(firstSid);

		// The server forgets the session: the message page's request answers 10212 and the page shows nothing.
		server.expireSessions();
		SentenceAct page = open(3100);
		await(() -> server.loginCount(PHONE) == 2 && !firstSid.equals(sid()));
		assertEquals(2, server.loginCount(PHONE));
		assertNotEquals(firstSid, sid());
		assertEquals(0, ((ListView) page.findViewById(R.id.mListMsg)).getCount());

		// Opened again, the page's request goes with the new session and shows the account's message.
		SentenceAct again = open(3100);
		ListView list = (ListView) again.findViewById(R.id.mListMsg);
		await(() -> list.getCount() > 0);
		assertEquals(1, list.getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("欢迎来到口语练习", ((TextView) row.findViewById(R.id.mTvtitle)).getText().toString());
		assertEquals(1, MsgTable.listAll().size());
		assertEquals(2, server.loginCount(PHONE));
	}
}
