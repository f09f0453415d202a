package app.lesson.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;

import com.gardenor.afast.view.pulltorefresh.PullToRefreshListView;
import com.telnevia.talk.R;
import com.telnevia.talk.activity.HomeAct;
import com.telnevia.talk.activity.SentenceAct;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.Random;

import stubs.server.StubServer;
import testing.AppRun;
import testing.ShownViews;

/** The first-run lesson guide (7400): it comes up once, with the home's lesson card, after a lesson is started. */
@RunWith(RobolectricTestRunner.class)
public class LessonGuideTest {

	private static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.create().start(StubServer.PORT);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@After
	public void quiet() {
		ShadowAudioRecord.clearSource();
	}

	/** The microphone hears noise (the speech engine stand-in recognises none of it: every word scores 0). */
	private static void microphoneHearsNoise() {
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			final Random random = new Random(1);

			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				for (int i = 0; i < size; i++) {
					data[offset + i] = (short) random.nextInt(8000);
				}
				try {
					Thread.sleep(size / 16);
				} catch (InterruptedException e) {
					return 0;
				}
				return size;
			}
		});
	}

	/** Records a take of the shown sentence: tap to start, speak a moment, tap to stop; waits for its score. */
	private static void record(View root) throws InterruptedException {
		ShownViews.id(root, R.id.rl_record).performClick();
		Thread.sleep(400);
		AppRun.idleFor(600);
		ShownViews.id(root, R.id.rl_record).performClick();
		AppRun.await(() -> ShownViews.id(root, R.id.mIVScore) != null);
	}

	@Test
	public void startedLessonOnTheHomeCardBringsTheGuideOnceItsThreeSentencesAreRecordedAndScored() throws Exception {
		SentenceAct detail = LessonMissionTest.openLesson("1001");
		View card = LessonMissionTest.card(detail.getWindow().getDecorView(), "问名字");
		ShownViews.id(card, R.id.mRlStart).performClick();
		LessonMissionTest.awaitPolled(() -> ShownViews.text(card, "闯关") != null);
		microphoneHearsNoise();

		// Back on the home, the lesson card shows the started lesson, and the guide comes up over it.
		HomeAct home = AppRun.login();
		View root = home.getWindow().getDecorView();
		AppRun.idleFor(500);
		assertNotNull(ShownViews.text(root, "新手指南(1/3)"));
		for (int i = 1; i <= 3; i++) {
			assertNotNull(ShownViews.text(root, "新手指南(" + i + "/3)"));
			record(root);
			assertFalse(ShownViews.text(root, i < 3 ? "下一句" : "发现更多") == null);
			AppRun.idleFor(600);
			ShownViews.id(root, R.id.mTvNext).performClick();
		}
		// The guide points at the card's start; its button closes it, and the card shows the lesson.
		AppRun.idleFor(600);
		ShownViews.id(root, R.id.mRIvGui).performClick();
		AppRun.idleFor(600);
		assertNull(ShownViews.id(root, R.id.mRIvGui));
		ListView list = ((PullToRefreshListView) ShownViews.id(root, R.id.mLv)).getRefreshableView();
		assertNotNull(ShownViews.scrollTo(list, "初次见面"));

		// Once: the next start of the home shows no guide.
		View again = AppRun.login().getWindow().getDecorView();
		AppRun.idleFor(500);
		assertNull(ShownViews.id(again, R.id.mTvNext));
	}
}
