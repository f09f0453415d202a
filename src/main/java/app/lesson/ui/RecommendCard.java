/*
 * Supplies one list row holding a grid of album tiles followed by a final "全部" tile. updateAlbums
 * adds this card's single row id to the caller's list, copies the album references into its own
 * list and refreshes the inner grid. A tapped tile's grid id is mapped back to a position, which
 * opens SentenceAct for that album or for all lessons.
 */
package app.lesson.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.fragment.ParamKeys;
import app.agreement.ImageOptions;
import app.adapter.BaseListAdapter;
import app.adapter.IdGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import app.frame.Analytics;
import app.frame.BaseFragment;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.SentenceAct;
import com.telnevia.talk.bean.lesson.LessonBean;

import java.util.ArrayList;

public class RecommendCard extends BaseListAdapter implements
        AdapterView.OnItemClickListener, ParamKeys {

    private BaseFragment host = null;
    private ArrayList<LessonBean.Album> albums;
    private AlbumAdapter adapter;
    private DisplayImageOptions imageOptions;

    public RecommendCard(BaseFragment host) {
        this.host = host;

        imageOptions = ImageOptions.create(R.drawable.icon_recommend_bg,
                R.drawable.icon_recommend_bg, R.drawable.icon_recommend_bg, 300);
    }

    @Override
    public View getItemView(int position, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(),
                    R.layout.head_home_recommend, null);
        }
        GridView recommend = (GridView) convertView
                .findViewById(R.id.mGvRecommend);
        // The grid adapter is created once and reused on every rebind; updateAlbums notifies it
        // only after it exists.
        if (adapter == null) {
            adapter = new AlbumAdapter();
        }
        recommend.setAdapter(adapter);
        recommend.setOnItemClickListener(this);
        return convertView;
    }

    public void updateAlbums(ArrayList<Long> ids,
                             ArrayList<LessonBean.Album> albums) {
        // The card adds exactly one row id, however many albums there are.
        ids.add(IdGenerator.makeId(cardId, 0));

        if (this.albums == null) {
            this.albums = new ArrayList<LessonBean.Album>();
        } else {
            this.albums.clear();
        }

        // The caller's list is copied, so later changes to it do not alter the tiles until the
        // next update.
        this.albums.addAll(albums);

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Grid ids are position + 1000, so subtracting 1000 gives the position. With 3 albums the
        // count is 4 and ids run 1000 to 1003; id 1003 gives idx 3, the last tile, which opens the
        // all-lessons screen (type 0).
        int idx = (int) (id - 1000);
        if (idx >= 0 && idx < adapter.getCount()) {
            Analytics.onEvent("tj_recommend_album", "第" + idx + "个分类");
            if (idx == adapter.getCount() - 1) {
                // 全部
                new BaseFragment.FragmentBuilder(view.getContext(),
                        SentenceAct.class, 2800).putInt("type", 0).start();
            } else {
                // Album tiles open type 2 with the album's id and name.
                if (albums != null) {
                    LessonBean.Album album = albums.get(idx);
                    new BaseFragment.FragmentBuilder(view.getContext(),
                            SentenceAct.class, 2800).putInt("type", 2)
                            .putString("id", album.id)
                            .putString("title", album.name).start();
                }
            }
        }
    }

    private class AlbumAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One extra slot holds the all tile, so with no albums only that tile is shown.
            return albums == null ? 1 : (albums.size() + 1);
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position + 1000;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(),
                        R.layout.item_gv_recommend, null);
            }
            ImageView img = (ImageView) convertView
                    .findViewById(R.id.mIvRecommendIcon);
            TextView title = (TextView) convertView
                    .findViewById(R.id.mTvRecommendTitle);

            // The last position is always the all tile, and earlier positions index albums
            // directly.
            if (position == getCount() - 1) {
                ImageOptions.display(R.drawable.icon_recommend_all,
                        img, imageOptions);
                title.setText("全部");
            } else {
                LessonBean.Album album = albums.get(position);
                ImageOptions.display(album.icon, img, imageOptions);
                title.setText(album.name);
            }
            return convertView;
        }

    }
}
