package com.telnevia.talk.activity.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.GuidanceActivity;
import com.telnevia.talk.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.db.special.UserCache.UserSession;
import testing.AppRun;
import testing.ServerTest;

/** The older sign-in path as the older settings' logout leaves it: guidance, login choices, phone login. */
@RunWith(RobolectricTestRunner.class)
public class OlderLoginTest extends ServerTest {

	@Test
	public void guidanceLeadsToThePhoneLoginWhichLogsInAndOpensHome() {
		GuidanceActivity guidance = Robolectric.buildActivity(GuidanceActivity.class, new Intent()).setup().get();
		guidance.findViewById(R.id.btn_into).performClick();
		LoginActivity login = AppRun.next(guidance);
		login.findViewById(R.id.rl_shouji).performClick();
		LoginPhoneActivity phone = AppRun.next(login);
		((EditText) phone.findViewById(R.id.mEtPhonenum)).setText(AppRun.PHONE);
		((EditText) phone.findViewById(R.id.mEtPassword)).setText(AppRun.PASSWORD);
		phone.findViewById(R.id.btn_reg).performClick();
		AppRun.await(phone::isFinishing);
		assertEquals(HomeActivity.class.getName(), shadowOf(phone).getNextStartedActivity().getComponent().getClassName());
		assertEquals("小安", UserSession.getUser().nickName);
		assertEquals(1, server.loginCount(AppRun.PHONE));
	}
}
