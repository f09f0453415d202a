package com.telnevia.talk.activity.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gardenor.afast.view.pulltorefresh.PullToRefreshListView;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import app.post.adapter.TopicReplyTest;
import stubs.server.OlderApi;
import testing.AppRun;
import testing.ServerTest;

/** The older special lesson: a held-down take submitted for a teacher's review; the high-scoring takes played and praised. */
@RunWith(RobolectricTestRunner.class)
public class OlderSpecialTest extends ServerTest {

	@After
	public void silence() {
		ShadowAudioRecord.clearSource();
	}

	/** Opens the lesson as the messages and my records open it: its id in the "bundle" extra. */
	private static SpecialActivity open(String specialId) {
		Bundle bundle = new Bundle();
		bundle.putString("specialid", specialId);
		SpecialActivity page = Robolectric.buildActivity(SpecialActivity.class, new Intent().putExtra("bundle", bundle)).setup().get();
		// the first visit's intro dialog, closed by its own button
		ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.mBtnDismiss) != null)
				.findFirst().ifPresent(intro -> intro.findViewById(R.id.mBtnDismiss).performClick());
		return page;
	}

	/** Opens the lesson's high-scoring takes as "更多录音" does; the takes' list. */
	private static ListView records(SpecialActivity page) {
		TextView score = (TextView) page.findViewById(R.id.mTvResScore);
		AppRun.await(() -> score.getText().length() > 0);
		AppRun.idleFor(600);
		page.findViewById(R.id.mTvMoreRecord).performClick();
		SpecialRecordActivity records = AppRun.next(page);
		ListView voices = ((PullToRefreshListView) records.findViewById(R.id.mListView)).getRefreshableView();
		AppRun.await(() -> voices.getAdapter().getCount() > voices.getHeaderViewsCount() + 1);
		return voices;
	}

	@Test
	public void aPassedLessonsSpecialMissionUnlockedForCoinsOpensTheLessonWithItsIntro() {
		// 13500135021 has passed lesson 1004's one mission and has 60 coins; its special mission (2601) costs 50
		AppRun.login("13500135021", AppRun.PASSWORD);
		HomeActivity home = OlderLessonTest.homeWithLesson("1004");
		ListView lessons = (ListView) home.findViewById(R.id.mLvLesson);
		AppRun.await(() -> lessons.getAdapter().getCount() == 2);
		lessons.performItemClick(lessons.getAdapter().getView(1, null, lessons), 1, 1);
		MissionActivity missions = AppRun.next(home);
		AppRun.await(() -> missions.findViewById(R.id.item_special_mission) != null
				&& ((TextView) missions.findViewById(R.id.mTvSpecialState)).getText().length() > 0);
		View special = missions.findViewById(R.id.item_special_mission);
		assertEquals("50金币解锁", ((TextView) special.findViewById(R.id.mTvSpecialState)).getText().toString());
		special.performClick();
		AppRun.idleFor(1000);
		ShadowDialog.getLatestDialog().findViewById(R.id.mBtnExchange).performClick();
		TextView state = (TextView) special.findViewById(R.id.mTvSpecialState);
		AppRun.await(() -> state.getText().length() == 0);
		assertEquals("", state.getText().toString());
		assertEquals(10, OlderApi.coins(server, "13500135021"));
		AppRun.idleFor(1500);

		special.performClick();
		AppRun.await(() -> {
			AppRun.idleFor(300);
			return shadowOf(missions).peekNextStartedActivity() != null;
		});
		SpecialActivity page = AppRun.next(missions);
		// the first visit's intro dialog blocks the page until its button closes it
		Dialog intro = ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.mBtnDismiss) != null)
				.findFirst().get();
		intro.findViewById(R.id.mBtnDismiss).performClick();
		assertFalse(intro.isShowing());
		assertEquals("Tell me about your hometown.", ((TextView) page.findViewById(R.id.mTvSpecialEN)).getText().toString());
		TextView keywords = (TextView) page.findViewById(R.id.mTvSpecialKeyWor);
		AppRun.await(() -> keywords.getText().length() > 0);
		assertTrue(keywords.getText().toString(), keywords.getText().toString().contains("hometown"));
	}

	@Test
	public void theHighScoringTakesPlayAndKeepAPraise() {
		AppRun.login();
		SpecialActivity page = open("s1");
		ListView voices = records(page);
		View best = voices.getAdapter().getView(voices.getHeaderViewsCount(), null, voices);
		assertEquals("小明", ((TextView) best.findViewById(R.id.mTvUser)).getText().toString());
		best.findViewById(R.id.mRlPraise).performClick();
		TextView likes = (TextView) best.findViewById(R.id.mTvPraiseNum);
		assertEquals("1", likes.getText().toString());
		String take = "http://localhost:8360/files/older/s1-user.mp3";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(take), new ShadowMediaPlayer.MediaInfo(3000, 0));
		best.findViewById(R.id.mIvPlay).performClick();
		View playing = voices.getAdapter().getView(voices.getHeaderViewsCount(), null, voices);
		assertEquals(R.drawable.icon_ranking_stop, shadowOf(((ImageView) playing.findViewById(R.id.mIvPlay)).getDrawable()).getCreatedFromResId());

		ListView again = records(page);
		View kept = again.getAdapter().getView(again.getHeaderViewsCount(), null, again);
		assertEquals("1", ((TextView) kept.findViewById(R.id.mTvPraiseNum)).getText().toString());
		assertEquals(R.drawable.icon_praise_press, shadowOf(((ImageView) kept.findViewById(R.id.mIvPraise)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void aHeldDownTakeIsSubmittedAndShownWhenTheLessonOpensAgain() {
		AppRun.login("13500135021", AppRun.PASSWORD);
		SpecialActivity page = open("s1");
		TextView keywords = (TextView) page.findViewById(R.id.mTvSpecialKeyWor);
		AppRun.await(() -> keywords.getText().length() > 0);
		ShadowAudioRecord.setSource(TopicReplyTest.noise());
		TopicReplyTest.hold(page.findViewById(R.id.mBtnRecord), 2500);
		AppRun.await(() -> page.findViewById(R.id.mBtnSubmit).isShown());
		AppRun.idleFor(600);
		page.findViewById(R.id.mBtnSubmit).performClick();
		AppRun.await(() -> "提交成功,请等待外教点评".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, page.findViewById(R.id.mRlSubmit).getVisibility());

		SpecialActivity again = open("s1");
		TextView take = (TextView) again.findViewById(R.id.mTvRecordStuHide);
		AppRun.await(() -> take.getText().length() > 0);
		assertEquals("    2 \"", take.getText().toString());
	}
}
