package app.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import app.net.response.TimeUtil;

import com.alibaba.fastjson.JSONObject;
import com.telnevia.talk.R;
import com.telnevia.talk.activity.HomeAct;
import com.telnevia.talk.activity.SentenceAct;
import com.telnevia.talk.service.LocalService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;
import testing.AppRun;
import testing.ShownViews;

/** Home pop-ups: the update prompt for a newer version on the server with its release notes and both its buttons, the rating prompt, the float layer in its time window. */
@RunWith(RobolectricTestRunner.class)
public class HomePopupTest {

	private static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.create().start(StubServer.PORT);
		JSONObject layer = server.daily().getJSONObject("homepageFloatLayer");
		layer.put("startTime", System.currentTimeMillis() / 1000 - 60);
		layer.put("endTime", System.currentTimeMillis() / 1000 + 3600);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** The operator releases a version (the app is 4.7.0). */
	private static void publish(String ver) {
		server.daily().getJSONObject("verInfo").put("ver", ver);
	}

	/**
	 * Logs in as AppRun.login does and waits (real time: it comes from the server's thread) for the daily answer that
	 * the login asks for, carrying the version on the server, before the home opens, as on a fresh start of the app.
	 */
	private static HomeAct start() {
		String ver = server.daily().getJSONObject("verInfo").getString("ver");
		SentenceAct login = AppRun.open(1300, null);
		((EditText) login.findViewById(R.id.mEtPhonenum)).setText(AppRun.PHONE);
		((EditText) login.findViewById(R.id.mEtPassword)).setText(AppRun.PASSWORD);
		login.findViewById(R.id.btn_reg).performClick();
		AppRun.await(login::isFinishing);
		AppRun.await(() -> TimeUtil.getVersionInfo() != null && ver.equals(TimeUtil.getVersionInfo().ver));
		Intent home = shadowOf(login).getNextStartedActivity();
		HomeAct act = Robolectric.buildActivity(HomeAct.class, home).setup().get();
		AppRun.idleFor(500);
		return act;
	}

	@Test
	public void floatLayerInItsWindowThenNewerVersionsPromptAndTheirButtonsWork() {
		// A float layer scheduled from now, no newer version: the home shows the layer; closing it.
		HomeAct first = start();
		View root = first.getWindow().getDecorView();
		assertNotNull(ShownViews.id(root, R.id.iv_content));
		ShownViews.id(root, R.id.iv_close).performClick();
		AppRun.idleFor(500);
		assertNull(ShownViews.id(root, R.id.iv_content));

		// A release: the next start prompts; "暂不升级" closes the prompt.
		publish("4.8.0");
		View root2 = start().getWindow().getDecorView();
		assertNotNull(ShownViews.text(root2, "修复已知问题"));
		ShownViews.tap(root2, "暂不升级");
		AppRun.idleFor(500);
		assertNull(ShownViews.text(root2, "发现新版本4.8.0"));

		// Another release: "立即升级" starts the download service; the rating prompt (third start) follows.
		publish("4.9.0");
		View root3 = start().getWindow().getDecorView();
		ShownViews.tap(root3, "立即升级");
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(LocalService.class.getName(), service.getComponent().getClassName());
		assertEquals(2, service.getIntExtra("cmdid", 0));
		AppRun.idleFor(500);
		assertNull(ShownViews.text(root3, "发现新版本4.9.0"));
		ShownViews.tap(root3, "下次再说");
		AppRun.idleFor(500);
		assertNull(ShownViews.text(root3, "下次再说"));
	}
}
