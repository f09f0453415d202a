package com.telnevia.talk.view;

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
 * A progress ring: a full circle in the ring colour, and over it an arc from the top, clockwise,
 * in the progress colour. The ring's width is strokeRatio of the drawable's size.
 */
public class CircleProgressDrawable extends Drawable {

    /**
     * The progress last set, 0 to 1; the arc drawn moves towards it.
     */
    public float progress;
    private float shown;
    private final int ringColor, progressColor;
    private final float strokeRatio;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private ValueAnimator animator;

    public CircleProgressDrawable(Context context, int ringColor, int progressColor, float strokeRatio) {
        this.ringColor = ringColor;
        this.progressColor = progressColor;
        this.strokeRatio = strokeRatio;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Moves the arc to progress (0 to 1) over ms milliseconds.
     */
    public void setProgress(float progress, int ms) {
        this.progress = progress;
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(shown, progress);
        animator.setDuration(ms);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shown = (Float) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
        animator.start();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float size = Math.min(b.width(), b.height());
        float stroke = size * strokeRatio;
        float left = b.exactCenterX() - size / 2 + stroke / 2, top = b.exactCenterY() - size / 2 + stroke / 2;
        oval.set(left, top, left + size - stroke, top + size - stroke);
        paint.setStrokeWidth(stroke);
        paint.setColor(ringColor);
        canvas.drawOval(oval, paint);
        if (shown > 0) {
            paint.setColor(progressColor);
            canvas.drawArc(oval, -90, 360 * Math.min(shown, 1f), false, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
