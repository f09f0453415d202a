/*
 * Shows a three-page ranking screen in a ViewPager, where each page is a ListView whose header
 * shows the current user's own rank and whose rows show the leaderboard. Pages load lazily:
 * setupPages loads page 0, and onPageSelected loads whichever page is selected, sending one
 * request whose id is REQUEST_ID_PASS plus the page index. onResponse parses the reply, picks an
 * adapter from the response code and hands it the list and the user rank. onRequestFinished clears
 * that adapter's in-flight flag so a page without data can be requested again. Page views, header
 * views and adapters are built once from onCreateView and shared by the pager adapter and the
 * request callbacks.
 */
package app.ui.home;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.ranking.RankBean;
import com.telnevia.talk.bean.ranking.TotalRankBean.ShowTime;
import com.telnevia.talk.bean.ranking.TotalRankBean.UserRank;
import com.telnevia.talk.core.LoginManager;
import com.telnevia.talk.view.AutoSizeTextView;
import com.gardenor.afast.utils.NetUtil;
import com.telnevia.talk.view.RecycleImageView;

import app.acc.coinexpense.TeacherInfoFragment;
import app.agreement.ImageOptions;
import app.db.special.UserCache;
import app.fragment.ApiUrls;
import app.fragment.ParamKeys;
import app.frame.ClickGuard;
import app.frame.BaseFragment.FragmentBuilder;
import app.frame.ViewHelper;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.net.response.ResponseCodes;

import java.util.ArrayList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class RankingFragment extends TitleBarFragment implements ApiRequest.RequestCallback,
        ResponseCodes, ParamKeys {
    public static final int TIMEOUT_MS = 3000;

    /**
     * Request ids are REQUEST_ID_PASS plus the page index, so these three must stay consecutive
     * and in the same order as requestKeys; for example, page 2 sends id 1002 to requestKeys[2].
     */
    private static final int REQUEST_ID_PASS = 1000;
    private static final int REQUEST_ID_COINT = 1001;
    private static final int REQUEST_ID_ALL = 1002;
    private static final String[] requestKeys = new String[]{
            ApiUrls.RANK_PASS,
            ApiUrls.RANK_COINT,
            ApiUrls.RANK_ALL
    };
    private TextView weekMissionText;
    private TextView weekGoldText;
    private TextView monthText;
    private ViewPager pager;
    private ImageView passBar;
    private ImageView coinBar;
    private ImageView allBar;
    private RelativeLayout rootLayout;
    private RelativeLayout networkErrorView;
    private LinearLayout lineLayout;
    private ImageView iconPass;
    private ImageView iconCoint;
    private ImageView iconAll;
    private ClickGuard clickGuard = new ClickGuard();
    private RankPagerAdapter pageListener = new RankPagerAdapter();
    /**
     * Built once in setupPages and handed out by RankPagerAdapter; the index is the page number.
     */
    private View[] pageViews = new View[3];
    /**
     * The index matches the page and the request id offset, and each adapter also holds the views
     * of its own page's list header.
     */
    private RankAdapter[] adapters = new RankAdapter[3]; // 排行榜数据, 三个内容
    private DisplayImageOptions imageOptions = null;
    /**
     * Read once in initData; rows compare each bean.uid against it to mark the user's own entry.
     */
    private String userId = "";// 用户id

    /* 加载排行榜数据, 第0, 1, 2页 */
    private void loadRanking(int index) {
        RankAdapter adapter = adapters[index];
        // loaded acts as an in-flight flag that onRequestFinished clears, and a non-null rankList
        // means data already arrived, so a page is never requested twice at once and not again
        // after a successful bind.
        if (adapter.loaded || adapter.rankList != null) {
            // 数据已经正在加载或者已经加载
            return;
        }
        if (NetUtil.checkNet(getActivity())) {
            // Set before sending, so switching back to this page while the request runs does not
            // issue a duplicate.
            adapter.loaded = true;
            // Only the first page shows the loading indicator, but hideLoading still runs for
            // every finished request.
            if (index == 0) {
                // 第一个页面的数据加载
                showLoading(true);
            }
            new ApiRequest().setRequestId(REQUEST_ID_PASS + index).setUrl(requestKeys[index]).setCallback(this)
                    .send(this);
        } else {
            // The error view is inflated and added to rootLayout only once; later offline attempts
            // just toggle visibility.
            if (networkErrorView == null) {
                networkErrorView = (RelativeLayout) View
                        .inflate(getActivity(), R.layout.common_network_error, null);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                rootLayout.addView(networkErrorView, layoutParams);
            }
            lineLayout.setVisibility(View.GONE);
            pager.setVisibility(View.GONE);
            passBar.setVisibility(View.GONE);
            networkErrorView.setVisibility(View.VISIBLE);
        }
    }

    /* 初期化数据 */
    private void initData() {
        imageOptions = ImageOptions.create(R.drawable.bg_nologin_person, R.drawable.bg_nologin_person,
                R.drawable.bg_nologin_person, 300);
        // Needs the user session at setup time; the value is not refreshed while this fragment
        // lives.
        userId = UserCache.UserSession.getUserId();
        // Must run after bindViews, since setupPages configures pager and loadRanking touches the
        // bound layouts.
        setupPages();
    }

    // 初期化界面
    private void bindViews() {
        // Looks views up in the inflated root, so this must run after rootView is set in
        // onCreateView.
        pager = (ViewPager) findView(R.id.mVp);
        passBar = (ImageView) findView(R.id.mIvRPass);
        coinBar = (ImageView) findView(R.id.mIvRCoint);
        allBar = (ImageView) findView(R.id.mIvRAll);
        rootLayout = (RelativeLayout) findView(R.id.mLlRoot);
        lineLayout = (LinearLayout) findView(R.id.mLlLine);
        iconPass = (ImageView) findView(R.id.mIvIconPass);
        iconCoint = (ImageView) findView(R.id.mIvIconCoint);
        iconAll = (ImageView) findView(R.id.mIvIconAll);
        weekMissionText = (TextView) findView(R.id.mTv7Day);
        weekGoldText = (TextView) findView(R.id.mTv7Coint);
        monthText = (TextView) findView(R.id.mTv30Day);
    }

    /* 初期化页面 */
    private void setupPages() {
        // Each page gets its own list, header and adapter; the adapter keeps references to its
        // header's views, so its bindItem writes into that header only.
        for (int i = 0; i < adapters.length; i++) {
            pageViews[i] = View.inflate(getActivity(), R.layout.item_ranking, null);
            View headerView = View.inflate(getActivity(), R.layout.item_ranking_user_head, null);
            ListView listView = (ListView) (pageViews[i].findViewById(R.id.mListView));
            adapters[i] = new RankAdapter();
            // 为ListView添加头部
            listView.addHeaderView(headerView);
            // 绑定头部
            adapters[i].bindViews(headerView);
            // The header is added before setAdapter; ListView then wraps the adapter, so positions
            // passed to getView count from 0 below the header.
            listView.setAdapter(adapters[i]);
        }
        // Only the coin page changes the row unit; pages 0 and 2 keep the default unitLabel.
        adapters[1].unitLabel = "金币";
        // One object acts as both pager adapter and page listener.
        pager.setOnPageChangeListener(pageListener);
        pager.setAdapter(pageListener);
        // Item 0 is already current on a new pager, so no onPageSelected fires here and page 0 is
        // loaded directly below.
        pager.setCurrentItem(0);
        loadRanking(0);
    }

    /* 绑定数据 */
    private void bindShowTime(ShowTime showTime) {
        // Called from every response that carries showTime, so the last such response decides
        // these three labels.
        weekMissionText.setText(showTime.weekMission);
        weekGoldText.setText(showTime.weekGold);
        monthText.setText(showTime.monthMission);
    }

    private void loadAvatar(ImageView view, String url) {
        // The cast requires every view passed here to be a RecycleImageView; both the header photo
        // and the row photos go through this method.
        RecycleImageView recycleImageView = (RecycleImageView) view;
        recycleImageView.displayImage(url, imageOptions);
    }

    /**
     * Holds one page's data and its header views: setData stores the list, fills the header
     * through bindItem and refreshes the rows. loaded is the in-flight flag used by loadRanking,
     * and rankList stays null until the first complete response.
     */
    public class RankAdapter extends BaseAdapter {
        private ImageView photoBg;
        private ImageView userPhoto;
        private TextView nameText;
        private TextView zeroText;
        private TextView rankText;
        private TextView descText;
        private RelativeLayout rankInfoLayout;
        private LinearLayout topLayout;
        private String unitLabel = "关";
        private ArrayList<RankBean> rankList = null;
        private boolean loaded = false;

        /**
         * Builds the header sentence as desc1, count, desc2, percent, desc3, with count, percent
         * and rank number drawn in the page color, and sets the photo frame drawable.
         */
        private void bindRankText(UserRank userRank, int bgId, int colorId, String desc1,
                                  String desc2, String desc3) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            double beat = userRank.beat;
            beat += 0.005; // Round to the nearest whole percent
            int color = ViewHelper.getColor(rankText, colorId);
            photoBg.setImageResource(bgId);
            builder.append(desc1);
            AutoSizeTextView.appendColorText(builder, String.valueOf(userRank.count), color);
            builder.append(desc2);
            // beat is a fraction: 0.456 plus 0.005 is 0.461, times 100 is 46.1, and the int cast
            // truncates it to 46, so the text shows 46%.
            AutoSizeTextView.appendColorText(builder, (int) (beat * 100) + "%", color);
            builder.append(desc3);
            rankText.setTextColor(color);
            descText.setText(builder);
            rankText.setText("" + userRank.rank);
        }

        /* 绑定用户的名称以及排名 */
        private void bindItem(UserRank userRank, int position) {
            nameText.setText(userRank.nickName);
            loadAvatar(userPhoto, userRank.avatar);
            // A count of -1 or 0 means there is nothing to rank, so zeroDesc replaces the rank
            // sentence and the photo frame turns INVISIBLE, keeping its space. position is the
            // page index; it picks the frame, color and wording, and pages 0 and 2 use the same
            // wording.
            if (userRank.count != -1 && userRank.count != 0) {
                if (position == 0) {
                    bindRankText(userRank, R.drawable.bg_passraning_photo_green, R.color.green4,
                            "你已闯过 ", " 关，打败 ", " 的人");
                } else if (position == 1) {
                    bindRankText(userRank, R.drawable.bg_passraning_photo_yellow, R.color.yellow4,
                            "你已获得 ", " 金币，打败 ", " 的人");
                } else if (position == 2) {
                    bindRankText(userRank, R.drawable.bg_passraning_photo_red, R.color.red12,
                            "你已闯过 ", " 关，打败 ", " 的人");
                }
                zeroText.setVisibility(View.GONE);
                descText.setVisibility(View.VISIBLE);
                rankInfoLayout.setVisibility(View.VISIBLE);
                photoBg.setVisibility(View.VISIBLE);
            } else {
                zeroText.setVisibility(View.VISIBLE);
                descText.setVisibility(View.GONE);
                rankInfoLayout.setVisibility(View.GONE);
                photoBg.setVisibility(View.INVISIBLE);
                zeroText.setText(userRank.zeroDesc);
            }
            // The top area is made visible in both branches.
            topLayout.setVisibility(View.VISIBLE);
        }

        /* 初始化头部，先将头部相关的UI控件实例化 */
        public void bindViews(View convertView) {
            photoBg = (ImageView) convertView.findViewById(R.id.mIvPhotoBg);
            userPhoto = (ImageView) convertView.findViewById(R.id.mIvUserPhoto);
            descText = (TextView) convertView.findViewById(R.id.mTvDesc);
            nameText = (TextView) convertView.findViewById(R.id.mTvName);
            zeroText = (TextView) convertView.findViewById(R.id.mTvUpHide);
            rankText = (TextView) convertView.findViewById(R.id.mTvRank);
            rankInfoLayout = (RelativeLayout) convertView.findViewById(R.id.mRlRankInfo);
            topLayout = (LinearLayout) convertView.findViewById(R.id.mLlRankingTop);
        }

        /* 设置数据, 同时请求绑定头部 */
        public void setData(ArrayList<RankBean> resultList, UserRank userRank, int position) {
            // Keeps the list by reference; getView reads rows straight from it.
            rankList = resultList;
            bindItem(userRank, position);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Zero rows until setData runs, so the list shows only the header in the meantime.
            return rankList != null ? rankList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the bean; rows take their data from rankList in getView.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder = null;
            // Standard row recycling: a new row creates an ItemHolder stored as the view's tag,
            // and a reused row fetches that holder back.
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.item_rank_alltype, null);
                holder = new ItemHolder();
                holder.bindViews(convertView);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            holder.bindRow(position, rankList.get(position), unitLabel);
            return convertView;
        }
    }

    /**
     * Caches one row's views and the bean last bound to it, and opens that user's profile when the
     * photo or the row is tapped.
     */
    private class ItemHolder implements View.OnClickListener {
        TextView numText;
        TextView countText;
        TextView userText;
        ImageView photoView;
        ImageView numIcon;
        View redLine;
        RelativeLayout itemLayout;
        int position = -1;
        RankBean bean = null;

        private void bindViews(View convertView) {
            // The tag set here is what getView reads back for recycled rows.
            convertView.setTag(this);
            itemLayout = (RelativeLayout) convertView.findViewById(R.id.mRlItem);
            numText = (TextView) convertView.findViewById(R.id.mTvNum);
            countText = (TextView) convertView.findViewById(R.id.mTvCount);
            userText = (TextView) convertView.findViewById(R.id.mTvUser);
            photoView = (ImageView) convertView.findViewById(R.id.mIvPhoto);
            numIcon = (ImageView) convertView.findViewById(R.id.mIvNum);
            redLine = convertView.findViewById(R.id.mRedLine);
            photoView.setOnClickListener(this);
            itemLayout.setOnClickListener(this);
        }

        private void bindRow(int position, RankBean bean, String unitLabel) {
            // Compared by reference, so only a different RankBean object triggers the view updates
            // below; position is stored either way.
            this.position = position;
            // 数据没有变化,不重新绑定
            if (bean == this.bean) {
                return;
            }
            this.bean = bean;
            // Rows 0 to 2 show medal icons instead of a number; from position 3 the number is
            // position + 1, so position 3 shows 4.
            if (position == 0) {
                numText.setVisibility(View.INVISIBLE);
                numIcon.setBackgroundResource(R.drawable.icon_ranking_01);
                numIcon.setVisibility(View.VISIBLE);
            } else if (position == 1) {
                numText.setVisibility(View.INVISIBLE);
                numIcon.setBackgroundResource(R.drawable.icon_ranking_02);
                numIcon.setVisibility(View.VISIBLE);
            } else if (position == 2) {
                numText.setVisibility(View.INVISIBLE);
                numIcon.setBackgroundResource(R.drawable.icon_ranking_03);
                numIcon.setVisibility(View.VISIBLE);
            } else {
                numIcon.setVisibility(View.INVISIBLE);
                numText.setText("" + (position + 1));
                numText.setVisibility(View.VISIBLE);
            }
            countText.setText(bean.count + " " + unitLabel);
            userText.setText(bean.nickName != null ? bean.nickName : "");
            loadAvatar(photoView, bean.avatar);
            // Marks the user's own row: redLine shows only when uid equals the logged-in userId,
            // and a null uid never matches.
            int vis = bean.uid != null && userId.equals(bean.uid) ? View.VISIBLE : View.INVISIBLE;
            if (vis != redLine.getVisibility()) {
                redLine.setVisibility(vis);
            }
            redLine.getResources();
            // The number color follows the red line, so the user's own row number is red and every
            // other row's is gray.
            ViewHelper.setTextColorRes(numText, redLine.getVisibility() == View.VISIBLE ? R.color.red
                    : R.color.gray_keyworddialog);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.mIvPhoto || id == R.id.mRlItem) {
                // Opens TeacherInfoFragment for the row's user, passing bean.uid under "id"; bean
                // is whatever bindRow last stored.
                new FragmentBuilder(RankingFragment.this, new TeacherInfoFragment()).putString("id",
                        bean.uid).start();
            }
        }
    }

    /**
     * Serves the three prebuilt pageViews, so the count is fixed and each view is added to or
     * removed from the container as the pager needs. As page listener it loads the selected page
     * and marks its tab.
     */
    public class RankPagerAdapter extends PagerAdapter implements
            android.support.v4.view.ViewPager.OnPageChangeListener {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews[position]);
        }

        @Override
        public int getCount() {
            return pageViews.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pageViews[position];
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself, so identity is the match.
            return arg0 == arg1;
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            log("转到第" + position + "页");
            // loadRanking returns early for a page that is loading or loaded, so swiping back and
            // forth does not repeat requests.
            loadRanking(position);
            // Exactly one indicator bar is visible and one icon uses its _pre drawable, matching
            // the selected page.
            if (position == 0) {
                passBar.setVisibility(View.VISIBLE);
                coinBar.setVisibility(View.INVISIBLE);
                allBar.setVisibility(View.INVISIBLE);
                iconPass.setImageResource(R.drawable.icon_ranking_pass_pre);
                iconCoint.setImageResource(R.drawable.icon_ranking_coint_normal);
                iconAll.setImageResource(R.drawable.icon_ranking_all_normal);
            } else if (position == 1) {
                passBar.setVisibility(View.INVISIBLE);
                coinBar.setVisibility(View.VISIBLE);
                allBar.setVisibility(View.INVISIBLE);
                iconPass.setImageResource(R.drawable.icon_ranking_pass_normal);
                iconCoint.setImageResource(R.drawable.icon_ranking_coint_pre);
                iconAll.setImageResource(R.drawable.icon_ranking_all_normal);
            } else if (position == 2) {
                passBar.setVisibility(View.INVISIBLE);
                coinBar.setVisibility(View.INVISIBLE);
                allBar.setVisibility(View.VISIBLE);
                iconPass.setImageResource(R.drawable.icon_ranking_pass_normal);
                iconCoint.setImageResource(R.drawable.icon_ranking_coint_normal);
                iconAll.setImageResource(R.drawable.icon_ranking_all_pre);
            }
        }
    }

    /* 加载完数据之后的后续处理, 根据是第几次请求来处理 */
    @Override
    public void onRequestFinished(int requestId, boolean success) {
        // Runs for every request, so the indicator is hidden even after pages that never showed
        // it.
        hideLoading();
        // Ids 1000 to 1002 map back to adapters 0 to 2; clearing loaded lets loadRanking retry a
        // page whose response left rankList null.
        if (requestId >= REQUEST_ID_PASS && requestId <= REQUEST_ID_ALL) {
            adapters[requestId - REQUEST_ID_PASS].loaded = false;
        }
    }

    @Override
    public void onRequestError(int requestId, int err, String desc, Throwable e) {
        // A toast appears only when checkErrCode accepts the code; selectMessage chooses between
        // the server text and the given fallback.
        if (LoginManager.checkErrCode(err)) {
            showToast(BaseResponse.selectMessage(err, desc, "加载数据失败,网络不给力啊"));
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that come too close together are dropped before any tab switch.
        if (clickGuard.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_ranking_pass:
                // Switches without animation; moving to a different item fires onPageSelected,
                // which loads that page and updates the tab.
                pager.setCurrentItem(0, false);
                break;
            case R.id.ll_ranking_coint:
                pager.setCurrentItem(1, false);
                break;
            case R.id.ll_ranking_all:
                pager.setCurrentItem(2, false);
                break;
            default:
                super.onClick(v);
        }
    }

    /* 主屏显示 */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across calls, so views are bound and data loaded only the first time,
        // and later calls return the same tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_ranking, null);
            setPageName("总榜页面");
            setup("返回", "排行榜", null);
            // bindViews must come before initData, which uses pager and the bound layouts.
            bindViews();
            initData();
        }
        return rootView;
    }

    /* 处理响应信息: 先解析, 请求码在范围内则绑定数据并返回true, 否则返回false */
    @Override
    public boolean onResponse(String requestKey, BaseResponse response) {
        // All three parts sit under "res", and each may come back null, which the checks below
        // handle.
        ArrayList<RankBean> resultList = response.getList(RankBean.class, new String[]{
                "res", "rankList"
        });
        UserRank userRank = response.getObject(UserRank.class, new String[]{
                "res", "userRank"
        });
        ShowTime showTime = response.getObject(ShowTime.class, new String[]{
                "res", "showTime"
        });
        // The response code picks the page: only codes 1000 to 1002 are handled, so 1001 fills
        // adapter 1, the coin page.
        int position = response.code;
        if (position >= REQUEST_ID_PASS && position <= REQUEST_ID_ALL) {
            // Both list and user rank are needed to fill a page; otherwise rankList stays null and
            // the page can be requested again once onRequestFinished clears loaded.
            if (resultList != null && userRank != null) {
                adapters[position - REQUEST_ID_PASS].setData(resultList, userRank, position
                        - REQUEST_ID_PASS);
            }
            // showTime is bound whether or not the page data was complete.
            if (showTime != null) {
                bindShowTime(showTime);
            }
            // Returns true for codes in range even when nothing was bound; any other code returns
            // false.
            return true;
        }
        return false;
    }
}
