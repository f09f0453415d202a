/*
 * Shows an array of words as one spannable text, each word followed by one space, and styles each
 * word from its score and optional tip. showText builds WordSpans, or CoverSpans that onDraw
 * paints over with striped boxes for hidden words; showTextClickable builds TipSpans or plain
 * colour spans. onTouchEvent maps a touch to a character offset and stores touchOffset and
 * selectLine for the span's onClick: WordSpan reports the touched sub-word with a highlight
 * handle, and TipSpan reports the word's screen rectangle. setTexts must come before a show call,
 * and the single highlight span is created once and reused.
 */
package com.telnevia.talk.view.customtextview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.io.Closeable;
import java.io.IOException;

public class KeyWordTextView extends TextView {

    protected static final String TAG = KeyWordTextView.class.getSimpleName();
    /**
     * Parallel arrays indexed by word position; tipTexts may be null, but when set it is read at
     * every index of displayTexts without a bounds check, so it must be at least as long.
     */
    private String[] displayTexts, tipTexts;
    /**
     * Per-word scores; may be null or shorter than displayTexts, in which case missing entries are
     * read as score 0.
     */
    private int scores[];

    private TipListener keywordListener = null;
    private int highScoreColor, midScoreColor, lowScoreColor;
    private WordClickListener dicListener = null;
    /**
     * Marker colour returned by getScoreColor for a word that must be hidden; showText gives such
     * a word a CoverSpan instead of a WordSpan.
     */
    private static final int WHITE = 16777215;
    private boolean underline = true;
    /**
     * When false, onTouchEvent returns at once without calling super, so no span receives clicks.
     */
    private boolean clickable = true;
    /**
     * Fixed by the first setSelectMode call; when true, touch-down does not highlight and
     * WordSpan.onClick sets the highlight itself.
     */
    private boolean isDic = false;
    // 用来在onTouch监听的Selection
    private int selectStart = -1, selectEnd = -1, selectLine = -1, touchOffset = 0;
    /**
     * One highlight span shared by every word: selectSpan moves it instead of creating another.
     */
    private SelectBk selectBk = null;

    /**
     * Only drops the data, so later show calls return early and the current text stays on screen.
     */
    public void clear() {
        this.displayTexts = null;
        this.tipTexts = null;
        this.scores = null;
    }

    /**
     * 展示自适应填空的样式，不高亮选择颜色
     */
    public void showText(boolean isHard) {
        if (displayTexts == null)
            return;
        // Has effect only while selectBk is null, so whichever show method runs first decides the
        // highlight style for the view's lifetime.
        setSelectMode(true);
        SpannableStringBuilder sp = new SpannableStringBuilder();
        int lastWordEnd = 0, wordStart = 0;
        // Only hard mode can yield the WHITE marker, so the cover paint is prepared lazily, once.
        if (isHard && paint == null) {
            initPaint();
        }

        // Example: words "Hi," and "you" build "Hi, you " with word 0 at [0,3) and word 1 at
        // [4,7); lastWordEnd - 1 keeps the trailing space outside the span.
        for (int i = 0; i < displayTexts.length; i++) {
            sp.append(displayTexts[i]);
            sp.append(' ');
            wordStart = lastWordEnd;
            lastWordEnd = sp.length();
            int scoreColor = getScoreColor(i, isHard);
            // A hidden word gets no ClickableSpan, so it cannot be tapped; drawCoverSpans paints
            // its box.
            if (scoreColor == WHITE) {
                sp.setSpan(new CoverSpan(Color.BLUE), wordStart, lastWordEnd - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                continue;
            }
            WordSpan span = new WordSpan(i, scoreColor, wordStart, lastWordEnd - 1);
            // The underline appears only for words whose tip is non-empty.
            span.setListener(dicListener).setUnderline(tipTexts != null && !TextUtils.isEmpty(tipTexts[i]));
            sp.setSpan(span, wordStart, lastWordEnd - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Re-applies the previous highlight to the rebuilt text; if it ended beyond the new text,
        // e.g. old [10,15) against a 12-char text, the highlight is dropped.
        if (selectStart != -1) {
            if (selectEnd >= lastWordEnd) {
                selectStart = selectEnd = -1;
            } else {
                sp.setSpan(selectBk, selectStart, selectEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        super.setText(sp);
        // Below API 23 a LinkMovementMethod is installed here so ClickableSpans get clicks; newer
        // levels keep whatever movement method is already set.
        if (Build.VERSION.SDK_INT < 23)
            setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 展示所有可以点击的Span对象，全高亮,
     */
    public void showTextClickable() {
        if (displayTexts == null)
            return;
        setSelectMode(false);
        SpannableStringBuilder sp = new SpannableStringBuilder();
        boolean applyed = false;
        int lastWordEnd = 0, wordStart = 0;
        for (int i = 0; i < displayTexts.length; i++) {
            sp.append(displayTexts[i]);
            sp.append(' ');
            wordStart = lastWordEnd;
            lastWordEnd = sp.length();
            // The call is placed before || so applyColorSpan runs for every word even after
            // applyed is already true.
            applyed = applyColorSpan(sp, i, wordStart, lastWordEnd - 1) || applyed;
        }

        super.setText(sp);
        if (Build.VERSION.SDK_INT < 23)
            setMovementMethod(applyed ? LinkMovementMethod.getInstance() : null);
    }

    /**
     * 设置选择区域的高亮样式
     */
    public void setSelectMode(boolean isDic) {
        // A second call changes neither the style nor isDic.
        if (selectBk != null)
            return;
        this.isDic = isDic;
        // In this mode SelectBk also forces the text colour; the other mode passes 0, which
        // SelectBk treats as keeping the word's colour.
        if (isDic) // 句评
            selectBk = new SelectBk(0xffff8200, Color.WHITE);
        else
            selectBk = new SelectBk(0xff888888, 0);
    }

    /**
     * 清除已经高亮的Span
     */
    public void clearSelection(Spannable sp) {

        if (selectBk == null) {
            return;
        }

        // Only clears when a touch-down on a span recorded a line, then resets selectLine to -1.
        if (selectLine > -1) {
            selectLine = -1;
            if (selectBk != null)
                selectBk.removeHighlight();
        }
    }

    /**
     * 设置选择背景色
     */

    private void selectSpan(Spannable sp, ClickableSpan curSpan, int startOffset, int endOffset) {
        if (selectBk == null) {
            return;
        }
        // Offsets are relative to the span start, and end is computed before start shifts; values
        // of 0 or -1 keep the span's own bounds. Example: span [10,20), startOffset 4, endOffset 8
        // gives end 18, start 14, so [14,18) is highlighted.
        int start = sp.getSpanStart(curSpan);
        int end = sp.getSpanEnd(curSpan);
        if (endOffset > 0)
            end = start + endOffset;
        if (startOffset > 0)
            start = start + startOffset;

        if (start < 0 || end < start)
            return;
        // A highlight that already begins at this offset is left as is, even if the end differs.
        if (start == selectStart) {
            return;
        }
        // Removed before re-adding so only one highlighted range exists.
        sp.removeSpan(selectBk);
        selectStart = start;
        selectEnd = end;
        sp.setSpan(selectBk, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    // 选择背景选择区域
    private class SelectBk extends BackgroundColorSpan implements Closeable {
        /**
         * A textColor of 0 leaves the text colour from other spans; bgColor is written into the
         * paint directly as well.
         */
        private int textColor = 0;
        private int bgColor = 0;

        public SelectBk(int bkColor, int textColor) {
            super(bkColor);
            this.textColor = textColor;
            bgColor = bkColor;
        }

        @Override
        public void updateDrawState(final TextPaint ds) {
            super.updateDrawState(ds);
            if (textColor != 0) {
                ds.setColor(textColor);
            }
            ds.bgColor = bgColor;
        }

        /**
         * Resets selectStart even when the text is no longer Spannable, so the next selectSpan
         * call at any start is accepted.
         */
        public void removeHighlight() {
            if (selectStart == -1)
                return;

            selectStart = -1;
            CharSequence cs = getText();
            if (TextUtils.isEmpty(cs) || !(cs instanceof Spannable))
                return;

            Spannable sp = (Spannable) cs;
            sp.removeSpan(this);
        }

        /**
         * Lets WordClickListener receivers drop the highlight through the Closeable they are
         * handed.
         */
        @Override
        public void close() throws IOException {
            removeHighlight();
        }
    }

    /**
     * 可以看见答案的封面,Span对象
     */
    private static class CoverSpan extends ForegroundColorSpan {
        /**
         * Acts as a marker: drawCoverSpans finds hidden words by this class, and the box drawn
         * over them hides the glyphs.
         */
        public CoverSpan(int color) {
            super(color);
        }
    }

    // ======================
    // 绘制封面
    // ======================
    private Paint paint;
    private LinearGradient gradient;
    private int textTop, textBottom;
    private RectF rect;

    private void initPaint() {
        // Bounds of a sample string measured with the view's own text paint give textTop (above
        // the baseline, negative) and textBottom for the current text size.
        paint = getPaint();
        rect = new RectF();
        Rect rc = new Rect();
        paint.getTextBounds("TgQyYjJ", 0, 7, rc);
        textTop = rc.top;
        textBottom = rc.bottom;

        // The shader is set on a copy so the TextView's text paint is left without it.
        paint = new Paint(paint);

        int colors[] = { 0xffe6e6e6, 0xffe6e6e6, 0xffacacac, 0xffacacac, 0xffe6e6e6, 0xffe6e6e6 };
        float rates[] = { 0.0f, 0.316666666f, 1 / 3f, 0.48333335f, 0.5f, 1.0f };
        // With REPEAT tiling the gradient repeats every 6 px along the diagonal, forming stripes.
        gradient = new LinearGradient(0, 0, 6, 6, colors, rates, Shader.TileMode.REPEAT);
        paint.setShader(gradient);
    }

    /**
     * l or r of -1 means from line start or to line end; the box spans baseline+textTop to
     * baseline+textBottom, grown 1 px per side, and shifted by padding because layout coordinates
     * exclude it.
     */
    private void drawLineRect(Canvas canvas, Layout layout, int line, int l, int r) {
        // 左侧
        rect.left = l > -1 ? layout.getPrimaryHorizontal(l) : layout.getLineLeft(line);
        // 右侧
        rect.right = r > -1 ? layout.getSecondaryHorizontal(r) : layout.getLineRight(line);
        // 顶部
        int base = layout.getLineBaseline(line);
        rect.top = base + textTop;
        // 底部
        rect.bottom = base + textBottom;
        rect.inset(-1, -1);
        rect.offset(getTotalPaddingLeft(), getTotalPaddingTop());
        canvas.drawRoundRect(rect, 2, 2, paint);
    }

    private void drawCoverSpans(Canvas canvas) {
        CharSequence cs = getText();
        if (TextUtils.isEmpty(cs) || !(cs instanceof Spanned))
            return;

        Layout layout = getLayout();
        if (layout == null)
            return;

        Spanned sp = (Spanned) cs;
        CoverSpan[] spans = sp.getSpans(0, sp.length(), CoverSpan.class);
        if (spans == null || spans.length == 0)
            return;

        for (CoverSpan span : spans) {
            int s = sp.getSpanStart(span);
            int e = sp.getSpanEnd(span);
            int l0 = layout.getLineForOffset(s);
            int l1 = layout.getLineForOffset(e);
            // A word that wraps is covered from its start to the first line's end, then from the
            // last line's start to its end.
            if (l0 == l1) {
                drawLineRect(canvas, layout, l0, s, e);
            } else {
                // 多行
                drawLineRect(canvas, layout, l0, s, -1);
                drawLineRect(canvas, layout, l1, -1, e);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after super so the boxes sit over the text.
        drawCoverSpans(canvas);
    }

    public class WordSpan extends ClickableSpan {

        /**
         * start/end are the word's range in the text; onClick uses start to turn touchOffset into
         * a position within the word.
         */
        private int color = 0xff000000, index = 0;
        private int start = 0, end = 0;
        private boolean underline = false;
        private WordClickListener listener = null;

        public WordSpan(int i, int color, int s, int e) {
            index = i;
            this.color = color;
            start = s;
            end = e;
        }

        public WordSpan setRange(int s, int e) {
            start = s;
            end = e;
            return this;
        }

        public WordSpan setColor(int c) {
            color = c;
            return this;
        }

        public WordSpan setListener(WordClickListener l) {
            listener = l;
            return this;
        }

        /**
         * true draws the underline despite the parameter name.
         */
        public WordSpan setUnderline(boolean hide) {
            this.underline = hide;
            return this;
        }

        @Override
        public void onClick(View view) {
            if (listener == null)
                return;
            String word2 = displayTexts[index], word, dictext;
            String tips = (tipTexts != null) ? tipTexts[index] : null;

            // Punctuation is replaced by spaces, not removed, so positions in pureText match
            // positions in the displayed word.
            String pureText = word2.replaceAll("[,.:;?!\"…]", " ");
            int pos = 0, end = pureText.indexOf(' ');

            // 单词末尾有标点符号
            if (end > -1) {
                // Walks space-separated segments until one ends after the touch. Example:
                // "well,done" gives "well done", end 4; a touch at start+6 moves pos to 5, end
                // becomes -1, word is "done".
                int inner = touchOffset - start;
                while (inner >= end) {
                    pos = end + 1;
                    end = pureText.indexOf(' ', pos);
                    if (end <= -1)
                        break;
                }
                if (end > -1)
                    word = pureText.substring(pos, end);
                else
                    word = pureText.substring(pos);

                // A touch on trailing punctuation, e.g. the comma of "Hi,", moves pos past it to
                // an empty substring and the click is ignored.
                if (word.length() == 0)
                    return;

                // Punctuation is removed entirely here, so "well,done" becomes "welldone"; it
                // reaches the listener only when a tip exists.
                dictext = word2.replaceAll("[,.:;?!\"…]", "");
            } else {
                // -1 makes selectSpan highlight the whole span.
                end = -1;
                word = word2.replaceAll("[,.:;?!\"…]", "");
                if (word.length() == 0)
                    return;
                dictext = word;
            }
            // 设置高亮
            selectSpan((Spannable) ((TextView) view).getText(), this, pos, end);
            listener.onWordClick(word, tips != null ? dictext : null, tips, selectBk);
        }

        @Override
        public void updateDrawState(final TextPaint ds) {
            ds.setUnderlineText(underline);
            // 0 keeps the paint's colour; getScoreColor returns 0 when there are no scores outside
            // hard mode.
            if (color != 0)
                ds.setColor(color);
        }
    }

    private boolean applyColorSpan(SpannableStringBuilder sp, int i, int start, int end) {
        // color stays -1 when there are no scores; an index outside the array reads as 0, i.e. low
        // colour.
        int color = -1, score = scores != null ? (i < scores.length && i > -1) ? scores[i] : 0 : 0;
        if (scores != null) {
            // Example: 75 is high, 55 to 74 mid, 54 and below low.
            if (score > 74) {
                color = this.highScoreColor;
            } else if (score > 54) {
                color = this.midScoreColor;
            } else {
                color = this.lowScoreColor;
            }
        }

        CharacterStyle span = null;
        boolean hasTip = false;
        if (tipTexts != null && tipTexts[i] != null && tipTexts[i].length() != 0) {
            // A tipped word without scores falls back to midScoreColor.
            span = new TipSpan(tipTexts[i], start, end)//
                    .setColor(color == -1 ? midScoreColor : color)//
                    .setListener(keywordListener)//
                    .setUnderline(underline);
            hasTip = true;
        } else if (color != -1) {
            span = new ForegroundColorSpan(color);
        }

        if (span != null)
            sp.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // true only when a TipSpan was added; a plain colour span or no span returns false.
        return hasTip;
    }

    // ======================
    // 结束绘制封面
    // ======================

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!clickable)
            return false;
        int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN) {

            CharSequence cs = getText();
            if (TextUtils.isEmpty(cs) || !(cs instanceof Spannable)) {
                super.onTouchEvent(event);
                return false;
            }

            Layout layout = getLayout();
            if (layout == null) {
                super.onTouchEvent(event);
                return false;
            }

            // 改用layout直接取坐标
            int x = (int) event.getX(), y = (int) event.getY();
            try {
                x -= getTotalPaddingLeft();
                y -= getTotalPaddingTop();
                x += getScrollX();
                y += getScrollY();
            } catch (Exception e) {
                e.printStackTrace();
            }
            int line = layout.getLineForVertical(y);
            int offset = layout.getOffsetForHorizontal(line, x);

            Spannable sp = (Spannable) cs;
            ClickableSpan[] spans = sp.getSpans(offset, offset, ClickableSpan.class);

            // Returning true on touch-down keeps the rest of the gesture coming to this view, so
            // the up event can reach the movement method and the span's onClick.
            if (spans.length != 0) {
                selectLine = line;
                touchOffset = offset;
                if (!isDic)
                    selectSpan(sp, spans[0], -1, -1);
                super.onTouchEvent(event);
                // Clears any Selection the movement method placed, so only selectBk marks the
                // word.
                Selection.removeSelection(sp);
                return true;
            }
            super.onTouchEvent(event);

            Selection.removeSelection(sp);
            if (!isDic)
                clearSelection(sp);
            // Touches outside spans return false, so the remaining events can go to a parent.
            return false;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {

            // touch的事件需要继续走下去
            // 去除链接
            super.onTouchEvent(event);
            CharSequence cs = getText();
            if (TextUtils.isEmpty(cs) || !(cs instanceof Spannable))
                return false;
            Spannable sp = (Spannable) cs;
            Selection.removeSelection(sp);
            if (!isDic)
                clearSelection(sp);
            return false;
        } else {
            super.onTouchEvent(event);
            return false;
        }
    }

    /**
     * 设置单词是否可点击，并清除已有的高亮
     */
    public void setWordClickable(boolean bClick) {
        clickable = bClick;
        // Unlike the show methods, this sets the movement method on every API level.
        setMovementMethod(bClick ? LinkMovementMethod.getInstance() : null);
        SelectBk selectBk = this.selectBk;
        if (selectBk != null)
            selectBk.removeHighlight();
    }

    @Override
    public boolean hasFocusable() {
        // Reports no focusable content, even though a LinkMovementMethod may be set on this view.
        return false;
    }

    public class TipSpan extends ClickableSpan {

        /**
         * start/end are used in onClick to locate the word on screen.
         */
        private int color = 0xff000000;
        private String tips = null;
        private int start = 0, end = 0;
        private boolean underline = true;
        private TipListener listener = null;

        public TipSpan(String tip, int s, int e) {
            tips = tip;
            start = s;
            end = e;
        }

        public TipSpan setRange(int s, int e) {
            start = s;
            end = e;
            return this;
        }

        public TipSpan setColor(int c) {
            color = c;
            return this;
        }

        public TipSpan setListener(TipListener l) {
            listener = l;
            return this;
        }

        public TipSpan setTips(String tips) {
            this.tips = tips;
            return this;
        }

        public TipSpan setUnderline(boolean hide) {
            this.underline = hide;
            return this;
        }

        @Override
        public void onClick(View view) {
            if (listener == null || tips == null)
                return;
            // Builds the word's rectangle in screen coordinates; the view must already have a
            // layout.
            Layout layout = ((TextView) view).getLayout();
            Rect rc = new Rect();

            int l = layout.getLineForOffset(start);
            layout.getLineBounds(l, rc);
            int right = 0, left = 0;

            left = (int) layout.getPrimaryHorizontal(start);
            int r = layout.getLineForOffset(end);
            // One line: from word start to word end. Wrapped and touched on the first line: from
            // start to the line bounds' right. Otherwise: the last line, from its left to the word
            // end.
            if (l == r)
                right = (int) layout.getSecondaryHorizontal(end);
            else if (selectLine == l)
                right = rc.right;
            else {
                layout.getLineBounds(r, rc);
                left = rc.left;
                right = (int) layout.getSecondaryHorizontal(end);
            }
            int t = rc.top;
            int b = rc.bottom;

            Rect local = rc;
            // Subtracting the visible rect's origin and adding its screen origin turns layout
            // positions into screen positions. Example: with 30 px scrolled off the top, local.top
            // is 30, so t - 30 + global.top is the screen y.
            view.getLocalVisibleRect(local);
            if (local.left != 0) {
                left -= local.left;
                right -= local.left;
            }
            if (local.top != 0) {
                t -= local.top;
                b -= local.top;
            }

            Rect global = rc;
            view.getGlobalVisibleRect(global);

            if (global.left != 0) {
                left += global.left;
                right += global.left;
            }
            if (global.top != 0) {
                t += global.top;
                b += global.top;
            }

            // The same Rect object, reused for each step, is handed to the listener.
            rc.set(left, t, right, b);
            listener.showTip(view, rc, tips);
        }

        @Override
        public void updateDrawState(final TextPaint ds) {
            ds.setColor(color);
            // 设置下划线
            ds.setUnderlineText(underline);
        }
    }

    // ======================
    // ++++ 详细设置样式的方法 ++++
    // ======================

    public void setScoreColors(int highColor, int midColor, int lowColor) {
        highScoreColor = highColor;
        midScoreColor = midColor;
        lowScoreColor = lowColor;
    }

    public void setOnDicListener(WordClickListener listener) {
        dicListener = listener;
    }

    public interface WordClickListener {
        /**
         * 点击单词回调
         * 
         * @param word 单词(去除掉所有.?!,后的纯单词)
         * @param text 展示文本对应的单词
         * @param tips 该单词的释义
         * @param bClose 传递给接收者一个关闭高亮的接口
         */
        public void onWordClick(String word, String text, String tips, Closeable bClose);
    }

    public void setOnKeywordListener(TipListener listener) {
        keywordListener = listener;
    }

    // 显示关键词帮助信息的弹窗回调
    public interface TipListener {
        /**
         * 定位到该view 显示tips信息
         */
        public void showTip(View anchor, Rect pos, String tips);
    }

    public void setScore(int[] scores) {
        // Stored as given, not copied, so later changes to the array show on the next show call.
        this.scores = scores;
    }

    public void setTexts(String[] displayTexts, String[] tipTexts) {
        this.displayTexts = displayTexts;
        this.tipTexts = tipTexts;
    }

    public int getScoreColor(int i, boolean isHard) {
        // Example: score 60 gives the mid colour; score 40 gives WHITE in hard mode (covered) and
        // the low colour otherwise; no scores gives WHITE in hard mode, else 0.
        int color = 0, score = scores != null ? (i < scores.length && i > -1) ? scores[i] : 0 : 0;

        if (scores != null) {
            if (score > 74) {
                color = this.highScoreColor;
            } else if (score > 54) {
                color = this.midScoreColor;
            } else if (isHard) {
                color = WHITE;
            } else {
                color = this.lowScoreColor;
            }
        } else if (isHard) {
            color = WHITE;
        }
        return color;
    }

    public KeyWordTextView(Context context) {
        super(context);
    }

    public KeyWordTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public KeyWordTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
