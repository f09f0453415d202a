package com.telnevia.talk.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telnevia.talk.R;

import com.telnevia.talk.activity.lesson.SelecteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.db.special.MsgTable;
import testing.AppRun;
import testing.ServerTest;

/** The older home screen as the older screens open it when they finish with no home below them. */
@RunWith(RobolectricTestRunner.class)
public class OlderHomeTest extends ServerTest {

	@Test
	public void homeOpenedByAFinishingScreenShowsTheAccount() {
		AppRun.login();
		SelecteActivity picker = Robolectric.buildActivity(SelecteActivity.class, new Intent()).setup().get();
		picker.findViewById(R.id.left).performClick();
		HomeActivity home = AppRun.next(picker);
		ListView lessons = (ListView) home.findViewById(R.id.mLvLesson);
		AppRun.await(() -> lessons.getAdapter().getCount() == 2 && MsgTable.countUnread() > 0);
		View row = lessons.getAdapter().getView(1, null, lessons);
		assertEquals("机场问路", ((TextView) row.findViewById(R.id.mTvLessonName)).getText().toString());
		assertEquals(R.drawable.icon_information2, shadowOf(((ImageView) home.findViewById(R.id.mIvRight)).getDrawable()).getCreatedFromResId());
	}
}
