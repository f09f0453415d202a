package com.telnevia.talk.player;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.media.events.PlayerListener;

/**
 * 标题栏上的“正在听”图标：听力播放中（状态 6）放动画，否则显示静止图标。
 * 作为听力播放器的监听者登记（ListenManager.put）
 */
public class PlayIconController implements PlayerListener.Callback {

	private ImageView icon;
	private int animRes, idleRes;
	private boolean playing;

	/**
	 * 绑定图标与两种图片
	 */
	public void bind(ImageView view, int anim, int idle) {
		icon = view;
		setIcons(anim, idle);
	}

	/**
	 * 换两种图片（如标题栏变色时），随即刷新
	 */
	public void setIcons(int anim, int idle) {
		animRes = anim;
		idleRes = idle;
		refresh();
	}

	/**
	 * 按播放状态显示图标
	 */
	public void refresh() {
		if (icon == null) {
			return;
		}
		if (playing) {
			icon.setImageResource(animRes);
			Drawable d = icon.getDrawable();
			if (d instanceof AnimationDrawable) {
				((AnimationDrawable) d).start();
			}
		} else {
			Drawable d = icon.getDrawable();
			if (d instanceof AnimationDrawable) {
				((AnimationDrawable) d).stop();
			}
			icon.setImageResource(idleRes);
		}
	}

	/**
	 * 播放器状态（arg 为位置，不影响图标）
	 */
	public void onStateChanged(int state, int arg) {
		boolean now = state == 6;
		if (now != playing) {
			playing = now;
			refresh();
		}
	}

	@Override
	public boolean onState(String id, int state) {
		onStateChanged(state, 0);
		return false;
	}

	@Override
	public boolean onProgress(String id, int cur, int buffer, int total) {
		return false;
	}
}
