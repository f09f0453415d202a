package com.telnevia.talk.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.db.special.UserCache.UserSession;
import stubs.server.AccountApi;
import testing.AppRun;
import testing.HostCamera;
import testing.ServerTest;

/** The older login screen's register and find-password paths, each ending logged in on the older home. */
@RunWith(RobolectricTestRunner.class)
public class OlderRegisterTest extends ServerTest {

	/** The older login screen as the guidance opens it. */
	private static LoginActivity loginScreen() {
		return Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("has_back", true)).setup().get();
	}

	private static void type(android.app.Activity act, int id, String text) {
		((EditText) act.findViewById(id)).setText(text);
	}

	@Test
	public void registeringWithAnAvatarAndTheSmsCodeLogsTheNewAccountIn() {
		LoginActivity login = loginScreen();
		login.findViewById(R.id.btn_reg).performClick();
		RegisterActivity register = AppRun.next(login);
		// the host: a phone with its storage mounted
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		register.findViewById(R.id.iv_reg_photo).performClick();
		AppRun.idleFor(600);
		shadowOf(register.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rl_pserson_album).performClick();
		HostCamera.answer(register, Color.GREEN);
		shadowOf(register).clearNextStartedActivities();
		AppRun.idleFor(600);
		type(register, R.id.edt_name, "新同学");
		type(register, R.id.edt_phonenum, "13600136000");
		type(register, R.id.edt_password, "newpass1");
		register.findViewById(R.id.btn_reg).performClick();
		AppRun.await(() -> shadowOf(register).peekNextStartedActivity() != null);
		CheckMobileNumActivity check = AppRun.next(register);
		type(check, R.id.et_vcode, AccountApi.sms("13600136000"));
		check.findViewById(R.id.bt_check_startcheck).performClick();
		AppRun.await(check::isFinishing);
		assertEquals(HomeActivity.class.getName(), shadowOf(check).getNextStartedActivity().getComponent().getClassName());
		assertEquals("新同学", UserSession.getUser().nickName);
		assertEquals(1, server.loginCount("13600136000"));
	}

	@Test
	public void findingThePasswordBySmsSetsANewOneAndLogsInWithIt() {
		LoginActivity login = loginScreen();
		login.findViewById(R.id.rl_shouji).performClick();
		LoginPhoneActivity phone = AppRun.next(login);
		phone.findViewById(R.id.btn_findpwd).performClick();
		FindPassWordActivity find = AppRun.next(phone);
		type(find, R.id.edt_phonenum, AppRun.PHONE);
		find.findViewById(R.id.btn_findpwd).performClick();
		AppRun.await(find::isFinishing);
		CheckMobileNumActivity check = AppRun.next(find);
		type(check, R.id.et_vcode, AccountApi.sms(AppRun.PHONE));
		check.findViewById(R.id.bt_check_startcheck).performClick();
		AppRun.await(check::isFinishing);
		SetNewPassWordActivity reset = AppRun.next(check);
		type(reset, R.id.edt_pwd, "newpass88");
		type(reset, R.id.edt_new_pwd, "newpass88");
		reset.findViewById(R.id.btn_save).performClick();
		AppRun.await(phone::isFinishing);
		assertEquals(HomeActivity.class.getName(), shadowOf(phone).getNextStartedActivity().getComponent().getClassName());
		assertEquals("newpass88", ((EditText) phone.findViewById(R.id.mEtPassword)).getText().toString());
		assertEquals(1, server.loginCount(AppRun.PHONE));
	}

	@Test
	public void theSmsCheckRefusesAWrongCodeAndAfterTheWaitSendsANewOneThatWorks() {
		LoginActivity login = loginScreen();
		login.findViewById(R.id.rl_shouji).performClick();
		LoginPhoneActivity phone = AppRun.next(login);
		phone.findViewById(R.id.btn_findpwd).performClick();
		FindPassWordActivity find = AppRun.next(phone);
		type(find, R.id.edt_phonenum, AppRun.PHONE);
		find.findViewById(R.id.btn_findpwd).performClick();
		AppRun.await(find::isFinishing);
		CheckMobileNumActivity check = AppRun.next(find);
		String first = AccountApi.sms(AppRun.PHONE);
		type(check, R.id.et_vcode, first.equals("000000") ? "111111" : "000000");
		check.findViewById(R.id.bt_check_startcheck).performClick();
		AppRun.await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("验证超时或失败", ShadowToast.getTextOfLatestToast());
		assertFalse(check.isFinishing());
		View resend = check.findViewById(R.id.tv_check_waittime);
		assertFalse(resend.isEnabled());
		AppRun.idleFor(60000);
		resend.performClick();
		AppRun.await(() -> !first.equals(AccountApi.sms(AppRun.PHONE)));
		AppRun.idleFor(600);
		type(check, R.id.et_vcode, AccountApi.sms(AppRun.PHONE));
		check.findViewById(R.id.bt_check_startcheck).performClick();
		AppRun.await(check::isFinishing);
		assertEquals(SetNewPassWordActivity.class.getName(), shadowOf(check).getNextStartedActivity().getComponent().getClassName());
	}
}
