package app.post.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.gardenor.afast.view.pulltorefresh.PullToRefreshListView;
import com.telnevia.talk.R;
import com.telnevia.talk.activity.HomeAct;
import com.telnevia.talk.activity.SentenceAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.AppRun;

/** The 发现 tab: posts and tags from the server, on to a post, more posts, a tag's posts, the topic list. */
@RunWith(RobolectricTestRunner.class)
public class TopicHomeTest extends WithServer {

	/** The visible row of the list whose text view id shows text. */
	public static View row(ListView list, int id, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = (TextView) list.getChildAt(i).findViewById(id);
			if (t != null && t.getVisibility() == View.VISIBLE && t.getText().toString().contains(text)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** Taps the 发现 tab; answers the topic home's list once it shows the server's rows. */
	public static ListView topicHome(HomeAct home) {
		home.findViewById(R.id.mTvTopic).performClick();
		AppRun.idleFor(500);
		ListView list = ((PullToRefreshListView) page(home.getWindow().getDecorView(), "英语角").findViewById(R.id.mLv)).getRefreshableView();
		AppRun.await(() -> list.getChildCount() > 4);
		return list;
	}

	/** The page under root whose title bar reads title. */
	static View page(View root, String title) {
		View t = root.findViewById(R.id.tv_title);
		if (t instanceof TextView && title.equals(((TextView) t).getText().toString()) && t.isShown()) {
			return (View) t.getParent().getParent().getParent();
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = ((ViewGroup) root).getChildAt(i);
				if (v instanceof ViewGroup && (v = page(v, title)) != null) {
					return v;
				}
			}
		}
		return null;
	}

	public static View rowWithId(ListView list, long id) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (list.getItemIdAtPosition(list.getPositionForView(list.getChildAt(i))) == id) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + id);
	}

	public static void tapRow(ListView list, View row) {
		int pos = list.getPositionForView(row);
		list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
	}

	@Test
	public void discoverTabListsPostsAndTagsAndOpensThem() {
		HomeAct home = AppRun.login();
		ListView list = topicHome(home);

		// A post row → its detail (6800, with the post).
		tapRow(list, row(list, R.id.mTvTitle, "机场值机怎么说"));
		Intent post = shadowOf(home).getNextStartedActivity();
		assertEquals(6800, post.getIntExtra("kFID", 0));

		// 查看更多 under 外教挑战 → the topic list (7100); the one under the posts → the hot posts (7000, type 7001).
		tapRow(list, rowWithId(list, 201));
		assertEquals(7100, shadowOf(home).getNextStartedActivity().getIntExtra("kFID", 0));
		list.setSelection(list.getCount() - 1);
		AppRun.idleFor(100);
		tapRow(list, rowWithId(list, 202));
		assertEquals(7001, shadowOf(home).getNextStartedActivity().getIntExtra("type", 0));

		list.setSelection(0);
		AppRun.idleFor(100);
		// A tag of the strip → that tag's posts.
		RecyclerView strip = (RecyclerView) list.findViewById(R.id.mRv);
		strip.getChildAt(1).performClick();
		SentenceAct tagPage = AppRun.next(home);
		assertEquals("#旅行英语#", ((TextView) tagPage.findViewById(R.id.tv_title)).getText().toString());
		ListView tagList = ((PullToRefreshListView) tagPage.findViewById(R.id.mLv)).getRefreshableView();
		AppRun.await(() -> {
			try {
				return row(tagList, R.id.mTvTitle, "机场值机怎么说") != null;
			} catch (AssertionError e) {
				return false;
			}
		});
		row(tagList, R.id.mTvTitle, "机场值机怎么说");
	}
}
