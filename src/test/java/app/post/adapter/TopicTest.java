package app.post.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gardenor.afast.view.pulltorefresh.PullToRefreshListView;
import com.telnevia.talk.R;
import com.telnevia.talk.activity.HomeAct;
import com.telnevia.talk.activity.SentenceAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.media.events.AudioPlaybackManager;
import app.media.events.PlayerListener;
import stubs.server.PostApi;
import stubs.server.StubServer;
import testing.AppRun;

import static org.robolectric.Shadows.shadowOf;

/** The topic list (7100) from the topic home's 外教挑战 section, and a topic's detail (4800): hot and new answers, play, like. */
@RunWith(RobolectricTestRunner.class)
public class TopicTest extends WithServer {

	@Test
	public void topicListOpensATopicWhoseAnswersPlaySortAndTakeLikes() {
		HomeAct home = AppRun.login();
		ListView topics = TopicHomeTest.topicHome(home);
		TopicHomeTest.tapRow(topics, TopicHomeTest.rowWithId(topics, 201));
		SentenceAct page = AppRun.next(home);
		ListView list = ((PullToRefreshListView) page.findViewById(R.id.mLv)).getRefreshableView();
		AppRun.await(() -> list.getChildCount() > 2);
		TopicHomeTest.tapRow(list, TopicHomeTest.row(list, R.id.mTvTitle, "Introduce your hometown"));
		AppRun.idleFor(300);

		// The topic: its text and lesson; the answers by likes (a1 has one).
		ListView answers = ((PullToRefreshListView) page.findViewById(R.id.mLvData)).getRefreshableView();
		AppRun.await(() -> PostDetailTest.texts(answers, R.id.mTvName).contains("小林"));
		assertEquals("用英语介绍你的家乡", ((TextView) page.findViewById(R.id.mTvTopicCn)).getText().toString());
		assertEquals("问候与介绍", ((TextView) page.findViewById(R.id.mTvLessonName)).getText().toString());
		assertEquals("小林|阿杰|", PostDetailTest.texts(answers, R.id.mTvName));

		// Playing the first answer.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(StubServer.fileUrl("post/voice.mp3")), new ShadowMediaPlayer.MediaInfo(3000, 0));
		PostDetailTest.reveal(answers, R.id.mTvName, "小林").findViewById(R.id.mRlRecord).performClick();
		AppRun.await(() -> AudioPlaybackManager.getInstance().tracker.state == PlayerListener.STATE_PLAYING);
		assertEquals(PlayerListener.STATE_PLAYING, AudioPlaybackManager.getInstance().tracker.state);

		// 最新回答: the newest first.
		answers.setSelection(0);
		AppRun.idleFor(100);
		page.findViewById(R.id.mTvShowType).performClick();
		PopupWindow popup = shadowOf(page.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.mTvNew).performClick();
		AppRun.await(() -> PostDetailTest.texts(answers, R.id.mTvName).equals("阿杰|小林|"));
		assertEquals("最新回答", ((TextView) page.findViewById(R.id.mTvShowType)).getText().toString());
		assertEquals("阿杰|小林|", PostDetailTest.texts(answers, R.id.mTvName));

		// Liking 阿杰's answer: the server counts it.
		View row = PostDetailTest.reveal(answers, R.id.mTvName, "阿杰");
		row.findViewById(R.id.mLlPraise).performClick();
		AppRun.await(() -> PostApi.current.voiceLikes("voice/a2") == 1);
		assertEquals(1, PostApi.current.voiceLikes("voice/a2"));
		assertEquals("1", ((TextView) row.findViewById(R.id.mTvPraiseNum)).getText().toString());

		// The topic's lesson opens its missions.
		answers.setSelection(0);
		AppRun.idleFor(100);
		page.findViewById(R.id.mRlLesson).performClick();
		AppRun.idleFor(300);
		java.util.List<android.support.v4.app.Fragment> shown = page.getSupportFragmentManager().getFragments();
		assertTrue(shown.get(shown.size() - 1) instanceof app.lesson.ui.LessonMissionFragment);
	}
}
