package app.lesson.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.SentenceAct;
import com.telnevia.talk.core.AppCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import app.talk.main.lesson.FinishTodayGoalFragment;
import app.ui.home.LevelUpgradeFragment;
import jni.i51talk.asr.Core;
import testing.AppRun;
import testing.ServerTest;
import testing.ShownViews;

/**
 * A new class's mission test (RedOffFragment 9000 from the card's 冲关): words dragged onto their
 * meanings, chunks read aloud in order; passed after a day's study, it shows today's goal, then the
 * level reached. (Its own server: the level up comes with the first test passed.)
 */
@RunWith(RobolectricTestRunner.class)
public class NewClassTestTest extends ServerTest {

	/** A finger puts the word down on the meaning, as a user drags it. */
	private static void drag(View layout, View word, View meaning) {
		int[] from = new int[2];
		int[] to = new int[2];
		word.getLocationOnScreen(from);
		meaning.getLocationOnScreen(to);
		float x0 = from[0] + word.getWidth() / 2f, y0 = from[1] + word.getHeight() / 2f;
		float x1 = to[0] + meaning.getWidth() / 2f, y1 = to[1] + meaning.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x1, y1, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x1, y1, 0));
		AppRun.idleFor(100);
	}

	@Test
	public void wordsMatchedAndChunksReadInOrderPassTodaysGoalThenTheLevelUpShow() {
		SentenceAct act = LessonRun.newClass();
		View root = act.getWindow().getDecorView();
		Core.forget();
		LessonRun.voice();

		// Today's study: the user listens to the whole audio lesson (the host plays its 15 minutes),
		// the daily goal of the account (15 minutes) is met.
		File audio = new File(AppCore.getLessonDir("1006", "10061"), "eclass/eclass.mp3");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(900000, 0));
		ShownViews.tap(root, "课堂");
		AppRun.idleFor(901000);
		ShownViews.id(root, R.id.left).performClick();
		AppRun.idleFor(500);

		// The test: first the words, dragged onto their meanings (a guide shows first; a tap puts it away).
		ShownViews.tap(root, "冲关");
		AppRun.idleFor(500);
		act.findViewById(R.id.mIvGuide).performClick();
		AppRun.idleFor(100);
		View layout = act.findViewById(R.id.mCdQue);
		drag(layout, ShownViews.text(act.findViewById(R.id.mLlEn), "name"), ShownViews.text(act.findViewById(R.id.mLlCn), "名字"));
		drag(layout, ShownViews.text(act.findViewById(R.id.mLlEn), "meet"), ShownViews.text(act.findViewById(R.id.mLlCn), "见面"));
		assertTrue(act.findViewById(R.id.mTvNext).isShown());
		assertFalse(act.findViewById(R.id.mIvHeart1).isSelected());
		act.findViewById(R.id.mTvNext).performClick();
		AppRun.idleFor(100);

		// Then the chunks, shown out of order, read aloud in order.
		act.findViewById(R.id.mIvGuide).performClick();
		assertEquals(3, ((ViewGroup) act.findViewById(R.id.mFlowAnswer)).getChildCount());
		assertEquals("正确", RedOffTest.readAloud(act, "nice to meet you"));
		LessonRun.until(() -> act.findViewById(R.id.mTvLv) != null && act.findViewById(R.id.mTvLv).isShown());
		assertEquals("Lv4", ((TextView) act.findViewById(R.id.mTvLv)).getText().toString());

		// Continue: today's goal met shows first, then (back from it) the level reached.
		act.findViewById(R.id.mTvContinue).performClick();
		AppRun.idleFor(500);
		assertTrue(act.getTopFragment() instanceof FinishTodayGoalFragment);
		assertEquals("15", ((TextView) ShownViews.id(root, R.id.mTvTagTime)).getText().toString());
		assertEquals("已连续1天完成目标！", ((TextView) ShownViews.id(root, R.id.tv_count)).getText().toString());
		ShownViews.id(root, R.id.tv_left).performClick();
		AppRun.idleFor(500);
		assertTrue(act.getTopFragment() instanceof LevelUpgradeFragment);
		assertEquals("恭喜你升级到4级！", ((TextView) ShownViews.id(root, R.id.mTvName)).getText().toString());
		ShownViews.tap(root, "知道了");
		AppRun.idleFor(500);
		assertTrue(act.getTopFragment() instanceof LessonMissionFragment);
	}
}
