package app.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.HomeAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.db.special.UserCache;
import stubs.server.AccountApi;
import stubs.server.StubServer;
import testing.AppRun;
import testing.ShownViews;

/**
 * Login from the guidance screen: phone and password (with the wrong-password dialog's two ways on),
 * a forgotten password reset by SMS code, third-party sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private StubServer server;
	private ActivityController<HomeAct> guide;

	@Before
	public void startServer() throws Exception {
		server = StubServer.create().start(StubServer.PORT);
	}

	/** Ends the screens as leaving the app does (the login page's reset receiver is app-wide). */
	@After
	public void stopServer() {
		guide.destroy();
		server.stop();
	}

	private HomeAct loginPage() {
		guide = Robolectric.buildActivity(HomeAct.class, new Intent().putExtra("kFID", 1100)).setup();
		HomeAct guide = this.guide.get();
		guide.findViewById(R.id.btn_login).performClick();
		AppRun.idleFor(100);
		guide.findViewById(R.id.mIvCheckBox).performClick();
		return guide;
	}

	private static void type(HomeAct act, String password) {
		((EditText) act.findViewById(R.id.mEtPhonenum)).setText(AppRun.PHONE);
		((EditText) act.findViewById(R.id.mEtPassword)).setText(password);
		act.findViewById(R.id.btn_login).performClick();
	}

	private static Dialog wrongPasswordDialog() {
		AppRun.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.mBtnDlgLeft) != null);
		Dialog dlg = ShadowDialog.getLatestDialog();
		assertEquals("密码错误", ((TextView) dlg.findViewById(R.id.mTvTitle)).getText().toString());
		return dlg;
	}

	@Test
	public void wrongPasswordDialogLeadsToRetryOrResetAndTheRightPasswordOpensHome() {
		HomeAct guide = loginPage();

		// Wrong password: "重新登录" clears the password field and closes the dialog.
		type(guide, "wrong-pass");
		Dialog dlg = wrongPasswordDialog();
		dlg.findViewById(R.id.mBtnDlgRight).performClick();
		assertFalse(dlg.isShowing());
		assertEquals("", ((EditText) guide.findViewById(R.id.mEtPassword)).getText().toString());

		// Again: "找回密码" opens the find-password page; back returns to the login page.
		type(guide, "wrong-pass");
		dlg = wrongPasswordDialog();
		dlg.findViewById(R.id.mBtnDlgLeft).performClick();
		AppRun.idleFor(100);
		assertFalse(dlg.isShowing());
		assertTrue(guide.getTopFragment() instanceof CheckPhoneFragment);
		guide.findViewById(R.id.left).performClick();
		AppRun.idleFor(100);
		assertTrue(guide.getTopFragment() instanceof LoginFragment);
		assertEquals(0, server.loginCount(AppRun.PHONE));

		type(guide, AppRun.PASSWORD);
		AppRun.await(guide::isFinishing);
		Intent home = shadowOf(guide).getNextStartedActivity();
		assertEquals(1900, home.getIntExtra("kFID", 0));
		assertEquals(1, server.loginCount(AppRun.PHONE));
		assertEquals("100001", UserCache.UserSession.getUserId());
		assertTrue(UserCache.UserSession.isLogin());
	}

	@Test
	public void theTitleBarsWordsOpenRegisterAndGoBack() {
		HomeAct guide = loginPage();
		View bar = guide.getTopFragment().getView().findViewById(R.id.RlTitle);
		AppRun.idleFor(500);
		ShownViews.text(bar, "注册").performClick();
		assertTrue(guide.findViewById(R.id.mBtnReg).isShown());
		AppRun.idleFor(500);
		ShownViews.text(bar, "返回").performClick();
		assertFalse(guide.findViewById(R.id.mBtnReg).isShown());
		AppRun.idleFor(500);
		ShownViews.text(bar, "返回").performClick();
		AppRun.idleFor(100);
		assertFalse(guide.getTopFragment() instanceof LoginFragment);
	}

	@Test
	public void forgottenPasswordIsResetWithTheSmsCodeAndTheLoginPageLogsInWithTheNewOne() {
		HomeAct guide = loginPage();
		guide.findViewById(R.id.btn_findpwd).performClick();
		AppRun.idleFor(100);
		((EditText) guide.findViewById(R.id.mEtPhoneNum)).setText(AppRun.PHONE);
		// Asked first with no network, the code is asked again once the network is back.
		ConnectivityManager net = (ConnectivityManager) guide.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = net.getActiveNetworkInfo();
		shadowOf(net).setActiveNetworkInfo(null);
		guide.findViewById(R.id.tv_check_waittime).performClick();
		assertEquals("网络连接失败，请稍后再试", ShadowToast.getTextOfLatestToast());
		shadowOf(net).setActiveNetworkInfo(online);
		AppRun.idleFor(1000);
		guide.findViewById(R.id.tv_check_waittime).performClick();
		AppRun.await(() -> AccountApi.sms(AppRun.PHONE) != null);
		((EditText) guide.findViewById(R.id.et_vcode)).setText("000000".equals(AccountApi.sms(AppRun.PHONE)) ? "111111" : "000000");
		AppRun.idleFor(1000);
		guide.findViewById(R.id.bt_check_startcheck).performClick();
		AppRun.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

		((EditText) guide.findViewById(R.id.et_vcode)).setText(AccountApi.sms(AppRun.PHONE));
		AppRun.idleFor(1000);
		guide.findViewById(R.id.bt_check_startcheck).performClick();
		AppRun.await(() -> guide.getTopFragment() instanceof ResetPasswordFragment);
		((EditText) guide.findViewById(R.id.edt_pwd)).setText("newpass88");
		((EditText) guide.findViewById(R.id.edt_new_pwd)).setText("newpass88");
		guide.findViewById(R.id.btn_save).performClick();

		// The login page gets the new password and logs in with it.
		AppRun.await(guide::isFinishing);
		assertEquals(1900, shadowOf(guide).getNextStartedActivity().getIntExtra("kFID", 0));
		assertEquals(1, server.loginCount(AppRun.PHONE));
		assertEquals("newpass88", ((EditText) guide.findViewById(R.id.mEtPassword)).getText().toString());
	}

	@Test
	public void thirdPartySignInTakesTheCancelPathOfTheSignInService() {
		HomeAct guide = loginPage();

		guide.findViewById(R.id.mTvQQ).performClick();
		assertEquals("授权取消", ShadowToast.getTextOfLatestToast());
		AppRun.await(() -> !AccountApi.oauthReports().isEmpty());
		assertEquals("[{\"platform\":\"qq\",\"result\":2}]", AccountApi.oauthReports().toString());

		guide.findViewById(R.id.mTvWX).performClick();
		assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
		assertTrue(guide.getTopFragment() instanceof LoginFragment);
		assertFalse(UserCache.UserSession.isLogin());
	}
}
