/*
 * Shows the signed-in user's level and achievement page as one scrolling list made of several
 * section adapters. When the view is created it builds the sections and sends a single
 * level-and-honor request. onResponse fills the honor list in a fixed key order and the level list
 * behind a synthetic header row. It also stores the user's level and match rate, rebuilds the row
 * ids through refreshAdapters and caches the raw level list. A failed request or a missing network
 * shows an error view, and tapping that view retries the request.
 */
package app.acc.coinexpense;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.acc.HonorResp;
import com.telnevia.talk.bean.acc.UserBean;
import com.telnevia.talk.core.AppCore;
import com.gardenor.afast.utils.NetUtil;
import com.telnevia.talk.view.RecycleImageView;

import app.adapter.BaseListAdapter;
import app.adapter.DividerItem;
import app.adapter.IdGenerator;
import app.agreement.ImageOptions;
import app.db.special.UserCache;
import app.fragment.ApiUrls;
import app.frame.ActivityCallback;
import app.frame.Analytics;
import app.frame.ClickGuard;
import app.frame.JsonUtils;
import app.lesson.ui.SingleViewAdapter;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.permissions.CacheStore;
import app.ui.home.TitleBarFragment;
import drawable.SolidColorDrawable;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import app.frame.ViewHelper;

/**
 * 我的等级和成就
 */
public class LevelHonorFragment extends TitleBarFragment implements ApiRequest.RequestCallback {
    /**
     * Request and dialog ids are offsets from this base, so the dialog uses 3601 and the request
     * uses 3602 and the two never collide.
     */
    public static final int REQUEST_LEVEL_BASE = 3600;
    private static final int REQUEST_HONOR = REQUEST_LEVEL_BASE + 2;
    private static final int DIALOG_HONOR = REQUEST_LEVEL_BASE + 1;

    /**
     * Event tag shared by every analytics call on this page.
     */
    private static final String STAT_TAG = "tj_level_honor";

    private View errorView;
    private ListView listView;

    /**
     * Combined list adapter; the section adapters below are registered into it and refreshAdapters
     * supplies the ids of the rows to show.
     */
    private IdGenerator adapter;
    private ProfileHeader profileHeader;
    private DescriptionRows descriptionRows;
    private LevelAdapter levelAdapter;
    private HonorAdapter honorAdapter;
    private DividerItem titleAdapter;

    private Context context;
    private ClickGuard clickGuard;
    /**
     * Text set on the header's defeat view; it stays null until the first response arrives.
     */
    private String matchRate;
    private UserBean user;
    /**
     * Null until a response arrives; while it is null the header skips binding.
     */
    private HonorResp.UserLevelBean userLevel;

    /**
     * Row 0 is always a synthetic column-title bean, and the server rows follow it.
     */
    private ArrayList<HonorResp.LevelBean> levelList;
    private ArrayList<HonorResp.HonorBean> honorList;

    /**
     * Sends the request only when the network check passes, otherwise shows the retryable error
     * view; the result arrives in onResponse or onRequestError.
     */
    private void requestHonor() {
        if (!NetUtil.checkNet(getContext())) {
            showNetworkError();
        } else {
            showLoading(true);
            new ApiRequest().setUrl(ApiUrls.LEVEL_HONOR).setRequestId(REQUEST_HONOR).setCallback(this).send(this);
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // Must run after context is assigned, because DescriptionRows builds its TextViews from
        // context in field initializers.
        listView = (ListView) findView(R.id.mLv);

        adapter = new IdGenerator();
        profileHeader = new ProfileHeader();
        descriptionRows = new DescriptionRows();
        levelAdapter = new LevelAdapter();
        honorAdapter = new HonorAdapter();

        titleAdapter = new DividerItem();
        titleAdapter.setDrawable(new SolidColorDrawable.BorderDrawable().setBorders(0xFFEBEBEB, ActivityCallback.deviceInfo.dpToPx(0.5F), ActivityCallback.deviceInfo.dpToPx(0.5F)).setColorAndHeight(0xFFCCCDCF, ActivityCallback.deviceInfo.dpToPx(10.0F)));
        titleAdapter.setDrawable(new SolidColorDrawable().setColorAndHeight(0xFFEBEBEB, ActivityCallback.deviceInfo.dpToPx(0.5F)));

        // Every section adapter is registered once here, and refreshAdapters only rebuilds the id
        // list, so the adapter objects survive each refresh.
        adapter.addAdapter(profileHeader.headerInfo);

        adapter.addAdapter(descriptionRows.badgeInfo);
        adapter.addAdapter(descriptionRows.levelInfo);
        adapter.addAdapter(levelAdapter);

        adapter.addAdapter(titleAdapter);
        adapter.addAdapter(honorAdapter);

        listView.setDivider(null);
        listView.setAdapter(adapter);
        // The user is read from the session cache once, and the header reuses this object on every
        // refresh.
        user = UserCache.UserSession.getUser();

        // The lists start empty so that the adapters' getItemView calls can read them safely
        // before any response.
        levelList = new ArrayList<HonorResp.LevelBean>();
        honorList = new ArrayList<HonorResp.HonorBean>();
    }

    /**
     * 显示网络失败提示
     */
    private void showNetworkError() {
        // The error view is inflated lazily and added only once, placed below the title bar; later
        // calls just make it visible again.
        if (errorView == null) {
            errorView = LayoutInflater.from(getContext()).inflate(R.layout.common_network_error, (ViewGroup) rootView, false);
            // Clicks reach this fragment's onClick, where the mRlNetError case hides the view and
            // resends the request.
            errorView.findViewById(R.id.mRlNetError).setOnClickListener(this);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.BELOW, R.id.RlTitle);
            ((ViewGroup) rootView).addView(errorView, lp);
        }
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * The dialog shows the honor's name as its title and its msg as its body; its cancel button is
     * handled in onClick under DIALOG_HONOR.
     */
    private void showHonorDialog(HonorResp.HonorBean bean) {
        View contentView = View.inflate(getActivity(), R.layout.dialog_honor_hide, null);
        ((TextView) contentView.findViewById(R.id.mTvTitle)).setText(bean.name);
        ((TextView) contentView.findViewById(R.id.mTvContent)).setText(bean.msg);
        showDialog(DIALOG_HONOR, contentView, false, R.style.SpecialDialog);
    }

    /**
     * Rebuilds the full row sequence from scratch: header, divider, level title, level rows,
     * divider, badge title, second divider style, honor rows. notifyDataSetChanged then redraws
     * the list against the new ids.
     */
    private void refreshAdapters() {
        adapter.clear();
        ArrayList<Long> idList = adapter.getIds();
        // This call also binds the header views, so the header shows the latest user and level on
        // every refresh.
        profileHeader.addProfileId(idList, user, userLevel);
        idList.add(titleAdapter.itemId(0));
        descriptionRows.addHintId(idList, 0);
        levelAdapter.addItems(idList, levelList, null);
        idList.add(titleAdapter.itemId(0));
        descriptionRows.addHintId(idList, 1);
        // Uses itemId(1) rather than itemId(0), giving this divider before the honor grid a
        // different id from the two earlier ones.
        idList.add(titleAdapter.itemId(1));
        honorAdapter.addItems(idList, honorList, null);
        adapter.notifyDataSetChanged();
    }

    /**
     * A failure of the honor request swaps the page for the retryable error view; any other
     * request code only shows a toast, with a fallback text when the message is empty.
     */
    @Override
    public void onRequestError(int requestCode, int errorNo, String errorMsg, Throwable e) {
        hideLoading();
        switch (requestCode) {
            case REQUEST_HONOR:
                showNetworkError();
                break;
            default:
                showToast(TextUtils.isEmpty(errorMsg) ? "查询失败" : errorMsg);
                break;
        }
    }

    /**
     * The retry case hides the error view before resending, so a second failure makes it visible
     * again through showNetworkError.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mRlNetError:
                errorView.setVisibility(View.GONE);
                requestHonor();
                break;
            case R.id.left:
                Analytics.onEvent(STAT_TAG, "返回");
                goBack(true);
                break;
            // The cancel button inside the honor dialog closes it using the same id that
            // showHonorDialog opened it with.
            case R.id.mBtnHideCancle:
                dismissDialog(DIALOG_HONOR);
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    /**
     * The rootView null check means a returning fragment reuses its inflated view, adapters and
     * data instead of sending the request again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_base_listview, container, false);
            // Assigned before initViews because the inner classes read context while they are
            // constructed.
            context = getContext();
            setup("返回", "我的等级和成就", null);
            setPageName("我的等级和成就详情");
            Analytics.onEvent(STAT_TAG, "页面进入");
            initViews();
            requestHonor();
            // Created after the request is sent but before any row can be clicked;
            // HonorRowHolder.onClick depends on it.
            clickGuard = new ClickGuard();
        }
        return rootView;
    }

    /**
     * Only a response whose code equals REQUEST_HONOR is handled; any other is still reported as
     * consumed by returning true.
     */
    @Override
    public boolean onResponse(String url, BaseResponse response) {
        hideLoading();
        if (response.code == REQUEST_HONOR) {
            honorList.clear();
            // The nine keys are read in a fixed order, and HonorAdapter picks each icon and
            // progress color by list index 0 to 8, so reordering these lines changes which icon
            // and color each honor gets.
            honorList.add(response.getObject(HonorResp.HonorBean.class, "res", "kyds"));
            honorList.add(response.getObject(HonorResp.HonorBean.class, "res", "qiangpo"));
            honorList.add(response.getObject(HonorResp.HonorBean.class, "res", "guoguan"));
            honorList.add(response.getObject(HonorResp.HonorBean.class, "res", "life"));
            honorList.add(response.getObject(HonorResp.HonorBean.class, "res", "technology"));
            honorList.add(response.getObject(HonorResp.HonorBean.class, "res", "travel"));
            honorList.add(response.getObject(HonorResp.HonorBean.class, "res", "business"));
            honorList.add(response.getObject(HonorResp.HonorBean.class, "res", "sport"));
            honorList.add(response.getObject(HonorResp.HonorBean.class, "res", "media"));
            levelList.clear();
            ArrayList<HonorResp.LevelBean> tmpList = response.getList(HonorResp.LevelBean.class, "res", "empiricList");
            // The column titles are inserted as an ordinary level bean so that LevelAdapter can
            // style position 0 as a header row.
            HonorResp.LevelBean levelBean = new HonorResp.LevelBean();
            levelBean.level = "级别";
            levelBean.exp = "经验值";
            levelList.add(levelBean);
            if (tmpList != null) {
                levelList.addAll(tmpList);
            }
            // May come back null, in which case ProfileHeader.showProfile leaves the header
            // untouched.
            userLevel = response.getObject(HonorResp.UserLevelBean.class, "res", "userEmpiricLevel");
            matchRate = response.getString("res", "matchRate");
            refreshAdapters();
            // The cache is written only for a non-empty server list, so an empty or missing list
            // leaves the previously stored copy in place.
            if (tmpList != null && tmpList.size() != 0) {
                CacheStore store = new CacheStore(AppCore.getAppContext(), "levellist", true);
                store.put("levellist", JsonUtils.toJson(tmpList));
                store.commit();
            }
        }
        return true;
    }

    // 等级说明和徽章成就标题
    private class DescriptionRows {
        SingleViewAdapter levelInfo;
        SingleViewAdapter badgeInfo;

        /**
         * Field initializers run before the constructor body, so these views exist by the time the
         * constructor wraps them in adapters.
         */
        TextView levelHint = createHintView(0);
        TextView badgeHint = createHintView(1);

        /**
         * Type 0 gives the level title and any other value gives the badge title; both are 45dp
         * tall, with a 12dp left inset and 15sp grey text.
         */
        private TextView createHintView(int type) {
            TextView hintView = new TextView(context);
            hintView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ActivityCallback.deviceInfo.dpToPx(45.0F)));
            hintView.setPadding(ActivityCallback.deviceInfo.dpToPx(12.0F), 0, 0, 0);
            hintView.setGravity(Gravity.CENTER_VERTICAL);
            hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            hintView.setTextColor(0xFF777777);
            hintView.setText(type == 0 ? "等级说明" : "徽章成就");
            return hintView;
        }

        public DescriptionRows() {
            levelInfo = new SingleViewAdapter(levelHint);
            badgeInfo = new SingleViewAdapter(badgeHint);
        }

        /**
         * Appends the id of the one row in the chosen section: type 0 selects the level title, any
         * other value selects the badge title.
         */
        public void addHintId(ArrayList<Long> adapters, int type) {
            adapters.add(IdGenerator.makeId((type == 0) ? levelInfo.cardId : badgeInfo.cardId, 0));
        }
    }

    // header布局视图适配器
    private class ProfileHeader {
        SingleViewAdapter headerInfo;

        RecycleImageView avatarView;
        TextView nameView;
        TextView levelView;
        TextView expView;
        TextView defeatView;
        ProgressBar levelProgress;
        DisplayImageOptions avatarOptions;

        public ProfileHeader() {
            // Inflated without a parent because the row is handed to SingleViewAdapter rather than
            // attached here.
            View headerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_level_honor_header, null);
            headerInfo = new SingleViewAdapter(headerView);
            bindViews(headerView);
            avatarOptions = ImageOptions.create(R.drawable.bg_nologin_person, ActivityCallback.deviceInfo.dpToPx(75.0F));
        }

        private void bindViews(View view) {
            avatarView = (RecycleImageView) view.findViewById(R.id.riv_avatar);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            levelView = (TextView) view.findViewById(R.id.tv_level);
            expView = (TextView) view.findViewById(R.id.tv_exp);
            defeatView = (TextView) view.findViewById(R.id.tv_defeat);
            levelProgress = (ProgressBar) view.findViewById(R.id.pb_level);
        }

        /**
         * Binds the header from the cached user and the response's level data. For example, 150 of
         * 200 experience shows "150/200" and gives progress 150f/200 = 0.75, which becomes 75 on
         * the bar.
         */
        private void showProfile(UserBean user, HonorResp.UserLevelBean userLevel) {
            if (userLevel == null) {
                return;
            }
            avatarView.displayImage(user.avatar, avatarOptions);
            nameView.setText(user.nickName);
            levelView.setText(userLevel.currLevel);
            expView.setText("经验值：" + userLevel.currEmpiricValue + "/" + userLevel.nextEmpiricValue);
            defeatView.setText(matchRate);

            // The float cast keeps the fraction; integer division would truncate every value below
            // the threshold to 0.
            float progress = (float) userLevel.currEmpiricValue / userLevel.nextEmpiricValue;
            levelProgress.setProgress((int) (progress * 100));
        }

        /**
         * Adds the header's row id and binds its views in the same call, so each refresh also
         * updates the header contents.
         */
        public void addProfileId(ArrayList<Long> adapters, UserBean user, HonorResp.UserLevelBean userLevel) {
            adapters.add(IdGenerator.makeId(headerInfo.cardId, 0));
            showProfile(user, userLevel);
        }
    }

    /**
     * Level table rows; they are rendered from the fragment's levelList by position, and the
     * bounds check skips binding for any position outside that list.
     */
    private class LevelAdapter extends BaseListAdapter<HonorResp.LevelBean> {
        public LevelAdapter() {
            items = new ArrayList<HonorResp.LevelBean>();
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            LevelViewHolder holder;
            if (convertView == null) {
                // The holder is stored in the view's tag so that recycled rows skip the
                // findViewById calls.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_level_list, parent, false);
                holder = new LevelViewHolder();
                holder.bindViews(convertView);
                convertView.setTag(holder);
            } else {
                holder = (LevelViewHolder) convertView.getTag();
            }
            if (levelList != null) {
                if (position >= 0 && position < levelList.size()) {
                    holder.bindLevel(position);
                }
            }
            return convertView;
        }

        private class LevelViewHolder {

            TextView levelView;
            TextView expView;
            View rowView;

            private void bindViews(View view) {
                levelView = (TextView) view.findViewById(R.id.tv_level);
                expView = (TextView) view.findViewById(R.id.tv_exp);
                rowView = view.findViewById(R.id.ll);
            }

            /**
             * Position 0 is the column-title row, with larger dark text on a green background.
             * Data rows alternate starting from position 1: 1 gives light grey, 2 gives white, 3
             * gives light grey again.
             */
            private void bindLevel(int position) {
                levelView.setText(levelList.get(position).level);
                expView.setText(levelList.get(position).exp);
                if (position == 0) {
                    levelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    expView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    levelView.setTextColor(0xFF333333);
                    expView.setTextColor(0xFF333333);
                    rowView.setBackgroundColor(0xFFC5EE96);
                } else {
                    levelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    expView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    levelView.setTextColor(0xFF999999);
                    expView.setTextColor(0xFF999999);
                    if ((position - 1) % 2 == 0) {
                        rowView.setBackgroundColor(0xFFF8F8F8);
                    } else {
                        rowView.setBackgroundColor(0xFFFFFFFF);
                    }
                }
            }
        }
    }

    /**
     * Lays out honors three per list row; the colors and icons arrays are indexed by an honor's
     * overall position, 0 to 8, matching the key order in onResponse.
     */
    private class HonorAdapter extends BaseListAdapter<HonorResp.HonorBean> {

        private int[] levelColors = new int[]{
                R.color.honor_01, R.color.honor_02, R.color.honor_03,
                R.color.honor_04, R.color.honor_05, R.color.honor_06,
                R.color.honor_07, R.color.honor_08, R.color.honor_09,
        };

        private int[] levelIcons = new int[]{
                R.drawable.icon_achievement01, R.drawable.icon_achievement02, R.drawable.icon_achievement03,
                R.drawable.icon_achievement04, R.drawable.icon_achievement05, R.drawable.icon_achievement06,
                R.drawable.icon_achievement07, R.drawable.icon_achievement08, R.drawable.icon_achievement09,
        };

        /**
         * Keeps the views of the three slots in one row; the parallel arrays let bindItem address
         * a slot by index 0 to 2.
         */
        private class HonorRowHolder implements View.OnClickListener {
            View row0, row1, row2;
            TextView levelText0, levelText1, levelText2;
            TextView nameText0, nameText1, nameText2;
            ImageView icon0, icon1, icon2;
            ProgressBar progress0, progress1, progress2;

            TextView[] levelTexts;
            TextView[] nameTexts;
            ImageView[] iconViews;
            ProgressBar[] progressBars;
            View[] rowViews;

            /**
             * The beans currently bound to each slot; bindItem copies each one into its slot's
             * tag, and onClick reads it back from there.
             */
            HonorResp.HonorBean[] honors;

            private void bindViews(View view) {
                levelText0 = (TextView) view.findViewById(R.id.tv_level0);
                levelText1 = (TextView) view.findViewById(R.id.tv_level1);
                levelText2 = (TextView) view.findViewById(R.id.tv_level2);
                nameText0 = (TextView) view.findViewById(R.id.tv_name0);
                nameText1 = (TextView) view.findViewById(R.id.tv_name1);
                nameText2 = (TextView) view.findViewById(R.id.tv_name2);
                icon0 = (ImageView) view.findViewById(R.id.iv_icon0);
                icon1 = (ImageView) view.findViewById(R.id.iv_icon1);
                icon2 = (ImageView) view.findViewById(R.id.iv_icon2);
                progress0 = (ProgressBar) view.findViewById(R.id.pb0);
                progress1 = (ProgressBar) view.findViewById(R.id.pb1);
                progress2 = (ProgressBar) view.findViewById(R.id.pb2);
                row0 = view.findViewById(R.id.rl0);
                row1 = view.findViewById(R.id.rl1);
                row2 = view.findViewById(R.id.rl2);
                rowViews = new View[]{row0, row1, row2};
                levelTexts = new TextView[]{levelText0, levelText1, levelText2};
                nameTexts = new TextView[]{nameText0, nameText1, nameText2};
                iconViews = new ImageView[]{icon0, icon1, icon2};
                progressBars = new ProgressBar[]{progress0, progress1, progress2};
                honors = new HonorResp.HonorBean[3];

                // Each slot registers this holder as its click listener, so onClick finds the bean
                // in the clicked view's tag.
                row0.setOnClickListener(this);
                row1.setOnClickListener(this);
                row2.setOnClickListener(this);
            }

            /**
             * On first use the progress layer is replaced with a ProgressClipDrawable that wraps a
             * mutated gradient, and later calls on a recycled bar reuse that gradient. Mutating
             * keeps the color change from spreading to other bars built from the same drawable
             * resource.
             */
            private void tintProgress(int position, ProgressBar progressBar) {
                LayerDrawable layerDrawable = (LayerDrawable) progressBar.getProgressDrawable();
                Drawable d = layerDrawable.findDrawableByLayerId(android.R.id.progress);
                GradientDrawable gd;
                if (d == null || !(d instanceof ProgressClipDrawable)) {
                    gd = (GradientDrawable) context.getResources().getDrawable(R.drawable.progress_progress).mutate();
                    ClipDrawable progress = new ProgressClipDrawable(gd, Gravity.LEFT, ClipDrawable.HORIZONTAL);
                    layerDrawable.setDrawableByLayerId(android.R.id.progress, progress);
                } else {
                    gd = ((ProgressClipDrawable) d).gradient;
                }
                gd.setColor(ViewHelper.getColor(progressBar, levelColors[position]));
            }

            /**
             * Exists to keep a reference to the wrapped gradient and to mark a progress layer as
             * already replaced.
             */
            private class ProgressClipDrawable extends ClipDrawable {
                GradientDrawable gradient;

                private ProgressClipDrawable(GradientDrawable drawable, int gravity, int orientation) {
                    super(drawable, gravity, orientation);
                    gradient = drawable;
                }
            }

            /**
             * Row p covers honors 3p to 3p+2; row 1, for example, binds indices 3, 4 and 5. When
             * index 3p+2 falls outside items, the method returns without binding.
             */
            private void bindLine(int position) {
                if (position < 0) {
                    return;
                }
                int lastItemIndex = position * 3 + 2;
                if (lastItemIndex >= items.size()) {
                    return;
                }
                int firstItemIndex = position * 3;
                honors[0] = honorList.get(firstItemIndex);

                if (honorList.size() > firstItemIndex) {
                    honors[1] = honorList.get(firstItemIndex + 1);
                } else {
                    honors[1] = null;
                }

                if (honorList.size() > firstItemIndex + 1) {
                    honors[2] = honorList.get(lastItemIndex);
                } else {
                    honors[2] = null;
                }
                bindItem(0, firstItemIndex);
                bindItem(1, firstItemIndex + 1);
                bindItem(2, lastItemIndex);
            }

            /**
             * A null bean hides its slot. Level "0" shows the neutral icon and an empty bar. Any
             * other level shows "Lv." with that level and uses the icon and color chosen by
             * overall index; for example rate 0.42 becomes progress 42 out of 100.
             */
            private void bindItem(int positionInLine, int positionInAll) {
                HonorResp.HonorBean item = honors[positionInLine];
                View mRl = rowViews[positionInLine];
                // The tag is set before the null check, so a hidden slot carries null and its
                // click is ignored.
                mRl.setTag(item);
                if (item == null) {
                    mRl.setVisibility(View.GONE);
                    return;
                } else {
                    mRl.setVisibility(View.VISIBLE);
                }
                TextView levelText = levelTexts[positionInLine];
                TextView nameText = nameTexts[positionInLine];
                ImageView iconView = iconViews[positionInLine];
                ProgressBar progressBar = progressBars[positionInLine];
                if ("0".equals(item.level)) {
                    iconView.setImageResource(R.drawable.icon_achievement_normal);
                    nameText.setText(item.name);
                    progressBar.setMax(100);
                    progressBar.setProgress(0);
                } else {
                    levelText.setText("Lv." + item.level);
                    nameText.setText(item.name);
                    iconView.setImageResource(levelIcons[positionInAll]);
                    tintProgress(positionInAll, progressBar);
                    progressBar.setMax(100);
                    progressBar.setProgress((int) (item.rate * 100));
                }
            }

            /**
             * Rapid repeated taps are dropped by the shared click guard before the dialog is
             * opened.
             */
            @Override
            public void onClick(View v) {
                if (clickGuard.isFastClick()) {
                    return;
                }
                switch (v.getId()) {
                    case R.id.rl0:
                    case R.id.rl1:
                    case R.id.rl2:
                        HonorResp.HonorBean honor = (HonorResp.HonorBean) v.getTag();
                        if (honor != null) {
                            showHonorDialog(honor);
                        }
                        break;
                }
            }
        }

        public HonorAdapter() {
            items = new ArrayList<HonorResp.HonorBean>();
        }

        @Override
        public void addItems(ArrayList<Long> adapters, ArrayList<HonorResp.HonorBean> tl, Long tlId) {
            // 每行显示三个徽章
            int lineCount = (tl.size() + 2) / 3;
            for (int line = 0; line < lineCount; line++) {
                adapters.add(itemId(line));
            }
            items.addAll(tl);
        }

        /**
         * The holder is created once per row view and kept in the view's tag; each call then
         * rebinds all three slots for the given row position.
         */
        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            HonorRowHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_honor_3_in_line, parent, false);
                holder = new HonorRowHolder();
                holder.bindViews(convertView);
                convertView.setTag(holder);
            } else {
                holder = (HonorRowHolder) convertView.getTag();
            }
            holder.bindLine(position);
            return convertView;
        }
    }
}
