/*
 * Shows a post's text blocks, one per row, each in the mTvText view of item_post_text.
 */
package app.post.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnevia.talk.R;

import java.util.ArrayList;

import app.adapter.BaseListAdapter;

/** 帖子文字 adapter */
public class PostTextAdapter extends BaseListAdapter<String> {

    public PostTextAdapter() {
        items = new ArrayList<String>();
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {

        TextView holder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_post_text, null);
            holder = (TextView) convertView.findViewById(R.id.mTvText);
            // The TextView itself is the row tag, so a reused row only needs setText.
            convertView.setTag(holder);
        } else {
            holder = (TextView) convertView.getTag();
        }

        holder.setText(items.get(position));
        return convertView;
    }

}
