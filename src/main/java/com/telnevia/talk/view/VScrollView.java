/*
 * ScrollView that reports each scroll-position change to one optional listener after the standard
 * handling has run.
 */
package com.telnevia.talk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class VScrollView extends ScrollView {

	/**
	 * A single listener slot; setting a new one replaces the old, and null turns reporting off.
	 */
	private ScrollListener listener = null;
	
	public VScrollView(Context context) {
		super(context);
	}
	
	public VScrollView(Context context, AttributeSet attrs, int defStyleAttr){
		super(context, attrs, defStyleAttr);
	}

	public VScrollView(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (listener != null) {
			// Only the new and old vertical offsets are passed; horizontal values are dropped.
			listener.onScrollChanged(t, oldt);
		}
	}
	
	public void setScrollListener(ScrollListener listener) {
		this.listener = listener;
	}
}
