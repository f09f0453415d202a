package app.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.HomeAct;
import com.telnevia.talk.activity.SentenceAct;
import com.telnevia.talk.activity.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.db.special.UserCache;
import app.http.HttpCenter;
import app.storage2.AppPrefs;
import stubs.server.StubServer;
import testing.AppRun;

/** The account jobs reached from settings (home, user centre tab, settings): log out, bind a mobile, log off. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

	private StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.create().start(StubServer.PORT);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Logs in and opens settings as the user does: the user centre tab, then its settings row. */
	private static SentenceAct settings(String phone) {
		HomeAct home = AppRun.login(phone, AppRun.PASSWORD);
		home.findViewById(R.id.mRlPersonalCenter).performClick();
		AppRun.idleFor(500);
		home.findViewById(R.id.rl_setting).performClick();
		SentenceAct settings = AppRun.next(home);
		assertTrue(settings.getTopFragment() instanceof SettingsFragment);
		return settings;
	}

	@Test
	public void logOutReturnsToGuidanceWithNothingLoggedInLeftAndTheNextStartOpensGuidance() {
		SentenceAct settings = settings(AppRun.PHONE);
		settings.findViewById(R.id.btn_exit).performClick();
		AppRun.await(settings::isFinishing);

		Intent guide = shadowOf(settings).getNextStartedActivity();
		assertEquals(1100, guide.getIntExtra("kFID", 0));
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
				guide.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
		assertFalse(UserCache.UserSession.isLogin());
		assertTrue(HttpCenter.getCookies().isEmpty());
		assertFalse(AppPrefs.AppPrefsValues.getBoolean("userinfo", "autologin"));

		SplashActivity next = Robolectric.buildActivity(SplashActivity.class).setup().get();
		AppRun.idleFor(1000);
		next.getTopFragment().getView().findViewById(R.id.tv_agree).performClick();
		AppRun.idleFor(10);
		assertEquals(1100, shadowOf(next).getNextStartedActivity().getIntExtra("kFID", 0));
	}
}
