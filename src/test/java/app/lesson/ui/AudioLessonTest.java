package app.lesson.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.SentenceAct;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;
import testing.AppRun;
import testing.ShownViews;

/** The audio lesson (AudioLessonFragment 9200) from a new class's card: slides turning with the audio, the teacher followed, on to practice. */
@RunWith(RobolectricTestRunner.class)
public class AudioLessonTest {

	private static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.create().start(StubServer.PORT);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Test
	public void theCardsClassOpensItTheSlidesTurnWithTheAudioTheTeacherIsFollowedAndPracticeFollows() {
		SentenceAct act = LessonRun.newClass();
		View root = act.getWindow().getDecorView();
		ShownViews.tap(root, "课堂");
		AppRun.idleFor(500);
		assertTrue(act.getTopFragment() instanceof AudioLessonFragment);
		assertEquals("Lily", ((TextView) act.findViewById(R.id.mTvTeaName)).getText().toString());
		ViewPager slides = (ViewPager) act.findViewById(R.id.vp_pdf);
		LessonRun.until(() -> slides.getAdapter() != null);
		assertEquals(2, slides.getAdapter().getCount());
		assertEquals(0, slides.getCurrentItem());

		// The audio plays by itself; at 2 s the lyric file turns to slide 2.
		AppRun.idleFor(2600);
		assertTrue(((SeekBar) act.findViewById(R.id.seek_bar)).getProgress() >= 2000);
		assertEquals(1, slides.getCurrentItem());

		// Following the teacher: the server keeps it, and the page asks it again when it opens next.
		TextView follow = (TextView) act.findViewById(R.id.mTvFollow);
		LessonRun.until(() -> follow.isShown());
		assertEquals("关注", follow.getText().toString());
		act.findViewById(R.id.mLlFollow).performClick();
		LessonRun.until(() -> "已关注".equals(follow.getText().toString()));
		act.findViewById(R.id.left).performClick();
		AppRun.idleFor(500);
		ShownViews.tap(root, "课堂");
		AppRun.idleFor(500);
		LessonRun.until(() -> ShownViews.id(root, R.id.mTvFollow) != null);
		TextView followAgain = ShownViews.id(root, R.id.mTvFollow);
		LessonRun.until(() -> "已关注".equals(followAgain.getText().toString()));
		assertEquals("已关注", followAgain.getText().toString());

		ShownViews.id(root, R.id.tv_go_practice).performClick();
		AppRun.idleFor(100);
		assertTrue(act.getTopFragment() instanceof LessonSpeakFragment);
		assertEquals(3, ((ListView) ShownViews.id(root, R.id.mLvExe)).getCount());
	}
}
