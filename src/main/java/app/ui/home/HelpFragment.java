/*
 * Shows help either as a web page or, when there is no network, as a local list of five question
 * titles whose answers expand beneath them. openHelpPage picks the path: with a connection it
 * opens a BaseWebFragment on ApiUrls.HELP_URL, otherwise it starts this fragment. onCreateView
 * builds the view once and sets HelpListAdapter as both the list's adapter and its group-expand
 * listener, so opening one group collapses every other. The titles and contents arrays are read by
 * the same group position, and each group has exactly one child.
 */
package app.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import app.frame.BaseFragment;
import app.fragment.ApiUrls;
import com.telnevia.talk.R;
import com.gardenor.afast.utils.NetUtil;

public class HelpFragment extends TitleBarFragment implements android.view.View.OnClickListener {
    private ExpandableListView expandableList;

    public static final int HELP_REQUEST_CODE = 4200;

    /**
     * Entry i of titles pairs with entry i of contents. Both arrays must keep the same length,
     * because getGroupCount counts titles while getChildView reads contents by group position.
     */
    private int[] titles = new int[]{R.string.help_title_1, R.string.help_title_2,
            R.string.help_title_3, R.string.help_title_4, R.string.help_title_5};

    private int[] contents = new int[]{R.string.help_content_1, R.string.help_content_2,
            R.string.help_content_3, R.string.help_content_4, R.string.help_content_5};


    /**
     * Picks online or offline help from the connectivity check. Both branches pass the same value
     * 2 through to startFragment.
     */
    public static void openHelpPage(BaseFragment fragment) {
        if (NetUtil.checkNet(fragment.getActivity())) {
            BaseWebFragment helpFragment = BaseWebFragment.newInstance("帮助", ApiUrls.HELP_URL, 0);
            fragment.startFragment(helpFragment, 2);
        } else {
            fragment.startFragment(new HelpFragment(), 2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView survives view recreation, so the layout, title bar and adapter are set up only
        // the first time; later calls return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_help, null);
            setPageName("帮助页面");
            setup("返回", "帮 助", null);
            expandableList = (ExpandableListView) findView(R.id.mElist);
            HelpListAdapter adapter = new HelpListAdapter();
            expandableList.setAdapter(adapter);
            // The adapter also listens for expansion, so at most one group stays open.
            expandableList.setOnGroupExpandListener(adapter);

        }
        return rootView;
    }

    private class HelpListAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnGroupExpandListener {

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            if(groupPosition > titles.length) return 0;
            if(childPosition > contents.length) return 0;
            return contents[childPosition];
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }


        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            TextView textView;
            // A new row stores its TextView as its tag, so findViewById runs only when a row is
            // first inflated; recycled rows read the tag instead.
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.item_expandlist_child, null);
                textView = (TextView) convertView.findViewById(R.id.mTvContent);
                convertView.setTag(textView);
            } else {
                textView = (TextView) convertView.getTag();
            }
            // The answer is chosen by group position, so group 2 shows contents[2] whatever the
            // child position is.
            textView.setText(contents[groupPosition]);
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Every group has exactly one child: the answer for that title.
            return 1;
        }

        @Override
        public Object getGroup(int groupPosition) {
            if(groupPosition>titles.length) return 0;
            return titles[groupPosition];
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            GroupViewHolder holder;
            if (convertView == null) {
                holder = new GroupViewHolder();
                convertView = View.inflate(parent.getContext(), R.layout.item_expandlist_group, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.mTvTitle);
                holder.arrowView = (ImageView) convertView.findViewById(R.id.mIvArrow);
                holder.dividerView = convertView.findViewById(R.id.mLine);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }

            holder.titleView.setText(titles[groupPosition]);
            // Both branches set the arrow and the divider because a recycled row keeps the
            // previous group's state. An expanded group shows the up arrow and a hidden divider; a
            // collapsed group shows the down arrow and a visible divider.
            if (isExpanded) {
                holder.arrowView.setImageResource(R.drawable.icon_up);
                holder.dividerView.setVisibility(View.INVISIBLE);
            } else {
                holder.arrowView.setImageResource(R.drawable.icon_down);
                holder.dividerView.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are positions in fixed arrays, so they do not change while the fragment lives.
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public void onGroupExpand(int groupPosition) {
            // Runs after a group opens and collapses every other group that is still expanded. For
            // example, opening group 3 while group 1 is open collapses group 1.
            int groupCount = getGroupCount();
            for (int i = 0; i < groupCount; i++) {
                if (i != groupPosition) {
                    if (expandableList.isGroupExpanded(i)) {
                        expandableList.collapseGroup(i);
                    }
                }
            }
        }

        @Override
        public int getGroupCount() {
            return titles.length;
        }

    }

    /**
     * Cached child views of a group row, stored as the row's tag so they can be reused when the
     * row is recycled.
     */
    private static class GroupViewHolder {
        public ImageView iconView;
        public TextView titleView;
        public ImageView arrowView;
        public View dividerView;
    }
}
