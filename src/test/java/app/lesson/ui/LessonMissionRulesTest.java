package app.lesson.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.SentenceAct;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubs.server.StubServer;
import testing.AppRun;
import testing.ShownViews;

/** The lesson detail's rules: a mission scored 60 or more unlocks the next; a package that fails to download resets. */
@RunWith(RobolectricTestRunner.class)
public class LessonMissionRulesTest {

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
	public void passedMissionUnlocksTheNextOnlyAndAFailedDownloadGoesBackToStart() {
		// Lesson 1002: the user scored 80 on 看菜单 and nothing on 点菜.
		SentenceAct act = LessonMissionTest.openLesson("1002");
		View root = act.getWindow().getDecorView();
		View next = LessonMissionTest.card(root, "点菜");
		View after = LessonMissionTest.card(root, "结账");
		assertNotNull(ShownViews.text(next, "开始"));
		assertNotNull(ShownViews.text(after, "未解锁"));
		ShownViews.tap(after, "未解锁");
		assertEquals("需要先解锁关卡哦", ShadowToast.getTextOfLatestToast());

		// 点菜's package is not on the server: the download fails, the card offers the start again.
		ShownViews.id(next, R.id.mRlStart).performClick();
		LessonMissionTest.awaitPolled(() -> ShownViews.id(next, R.id.mRlStart) != null);
		assertEquals(act.getString(R.string.download_net_err), ShadowToast.getTextOfLatestToast());
		assertFalse(new File(LessonMissionTest.missionDir(act, "1002", "1022"), "mission.ts").exists());
	}
}
