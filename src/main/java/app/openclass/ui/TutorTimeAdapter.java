package app.openclass.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.openclass.TutorLessonBean;

import java.util.ArrayList;

import app.frame.BaseFragment;
import app.adapter.BaseListAdapter;

/**
 * List adapter for lesson time slots. Each row shows a bean's time and can be marked selected
 * through its holder. A row view keeps its holder as the plain tag and its bean under key_bean, so
 * a click listener can reach both from the view alone.
 */
public class TutorTimeAdapter extends BaseListAdapter<TutorLessonBean> {

    private BaseFragment fragment;

    public TutorTimeAdapter(BaseFragment f) {
        fragment = f;
        items = new ArrayList<>();
    }


    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        TutorTimeHolder item;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_apply_missed_class, null);
            item = new TutorTimeHolder();
            item.bindViews(convertView);
            convertView.setTag(item);
        } else {
            item = (TutorTimeHolder) convertView.getTag();
        }
        // A position past the list or a null item leaves a recycled row with its old text and old
        // key_bean tag.
        if (items != null && position < items.size()) {
            if (items.get(position) != null) {
                item.bindData(items.get(position));
                convertView.setTag(R.id.key_bean, items.get(position));
            }
        }
        return convertView;
    }

    public class TutorTimeHolder {
        private TextView timeView;
        private View dotView;

        private void bindViews(View root) {
            timeView = root.findViewById(R.id.tv_time);
            dotView = root.findViewById(R.id.iv_dot);
        }

        private void bindData(TutorLessonBean bean) {
            timeView.setText(bean.time);
        }

        /**
         * The text and the dot are set selected together, so any state-dependent drawables or
         * colors on the two views switch at the same moment.
         */
        public void setSelectedState(boolean select) {
            timeView.setSelected(select);
            dotView.setSelected(select);
        }

    }
}
