package app.agreement;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.adapter.BaseListAdapter;
import app.media.events.VoicePlayer;
import app.lesson.ui.SingleViewAdapter;

/**
 * Tracks a single selected row and plays audio for it. Only one row is selected at a time.
 */
public abstract class SelectableListAdapter<T> extends BaseListAdapter<T> {

    protected int selectedPosition = ListView.INVALID_POSITION;

    public SingleViewAdapter singleView;

    protected VoicePlayer requester;

    protected VoicePlayer.AnimationController requestListener;

    public SelectableListAdapter() {
        singleView = new SingleViewAdapter(null);
        requestListener = new VoicePlayer.AnimationController();
    }

    /**
     * 还原选中数据
     */
    public void restoreSelection() {
        // A position left stale by a shrunken list is reset rather than restored.
        if (selectedPosition != ListView.INVALID_POSITION) {
            if (selectedPosition < items.size()) {
                adapter.replaceId(getItemId(selectedPosition), singleView.itemId(0));
            } else {
                selectedPosition = ListView.INVALID_POSITION;
            }
        }
    }

    /**
     * 选中状态切换，重绘界面，播放数据
     */
    public void selectAndLoad(String url, int position, View view) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Reselecting the same row skips the redraw but still replays the url.
        if (selectedPosition != position) {
            Long selectedId = singleView.itemId(0);
            if (selectedPosition != ListView.INVALID_POSITION) {
                adapter.replaceId(selectedId, getItemId(selectedPosition));
            }
            adapter.replaceId(getItemId(position), selectedId);
            selectedPosition = position;
            singleView.view = getView(position, singleView.view, (ViewGroup) view.getParent());
            adapter.notifyDataSetChanged();
        }
        // The request id packs REQUEST_TYPE into the high 16 bits and the position into the low
        // bits, so the position must stay under 65536.
        requester.play(url, cardId << 16 | selectedPosition, requestListener);
    }
}
