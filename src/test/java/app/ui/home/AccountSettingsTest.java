package app.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.db.special.UserCache;
import app.http.HttpCenter;
import app.openclass.ui.BindMobileFragment;
import app.storage2.AppPrefs;
import stubs.server.AccountApi;
import stubs.server.StubServer;
import testing.AppRun;
import testing.ShownViews;

/** The account jobs reached from settings (home, user centre tab, settings): log out, bind a mobile, log off. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

	private static final String NO_MOBILE = "13900139000";
	private static final String NEW_MOBILE = "13600136000";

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
		AppRun.await(() -> shadowOf(settings).peekNextStartedActivity() != null);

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

	@Test
	public void accountWithoutMobileBindsOneWithTheSmsCode() {
		SentenceAct settings = settings(NO_MOBILE);
		assertEquals(View.GONE, settings.findViewById(R.id.mTvPhone).getVisibility());
		settings.findViewById(R.id.mRlBindPhone).performClick();
		AppRun.idleFor(100);
		assertTrue(settings.getTopFragment() instanceof BindMobileFragment);

		// A number registered to another account: the "绑定失败" panel, closed with "知道了".
		ViewGroup page = (ViewGroup) settings.getTopFragment().getView();
		int views = page.getChildCount();
		bind(settings, AppRun.PHONE);
		AppRun.await(() -> page.getChildCount() > views);
		View failed = page.getChildAt(views);
		assertEquals("绑定失败", ((TextView) failed.findViewById(R.id.tv_title)).getText().toString());
		failed.findViewById(R.id.tv_left).performClick();
		assertFalse(failed.isShown());

		AppRun.idleFor(61000); // the wait before another code can be asked for

		bind(settings, NEW_MOBILE);
		AppRun.await(() -> settings.getTopFragment() instanceof SettingsFragment);
		assertEquals(NEW_MOBILE, ((TextView) settings.findViewById(R.id.mTvPhone)).getText().toString());
		assertEquals(NEW_MOBILE, UserCache.UserSession.getUser().mobile);
		assertEquals("绑定手机号成功", ShadowToast.getTextOfLatestToast());
		// The number now logs in to the same account with the password given.
		AppRun.login(NEW_MOBILE, "bindpass1");
		assertEquals("100002", UserCache.UserSession.getUserId());
	}

	private static void bind(SentenceAct page, String mobile) {
		((EditText) page.findViewById(R.id.et_mobile)).setText(mobile);
		ShownViews.tap(page.getTopFragment().getView(), "获取验证码");
		AppRun.await(() -> AccountApi.sms(mobile) != null);
		((EditText) page.findViewById(R.id.et_vcode)).setText(AccountApi.sms(mobile));
		((EditText) page.findViewById(R.id.et_passwd)).setText("bindpass1");
		ShownViews.tap(page.getTopFragment().getView(), "完成");
	}

	@Test
	public void logOffWithTheSmsCodeLogsOutAndTheAccountCanNoLongerLogIn() {
		SentenceAct settings = settings(AppRun.PHONE);
		settings.findViewById(R.id.mRlLogOff).performClick();
		AppRun.idleFor(100);
		AppRun.await(() -> settings.findViewById(R.id.mLlContent).isShown() && settings.findViewById(R.id.tv_sub_title) != null);
		assertEquals("账号内的资产将被清空", ((TextView) settings.findViewById(R.id.tv_sub_title)).getText().toString());
		View apply = settings.findViewById(R.id.btn_logoff);
		assertFalse(apply.isEnabled());
		settings.findViewById(R.id.ll_tip).performClick();
		apply.performClick();

		AppRun.await(() -> AccountApi.sms(AppRun.PHONE) != null && ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.et_code) != null);
		Dialog code = ShadowDialog.getLatestDialog();
		((EditText) code.findViewById(R.id.et_code)).setText(AccountApi.sms(AppRun.PHONE));
		code.findViewById(R.id.tv_ok).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		textView(confirm.getWindow().getDecorView(), "确定注销").performClick();

		AppRun.await(() -> shadowOf(settings).peekNextStartedActivity() != null);
		assertEquals(1100, shadowOf(settings).getNextStartedActivity().getIntExtra("kFID", 0));
		assertFalse(UserCache.UserSession.isLogin());

		// Logging in again: the server answers 10207, the app keeps nothing of the account.
		HomeAct guide = Robolectric.buildActivity(HomeAct.class, new Intent().putExtra("kFID", 1100)).setup().get();
		guide.findViewById(R.id.btn_login).performClick();
		AppRun.idleFor(100);
		guide.findViewById(R.id.mIvCheckBox).performClick();
		((EditText) guide.findViewById(R.id.mEtPhonenum)).setText(AppRun.PHONE);
		((EditText) guide.findViewById(R.id.mEtPassword)).setText(AppRun.PASSWORD);
		guide.findViewById(R.id.btn_login).performClick();
		AppRun.await(() -> "该账号已注销".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("该账号已注销", ShadowToast.getTextOfLatestToast());
		assertFalse(guide.isFinishing());
		assertFalse(AppPrefs.AppPrefsValues.getBoolean("userinfo", "autologin"));
	}

	private static View textView(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = textView(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
