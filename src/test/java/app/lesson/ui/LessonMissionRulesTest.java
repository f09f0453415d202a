package app.lesson.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.ui.home.AchieveShareFragment;

import com.gardenor.afast.view.pulltorefresh.PullToRefreshListView;
import com.telnevia.talk.R;
import com.telnevia.talk.activity.SentenceAct;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import jni.i51talk.asr.Core;
import stubs.server.StubServer;
import testing.AppRun;
import testing.ShownViews;

/**
 * The lesson detail's rules: a mission scored 60 or more unlocks the next; a package that fails to download resets;
 * a lesson passed to its end keeps its done mark after the pass-all, whose achievement page shares a filled card.
 */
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

	@Test
	public void aLessonPassedToItsEndIsMarkedDoneInTheCatalogueAfterItsPassAll() {
		// The catalogue, as the home's "还不够？猛戳这" opens it: 商场购物 (one mission, 问价格) not done yet.
		SentenceAct act = LessonSelectTest.open(AppRun.login());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		View root = act.getWindow().getDecorView();
		ListView all = ((PullToRefreshListView) act.findViewById(R.id.mLvAllList)).getRefreshableView();
		AppRun.await(() -> ShownViews.scrollTo(all, "商场购物") != null);
		View row = (View) ShownViews.scrollTo(all, "商场购物").getParent();
		assertFalse(row.findViewById(R.id.mIvLessonDone).isShown());

		// Its detail: the mission downloaded, then passed (the user says its line in both rounds).
		row.performClick();
		AppRun.await(() -> ShownViews.text(root, "下载全部") != null);
		((View) ShownViews.text(root, "开始").getParent()).performClick();
		LessonMissionTest.awaitPolled(() -> ShownViews.text(root, "闯关") != null);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(LessonMissionTest.missionDir(act, "1004", "1041"),
				"s10411.mp3").getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		Core.forget();
		LessonRun.voice();
		LessonRun.tap(act, "闯关");
		PassTest.passDialogue(act, "how much is it", "how much is it");
		assertEquals("挑战成功!", ((TextView) act.findViewById(R.id.mTvSourceHide)).getText().toString());

		// Back from the result: the detail takes the pass-all (its achievement page), then the catalogue.
		AppRun.idleFor(3000);
		act.findViewById(R.id.mLlBack).performClick();
		AppRun.idleFor(600);
		assertTrue(act.getTopFragment() instanceof AchieveShareFragment);
		// 分享: the card, with the user's name, is drawn for the share panel, which the stand-in answers cancelled.
		ViewGroup page = (ViewGroup) act.getTopFragment().getView();
		ShownViews.tap(page, "分享");
		View card = page.getChildAt(page.getChildCount() - 1);
		assertEquals("小安", ((TextView) card.findViewById(R.id.mTvName)).getText().toString());
		AppRun.idleFor(600);
		assertNull(card.getParent());
		// The card was laid over the page when drawn: its name, text and date lie inside the picture.
		for (int id : new int[] {R.id.mTvName, R.id.mTvAchTxt, R.id.mTvTime}) {
			View words = card.findViewById(id);
			assertTrue(words.getHeight() > 0 && words.getBottom() <= card.getHeight());
		}
		assertTrue(act.getTopFragment() instanceof AchieveShareFragment);
		ShownViews.id(root, R.id.mBtnDismiss).performClick();
		AppRun.idleFor(600);
		act.onBackPressed();
		AppRun.idleFor(600);
		assertTrue(act.getTopFragment() instanceof LessonSelectFragment);
		row = (View) ShownViews.scrollTo(all, "商场购物").getParent();
		assertTrue(row.findViewById(R.id.mIvLessonDone).isShown());
	}
}
