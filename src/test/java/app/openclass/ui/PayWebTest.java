package app.openclass.ui;

import static app.openclass.ui.Screen.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppRun.await;

import android.view.View;
import android.webkit.WebView;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.OpenClassAct;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


/** The pay page (8000) of a series offered on a class page: its Alipay link, left unpaid by the payment stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PayWebTest {

	@ClassRule
	public static final Servers servers = new Servers();

	@Test
	public void paidClassPayPageLeftUnpaid() throws Exception {
		OpenClassAct free = PayTest.classPage().get();
		// the series offered first on the recommended tab opens its pay page
		ClassroomTest.tap(free, R.id.mTvTab3);
		ClassroomTest.tap(free, R.id.rl_root);
		await(() -> shown(free, R.id.webview) != null);
		WebView web = (WebView) shown(free, R.id.webview);
		String buyUrl = shadowOf(web).getLastLoadedUrl();
		assertEquals("http://localhost:8360/files/openclass/buy.html", buyUrl);
		// the page's Alipay link, followed as the WebView does
		String link = link(buyUrl, "payMethod=alipay");
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
		await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertEquals(buyUrl, shadowOf(web).getLastLoadedUrl());
		assertEquals(View.VISIBLE, web.getVisibility());
		// unpaid, the page offers no "My classes" link (/wappay/study), which the app takes as paid and opens the class bought
		assertFalse(served(buyUrl).contains("/wappay/study"));

		// WeChat: the order is made and handed to the WeChat SDK, which (no WeChat app) never answers
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link(buyUrl, "payMethod=weixin")));
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(buyUrl, shadowOf(web).getLastLoadedUrl());
		assertEquals(View.VISIBLE, web.getVisibility());
	}

	/** The link of the served page that contains this text, as the WebView shows it. */
	private static String link(String page, String containing) throws Exception {
		Matcher m = Pattern.compile("href=\"([^\"]*" + Pattern.quote(containing) + "[^\"]*)\"").matcher(served(page));
		assertTrue(m.find());
		return m.group(1).replace("&amp;", "&");
	}

	/** The page as the server serves it to the WebView. */
	private static String served(String page) throws Exception {
		try (InputStream in = new URL(page).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
