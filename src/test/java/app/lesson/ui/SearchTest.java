package app.lesson.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.HomeAct;
import com.telnevia.talk.activity.SentenceAct;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;
import testing.AppRun;
import testing.ShownViews;

/** Search (6500): lessons from the home's search icon, with hot words and paging; topics (type 2). */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	private static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.create().start(StubServer.PORT);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Types a word and presses the keyboard's search key. */
	private static void search(SentenceAct page, String word) {
		EditText input = (EditText) page.findViewById(R.id.mEdSearch);
		input.setText(word);
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	/** A finger on the list's last row drags it up and lets go. */
	private static void swipeUp(ListView list) {
		list.setSelection(list.getCount() - 1);
		AppRun.idleFor(50);
		long t = SystemClock.uptimeMillis();
		float x = list.getWidth() / 2f;
		float y = list.getChildAt(list.getChildCount() - 1 - list.getFooterViewsCount()).getTop() + 5;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 5; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y - 200, 0));
	}

	@Test
	public void lessonsByHotWordAndByTypedWordPageByPageAndTopicsByWord() {
		HomeAct home = AppRun.login();
		AppRun.idleFor(500);
		ShownViews.id(home.getWindow().getDecorView(), R.id.mIvLeft).performClick();
		SentenceAct page = AppRun.next(home);
		View root = page.getWindow().getDecorView();
		ListView results = (ListView) page.findViewById(R.id.mLvSearch);

		// A hot word from the server searches it.
		ShownViews.tap(root, "点餐");
		AppRun.await(() -> ShownViews.text(results, "餐厅点餐") != null);
		assertEquals(1, results.getAdapter().getCount() - results.getFooterViewsCount());

		// A typed word: the first page, then the next one when the list is dragged to its end.
		search(page, "the");
		AppRun.await(() -> ShownViews.text(results, "机场问路") != null);
		assertEquals(2, results.getAdapter().getCount() - results.getFooterViewsCount());
		swipeUp(results);
		AppRun.await(() -> {
			AppRun.idleFor(100);
			return results.getAdapter().getCount() - results.getFooterViewsCount() == 3;
		});
		assertEquals(3, results.getAdapter().getCount() - results.getFooterViewsCount());

		// Topics, as the topic list opens search (type 2): the topic found opens with its lesson.
		Bundle topics = new Bundle();
		topics.putInt("type", 2);
		SentenceAct topicPage = AppRun.open(6500, topics);
		ListView found = (ListView) topicPage.findViewById(R.id.mLvSearch);
		search(topicPage, "hometown");
		AppRun.await(() -> ShownViews.text(found, "Introduce your hometown") != null);
		int at = found.getPositionForView(ShownViews.text(found, "Introduce your hometown"));
		AppRun.idleFor(600);
		found.performItemClick(found.getChildAt(at - found.getFirstVisiblePosition()), at, found.getItemIdAtPosition(at));
		View detail = topicPage.getWindow().getDecorView();
		AppRun.await(() -> ShownViews.text(detail, "问候与介绍") != null);
		assertNotNull(ShownViews.text(detail, "问候与介绍"));
		assertNull(ShownViews.text(detail, "网络不给力啊，请点击页面稍后重试"));
	}
}
