package com.telnevia.talk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.telnevia.talk.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

import app.account.login.GuidanceFragment;
import app.db.schema.SplashSchema.SplashHelper;
import app.ui.home.PrivacyAgreementDialog;
import app.ui.home.PrivacyAgreementFragment;
import app.ui.home.SplashFragment;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	private static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.create().start(StubServer.PORT);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	private static SplashActivity start() {
		return Robolectric.buildActivity(SplashActivity.class).setup().get();
	}

	private static void wait(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static Fragment top(SplashActivity activity) {
		return activity.getTopFragment();
	}

	@Test
	public void dailySentenceShowsOnTheNextStartThenAgreementAndAgreeingOpensGuidance() throws Exception {
		// The app's start (MainApplication) sends the daily request; its answer is stored for the next start.
		long end = System.currentTimeMillis() + 10000;
		while (SplashHelper.getSplashSentence() == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}

		SplashActivity activity = start();
		assertTrue(top(activity) instanceof SplashFragment);
		assertEquals("Where there is a will, there is a way.", ((TextView) activity.findViewById(R.id.txt_splash_en)).getText().toString());
		assertEquals("-Proverb", ((TextView) activity.findViewById(R.id.txt_splash_ext)).getText().toString());

		wait(300);
		Fragment agreement = top(activity);
		assertTrue(agreement instanceof PrivacyAgreementFragment);
		assertEquals("用户协议与隐私政策", ((TextView) agreement.getView().findViewById(R.id.mTvTitle)).getText().toString());

		agreement.getView().findViewById(R.id.tv_agree).performClick();
		wait(10);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.telnevia.talk.activity.HomeAct", next.getComponent().getClassName());
		assertEquals(1100, next.getIntExtra("kFID", 0));
		assertTrue(activity.isFinishing());

		HomeAct home = Robolectric.buildActivity(HomeAct.class, next).setup().get();
		assertTrue(home.getTopFragment() instanceof GuidanceFragment);
		assertTrue(home.findViewById(R.id.btn_login).isShown());
	}

	@Test
	public void rejectingShowsTheExitPromptAndExitEndsTheApp() {
		SplashActivity activity = start();
		wait(1000);
		top(activity).getView().findViewById(R.id.tv_reject).performClick();
		wait(10);
		Fragment dialog = top(activity);
		assertTrue(dialog instanceof PrivacyAgreementDialog);
		assertEquals("温馨提示", ((TextView) dialog.getView().findViewById(R.id.mTvTitle)).getText().toString());

		dialog.getView().findViewById(R.id.tv_exit).performClick();
		wait(10);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void laterStartSkipsTheRememberedAgreement() {
		SplashActivity first = start();
		wait(1000);
		top(first).getView().findViewById(R.id.tv_agree).performClick();
		wait(10);

		SplashActivity later = start();
		wait(1000);
		Intent next = shadowOf(later).getNextStartedActivity();
		assertEquals("com.telnevia.talk.activity.HomeAct", next.getComponent().getClassName());
		assertTrue(top(later) instanceof SplashFragment);
	}
}
