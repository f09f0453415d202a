package com.gardenor.afast.view.pulltorefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** What a pull does to the list's listener; the list screens load and page through these calls. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullToRefreshTest {

	private final List<String> calls = new ArrayList<String>();
	private PullToRefreshListView list;

	@Before
	public void showList() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new PullToRefreshListView(activity);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { "a", "b", "c" }));
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				calls.add("down");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				calls.add("up");
			}
		});
		activity.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void drag(float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		float[] ys = { fromY, (fromY + toY) / 2, toY, toY };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_UP };
		for (int i = 0; i < ys.length; i++) {
			MotionEvent ev = MotionEvent.obtain(t, t + i * 20, actions[i], 100, ys[i], 0);
			list.dispatchTouchEvent(ev);
			ev.recycle();
		}
	}

	@Test
	public void pullDownRefreshesOnceUntilComplete() {
		drag(50, 450);
		assertEquals(Arrays.asList("down"), calls);
		assertTrue(list.isRefreshing());

		drag(50, 450);
		assertEquals("no second refresh while one is running", 1, calls.size());

		list.onRefreshComplete();
		assertFalse(list.isRefreshing());
		drag(50, 450);
		assertEquals(Arrays.asList("down", "down"), calls);
	}

	@Test
	public void pullUpAtTheEndLoadsMoreOnlyWhenTheModeAllowsIt() {
		drag(450, 50);
		assertEquals("the default mode only pulls down", 0, calls.size());

		list.setMode(PullToRefreshBase.Mode.BOTH);
		drag(450, 50);
		assertEquals(Arrays.asList("up"), calls);
		list.onRefreshComplete();

		drag(50, 70);
		assertEquals("a short pull does nothing", 1, calls.size());
	}
}
