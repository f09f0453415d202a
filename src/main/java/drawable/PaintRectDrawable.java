/*
 * A base drawable that owns a Paint and a float copy of its bounds for subclasses to draw with. It
 * forwards child-drawable callbacks to its own invalidate and schedule methods, applies alpha and
 * colour filter to the paint, and always reports translucent. Its own draw paints nothing.
 */
package drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class PaintRectDrawable extends Drawable implements Drawable.Callback {
	protected RectF bounds = new RectF();
	protected Paint paint;
	
	public PaintRectDrawable() {
		paint = new Paint();
	}

	@Override
	public void invalidateDrawable(Drawable who) {
		super.invalidateSelf();
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		// The RectF copy feeds Canvas.drawRect, and subclasses may overwrite it while drawing.
		this.bounds.set(bounds);
	}
	
	@Override
	public void scheduleDrawable(Drawable who, Runnable what, long when) {
		super.scheduleSelf(what, when);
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
	public void unscheduleDrawable(Drawable who, Runnable what) {
		super.unscheduleSelf(what);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void draw(Canvas canvas) {}
}
