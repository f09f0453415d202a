package app.lesson.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.SentenceAct;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.home.LevelUpgradeFragment;
import jni.i51talk.asr.Core;

import stubs.server.StubServer;
import testing.AppRun;
import testing.ShownViews;

/** The mission test (RedOffFragment 9000): blanks filled, a sentence read aloud, two lives, the result and level. */
@RunWith(RobolectricTestRunner.class)
public class RedOffTest {

	private static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.create().start(StubServer.PORT);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Lesson 1001's detail page, mission 10011 downloaded. */
	private SentenceAct act;

	@Before
	public void downloaded() {
		act = LessonRun.downloaded();
		Core.forget();
		LessonRun.voice();
	}

	/** Taps the option chip showing text, then "continue". Answers what the result said. */
	static String answer(SentenceAct act, String text) {
		ViewGroup options = (ViewGroup) act.findViewById(R.id.mFlowAnswer);
		for (int i = 0; i < options.getChildCount(); i++) {
			TextView chip = (TextView) options.getChildAt(i);
			if (chip.getText().toString().equals(text)) {
				chip.performClick();
			}
		}
		AppRun.idleFor(500);
		String result = ((TextView) act.findViewById(R.id.mTvAnswerResult)).getText().toString();
		act.findViewById(R.id.mTvNext).performClick();
		AppRun.idleFor(100);
		return result;
	}

	/**
	 * Reads aloud: the user taps to record, says it (the engine hears words), taps to end; then
	 * "continue". Answers what the result said.
	 */
	static String readAloud(SentenceAct act, String words) {
		Core.hear(words, true);
		View record = act.findViewById(R.id.rlRecord);
		record.performClick();
		long start = System.currentTimeMillis();
		LessonRun.run(() -> System.currentTimeMillis() - start > 2500, () -> { });
		record.performClick();
		LessonRun.run(() -> act.findViewById(R.id.mTvNext).isShown(), () -> { });
		String result = ((TextView) act.findViewById(R.id.mTvAnswerResult)).getText().toString();
		act.findViewById(R.id.mTvNext).performClick();
		return result;
	}

	/** The test as a lesson of this kind opens it: the card's 练习, then the practice page's 直接冲关. */
	static SentenceAct openTest(SentenceAct act) {
		LessonRun.tap(LessonRun.tap(act, "练习"), "直接冲关");
		// The first question of its kind shows a guide; a tap puts it away.
		act.findViewById(R.id.mIvGuide).performClick();
		assertEquals("我叫汤姆。", ((TextView) act.findViewById(R.id.mTvQue2SenCn)).getText().toString());
		return act;
	}

	@Test
	public void passingTheTestReportsItAndShowsTheLevelReached() {
		openTest(act);
		assertEquals("正确", answer(act, "Tom"));
		assertEquals("错误", answer(act, "see"));

		// Read aloud.
		act.findViewById(R.id.mIvGuide).performClick();
		assertEquals("正确", readAloud(act, "nice to meet you"));

		// One life left: passed. The server adds the test's experience: level 3 (200) + 30 reaches Lv4.
		LessonRun.until(() -> act.findViewById(R.id.mTvLv) != null && act.findViewById(R.id.mTvLv).isShown());
		assertEquals("Lv4", ((TextView) act.findViewById(R.id.mTvLv)).getText().toString());
		assertEquals("经验值: 230/400", ((TextView) act.findViewById(R.id.mTvExp)).getText().toString());
		AppRun.idleFor(3000);
		assertEquals("30", ((TextView) act.findViewById(R.id.mAtvExp)).getText().toString());

		// Continue, today's goal not met: back on the lesson, the level reached shows.
		act.findViewById(R.id.mTvContinue).performClick();
		AppRun.idleFor(500);
		assertTrue(PassTest.top(act) instanceof LevelUpgradeFragment);

		// 分享: the card, laid over the page, is drawn for the share; the user's name and the date lie inside the picture.
		ViewGroup page = (ViewGroup) PassTest.top(act).getView();
		ShownViews.tap(page, "分享");
		View card = page.getChildAt(page.getChildCount() - 1);
		AppRun.await(() -> card.getVisibility() == View.INVISIBLE);
		for (int id : new int[] {R.id.tv_nickname, R.id.tv_time}) {
			View words = card.findViewById(id);
			assertTrue(words.getHeight() > 0 && words.getBottom() <= card.getHeight());
		}
	}

	@Test
	public void twoWrongAnswersEndTheTestWithTheFailedDialog() {
		openTest(act);
		assertEquals("错误", answer(act, "Sam"));
		assertEquals("错误", answer(act, "eat"));

		// No life left: "continue" opens the failed dialog instead of the result.
		assertTrue(act.findViewById(R.id.mTvFailed).isShown());
		act.findViewById(R.id.mTvAgain).performClick();
		assertTrue(act.findViewById(R.id.mTvFailed) == null || !act.findViewById(R.id.mTvFailed).isShown());
		assertFalse(act.findViewById(R.id.mIvHeart1).isSelected());
		assertEquals("我叫汤姆。", ((TextView) act.findViewById(R.id.mTvQue2SenCn)).getText().toString());

		answer(act, "Tim");
		answer(act, "see");
		act.findViewById(R.id.mTvFinish).performClick();
		AppRun.idleFor(100);
		assertTrue(PassTest.top(act) instanceof LessonMissionFragment);
	}
}
