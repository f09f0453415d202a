/*
 * Lists a post's audio items and connects each row to playback. Each row shows its item's length
 * as a countdown, and tapping the play row passes the item's value and position to selectAndLoad.
 * The row inflated at selectedPosition hands its loading icon, play icon and seek bar to
 * requestListener. Seek bar changes seek AudioPlaybackManager when made by the user, and every
 * change counts down the remaining time.
 */
package app.post.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.topic.PostInfo;

import java.util.ArrayList;

import app.agreement.SelectableListAdapter;
import app.agreement.TimeFormatter;
import app.media.events.AudioPlaybackManager;
import app.media.events.VoicePlayer;
import app.frame.Analytics;

/** 帖子的音频列表 */
public class PostMediaAdapter extends SelectableListAdapter<PostInfo.Content> {

    public PostMediaAdapter(VoicePlayer player) {
        // The given player is stored as requester, and items starts empty.
        this.requester = player;
        items = new ArrayList<PostInfo.Content>();
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {

        MediaHolder h;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_post_media, null);
            h = new MediaHolder();
            h.bindViews(convertView);

            // Progress views are wired only when a new row is inflated at the selected position; a
            // recycled row is rebound without this wiring.
            if (position == selectedPosition) {
                SeekBar seekBar = (SeekBar) convertView.findViewById(R.id.mSbar);
                seekBar.setOnSeekBarChangeListener(h);
                requestListener.setViewsWithProgress((ImageView) convertView.findViewById(R.id.mIvULoading),
                        (ImageView) convertView.findViewById(R.id.mIvPlay), seekBar)
                        .setIconIds(R.drawable.icon_rank_pause, R.drawable.icon_rank_play);
            }

        } else {
            h = (MediaHolder) convertView.getTag();
        }

        h.bind(position);
        return convertView;
    }

    class MediaHolder implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

        private TextView timeView;
        private RelativeLayout playRow;
        private int position;

        public void bindViews(View v) {
            timeView = (TextView) v.findViewById(R.id.mTvUTime);
            playRow = (RelativeLayout) v.findViewById(R.id.mRlplay);
            playRow.setOnClickListener(this);

            v.setTag(this);
        }

        /**
         * Records the position so onClick and the countdown use this row's item.
         */
        public void bind(int position) {
            this.position = position;
            TimeFormatter.showCountdown(timeView, items.get(position).vTime);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.mRlplay:
                    Analytics.onEvent(PostDetailFragment.TAG_STAT_PAGE, "帖子音频");

                    PostInfo.Content data = items.get(position);
                    // Items with an empty value are ignored.
                    if (data != null && !TextUtils.isEmpty(data.value)) {
                        selectAndLoad(data.value, position, v);
                    }

                    break;
            }
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            // The remaining time comes from the selected item's vTime: with vTime 60, max 100 and
            // progress 25, it shows 60 - 25 * 60 / 100 = 45.
            PostInfo.Content info = items.get(selectedPosition);
            if (info == null) {
                return;
            }

            // Progress updates not made by the user only redraw the time.
            if (fromUser) {// 只有在触摸的时候才能拖动
                AudioPlaybackManager.getInstance().seekTo(progress);
            }

            TimeFormatter.showCountdown(timeView, info.vTime - (progress * info.vTime / seekBar.getMax()));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
