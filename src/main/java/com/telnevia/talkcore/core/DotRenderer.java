/*
 * Draws one page's whiteboard shapes from the session's per-layer lists and, only on the active
 * page, a two-circle cursor dot. init must run first, because it stores the session and creates
 * the paints that draw uses. The cursor position is kept as fractions of the page bounds, so it
 * follows the view's size.
 */
package com.telnevia.talkcore.core;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;

import app.classroom.protocol.ClientSession;
import app.classroom.protocol.Whiteboard;

public class DotRenderer {
	/**
	 * Sizes are given against a 640-unit width; for a bounds width of 1280 the outer radius is
	 * 1280 * 9 / 640 = 18 px.
	 */
	public static final float BORDER_RATIO = 9f / 640;
	public static final float INNER_RATIO = 2f / 640;

	public ClientSession info;
	public Paint highlightPaint;
	public Paint paint;
	public Matrix matrix;

	/**
	 * Only the page whose index equals this value gets the cursor dot.
	 */
	public int activeIndex = -1;// 显示光标的页面
	public int color = Color.RED;
	/**
	 * Fractions of the bounds width and height, not pixels.
	 */
	public float offsetX, offsetY;

	public void draw(Canvas canvas, Rect bounds, int idx) {
		// Every size below scales with width, so zero-width bounds draw nothing.
		if (bounds.width() == 0) {
			return;
		}
		// draw shapes
		ArrayList<Whiteboard.Shape> shp = info.shapesByLayer.get(idx);
		if (shp != null) {
			for (int i = 0; i < shp.size(); i++) {
				Whiteboard.Shape t = shp.get(i);
				paint.setColor(color);
				t.draw(canvas, bounds, highlightPaint);
			}
		}
		// draw cursor
		if (idx != activeIndex) {
			return;
		}
		// For left 100, width 800 and offsetX 0.5, x = 100 + 400 = 500.
		float x = bounds.left + bounds.width() * offsetX;
		float y = bounds.top + bounds.height() * offsetY;
		// The white circle goes first and the colored one on top at 7/640, leaving a white ring
		// 2/640 of the width thick.
		paint.setColor(Color.WHITE);
		canvas.drawCircle(x, y, bounds.width() * BORDER_RATIO, paint);
		paint.setColor(color);
		canvas.drawCircle(x, y, bounds.width() * (7f / 640), paint);
	}

	public void init(ClientSession info) {
		this.info = info;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		matrix = new Matrix();

		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
	}

	public void setColor(int color) {
		this.color = color;
	}

}
