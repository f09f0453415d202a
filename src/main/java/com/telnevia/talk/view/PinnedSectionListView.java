package com.telnevia.talk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组标题悬停的列表：滚动时当前分组的标题停在顶部，下一个标题上来时把它顶走；
 * 点悬停的标题等于点那一行。适配器实现 SectionAdapter 说明哪种行是标题。
 */
public class PinnedSectionListView extends ListView {

	/** 列表适配器说明哪些类型的行是分组标题 */
	public interface SectionAdapter {
		boolean isSectioned(int viewType);
	}

	private View pinnedView;
	private int pinnedPosition = -1;
	private int builtPosition = -1;
	private int pinnedOffset;
	private boolean touchOnPinned;
	private float downY;

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private SectionAdapter sections() {
		ListAdapter a = getAdapter();
		if (a instanceof HeaderViewListAdapter) {
			a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		}
		return a instanceof SectionAdapter ? (SectionAdapter) a : null;
	}

	private boolean isSection(SectionAdapter s, int position) {
		ListAdapter a = getAdapter();
		return position >= 0 && position < a.getCount() && s.isSectioned(a.getItemViewType(position));
	}

	/** 找到顶部该悬停的标题并排好位置；没有时 pinnedPosition 为 -1 */
	private void updatePinned() {
		SectionAdapter s = sections();
		int first = getFirstVisiblePosition();
		pinnedPosition = -1;
		if (s == null || getChildCount() == 0) {
			return;
		}
		int section = first;
		while (section >= 0 && !isSection(s, section)) {
			section--;
		}
		// 标题本身正好在顶部时不必悬停
		if (section < 0 || (section == first && getChildAt(0).getTop() >= getPaddingTop())) {
			return;
		}
		// 换了分组或数据变了才重新取标题
		if (pinnedView == null || section != builtPosition) {
			pinnedView = getAdapter().getView(section, null, this);
			int width = getWidth() - getPaddingLeft() - getPaddingRight();
			pinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			pinnedView.layout(0, 0, width, pinnedView.getMeasuredHeight());
			builtPosition = section;
		}
		pinnedPosition = section;
		// 下一个标题上来时把悬停的标题顶上去
		pinnedOffset = 0;
		int height = pinnedView.getMeasuredHeight();
		for (int i = 1; i < getChildCount(); i++) {
			if (isSection(s, first + i)) {
				int top = getChildAt(i).getTop() - getPaddingTop();
				if (top < height) {
					pinnedOffset = top - height;
				}
				break;
			}
		}
	}

	@Override
	protected void handleDataChanged() {
		super.handleDataChanged();
		pinnedView = null;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		updatePinned();
		if (pinnedPosition >= 0) {
			int save = canvas.save();
			canvas.translate(getPaddingLeft(), getPaddingTop() + pinnedOffset);
			pinnedView.draw(canvas);
			canvas.restoreToCount(save);
		}
	}

	private boolean onPinned(MotionEvent ev) {
		if (pinnedPosition < 0) {
			return false;
		}
		float y = ev.getY() - getPaddingTop() - pinnedOffset;
		return y >= 0 && y < pinnedView.getHeight();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				touchOnPinned = onPinned(ev);
				downY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// 拖动时照常滚动列表
				if (touchOnPinned && Math.abs(ev.getY() - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
					touchOnPinned = false;
				}
				break;
			case MotionEvent.ACTION_UP:
				if (touchOnPinned && onPinned(ev)) {
					touchOnPinned = false;
					// 标题下面的行不算被点
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
					performItemClick(pinnedView, pinnedPosition, getAdapter().getItemId(pinnedPosition));
					return true;
				}
				touchOnPinned = false;
				break;
			case MotionEvent.ACTION_CANCEL:
				touchOnPinned = false;
				break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
