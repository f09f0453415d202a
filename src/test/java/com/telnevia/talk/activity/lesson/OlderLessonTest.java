package com.telnevia.talk.activity.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.HomeActivity;
import com.telnevia.talk.core.AppCore;
import com.telnevia.talk.listen.WordLookupTest;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import jni.i51talk.asr.Core;
import testing.AppRun;
import testing.ServerTest;
import testing.ShownViews;

/** The older lesson chain: the older home's lessons, a lesson's missions, practising a mission's sentences. */
@RunWith(RobolectricTestRunner.class)
public class OlderLessonTest extends ServerTest {

	/** The older home as the older screens open it, after the user added lesson 1001 (older picker, "添加课程"). */
	static HomeActivity homeWithLesson() {
		AppRun.login();
		return homeWithLesson("1001");
	}

	/** The older home after the logged-in user added the lesson ("添加课程" on its missions). */
	static HomeActivity homeWithLesson(String lessonId) {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Intent open = new Intent(RuntimeEnvironment.getApplication(), MissionActivity.class).putExtra(MissionActivity.K_LessionId, lessonId);
		MissionActivity mission = Robolectric.buildActivity(MissionActivity.class, open).setup().get();
		// Once the missions load, an added lesson offers 下载全部 in place of 添加课程.
		View add = mission.findViewById(R.id.mBtnAddLesson);
		AppRun.await(() -> add.isShown() || mission.findViewById(R.id.mBtnDownAll).getVisibility() == View.VISIBLE);
		if (add.isShown()) {
			add.performClick();
			AppRun.idleFor(1000);
		}
		mission.finish();
		return Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
	}

	/** From the older home: lesson 1001's row, its first mission; answers the practice page with the tips shown. */
	static SentenceExeActivity practice() {
		HomeActivity home = homeWithLesson();
		ListView list = (ListView) home.findViewById(R.id.mLvLesson);
		AppRun.await(() -> list.getAdapter().getCount() == 2);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("初次见面", ((TextView) row.findViewById(R.id.mTvLessonName)).getText().toString());
		list.performItemClick(row, 1, 1);
		MissionActivity missions = AppRun.next(home);
		ViewGroup items = (ViewGroup) missions.findViewById(R.id.mLlMiss);
		AppRun.await(() -> items.getChildCount() == 3);
		items.getChildAt(0).performClick();
		AppRun.await(() -> {
			AppRun.idleFor(300);
			return shadowOf(missions).peekNextStartedActivity() != null;
		});
		return AppRun.next(missions);
	}

	/** The mission package's sentences play 1 s each (the host's media). */
	static void registerMedia() {
		for (File f : AppCore.getLessonDir("1001", "10011").listFiles()) {
			if (f.getName().endsWith(".mp3")) {
				ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
			}
		}
	}

	@Test
	public void homesLessonOpensItsMissionsWhosePracticeShowsThePackagesTips() {
		SentenceExeActivity practice = practice();
		assertEquals(3, ((ListView) practice.findViewById(R.id.mLvExe)).getAdapter().getCount());
		Dialog tips = ShadowDialog.getLatestDialog();
		assertNotNull(ShownViews.text(tips.getWindow().getDecorView(), "What is your name? 问名字：What is + 所有格 + name?"));
		tips.findViewById(R.id.mBtnDismiss).performClick();
		assertFalse(tips.isShowing());
	}

	/** The practice page after its tips, the sentences played once through, sentence 0 tapped; answers row 0. */
	static View firstRow(SentenceExeActivity practice) {
		registerMedia();
		ShadowDialog.getLatestDialog().findViewById(R.id.mBtnDismiss).performClick();
		AppRun.idleFor(4000);
		ListView list = (ListView) practice.findViewById(R.id.mLvExe);
		list.performItemClick(list.getChildAt(0), 0, 0);
		AppRun.idleFor(1100);
		return list.getChildAt(0);
	}

	/** The host's microphone: a voice in real time (16 samples a millisecond); the words heard are the test's (Core.hear). */
	static void voice() {
		Core.forget();
		ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
			int n;

			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				for (int i = 0; i < size; i++) {
					data[offset + i] = (short) ((n++ * 7919) % 20000 - 10000);
				}
				SystemClock.sleep(size / 16);
				return size;
			}
		});
	}

	@Test
	public void aTakeOfASentenceIsScoredAndEarnsCoins() {
		voice();
		SentenceExeActivity practice = practice();
		View row = firstRow(practice);
		View record = ((ViewGroup) ((ViewGroup) row.findViewById(R.id.rl_op)).getChildAt(0)).getChildAt(1);
		Core.hear("hello what is your name", true);
		record.performClick();
		long start = System.currentTimeMillis();
		AppRun.await(() -> System.currentTimeMillis() - start > 2500);
		record.performClick();
		TextView score = (TextView) row.findViewById(R.id.mTVScore);
		AppRun.await(() -> score.getVisibility() == View.VISIBLE);
		int points = Integer.parseInt(score.getText().toString());
		assertTrue(points >= 90 && points < 100);
		// 90 to 99 earns 4 of the sentence's 5 coins; the row shows the one left, the page the 4 earned
		assertEquals("1", ((TextView) row.findViewById(R.id.mTVCoin)).getText().toString());
		AppRun.idleFor(3000);
		assertEquals("4", ((TextView) practice.findViewById(R.id.tv_count)).getText().toString());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aTappedWordShowsItsLookUp() {
		SentenceExeActivity practice = practice();
		View row = firstRow(practice);
		TextView en = (TextView) row.findViewById(R.id.mTvEn);
		WordLookupTest.tapWord(en, "name");
		TextView shown = ShownViews.text(practice.findViewById(R.id.mRlLayout), "name");
		assertTrue(((TextView) ((ViewGroup) shown.getParent()).getChildAt(1)).getText().toString().startsWith("n. 名字"));
	}

	@Test
	public void practicesRankButtonShowsTheMissionsRankAndItsButtonOpensThePractice() {
		SentenceExeActivity practice = practice();
		ShadowDialog.getLatestDialog().findViewById(R.id.mBtnDismiss).performClick();
		AppRun.idleFor(1000);
		practice.findViewById(R.id.iv_ranking_pass).performClick();
		PassRankingActivity rank = AppRun.next(practice);
		ListView list = (ListView) rank.findViewById(R.id.mListView);
		AppRun.await(() -> list.getAdapter().getCount() == 2);
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("Lucy", ((TextView) first.findViewById(R.id.mTvUser)).getText().toString());
		assertEquals("92", ((TextView) first.findViewById(R.id.mTvScore)).getText().toString());
		assertEquals("暂无", ((TextView) rank.findViewById(R.id.mTvRank)).getText().toString());
		Button join = (Button) rank.findViewById(R.id.mBtnConfirm);
		assertEquals("我要上榜", join.getText().toString());
		join.performClick();
		assertEquals("10011", shadowOf(rank).getNextStartedActivity().getStringExtra(SentenceExeActivity.k_MissionId));
	}

	@Test
	public void practicesPassRunAlternatesWithTheRecordingAndEndsOnTheResult() {
		voice();
		SentenceExeActivity practice = practice();
		registerMedia();
		ShadowDialog.getLatestDialog().findViewById(R.id.mBtnDismiss).performClick();
		AppRun.idleFor(1000);
		// the app reads sentence 0, the user sentence 1, the app sentence 2; then the roles swap
		Core.hear("my name is tom", true);
		Core.hear("hello what is your name", true);
		Core.hear("nice to meet you", true);
		practice.findViewById(R.id.mBtnConfirm).performClick();
		SentenceThroughActivity run = AppRun.next(practice);
		long end = System.currentTimeMillis() + 90000;
		long[] recordingSince = {0};
		while (shadowOf(run).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
			View stop = run.findViewById(R.id.rlRecord);
			if (!stop.isShown()) {
				recordingSince[0] = 0;
			} else if (recordingSince[0] == 0) {
				recordingSince[0] = System.currentTimeMillis();
			} else if (System.currentTimeMillis() - recordingSince[0] > 2000) {
				// the user has read the sentence and taps to stop
				stop.performClick();
				recordingSince[0] = Long.MAX_VALUE;
			}
			AppRun.idleFor(100);
			SystemClock.sleep(50);
		}
		Intent toResult = shadowOf(run).getNextStartedActivity();
		SentenceThroughPassActivity result = AppRun.next(run, toResult);
		int score = Integer.parseInt(((TextView) result.findViewById(R.id.mTvSource)).getText().toString());
		assertTrue(score >= 90);
		assertEquals("高分过关!", ((TextView) result.findViewById(R.id.mTvSourceHide)).getText().toString());

		// "again" runs the mission once more
		assertTrue(result.findViewById(R.id.mBtnAgain).isShown());
		result.findViewById(R.id.mBtnAgain).performClick();
		Intent again = shadowOf(result).getNextStartedActivity();
		assertEquals(SentenceThroughActivity.class.getName(), again.getComponent().getClassName());
		assertEquals("10011", again.getStringExtra(SentenceThroughActivity.k_MissionId));
		assertTrue(result.isFinishing());
		// the same result page (as the run opens it) taken to the next mission: its package fetched, its practice
		AppRun.idleFor(1000);
		SentenceThroughPassActivity sameResult = AppRun.next(run, toResult);
		assertTrue(sameResult.findViewById(R.id.mRlNext).isShown());
		sameResult.findViewById(R.id.mRlNext).performClick();
		AppRun.await(() -> {
			AppRun.idleFor(500);
			return shadowOf(sameResult).peekNextStartedActivity() != null;
		});
		SentenceExeActivity next = AppRun.next(sameResult);
		assertEquals("10012", next.getIntent().getStringExtra(SentenceExeActivity.k_MissionId));
		AppRun.await(() -> ((ListView) next.findViewById(R.id.mLvExe)).getAdapter() != null);
		assertEquals(2, ((ListView) next.findViewById(R.id.mLvExe)).getAdapter().getCount());
	}
}
