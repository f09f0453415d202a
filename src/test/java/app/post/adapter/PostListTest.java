package app.post.adapter;

import static org.junit.Assert.assertEquals;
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

/** Post lists (7000): the hot posts sorted both ways and paged; the posts a user replied to. */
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
		assertEquals(2, written.getAdapter().getCount() - written.getHeaderViewsCount() - written.getFooterViewsCount());
		assertEquals("每天开口说英语的五个小方法", title(written, written.getHeaderViewsCount()));
	}
}
