package app.openclass.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static testing.AppRun.await;
import static app.openclass.ui.Screen.shown;
import static app.openclass.ui.Screen.showsText;
import static app.openclass.ui.Screen.tappable;
import static app.openclass.ui.Screen.text;

import android.widget.EditText;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.HomeAct;
import com.telnevia.talk.activity.OpenClassAct;
import com.telnevia.talk.activity.SentenceAct;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.OpenClassApi;
import testing.AppRun;
import testing.ShownViews;

/** An open class from the home's limited-time card, for a user without an English name. */
@RunWith(RobolectricTestRunner.class)
public class OpenClassPageTest {

	@ClassRule
	public static final Servers servers = new Servers();

	@Test
	public void cardAsksTheEnglishNameThenOpensTheClassPageWithItsTabs() {
		HomeAct home = AppRun.login("13800138001", AppRun.PASSWORD);
		await(() -> tappable(home, R.id.rl_root) != null);
		tappable(home, R.id.rl_root).performClick();

		SentenceAct name = AppRun.next(home);
		((EditText) name.findViewById(R.id.mEdEnName)).setText("Ben");
		AppRun.idleFor(500);
		ShownViews.tap(name.getWindow().getDecorView(), "保存");
		await(name::isFinishing);
		assertEquals("Ben", OpenClassApi.englishNameOf(servers.http, "13800138001"));

		OpenClassAct room = AppRun.next(name);
		await(() -> text(room, R.id.mTvClassName).length() > 0);
		assertEquals("Travel English: at the airport", text(room, R.id.mTvClassName));
		assertTrue(showsText(room, "课程介绍"));

		AppRun.idleFor(1000);
		tappable(room, R.id.mTvTab2).performClick();
		await(() -> text(room, R.id.mTvTeaName).length() > 0);
		assertEquals("Emma", text(room, R.id.mTvTeaName));

		AppRun.idleFor(1000);
		tappable(room, R.id.mTvTab3).performClick();
		await(() -> tappable(room, R.id.rl_root) != null);
		assertNotNull(tappable(room, R.id.rl_root));

		AppRun.idleFor(1000);
		tappable(room, R.id.mTvTab4).performClick();
		await(() -> shown(room, R.id.mTvChatStop) != null);
		assertEquals("购买课程后,可进行文字聊天", text(room, R.id.mTvChatStop));
		assertNotNull(shown(room, R.id.mRlPay));
	}
}
