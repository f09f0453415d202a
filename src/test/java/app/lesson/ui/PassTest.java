package app.lesson.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.SentenceAct;

import com.telnevia.talk.core.AppCore;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import jni.i51talk.asr.Core;
import com.alibaba.fastjson.JSONObject;
import app.db.special.UserCache;
import stubs.server.LessonApi;
import stubs.server.StubServer;
import testing.AppRun;
import testing.ShownViews;

/** Passing a mission (PassFragment 2300) and its result (PassedLessonFragment 2400). */
@RunWith(RobolectricTestRunner.class)
public class PassTest {

	/** A fresh server a test: the scores one run uploads would change the next one's ranks. */
	private StubServer server;

	@After
	public void stopServer() {
		server.stop();
	}

	/** Lesson 1001's detail page, mission 10011 downloaded. */
	private SentenceAct act;

	@Before
	public void downloaded() throws Exception {
		server = StubServer.create().start(StubServer.PORT);
		act = LessonRun.downloaded();
		Core.forget();
		LessonRun.voice();
	}

	static Fragment top(SentenceAct act) {
		return act.getSupportFragmentManager().findFragmentById(R.id.scr_cnt);
	}

	/**
	 * Runs the dialogue of mission 10011 as the user does: the app plays its lines; on each of the
	 * user's lines (the engine hears the given words) the user speaks and taps "done" after 2.5 s.
	 * Answers the highest the volume bar showed.
	 */
	static int passDialogue(SentenceAct act, String... heard) {
		for (String words : heard) {
			Core.hear(words, true);
		}
		View record = act.findViewById(R.id.rlRecord);
		ProgressBar volume = (ProgressBar) act.findViewById(R.id.pbVolume);
		long[] shown = {0};
		int[] loudest = {0};
		LessonRun.run(() -> top(act) instanceof PassedLessonFragment, () -> {
			if (!record.isShown()) {
				shown[0] = 0;
				return;
			}
			loudest[0] = Math.max(loudest[0], volume.getProgress());
			if (shown[0] == 0) {
				shown[0] = System.currentTimeMillis();
			} else if (System.currentTimeMillis() - shown[0] > 2500) {
				shown[0] = 0;
				record.performClick();
			}
		});
		return loudest[0];
	}

	@Test
	public void theDialogueRunsToAPassingScoreThatIsUploadedAndRaisesTheRank() {
		LessonRun.tap(act, "闯关");
		// Paused during the count-down and continued.
		act.findViewById(R.id.btnPause).performClick();
		assertTrue(act.findViewById(R.id.btnContinue).isShown());
		AppRun.idleFor(1000);
		act.findViewById(R.id.btnContinue).performClick();
		assertTrue(act.findViewById(R.id.btnPause).isShown());

		// The app says lines 1 and 3, the user line 2; with the roles swapped the user says 1 and 3.
		int loudest = passDialogue(act, "my name is tom", "hello what is your name", "nice to meet you");

		assertTrue(loudest > 0);
		int score = Integer.parseInt(((TextView) act.findViewById(R.id.mTvSource)).getText().toString());
		assertTrue(score >= 90 && score < 100);
		assertEquals("挑战成功!", ((TextView) act.findViewById(R.id.mTvSourceHide)).getText().toString());
		assertEquals(3, ((ListView) act.findViewById(R.id.mLvKeyWord)).getCount());
		// The upload answers the rank change: first (from unranked among 3), passing Lucy (92, now 2nd).
		AppRun.idleFor(3000);
		assertEquals("1", ((TextView) act.findViewById(R.id.mTvArrowRight)).getText().toString());
		assertEquals("Lucy", ((TextView) act.findViewById(R.id.mTvPKRankName)).getText().toString());
		assertEquals("92", ((TextView) act.findViewById(R.id.mTvPKRankScore)).getText().toString());
		assertEquals("2", ((TextView) act.findViewById(R.id.mTvArrowLeft)).getText().toString());

		// Back on the lesson, the mission's rank (2500) shows the score with my place.
		act.findViewById(R.id.mBtnRankCancel).performClick();
		View root = act.getWindow().getDecorView();
		AppRun.idleFor(600);
		ShownViews.id(root, R.id.mLlBack).performClick();
		// The lesson opens on the next mission; the user swipes back to the passed one.
		AppRun.await(() -> act.findViewById(R.id.mVpMiss) != null);
		((ViewPager) act.findViewById(R.id.mVpMiss)).setCurrentItem(0);
		AppRun.idleFor(500);
		ShownViews.id(LessonMissionTest.card(root, "问名字"), R.id.mLlRankTop).performClick();
		AppRun.await(() -> ShownViews.text(root, "小安") != null);
		assertEquals("1", ((TextView) ((View) ShownViews.id(root, R.id.mView).getParent()).findViewById(R.id.mTvNum)).getText().toString());
	}

	@Test
	public void theResultReplaysTheTakesAndOpensTheNextMission() {
		LessonRun.tap(act, "闯关");
		passDialogue(act, "my name is tom", "hello what is your name", "nice to meet you");
		AppRun.idleFor(3000);
		act.findViewById(R.id.mBtnRankCancel).performClick();
		assertTrue(act.findViewById(R.id.mBtnRecord).isShown());

		// The host plays the takes the run recorded.
		File takes = new File(AppCore.getRecordDir(LessonRun.LESSON, "10011"));
		for (String take : takes.list()) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(takes, take).getAbsolutePath()),
					new ShadowMediaPlayer.MediaInfo(1000, 0));
		}
		AppRun.idleFor(600);
		act.findViewById(R.id.mBtnRecord).performClick();
		assertTrue(act.findViewById(R.id.mLvSentence).isShown());
		assertTrue(act.findViewById(R.id.mBtnPauseRecord).isShown());
		AppRun.idleFor(4000);
		// All three takes played one after another.
		assertTrue(act.findViewById(R.id.mBtnStartRecord).isShown());
		act.findViewById(R.id.mLeftInvisible).performClick();

		AppRun.idleFor(600);
		// The next mission is not downloaded yet: the app downloads it, then opens its practice.
		act.findViewById(R.id.mRlNext).performClick();
		LessonMissionTest.awaitPolled(() -> top(act) instanceof LessonSpeakFragment);
		View first = ((ListView) act.findViewById(R.id.mLvExe)).getChildAt(0);
		assertEquals("How are you? ", ((TextView) first.findViewById(R.id.mTvEn)).getText().toString());
	}

	@Test
	public void aPassBelow60IsNotUploaded() {
		// Opened from the mission's rank, by its "开始闯关".
		LessonRun.tap(act, "人挑战 排行榜");
		AppRun.await(() -> ShownViews.text(act.getWindow().getDecorView(), "开始闯关") != null);
		LessonRun.tap(act, "开始闯关");
		passDialogue(act, "name", "hello", "you");

		assertTrue(Integer.parseInt(((TextView) act.findViewById(R.id.mTvSource)).getText().toString()) < 60);
		assertEquals("挑战失败!", ((TextView) act.findViewById(R.id.mTvSourceHide)).getText().toString());
		AppRun.idleFor(3000);
		assertEquals(null, act.findViewById(R.id.mTvArrowRight));
		assertTrue(!act.findViewById(R.id.mRlNext).isShown());
	}

	@Test
	public void sharingAResultUploadsItAndACancelledShareEarnsNoCoins() {
		LessonRun.tap(act, "闯关");
		passDialogue(act, "my name is tom", "hello what is your name", "nice to meet you");
		AppRun.idleFor(3000);
		act.findViewById(R.id.mBtnRankCancel).performClick();
		assertTrue(act.findViewById(R.id.mLlAddCoin).isShown());

		AppRun.idleFor(600);
		act.findViewById(R.id.mBtnShare).performClick();
		// Not on WiFi: the app asks before uploading the takes.
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		AppRun.idleFor(600);
		ask.findViewById(R.id.mBtnDlgLeft).performClick();
		assertTrue(!ask.isShowing());
		// The result and its takes go up (/share/mission); the share panel (stand-in) is cancelled.
		Dialog loading = ShadowDialog.getLatestDialog();
		LessonRun.until(() -> !loading.isShowing());
		JSONObject share = LessonApi.share("1");
		assertEquals("10011", share.getString("missionId"));
		assertEquals(((TextView) act.findViewById(R.id.mTvSource)).getText().toString(), share.getString("score"));
		assertTrue(share.getString("file").contains("/files/uploads/"));
		AppRun.idleFor(1000);
		assertTrue(act.findViewById(R.id.mLlAddCoin).isShown());
		// 120 and the day's pass task's 10 (/task/type/3); the cancelled share adds none.
		assertEquals(130, UserCache.UserSession.getUser().curGold);
	}
}
