package app.post.adapter;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.SentenceAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.PostApi;
import testing.AppRun;

/** The rules a post's comments rest on: paging, a like toggled twice, an empty comment refused. */
@RunWith(RobolectricTestRunner.class)
public class PostRulesTest extends WithServer {

	/** The post as a reply message opens it (MessageFragment, msgType 6). */
	static SentenceAct openFromMessage() {
		Bundle extras = new Bundle();
		extras.putString("userId", "200002");
		extras.putString("data", "p1");
		return AppRun.open(6800, extras);
	}

	@Test
	public void commentsPageLikesToggleAndEmptyCommentsAreRefused() {
		AppRun.login();
		SentenceAct page = openFromMessage();
		ListView list = (ListView) page.findViewById(R.id.mLvData);
		AppRun.await(() -> PostDetailTest.texts(list, R.id.mTvCom).contains("第22条回复"));
		assertEquals(20, PostDetailTest.texts(list, R.id.mTvCom).split("\\|").length);

		// Flung to the end, the older comments follow, once.
		list.fling(50000);
		AppRun.idleFor(3000);
		AppRun.await(() -> PostDetailTest.texts(list, R.id.mTvCom).contains("第1条回复"));
		assertEquals(22, PostDetailTest.texts(list, R.id.mTvCom).split("\\|").length);

		// A like, then its undoing: the server's count goes back to none.
		View newest = PostDetailTest.reveal(list, R.id.mTvCom, "第22条回复");
		TextView likes = (TextView) newest.findViewById(R.id.mTvPraiseNum);
		int id = PostApi.current.comments("p1").get(21).getIntValue("commentId");
		newest.findViewById(R.id.mLlPraise).performClick();
		AppRun.await(() -> PostApi.current.commentLikes(id) == 1);
		assertEquals("1", likes.getText().toString());
		newest.findViewById(R.id.mLlPraise).performClick();
		AppRun.await(() -> PostApi.current.commentLikes(id) == 0);
		assertEquals("赞", likes.getText().toString());
		ListView again = (ListView) openFromMessage().findViewById(R.id.mLvData);
		AppRun.await(() -> PostDetailTest.texts(again, R.id.mTvCom).contains("第22条回复"));
		assertEquals("赞", ((TextView) PostDetailTest.reveal(again, R.id.mTvCom, "第22条回复").findViewById(R.id.mTvPraiseNum)).getText().toString());

		// An empty comment is refused on the page; nothing reaches the server.
		page.findViewById(R.id.mTvReply).performClick();
		page.findViewById(R.id.mBtnCom).performClick();
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(22, PostApi.current.comments("p1").size());
	}
}
