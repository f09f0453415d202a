/*
 * ViewPager whose programmatic and swipe-driven scrolling can be switched off through a flag that
 * scrollTo checks.
 */
package com.telnevia.talk.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class RankingViewPager extends ViewPager {
	/**
	 * Defaults to true, so the pager behaves normally until setScrollble(false) is called.
	 */
	private boolean scrollable = true;

	public RankingViewPager(Context context) {
		super(context);
	}

	public RankingViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		
		// Touch handling is unchanged; only scrollTo consults the flag.
		return super.onTouchEvent(ev);
	}
	
	public boolean isScrollable() {
		return scrollable;
	}
	public void setScrollble(boolean scrollable) {
		this.scrollable = scrollable;
	}
	@Override
	public void scrollTo(int x, int y) {
		// Dropping every scrollTo call while disabled keeps the pager fixed at its current offset.
		if (!scrollable) {
			return;
		}
		super.scrollTo(x, y);
	}
}
