package app.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gardenor.afast.view.pulltorefresh.PullToRefreshListView;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.HomeAct;
import com.telnevia.talk.activity.SentenceAct;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;
import testing.AppRun;
import testing.ShownViews;

/** The logged-in home (HomeAct 1900): its tabs, the learning page's content from the server, its pop-ups. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	private static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.create().start(StubServer.PORT);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** The first lesson under "相关课程 / 换一批". */
	private static String firstRelated(ListView list) {
		View title = ShownViews.scrollTo(list, "换一批");
		while (title.getParent() != list) {
			title = (View) title.getParent();
		}
		View row = list.getChildAt(list.indexOfChild(title) + 1);
		return ((TextView) row.findViewById(R.id.mTvName)).getText().toString();
	}

	@Test
	public void learningPageShowsServerContentMoreLoadsAnotherBatchAndTabsOpenTheirPages() {
		HomeAct home = AppRun.login();
		View root = home.getWindow().getDecorView();
		ListView list = ((PullToRefreshListView) ShownViews.id(root, R.id.mLv)).getRefreshableView();
		AppRun.await(() -> ShownViews.scrollTo(list, "相关课程") != null && ShownViews.scrollTo(list, "Travel English: at the airport") != null);

		// My lessons (none started yet: "现在就去"), the class card, focus banners, albums, the recommended sections.
		assertNotNull(ShownViews.scrollTo(list, "我的课程"));
		assertNotNull(ShownViews.scrollTo(list, "Emma"));
		ShownViews.scrollTo(list, "全部课程");
		ViewPager focus = ShownViews.id(list, R.id.mVp);
		assertEquals(2, focus.getAdapter().getCount());
		assertNotNull(ShownViews.scrollTo(list, "生活场景"));
		assertNotNull(ShownViews.scrollTo(list, "出门在外"));
		assertNotNull(ShownViews.scrollTo(list, "热门推荐"));
		assertNotNull(ShownViews.scrollTo(list, "出行必备"));
		assertNotNull(ShownViews.scrollTo(list, "机场问路"));
		assertEquals("初次见面", firstRelated(list));

		// "换一批" asks for the next batch: the related lessons change.
		ShownViews.scrollTo(list, "换一批").performClick();
		AppRun.await(() -> "商场购物".equals(firstRelated(list)));
		assertEquals("商场购物", firstRelated(list));

		// The footer's identity: picked on the page "选择我的身份" opens, the home shows it on return.
		ShownViews.scrollTo(list, "当前身份:高中");
		ShownViews.scrollTo(list, "选择我的身份").performClick();
		SentenceAct identity = AppRun.next(home);
		identity.findViewById(R.id.mTvGradeLevel4).performClick();
		AppRun.idleFor(600);
		identity.findViewById(R.id.mBtnNext).performClick();
		assertTrue(identity.isFinishing());
		assertNotNull(ShownViews.scrollTo(list, "当前身份:大学"));

		// The bottom tabs go to the pages their names say.
		ViewPager tabs = (ViewPager) home.findViewById(R.id.mVpHome);
		home.findViewById(R.id.mTvTopic).performClick();
		AppRun.idleFor(500);
		assertEquals(1, tabs.getCurrentItem());
		assertNotNull(ShownViews.text(root, "英语角"));
		home.findViewById(R.id.mRlPersonalCenter).performClick();
		AppRun.idleFor(500);
		assertEquals(2, tabs.getCurrentItem());
		home.findViewById(R.id.mTvHome).performClick();
		AppRun.idleFor(500);
		assertEquals(0, tabs.getCurrentItem());
		assertNotNull(ShownViews.scrollTo(list, "热门推荐"));
	}

	@Test
	public void firstLessonOfAPairOpensItsDetail() {
		HomeAct home = AppRun.login();
		ListView list = ((PullToRefreshListView) ShownViews.id(home.getWindow().getDecorView(), R.id.mLv)).getRefreshableView();
		AppRun.await(() -> ShownViews.scrollTo(list, "电话预约") != null);

		// "出行必备" pairs 机场问路 (first) with 电话预约: a tap on the first one's name lands on its cell.
		View cell = ShownViews.scrollTo(list, "机场问路");
		while (!cell.isClickable()) {
			cell = (View) cell.getParent();
		}
		assertEquals(R.id.mRlLesson0, cell.getId());
		assertTrue(cell.getWidth() > 0 && cell.getHeight() > 0);
		AppRun.idleFor(500);
		cell.performClick();
		SentenceAct detail = AppRun.next(home);
		assertEquals("1003", detail.getIntent().getStringExtra("lessonId"));
		AppRun.await(() -> ShownViews.text(detail.getWindow().getDecorView(), "机场问路") != null);
		assertNotNull(ShownViews.text(detail.getWindow().getDecorView(), "机场问路"));
	}
}
