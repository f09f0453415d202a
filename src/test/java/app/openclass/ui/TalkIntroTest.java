package app.openclass.ui;

import static app.openclass.ui.Screen.shown;
import static app.openclass.ui.Screen.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppRun.await;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.SentenceAct;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.AccountApi;
import testing.AppRun;
import testing.ShownViews;

/** The 1-on-1 products page: SentenceAct with kFID 8600 as FragmentFactory names it (nothing in the app opens it). */
@RunWith(RobolectricTestRunner.class)
public class TalkIntroTest {

	@ClassRule
	public static final Servers servers = new Servers();

	@Test
	public void introBannersThenProductsThenItsPayPage() {
		AppRun.login();
		SentenceAct act = AppRun.open(8600, null);
		assertEquals(24, ((ListView) shown(act, R.id.lv)).getAdapter().getCount());

		ClassroomTest.tap(act, R.id.tv_buy_now);
		await(() -> showsText(act, "1-on-1 trial, 4 lessons"));
		assertTrue(showsText(act, "1-on-1, 20 lessons"));

		ClassroomTest.tap(act, R.id.ll_item_talk_product);
		await(() -> shown(act, R.id.webview) != null);
		WebView web = (WebView) shown(act, R.id.webview);
		assertEquals("http://localhost:8360/files/openclass/buy.html", shadowOf(web).getLastLoadedUrl());
	}

	/** An account without a mobile binds one first (the code is the SMS the server sends); only then the buy page opens. */
	@Test
	public void anAccountWithoutMobileBindsOneBeforeTheBuyPageOpens() {
		AppRun.login("13900139000", AppRun.PASSWORD);
		SentenceAct act = AppRun.open(8600, null);
		ClassroomTest.tap(act, R.id.tv_buy_now);
		await(() -> showsText(act, "1-on-1 trial, 4 lessons"));
		ClassroomTest.tap(act, R.id.ll_item_talk_product);
		AppRun.idleFor(500);
		assertTrue(act.getTopFragment() instanceof BindMobileFragment);

		String mobile = "13600136000";
		View bind = act.getTopFragment().getView();
		((EditText) bind.findViewById(R.id.et_mobile)).setText(mobile);
		ShownViews.tap(bind, "获取验证码");
		await(() -> AccountApi.sms(mobile) != null);
		((EditText) bind.findViewById(R.id.et_vcode)).setText(AccountApi.sms(mobile));
		((EditText) bind.findViewById(R.id.et_passwd)).setText("bindpass1");
		ShownViews.tap(bind, "完成");
		await(() -> shown(act, R.id.webview) != null);
		assertEquals("http://localhost:8360/files/openclass/buy.html", shadowOf((WebView) shown(act, R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void theIntroOpensAgainAfterItIsClosed() {
		AppRun.login();
		SentenceAct act = AppRun.open(8600, null);
		ClassroomTest.tap(act, R.id.mIvUp);
		Dialog first = ShadowDialog.getLatestDialog();
		assertTrue(first.isShowing());
		first.cancel();

		ClassroomTest.tap(act, R.id.mIvUp);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
