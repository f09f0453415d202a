package app.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * 关卡卡片背景：白色圆角矩形，顶部 headHeight 高的一条用主题色（序号就显示在这条上）。
 */
public class RoundRectDrawable extends Drawable {
	private final float inset;
	private final float radius;
	private final float headHeight;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int color;
	private final RectF rect = new RectF();
	private final Path path = new Path();

	/**
	 * @param inset      四周留白（像素）
	 * @param radius     圆角半径（像素）
	 * @param headHeight 顶部色条高度（像素）
	 * @param color      色条颜色
	 */
	public RoundRectDrawable(float inset, float radius, float headHeight, int color) {
		this.inset = inset;
		this.radius = radius;
		this.headHeight = headHeight;
		this.color = color;
	}

	@Override
	public void draw(Canvas canvas) {
		rect.set(getBounds());
		rect.inset(inset, inset);
		paint.setColor(0xFFFFFFFF);
		canvas.drawRoundRect(rect, radius, radius, paint);

		// 只在圆角矩形内画顶部色条
		path.reset();
		path.addRoundRect(rect, radius, radius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(path);
		paint.setColor(color);
		canvas.drawRect(rect.left, rect.top, rect.right, Math.min(rect.bottom, rect.top + headHeight), paint);
		canvas.restore();
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
