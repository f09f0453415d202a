package app.lesson.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.SentenceAct;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;
import testing.AppRun;
import testing.ShownViews;

/** Mission rank (2500), from a downloaded mission's card on the lesson detail. */
@RunWith(RobolectricTestRunner.class)
public class LessonRankTest {

	private static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.create().start(StubServer.PORT);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** The row (list item) holding a shown text. */
	private static View row(View root, String text) {
		View v = ShownViews.text(root, text);
		while (v.getId() != R.id.mRlRankItem) {
			v = (View) v.getParent();
		}
		return v;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void weekAndAllRanksShowMyPlaceAndPraisingATakeCountsIt() {
		SentenceAct act = LessonMissionTest.openLesson("1002");
		View root = act.getWindow().getDecorView();
		// The lesson opens on the first mission not passed; the user swipes back to the passed one.
		((ViewPager) act.findViewById(R.id.mVpMiss)).setCurrentItem(0);
		AppRun.idleFor(500);
		View card = LessonMissionTest.card(root, "看菜单");
		ShownViews.id(card, R.id.mRlStart).performClick();
		LessonMissionTest.awaitPolled(() -> ShownViews.text(card, "闯关") != null);
		ShownViews.id(card, R.id.mLlRankTop).performClick();
		AppRun.await(() -> ShownViews.text(root, "Lucy") != null);
		assertTrue(act.getTopFragment() instanceof LessonRankFragment);

		// This week: Lucy 88 first, me second with 80; my place in the header.
		View me = row(root, "小安");
		assertEquals("80", text(me, R.id.mTvScore));
		assertNull(ShownViews.text(root, "Mike"));
		View header = ShownViews.id(root, R.id.mView);
		assertEquals("2", text((View) header.getParent(), R.id.mTvNum));

		// Praising Lucy's take: the server counts it and the row shows it.
		View lucy = row(root, "Lucy");
		assertEquals("88", text(lucy, R.id.mTvScore));
		ShownViews.id(lucy, R.id.mRlPraise).performClick();
		AppRun.await(() -> "1".equals(text(lucy, R.id.mTvPraiseNum)));
		assertEquals("1", text(lucy, R.id.mTvPraiseNum));

		// All time: Mike's older take is there too, and Lucy's praise with it.
		ShownViews.tap(root, "总排行");
		AppRun.await(() -> ShownViews.text(root, "Mike") != null);
		assertEquals("70", text(row(root, "Mike"), R.id.mTvScore));
	}
}
