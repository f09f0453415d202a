package com.telnevia.talk.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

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
	public void homeOpenedByAFinishingScreenShowsTheUnreadMessages() {
		AppRun.login();
		SelecteActivity picker = Robolectric.buildActivity(SelecteActivity.class, new Intent()).setup().get();
		picker.findViewById(R.id.left).performClick();
		HomeActivity home = AppRun.next(picker);
		AppRun.await(() -> MsgTable.countUnread() > 0);
		assertEquals(R.drawable.icon_information2, shadowOf(((ImageView) home.findViewById(R.id.mIvRight)).getDrawable()).getCreatedFromResId());
	}
}
