package com.telnevia.talk.activity.lesson;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telnevia.talk.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.post.adapter.TopicReplyTest;
import testing.AppRun;
import testing.ServerTest;

/** The older special lesson a learner hasn't answered yet: a held-down take, submitted for a teacher's review. */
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
		return Robolectric.buildActivity(SpecialActivity.class, new Intent().putExtra("bundle", bundle)).setup().get();
	}

	@Test
	public void aHeldDownTakeIsSubmittedAndShownWhenTheLessonOpensAgain() {
		AppRun.login("13500135021", AppRun.PASSWORD);
		SpecialActivity page = open("s1");
		TextView keywords = (TextView) page.findViewById(R.id.mTvSpecialKeyWor);
		AppRun.await(() -> keywords.getText().length() > 0);
		Dialog intro = ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.mBtnDismiss) != null).findFirst().get();
		intro.findViewById(R.id.mBtnDismiss).performClick();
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
