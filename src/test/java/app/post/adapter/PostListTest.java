package app.post.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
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

import testing.AppRun;
import testing.ShownViews;

/** Post lists (7000): the hot posts sorted both ways and paged; the posts a user replied to; a profile's posts. */
@RunWith(RobolectricTestRunner.class)
public class PostListTest extends WithServer {

	static String title(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.mTvTitle)).getText().toString().trim();
	}

	@Test
	public void hotPostsPageOnAndSortByReplies() {
		HomeAct home = AppRun.login();
		ListView topics = TopicHomeTest.topicHome(home);
		topics.setSelection(topics.getCount() - 1);
		AppRun.idleFor(100);
		TopicHomeTest.tapRow(topics, TopicHomeTest.rowWithId(topics, 202));
		SentenceAct page = AppRun.next(home);

		ListView list = ((PullToRefreshListView) page.findViewById(R.id.mLv)).getRefreshableView();
		AppRun.await(() -> list.getAdapter().getCount() > 10);
		int headers = list.getHeaderViewsCount();
		assertEquals(10, list.getAdapter().getCount() - headers - list.getFooterViewsCount());
		assertEquals("机场值机怎么说", title(list, headers + 1));

		// Flung to the end, the next page follows.
		list.fling(20000);
		AppRun.idleFor(3000);
		AppRun.await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 12);
		assertEquals(12, list.getAdapter().getCount() - headers - list.getFooterViewsCount());

		// 最新 → 最热: sorted by replies.
		page.findViewById(R.id.right).performClick();
		PopupWindow popup = shadowOf(page.getApplication()).getLatestPopupWindow();
		ListView sorts = (ListView) popup.getContentView().findViewById(R.id.ll_item);
		AppRun.idleFor(100);
		sorts.performItemClick(sorts.getChildAt(1), 1, sorts.getItemIdAtPosition(1));
		AppRun.await(() -> "怎样礼貌地打断别人".equals(title(list, headers + 1)));
		assertEquals("最热", ((TextView) page.findViewById(R.id.tv_right)).getText().toString());
		assertEquals("怎样礼貌地打断别人", title(list, headers + 1));
		assertEquals(10, list.getAdapter().getCount() - headers - list.getFooterViewsCount());
	}

	/** A user's list as a profile's 查看更多 opens it (TeacherInfoFragment: 7003 for a learner, 7004 for a teacher). */
	static ListView userList(int type, String userId) {
		Bundle extras = new Bundle();
		extras.putString("userId", userId);
		extras.putInt("type", type);
		ListView list = ((PullToRefreshListView) AppRun.open(7000, extras).findViewById(R.id.mLv)).getRefreshableView();
		AppRun.await(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		return list;
	}

	@Test
	public void aUsersRepliedAndWrittenPostsShowOnlyTheirOwn() {
		AppRun.login();
		ListView replied = userList(7003, "100001");
		assertEquals(1, replied.getAdapter().getCount() - replied.getHeaderViewsCount() - replied.getFooterViewsCount());
		assertEquals("怎样礼貌地打断别人", title(replied, replied.getHeaderViewsCount()));

		ListView written = userList(7004, "200001");
		assertEquals(3, written.getAdapter().getCount() - written.getHeaderViewsCount() - written.getFooterViewsCount());
		assertEquals("每天开口说英语的五个小方法", title(written, written.getHeaderViewsCount()));
	}

	/** Taps the avatar of the comment showing text; answers the profile's list (8500, on the same page) once its rows show. */
	static ListView profile(SentenceAct post, ListView comments, String text) {
		PostDetailTest.reveal(comments, R.id.mTvCom, text).findViewById(R.id.mIvPhoto).performClick();
		AppRun.idleFor(100);
		ListView info = ShownViews.id(post.getWindow().getDecorView(), R.id.mLvInfo);
		AppRun.await(() -> info.getCount() > 3);
		return info;
	}

	/** Scrolls the profile to 查看全部帖子 and taps it; answers the titles the post list it opens shows, then goes back to the post. */
	static String allPosts(SentenceAct post, ListView info) {
		ShownViews.scrollTo(info, "查看全部帖子");
		AppRun.idleFor(600);
		ShownViews.tap(info, "查看全部帖子");
		AppRun.idleFor(100);
		ListView list = ShownViews.<PullToRefreshListView>id(post.getWindow().getDecorView(), R.id.mLv).getRefreshableView();
		AppRun.await(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		StringBuilder titles = new StringBuilder();
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			titles.append(title(list, i)).append('|');
		}
		post.onBackPressed();
		post.onBackPressed();
		AppRun.idleFor(100);
		return titles.toString();
	}

	@Test
	public void profilesFromCommentsShowTheirPostsAndClassesAndOpenAllPosts() {
		HomeAct home = AppRun.login();
		ListView topics = TopicHomeTest.topicHome(home);
		assertNotNull(ShownViews.scrollTo(topics, "怎样礼貌地打断别人"));
		TopicHomeTest.tapRow(topics, TopicHomeTest.row(topics, R.id.mTvTitle, "怎样礼貌地打断别人"));
		SentenceAct post = AppRun.next(home);
		ListView comments = (ListView) post.findViewById(R.id.mLvData);
		AppRun.await(() -> PostDetailTest.texts(comments, R.id.mTvCom).contains("May I add something?"));

		// 小林, a learner: two of the posts he replied to, then all three.
		ListView info = profile(post, comments, "Sorry to interrupt");
		for (String shown : new String[] {"回复的帖子", "每天开口说英语的五个小方法", "怎样礼貌地打断别人"}) {
			assertNotNull(shown, ShownViews.scrollTo(info, shown));
		}
		assertEquals("每天开口说英语的五个小方法|怎样礼貌地打断别人|自我介绍的三种说法|", allPosts(post, info));

		// Emma老师, a teacher: her classes, two of her posts, then all three.
		info = profile(post, comments, "May I add something?");
		for (String shown : new String[] {"名师班课", "30 days of speaking", "Travel English: at the airport", "名师小讲堂",
				"每天开口说英语的五个小方法", "机场值机怎么说"}) {
			assertNotNull(shown, ShownViews.scrollTo(info, shown));
		}
		// two of her three classes shown; 查看全部班课 lists all
		ShownViews.scrollTo(info, "查看全部班课");
		AppRun.idleFor(600);
		ShownViews.tap(info, "查看全部班课");
		AppRun.idleFor(100);
		ListView classes = ShownViews.<PullToRefreshListView>id(post.getWindow().getDecorView(), R.id.mLv).getRefreshableView();
		AppRun.await(() -> ShownViews.scrollTo(classes, "Small talk at work") != null);
		assertNotNull(ShownViews.scrollTo(classes, "Small talk at work"));
		post.onBackPressed();
		AppRun.idleFor(100);
		assertEquals("每天开口说英语的五个小方法|机场值机怎么说|自我介绍的三种说法|", allPosts(post, info));
	}
}
