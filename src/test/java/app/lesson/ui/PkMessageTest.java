package app.lesson.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.ListView;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.SentenceAct;
import com.telnevia.talk.bean.MsgBean;
import com.telnevia.talk.core.AppCore;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;
import testing.AppRun;
import testing.ShownViews;

/** A PK message (MessageFragment 3100, msgType 4) opens its result (LessonPkPassedFragment, type 1). */
@RunWith(RobolectricTestRunner.class)
public class PkMessageTest {

	private StubServer server;

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void aPkMessageOpensItsResultAndChallengesAgain() throws Exception {
		server = StubServer.create().start(StubServer.PORT);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		AppRun.login("13500135021", AppRun.PASSWORD);
		SentenceAct msgs = AppRun.open(3100, null);
		ListView list = (ListView) msgs.findViewById(R.id.mListMsg);
		AppRun.await(() -> list.getCount() > 0);
		for (int i = 0; i < list.getCount(); i++) {
			if (((MsgBean) list.getItemAtPosition(i)).msgType == 4) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
			}
		}
		AppRun.await(() -> msgs.findViewById(R.id.mTvMyScore) != null && "91".equals(PkTest.text(msgs, R.id.mTvMyScore)));
		assertEquals("87", PkTest.text(msgs, R.id.mTvPKScore));
		assertEquals("Lily老师", PkTest.text(msgs, R.id.mTvPKName));
		assertEquals("胜利+6", PkTest.text(msgs, R.id.mTvMyCoin));

		// "挑战TA": the mission (not on this phone) is fetched and downloaded, then the race starts: my turn.
		AppRun.idleFor(600);
		assertEquals("挑战TA", PkTest.text(msgs, R.id.mBtnAgain));
		msgs.findViewById(R.id.mBtnAgain).performClick();
		AppRun.idleFor(500);
		assertTrue(PkTest.top(msgs) instanceof PassFragment);
		LessonMissionTest.awaitPolled(() -> ShownViews.id(msgs.getWindow().getDecorView(), R.id.mRlPkRecord) != null);
		assertTrue(PkTest.top(msgs) instanceof PassFragment);
		assertTrue(new File(AppCore.getLessonDir(LessonRun.LESSON, "10011"), "mission.dic").exists());
	}
}
