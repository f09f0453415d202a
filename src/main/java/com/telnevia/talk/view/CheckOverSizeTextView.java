package com.telnevia.talk.view;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 可展开/收起的文本：isOverSize 为 true 表示文字在当前行数限制下没有显示完。
 * 行数限制取自 XML 的 maxLines，或最近一次 collapse 的行数。
 */
public class CheckOverSizeTextView extends TextView {

    public interface OnOverSizeChangedListener {
        void onOverSizeChanged(boolean isOverSize);
    }

    public CheckOverSizeTextView(Context context) {
        super(context);
    }

    public CheckOverSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckOverSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 文字是否被行数限制截断（尚未布局时为 false） */
    public boolean isOverSize() {
        Layout layout = getLayout();
        if (layout == null) {
            return false;
        }
        int lines = layout.getLineCount();
        if (lines > getMaxLines()) {
            return true;
        }
        // 设了 ellipsize 时布局只排到 maxLines 行，末行被省略即为截断
        return lines > 0 && layout.getEllipsisCount(lines - 1) > 0;
    }

    /** 显示全部文字 */
    public void displayAll() {
        setMaxLines(Integer.MAX_VALUE);
    }

    /** 收起到 maxLines 行 */
    public void collapse(int maxLines) {
        setMaxLines(maxLines);
    }
}
