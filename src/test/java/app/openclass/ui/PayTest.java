package app.openclass.ui;

import static app.openclass.ui.Screen.shown;
import static app.openclass.ui.Screen.showsText;
import static app.openclass.ui.Screen.tappable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppRun.await;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.HomeAct;
import com.telnevia.talk.activity.OpenClassAct;
import com.telnevia.talk.activity.SentenceAct;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.server.OpenClassApi;
import testing.AppRun;

/** Buying a free class on its page: pay success, my classes, and the class page entering the room. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

	@ClassRule
	public static final Servers servers = new Servers();

	/** The home's limited-time card opens the class page (the seed account has an English name). */
	static ActivityController<OpenClassAct> classPage() {
		HomeAct home = AppRun.login();
		await(() -> tappable(home, R.id.rl_root) != null);
		tappable(home, R.id.rl_root).performClick();
		SentenceAct name = AppRun.next(home);
		await(() -> shadowOf(name).peekNextStartedActivity() != null);
		return Robolectric.buildActivity(OpenClassAct.class, shadowOf(name).getNextStartedActivity()).setup();
	}

	/** The activities started from this one, by class. */
	static Map<String, Intent> started(Activity from) {
		Map<String, Intent> all = new HashMap<>();
		for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
			all.put(i.getComponent().getClassName(), i);
		}
		return all;
	}

	@Test
	public void freeClassTakenOpensPaySuccessMyClassesAndTheRoom() {
		ActivityController<OpenClassAct> page = classPage();
		OpenClassAct room = page.get();
		ClassroomTest.tap(room, R.id.mTvPay);
		await(() -> shadowOf(room).peekNextStartedActivity() != null);
		AppRun.idleFor(100);
		assertNotNull(OpenClassApi.appointmentOf(servers.http, AppRun.PHONE, "20001"));

		// the class page, told the class is bought, enters the room
		Map<String, Intent> next = started(room);
		Intent again = next.get(OpenClassAct.class.getName());
		Intent success = next.get(SentenceAct.class.getName());
		page.newIntent(again);
		await(() -> servers.room.members(20001).contains(100001L));
		assertTrue(shown(room, R.id.mRlPay) == null);

		SentenceAct paid = Robolectric.buildActivity(SentenceAct.class, success).setup().get();
		assertEquals(8800, success.getIntExtra("kFID", 0));
		ClassroomTest.tap(paid, R.id.mTvScanMyClass);
		Intent mine = started(paid).get(SentenceAct.class.getName());
		assertEquals(8400, mine.getIntExtra("kFID", 0));
		SentenceAct classes = Robolectric.buildActivity(SentenceAct.class, mine).setup().get();
		await(() -> showsText(classes, "Travel English: at the airport"));
		assertTrue(showsText(classes, "Travel English: at the airport"));
	}

}
