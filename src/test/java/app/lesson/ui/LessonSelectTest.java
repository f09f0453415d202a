package app.lesson.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stubs.server.StubServer;
import testing.AppRun;
import testing.ShownViews;

/** The lesson catalogue (2800), from the home's "全部课程 › 还不够？猛戳这". */
@RunWith(RobolectricTestRunner.class)
public class LessonSelectTest {

	private static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.create().start(StubServer.PORT);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Taps the grid cell showing this text, as a user taps a cell. */
	private static void tapCell(AdapterView<?> grid, String text) {
		View cell = ShownViews.text(grid, text);
		while (cell.getParent() != grid) {
			cell = (View) cell.getParent();
		}
		int position = grid.getPositionForView(cell);
		grid.performItemClick(cell, position, grid.getItemIdAtPosition(position));
	}

	/** Whether the shown row of this lesson carries the done mark. */
	private static boolean done(View root, String lesson) {
		View row = (View) ShownViews.text(root, lesson).getParent();
		return row.findViewById(R.id.mIvLessonDone).getVisibility() == View.VISIBLE;
	}

	/** The catalogue as the home's "还不够？猛戳这" opens it. */
	static SentenceAct open(HomeAct home) {
		ListView homeList = ((PullToRefreshListView) ShownViews.id(home.getWindow().getDecorView(), R.id.mLv)).getRefreshableView();
		AppRun.await(() -> ShownViews.scrollTo(homeList, "还不够？猛戳这") != null);
		ShownViews.scrollTo(homeList, "还不够？猛戳这").performClick();
		return AppRun.next(home);
	}

	@Test
	public void allLessonsWithDoneMarksACategoryFilteredByGradeAnAlbumAndARowOpensTheLesson() {
		SentenceAct page = open(AppRun.login());
		View root = page.getWindow().getDecorView();

		// All lessons, with the lesson the user has passed marked done.
		ListView all = ((PullToRefreshListView) page.findViewById(R.id.mLvAllList)).getRefreshableView();
		AppRun.await(() -> ShownViews.scrollTo(all, "电话预约") != null);
		ShownViews.scrollTo(all, "机场问路");
		assertTrue(done(all, "机场问路"));
		ShownViews.scrollTo(all, "初次见面");
		assertFalse(done(all, "初次见面"));

		// A category (生活): its lessons; the grade filter keeps those of one level.
		all.setSelection(0);
		AppRun.idleFor(600);
		tapCell(ShownViews.id(root, R.id.mGvHot), page.getString(R.string.interest_life));
		ListView sub = (ListView) page.findViewById(R.id.mLvSubList);
		AppRun.idleFor(600);
		assertEquals(2, sub.getCount());
		assertNotNull(ShownViews.text(sub, "初次见面"));
		assertNotNull(ShownViews.text(sub, "商场购物"));
		ShownViews.id(root, R.id.mIvUp).performClick();
		AppRun.idleFor(600);
		View popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		tapCell(ShownViews.id(popup, R.id.ll_item), "提高级");
		AppRun.idleFor(600);
		assertEquals(1, sub.getCount());
		assertNotNull(ShownViews.text(sub, "商场购物"));

		// Back to all lessons, then an album from the server.
		ShownViews.id(root, R.id.left).performClick();
		AppRun.idleFor(600);
		ShownViews.tap(root, "展开");
		AppRun.idleFor(600);
		tapCell(ShownViews.id(root, R.id.mGvRec), "生活场景");
		AppRun.await(() -> ShownViews.text(sub, "餐厅点餐") != null);
		assertNotNull(ShownViews.text(sub, "初次见面"));
		assertNull(ShownViews.text(sub, "机场问路"));

		// A row opens the lesson's detail.
		((View) ShownViews.text(sub, "餐厅点餐").getParent()).performClick();
		AppRun.idleFor(500);
		assertTrue(page.getTopFragment() instanceof LessonMissionFragment);
	}
}
