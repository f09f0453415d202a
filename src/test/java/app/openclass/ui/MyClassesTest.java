package app.openclass.ui;

import static app.openclass.ui.Screen.shown;
import static app.openclass.ui.Screen.showsText;
import static app.openclass.ui.Screen.tappable;
import static app.openclass.ui.Screen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppRun.await;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.OpenClassAct;
import com.telnevia.talk.activity.SentenceAct;
import com.telnevia.talk.player.VideoAct;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.OpenClassApi;
import testing.AppRun;
import testing.ShownViews;

/** My classes (8400): a series' lessons, entering one, a replay, a make-up slot; with none bought or a series all over, the goods list. */
@RunWith(RobolectricTestRunner.class)
public class MyClassesTest {

	@ClassRule
	public static final Servers servers = new Servers();

	private static void tap(Activity act, int id) {
		AppRun.idleFor(1000);
		await(() -> tappable(act, id) != null);
		tappable(act, id).performClick();
	}

	/** Taps the empty list's shown 现在就去, as wide as a user can tap. */
	private static void goBuy(Activity act) {
		await(() -> ShownViews.text(act.getWindow().getDecorView(), "现在就去") != null);
		AppRun.idleFor(100);
		assertTrue(ShownViews.text(act.getWindow().getDecorView(), "现在就去").getWidth() > 100);
		ShownViews.tap(act.getWindow().getDecorView(), "现在就去");
	}

	@Test
	public void seriesLessonsEnterReplayAndMakeUp() {
		AppRun.login();
		SentenceAct act = AppRun.open(8400, null);
		tap(act, R.id.rl_root);
		await(() -> text(act, R.id.tv_class_title).length() > 0);
		assertEquals("Business English series", text(act, R.id.tv_class_title));

		// the lesson on now: entering it opens the classroom for that lesson
		tap(act, R.id.tv_enter);
		await(() -> shadowOf(act).peekNextStartedActivity() != null);
		Intent room = shadowOf(act).getNextStartedActivity();
		assertEquals(OpenClassAct.class.getName(), room.getComponent().getClassName());
		assertEquals("602", room.getBundleExtra("data").getString("cId"));

		// the lesson that is over: its replay, then a make-up slot for it
		AppRun.idleFor(1000);
		ShownViews.tap(act.getWindow().getDecorView(), "已结束");
		tap(act, R.id.tv_enter);
		Intent replay = shadowOf(act).getNextStartedActivity();
		assertEquals(VideoAct.class.getName(), replay.getComponent().getClassName());
		assertEquals("v601", replay.getStringExtra("key_video_source"));

		tap(act, R.id.tv_apply);
		await(() -> shown(act, R.id.mLvApply) != null && ((ListView) shown(act, R.id.mLvApply)).getChildCount() > 0);
		ListView slots = (ListView) shown(act, R.id.mLvApply);
		slots.performItemClick(slots.getChildAt(0), 0, slots.getItemIdAtPosition(0));
		tap(act, R.id.tv_confirm);
		await(() -> OpenClassApi.makeUpOf(servers.http, AppRun.PHONE, "601") != null);
		assertEquals("611", OpenClassApi.makeUpOf(servers.http, AppRun.PHONE, "601"));
		await(() -> shown(act, R.id.tv_another_time) != null);
		assertNotNull(shown(act, R.id.tv_another_time));
	}

	@Test
	public void withNoneBoughtGoToBuyListsTheGoods() {
		AppRun.login("13800138001", AppRun.PASSWORD);
		SentenceAct act = AppRun.open(8400, null);
		// The empty message sits below the title bar, which stays in sight.
		await(() -> ShownViews.text(act.getWindow().getDecorView(), "暂无课程，去购买新课程吧~") != null);
		AppRun.idleFor(100);
		int[] message = new int[2], title = new int[2];
		ShownViews.text(act.getWindow().getDecorView(), "暂无课程，去购买新课程吧~").getLocationInWindow(message);
		act.findViewById(R.id.RlTitle).getLocationInWindow(title);
		assertTrue(message[1] >= title[1] + act.findViewById(R.id.RlTitle).getHeight());
		goBuy(act);
		await(() -> showsText(act, "30 days of speaking"));
		assertTrue(showsText(act, "30 days of speaking"));
	}

	@Test
	public void aSeriesAllOverGoesToBuyTheGoods() {
		OpenClassAct room = PayTest.classPage().get();
		tap(room, R.id.mTvPay);
		await(() -> shadowOf(room).peekNextStartedActivity() != null);
		AppRun.idleFor(100);
		SentenceAct paid = AppRun.next(room, PayTest.started(room).get(SentenceAct.class.getName()));
		tap(paid, R.id.mTvScanMyClass);
		SentenceAct act = AppRun.next(paid, PayTest.started(paid).get(SentenceAct.class.getName()));
		await(() -> showsText(act, "Travel English series"));
		ShownViews.tap(act.getWindow().getDecorView(), "Travel English series");
		// The empty message itself, tapped, does nothing; its button goes on.
		await(() -> ShownViews.text(act.getWindow().getDecorView(), "课程已结束，去购买新课程吧~") != null);
		((View) ShownViews.text(act.getWindow().getDecorView(), "课程已结束，去购买新课程吧~").getParent()).performClick();
		goBuy(act);
		await(() -> showsText(act, "30 days of speaking"));
		assertTrue(showsText(act, "30 days of speaking"));
	}
}
