package app.lesson.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telnevia.talk.R;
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

/** My lessons (8100). */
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
	public void myLessonsListsTheStartedLessonAndARowOpensIt() {
		// The user starts lesson 1001: it becomes one of my lessons.
		SentenceAct detail = LessonMissionTest.openLesson("1001");
		View card = LessonMissionTest.card(detail.getWindow().getDecorView(), "问名字");
		ShownViews.id(card, R.id.mRlStart).performClick();
		LessonMissionTest.awaitPolled(() -> ShownViews.text(card, "闯关") != null);

		// My lessons, as the home's "我的课程 › 全部" opens it.
		SentenceAct page = AppRun.open(8100, null);
		View root = page.getWindow().getDecorView();
		assertEquals("我的课程", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
		ListView list = (ListView) page.findViewById(R.id.mLvLesson);
		AppRun.await(() -> ShownViews.text(root, "初次见面") != null);
		assertEquals(1, list.getCount());

		View row = list.getChildAt(0);
		list.performItemClick(row, 0, list.getItemIdAtPosition(0));
		Intent next = Shadows.shadowOf(page).getNextStartedActivity();
		assertEquals(2000, next.getIntExtra("kFID", 0));
		assertEquals("1001", next.getStringExtra("lessonId"));
	}
}
