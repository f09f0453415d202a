package app.lesson.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Bundle;
import android.view.View;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.SentenceAct;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import stubs.server.StubServer;
import testing.AppRun;
import testing.ShownViews;

/** Lesson detail (2000): missions from the server, their packages downloaded and unpacked, their buttons, deleting. */
@RunWith(RobolectricTestRunner.class)
public class LessonMissionTest {

	private static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.create().start(StubServer.PORT);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Opens a lesson's detail as the home's lesson rows do, after a login; the host grants what the app asks. */
	static SentenceAct openLesson(String lessonId) {
		AppRun.login();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Bundle extras = new Bundle();
		extras.putString("lessonId", lessonId);
		SentenceAct act = AppRun.open(2000, extras);
		AppRun.await(() -> ShownViews.text(act.getWindow().getDecorView(), "下载全部") != null);
		return act;
	}

	/** Lets downloads, their progress polls and the cards' animations run until done holds. */
	static void awaitPolled(java.util.function.BooleanSupplier done) {
		AppRun.await(() -> {
			AppRun.idleFor(300);
			return done.getAsBoolean();
		});
	}

	/** The mission card (pager page) showing this mission name. */
	static View card(View root, String missionName) {
		View v = ShownViews.text(root, missionName);
		while (v.getId() != R.id.mRlItem) {
			v = (View) v.getParent();
		}
		return v;
	}

	static File missionDir(SentenceAct act, String lessonId, String missionId) {
		return new File(act.getFilesDir(), "lesson/" + lessonId + "/" + missionId);
	}

	@Test
	public void missionsDownloadOneAndAllUnpackedButtonsOpenTheirScreensAndDeleteRemovesTheLesson() throws Exception {
		SentenceAct act = openLesson("1001");
		View root = act.getWindow().getDecorView();
		assertNotNull(ShownViews.text(root, "初次见面"));
		assertNotNull(ShownViews.text(root, "问名字"));
		assertNotNull(ShownViews.text(root, "Lucy"));
		assertNotNull(ShownViews.text(root, "未解锁"));

		// One mission: its package is unpacked where the practice screens read it, its buttons come up.
		((View) ShownViews.text(root, "开始").getParent()).performClick();
		awaitPolled(() -> ShownViews.text(root, "闯关") != null);
		assertTrue(new File(missionDir(act, "1001", "10011"), ".nomedia").exists());
		assertEquals("1700000000", new String(java.nio.file.Files.readAllBytes(
				new File(missionDir(act, "1001", "10011"), "mission.ts").toPath())).trim());
		assertTrue(new File(missionDir(act, "1001", "10011"), "exercise.ts").exists());
		assertFalse(new File(missionDir(act, "1001", "10012"), "mission.ts").exists());

		// All: on a mobile network the app asks first; "继续" downloads the rest.
		ShownViews.tap(root, "下载全部");
		ShownViews.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续");
		awaitPolled(() -> new File(missionDir(act, "1001", "10012"), "mission.ts").exists()
				&& ShownViews.text(root, "下载全部") == null);
		assertTrue(new File(missionDir(act, "1001", "10012"), ".nomedia").exists());

		// The card's rank opens the mission's rank.
		((View) ShownViews.text(root, "人挑战 排行榜").getParent()).performClick();
		AppRun.idleFor(500);
		assertTrue(act.getTopFragment() instanceof LessonRankFragment);
		act.onBackPressed();
		AppRun.idleFor(500);

		// Deleting: the lesson leaves my lessons on the server and its files go.
		ShownViews.id(root, R.id.mIvDel).performClick();
		ShownViews.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
		AppRun.await(act::isFinishing);
		assertFalse(missionDir(act, "1001", "10011").exists());
	}
}
