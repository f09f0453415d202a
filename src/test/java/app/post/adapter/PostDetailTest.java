package app.post.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import com.alibaba.fastjson.JSONObject;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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

/** A post's detail (6800): its parts, the comments with paging, liking a comment, commenting. */
@RunWith(RobolectricTestRunner.class)
public class PostDetailTest extends WithServer {

	/** The texts the list's rows show under id, top to bottom. */
	static String texts(ListView list, int id) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View t = list.getAdapter().getView(i, null, list).findViewById(id);
			if (t instanceof TextView) {
				b.append(((TextView) t).getText()).append('|');
			}
		}
		return b.toString();
	}

	@Test
	public void postShowsItsPartsAndCommentsAndTakesAComment() {
		HomeAct home = AppRun.login();
		ListView topics = TopicHomeTest.topicHome(home);
		TopicHomeTest.tapRow(topics, TopicHomeTest.row(topics, R.id.mTvTitle, "每天开口说英语的五个小方法"));
		SentenceAct page = AppRun.next(home);
		ListView list = (ListView) page.findViewById(R.id.mLvData);
		AppRun.await(() -> texts(list, R.id.mTvCom).contains("第22条回复"));
		// The parts: text, image, audio, lesson; the newest 20 comments.
		assertTrue(texts(list, R.id.mTvText).contains("第一，每天早上跟读一句。"));
		assertTrue(texts(list, R.id.mTvLessonName).contains("问候与介绍"));
		assertTrue(texts(list, R.id.mTvUTime).length() > 0);
		assertEquals(20, texts(list, R.id.mTvCom).split("\\|").length);

		// The audio part plays.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(StubServer.fileUrl("post/voice.mp3")), new ShadowMediaPlayer.MediaInfo(3000, 0));
		reveal(list, R.id.mRlplay, null).findViewById(R.id.mRlplay).performClick();
		AppRun.await(() -> AudioPlaybackManager.getInstance().tracker.state == PlayerListener.STATE_PLAYING);
		assertEquals(PlayerListener.STATE_PLAYING, AudioPlaybackManager.getInstance().tracker.state);

		// Flung to the end, the older comments follow.
		list.fling(50000);
		AppRun.idleFor(3000);
		AppRun.await(() -> texts(list, R.id.mTvCom).contains("第1条回复"));
		assertEquals(22, texts(list, R.id.mTvCom).split("\\|").length);

		// Liking the newest comment.
		View newest = reveal(list, R.id.mTvCom, "第22条回复");
		newest.findViewById(R.id.mLlPraise).performClick();
		TextView likes = (TextView) newest.findViewById(R.id.mTvPraiseNum);
		assertEquals("1", likes.getText().toString());

		// A text comment: 写评论, type, 发表; it heads the comments.
		page.findViewById(R.id.mTvReply).performClick();
		AppRun.idleFor(200);
		((EditText) page.findViewById(R.id.mEtText)).setText("我也每天跟读");
		page.findViewById(R.id.mBtnCom).performClick();
		AppRun.await(() -> texts(list, R.id.mTvCom).startsWith("我也每天跟读|"));
		assertTrue(texts(list, R.id.mTvCom).startsWith("我也每天跟读|第22条回复|"));
		assertEquals("我也每天跟读", last(PostApi.current.comments("p1")).getString("revContent"));
	}

	static JSONObject last(java.util.List<JSONObject> list) {
		return list.get(list.size() - 1);
	}

	/** The first row showing a view of id (with text, unless null), scrolled into sight as a user does. */
	static View reveal(ListView list, int id, String text) {
		for (int first = 0; first < list.getCount(); first++) {
			list.setSelection(first);
			AppRun.idleFor(50);
			for (int i = 0; i < list.getChildCount(); i++) {
				View v = list.getChildAt(i).findViewById(id);
				if (v != null && v.isShown() && (text == null || ((TextView) v).getText().toString().contains(text))) {
					return list.getChildAt(i);
				}
			}
		}
		throw new AssertionError("not shown");
	}
}
