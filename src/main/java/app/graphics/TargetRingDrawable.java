package app.graphics;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * 学习目标表盘：底色圆环上从 12 点方向顺时针画出目标弧，弧尾是指针圆点，起点是固定圆点。
 * 进度为整圈的比例（0-1），animateTo 以动画转到新的比例。
 */
public class TargetRingDrawable extends Drawable implements ValueAnimator.AnimatorUpdateListener {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private final int ringColor, targetColor;
	private final Drawable pointer, startPoint;
	private final float strokeWidth;
	private float ratio;
	private ValueAnimator animator;

	/**
	 * @param pointerRes 弧尾（指针）的图
	 * @param startRes   弧起点的图
	 */
	public TargetRingDrawable(Context context, int ringColor, int targetColor, int pointerRes, int startRes) {
		this.ringColor = ringColor;
		this.targetColor = targetColor;
		this.pointer = context.getResources().getDrawable(pointerRes);
		this.startPoint = context.getResources().getDrawable(startRes);
		this.strokeWidth = 8 * context.getResources().getDisplayMetrics().density;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	/**
	 * 转到整圈的 ratio 比例处
	 *
	 * @param duration 动画时长（毫秒），0 直接到位
	 */
	public void animateTo(float ratio, int duration) {
		if (animator != null) {
			animator.cancel();
			animator = null;
		}
		if (duration <= 0) {
			this.ratio = ratio;
			invalidateSelf();
			return;
		}
		animator = ValueAnimator.ofFloat(this.ratio, ratio);
		animator.setDuration(duration);
		animator.addUpdateListener(this);
		animator.start();
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		ratio = (Float) animation.getAnimatedValue();
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		Rect b = getBounds();
		int half = Math.max(pointer.getIntrinsicWidth(), pointer.getIntrinsicHeight()) / 2;
		float inset = Math.max(strokeWidth / 2, half);
		float size = Math.min(b.width(), b.height());
		rect.set(b.centerX() - size / 2, b.centerY() - size / 2, b.centerX() + size / 2, b.centerY() + size / 2);
		rect.inset(inset, inset);

		paint.setStrokeWidth(strokeWidth);
		paint.setColor(ringColor);
		canvas.drawArc(rect, 0, 360, false, paint);
		float sweep = 360 * Math.max(0, Math.min(1, ratio));
		paint.setColor(targetColor);
		canvas.drawArc(rect, -90, sweep, false, paint);

		float r = rect.width() / 2;
		drawPointAt(canvas, startPoint, rect.centerX(), rect.top);
		double angle = Math.toRadians(sweep - 90);
		drawPointAt(canvas, pointer, (float) (rect.centerX() + r * Math.cos(angle)),
				(float) (rect.centerY() + r * Math.sin(angle)));
	}

	private static void drawPointAt(Canvas canvas, Drawable d, float x, float y) {
		int w = d.getIntrinsicWidth() / 2, h = d.getIntrinsicHeight() / 2;
		d.setBounds((int) x - w, (int) y - h, (int) x + w, (int) y + h);
		d.draw(canvas);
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
