package app.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.SentenceAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.db.special.UserCache;
import stubs.server.AccountApi;
import stubs.server.StubServer;
import testing.AppRun;

/** The phone login page (1300) for a number the server wants confirmed: the SMS code logs it in. */
@RunWith(RobolectricTestRunner.class)
public class LoginByCodeTest {

	private static final String PHONE = "13700137000";

	private StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.create().start(StubServer.PORT);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void unconfirmedNumberLogsInWithTheSmsCode() {
		SentenceAct act = AppRun.open(1300, null);
		((EditText) act.findViewById(R.id.mEtPhonenum)).setText(PHONE);
		((EditText) act.findViewById(R.id.mEtPassword)).setText(AppRun.PASSWORD);
		act.findViewById(R.id.btn_reg).performClick();
		AppRun.await(() -> act.getTopFragment() instanceof CheckPhoneFragment);
		assertEquals("请验证手机号", ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.loginCount(PHONE));

		((EditText) act.findViewById(R.id.mEtPhoneNum)).setText(PHONE);
		String first = AccountApi.sms(PHONE);
		act.findViewById(R.id.tv_check_waittime).performClick();
		AppRun.await(() -> !AccountApi.sms(PHONE).equals(first));
		((EditText) act.findViewById(R.id.et_vcode)).setText(AccountApi.sms(PHONE));
		AppRun.idleFor(1000);
		act.findViewById(R.id.bt_check_startcheck).performClick();

		AppRun.await(act::isFinishing);
		assertEquals(1900, shadowOf(act).getNextStartedActivity().getIntExtra("kFID", 0));
		assertEquals(1, server.loginCount(PHONE));
		assertEquals("100003", UserCache.UserSession.getUserId());
		assertTrue(UserCache.UserSession.isLogin());
	}
}
