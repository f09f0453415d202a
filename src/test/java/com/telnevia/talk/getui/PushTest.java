package com.telnevia.talk.getui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.gardenor.afast.view.pulltorefresh.PullToRefreshListView;
import com.telnevia.talk.R;
import com.telnevia.talk.activity.HomeActivity;

import com.telnevia.talk.activity.SplashActivity;
import com.telnevia.talk.activity.account.AccountMainActivity;
import com.telnevia.talk.activity.account.FeedBackActivity;
import com.telnevia.talk.activity.account.FeedBackRepActivity;
import com.telnevia.talk.activity.account.FeedBackSourceActivity;
import com.telnevia.talk.activity.lesson.SelecteActivity;
import com.telnevia.talk.activity.lesson.SelecteInterestActivity;
import com.telnevia.talk.activity.lesson.SpecialActivity;
import com.telnevia.talk.activity.lesson.SpecialMarkTeacher;
import com.telnevia.talk.activity.lesson.SpecialRecordActivity;
import com.telnevia.talk.activity.lesson.SpecialTeacherActivity;
import com.telnevia.talk.core.DataService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import app.db.special.MsgTable;
import stubs.server.OlderApi;
import testing.AppRun;
import testing.ServerTest;

/** The push service's broadcasts: the client id goes to the server, each payload type shows its notification. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends ServerTest {

	/** Sends the broadcast the push service sends (action 10002 client id, 10001 payload), then runs the service it starts. */
	static void push(Intent extras) {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent("com.igexin.sdk.action.com.telnevia.talk").setPackage(app.getPackageName()).putExtras(extras));
		AppRun.await(() -> shadowOf(app).peekNextStartedService() != null);
		Intent service = shadowOf(app).getNextStartedService();
		Robolectric.buildService(DataService.class, service).create().startCommand(0, 1);
	}

	/** Pushes a payload and answers the intent its notification opens. */
	static Intent notify(String payload) {
		push(new Intent().putExtra("action", 10001).putExtra("taskid", "t1").putExtra("messageid", "m1")
				.putExtra("payload", payload.getBytes(StandardCharsets.UTF_8)));
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("push", n.getChannelId());
		return shadowOf(n.contentIntent).getSavedIntent();
	}

	@Test
	public void clientIdReachesTheServerAndEachPayloadOpensItsScreen() {
		AppRun.login();
		push(new Intent().putExtra("action", 10002).putExtra("clientid", "cid-42"));
		AppRun.await(() -> "cid-42".equals(OlderApi.clientId(server, AppRun.PHONE)));
		assertEquals("cid-42", OlderApi.clientId(server, AppRun.PHONE));

		assertEquals(SplashActivity.class.getName(), notify("{\"t\":1,\"txt\":\"今天也来练一句\"}").getComponent().getClassName());
		assertEquals(SelecteActivity.class.getName(), notify("{\"t\":2,\"txt\":\"新课上线\"}").getComponent().getClassName());
		Intent special = notify("{\"t\":3,\"lessonId\":\"101\",\"specialId\":\"s1\",\"title\":\"老师点评了你的录音\"}");
		assertEquals(SpecialActivity.class.getName(), special.getComponent().getClassName());
		assertEquals("s1", special.getBundleExtra("bundle").getString("specialid"));
		Intent feedback = notify("{\"t\":4,\"feedBackId\":\"f1\",\"title\":\"你的反馈有回复了\"}");
		assertEquals(FeedBackRepActivity.class.getName(), feedback.getComponent().getClassName());
		assertEquals("f1", feedback.getStringExtra("fid"));
	}

	@Test
	public void newLessonNotificationOpensThePickerWhichListsTheLessonsAndReturnsHome() {
		AppRun.login();
		SelecteActivity picker = Robolectric.buildActivity(SelecteActivity.class, notify("{\"t\":2,\"txt\":\"新课上线\"}")).setup().get();
		ListView list = (ListView) picker.findViewById(R.id.mLvLesson);
		AppRun.await(() -> list.getAdapter().getCount() > 2);
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("初次见面", ((TextView) row.findViewById(R.id.tv_add_title)).getText().toString());
		list.performItemClick(row, 2, 2);
		assertEquals("1001", shadowOf(picker).getNextStartedActivity().getStringExtra("lessionId"));
		AppRun.idleFor(600);
		picker.findViewById(R.id.rl_travel).performClick();
		SelecteInterestActivity travel = AppRun.next(picker);
		ListView travelList = ((PullToRefreshListView) travel.findViewById(R.id.mListLesson)).getRefreshableView();
		AppRun.await(() -> travelList.getAdapter().getCount() > 0);
		assertEquals(2, travelList.getAdapter().getCount() - travelList.getHeaderViewsCount() - travelList.getFooterViewsCount());
		AppRun.idleFor(600);
		picker.findViewById(R.id.left).performClick();
		assertEquals(HomeActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void reviewNotificationOpensTheSpecialLessonWithTheTeachersReviewAndReturnsHome() {
		AppRun.login();
		SpecialActivity page = Robolectric.buildActivity(SpecialActivity.class,
				notify("{\"t\":3,\"lessonId\":\"101\",\"specialId\":\"s1\",\"title\":\"老师点评了你的录音\"}")).setup().get();
		TextView score = (TextView) page.findViewById(R.id.mTvResScore);
		AppRun.await(() -> "85".equals(score.getText().toString()));
		Dialog intro = ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).findFirst().get();
		intro.findViewById(R.id.mBtnDismiss).performClick();
		assertFalse(intro.isShowing());
		assertEquals("gate 的元音再长一点", ((TextView) page.findViewById(R.id.mTvWord)).getText().toString());
		AppRun.idleFor(600);
		page.findViewById(R.id.mBtnMark).performClick();
		Intent mark = shadowOf(page).getNextStartedActivity();
		assertEquals(SpecialMarkTeacher.class.getName(), mark.getComponent().getClassName());
		assertEquals("t1", mark.getStringExtra("teacherID"));
		SpecialMarkTeacher rating = Robolectric.buildActivity(SpecialMarkTeacher.class, mark).setup().get();
		((RatingBar) rating.findViewById(R.id.mRbMark)).setRating(4);
		((EditText) rating.findViewById(R.id.mEdtMark)).setText("讲得很清楚");
		rating.findViewById(R.id.btn_submit).performClick();
		AppRun.await(rating::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(rating).getResultCode());
		assertEquals("感谢您的评价", ShadowToast.getTextOfLatestToast());
		shadowOf(page).receiveResult(mark, Activity.RESULT_OK, null);
		assertEquals(View.GONE, page.findViewById(R.id.mBtnMark).getVisibility());
		AppRun.idleFor(600);
		page.findViewById(R.id.mTvMoreRecord).performClick();
		SpecialRecordActivity records = AppRun.next(page);
		ListView voices = ((PullToRefreshListView) records.findViewById(R.id.mListView)).getRefreshableView();
		AppRun.await(() -> voices.getAdapter().getCount() > voices.getHeaderViewsCount() + 1);
		assertEquals("Teacher Amy", ((TextView) records.findViewById(R.id.mTvUser)).getText().toString());
		View best = voices.getAdapter().getView(voices.getHeaderViewsCount(), null, voices);
		assertEquals("小明", ((TextView) best.findViewById(R.id.mTvUser)).getText().toString());
		AppRun.idleFor(600);
		page.findViewById(R.id.mIvTeaPhoto).performClick();
		SpecialTeacherActivity teacher = AppRun.next(page);
		TextView name = (TextView) teacher.findViewById(R.id.mTvTeaName);
		AppRun.await(() -> name.getText().length() > 0);
		assertEquals("Amy Lee", name.getText().toString());
		AppRun.idleFor(600);
		page.findViewById(R.id.left).performClick();
		assertEquals(HomeActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void feedbackReplyNotificationOpensTheReplyAfterTheOlderFeedbackPageSentIt() {
		AppRun.login();
		AccountMainActivity account = Robolectric.buildActivity(AccountMainActivity.class, new Intent()).setup().get();
		account.findViewById(R.id.rl_feedBack).performClick();
		FeedBackActivity feedback = AppRun.next(account);
		feedback.findViewById(R.id.rl_backfeed).performClick();
		Intent pick = shadowOf(feedback).getNextStartedActivity();
		FeedBackSourceActivity scores = Robolectric.buildActivity(FeedBackSourceActivity.class, pick).setup().get();
		ListView choices = (ListView) scores.findViewById(R.id.mList);
		choices.performItemClick(choices.getAdapter().getView(2, null, choices), 2, 2);
		shadowOf(feedback).receiveResult(pick, shadowOf(scores).getResultCode(), shadowOf(scores).getResultIntent());
		((EditText) feedback.findViewById(R.id.edt_feedback)).setText("希望多一些商务课程");
		AppRun.idleFor(600);
		feedback.findViewById(R.id.btn_feedback).performClick();
		AppRun.await(feedback::isFinishing);

		String fid = OlderApi.lastFeedbackId(server, AppRun.PHONE);
		FeedBackRepActivity reply = Robolectric.buildActivity(FeedBackRepActivity.class,
				notify("{\"t\":4,\"feedBackId\":\"" + fid + "\",\"title\":\"你的反馈有回复了\"}")).setup().get();
		TextView team = (TextView) reply.findViewById(R.id.mTvTeamContent);
		AppRun.await(() -> team.getText().length() > 0 && MsgTable.listAll().size() == 2);
		assertEquals("希望多一些商务课程", ((TextView) reply.findViewById(R.id.mTvUserContent)).getText().toString());
		assertEquals("感谢你的建议，我们会尽快改进。", team.getText().toString());
		reply.findViewById(R.id.left).performClick();
		assertEquals(HomeActivity.class.getName(), shadowOf(reply).getNextStartedActivity().getComponent().getClassName());
	}
}
