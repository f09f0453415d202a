package com.telnevia.talk.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ReplacementSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 句子里的一个填空位：占一个字符，画成一段下划线，宽度够放 setText 给的最长选项；
 * 填上 label 后画出这个词（颜色由 setColor 给）。文字设了 linkMovement 后，点到空位回调 pressListener。
 */
public class TagSpan extends ReplacementSpan {

    public interface OnSpanPressListener {
        void onPress(TextView textView, int index, TagSpan span);
    }

    /** 点到 TagSpan 时回调它的 pressListener */
    public static final LinkMovementMethod linkMovement = new LinkMovementMethod() {
        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                Layout layout = widget.getLayout();
                if (layout != null) {
                    int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
                    int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
                    int line = layout.getLineForVertical(y);
                    int off = layout.getOffsetForHorizontal(line, x);
                    TagSpan[] spans = buffer.getSpans(off, off, TagSpan.class);
                    if (spans.length > 0 && spans[0].pressListener != null) {
                        spans[0].pressListener.onPress(widget, spans[0].index, spans[0]);
                        return true;
                    }
                }
            }
            return super.onTouchEvent(widget, buffer, event);
        }
    };

    public OnSpanPressListener pressListener;
    /** 填进来的词，空串表示还空着 */
    public String label = "";
    public int index;
    public Object tag;

    /** 决定空位宽度的文字 */
    private String sizeText = "";
    private int color = 0;

    public void setText(String text) {
        sizeText = text == null ? "" : text;
    }

    public void setColor(int color) {
        this.color = color;
    }

    private float width(Paint paint) {
        float w = paint.measureText(sizeText);
        if (!TextUtils.isEmpty(label)) {
            w = Math.max(w, paint.measureText(label));
        }
        // 两边各留半个字的空
        return w + paint.measureText(" ");
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            paint.getFontMetricsInt(fm);
        }
        return (int) Math.ceil(width(paint));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        float w = width(paint);
        int oldColor = paint.getColor();
        if (color != 0) {
            paint.setColor(color);
        }
        if (!TextUtils.isEmpty(label)) {
            float lw = paint.measureText(label);
            canvas.drawText(label, x + (w - lw) / 2, y, paint);
        }
        float lineY = y + paint.getFontMetrics().descent / 2;
        canvas.drawLine(x, lineY, x + w, lineY, paint);
        paint.setColor(oldColor);
    }
}
