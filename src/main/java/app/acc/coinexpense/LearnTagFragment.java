/*
 * Lets the user pick an education level and then a set of learning tags for that level, and sends
 * both to the server. onCreateView builds the five level views, tags them with their indexes 0 to
 * 4, and sets up the tag grid. It then calls loadTags, which reads the cached user extras into
 * tagsByLevel and selects the stored level. Changing level calls refreshTags, which refills
 * allTags and preselects the default tags in selectedTags, while grid clicks add or remove single
 * tags. Confirm sends the level plus one and the comma-joined tag ids, and a success reply updates
 * the cached tag status and leaves the page.
 */
package app.acc.coinexpense;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.acc.UserExtra;
import com.telnevia.talk.view.NoScrollGridView;

import java.util.ArrayList;

import app.db.special.UserCache;
import app.fragment.ApiUrls;
import app.frame.Analytics;
import app.frame.BaseFragment;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.storage2.UserPrefs;

/**
 * Learn tag selection page.
 */
public class LearnTagFragment extends BaseFragment implements
        AdapterView.OnItemClickListener, ApiRequest.RequestCallback {

    public static final int TAG_REQUEST_CODE = 8200;

    /**
     * Request id of the tag update, and the only id this class sends; onRequestError shows its
     * network toast only for this id.
     */
    private static final int REQUEST_NONE = 0;
    private static final String TRACK_KEY = "tj_learnning_tag";

    /**
     * Zero-based index into levelViews, levelNames and tagsByLevel; the server level is this plus
     * one, so a stored level of 3 maps to index 2.
     */
    private int selectedLevel;
    private String[] levelNames = {"小学", "初中", "高中", "大学", "上班族"};
    private TextView[] levelViews;
    private NoScrollGridView tagGrid;
    private TextView confirmButton;

    /**
     * Five lists, one per level index 0 to 4, taken directly from the cached learnTags fields tag1
     * to tag5; an entry may be null, which refreshTags treats as a level with no tags.
     */
    private ArrayList<ArrayList<UserExtra.LearnTag>> tagsByLevel; // [[], []]
    private ArrayList<UserExtra.LearnTag> allTags; // 当前所有标签
    /**
     * Holds the same objects as allTags, so the adapter's contains and the click handler's remove
     * match entries through the list's equals comparison; the confirm button is active only while
     * this is non-empty.
     */
    private ArrayList<UserExtra.LearnTag> selectedTags; // 选中的标签
    private LearnTagAdapter tagAdapter;

    /**
     * Always consumes the back press and only shows a hint, so back never leaves this page; the
     * path out shown here is goBack after a successful submission.
     */
    @Override
    public boolean onBackPressed() {
        showToast("请选择你感兴趣的标签，并点击完成");
        return true;
    }

    @Override
    public void onRequestError(int requestId, int code, String info, Throwable throwable) {
        if(requestId == REQUEST_NONE)
            showToast("网络异常，请稍候再试");

    }

    /**
     * Needs levelViews and tagAdapter to exist, so it runs at the end of onCreateView. A cached
     * level of 3 gives index 2, and a level of 0 or less falls back to index 2. The cached level
     * is expected to be at most 5, since the index must stay below the five level views.
     */
    private void loadTags() {
        UserCache.UserExtCache userExt = UserCache.UserSession.getUserExt(false);
        selectedLevel = userExt.studyData.level - 1;

        if (selectedLevel < 0)
            selectedLevel = 2; // 默认选中高中

        tagsByLevel = new ArrayList<>();
        tagsByLevel.add(userExt.learnTags.tag1);
        tagsByLevel.add(userExt.learnTags.tag2);
        tagsByLevel.add(userExt.learnTags.tag3);
        tagsByLevel.add(userExt.learnTags.tag4);
        tagsByLevel.add(userExt.learnTags.tag5);

        // Only marks the view; selectLevel later clears it through selectedLevel, so the
        // highlighted view and the field must stay in step.
        levelViews[selectedLevel].setSelected(true);

        refreshTags(selectedLevel);
    }

    /**
     * Ignores a tap on the level that is already selected, so tapping it again keeps the user's
     * tag choices; any other level moves the highlight and reloads the tags, which discards the
     * previous selection.
     */
    private void selectLevel(int level) {
        if (selectedLevel != level) {
            levelViews[selectedLevel].setSelected(false);

            selectedLevel = level;
            levelViews[selectedLevel].setSelected(true);

            refreshTags(selectedLevel);
        }
    }

    private void updateConfirmButton(boolean active) {
        confirmButton.setBackgroundResource(active ?
                R.drawable.btn_rectangle_oval_yellow
                : R.drawable.btn_rectangle_oval_gray);
    }

    /**
     * Clears both lists before refilling them, so tags from the previous level never stay
     * selected; a null level list empties the grid and turns the button gray. Example: three tags
     * with one marked isDefault give three grid items, one of them selected, and an active button.
     */
    private void refreshTags(int level) {
        allTags.clear();
        selectedTags.clear();

        ArrayList<UserExtra.LearnTag> levelTags = tagsByLevel.get(level);
        if (levelTags != null) {
            allTags.addAll(levelTags);

            for (UserExtra.LearnTag tag : levelTags) {
                if (tag.isDefault)
                    selectedTags.add(tag);
            }
        }
        // Must come after the list changes so that getView redraws every row, including its
        // selection, from the new contents.
        tagAdapter.notifyDataSetChanged();

        if (selectedTags != null && selectedTags.size() > 0) {
            updateConfirmButton(true);
        }else{
            updateConfirmButton(false);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_level_0:
            case R.id.tv_level_1:
            case R.id.tv_level_2:
            case R.id.tv_level_3:
            case R.id.tv_level_4:
                // The tag is the Integer index set in onCreateView, so it indexes levelNames and
                // tagsByLevel directly.
                int level = (int) v.getTag();
                selectLevel(level);
                Analytics.onEvent(TRACK_KEY, levelNames[level]);
                break;
            case R.id.tv_confirm:
                Analytics.onEvent(TRACK_KEY, "完成");
                if (selectedTags != null && selectedTags.size() > 0) {
                    String learnTags = "";
                    for (UserExtra.LearnTag tag : selectedTags) {
                        // Each id is followed by a comma, so tags 4 and 9 give "4,9,".
                        learnTags += tag.tagId + ",";
                    }

                    // eduLevel is sent one-based, undoing the minus one in loadTags; replies reach
                    // onResponse or onRequestError because this fragment is the callback.
                    new ApiRequest()
                            .setRequestId(REQUEST_NONE)
                            .setUrl(ApiUrls.UPDATE_LEARN_TAGS)
                            .addParam("eduLevel", String.valueOf(selectedLevel + 1))
                            .addParam("learnTags", learnTags)
                            .setCallback(this)
                            .send(this);
                } else
                    showToast("请先选择兴趣标签");
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views and lists are built only once; a later call returns the same rootView and keeps
        // the current level and selection.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_learnning_tag, container, false);

            setPageName("兴趣选择");

            levelViews = new TextView[]{
                    (TextView) findView(R.id.tv_level_0),
                    (TextView) findView(R.id.tv_level_1),
                    (TextView) findView(R.id.tv_level_2),
                    (TextView) findView(R.id.tv_level_3),
                    (TextView) findView(R.id.tv_level_4)
            };

            // Stores each index as the view's tag, which onClick reads back to know which level
            // was tapped.
            for (int i = 0; i < levelViews.length; i++) {
                levelViews[i].setTag(i);
            }

            tagGrid = (NoScrollGridView) findView(R.id.gv_tag);
            confirmButton = (TextView) findView(R.id.tv_confirm);

            // The lists and the adapter must exist before loadTags, which fills them through
            // refreshTags.
            allTags = new ArrayList<>();
            selectedTags = new ArrayList<>();
            tagAdapter = new LearnTagAdapter();
            tagGrid.setOnItemClickListener(this);
            tagGrid.setAdapter(tagAdapter);

            loadTags();
        }

        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        // Recovers the position from the adapter id, which getItemId offsets by IDENTIFIER; id
        // 1003 gives position 3, and any position outside the current count is ignored.
        int position = (int) (id - LearnTagAdapter.IDENTIFIER);

        if (position >= 0 && position < tagAdapter.getCount()) {
            // Selection state is read from the view holder, not from the data. getView rebinds
            // each row from selectedTags, so the holder stays in step with it.
            LearnTagAdapter.TagViewHolder holder = (LearnTagAdapter.TagViewHolder) view.getTag();
            UserExtra.LearnTag tag = (UserExtra.LearnTag) view.getTag(R.id.key_bean);

            Analytics.onEvent(TRACK_KEY, tag.tagName);

            // The list change follows the holder's state before toggle flips it, so the list and
            // the holder agree afterwards.
            if (holder.isSelected()) {
                selectedTags.remove(tag);
            } else {
                selectedTags.add(tag);
            }

            holder.toggle();

            if (selectedTags != null && selectedTags.size() > 0) {
                updateConfirmButton(true);
            }else{
                updateConfirmButton(false);
            }
        }
    }

    // 请求成功
    @Override
    public boolean onResponse(String api, BaseResponse response) {
        // Only code 0 counts as success; any other code leaves the page open with no message.
        if (response.code == 0) {
            BaseFragment.postEvent(8203, 1, null);

            UserCache.UserExtCache userExt = UserCache.UserSession.getUserExt(false);
            // Drops the cached tag lists and stores the status string from the payload both in
            // memory and in preferences.
            userExt.learnTags = null;
            userExt.learnTagStatus = response.payload.getString("learnTags");

            UserPrefs.UserPrefsValues.putString("UserExt", "learnTagStatus", userExt.learnTagStatus);
            goBack(true);
        }
        return false;
    }

    /**
     * Shows allTags in the grid; item ids are the position plus IDENTIFIER, which onItemClick
     * subtracts again.
     */
    private class LearnTagAdapter extends BaseAdapter {

        static final int IDENTIFIER = 1000; // position identifier

        @Override
        public int getCount() {
            // size() is never negative, so this returns the list size, or 0 when allTags is null.
            return (allTags != null && allTags.size() >= 0) ? allTags.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return (allTags != null && i >= 0 && i < allTags.size()) ? allTags.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            return IDENTIFIER + i;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            TagViewHolder holder;
            // A recycled row keeps its holder, so bind must reset every visual property for the
            // new item.
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_learnning_tag, null);
                holder = new TagViewHolder();
                holder.bindViews(view);
                view.setTag(holder);
            } else {
                holder = (TagViewHolder) view.getTag();
            }

            if (i >= 0 && i < allTags.size()) {
                UserExtra.LearnTag item = allTags.get(i);
                // Selection is redrawn from selectedTags each time.
                holder.bind(item, selectedTags.contains(item));
            }

            return view;
        }

        /**
         * Keeps the bound tag and its selected flag for one row; toggle rebinds the same tag with
         * the flag flipped.
         */
        private class TagViewHolder {
            private View rootView;
            private TextView tagText;
            private UserExtra.LearnTag tag;
            private boolean selected;

            private void bindViews(View root) {
                rootView = root.findViewById(R.id.fl_root);
                tagText = (TextView) root.findViewById(R.id.tv_tag);
            }

            private boolean isSelected() {
                return selected;
            }

            private void toggle() {
                bind(tag, !selected);
            }

            private void bind(UserExtra.LearnTag tag, boolean select) {
                this.tag = tag;
                selected = select;

                // Stores the tag under key_bean on the fl_root view, where onItemClick reads it
                // back.
                rootView.setTag(R.id.key_bean, tag);
                tagText.setText(tag.tagName);
                tagText.setTextColor(selected ? Color.WHITE : 0xFF8D8D8D);
                tagText.setBackgroundResource(selected ?
                        R.drawable.btn_rectangle_oval_yellow
                        : R.drawable.btn_rectangle_oval_solid_white_stroke_gray);
            }

        }

    }

}
