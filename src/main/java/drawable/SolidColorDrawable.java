/*
 * Solid-fill drawables: the base fills its bounds with one colour, and nested variants add
 * left/right strips, top/bottom strips, or a bottom bar with a left stripe. Subclasses set the
 * paint colour on each draw through setPaintColor, which multiplies the colour's own alpha by the
 * alpha given to setAlpha. Those subclasses reuse the inherited bounds RectF as scratch space and
 * rebuild it from getBounds on each draw.
 */
package drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class SolidColorDrawable extends PaintRectDrawable {
	/**
	 * The base draw uses the paint's colour, which only setColorAndHeight assigns; subclasses read
	 * this field directly.
	 */
	public int color  = 0xFF888888;
	public int height = 0;
	protected int drawAlpha = 0xFF;

	// 设置颜色和最小高度
	public SolidColorDrawable setColorAndHeight(int _color, int _height) {
		color = _color;
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);

		height = _height;

		return this;
	}

	@Override
	public int getIntrinsicHeight() {
		// A height of zero or less falls back to the Drawable default.
		return (height<=0) ? super.getIntrinsicHeight() : height;
	}

	@Override
	public int getMinimumHeight() {
		return (height<=0) ? super.getMinimumHeight() : height;
	}

	@Override
	public void setAlpha(int alpha) {
		drawAlpha = alpha;
		super.setAlpha(alpha);
	}

	// 设置画笔颜色, 并叠加整体透明度
	private static void setPaintColor(Paint p, int c, int a) {
		p.setColor(c);
		// A colour alpha of 128 with a of 128 gives 128*128/255 = 64; with a of 255 it stays 128.
		p.setAlpha(Color.alpha(c) * a / 255);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawRect(this.bounds, paint);
	}

	/**
	 * 只是设置左右边框
	 *
	 */
	public static class SideBorderDrawable extends SolidColorDrawable {
		public int sideColor   = 0;			// 边框的背景色
		public int leftWidth   = 0;			// 分割线宽
		public int rightWidth  = 0;

		public SideBorderDrawable() {
			super();
		}

		// 设置环绕的边框边框颜色参数
		public SideBorderDrawable setSides(int _borderC, int _left, int _right) {
			sideColor   = _borderC;
			leftWidth   = _left;
			rightWidth  = _right;
			return this;
		}

		@Override
		public void draw(Canvas canvas) {
			Rect DB = getBounds();
			// Side strips are drawn only when sideColor's alpha byte is non-zero. The centre is
			// always filled between them at full height.
			int borderColor = sideColor & 0xFF000000;
			if (borderColor != 0) {
				setPaintColor(paint, sideColor, drawAlpha);
				if (leftWidth > 0) {
					bounds.set(DB.left, DB.top, DB.left+leftWidth, DB.bottom);
					canvas.drawRect(bounds, paint);
				}

				if (rightWidth > 0) {
					bounds.set(DB.right-rightWidth, DB.top, DB.right, DB.bottom);
					canvas.drawRect(bounds, paint);
				}
			}

			setPaintColor(paint, color, drawAlpha);
			// 转换的时候没有上下边框
			bounds.set(DB.left+leftWidth, DB.top, DB.right-rightWidth, DB.bottom);
			canvas.drawRect(bounds, paint);
		}
	}

	/**
	 * 只是设置上下边框
	 *
	 */
	public static class BorderDrawable extends SideBorderDrawable {
		public int borderColor  = 0;			// 中间区域的颜色
		public int topWidth     = 0;			// 分割线宽
		public int bottomWidth  = 0;

		public BorderDrawable() {
			super();
		}

		// 设置环绕的边框边框颜色参数
		public BorderDrawable setBorders(int _borderC, int _top, int _bottom) {
			borderColor = _borderC;
			topWidth    = _top;
			bottomWidth = _bottom;
			return this;
		}

		@Override
		public void draw(Canvas canvas) {
			Rect DB = getBounds();
			// This local shadows the borderColor field and tests sideColor's alpha.
			int borderColor = sideColor & 0xFF000000;
			if (borderColor != 0) {
				setPaintColor(paint, sideColor, drawAlpha);
				if (leftWidth > 0) {
					bounds.set(DB.left, DB.top, DB.left+leftWidth, DB.bottom);
					canvas.drawRect(bounds, paint);
				}

				if (rightWidth > 0) {
					bounds.set(DB.right-rightWidth, DB.top, DB.right, DB.bottom);
					canvas.drawRect(bounds, paint);
				}
			}

			// The centre's horizontal limits are set first, so the top and bottom strips span only
			// between the side strips.
			bounds.left  = DB.left + leftWidth;
			bounds.right = DB.right - rightWidth;
			// The top and bottom strips use color and are skipped when its alpha byte is zero.
			borderColor = color & 0xFF000000;
			if (borderColor != 0) {
				setPaintColor(paint, color, drawAlpha);
				if (topWidth > 0) {
					bounds.top = DB.top;
					bounds.bottom = bounds.top + topWidth;
					canvas.drawRect(bounds, paint);
				}

				if (bottomWidth > 0) {
					bounds.top = DB.bottom - bottomWidth;
					bounds.bottom = DB.bottom;
					canvas.drawRect(bounds, paint);
				}
			}

			// The centre excludes all four strips and is filled with the borderColor field.
			bounds.top 	  = DB.top + topWidth;
			bounds.bottom = DB.bottom - bottomWidth;
			setPaintColor(paint, this.borderColor, drawAlpha);
			canvas.drawRect(bounds, paint);
		}
	}

	/**
	 * 底部长条画笔
	 *
	 */
	public static class BarDrawable extends SideBorderDrawable {
		private int barWidth, barColor;
		private int barHeight;

		public BarDrawable() {
			super();
		}

		public BarDrawable setBar(int _barColor, int _barWidth, int _barHeight) {
			barColor = _barColor;
			barWidth = _barWidth;
			barHeight = _barHeight;
			return this;
		}

		@Override
		public void draw(Canvas canvas) {
			Rect DB = getBounds();
			// 画底部的横条
			setPaintColor(paint, color, drawAlpha);
			// Example: bounds 0..100 with leftWidth 2 and barWidth 4 give a bottom bar from x=6 to
			// 100, barHeight tall.
			bounds.set(DB.left+leftWidth+barWidth, DB.bottom-barHeight, DB.right, DB.bottom);
			canvas.drawRect(bounds, paint);

			// 画左侧的长条
			setPaintColor(paint, barColor, drawAlpha);
			// The stripe spans x=2..6 at full height in that example; sideColor is not drawn by
			// this variant.
			bounds.set(DB.left+leftWidth, DB.top, DB.left+leftWidth+barWidth, DB.bottom);
			canvas.drawRect(bounds, paint);
		}
	}
}
