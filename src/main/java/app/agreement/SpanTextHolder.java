/*
 * Turns bracketed placeholders in a string into clickable '@' marks in a TextView, with one
 * TagSpan per mark. Callers can later fill, list or position those marks. parseSpans must run
 * first. It binds the TextView and builds the spans list that fillSpan, fillFirstEmpty,
 * findEmptyIndex and joinTags work on. A span whose label is empty counts as an unfilled slot.
 * getSpanRect and showEditor together place an EditText over a given span.
 */
package app.agreement;

import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.frame.BaseFragment;
import com.telnevia.talk.view.TagSpan;

public class SpanTextHolder {

    /**
     * One entry per placeholder, in the order the placeholders appear in the text.
     */
    private ArrayList<TagSpan> spans = new ArrayList<>();
    /**
     * Stays null until parseSpans succeeds; fillSpan and fillFirstEmpty do nothing before then.
     */
    private TextView textView;
    public String linkTag;

    // 输入框显示在编辑的文字位置
    private RectF bounds;
    private int textTop, textBottom;

    /**
     * Returns the same RectF object on every call, so a caller that keeps a rect must copy it
     * before calling again. Left and right come from the horizontal offsets of the span's start
     * and end. Top and bottom come from the baseline of the start line plus the measured text
     * extents.
     */
    public RectF getSpanRect(TextView textView, TagSpan span) {
        Layout layout = textView.getLayout();
        Spannable spanned = (Spannable) textView.getText();
        int start = spanned.getSpanStart(span);
        int end = spanned.getSpanEnd(span);
        int startLine = layout.getLineForOffset(start);
        int endLine = layout.getLineForOffset(end);
        if (bounds == null) {
            bounds = new RectF();
            Rect bound = new Rect();
            // Bounds are measured relative to the baseline, so top is negative and bottom is
            // positive. They are taken once, from the first TextView's paint, and reused for every
            // later call.
            textView.getPaint().getTextBounds("TgQyYjJ", 0, 7, bound);
            textTop = bound.top;
            textBottom = bound.bottom;
        }
        bounds.left = layout.getPrimaryHorizontal(start);
        bounds.right = layout.getSecondaryHorizontal(end);
        int startY = layout.getLineBaseline(startLine);
        bounds.top = startY + textTop;
        bounds.bottom = startY + textBottom;
        return bounds;
    }

    public String tagText;

    /**
     * Labels are joined with commas, and empty labels keep their place. For example, labels "a",
     * "" and "b" give "a,,b". No spans gives "".
     */
    public String joinTags() {
        StringBuffer buffer = new StringBuffer();
        int size = spans.size();
        for (int i = 0; i < size; i++) {
            TagSpan span = spans.get(i);
            if (i == size - 1) {
                buffer.append(span.label);
            } else
                buffer.append(span.label + ",");
        }
        return buffer.toString();
    }

    public ArrayList<TagSpan> getSpans() {
        return spans;
    }

    // 查找第一个空位
    public int findEmptyIndex() {
        for (int i = 0; i < spans.size(); i++)
            if (TextUtils.isEmpty(spans.get(i).label))
                return i;
        return -1;
    }


    /**
     * Each "[...]" is replaced by one '@' carrying a new TagSpan, and the text around it is copied
     * as is. For example, "hi [x] and [y]!" becomes "hi @ and @!" with spans indexed 0 and 1, and
     * tagText ends as "y". A null view or an empty push string leaves everything untouched.
     */
    public void parseSpans(TagSpan.OnSpanPressListener click, TextView tv, String push, String linkTag) {
        if (tv == null || TextUtils.isEmpty(push))
            return;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        try {
            int tagIndex, i = 0, count = 0;
            tv.setMovementMethod(TagSpan.linkMovement);
            this.textView = tv;
            this.linkTag = linkTag;
            while ((tagIndex = push.indexOf('[', i)) > -1) {
                int end = push.indexOf(']', tagIndex + 1);
                // An unmatched '[' stops the scan, and the rest, including that '[', is copied as
                // plain text. For example, "a[b" stays "a[b" with no spans.
                if (end < 0)
                    break;
                tagText = push.substring(tagIndex + 1, end);
                builder.append(push, i, tagIndex);
                int index = builder.length();
                builder.append('@');
                TagSpan span = new TagSpan();
                span.pressListener = click;
                span.setText(this.linkTag);
                span.label = "";
                span.index = count++;
                // The list is not cleared first, so a second parseSpans call appends after the
                // earlier spans, with indices starting again from 0.
                spans.add(span);
                // The span covers exactly the single '@' character.
                builder.setSpan(span, index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                i = end + 1;
                if (i >= push.length())
                    break;
            }
            if (i < push.length()) {
                builder.append(push, i, push.length());
            }
        } catch (Exception e) {
            // Whatever was built before the exception is still set on the view below.
            e.printStackTrace();
        }
        tv.setText(builder);
    }


    /**
     * Does nothing for an index outside 0..size-1. invalidate redraws the view so the new label
     * shows.
     */
    public void fillSpan(String name, Object tag, int index) {
        if (textView == null)
            return;
        if (spans == null || spans.size() == 0 || index < 0 || index > spans.size() - 1)
            return;
        TagSpan tagSpan = spans.get(index);
        tagSpan.label = name;
        tagSpan.tag = tag;
        textView.invalidate();
    }

    /**
     * Expects rect in the text layout's coordinates, as returned by getSpanRect. Width and height
     * are truncated to whole pixels.
     */
    public void showEditor(BaseFragment f, TextView v, EditText edit, RectF rect) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) edit.getLayoutParams();
        // Positions the editor over the span: the rect is in the text layout's coordinates, so the
        // view's left and top, its padding and its scroll are applied. The edit field must sit in a RelativeLayout.
        layoutParams.width = (int) (rect.right - rect.left);
        layoutParams.height = (int) (rect.bottom - rect.top);
        layoutParams.leftMargin = (int) (v.getLeft() + v.getTotalPaddingLeft() - v.getScrollX() + rect.left);
        layoutParams.topMargin = (int) (v.getTop() + v.getTotalPaddingTop() - v.getScrollY() + rect.top);

        edit.setLayoutParams(layoutParams);
        edit.setFocusable(true);
        edit.requestFocus();
        f.showSoftInput(true, edit);
    }

    // 填充第一个空位，返回其位置；没有空位返回 -1，未绑定 TextView 返回 -2
    public int fillFirstEmpty(String pluginName, Object tag, int color) {
        if (textView == null)
            return -2;
        for (int i = 0; i < spans.size(); i++) {
            TagSpan span = spans.get(i);
            if (TextUtils.isEmpty(span.label)) {
                span.label = pluginName;
                span.index = i;
                span.tag = tag;
                span.setColor(color);
                textView.invalidate();
                return i;
            }
        }
        return -1;
    }
}
