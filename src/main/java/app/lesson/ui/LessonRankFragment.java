/*
 * Shows a mission leaderboard as two swipeable pages, weekly and all-time, each a list with a
 * header row for the current user's own rank. onCreateView finds the tab views, reads missionId
 * from the arguments, builds both pages and requests page 0; page 1 is requested when it is first
 * selected. Each request id is the page index plus REQUEST_WEEK, so responses and errors map back
 * to adapters[index], whose requestPending and rankList fields block duplicate loads. ItemHolder
 * serves both rows and headers, handling likes, voice playback through titleHelper, PK launch and
 * profile opening. The start button sends a message tagged PK_REQUEST_CODE, and onResult opens
 * PassFragment when the permission is granted.
 */
package app.lesson.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import app.acc.coinexpense.MyRecordFragment;
import app.acc.coinexpense.TeacherInfoFragment;
import app.db.special.UserCache.UserSession;
import app.fragment.ApiUrls;
import app.fragment.ParamKeys;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.net.response.ResponseCodes;
import app.agreement.IconUtil;
import app.agreement.ImageOptions;
import app.ui.home.TitleBarFragment;

import app.frame.Analytics;
import app.frame.BaseFragment.FragmentBuilder;
import app.frame.ViewHelper;

import app.media.events.VoicePlayer.AnimationController;
import com.telnevia.talk.R;
import com.telnevia.talk.bean.acc.UserBean;
import com.telnevia.talk.bean.ranking.MissionRankRep.MyRank;
import com.telnevia.talk.bean.ranking.MissionRankRep.RankList;
import com.telnevia.talk.core.LessonSession;
import com.telnevia.talk.core.LessonSession.PkInfo;
import com.telnevia.talk.view.RoundProgressBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.gardenor.afast.utils.NetUtil;
import com.telnevia.talk.view.RecycleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class LessonRankFragment extends TitleBarFragment implements ApiRequest.RequestCallback, ResponseCodes, ParamKeys {
    /**
     * Request code sent with message 2701 by the start button and matched in onResult to decide
     * whether to open the pass screen.
     */
    public static final int PK_REQUEST_CODE = 2501;
    public static final int PAGE_REQUEST_CODE = 2500;
    /**
     * Request ids for the two pages: page 0 uses 1000 and page 1 uses 1001. onResponse ignores any
     * code outside this range.
     */
    private static final int REQUEST_ALL = 1001;
    /**
     * Base offset for request ids. Subtracting it from a response or error code gives the page
     * index, so 1001 - 1000 = 1 selects the all-time adapter.
     */
    private static final int REQUEST_WEEK = 1000;
    private static final String STAT_TAG = "tj_lesson_rank";
    /**
     * Indexed by page, so the order must match tabTitles, tabLines and the REQUEST_WEEK offset:
     * index 0 is the weekly URL and index 1 the all-time URL.
     */
    private static final String[] PAGE_URLS = {ApiUrls.RANK_WEEK, ApiUrls.RANK_ALL};
    /**
     * Index of the last selected page. It is packed into the high bits of the playback id so the
     * same row position on the two pages gives different ids.
     */
    private int currentPage = 0;

    private String missionId;
    private UserBean currentUser;
    private ViewPager viewPager;
    private PkInfo missionState;
    private RelativeLayout[] emptyViews;
    private RelativeLayout networkErrorView;
    private View[] tabLines, pageViews;
    private TextView[] tabTitles;
    private RankAdapter[] adapters;
    private RankPagerAdapter pagerAdapter;
    /**
     * Assigned in bindHeader. setData binds the header before notifyDataSetChanged, so rows drawn
     * afterwards already see these options when loading avatars.
     */
    public DisplayImageOptions avatarOptions;
    public ImageLoadingListener displayListener = new ImageOptions.AvatarDisplayListener();
    /**
     * One animation controller shared by every row and both headers. Each play call first rebinds
     * it to the tapped row's loading, play and progress views.
     */
    private AnimationController voiceOptions = new AnimationController().setIconIds(R.drawable.icon_topic_pause,
            R.drawable.icon_topic_play);

    /**
     * Every per-page array holds two slots, one for each page. RankPagerAdapter.getCount returns
     * 2, so these sizes must change together with it.
     */
    public LessonRankFragment() {
        pagerAdapter = new RankPagerAdapter();
        emptyViews = new RelativeLayout[2];
        adapters = new RankAdapter[2];
        pageViews = new View[2];
        tabTitles = new TextView[2];
        tabLines = new View[2];
    }

    /**
     * 格式化时间
     */
    private String formatTime(long time) {
        // time is in seconds and is multiplied by 1000 for Date, which expects milliseconds; for
        // example, 90 s becomes 90000 ms. The pattern uses the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        return sdf.format(new Date(time * 1000L));
    }

    /**
     * 格式化点赞数, 送花数
     *
     * @param abj  调用点赞接口后, 直接给计算结果, 负数之类的
     * @param rank 直接给后台计算的结果的字符串
     */
    private String formatCount(int abj, String rank) {
        // When rank is given it replaces abj, and Integer.valueOf throws on non-numeric text.
        // Values of 0 or less give null, which setTextOrHide turns into a hidden view. 1 to 9999
        // are shown as they are. Larger values use integer division by 1000 and then divide by
        // 10.0f, so 12345 becomes 12, then 1.2, giving "1.2万".
        if (rank != null) {
            abj = Integer.valueOf(rank);
        }
        String num = null;
        if (abj <= 0) {
            num = null;
        } else {
            num = "";
        }
        if (abj > 0 && abj <= 9999) {
            num = abj + "";
        }
        if (abj > 9999) {
            num = (float) (abj / 1000 / 10.0f) + "万";
        }
        return num;
    }

    /**
     * 加载关卡信息
     */
    private void loadMissionArgs() {
        // Without arguments the method returns before any page is built, so no list, adapter or
        // request is set up.
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        // The stored PK info is marked not to refresh and saved again before the pages are built.
        missionState = LessonSession.getInstance().loadPkInfo();
        missionState.isRefresh = false;
        missionState.saveToPrefs();

        missionId = bundle.getString("missionId");
        log("闯关页面 missionID: " + missionId);
        // The user is read once here. bind and bindHeader later dereference currentUser for the
        // id, nickname and avatar.
        currentUser = UserSession.getUser();
        // 设置页面内容
        setupPages();
    }

    /**
     * 设置页面内容
     */
    private void setupPages() {
        View headerView;
        // Each page gets its own inflated list and its own header view. The header is added before
        // setAdapter, which older ListView versions require. Because the ListView manages the
        // header, adapter position 0 is the first ranked entry, not the header. After both pages
        // are built the pager is attached and page 0 is loaded directly.
        for (int page = 0; page < adapters.length; page++) {
            pageViews[page] = View.inflate(rootView.getContext(), R.layout.item_rank_sub,
                    null);
            // 列表
            ListView listView = (ListView) pageViews[page].findViewById(R.id.mListView);
            // 头部列表
            headerView = View.inflate(rootView.getContext(), R.layout.item_passranking_list, null);
            // Each adapter is tied to its header through initHeader, so later setData calls can
            // rebind that page's own rank row.
            adapters[page] = new RankAdapter();
            // 把头部列表添加到列表
            listView.addHeaderView(headerView);
            // 该页面没有内容
            emptyViews[page] = (RelativeLayout) pageViews[page].findViewById(R.id.mRlRankNull);
            // 头部列表设置点击事件
            adapters[page].initHeader(headerView);
            // 设置适配器
            listView.setAdapter(adapters[page]);
        }
        // 页面滑动切换
        viewPager.setOnPageChangeListener(pagerAdapter);
        // 设置适配器
        viewPager.setAdapter(pagerAdapter);
        // 设置当前页面
        viewPager.setCurrentItem(0);
        // 加载排行件信息
        loadRank(0);

    }

    /**
     * Tab index 0 is weekly and 1 is all-time, matching PAGE_URLS. This must run before
     * loadMissionArgs, because setupPages uses viewPager.
     */
    private void findViews() {
        ensureTitleHelper();
        tabLines[0] = findView(R.id.mViewLineWeek);
        tabLines[1] = findView(R.id.mViewLineAll);
        tabTitles[0] = (TextView) findView(R.id.mTvWeek);
        tabTitles[1] = (TextView) findView(R.id.mTvAll);
        viewPager = (ViewPager) findView(R.id.mVpRank);
    }

    /**
     * 记录闯关信息
     */
    private void saveRankInfo(RankList rankList) {
        // Loads the stored PK info, copies the chosen opponent's avatar, nickname, user id and
        // mission into it, adds the current lesson id, and writes it back. It is called just
        // before the PK screen opens.
        PkInfo pkInfo = LessonSession.getInstance().loadPkInfo();
        if (currentUser != null) {
            // 记录所在闯关信息的用户信息
            pkInfo.avatar = rankList.avatar;
            pkInfo.nickname = rankList.nickName;
            pkInfo.userId = rankList.userId;
        }
        if (rankList != null) {
            pkInfo.missionId = rankList.missionId;
            pkInfo.lessonId = LessonSession.getInstance().getLessonId();
        }
        pkInfo.saveToPrefs();
    }

    /**
     * The error layout is inflated and added only once. Later calls just show it again. rootView
     * is cast to RelativeLayout so the error view can fill it.
     */
    private void showNetworkError() {
        if (rootView == null) {
            return;
        }
        if (networkErrorView == null) {
            networkErrorView = (RelativeLayout) View.inflate(rootView.getContext(), R.layout.common_network_error, null);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            ((RelativeLayout) rootView).addView(networkErrorView, params);
        }
        // Shows the error view and hides both the pager and the tab underline area, so only the
        // error view stays visible.
        networkErrorView.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
        ViewHelper.setVisibility(rootView, R.id.mLlLine, View.GONE);
    }

    /**
     * 文字为null时隐藏控件, 否则显示文字
     */
    private void setTextOrHide(String textStr, TextView textView) {
        // Pairs with formatCount: a null count, meaning zero or less, hides the view instead of
        // showing empty text.
        if (textStr == null) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(textStr);
        }
    }

    @Override
    public void onResult(int requestCode, int resultCode, Object outArgs) {
        // Only the PK permission result is handled here. It arrives after sendMessage(2701,
        // PK_REQUEST_CODE, ...) from the start button.
        if (requestCode == PK_REQUEST_CODE) {
            // 如果有音频权限, 开始闯关
            if (RecordPermFragment.isGranted(resultCode)) {
                // The new fragment gets the same arguments, so it sees the same missionId. This
                // fragment is popped before the new one starts, so going back from the pass screen
                // does not return to this leaderboard.
                Fragment fragment = new PassFragment();
                fragment.setArguments(getArguments());
                goBack(false);
                startFragment(fragment, 2);
            }
        }
    }

    /**
     * 加载排行榜
     *
     * @param pageIndex 页码
     */
    public void loadRank(int pageIndex) {

        // A page is skipped while its request is in flight or once its list is set. So swiping
        // back to a loaded page does not fetch it again. A page stays unloaded, and can be
        // retried, if its response carried no myRank, because setData is then never called.
        RankAdapter adapter = adapters[pageIndex];
        if (adapter.requestPending) {
            return;
        }
        if (adapter.rankList != null) {
            return;
        }

        // Offline, the error view is shown and requestPending stays false, so a later call can try
        // again.
        if (NetUtil.checkNet(getActivity())) {
            // 在等待回复时显示进度框
            showLoading(true);
            // The request id is the page index plus 1000. onResponse and onRequestError subtract
            // the same offset to find the adapter.
            new ApiRequest()
                    .setCallback(this)
                    .addParam("missionId", missionId)
                    .setRequestId(pageIndex + REQUEST_WEEK)
                    .setUrl(PAGE_URLS[pageIndex])
                    .setCallback(this)
                    .send(this);
            // 设置等待服务器回复标记
            adapter.requestPending = true;
        } else {
            showNetworkError();
        }
    }

    @Override
    public void onRequestError(int pageIndex, int code, String msg, Throwable error) {
        // Converts the request id back to a page index and clears the pending flag, so loadRank
        // may retry that page.
        pageIndex -= REQUEST_WEEK;
        adapters[pageIndex].requestPending = false;
        // Codes below SUCCESS_CODE_LIMIT are treated as connection failures and show the full
        // error view. Other codes only show the server's message as a toast.
        if (code < SUCCESS_CODE_LIMIT) {
            showNetworkError();
        } else {
            showToast(msg);
        }
        hideLoading();
    }

    @Override
    public void onClick(View v) {
        // The tab containers only move the pager; loading and tab styling follow in
        // onPageSelected. The praise id is consumed here with no action, because the holder's own
        // listener handles it.
        switch (v.getId()) {
            case R.id.left:
                goBack(false);
                Analytics.onEvent(STAT_TAG, "返回");
                return;
            case R.id.mLlRankWeek:
                if (viewPager.getCurrentItem() != 0) {
                    viewPager.setCurrentItem(0);
                }
                return;
            case R.id.mLlRankAll:
                if (viewPager.getCurrentItem() != 1) {
                    viewPager.setCurrentItem(1);
                }
                return;
            case R.id.mBtnConfirm:
                // The result comes back through onResult with PK_REQUEST_CODE, which starts the
                // pass screen only if the permission check passes.
                sendMessage(2701, LessonRankFragment.PK_REQUEST_CODE, null);
                Analytics.onEvent(STAT_TAG, "开始闯关");
                break;
            default:
                super.onClick(v);
                return;
            case R.id.mRlPraise:
                return;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across view recreation, so the analytics event, title setup and page
        // loading happen only once per fragment instance. findViews must come before
        // loadMissionArgs.
        if (rootView == null) {
            Analytics.onEvent(STAT_TAG, "进入");
            rootView = inflater.inflate(R.layout.frag_lesson_rank, null);
            setPageName("关卡排行榜页面");
            setup("返回", "关卡排行榜", null);
            findViews();
            loadMissionArgs();
        }
        return rootView;
    }

    @Override
    public boolean onResponse(String dataPath, BaseResponse response) {
        // The loading indicator is hidden before any check, so even a rejected response clears it.
        // response.code is used as the request id set in loadRank.
        hideLoading();
        // 获得我的排名
        MyRank myRank = response.getObject(MyRank.class, new String[]{"res", "myRank"});
        // 获得排名列表
        ArrayList<RankList> rankList = response.getList(RankList.class, new String[]{"res", "rankList"});
        int requestCode = response.code;
        // Only 1000 and 1001 are accepted. Returning false leaves the response to other handling.
        if (requestCode < REQUEST_WEEK || requestCode > REQUEST_ALL) {
            return false;
        }
        if (rankList == null || rankList.size() <= 0) {
            // An empty or missing list shows that page's empty view. The adapter can still receive
            // the header data below.
            emptyViews[response.code - REQUEST_WEEK].setVisibility(View.VISIBLE);
        }
        // The adapter is updated only when myRank is present. Otherwise rankList stays as it was
        // and the page can be requested again.
        if (myRank != null) {
            // 设置数据
            adapters[response.code - REQUEST_WEEK].setData(rankList, myRank);
        }

        // 获得数据, 等待服务器回复设置为false
        adapters[response.code - REQUEST_WEEK].requestPending = false;
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // 排行榜页面适配器
    class RankPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
        /**
         * The pages are the views prebuilt in setupPages. This adapter only adds and removes them
         * from the container and never creates new ones.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews[position]);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page view itself is returned as the key, which is why isViewFromObject compares
            // by identity.
            View v = pageViews[position];
            container.addView(v);
            return v;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // On each page switch, titleHelper.reset is called, the page index is recorded for
            // playback ids, the page is loaded if needed, and the tabs are restyled. The selected
            // tab gets an underline and orange text, rgb(255,130,0). With only two pages, position
            // == 0 ? 1 : 0 picks the other tab.
            titleHelper.reset();
            currentPage = position;
            loadRank(position);
            tabLines[position].setVisibility(View.VISIBLE);
            tabLines[position == 0 ? 1 : 0].setVisibility(View.INVISIBLE);
            tabTitles[position].setTextColor(Color.rgb(0xff, 130, 0));
            tabTitles[position == 0 ? 1 : 0].setTextColor(Color.rgb(0, 0, 0));
        }
    }

    /**
     * 闯关排行榜适配器
     *
     */
    public class RankAdapter extends BaseAdapter {
        /**
         * Same value as the outer tag, so events from rows and from the fragment are logged under
         * one tag.
         */
        private static final String STAT_TAG = "tj_lesson_rank";
        /**
         * 正在播放条目的位置
         */
        private int playingPosition;
        /**
         * 等待服务器回复
         */
        private boolean requestPending = false;
        /**
         * 记录排行数据
         */
        public ArrayList<RankList> rankList;
        /**
         * 头部条目持有者
         */
        private ItemHolder headerHolder;
        /**
         * 排行头部条目
         */
        private View headerView;
        /**
         * 我的排名对象
         */
        private MyRank myRank;

        /**
         * 加载头部条目
         */
        private void initHeader(View view) {
            // The header holder is bound with init set to true, so it picks up the header-only
            // play, progress and confirm views and is not stored as a recyclable tag.
            headerView = view;
            headerHolder = new ItemHolder();
            headerHolder.bindViews(view, true);
        }

        /**
         * 绑定头部条目数据
         *
         * @param myRank 我的排名
         */
        private void showMyRank(MyRank myRank) {
            // Rebinds the header to the new rank object; this is called by setData before the list
            // is refreshed.
            headerHolder.bindHeader(myRank);
        }

        /**
         * 获得条目个数
         */
        @Override
        public int getCount() {
            // Counts only ranked entries. The header is not included, since the ListView adds it
            // separately.
            return rankList == null ? 0 : rankList.size();
        }

        @Override
        public Object getItem(int position) {
            // No item object is exposed; getView reads rankList directly by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types keep the playing row's view apart from the others during recycling.
            // getItemViewType returns 1 only for playingPosition, which starts at 0, so the first
            // row starts as type 1.
            return 2;
        }

        /**
         * 获得列表类型
         */
        @Override
        public int getItemViewType(int position) {
            return playingPosition == position ? 1 : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder = null;
            // 列表条目为空
            if (convertView == null) {
                // A new row view gets a holder that is stored as its tag, so recycled views reuse
                // it through getTag.
                holder = new ItemHolder();
                // 加载条目
                convertView = View.inflate(parent.getContext(), R.layout.item_passranking_list, null);
                // 数据绑定
                holder.bindViews(convertView, false);
                // For the playing position, its progress, play and loading views are stored in the
                // adapter fields. onClick uses them to drive the voice animation.
                if (position == playingPosition) {
                    itemProgress = (RoundProgressBar) convertView.findViewById(R.id.mPbPlay);
                    itemPlayIcon = (ImageView) convertView.findViewById(R.id.mIvPlay);
                    itemLoadingIcon = (ImageView) convertView.findViewById(R.id.mIvLoading);
                }
            } else {
                // 获得视图持有者
                holder = (ItemHolder) convertView.getTag();
            }
            // 绑定数据
            holder.bind(position, rankList.get(position));
            return convertView;
        }

        /**
         * The item views belong to the current playing row and the header views to this page's
         * header row. voiceOptions is bound to one set or the other before playback.
         */
        public ImageView spareIcon, itemPlayIcon, itemLoadingIcon, headerPlayIcon, headerLoadingIcon;
        public ProgressBar itemProgress, headerProgress;

        /**
         * 设置数据
         */
        public void setData(ArrayList<RankList> list, MyRank myRank) {
            // The header is bound first, which also creates avatarOptions, and then the list is
            // refreshed, so rows use those options.
            rankList = list;
            showMyRank(myRank);
            notifyDataSetChanged();
        }

        /**
         * 视图持有者
         *
         */
        public class ItemHolder implements OnClickListener, ApiRequest.RequestCallback, ResponseCodes {
            /**
             * praiseCountView 点赞数
             * <p>
             * timeView 闯关时间
             * <p>
             * scoreView 关卡分数
             * <p>
             * nameView 用户昵称
             * <p>
             * rankNumView 用户排名
             */
            TextView rankNumView, scoreView, nameView, praiseCountView, timeView, pkView, pkCountView;

            /**
             * praiseIcon 点赞图标
             */
            ImageView rankIcon, praiseIcon;
            /**
             * photoView 头像
             */
            private RecycleImageView photoView;

            /**
             * praiseLayout 点赞
             * <p>
             * pkLayout PK
             * <p>
             * photoLayout 头像
             */
            RelativeLayout praiseLayout, photoLayout, pkLayout;

            /**
             * 红色管线
             */
            View redLine;

            /**
             * 开始闯关按钮
             */
            Button confirmButton;

            /**
             * Last like state shown on this holder's icon. bind compares it with the data to
             * decide whether a reused row needs its icon refreshed.
             */
            private boolean likeStatus;
            private RankList rankInfo;
            /**
             * List position of the bound row, or -2 when the holder belongs to the header. onClick
             * and togglePraise branch on that value.
             */
            private int position;

            /**
             * 发送点赞请求
             *
             * @param likeNum 点赞数变化
             * @param isHead  是否点赞用户为自己
             */
            private void sendPraise(int likeNum, boolean isHead) {
                // Sends the like change for the liked user: the current user for the header, or
                // the row's user otherwise. It also sends the mission, the +1 or -1 change and
                // that entry's voice key. This holder receives the response, so the count shown is
                // replaced by the server's value.
                new ApiRequest()
                        .setUrl(ApiUrls.PRAISE_URL)
                        .setCallback(this)
                        // 设置被赞用户id
                        .addParam("userId", isHead ? currentUser.id : rankInfo.userId)
                        // 设置闯关id
                        .addParam("missionId", missionId)
                        // 设置点赞数
                        .addParam("number", likeNum)
                        // 设置音频url
                        .addParam("url", isHead ? myRank.voiceKey : rankInfo.voiceKey)
                        // 执行
                        .send(null);
            }

            /**
             * 点赞
             *
             * @param isHead 是否点赞用户为自己
             */
            private void togglePraise(boolean isHead) {
                // Updates the display before the server replies. The like state flips, and the
                // count changes by the delta but never drops below zero. For example, a liked
                // entry with 5 likes becomes unliked with 4, and the request sends -1. The count
                // text itself changes only when onResponse arrives.
                int likeNum = -1;
                if (!isHead) {
                    // 点赞数变化
                    likeNum = rankInfo.likeStatus ? -1 : 1;
                    // 记录等待回复时状态
                    likeStatus = rankInfo.likeStatus = !rankInfo.likeStatus;
                    // 记录点赞数数
                    rankInfo.likeNumber += likeNum;
                    // 数字小于零时为零
                    if (rankInfo.likeNumber < 0) {
                        rankInfo.likeNumber = 0;
                    }

                    if (likeStatus) {
                        // 更新点赞图片
                        praiseIcon.setImageResource(R.drawable.icon_praise_press);
                        // The icon is set directly to its new state first, and then switchIcon is
                        // given the old and new drawables for the transition.
                        IconUtil.switchIcon(praiseIcon, R.drawable.icon_praise_normal,
                                R.drawable.icon_praise_press);
                    } else {
                        praiseIcon.setImageResource(R.drawable.icon_praise_normal);
                        IconUtil.switchIcon(praiseIcon, R.drawable.icon_praise_press,
                                R.drawable.icon_praise_normal);
                    }
                    likeStatus = rankInfo.likeStatus;
                    updatePraiseIcon(false);
                    sendPraise(likeNum, false);
                } else {
                    // The header branch applies the same flip, delta and zero floor to myRank
                    // instead of the row's entry.
                    likeNum = myRank.likeStatus ? -1 : 1;
                    myRank.likeStatus = !myRank.likeStatus;
                    myRank.likeNumber += likeNum;
                    if (myRank.likeNumber < 0) {
                        myRank.likeNumber = 0;
                    }

                    if (myRank.likeStatus) {
                        praiseIcon.setImageResource(R.drawable.icon_praise_press);
                        IconUtil.switchIcon(praiseIcon, R.drawable.icon_praise_normal,
                                R.drawable.icon_praise_press);
                    } else {
                        praiseIcon.setImageResource(R.drawable.icon_praise_normal);
                        IconUtil.switchIcon(praiseIcon, R.drawable.icon_praise_press,
                                R.drawable.icon_praise_normal);
                    }
                    likeStatus = myRank.likeStatus;
                    updatePraiseIcon(true);
                    sendPraise(likeNum, true);
                }
            }

            /**
             * 根据点赞状态更新点赞图片
             *
             * @param isHead 是否点赞用户为自己
             */
            private void updatePraiseIcon(boolean isHead) {
                // Sets the icon from the bound data and records that state in likeStatus, so bind
                // can tell later whether the icon is out of date.
                if (!isHead) {
                    praiseIcon.setImageResource(rankInfo.likeStatus ? R.drawable.icon_praise_press
                            : R.drawable.icon_praise_normal);
                    likeStatus = rankInfo.likeStatus;
                } else {
                    praiseIcon.setImageResource(myRank.likeStatus ? R.drawable.icon_praise_press
                            : R.drawable.icon_praise_normal);
                    likeStatus = myRank.likeStatus;
                }
            }

            /**
             * 获得条目控件
             *
             * @param init 是否是头部列表条目
             */
            public void bindViews(View convertView, boolean init) {
                // init set to true means the header row: it shows its extra view and keeps its
                // play, progress and confirm views. Normal rows show the praise and PK areas and
                // store this holder as the view's tag for recycling. Both kinds send praise,
                // photo, PK and whole-row clicks to this holder.
                rankNumView = (TextView) convertView.findViewById(R.id.mTvNum);
                scoreView = (TextView) convertView.findViewById(R.id.mTvScore);
                nameView = (TextView) convertView.findViewById(R.id.mTvUser);
                praiseCountView = (TextView) convertView.findViewById(R.id.mTvPraiseNum);
                timeView = (TextView) convertView.findViewById(R.id.mTvRankTime);
                pkView = (TextView) convertView.findViewById(R.id.mTvPk);
                pkCountView = (TextView) convertView.findViewById(R.id.mTvPkNum);
                praiseIcon = (ImageView) convertView.findViewById(R.id.mIvPraise);
                photoView = (RecycleImageView) convertView.findViewById(R.id.mIvPhoto);
                rankIcon = (ImageView) convertView.findViewById(R.id.mIvNum);
                redLine = convertView.findViewById(R.id.mRedLine);
                praiseLayout = (RelativeLayout) convertView.findViewById(R.id.mRlPraise);
                photoLayout = (RelativeLayout) convertView.findViewById(R.id.mRlPhoto);
                pkLayout = (RelativeLayout) convertView.findViewById(R.id.mRlPk);
                if (init) {
                    convertView.findViewById(R.id.mView).setVisibility(View.VISIBLE);
                    headerProgress = (RoundProgressBar) convertView.findViewById(R.id.mPbPlay);
                    headerPlayIcon = (ImageView) convertView.findViewById(R.id.mIvPlay);
                    headerLoadingIcon = (ImageView) convertView.findViewById(R.id.mIvLoading);
                    confirmButton = (Button) convertView.findViewById(R.id.mBtnConfirm);
                } else {
                    praiseLayout.setVisibility(View.VISIBLE);
                    pkLayout.setVisibility(View.VISIBLE);
                    convertView.setTag(this);
                }
                // 设置点击事件
                praiseLayout.setOnClickListener(this);
                photoLayout.setOnClickListener(this);
                pkLayout.setOnClickListener(this);
                convertView.setOnClickListener(this);
            }

            /**
             * 绑定条目数据
             *
             * @param position 条目位置
             * @param rankList 排行对象
             */
            public void bind(int position, RankList rankList) {
                // position is updated on every call, because a recycled view may now sit at a new
                // index. If it holds the same entry object, only the like icon is refreshed, and
                // only when it differs from the data.
                this.position = position;
                // 设置用户
                if (rankInfo == rankList) {
                    if (likeStatus != rankList.likeStatus) {
                        updatePraiseIcon(false);
                    }
                    return;
                }
                // A new entry is being bound, so every field below is rewritten for it.
                rankInfo = rankList;
                // 如果是当前用户
                if (currentUser.getId().equals(rankInfo.userId)) {
                    // 显示排名线
                    redLine.setVisibility(View.VISIBLE);
                    // 设置排名文字颜色
                    ViewHelper.setTextColorRes(rankNumView, R.color.red10);
                    // 禁止点击
                    pkLayout.setOnClickListener(null);
                    // The current user's own row hides the PK area and drops its click listener,
                    // so the user cannot challenge themself.
                    pkLayout.setVisibility(View.INVISIBLE);
                    pkView.setTextColor(pkView.getResources().getColor(R.color.gray3));
                } else {
                    // 不显示排名线
                    redLine.setVisibility(View.INVISIBLE);
                    // Other users' rows get the gray rank colour and a red PK label.
                    ViewHelper.setTextColorRes(rankNumView, R.color.gray_keyworddialog);
                    // A row reused from the current user's row had its PK listener removed above,
                    // so it is set again here.
                    pkLayout.setOnClickListener(this);
                    pkLayout.setVisibility(View.VISIBLE);
                    pkView.setTextColor(pkView.getResources().getColor(R.color.red));
                }
                // 前三名
                if (position == 0) {
                    // Positions 0 to 2 show a medal icon instead of the number text. From position
                    // 3 on, the text is position + 1, so position 3 reads "4".
                    rankNumView.setVisibility(View.INVISIBLE);
                    rankIcon.setBackgroundResource(R.drawable.icon_ranking_01);
                    rankIcon.setVisibility(View.VISIBLE);
                } else if (position == 1) {
                    rankNumView.setVisibility(View.INVISIBLE);
                    rankIcon.setBackgroundResource(R.drawable.icon_ranking_02);
                    rankIcon.setVisibility(View.VISIBLE);
                } else if (position == 2) {
                    rankNumView.setVisibility(View.INVISIBLE);
                    rankIcon.setBackgroundResource(R.drawable.icon_ranking_03);
                    rankIcon.setVisibility(View.VISIBLE);
                } else {
                    rankIcon.setVisibility(View.INVISIBLE);
                    rankNumView.setText((position + 1) + "");
                    rankNumView.setVisibility(View.VISIBLE);
                }
                // 设置点赞信息
                setTextOrHide(formatCount(rankInfo.likeNumber, null), praiseCountView);
                //设置分数
                scoreView.setText(rankInfo.score);
                // 设置昵称
                nameView.setText(rankInfo.nickName);
                // 设置时间显示
                timeView.setText(formatTime(rankInfo.voiceTime));
                // 更新点赞图标
                updatePraiseIcon(false);
                // 头像
                photoView.displayImage(rankInfo.avatar, avatarOptions);
                // PK次数
                int pk_num = rankList.pkNum;
                // A PK count of zero or less hides the count instead of showing 0.
                pkCountView.setText(String.valueOf(pk_num));
                if (pk_num > 0) {
                    pkCountView.setVisibility(View.VISIBLE);
                } else {
                    pkCountView.setVisibility(View.GONE);
                }
            }

            /**
             * 绑定头部条目
             *
             * @param rank 我的排名对象
             */
            public void bindHeader(MyRank rank) {
                // -2 marks this holder as the header. Its avatar comes from the current user
                // rather than from the rank entry.
                position = -2;
                myRank = rank;
                // 设置昵称
                nameView.setText(currentUser.nickName);

                // Creates the avatar options shared by all rows on both pages. It runs on every
                // header bind, so rows bound later reuse the most recent instance.
                avatarOptions = ImageOptions.create(R.drawable.bg_nologin_person, 300);
                ImageLoader.getInstance().displayImage(currentUser.avatar, photoView, avatarOptions,
                        displayListener);
                // 如果音频访问路径为空
                if (TextUtils.isEmpty(rank.voiceUrl)) {
                    // No recorded voice means the user has no result yet. So the score, time, play
                    // icon, praise and rank are hidden, and the start button is shown instead.
                    scoreView.setVisibility(View.INVISIBLE);
                    timeView.setVisibility(View.GONE);
                    headerPlayIcon.setVisibility(View.INVISIBLE);
                    praiseLayout.setVisibility(View.INVISIBLE);
                    confirmButton.setVisibility(View.VISIBLE);
                    // 不显示排名
                    rankNumView.setVisibility(View.INVISIBLE);
                } else {
                    rankNumView.setVisibility(View.VISIBLE);
                    scoreView.setVisibility(View.VISIBLE);
                    timeView.setVisibility(View.VISIBLE);
                    headerPlayIcon.setVisibility(View.VISIBLE);
                    praiseLayout.setVisibility(View.VISIBLE);
                    confirmButton.setVisibility(View.GONE);

                    // 排名为大于0且小于等于100: 显示排名
                    scoreView.setText(rank.highestScore);
                    // -1, -2 and any rank outside 1 to 100 show "100+". For example, 57 shows
                    // "57", while 0 or 150 show "100+".
                    rankNumView.setText((rank.rank == -1 || rank.rank == -2) ? "100+"
                            : (rank.rank > 0 && rank.rank <= 100 ? (rank.rank + "") : "100+"));

                    // 闯关时间
                    timeView.setText(formatTime(rank.voiceTime));
                    // 获赞数
                    setTextOrHide(formatCount(rank.likeNumber, null), praiseCountView);
                    // 更新点赞动图
                    updatePraiseIcon(true);
                }
            }

            @Override
            public void onClick(View v) {
                // The playback id packs currentPage into bit 24 and above, with the position in
                // the low bits. For example, page 1, position 3 gives 16777219. The header's -2
                // already has every high bit set, so its id is -2 on both pages.
                switch (v.getId()) {
                    case R.id.mRlPhoto:
                        Analytics.onEvent(STAT_TAG, "头像录音");
                        // The header plays the user's own recording, and only if one exists.
                        if (position == -2) {
                            if (TextUtils.isEmpty(myRank.voiceUrl)) {
                                return;
                            }
                            // 绑定播放控件
                            voiceOptions.setViewsWithProgress(headerLoadingIcon, headerPlayIcon, headerProgress);
                            titleHelper.play(myRank.voiceUrl, (currentPage << 24) | position,
                                    voiceOptions);
                            return;
                        }
                        if (rankInfo == null) {
                            return;
                        }
                        // Selecting a new row makes it the playing position and redraws the list,
                        // so that row is bound to its own view type before voiceOptions takes the
                        // stored item views.
                        if (position != playingPosition) {
                            playingPosition = position;
                            notifyDataSetChanged();
                        }
                        voiceOptions.setViewsWithProgress(itemLoadingIcon, itemPlayIcon, itemProgress);
                        titleHelper.play(rankInfo.voiceUrl, ((currentPage << 24) | position),
                                voiceOptions);
                        break;
                    case R.id.mRlPraise:
                        Analytics.onEvent(STAT_TAG, "赞");
                        togglePraise(position == -2);
                        break;
                    case R.id.mRlPk:
                        // A PK requires at least 10 gold. Otherwise a toast is shown and nothing
                        // is saved or opened.
                        if (UserSession.getUser().curGold < 10) {
                            showToast(getResources().getString(R.string.cannot_pk));
                            return;
                        }
                        // The record flag and the opponent's info are stored before the pass
                        // screen opens in PK mode, that is pass_mode 1, for the opponent's
                        // mission.
                        MyRecordFragment.saveRecordFlag();
                        saveRankInfo(rankInfo);

                        // 打开pk界面
                        FragmentBuilder builder = new FragmentBuilder(LessonRankFragment.this, new PassFragment());
                        builder.put("missionId", rankInfo.missionId).putInt("pass_mode", 1).start();
                        break;
                    case R.id.mRlRankItem:
                        Analytics.onEvent(STAT_TAG, "用户头像");
                        // For the header, the profile opened is the session user's, if anyone is
                        // logged in. For a row, it is that entry's user, if the row is bound.
                        if (position != -2) {
                            if (rankInfo == null) {
                                break;
                            }
                        } else {
                            if (UserSession.getUserId() == null) {
                                break;
                            }
                        }
                        FragmentBuilder builder2 = new FragmentBuilder(LessonRankFragment.this, new TeacherInfoFragment());
                        builder2.put("id", position == -2 ? UserSession.getUserId() : rankInfo.userId)
                                .start();
                }


            }

            @Override
            public boolean onResponse(String dataPath, BaseResponse response) {
                // 为响应数据设置点赞数
                String count = response.getString("res", "likeNumber");
                // The server's likeNumber text replaces the count shown after the optimistic
                // toggle. The -1 argument is ignored, because formatCount uses the string when one
                // is given.
                if (count != null) {
                    setTextOrHide(formatCount(-1, count), praiseCountView);
                }
                return true;
            }

        }
    }
}
