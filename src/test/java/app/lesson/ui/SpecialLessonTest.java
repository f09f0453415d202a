package app.lesson.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Bundle;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.SentenceAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StubServer;
import testing.AppRun;

/** A special lesson (SpecialLessonFragment 2600): recording an answer, uploading it, its review. */
@RunWith(RobolectricTestRunner.class)
public class SpecialLessonTest {

	private StubServer server;

	@Before
	public void login() throws Exception {
		server = StubServer.create().start(StubServer.PORT);
		AppRun.login();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		LessonRun.voice();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Opens the lesson as my records and a topic open it: "specialId". */
	static SentenceAct open(String specialId) {
		Bundle args = new Bundle();
		args.putString("specialId", specialId);
		SentenceAct act = AppRun.open(2600, args);
		AppRun.await(() -> act.findViewById(R.id.mLlAnswer).isShown());
		return act;
	}

	/** A user's tap, half a second after the last (the page drops faster taps). */
	static void tap(android.view.View v) {
		AppRun.idleFor(600);
		v.performClick();
	}

	static String text(SentenceAct act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	/** Taps record, speaks for seconds (real time), taps again to stop; waits for the take's result. */
	static void record(SentenceAct act, int seconds) {
		act.findViewById(R.id.mRlSendBg).performClick();
		long end = System.currentTimeMillis() + seconds * 1000L;
		LessonRun.run(() -> System.currentTimeMillis() > end, () -> { });
		AppRun.idleFor(600);
		act.findViewById(R.id.mRlSendBg).performClick();
		LessonRun.run(() -> !act.findViewById(R.id.mIvLeft).isShown(), () -> { });
		AppRun.idleFor(600);
	}

	@Test
	public void anAnswerOf30sIsUploadedAndWaitsForTheTeachersReviewBoughtWithCoins() {
		SentenceAct act = open("2601");
		assertEquals("Tell me about your hometown.", text(act, R.id.mTvTitleEn));
		assertTrue(act.findViewById(R.id.mRlHot).isShown());

		record(act, 35);
		assertEquals("发送", text(act, R.id.mTvSend));
		tap(act.findViewById(R.id.mRlSendBg));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.mBtnReRec));
		AppRun.await(() -> act.findViewById(R.id.mRlMyRec).isShown());
		assertTrue(!act.findViewById(R.id.mRlRec).isShown());
		assertTrue(text(act, R.id.mTvTimes).matches("3\\d''"));

		// The review for coins (6900): the demo review, then 50 of the 120 coins.
		tap(act.findViewById(R.id.mTvSubmit));
		AppRun.await(() -> text(act, R.id.mTvAswerPoint).equals("90"));
		act.findViewById(R.id.mTvExchange).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.mBtnExchange).performClick();
		AppRun.await(() -> text(act, R.id.mTvExchange).equals("已兑换"));
		act.findViewById(R.id.left).performClick();
		AppRun.idleFor(300);
		assertEquals("正在等待外教回复...", text(act, R.id.mTvSubmit));

		// Opened again, the server has the answer waiting for review.
		SentenceAct again = open("2601");
		assertEquals("正在等待外教回复...", text(again, R.id.mTvSubmit));
		assertEquals("我的回答(已发布)", text(again, R.id.mTvAnswerStatus));
		assertTrue(text(again, R.id.mTvTimes).matches("3\\d''"));
	}
}
