package com.gardenor.afast.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stands for PullToRefreshBase of Chris Banes' Android-PullToRefresh (the app's copy of that library
 * is missing): a vertical layout of a header label, the refreshable view and a footer label.
 * Pulling down while the view shows its start refreshes (onPullDownToRefresh); pulling up while it
 * shows its end loads more (onPullUpToRefresh). A pull counts once it passes the release distance
 * and the finger lifts; the refreshing state lasts until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** Which pulls are enabled. */
	public enum Mode {
		/** only pull down at the start */
		PULL_FROM_START,
		/** only pull up at the end */
		PULL_UP_TO_REFRESH,
		/** both */
		BOTH;

		boolean showStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean showEnd() {
			return this == PULL_UP_TO_REFRESH || this == BOTH;
		}
	}

	/** Told which way the list was pulled. */
	public interface OnRefreshListener2<V extends View> {

		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	// 拉动距离按手指移动的一半计
	private static final float FRICTION = 2.0f;

	private final T refreshableView;
	private final Labels headerLabels;
	private final Labels footerLabels;
	private final int touchSlop;
	private final int releaseDistance;

	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> refreshListener;
	private boolean scrollingWhileRefreshingEnabled;

	private boolean refreshing;
	// 正在拉动的一端：header 或 footer，未拉动为 null
	private Labels pulling;
	private float initialY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		float density = getResources().getDisplayMetrics().density;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		releaseDistance = (int) (60 * density);

		headerLabels = new Labels(context, "下拉刷新...", "松开刷新...", "正在加载...");
		footerLabels = new Labels(context, "上拉加载...", "松开加载更多...", "正在加载...");
		refreshableView = createRefreshableView(context, attrs);
		addView(headerLabels.view, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(footerLabels.view, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the view shows its start, so a pull down may begin. */
	protected abstract boolean isReadyForPullStart();

	/** Whether the view shows its end, so a pull up may begin. */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		refreshListener = listener;
	}

	public final void setScrollingWhileRefreshingEnabled(boolean allowScrollingWhileRefreshing) {
		scrollingWhileRefreshingEnabled = allowScrollingWhileRefreshing;
	}

	/**
	 * Labels of the start (header) and/or end (footer) loading layouts; the setters change each one
	 * included.
	 */
	public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
		final Labels start = includeStart ? headerLabels : null;
		final Labels end = includeEnd ? footerLabels : null;
		return new ILoadingLayout() {
			@Override
			public void setPullLabel(CharSequence label) {
				if (start != null) start.pull = label;
				if (end != null) end.pull = label;
			}

			@Override
			public void setReleaseLabel(CharSequence label) {
				if (start != null) start.release = label;
				if (end != null) end.release = label;
			}

			@Override
			public void setRefreshingLabel(CharSequence label) {
				if (start != null) start.refreshing = label;
				if (end != null) end.refreshing = label;
			}
		};
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	/** Shows the header refreshing and calls onPullDownToRefresh, as a pull down would. */
	public final void setRefreshing(boolean doScroll) {
		if (!refreshing) {
			startRefreshing(headerLabels);
		}
	}

	/** Ends the refreshing state and hides the loading layouts. */
	public final void onRefreshComplete() {
		refreshing = false;
		pulling = null;
		headerLabels.hide();
		footerLabels.hide();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (refreshing && !scrollingWhileRefreshingEnabled) {
			return true;
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				initialY = ev.getY();
				pulling = null;
				break;
			case MotionEvent.ACTION_MOVE:
				if (!refreshing && pulling == null) {
					float dy = ev.getY() - initialY;
					if (dy > touchSlop && mode.showStart() && isReadyForPullStart()) {
						pulling = headerLabels;
					} else if (dy < -touchSlop && mode.showEnd() && isReadyForPullEnd()) {
						pulling = footerLabels;
					}
				}
				break;
		}
		return pulling != null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (refreshing) {
			return !scrollingWhileRefreshingEnabled;
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// 列表为空时没有子 view 接收按下事件，由这里接着收移动事件
				initialY = ev.getY();
				return true;
			case MotionEvent.ACTION_MOVE:
				if (pulling == null) {
					onInterceptTouchEvent(ev);
				}
				if (pulling != null) {
					pulling.showPull(pullDistance(ev), releaseDistance);
				}
				return true;
			case MotionEvent.ACTION_UP:
				if (pulling != null && pullDistance(ev) >= releaseDistance) {
					startRefreshing(pulling);
				} else {
					onRefreshComplete();
				}
				return true;
			case MotionEvent.ACTION_CANCEL:
				onRefreshComplete();
				return true;
		}
		return false;
	}

	private int pullDistance(MotionEvent ev) {
		return (int) (Math.abs(ev.getY() - initialY) / FRICTION);
	}

	private void startRefreshing(Labels which) {
		refreshing = true;
		pulling = null;
		which.showRefreshing();
		if (refreshListener != null) {
			if (which == headerLabels) {
				refreshListener.onPullDownToRefresh(this);
			} else {
				refreshListener.onPullUpToRefresh(this);
			}
		}
	}

	/** One loading layout: a label whose height follows the pull. */
	private static class Labels {
		final TextView view;
		CharSequence pull;
		CharSequence release;
		CharSequence refreshing;

		Labels(Context context, CharSequence pull, CharSequence release, CharSequence refreshing) {
			this.pull = pull;
			this.release = release;
			this.refreshing = refreshing;
			view = new TextView(context);
			view.setGravity(Gravity.CENTER);
			view.setVisibility(GONE);
		}

		void showPull(int distance, int releaseDistance) {
			view.setText(distance >= releaseDistance ? release : pull);
			setHeight(distance);
		}

		void showRefreshing() {
			view.setText(refreshing);
			setHeight(LayoutParams.WRAP_CONTENT);
		}

		void hide() {
			setHeight(0);
			view.setVisibility(GONE);
		}

		private void setHeight(int height) {
			view.setVisibility(VISIBLE);
			LayoutParams lp = (LayoutParams) view.getLayoutParams();
			lp.height = height;
			view.setLayoutParams(lp);
		}
	}
}
