package app.core.main.resource;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

import com.telnevia.talk.R;

/**
 * 学习记录的水位圆环：外圈、内圈，圈内按 level（0-10000）从下往上注水；
 * 水滴落下后在水面上播一遍水花帧动画。
 */
public class WaterLevelDrawable extends Drawable implements Drawable.Callback {
	private Paint paint = new Paint();
	private RectF rect = new RectF();
	private BitmapShader waterShader;

	private int outerRingColor = 0xFF5E9399;
	private int innerRingColor = 0xFFD4E8E6;
	private int waterColor = 0xFFFF9700;
	private int fillColor = 0xFFFFFFFF;

	private Bitmap bitmap = null;
	private Canvas bitmapCanvas = new Canvas();
	private Paint fillPaint = new Paint();

	private AnimationDrawable spindrift = null;

	private int outerSpace = 4; // 外边框 与 中间空白需要隔开的宽度
	private int innerSpace = 10; // 里边框 与 中间空白需要隔开的宽度
	private int frameSpace = 10; // 框 与 中间空白需要隔开的宽度
	private int outerWidth = 2; // 外边框 宽
	private int innerWidth = 4; // 里边框 宽

	public WaterLevelDrawable() {
		paint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setAntiAlias(true);
	}

	/** 读取圆环的间距与线宽 */
	public void init(Resources res) {
		outerSpace = res.getDimensionPixelOffset(R.dimen.learn_record_ring_space_o);
		innerSpace = res.getDimensionPixelOffset(R.dimen.learn_record_ring_space_i);
		frameSpace = res.getDimensionPixelOffset(R.dimen.learn_record_ring_space_f);
		outerWidth = res.getDimensionPixelOffset(R.dimen.learn_record_ring_width_o);
		innerWidth = res.getDimensionPixelOffset(R.dimen.learn_record_ring_width_i);
	}

	/** 水面区域离边界的距离 */
	public int getInset() {
		return outerSpace + innerSpace + frameSpace;
	}

	/** 水花动画，播到最后一帧后去掉 */
	public void setSpindrift(AnimationDrawable anim) {
		spindrift = anim;
		// 帧变化时重绘圆环自己
		spindrift.setCallback(this);
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		if (bitmap == null) {
			return;
		}
		final int saveCount = canvas.save();
		rect.set(getBounds());

		// 外圈
		rect.inset(outerSpace, outerSpace);
		paint.setColor(outerRingColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(outerWidth);
		canvas.drawArc(rect, 0, 360, false, paint);

		// 内圈
		rect.inset(innerSpace, innerSpace);
		paint.setColor(innerRingColor);
		paint.setStrokeWidth(innerWidth);
		canvas.drawArc(rect, 0, 360, false, paint);

		// 水位
		rect.inset(frameSpace, frameSpace);
		paint.setStyle(Paint.Style.FILL);
		float level = Math.max(0, Math.min(10000, getLevel()));
		float dHeight = rect.height() * level / 10000f;
		float top = rect.top;
		rect.bottom -= dHeight;
		fillPaint.setColor(fillColor);
		bitmapCanvas.drawRect(rect, fillPaint);

		fillPaint.setColor(waterColor);
		rect.top = rect.bottom;
		rect.bottom += dHeight;
		bitmapCanvas.drawRect(rect, fillPaint);

		if (spindrift != null) {
			// 水花的中线对齐水面
			Drawable frame = spindrift.getCurrent();
			int h = frame == null ? 0 : frame.getIntrinsicHeight();
			if (h > 0) {
				int y = (int) rect.top - h / 2;
				frame.setBounds((int) rect.left, y, (int) rect.right, y + h);
				frame.draw(bitmapCanvas);
			}
			if (spindrift.getCurrent() == spindrift.getFrame(spindrift.getNumberOfFrames() - 1)) {
				spindrift.stop();
				spindrift = null;
			}
		}
		rect.top = top;

		paint.setShader(waterShader);
		canvas.drawRoundRect(rect, rect.width() / 2, rect.height() / 2, paint);
		paint.setShader(null);
		canvas.restoreToCount(saveCount);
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

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		if (bounds.width() <= 0 || bounds.height() <= 0) {
			return;
		}
		// 每次尺寸变化重建底图，着色器跟着重建
		bitmap = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
		waterShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		bitmapCanvas.setBitmap(bitmap);
	}

	@Override
	protected boolean onLevelChange(int level) {
		invalidateSelf();
		return true;
	}

	@Override
	public void invalidateDrawable(Drawable who) {
		invalidateSelf();
	}

	@Override
	public void scheduleDrawable(Drawable who, Runnable what, long when) {
		scheduleSelf(what, when);
	}

	@Override
	public void unscheduleDrawable(Drawable who, Runnable what) {
		unscheduleSelf(what);
	}
}
