/*
 * Shows a list of messages, each with a title, content, a relative time, an unread dot and an
 * avatar whose placeholder depends on the message type. setMessages swaps in a new list and
 * refreshes. getCount treats a missing list as empty. getView sets every field again on each call
 * because rows are reused.
 */
package app.ui.message;

import app.agreement.ImageOptions;
import app.agreement.TimeFormatter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.MsgBean;
import com.gardenor.afast.utils.DimensionPixelUtil;
import com.gardenor.afast.utils.ViewHolder;
import com.telnevia.talk.view.RecycleImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class MessageAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<MsgBean> messages;
    private DisplayImageOptions teacherOptions = null;
    private DisplayImageOptions recommendOptions = null;
    private TimeFormatter timeFormatter;

    public MessageAdapter(Context context) {
        this.context = context;
        // Teacher avatars are created with a 50 dp value converted to pixels. Recommendation
        // images use the option set without it.
        teacherOptions = ImageOptions.create(R.drawable.bg_teacher_normal, (int) DimensionPixelUtil.dip2px(context, 50.0F));
        recommendOptions = ImageOptions.create(R.drawable.icon_recommend_bg);
        timeFormatter = new TimeFormatter();
    }

    /**
     * Unlike getItem, this does no bounds check, so an out-of-range position throws from the list.
     */
    public MsgBean getMessage(int position) {
        if (messages != null) {
            return messages.get(position);
        }
        return null;
    }

    @Override
    public MsgBean getItem(int position) {
        if (messages != null && position < messages.size()) {
            return messages.get(position);
        }
        return null;
    }

    public void setMessages(ArrayList<MsgBean> list) {
        messages = list;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        if (messages == null) {
            return 0;
        }
        return messages.size();
    }

    @Override
    public long getItemId(int id) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_acc_msg, null);
        }
        TextView mTvtitle = ViewHolder.get(convertView, R.id.mTvtitle);
        TextView mTvCotent = ViewHolder.get(convertView, R.id.mTvCotent);
        TextView mTvDate = ViewHolder.get(convertView, R.id.mTvDate);
        ImageView mIvDot = ViewHolder.get(convertView, R.id.mIvDot);
        RecycleImageView mIvPhoto = ViewHolder.get(convertView, R.id.mIvPhoto);

        MsgBean mb = messages.get(position);
        String state = mb.msgStatus;
        // msgTime must be a decimal number string, otherwise parseLong throws
        // NumberFormatException.
        long time = Long.parseLong(mb.msgTime);
        timeFormatter.showRelativeTime(mTvDate, time);

        // Only the status "n" shows the dot. INVISIBLE keeps the dot's space so the row layout
        // stays the same.
        if ("n".equals(state)) {
            mIvDot.setVisibility(View.VISIBLE);
        } else {
            mIvDot.setVisibility(View.INVISIBLE);
        }

        mTvtitle.setText(mb.msgTitle);
        mTvCotent.setText(mb.msgContent);
        // Type 2 uses the recommendation placeholder. Every other type uses the teacher
        // placeholder.
        if (mb.msgType != 2){
            mIvPhoto.displayImage(mb.avatar, teacherOptions);
        }else{
            mIvPhoto.displayImage(mb.avatar, recommendOptions);
        }

        return convertView;
    }

}
