/*
 * Builds the home topic page: a pull-to-refresh list whose rows come from several card adapters
 * merged into one IdGenerator adapter. On first view creation it restores albums, focus items and
 * sections from the "RecommendPage" cache and draws them. It then requests lessons, home data and
 * goods. Each reply replaces fields and calls refreshAdapter, which rebuilds the ordered row-id
 * list from the current fields. A home-data reply triggers loadMore, whose answer is kept as a
 * category -1 section at the end of sections and persisted through saveCache; events and title
 * clicks re-run these requests or open SentenceAct screens.
 */
package app.lesson.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.fragment.ApiUrls;
import app.fragment.ParamKeys;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.adapter.DividerItem;
import app.adapter.IdGenerator;
import drawable.SolidColorDrawable;
import app.permissions.CacheStore;
import app.frame.Analytics;
import app.frame.BaseFragment;
import app.frame.DeviceInfo;
import app.frame.ActivityCallback;
import app.frame.NetLis;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.SentenceAct;
import com.telnevia.talk.bean.lesson.LessonBean;
import com.telnevia.talk.bean.lesson.RecommendBean;
import com.telnevia.talk.bean.lesson.TitleBean;
import com.telnevia.talk.bean.openclass.ClassInfoBean;
import com.telnevia.talk.bean.openclass.FocusBean;
import com.telnevia.talk.bean.openclass.GoodsListBean;
import com.telnevia.talk.core.AppCore;
import com.gardenor.afast.utils.NetUtil;
import com.gardenor.afast.view.pulltorefresh.ILoadingLayout;
import com.gardenor.afast.view.pulltorefresh.PullToRefreshBase;
import com.gardenor.afast.view.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

public class HomeTopicFragment extends BaseFragment implements
        PullToRefreshBase.OnRefreshListener2<ListView>, ApiRequest.RequestCallback,
        ParamKeys {

    /**
     * Message ids handled in handleMessage. EVENT_RESET_PAGE_INDEX and EVENT_RELOAD_ALBUMS are
     * registered in initData, and EVENT_RELOAD_FOCUS is queued from there to start
     * lessonSection.loadLessons().
     */
    public static final int EVENT_INIT = 8200;
    public static final int EVENT_RESET_PAGE_INDEX = 8201;
    public static final int EVENT_RELOAD_FOCUS = 8202;
    public static final int EVENT_RELOAD_ALBUMS = 8203;

    /**
     * Request ids passed to ApiRequest.setRequestId and matched in onResponse and onRequestError
     * to route each reply to its branch.
     */
    public static final int REQ_FOCUS_LIST = 1011;
    public static final int REQ_HOME_DATA = 1014;
    public static final int REQ_MORE_SECTION = 1015;
    public static final int REQ_GOODS = 1016;

    /**
     * Values carried in TitleBean.clickId on title rows and dispatched in onClick; a negative
     * clickId makes onClick return without acting.
     */
    public static final int CLICK_HISTORY = 0x64;
    public static final int CLICK_MORE_LESSONS = 0x65;
    public static final int CLICK_SECTION_MORE = 0x66;
    public static final int CLICK_CHANGE_BATCH = 0x67;

    private static final String STAT_HOME_PAGE = "tj_home";
    // 缓存字段
    public static final String KEY_ALBUMS = "albumList";
    /**
     * Keys of the lists kept in the "RecommendPage" CacheStore, written by saveCache and read back
     * by loadCache.
     */
    public static final String KEY_FOCUS = "focsList";
    public static final String KEY_SECTIONS = "sectionList4.3.0";
    /**
     * 60 * 60 * 1000 = 3,600,000 ms, one hour; cached data younger than this stops a non-forced
     * loadHome from requesting.
     */
    public static final int CACHE_MAX_AGE_MS = 60 * 60 * 1000;

    /**
     * Pixel width of one of three grid columns, computed in initData; itemHeight derives from it
     * at an 80:110 height-to-width ratio.
     */
    private int columnWidth;
    public PullToRefreshListView listView;
    private ArrayList<LessonBean.Album> albums;
    private ArrayList<FocusBean> focusList;

    private ArrayList<RecommendBean.Section> sections;

    /**
     * The trailing category -1 section built from the more-section reply; kept so the next reply
     * can remove it before appending its replacement.
     */
    private RecommendBean.Section userLessonSection;
    private int itemHeight = 0;

    private IdGenerator adapter;
    private DividerItem titleAdapter;
    private RecommendCard recommendSection;
    private RecommendTitleAdapter myCourseSection;
    private RecommendLessonAdapter albumSection;

    private HomeFooterCard topSection;
    private HomeLessonCard lessonSection;
    private FocusBannerHolder focusSection;
    private LimitedTimeClassView openClassSection;
    /**
     * Epoch milliseconds of the last save; 0 when nothing was cached, which makes the age check in
     * loadHome treat the cache as stale.
     */
    private long lastRequestTime;
    /**
     * Counter sent as the "times" parameter; loadMore increments it before each request and
     * EVENT_RESET_PAGE_INDEX sets it back to 0.
     */
    private int requestTimes = 0;
    private int pageCount = 0;

    /**
     * When true, the next onResume clears it and forces a home reload with the spinner shown.
     */
    private boolean pendingRefresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root view is reused across view recreations, so initViews and initData run only on
        // the first call for this instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.page_home_topic, null);
            initViews();
            initData();

        }
        return rootView;
    }


    private void initViews() {
        listView = (PullToRefreshListView) findView(R.id.mLv);
        // Composite adapter; each card registered below supplies the rows whose ids refreshAdapter
        // later puts into this adapter's id list.
        adapter = new IdGenerator();

        topSection = new HomeFooterCard(this);
        titleAdapter = new DividerItem();
        albumSection = new RecommendLessonAdapter(this);
        myCourseSection = new RecommendTitleAdapter(this);
        // 关注
        focusSection = new FocusBannerHolder(this, "tj_recommend_foc",
                STAT_HOME_PAGE);
        lessonSection = new HomeLessonCard(this);
        recommendSection = new RecommendCard(this);

        openClassSection = new LimitedTimeClassView(this, STAT_HOME_PAGE);

        adapter.addAdapter(titleAdapter);
        adapter.addAdapter(myCourseSection);
        adapter.addAdapter(recommendSection);
        adapter.addAdapter(albumSection);
        // For these cards the inner holders are the registered adapters, and refreshAdapter refers
        // to those holders' cardId values.
        adapter.addAdapter(focusSection.indicator);
        adapter.addAdapter(topSection.targetHolder);
        adapter.addAdapter(lessonSection.emptyHolder);
        adapter.addAdapter(topSection.footHolder);
        adapter.addAdapter(openClassSection.holder);
        // Divider rows drawn with a 0xffd7d7d7 fill of height 22 and 1-wide 0xffebebeb borders.
        titleAdapter.setDrawable(new SolidColorDrawable.BorderDrawable().setBorders(0xffebebeb, 1,
                1).setColorAndHeight(0xffd7d7d7, 22));

        // List behaviour is configured before the adapter is attached.
        setupListView();

        listView.setAdapter(adapter);
    }

    private void initData() {
        // Example: screen width 1080 px and dpToPx(40) = 120 gives (1080 - 120) / 3 = 320 per
        // column, and itemHeight = 320 * 80 / 110 = 232 after integer division.
        DeviceInfo dev = ActivityCallback.deviceInfo;
        columnWidth = dev.screenWidth;
        // 每列宽度：屏宽减去 40dp 后三等分
        columnWidth -= dev.dpToPx(40);
        columnWidth /= 3;
        itemHeight = columnWidth * 80 / 110;

        // Reading the cache before the first refreshAdapter shows saved content at once. Reading
        // it before loadHome(false) lets the freshness check see the saved lastRequestTime and
        // sections.
        loadCache();

        loadFocus();

        refreshAdapter();

        loadHome(false);

        requestGoods();

        // Registers the event ids that handleMessage acts on, so they reach this fragment.
        registerEvent(5601);
        registerEvent(8001);
        registerEvent(EVENT_RESET_PAGE_INDEX);
        registerEvent(EVENT_RELOAD_ALBUMS);
        registerEvent(7508);
        registerEvent(8270);
        registerEvent(2402);
        sendMessage(EVENT_RELOAD_FOCUS, 0, null, 20);
    }

    private void loadCache() {
        CacheStore c = new CacheStore(AppCore.getAppContext(), "RecommendPage", true);
        c.load();
        albums = c.getList(KEY_ALBUMS, LessonBean.Album.class);
        sections = c.getList(KEY_SECTIONS,
                RecommendBean.Section.class);
        focusList = c.getList(KEY_FOCUS,
                FocusBean.class);
        // Only the last cached section can be the user section, matching where the more-section
        // reply appends it.
        if (sections != null && sections.size() > 0) {
            int last = sections.size() - 1;
            RecommendBean.Section us = sections.get(last);
            if (us.category == -1) {
                userLessonSection = us;
            }
        }

        // Defaults to 0 when no time was stored, so a first launch always counts as stale.
        lastRequestTime = c.getLong("last_request_time", 0);
    }

    private void saveCache() {
        CacheStore c = new CacheStore(AppCore.getAppContext(), "RecommendPage", true);

        // Null or empty lists are skipped rather than written; the timestamp below is written on
        // every call.
        if (albums != null && albums.size() > 0) {
            c.put(KEY_ALBUMS, albums);
        }

        if (focusList != null && focusList.size() > 0) {
            c.put(KEY_FOCUS, focusList);
        }

        if (sections != null && sections.size() > 0) {
            c.put(KEY_SECTIONS, sections);
        }

        lastRequestTime = System.currentTimeMillis();
        c.put("last_request_time", lastRequestTime);
        c.commit();
    }

    private void setupListView() {
        // 设置下拉刷新和加载
        listView.getRefreshableView().setDivider(null);
        listView.setOnRefreshListener(this);
        // Only pull from the start is enabled, and that pull calls onPullDownToRefresh.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The proxy arguments select only the end (pull-up) loading layout for these labels.
        ILoadingLayout layout = listView.getLoadingLayoutProxy(false, true);
        layout.setPullLabel("上拉加载...");
        layout.setRefreshingLabel("正在加载...");
        layout.setReleaseLabel("松开加载更多...");
        listView.setScrollingWhileRefreshingEnabled(true);
    }

    private void resumePendingRefresh() {
        if (pendingRefresh) {
            // The flag is cleared before reloading, so one setting of it gives one refresh.
            pendingRefresh = false;
            listView.setRefreshing(true);
            loadHome(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumePendingRefresh();
    }

    private void loadFocus() {
        // The lessons request is sent only when lessonSection.shouldRequest(true) agrees.
        if (lessonSection.shouldRequest(true)) {
            new ApiRequest().setRequestId(REQ_FOCUS_LIST).setCallback(this)
                    .setUrl(ApiUrls.LESSON_URL).send(this);
        }
    }

    @Override
    public void onRequestError(int reqId, int error, String msg, Throwable e) {
        hideLoading();
        switch (reqId) {
            case REQ_FOCUS_LIST:
                refreshAdapter();
                break;
            case REQ_HOME_DATA:
                listView.onRefreshComplete();
                loadMore();
                break;
            case REQ_MORE_SECTION:
                refreshAdapter();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onResponse(String url, BaseResponse response) {
        hideLoading();
        // Replies are dispatched on response.code against the request ids, and every branch ends
        // with true being returned.
        switch (response.code) {
            case REQ_FOCUS_LIST:
                String[] keyes = new String[]{"res", "lessonList"};
                ArrayList<LessonBean> focus = response.getList(LessonBean.class, keyes);
                lessonSection.onLessonsLoaded(focus);
                refreshAdapter();
                break;
            case REQ_MORE_SECTION:
                keyes = new String[]{"res", "list"};
                ArrayList<LessonBean> more = response.getList(
                        LessonBean.class, keyes);
                // A null or empty list leaves sections unchanged, but the page is still redrawn
                // and saved. Otherwise the old user section is removed and a new one appended,
                // e.g. [A, B, U1] becomes [A, B, U2].
                if (more != null && more.size() > 0) {
                    if (sections == null) {
                        sections = new ArrayList<RecommendBean.Section>(1);
                    }
                    if (userLessonSection != null) {
                        sections.remove(userLessonSection);
                    }
                    RecommendBean.Section ns = new RecommendBean.Section();
                    ns.lessons = more;
                    ns.category = -1;
                    userLessonSection = ns;
                    sections.add(ns);
                }
                refreshAdapter();
                saveCache();
                break;
            case REQ_HOME_DATA:
                String[] keys = new String[]{"res"};
                // All three lists are replaced by the reply and the list is not redrawn here. The
                // redraw happens when the loadMore reply or its error arrives, after the user
                // section has been appended again.
                RecommendBean obj = response.getObject(RecommendBean.class, keys);
                // 存储数据
                albums = obj.albums;
                focusList = obj.focus;
                sections = obj.sections;

                listView.setVisibility(View.VISIBLE);
                listView.onRefreshComplete();
                loadMore();
                saveCache();

                break;
            case REQ_GOODS:
                keyes = new String[]{"res", "goodsList"};
                ArrayList goodsList = response.getList(GoodsListBean.class, keyes);
                keyes = new String[]{"res", "openCourseList"};
                ArrayList<ClassInfoBean> classes = response.getList(ClassInfoBean.class, keyes);
                // Goods take precedence, and the open course list is used only when goods are null
                // or empty. With neither, the previous bean stays.
                if (goodsList != null && goodsList.size() != 0) {
                    openClassSection.setBean((ClassInfoBean) goodsList.get(0));
                } else if (classes != null && classes.size() != 0) {
                    openClassSection.setBean(classes.get(0));
                }
                refreshAdapter();
                break;
            default:
                break;
        }
        return true;
    }

    protected void refreshAdapter() {
        // Rebuilds all row ids from scratch, and rows appear in append order. The order is target
        // card, divider, my-course title and lessons, optional open class, focus block, album
        // grid, sections, then footer.
        adapter.clear();

        ArrayList<Long> list = adapter.getIds();

        ArrayList<LessonBean.Album> mAlbums = this.albums;

        list.add(IdGenerator.makeId(topSection.targetHolder.cardId, 0));

        list.add(IdGenerator.makeId(titleAdapter.cardId, 0));

        //我的课程
        myCourseSection.addTitle(list, "我的课程", "全部").ext(
                CLICK_HISTORY, null, 1, R.drawable.icon_enter);
        lessonSection.addLessonIds(list);
        // Open-class rows, with a divider before them, appear only while isOnSale() returns true.
        if (openClassSection.isOnSale()) {
            list.add(titleAdapter.itemId(0));
            openClassSection.collectIds(list);
        }
        // 关注
        if (focusList != null && focusList.size() > 0) {

            list.add(IdGenerator.makeId(titleAdapter.cardId, 0));

            myCourseSection.addTitle(list, "全部课程", "还不够？猛戳这")
                    .ext(CLICK_MORE_LESSONS, null, 1,
                            R.drawable.icon_enter);
            focusSection.setFocus(list, focusList, true, null);
        }

        if (mAlbums != null && mAlbums.size() > 0) {
            recommendSection.updateAlbums(list, mAlbums);
        }

        // One divider precedes all sections, and albumSection adds the per-section titles and
        // dividers through the two adapters passed in.
        if (sections != null && sections.size() > 0) {
            list.add(IdGenerator.makeId(titleAdapter.cardId, 0));

            albumSection.setSections(list, sections, myCourseSection,
                    titleAdapter);
        }

        list.add(IdGenerator.makeId(topSection.footHolder.cardId, 0));

        adapter.notifyDataSetChanged();
    }

    @Override
    public void handleMessage(int rid, int arg, Object obj) {
        switch (rid) {
            case 12000:
                if (topSection != null) {
                    topSection.refreshTarget();
                }
                break;
            case EVENT_RESET_PAGE_INDEX:
                requestTimes = 0;
                break;
            case EVENT_RELOAD_FOCUS:
                if (lessonSection != null) {
                    lessonSection.loadLessons();
                }
                break;
            case EVENT_RELOAD_ALBUMS:
                new ApiRequest().setRequestId(REQ_FOCUS_LIST).setCallback(this)
                        .setUrl(ApiUrls.LESSON_URL).send(this);
                loadHome(true);
                break;
            // With arg 0 the list scrolls to the top and reloads with the spinner regardless of
            // cache age. With arg 1 only the target card is refreshed, and other values do
            // nothing.
            case 5601:
                if (arg == 0) {
                    listView.getRefreshableView().setSelection(0);
                    listView.setRefreshing(true);
                    loadHome(true);
                } else if (arg == 1) {
                    topSection.refreshTarget();
                }
                break;
            case 2402:
                // Only a String payload triggers the redraw; the string itself is not read.
                if (obj != null && obj instanceof String) {
                    albumSection.refreshDoneLessons();
                    refreshAdapter();

                }
                break;
            case 7508:
            case 8001:
                // The payload is cast to String, and a null or empty id skips both updates below.
                String courseId = (String) obj;
                if (!TextUtils.isEmpty(courseId)) {
                    // When the course is among the focus items, the cache is rewritten the same
                    // way as saveCache, including a new timestamp.
                    if (focusSection != null && focusSection.hasId(courseId)) {
                        CacheStore c = new CacheStore(
                                AppCore.getAppContext(), "RecommendPage", true);

                        if (albums != null && albums.size() > 0) {
                            c.put(KEY_ALBUMS, albums);
                        }

                        if (focusList != null && focusList.size() > 0) {
                            c.put(KEY_FOCUS, focusList);
                        }

                        if (sections != null && sections.size() > 0) {
                            c.put(KEY_SECTIONS, sections);
                        }

                        lastRequestTime = System.currentTimeMillis();
                        c.put("last_request_time", lastRequestTime);
                        c.commit();
                    }
                    if (openClassSection != null && openClassSection.bean != null) {
                        // For arg 2 or 3 on the matching open class, the in-memory bean is marked
                        // with buyStatus and appointId 1. This branch does not redraw the list.
                        if (arg == 2 || arg == 3) {
                            if (courseId.equals(openClassSection.bean.courseId)) {
                                openClassSection.bean.buyStatus = 1;
                                openClassSection.bean.appointId = 1;
                            }
                        }
                    }
                }
                break;
            case 8270:
                refreshAdapter();
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mTvMore) {
            // The title row carries its TitleBean as the view tag, and clickId selects the action.
            TitleBean title = (TitleBean) v.getTag();
            int clickId = title.clickId;
            if (clickId < 0) {
                return;
            }
            switch (clickId) {
                case CLICK_HISTORY:
                    // 历史课程
                    Analytics.onEvent(STAT_HOME_PAGE, "往期记录");
                    new BaseFragment.FragmentBuilder(v.getContext(),
                            SentenceAct.class, 8100).start();
                    break;
                case CLICK_MORE_LESSONS:
                    Analytics.onEvent(STAT_HOME_PAGE, "还不够，猛戳这儿");
                    new BaseFragment.FragmentBuilder(v.getContext(),
                            SentenceAct.class, 2800).putInt("type", 0).start();
                    break;
                case CLICK_SECTION_MORE:
                    // For section titles, title.obj holds the section, whose category and name go
                    // to the section screen.
                    RecommendBean.Section section = (RecommendBean.Section) title.obj;
                    new BaseFragment.FragmentBuilder(v.getContext(),
                            SentenceAct.class, 2800).putInt("type", 1)
                            .putInt("id", section.category)
                            .putString("title", section.name).start();
                    Analytics.onEvent("tj_recommend_section", "更多");

                    break;
                case CLICK_CHANGE_BATCH:
                    Analytics.onEvent(STAT_HOME_PAGE, "换一批");
                    loadMore();
                    break;
                default:
                    break;
            }
        }
    }

    // 请求商品库
    private void requestGoods() {
        // The isWechat parameter is 1 when Analytics reports WeChat installed, else 0.
        new ApiRequest().setRequestId(REQ_GOODS).setUrl(ApiUrls.GOODS_URL)
                .addParam("isWechat", Analytics.isWechatInstalled(ActivityCallback.deviceInfo
                        .context) ? 1 : 0).setCallback(this).send(this);
    }

    public void loadMore() {
        // With no network the counter is not advanced, so the next successful call sends the same
        // times value.
        if (NetLis.getNetworkType(rootView.getContext()) == 0) {
            showToast("无网络,请检查网络设置");
            return;
        }
        // The counter is incremented before sending: the first call sends times=1, and a later
        // "换一批" click sends times=2.
        requestTimes++;
        new ApiRequest()
                .setUrl(ApiUrls.MORE_SECTION_URL)
                .addParam("times", requestTimes).setCallback(this)
                .setRequestId(REQ_MORE_SECTION).send(this);
    }

    /**
     * 请求首页数据
     * rm 为 true 时不论缓存是否过期都重新请求
     */
    public void loadHome(final boolean rm) {
        // 先检查网络
        if (!NetUtil.checkNet(rootView.getContext())) {
            // The spinner is closed 700 ms after the no-network toast.
            showToast("无网络,请检查网络设置");
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.onRefreshComplete();
                }
            }, 700);
            return;
        }
        // A non-forced call skips the request when the last save is at most one hour old and
        // sections exist, e.g. a save 30 minutes ago with cached sections. With lastRequestTime 0
        // the age always exceeds the limit.
        if (!rm) {
            boolean req = true;
            if (System.currentTimeMillis() - lastRequestTime <= CACHE_MAX_AGE_MS) {
                if (sections != null && sections.size() > 0) {
                    req = false;
                }
            }
            if (!req) {
                return;
            }
        }
        ApiRequest request = new ApiRequest();
        request.addParam("isWechat",
                Analytics.isWechatInstalled(ActivityCallback.deviceInfo.context) ? 1 : 0);
        request.setUrl(ApiUrls.HOME_URL).setCallback(this)
                .setRequestId(REQ_HOME_DATA).send(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the focus banner and stops the open-class countdown when the fragment is
        // destroyed.
        if (focusSection != null) {
            focusSection.release();
        }
        if (openClassSection != null) {
            openClassSection.stopCountdown();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, and the list is rebuilt only when loadLessons returns true.
        topSection.showHintDialog();
        topSection.refreshTarget();
        if (lessonSection.loadLessons()) {
            refreshAdapter();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull forces the home reload regardless of cache age and requests goods again.
        loadHome(true);
        requestGoods();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }
}
