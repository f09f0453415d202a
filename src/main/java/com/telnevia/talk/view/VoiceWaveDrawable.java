package com.telnevia.talk.view;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * 录音音量波纹：一排竖条，每条的高度是一次音量采样（0~100）。
 * appendSample 从右侧加入、最旧的从左侧移出；prependSample 反之，两侧各用一个即可从中间向外展开。
 */
public class VoiceWaveDrawable extends Drawable {

    private static final int BAR_COUNT = 12;

    /** 全部竖条加间隔的宽度(px)，放它的 View 取这个宽 */
    public final int totalWidth;

    private final int[] samples = new int[BAR_COUNT];
    private final int barWidth, gap, minHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public VoiceWaveDrawable() {
        float density = Resources.getSystem().getDisplayMetrics().density;
        barWidth = Math.max(1, (int) (3 * density));
        gap = Math.max(1, (int) (2 * density));
        minHeight = Math.max(1, (int) (2 * density));
        totalWidth = BAR_COUNT * (barWidth + gap) - gap;
        paint.setColor(0xFFFFB400);
    }

    /** 新采样放在最右 */
    public void appendSample(int value) {
        System.arraycopy(samples, 1, samples, 0, BAR_COUNT - 1);
        samples[BAR_COUNT - 1] = clamp(value);
        invalidateSelf();
    }

    /** 新采样放在最左 */
    public void prependSample(int value) {
        System.arraycopy(samples, 0, samples, 1, BAR_COUNT - 1);
        samples[0] = clamp(value);
        invalidateSelf();
    }

    public void reset() {
        for (int i = 0; i < BAR_COUNT; i++) {
            samples[i] = 0;
        }
        invalidateSelf();
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : (value > 100 ? 100 : value);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float centerY = b.exactCenterY();
        int left = b.left + (b.width() - totalWidth) / 2;
        for (int i = 0; i < BAR_COUNT; i++) {
            float half = Math.max(minHeight, b.height() * samples[i] / 100f) / 2;
            int x = left + i * (barWidth + gap);
            canvas.drawRect(x, centerY - half, x + barWidth, centerY + half, paint);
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
