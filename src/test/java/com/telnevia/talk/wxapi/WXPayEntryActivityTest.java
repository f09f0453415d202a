package com.telnevia.talk.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.SentenceAct;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testing.AppRun;
import testing.ServerTest;

/** WeChat's pay entry as WeChat opens it: with a pay result and with an intent carrying none. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest extends ServerTest {

	/** Opens the entry the way the WeChat app does (its SDK's channel), with the result in the bundle. */
	private static WXPayEntryActivity weChatOpens(Bundle result) {
		Application app = RuntimeEnvironment.getApplication();
		MMessageActV2.Args args = new MMessageActV2.Args();
		args.targetPkgName = app.getPackageName();
		args.targetClassName = WXPayEntryActivity.class.getName();
		result.putString("wx_token_key", "com.tencent.mm.openapi.token");
		args.bundle = result;
		MMessageActV2.send(app, args);
		Intent intent = shadowOf(app).getNextStartedActivity();
		return Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
	}

	@Test
	public void aCancelledPayReachesThePayPageAndAnEmptyIntentClosesTheEntry() {
		AppRun.login();
		// The open-class list opens its buy link in the pay page (8000); the page's link starts a WeChat pay.
		Bundle extras = new Bundle();
		extras.putString("data", "http://wap.shop.example/wappay/order?goodsId=g1");
		extras.putInt("flags", 1);
		SentenceAct pay = AppRun.open(8000, extras);
		WebView web = (WebView) pay.findViewById(R.id.webview);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
				"http://wap.shop.example/wappay/prepayOrder?orderid=o1&payMethod=weixin");
		// The order is asked for behind the loading dialog, which goes once WeChat is handed the request.
		Dialog loading = ShadowDialog.getLatestDialog();
		AppRun.await(() -> !loading.isShowing());
		ShadowToast.reset();

		PayResp cancelled = new PayResp();
		cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
		Bundle result = new Bundle();
		cancelled.toBundle(result);
		assertTrue(weChatOpens(result).isFinishing());
		AppRun.await(() -> ShadowToast.getLatestToast() != null);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

		assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()).setup().get().isFinishing());
	}
}
