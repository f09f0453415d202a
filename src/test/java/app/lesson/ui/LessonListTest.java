package app.lesson.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.gardenor.afast.view.pulltorefresh.PullToRefreshListView;
import com.telnevia.talk.R;
import com.telnevia.talk.activity.HomeAct;
import com.telnevia.talk.activity.SentenceAct;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import stubs.server.StubServer;
import testing.AppRun;
import testing.ShownViews;

/** My lessons (8100), from the home's "我的课程 › 全部". */
@RunWith(RobolectricTestRunner.class)
public class LessonListTest {

	private static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.create().start(StubServer.PORT);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Test
	public void myLessonsListsTheOpenedLessonAndARowOpensIt() {
		HomeAct home = AppRun.login();
		ListView homeList = ((PullToRefreshListView) ShownViews.id(home.getWindow().getDecorView(), R.id.mLv)).getRefreshableView();
		AppRun.await(() -> ShownViews.scrollTo(homeList, "全部") != null);
		ShownViews.scrollTo(homeList, "全部").performClick();

		SentenceAct page = AppRun.next(home);
		View root = page.getWindow().getDecorView();
		assertEquals("我的课程", ((android.widget.TextView) page.findViewById(R.id.tv_title)).getText().toString());
		ListView list = (ListView) page.findViewById(R.id.mLvLesson);
		AppRun.await(() -> ShownViews.text(root, "餐厅点餐") != null);
		assertEquals(1, list.getCount());

		View row = list.getChildAt(0);
		list.performItemClick(row, 0, list.getItemIdAtPosition(0));
		Intent detail = Shadows.shadowOf(page).getNextStartedActivity();
		assertEquals(2000, detail.getIntExtra("kFID", 0));
		assertEquals("1002", detail.getStringExtra("lessonId"));
	}
}
