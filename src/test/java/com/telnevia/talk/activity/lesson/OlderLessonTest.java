package com.telnevia.talk.activity.lesson;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.AppRun;
import testing.ServerTest;

/** The older lesson chain: the older home's lessons, a lesson's missions, practising a mission's sentences. */
@RunWith(RobolectricTestRunner.class)
public class OlderLessonTest extends ServerTest {

	/** The older home as the older screens open it, after the user added lesson 1001 (older picker, "添加课程"). */
	static HomeActivity homeWithLesson() {
		AppRun.login();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Intent open = new Intent(RuntimeEnvironment.getApplication(), MissionActivity.class).putExtra(MissionActivity.K_LessionId, "1001");
		MissionActivity mission = Robolectric.buildActivity(MissionActivity.class, open).setup().get();
		AppRun.await(() -> mission.findViewById(R.id.mBtnAddLesson).isShown());
		mission.findViewById(R.id.mBtnAddLesson).performClick();
		AppRun.idleFor(1000);
		mission.finish();
		return Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
	}

	@Test
	public void homesLessonOpensItsMissionsAndAMissionOpensItsPractice() {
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
		SentenceExeActivity practice = AppRun.next(missions);
		assertEquals(3, ((ListView) practice.findViewById(R.id.mLvExe)).getAdapter().getCount());
	}
}
