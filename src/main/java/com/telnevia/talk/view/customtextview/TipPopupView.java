/*
 * Shows a tip bubble positioned inside a parent through RelativeLayout margins, so its layout
 * params must be RelativeLayout.LayoutParams. showAbove places it at once; showAt and showBelow
 * post TipRunnable, whose step field acts as a small state machine. Step 0 centres the bubble
 * above a given rectangle and schedules a hide after SHOW_DELAY. Steps 2 and 3 centre it over the
 * anchor's top or bottom edge and schedule a hide only when helpIdx exceeds 4. Step 1 hides it.
 */
package com.telnevia.talk.view.customtextview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevia.talk.R;

/**
 * 关键词释义提示框,点击词句弹出提示信息 也可以是一些重要英语词汇,关键词的释例
 */
public class TipPopupView extends LinearLayout {
	private Context context;
	private TextView tipText;// 说明文本
	private TipRunnable runner = new TipRunnable();

	public void initView() {
		View popView = inflate(context, R.layout.item_popwin_start_hide, this);
		tipText = (TextView) popView.findViewById(R.id.tv_paly_hide);
	}
	private static final long SHOW_DELAY = 1000;// 延时关闭
	
	public void showAbove(String text, View anchor) {
		tipText.setText(text);
		Rect pos = new Rect();
		anchor.getGlobalVisibleRect(pos);
		int x = pos.left;
		// The bubble's bottom meets the anchor's top using the last measured height; subtracting
		// the parent's screen origin gives margins, and the left margin centres the bubble on the
		// anchor's left edge.
		int y = pos.top - getMeasuredHeight();

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();

		View parent = (View) getParent();
		if (parent == null)
			return;
		parent.getGlobalVisibleRect(pos);
		x -= pos.left;
		y -= pos.top;
		lp.leftMargin = x - getMeasuredWidth() / 2;
		lp.topMargin = y;
		setLayoutParams(lp);
		setVisibility(View.VISIBLE);
	}

	public void showAt(String text, final View anchor, Rect pos) {
		// Cancels any pending placement or hide, so a new tip restarts the one-second timer.
		removeCallbacks(runner);
		tipText.setText(text);
		post(runner.setAnchor(pos, 0));// 获取并设置anchor
	}

	public void showBelow(String text, final View anchor, boolean isTop) {
		tipText.setText(text);
		// Reuses the runner's Rect, which run later overwrites with the parent's bounds.
		Rect pos = runner.anchorRect;
		if (pos == null) {
			pos = new Rect();
		}
		anchor.getGlobalVisibleRect(pos); // 获取绝对位置
		removeCallbacks(runner);// 没有结束的那么将会被删掉
		post(runner.setAnchor(pos, isTop ? 2 : 3));// 获取并设置anchor
	}

	public int getHelpIdx() {
		return helpIdx;
	}

	public void setHelpIdx(int helpIdx) {
		this.helpIdx = helpIdx;
	}

	private int helpIdx = -1;

	private class TipRunnable implements Runnable {

		private Rect anchorRect;// 锚点位置

		public TipRunnable setAnchor(Rect rc, int tip) {
			anchorRect = rc;
			step = tip;
			return this;
		}

		private int step = -1;

		@Override
		public void run() {
			if (step == 0) {
				step = 1;
				// Re-posts itself with step 1, so the next run hides the bubble.
				TipPopupView.this.postDelayed(this, SHOW_DELAY);
				// 相对坐标
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
				int x = (anchorRect.left + anchorRect.right - getMeasuredWidth()) / 2;
				int y = anchorRect.top - getMeasuredHeight();
				View parent = (View) getParent();
				parent.getGlobalVisibleRect(anchorRect);
				x -= anchorRect.left;
				y -= anchorRect.top;
				lp.leftMargin = x;
				lp.topMargin = y;
				setLayoutParams(lp);
				setVisibility(View.VISIBLE);
			} else if (step == 1) {
				step = -1;
				TipPopupView.this.setVisibility(View.INVISIBLE);
			} else if ((step == 2 || step == 3)) {
				boolean bTop = step == 2;
				step = 1;
				// With helpIdx at 4 or below no hide is scheduled and the bubble stays visible.
				if (helpIdx > 4)
					TipPopupView.this.postDelayed(this, SHOW_DELAY);
				// 相对坐标
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();

				View parent = (View) getParent();
				if (parent == null)
					return;
				int x = anchorRect.left + anchorRect.width() / 2;
				int y = -getMeasuredHeight() + (bTop ? anchorRect.top : anchorRect.bottom);
				parent.getGlobalVisibleRect(anchorRect);
				x -= anchorRect.left;
				y -= anchorRect.top;
				lp.leftMargin = x - getMeasuredWidth() / 2;
				// In the bottom case the bubble's bottom ends 10 px below the anchor's bottom
				// edge.
				lp.topMargin = bTop ? y : y + 10;
				
				setLayoutParams(lp);
				setVisibility(View.VISIBLE);
			}
		}
	}

	@SuppressLint("NewApi")
	public TipPopupView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initView();
	}

	public TipPopupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public TipPopupView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

}
