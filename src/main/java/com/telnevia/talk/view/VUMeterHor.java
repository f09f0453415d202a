package com.telnevia.talk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 横向音量条：setValue 给 0~100 的音量；startAnim 后（播放录音时）竖条自己起伏，stopAnim 停下
 */
public class VUMeterHor extends View {
	private static final int BARS = 12;
	private static final long FRAME_MS = 100;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mValue = 100;
	private boolean mAnim = false;
	private int mFrame = 0;

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			if (mAnim) {
				mFrame++;
				invalidate();
				postDelayed(this, FRAME_MS);
			}
		}
	};

	public VUMeterHor(Context context) {
		this(context, null);
	}

	public VUMeterHor(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(0xFFFFB400);
	}

	/** 音量 0~100 */
	public void setValue(int value) {
		mValue = Math.max(0, Math.min(100, value));
		invalidate();
	}

	public void setArcColorId(int colorId) {
		mPaint.setColor(getResources().getColor(colorId));
		invalidate();
	}

	public void startAnim() {
		mAnim = true;
		removeCallbacks(mTick);
		post(mTick);
	}

	public void stopAnim() {
		mAnim = false;
		removeCallbacks(mTick);
		invalidate();
	}

	@Override
	protected void onDetachedFromWindow() {
		stopAnim();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		float step = (float) w / BARS;
		for (int i = 0; i < BARS; i++) {
			// 播放时各条高度轮流起伏，否则按音量
			int level = mAnim ? 30 + (i * 37 + mFrame * 23) % 70 : mValue;
			float bh = h * level / 100f;
			float left = i * step + step / 4;
			canvas.drawRect(left, (h - bh) / 2, left + step / 2, (h + bh) / 2, mPaint);
		}
	}
}
