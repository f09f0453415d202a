package app.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.HomeAct;
import com.telnevia.talk.activity.SentenceAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.db.special.UserCache;
import stubs.server.AccountApi;
import stubs.server.StubServer;
import testing.AppRun;
import testing.HostCamera;

/** Registering from the guidance screen: avatar, nick, phone, password, then the SMS code logs the new account in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	private static final String PHONE = "13500135000";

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
	public void registerWithAvatarThenTheSmsCodeLogsTheNewAccountIn() {
		HostCamera.grant();
		HomeAct guide = Robolectric.buildActivity(HomeAct.class, new Intent().putExtra("kFID", 1100)).setup().get();
		guide.findViewById(R.id.btn_reg).performClick();
		AppRun.idleFor(100);
		guide.findViewById(R.id.mIvCheckBox).performClick();

		ImageView avatar = (ImageView) guide.findViewById(R.id.mIvRegPhoto);
		avatar.performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.tv_camera).performClick();
		HostCamera.takePhoto(guide);
		assertNotNull(avatar.getDrawable());

		((EditText) guide.findViewById(R.id.mEtRegName)).setText("小南");
		((EditText) guide.findViewById(R.id.mEtRegPhonenum)).setText(PHONE);
		((EditText) guide.findViewById(R.id.mEtRegPassword)).setText("south2024");
		guide.findViewById(R.id.mBtnReg).performClick();

		AppRun.await(() -> guide.getTopFragment() instanceof CheckPhoneFragment);
		assertEquals(PHONE, ((EditText) guide.findViewById(R.id.mEtPhoneNum)).getText().toString());
		((EditText) guide.findViewById(R.id.et_vcode)).setText(AccountApi.sms(PHONE));
		AppRun.idleFor(1000);
		guide.findViewById(R.id.bt_check_startcheck).performClick();

		AppRun.await(guide::isFinishing);
		assertEquals(1900, shadowOf(guide).getNextStartedActivity().getIntExtra("kFID", 0));
		assertEquals(1, server.loginCount(PHONE));
		assertEquals("小南", UserCache.UserSession.getUser().nickName);
		assertTrue(UserCache.UserSession.getUser().avatar.startsWith("http://localhost:8360/files/uploads/"));

		// The new account's id is its own: an answer that Emma老师 reviewed still names her.
		Bundle extras = new Bundle();
		extras.putString("answerId", "a1");
		SentenceAct answer = AppRun.open(4900, extras);
		AppRun.await(() -> answer.findViewById(R.id.mTvTName) != null && ((TextView) answer.findViewById(R.id.mTvTName)).length() > 0);
		assertEquals("Emma老师", ((TextView) answer.findViewById(R.id.mTvTName)).getText().toString());
	}
}
