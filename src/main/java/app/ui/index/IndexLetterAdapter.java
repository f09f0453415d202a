/*
 * A ListView adapter and scroll listener that shows strings in a column three rows tall. One blank
 * row pads each end so that the first and last items can sit in the middle row. getView sizes the
 * rows from the parent's measured height. onScroll tracks the centred position and fades text by
 * its distance from the list centre. onScrollStateChanged snaps the list so that a whole row sits
 * at the top once scrolling stops. setItems must be called first, since it sets count and
 * registers this object as both adapter and scroll listener.
 */
package app.ui.index;

import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class IndexLetterAdapter extends BaseAdapter implements OnScrollListener {

    /**
     * row height
     */
    private int rowHeight = -1;
    /**
     * 实际数据个数
     */
    public int count;
    /**
     * 列表高度
     */
    private int listHeight = 0;

    /**
     * 数据源
     */
    private String[] items = null;
    /**
     * Position of the row in the middle slot, set by onScroll to firstVisibleItem + 1 or + 2.
     */
    private int currentLetterIndex = 2;

    // 根据子项与列表中心的距离修改透明度
    private void updateTextAlpha(AbsListView view, boolean isChangeH) {
        int count = view.getChildCount();
        for (int i = 0; i < count; i++) {
            TextView text = (TextView) view.getChildAt(i);
            // top + bottom is twice the row centre, and listHeight is twice the list centre, so
            // subY is twice the distance between them; e.g. listHeight 300 and row 100..200 give
            // subY 0 and alpha 255, while row 0..100 gives subY 200 and alpha 100/300*255 = 85.
            int centerY = text.getTop() + text.getBottom();
            int a, subY;
            if (centerY > listHeight) {
                subY = centerY - listHeight;
            } else {
                subY = listHeight - centerY;
            }
            a = (int) (1.0f * (listHeight - subY) / listHeight * 255 + 0f);
            text.setTextColor(Color.argb(a, 0, 0, 0));
        }
    }

    public void setItems(String[] items, ListView lv) {
        // items must not be null; count caches its length, and getCount adds the two padding rows.
        this.count = items.length;
        this.items = items;
        // Registered as scroll listener so that onScroll can fade rows; setAdapter then lets the
        // list request views from getView.
        lv.setOnScrollListener(this);
        lv.setAdapter(this);
    }

    @Override
    public int getCount() {
        // Positions 0 and count + 1 are blank padding; e.g. 5 items give 7 rows, with positions
        // 1..5 mapping to items[0..4].
        return count + 2;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // listHeight is taken from the parent the first time it is non-zero, and rowHeight is
        // fixed from the first listHeight seen.
        if (listHeight == 0) {
            listHeight = parent.getMeasuredHeight();
        }
        if (rowHeight < 0) {
            // Three rows fill the list so the middle one is centred; e.g. a height of 300 px gives
            // 100 px rows.
            rowHeight = listHeight / 3;
        }
        TextView tv = (TextView) convertView;
        if (tv == null) {
            tv = new TextView(parent.getContext());
            // Text size is half the row height in pixels, e.g. 50 px for 100 px rows; it is set
            // only on new views because recycled views already carry it.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, rowHeight - rowHeight / 2);
            tv.setGravity(Gravity.CENTER);
            tv.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, rowHeight));
        }
        // Starts fully transparent and becomes visible only when updateTextAlpha runs from a
        // scroll callback.
        tv.setTextColor(Color.argb(0, 0, 0, 0));
        // The padding rows show empty text; every other position reads the item one index lower.
        if (position <= 0 || position >= count + 1) {
            tv.setText("");
        } else {
            tv.setText(items[position - 1]);
        }
        return tv;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only the first visible child is examined; with no children there is nothing to fade.
        TextView t = (TextView) view.getChildAt(0);
        if (t == null) {
            return;
        }
        int firstVisiPos;
        // The sum is negative when more than half of the first row is above the top, e.g. top -60
        // and bottom 40 give -20, so the middle row is one further down: firstVisibleItem + 2
        // instead of + 1.
        int centerY = t.getTop() + t.getBottom();
        if (centerY >= 0) {
            firstVisiPos = firstVisibleItem + 1;
        } else {
            firstVisiPos = firstVisibleItem + 2;
        }
        if (this.currentLetterIndex != firstVisiPos) {
            this.currentLetterIndex = firstVisiPos;
        }
        // Runs on each onScroll call, so alpha follows the scroll continuously.
        updateTextAlpha(view, false);
    }

    @Override
    public void onScrollStateChanged(AbsListView listView, int scrollState) {
        View t = listView.getChildAt(0);
        // Snapping happens only once the list is idle; while touching or flinging, onScroll
        // handles the fading.
        if (scrollState != OnScrollListener.SCROLL_STATE_IDLE) {
            return;
        }
        // A row already starts exactly at the top, so only the alpha is refreshed and no scroll is
        // issued.
        if (t.getTop() == 0) {
            updateTextAlpha(listView, true);
            return;
        }
        // If more than half of the first row is visible it is brought back to the top, otherwise
        // the next row is; e.g. top -30 and bottom 70 give 40, which snaps back to the first
        // visible position.
        int centerY = t.getTop() + t.getBottom();
        int position = 0;
        if (centerY > 0) {
            position = listView.getFirstVisiblePosition();
        } else {
            position = listView.getFirstVisiblePosition() + 1;
        }
        ListView lv = (ListView) listView;

        // smoothScrollToPositionFromTop exists only from API 11, so older versions jump straight
        // to the row with setSelection instead.
        if (Build.VERSION.SDK_INT >= 11) {
            listView.smoothScrollToPositionFromTop(position, 0);
        } else {
            listView.setSelection(position);
        }
    }
}
