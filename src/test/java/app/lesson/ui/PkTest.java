package app.lesson.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.SentenceAct;
import com.telnevia.talk.core.AppCore;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.acc.coinexpense.TeacherInfoFragment;
import app.db.special.UserCache;
import jni.i51talk.asr.Core;
import stubs.server.StubServer;
import testing.AppRun;
import testing.ShownViews;

/**
 * PK on lesson 1001's mission 10011: picking an opponent from the detail page's PK button
 * (PkUserPicker), the race (PassFragment in PK mode), its result (LessonPkPassedFragment).
 * The opponents' seed runs: Lily老师 90,85,88 (87), Tom 0,0,0.
 */
@RunWith(RobolectricTestRunner.class)
public class PkTest {

	static final String[] WORDS = {"my name is tom", "hello what is your name", "nice to meet you"};

	private StubServer server;
	private SentenceAct act;

	@Before
	public void downloaded() throws Exception {
		server = StubServer.create().start(StubServer.PORT);
		act = LessonRun.downloaded();
		Core.forget();
		LessonRun.voice();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	static Fragment top(SentenceAct act) {
		return PassTest.top(act);
	}

	static String text(SentenceAct act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	/** Taps the card's PK button; answers the picker's grid once its opponents are listed. */
	static GridView openPicker(SentenceAct act) {
		AppRun.idleFor(600);
		LessonRun.tap(act, "PK");
		GridView grid = (GridView) act.findViewById(R.id.mGvPkUser);
		AppRun.await(() -> grid.getChildCount() > 1);
		return grid;
	}

	/** Taps the grid's cell showing name. */
	static void pick(GridView grid, String name) {
		View cell = ShownViews.text(grid, name);
		while (cell.getParent() != grid) {
			cell = (View) cell.getParent();
		}
		int pos = grid.getPositionForView(cell);
		grid.performItemClick(cell, pos, grid.getItemIdAtPosition(pos));
	}

	/**
	 * Runs the race once the opponent is picked: the host registers the opponent's takes as they
	 * are downloaded; on each of my turns the engine hears the next words. Waits for the result.
	 */
	static void race(SentenceAct act, String... heard) {
		File pkVoice = AppCore.getPkVoiceDir();
		AppRun.await(() -> pkVoice.list() != null && pkVoice.list().length == 3);
		for (File take : pkVoice.listFiles()) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(take.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		}
		for (String words : heard) {
			Core.hear(words, true);
		}
		LessonRun.run(() -> top(act) instanceof LessonPkPassedFragment, () -> { });
		AppRun.idleFor(3000);
	}

	@Test
	public void thePickerCancelsAndMatchesARandomOpponent() {
		GridView grid = openPicker(act);
		assertEquals("点TA一起练(2人)", text(act, R.id.mTvDesc));
		// A tap beside the panel cancels it.
		act.findViewById(R.id.mRlContainer).performClick();
		assertEquals(null, ShownViews.id(act.getWindow().getDecorView(), R.id.mGvPkUser));

		openPicker(act);
		LessonRun.tap(act, "随机匹配");
		assertTrue(top(act) instanceof PassFragment);
		String name = text(act, R.id.mTvPKName);
		assertTrue(name.equals("Lily老师") || name.equals("Tom"));
		AppRun.await(() -> !text(act, R.id.mTvPkCount).equals("0战0胜"));
		assertEquals(name.equals("Lily老师") ? "13战9胜" : "7战2胜", text(act, R.id.mTvPkCount));
	}

	@Test
	public void theRacePlaysTheOpponentsTakesAndScoresMine() throws Exception {
		pick(openPicker(act), "Lily老师");
		File seed = new File(StubServer.DATA_DIR, "files/pk/100002/10011/s10012.aac");
		race(act, WORDS);

		// Lily's takes were played (her scores shown), mine recorded beside the mission's, hers kept.
		File mine = new File(AppCore.getRecordDir(LessonRun.LESSON, "10011"));
		assertEquals(3, mine.list().length);
		assertArrayEquals(Files.readAllBytes(seed.toPath()),
				Files.readAllBytes(new File(AppCore.getPkVoiceDir(), "s10012.aac").toPath()));
		assertEquals("87", text(act, R.id.mTvPKScore));
		assertTrue(Integer.parseInt(text(act, R.id.mTvMyScore)) >= 90);
	}

	@Test
	public void theResultUploadsReplaysRacesAgainAndShowsTheOpponent() {
		pick(openPicker(act), "Lily老师");
		race(act, WORDS);

		// Won against Lily's 87 with a combo of three 90s: 15 coins and 2 for the combo.
		assertEquals("胜利+15", text(act, R.id.mTvMyCoin));
		assertEquals("连击+2", text(act, R.id.mTvMyKCoin));
		assertEquals("失败+0", text(act, R.id.mTvPkCoin));
		// The upload answers the rank change: first, passing Lucy (92).
		assertEquals("1", text(act, R.id.mTvArrowRight));
		assertEquals("Lucy", text(act, R.id.mTvPKRankName));
		act.findViewById(R.id.mBtnRankCancel).performClick();
		// The day's pass task (/task/type/3): 10 coins to the 120.
		assertEquals(130, UserCache.UserSession.getUser().curGold);

		// My takes replayed one after another.
		File takes = new File(AppCore.getRecordDir(LessonRun.LESSON, "10011"));
		for (String take : takes.list()) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(takes, take).getAbsolutePath()),
					new ShadowMediaPlayer.MediaInfo(1000, 0));
		}
		AppRun.idleFor(600);
		act.findViewById(R.id.mTvRecord).performClick();
		assertEquals(3, ((ListView) act.findViewById(R.id.mLvSentence)).getCount());
		assertTrue(act.findViewById(R.id.mBtnPauseRecord).isShown());
		AppRun.idleFor(4000);
		assertTrue(act.findViewById(R.id.mBtnStartRecord).isShown());
		act.findViewById(R.id.mLeftInvisible).performClick();

		// Lily老师's profile.
		AppRun.idleFor(600);
		act.findViewById(R.id.mIvPkPhoto).performClick();
		AppRun.idleFor(500);
		assertTrue(top(act) instanceof TeacherInfoFragment);
		View page = act.getWindow().getDecorView();
		AppRun.await(() -> ShownViews.text(page, "口语老师") != null);
		assertEquals("Lily老师", ((TextView) ShownViews.id(page, R.id.mTvName)).getText().toString());
		act.onBackPressed();
		AppRun.idleFor(600);

		// Racing Lily again.
		act.findViewById(R.id.mBtnAgain).performClick();
		AppRun.idleFor(500);
		assertTrue(top(act) instanceof PassFragment);
		assertEquals("Lily老师", text(act, R.id.mTvPKName));
	}

	@Test
	public void aRaceIsWonLostOrDrawnAgainstTheOpponentsScore() {
		// Lily老师: all my words heard, a few of them; Tom (who said nothing): nothing heard.
		String[][] runs = {{"Lily老师"}, WORDS, {"Lily老师"}, {"name", "hello", "you"}, {"Tom"}, {}};
		String[] results = new String[3];
		for (int i = 0; i < 3; i++) {
			pick(openPicker(act), runs[2 * i][0]);
			race(act, runs[2 * i + 1]);
			int mine = Integer.parseInt(text(act, R.id.mTvMyScore));
			int theirs = Integer.parseInt(text(act, R.id.mTvPKScore));
			results[i] = Integer.signum(mine - theirs) + " " + text(act, R.id.mTvMyCoin);
			View cancel = ShownViews.id(act.getWindow().getDecorView(), R.id.mBtnRankCancel);
			if (cancel != null) {
				cancel.performClick();
			}
			AppRun.idleFor(600);
			act.findViewById(R.id.mBtnCon).performClick();
		}
		assertArrayEquals(new String[]{"1 胜利+15", "-1 失败-10", "0 平局+0"}, results);
	}

	@Test
	public void myRunWithItsTakesBecomesAnotherLearnersOpponent() throws Exception {
		pick(openPicker(act), "Lily老师");
		race(act, WORDS);
		File mine = new File(AppCore.getRecordDir(LessonRun.LESSON, "10011"), "s10012.aac");

		// Another learner on lesson 1001's detail page: 小安 (me) among the opponents, with my takes.
		AppRun.login("13500135021", AppRun.PASSWORD);
		Bundle extras = new Bundle();
		extras.putString("lessonId", LessonRun.LESSON);
		SentenceAct other = AppRun.open(2000, extras);
		View root = other.getWindow().getDecorView();
		LessonMissionTest.awaitPolled(() -> ShownViews.text(root, "开始") != null || ShownViews.text(root, "PK") != null);
		if (ShownViews.text(root, "开始") != null) {
			((View) ShownViews.text(root, "开始").getParent()).performClick();
			LessonMissionTest.awaitPolled(() -> ShownViews.text(root, "PK") != null);
		}
		GridView grid = openPicker(other);
		assertEquals("点TA一起练(3人)", text(other, R.id.mTvDesc));
		pick(grid, "小安");
		File theirs = new File(AppCore.getPkVoiceDir(), "s10012.aac");
		byte[] take = Files.readAllBytes(mine.toPath());
		AppRun.await(() -> {
			try {
				return java.util.Arrays.equals(take, Files.readAllBytes(theirs.toPath()));
			} catch (java.io.IOException e) {
				return false;
			}
		});
		assertArrayEquals(take, Files.readAllBytes(theirs.toPath()));
		assertEquals("小安", text(other, R.id.mTvPKName));
	}
}
