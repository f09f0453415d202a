package com.telnevia.talk.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 拖词配对的浮层：盖在题目上面，按住源列（setViews 的 src）里的词或已填好的目标格，
 * 词跟着手指走（dragView），松开在目标列（dest）的某一格上就填进去。
 * 没按在词或已填的格上时不接手触摸，下面的视图照常收到。
 */
public class CustomDragLayout extends FrameLayout {

    /** 词和格都带的标记：data 为题目数据，target 为配上的另一方，type 为 1 表示格已填 */
    public static class DragTag {
        public Object data;
        public View target;
        public int type;
    }

    public interface DragListener {
        /** 所有格都填上了 */
        void submitResult();

        void onViewClick(View v);

        /** 松开：view 为填进的格（没落在格上时为 null），dropView 为最后悬停的格，downView 为拖的词 */
        void onDrop(View view, View dropView, View downView);

        /** 悬停的格变了：dropView 为离开的格，downView 为新悬停的格 */
        void onHoverChanged(View dropView, View downView);

        /** 开始拖动 */
        void onDragged(View dropView, View moveView);

        /** 拿起：destChild 为跟手的 dragView，downChild 为按下的词或格，correct 为 false 表示从已填的格里取出 */
        void onPickUp(View destChild, View downChild, boolean correct);
    }

    private DragListener listener;
    private ViewGroup srcLayout;
    private ViewGroup destLayout;
    private TextView dragView;

    /** 正在拖的词 */
    private View dragging;
    private View hover;
    private boolean moved;
    private float downX, downY;
    private final int touchSlop;
    private final int[] loc = new int[2];
    private final Rect rect = new Rect();

    public CustomDragLayout(Context context) {
        this(context, null);
    }

    public CustomDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDragListener(DragListener listener) {
        this.listener = listener;
    }

    public void setViews(ViewGroup srcLayout, ViewGroup destLayout, TextView dragView) {
        this.srcLayout = srcLayout;
        this.destLayout = destLayout;
        this.dragView = dragView;
        if (dragView != null) {
            dragView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float x = ev.getRawX(), y = ev.getRawY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return pickUp(x, y);
            case MotionEvent.ACTION_MOVE:
                if (dragging == null) {
                    return false;
                }
                if (!moved && Math.abs(x - downX) + Math.abs(y - downY) > touchSlop) {
                    moved = true;
                    if (listener != null) {
                        listener.onDragged(hover, dragView);
                    }
                }
                moveDragView(x, y);
                View h = findChild(destLayout, x, y, false);
                if (h != hover) {
                    View old = hover;
                    hover = h;
                    if (listener != null) {
                        listener.onHoverChanged(old, h);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging == null) {
                    return false;
                }
                drop(ev.getActionMasked() == MotionEvent.ACTION_UP ? findChild(destLayout, x, y, false) : null);
                return true;
        }
        return dragging != null;
    }

    private boolean pickUp(float x, float y) {
        dragging = null;
        hover = null;
        moved = false;
        downX = x;
        downY = y;
        View word = findChild(srcLayout, x, y, true);
        boolean fromWord = word != null;
        View down = word;
        if (word == null) {
            // 从已填的格里把词取回来
            View slot = findChild(destLayout, x, y, false);
            DragTag tag = slot == null ? null : (DragTag) slot.getTag();
            if (tag == null || tag.target == null) {
                return false;
            }
            word = tag.target;
            tag.target = null;
            tag.type = 0;
            ((DragTag) word.getTag()).target = null;
            down = slot;
        }
        dragging = word;
        if (dragView != null) {
            dragView.setVisibility(View.VISIBLE);
            dragView.bringToFront();
        }
        if (listener != null) {
            listener.onPickUp(dragView, down, fromWord);
        }
        if (fromWord) {
            word.setVisibility(View.INVISIBLE);
        }
        moveDragView(x, y);
        return true;
    }

    private void drop(View slot) {
        View word = dragging;
        dragging = null;
        if (dragView != null) {
            dragView.setVisibility(View.INVISIBLE);
        }
        if (!moved && slot == null && listener != null) {
            listener.onViewClick(word);
        }
        if (slot != null) {
            DragTag tag = (DragTag) slot.getTag();
            if (tag.target != null && tag.target != word) {
                // 格里原来的词放回源列
                ((DragTag) tag.target.getTag()).target = null;
                tag.target.setVisibility(View.VISIBLE);
                tag.target.setSelected(false);
            }
            tag.target = word;
            tag.type = 1;
            ((DragTag) word.getTag()).target = slot;
            word.setVisibility(View.INVISIBLE);
        } else {
            word.setVisibility(View.VISIBLE);
            word.setSelected(false);
        }
        if (listener != null) {
            listener.onDrop(slot, hover, word);
        }
        hover = null;
        if (slot != null && allFilled() && listener != null) {
            listener.submitResult();
        }
    }

    private boolean allFilled() {
        if (destLayout == null || destLayout.getChildCount() == 0) {
            return false;
        }
        for (int i = 0; i < destLayout.getChildCount(); i++) {
            DragTag tag = (DragTag) destLayout.getChildAt(i).getTag();
            if (tag == null || tag.target == null) {
                return false;
            }
        }
        return true;
    }

    /** 屏幕坐标 (x, y) 下的子视图；visibleOnly 时跳过看不见的 */
    private View findChild(ViewGroup group, float x, float y, boolean visibleOnly) {
        if (group == null) {
            return null;
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            View c = group.getChildAt(i);
            if (visibleOnly && c.getVisibility() != View.VISIBLE) {
                continue;
            }
            if (!(c.getTag() instanceof DragTag)) {
                continue;
            }
            c.getLocationOnScreen(loc);
            rect.set(loc[0], loc[1], loc[0] + c.getWidth(), loc[1] + c.getHeight());
            if (rect.contains((int) x, (int) y)) {
                return c;
            }
        }
        return null;
    }

    /** dragView 的中心跟着手指 */
    private void moveDragView(float x, float y) {
        if (dragView == null) {
            return;
        }
        getLocationOnScreen(loc);
        dragView.setTranslationX(x - loc[0] - dragView.getLeft() - dragView.getWidth() / 2f);
        dragView.setTranslationY(y - loc[1] - dragView.getTop() - dragView.getHeight() / 2f);
    }
}
