package app.post.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gardenor.afast.view.pulltorefresh.PullToRefreshListView;
import com.telnevia.talk.R;
import com.telnevia.talk.activity.SentenceAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import app.media.events.AudioPlaybackManager;
import app.media.events.PlayerListener;
import stubs.server.PostApi;
import stubs.server.StubServer;
import testing.AppRun;

/** An answer's page (4900) as an answer message opens it: follow, like, both voices, report and delete a comment. */
@RunWith(RobolectricTestRunner.class)
public class TopicAnswerTest extends WithServer {

	/** The answer as an answer message (MessageFragment, msgType 3) opens it. */
	static SentenceAct openAnswer() {
		Bundle extras = new Bundle();
		extras.putString("answerId", "a1");
		extras.putString("title", "问候与介绍");
		return AppRun.open(4900, extras);
	}

	static PopupWindow popup(SentenceAct page) {
		return shadowOf(page.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void answerPageFollowsLikesPlaysReportsAndDeletes() {
		AppRun.login();
		SentenceAct page = openAnswer();
		ListView list = ((PullToRefreshListView) page.findViewById(R.id.mLvData)).getRefreshableView();
		AppRun.await(() -> PostDetailTest.texts(list, R.id.mTvCom).contains("说得真好"));
		assertEquals("小林", ((TextView) page.findViewById(R.id.mTvUName)).getText().toString());
		assertEquals("Emma老师", ((TextView) page.findViewById(R.id.mTvTName)).getText().toString());

		// Follow the poster; like the answer.
		page.findViewById(R.id.mRlFllow).performClick();
		AppRun.await(() -> PostApi.current.follows("100001", "200002"));
		AppRun.idleFor(100);
		assertEquals("已关注", ((TextView) page.findViewById(R.id.mTvFollow)).getText().toString());
		page.findViewById(R.id.mLlLike).performClick();
		AppRun.await(() -> PostApi.current.voiceLikes("voice/a1") == 2);
		assertEquals("赞 (2)", ((TextView) page.findViewById(R.id.mTvLike)).getText().toString());

		// The poster's voice, then the teacher's.
		String voice = StubServer.fileUrl("post/voice.mp3");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(3000, 0));
		page.findViewById(R.id.mRlplay).performClick();
		AppRun.await(() -> AudioPlaybackManager.getInstance().tracker.state == PlayerListener.STATE_PLAYING);
		assertEquals(PlayerListener.STATE_PLAYING, AudioPlaybackManager.getInstance().tracker.state);
		page.findViewById(R.id.mRlRecord).performClick();
		AppRun.idleFor(100);
		AppRun.await(() -> AudioPlaybackManager.getInstance().tracker.state == PlayerListener.STATE_PLAYING);
		assertEquals(PlayerListener.STATE_PLAYING, AudioPlaybackManager.getInstance().tracker.state);

		// Report 阿杰's comment as advertising.
		View other = PostDetailTest.reveal(list, R.id.mTvCom, "说得真好");
		TopicHomeTest.tapRow(list, other);
		popup(page).getContentView().findViewById(R.id.mRlReport).performClick();
		popup(page).getContentView().findViewById(R.id.mRlReport1).performClick();
		AppRun.await(() -> PostApi.current.reports.size() == 1);
		assertEquals(1, PostApi.current.reports.get(0).getIntValue("reason"));
		AppRun.idleFor(100);
		assertEquals("举报成功", ShadowToast.getTextOfLatestToast());

		// Delete my own comment.
		View mine = PostDetailTest.reveal(list, R.id.mTvCom, "我也来练练");
		TopicHomeTest.tapRow(list, mine);
		View delete = popup(page).getContentView().findViewById(R.id.mRldelete);
		assertTrue(delete.isShown());
		delete.performClick();
		AppRun.await(() -> !PostDetailTest.texts(list, R.id.mTvCom).contains("我也来练练"));
		assertFalse(PostDetailTest.texts(list, R.id.mTvCom).contains("我也来练练"));
		assertEquals(1, PostApi.current.comments("a1").size());
	}
}
