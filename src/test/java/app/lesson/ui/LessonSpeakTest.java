package app.lesson.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.text.Spanned;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.SentenceAct;
import com.telnevia.talk.core.AppCore;
import com.telnevia.talk.view.customtextview.KeyWordTextView;

import java.io.File;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jni.i51talk.asr.Core;
import stubs.server.StubServer;
import testing.AppRun;

/** Practising a mission's sentences (LessonSpeakFragment 2200): play, record a take, see it scored. */
@RunWith(RobolectricTestRunner.class)
public class LessonSpeakTest {

	private static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.create().start(StubServer.PORT);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void downloaded() throws Exception {
		AppRun.login();
		LessonRun.downloaded();
		Core.forget();
	}

	/** The row of sentence i and the buttons of the speech bar under the selected row. */
	static View row(SentenceAct act, int i) {
		ListView list = (ListView) act.findViewById(R.id.mLvExe);
		return list.getChildAt(i - list.getFirstVisiblePosition());
	}

	static View bar(SentenceAct act, int i, int button) {
		ViewGroup op = (ViewGroup) row(act, i).findViewById(R.id.rl_op);
		return ((ViewGroup) ((ViewGroup) op.getChildAt(0)).getChildAt(0)).getChildAt(button);
	}

	/** Plays sentence 0, records the take the original's end starts, stops it; answers the row. */
	static View take(SentenceAct act, String heard) {
		Core.hear(heard, true);
		bar(act, 0, 0).performClick();
		AppRun.idleFor(1100);
		View record = bar(act, 0, 1);
		LessonRun.until(record::isSelected);
		// The user speaks for 2.5 s, then taps to stop.
		long start = System.currentTimeMillis();
		LessonRun.run(() -> System.currentTimeMillis() - start > 2500, () -> { });
		record.performClick();
		LessonRun.until(() -> !record.isSelected());
		return row(act, 0);
	}

	static int[] wordColors(View row) {
		KeyWordTextView en = (KeyWordTextView) row.findViewById(R.id.mTvEn);
		Spanned text = (Spanned) en.getText();
		KeyWordTextView.WordSpan[] spans = text.getSpans(0, text.length(), KeyWordTextView.WordSpan.class);
		int[] colors = new int[spans.length];
		for (int i = 0; i < spans.length; i++) {
			TextPaint p = new TextPaint();
			spans[i].updateDrawState(p);
			colors[i] = p.getColor();
		}
		return colors;
	}

	@Test
	public void aTakeOfTheSentenceIsScoredWordByWordAndEarnsCoins() {
		Application application = RuntimeEnvironment.getApplication();
		shadowOf(application).grantPermissions(Manifest.permission.RECORD_AUDIO);
		LessonRun.voice();
		SentenceAct act = LessonRun.open("10011", 2200);
		assertEquals(3, ((ListView) act.findViewById(R.id.mLvExe)).getCount());
		assertEquals("Hello, what is your name? ", ((TextView) row(act, 0).findViewById(R.id.mTvEn)).getText().toString());

		View row = take(act, "hello what is your name");

		int score = Integer.parseInt(((TextView) row.findViewById(R.id.mTVScore)).getText().toString());
		assertTrue(score >= 90 && score < 100);
		int green = application.getResources().getColor(R.color.green3);
		for (int c : wordColors(row)) {
			assertEquals(green, c);
		}
		assertEquals(5, wordColors(row).length);
		// 90 to 99 earns 4 of the sentence's 5 coins; the row shows the one left, the bar the 4 earned.
		assertEquals("1", ((TextView) row.findViewById(R.id.mTVCoin)).getText().toString());
		AppRun.idleFor(3000);
		assertEquals("4", ((TextView) act.findViewById(R.id.tv_count)).getText().toString());
		// The take's file holds the take.
		assertTrue(new File(AppCore.getRecordDir(LessonRun.LESSON, "10011"), "s10011.aac").length() > 32000);
	}

	@Test
	public void aTakeThatCannotBeRecordedOpensTheRecordPermissionNotice() {
		// The microphone gives silence (no sound source): the take ends as not recorded.
		SentenceAct act = LessonRun.open("10011", 2200);
		View record = bar(act, 0, 1);
		record.performClick();
		LessonRun.until(() -> act.getSupportFragmentManager().findFragmentById(R.id.scr_cnt) instanceof RecordPermFragment);

		assertTrue(act.getSupportFragmentManager().findFragmentById(R.id.scr_cnt) instanceof RecordPermFragment);
		assertTrue(act.findViewById(R.id.mTvPermTip).isShown());
		View back = ((RecordPermFragment) act.getSupportFragmentManager().findFragmentById(R.id.scr_cnt)).rootView.findViewById(R.id.left);
		back.performClick();
		LessonRun.until(() -> act.getSupportFragmentManager().findFragmentById(R.id.scr_cnt) instanceof LessonSpeakFragment);
		assertTrue(act.findViewById(R.id.mLvExe).isShown());
	}

	@Test
	public void aTakeWithTheRightWordsScoresHigherAndOnlyScoresFrom60EarnCoins() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		LessonRun.voice();
		SentenceAct act = LessonRun.open("10011", 2200);

		// One word of five heard: below 60, shown as failed, no coin (all 5 still to earn).
		View row = take(act, "hello");
		assertTrue(row.findViewById(R.id.mIVScore).isShown());
		assertFalse(row.findViewById(R.id.mTVScore).isShown());
		assertEquals("5", ((TextView) row.findViewById(R.id.mTVCoin)).getText().toString());

		AppRun.idleFor(600);
		row = take(act, "hello what is your name");
		assertTrue(Integer.parseInt(((TextView) row.findViewById(R.id.mTVScore)).getText().toString()) >= 90);
		assertFalse(row.findViewById(R.id.mIVScore).isShown());
		assertEquals("1", ((TextView) row.findViewById(R.id.mTVCoin)).getText().toString());
	}
}
