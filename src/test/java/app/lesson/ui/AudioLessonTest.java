package app.lesson.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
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

/** The audio lesson (AudioLessonFragment 9200): slides turning with the lesson's audio, on to practice. */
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
	public void theSlidesTurnWithTheAudioAndPracticeFollows() throws Exception {
		AppRun.login();
		LessonRun.downloaded();
		SentenceAct act = LessonRun.open("10011", 9200);
		assertEquals("Lily", ((TextView) act.findViewById(R.id.mTvTeaName)).getText().toString());
		ViewPager slides = (ViewPager) act.findViewById(R.id.vp_pdf);
		LessonRun.until(() -> slides.getAdapter() != null);
		assertEquals(2, slides.getAdapter().getCount());
		assertEquals(0, slides.getCurrentItem());

		// The audio plays by itself; at 2 s the lyric file turns to slide 2.
		AppRun.idleFor(2600);
		assertTrue(((SeekBar) act.findViewById(R.id.seek_bar)).getProgress() >= 2000);
		assertEquals(1, slides.getCurrentItem());

		act.findViewById(R.id.tv_go_practice).performClick();
		AppRun.idleFor(100);
		assertTrue(act.getSupportFragmentManager().findFragmentById(R.id.scr_cnt) instanceof LessonSpeakFragment);
		assertEquals(3, ((ListView) act.findViewById(R.id.mLvExe)).getCount());
	}
}
