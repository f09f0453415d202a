package app.agreement;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Draws its text as a small tag: a rounded box of one colour with the text centred in another.
 */
public class RoundedSpan extends ReplacementSpan {

    private final float density = Resources.getSystem().getDisplayMetrics().density;
    private final int radius, textColor, bgColor;
    private final float textSize;
    private int width = -1, height = -1;
    private int marginLeft, marginTop, marginRight, marginBottom;

    /**
     * radius in pixels, textSizeSp in sp.
     */
    public RoundedSpan(int radius, int textColor, int bgColor, int textSizeSp) {
        this.radius = radius;
        this.textColor = textColor;
        this.bgColor = bgColor;
        this.textSize = textSizeSp * Resources.getSystem().getDisplayMetrics().scaledDensity;
    }

    /**
     * Box size in dp; without it the box fits the text.
     */
    public RoundedSpan setSize(int widthDp, int heightDp) {
        width = (int) (widthDp * density + 0.5f);
        height = (int) (heightDp * density + 0.5f);
        return this;
    }

    /**
     * Space around the box, in pixels.
     */
    public RoundedSpan setMargins(int left, int top, int right, int bottom) {
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
        return this;
    }

    private float boxWidth(Paint paint, CharSequence text, int start, int end) {
        if (width > 0) {
            return width;
        }
        Paint p = new Paint(paint);
        p.setTextSize(textSize);
        return p.measureText(text, start, end) + 2 * radius;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return (int) (boxWidth(paint, text, start, end) + marginLeft + marginRight);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint p = new Paint(paint);
        p.setTextSize(textSize);
        Paint.FontMetrics fm = p.getFontMetrics();
        float w = boxWidth(paint, text, start, end);
        float h = height > 0 ? height : fm.descent - fm.ascent;
        float left = x + marginLeft;
        // The box is centred on the line, less its top and bottom margins.
        float boxTop = top + marginTop + (bottom - top - marginTop - marginBottom - h) / 2;
        p.setColor(bgColor);
        canvas.drawRoundRect(new RectF(left, boxTop, left + w, boxTop + h), radius, radius, p);
        p.setColor(textColor);
        p.setTextAlign(Paint.Align.CENTER);
        float baseline = boxTop + (h - fm.descent - fm.ascent) / 2;
        canvas.drawText(text, start, end, left + w / 2, baseline, p);
    }
}
