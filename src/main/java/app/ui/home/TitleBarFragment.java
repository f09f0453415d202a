/*
 * Base fragment that finds the title bar (R.id.RlTitle) inside rootView once and fills its left,
 * middle and right parts. Each setter shows a part and sets its text when given non-null text, or
 * makes it INVISIBLE on null; the left and right buttons route clicks to onClick, where the left
 * one calls goBack. It also holds a VoicePlayer built on demand, reset on pause and detached on
 * destroy.
 */
package app.ui.home;

import android.view.View;
import android.widget.ImageView;

import app.frame.BaseFragment;
import app.frame.ViewHelper;

import com.telnevia.talk.R;

import app.media.events.AudioPlaybackManager;
import app.media.events.VoicePlayer;

public class TitleBarFragment extends BaseFragment {

	protected View titleBarView;
	protected VoicePlayer titleHelper;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			goBack(true);
			break;
		}
	}

	public View getTitleBar() {
		// Cached once found; while rootView is null this returns null and the lookup is tried
		// again on the next call.
		if (titleBarView == null && rootView != null) {
			titleBarView = rootView.findViewById(R.id.RlTitle);
		}
		return titleBarView;
	}

	protected void ensureTitleHelper() {
		if (titleHelper == null) {
			// Created only on first call and joined to the AudioPlaybackManager instance through
			// setGroup.
			titleHelper = new VoicePlayer().setGroup(AudioPlaybackManager.getInstance());
		}
	}

	@Override
	public void onPause() {
		if (titleHelper != null) {
			titleHelper.reset();
		}

		super.onPause();
	}

	@Override
	public void onDestroy() {

		if (titleHelper != null) {
			titleHelper.detach();
			// Cleared so a later ensureTitleHelper call builds a fresh player.
			titleHelper = null;
		}

		super.onDestroy();
	}

	public View setLeft(Object text) {
		View titleBar = getTitleBar();
		if (text != null) {
			// 0 is View.VISIBLE.
			View btn = ViewHelper.setVisibility(titleBar, R.id.left, 0);
			if (btn != null) {
				btn.setOnClickListener(this);
			}
			return ViewHelper.setText(titleBar, R.id.tv_left,
					text);
		} else {
			// INVISIBLE, not GONE, so the part keeps its space in the layout.
			return ViewHelper.setVisibility(titleBar, R.id.left, View.INVISIBLE);
		}
	}

	public View setRight(Object text) {
		View titleBar = getTitleBar();
		if (text != null) {
			View btn = ViewHelper.setVisibility(titleBar, R.id.right, 0);
			if (btn != null) {
				btn.setOnClickListener(this);
			}
			return ViewHelper.setText(titleBar, R.id.tv_right,
					text);
		} else {
			return ViewHelper.setVisibility(titleBar, R.id.right, View.INVISIBLE);
		}
	}

	public View setRightIcon(int icon) {
		View titleBar = getTitleBar();

		if (titleBar == null) {
			return null;
		}

		// Returns null without showing the right button when the bar has no icon view.
		ImageView icon2 = (ImageView) titleBar.findViewById(R.id.mIvUp);
		if (icon2 == null) {
			return null;
		} else {
			icon2.setImageResource(icon);
			icon2.setVisibility(View.VISIBLE);

		}
		View btn = ViewHelper.setVisibility(titleBar,
				R.id.right, View.VISIBLE);
		btn.setOnClickListener(this);

		return btn;
	}

	public View setTitle(Object text) {
		View titleBar = getTitleBar();
		if (text != null) {
			ViewHelper.setVisibility(titleBar, R.id.middle, 0);
			return ViewHelper.setText(titleBar, R.id.tv_title,
					text);
		} else {
			return ViewHelper.setVisibility(titleBar, R.id.middle, View.INVISIBLE);
		}
	}

	/**
	 * 设置标题栏左、中、右的内容并显示标题栏。
	 * 
	 * 传 null 则隐藏对应部分
	 */
	public void setup(Object left, Object title, Object right) {
		View titleBar = getTitleBar();
		if (titleBar == null) {
			return;
		}
		
		setLeft(left);

		setTitle(title);

		setRight(right);
		
		// The bar is made visible only after all three parts are set.
		titleBar.setVisibility(View.VISIBLE);
	}

}
