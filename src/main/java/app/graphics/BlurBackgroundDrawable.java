package app.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * 模糊背景：位图按中心裁剪铺满，再在上面盖一层遮罩（如半透明黑色）。
 */
public class BlurBackgroundDrawable extends Drawable {

	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Rect src = new Rect();
	private Bitmap bitmap;
	private Drawable overlay;

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		invalidateSelf();
	}

	public void setOverlay(Drawable overlay) {
		this.overlay = overlay;
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		if (bitmap != null && !bitmap.isRecycled() && bounds.width() > 0 && bounds.height() > 0) {
			// 取与界面同比例的中间部分
			int bw = bitmap.getWidth(), bh = bitmap.getHeight();
			if (bw * bounds.height() > bh * bounds.width()) {
				int w = bh * bounds.width() / bounds.height();
				src.set((bw - w) / 2, 0, (bw + w) / 2, bh);
			} else {
				int h = bw * bounds.height() / bounds.width();
				src.set(0, (bh - h) / 2, bw, (bh + h) / 2);
			}
			canvas.drawBitmap(bitmap, src, bounds, paint);
		}
		if (overlay != null) {
			overlay.setBounds(bounds);
			overlay.draw(canvas);
		}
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
