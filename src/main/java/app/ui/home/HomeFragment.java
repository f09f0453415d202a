/*
 * Hosts the main screen: a ViewPager of three tab fragments (home, topic, personal center) with
 * bottom tab views, a side drawer, and start-up jobs driven through the fragment's delayed message
 * queue. On first view creation it resets per-version cached prefs, builds the tabs, starts the
 * location lookup, posts the guide popup and a delayed alert check, and applies any tab selection
 * passed in the arguments. handleMessage is the central dispatcher: TAB_SELECT_EVENT maps argument
 * values onto pager pages, and the other ids trigger message requests, popups, the location upload
 * or opening HomeAct. Server replies arrive in onResponse and onRequestError. The location helper
 * is stopped after an upload reply or error, and in onDestroy.
 */
package app.ui.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import app.agreement.DialogHelper;
import app.agreement.LocationHelper;
import app.db.special.MsgTable;
import app.db.special.UserCache;
import app.fragment.ApiUrls;
import app.fragment.ParamKeys;
import app.frame.Analytics;
import app.frame.BaseFragment;
import app.frame.ClickGuard;
import app.frame.ViewHelper;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.net.response.ResponseCodes;
import app.net.response.TimeUtil;
import app.post.adapter.TopicHomeFragment;
import app.acc.coinexpense.UserCenterFragment;
import app.storage2.CacheApi;
import app.storage2.UserPrefs.UserPrefsSection;
import app.storage2.UserPrefs.UserPrefsValues;
import com.telnevia.talk.R;
import com.telnevia.talk.activity.HomeAct;
import com.telnevia.talk.activity.SentenceAct;
import com.telnevia.talk.bean.MsgBean;
import com.telnevia.talk.core.AppInitializer;
import com.telnevia.talk.rong.RongManager;
import com.igexin.sdk.PushManager;

import java.util.ArrayList;

/**
 * 主界面
 */
public class HomeFragment extends BaseFragment implements ParamKeys, ApiRequest.RequestCallback, ResponseCodes,
        DrawerLayout.DrawerListener {

    /**
     * Message ids for sendMessage and handleMessage. LOCATION_UPLOAD_EVENT is also the request id
     * of the location upload, checked in onResponse and onRequestError.
     */
    public static final int BASE_EVENT_ID = 1900;
    public static final int LOCATION_UPLOAD_EVENT = 1904;
    private static final int LOCATION_START_EVENT = 1905;
    public static final int ALERT_DIALOG_EVENT = 1906;
    public static final int ALERT_CHECK_EVENT = 1907;
    public static final int POPUP_EVENT = 1908;
    public static final int TAB_SELECT_EVENT = 1910;
    public static final int GUIDE_EVENT = 1901;
    private static final int MSG_LOAD_EVENT = 1902;
    /**
     * 保证Fragment不重建
     */
    static final String FRAGMENTS_STATE_KEY = "android:support:fragments";
    /**
     * Prefs section holding the lastreq and lastok timestamps, in seconds, that throttle
     * requestHomeMessages. checkDbVersion clears it, so the next call requests at once.
     */
    private static final String HOME_MSG_PREFS = "home_msg";
    private static final int MSG_REQUEST_EVENT = 1012;

    private static final String TJ_HOME_KEY = "tj_home";
    /**
     * Argument key read by handleArguments. Its values follow the TAB_* constants, which are not
     * all page indices.
     */
    public static final String SELECT_TAB_ARG = "select_tab";
    public static final int TAB_HOME = 0;

    public static final int TAB_TOPIC = 1;

    public static final int TAB_PERSONAL = 2;

    /**
     * Values 3 to 7 are selection codes for TAB_SELECT_EVENT, not pages. handleMessage maps them
     * onto the three existing pages or ignores them.
     */
    public static final int TAB_INDEX_3 = 3;

    public static final int TAB_INDEX_4 = 4;

    public static final int TAB_INDEX_5 = 5;

    public static final int TAB_INDEX_6 = 6;

    public static final int TAB_INDEX_7 = 7;

    /**
     * Static, so another screen can set it before this fragment resumes. applyPendingTab reads it
     * in onResume and resets it to -1, which means no pending tab.
     */
    public static int pendingTab = -1;
    /**
     * 页面控件View
     */
    private DrawerLayout drawerLayout;
    private ViewPager viewPager;
    private TabPagerAdapter tabAdapter;
    private SplashFragment drawerFragment;
    // 退出时间
    private long lastBackPressTime;
    /**
     * Sized for the three pages and indexed by TAB_HOME, TAB_TOPIC and TAB_PERSONAL, like
     * tabFragments. TabPagerAdapter receives these same array objects.
     */
    private View[] tabViews = new View[3];
    // 消息红点提示
    private View redDot;

    private ClickGuard clickGuard = new ClickGuard();

    private BaseFragment[] tabFragments = new BaseFragment[3];

    private LocationHelper locationHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup runs once per rootView, and the order matters. checkDbVersion clears prefs before
        // any message request. initViews must create viewPager and tabFragments before the
        // TAB_SELECT_EVENT posted by handleArguments is handled. The alert check waits 3000 ms.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_main, null);
            setPageName("主界面(Home)");
            drawerLayout = (DrawerLayout) findView(R.id.mDLayout);
            checkDbVersion();
            initViews();
            startupTasks();

            handleArguments(getArguments());
            sendMessage(ALERT_CHECK_EVENT, 0, null, 3000);
            RongManager.logout();
            RongManager.setConnected(true);

            showSentenceIfNeeded();
        }

        return rootView;
    }

    private void checkDbVersion() {
        // Compares the stored cache version with the constant 11. On any mismatch it stores 11 and
        // clears the lesson and message sections, so raising the constant forces a one-time reset.
        int ver = 11;
        int curVer = UserPrefsValues.getInteger("checkdb", "ver");
        if (curVer == ver)
            return;

        UserPrefsValues.putInt("checkdb", "ver", ver);
        UserPrefsSection.clear("home_lesson");
        // 版本改变时, 立即刷新消息
        UserPrefsSection.clear(HOME_MSG_PREFS);

    }

    // 切换到待选中的标签页
    private void applyPendingTab() {

        if (pendingTab != -1) {
            // The selection is sent with no delay, and the field is reset at once so the next
            // resume does not select the same tab again.
            sendMessage(TAB_SELECT_EVENT, pendingTab, null, 0);
            pendingTab = -1;
        }
    }

    public void handleArguments(Bundle args) {
        if (args != null) {
            // A missing key gives -1 and does nothing. Any value of 0 or more is posted 20 ms
            // later as a tab selection.
            int tabs = args.getInt(SELECT_TAB_ARG, -1);
            if (tabs > -1) {
                sendMessage(TAB_SELECT_EVENT, tabs, null, 20);
            }
        }
    }

    @Override
    public void handleMessage(int id, int arg, Object obj) {
        int tab = arg;
        switch (id) {
        case LOCATION_START_EVENT:
            uploadLocation();
            return;
        case GUIDE_EVENT:
            // 弹出层
            HomePopupFragment.showHomePopup(this);
            return;

        case TAB_SELECT_EVENT:
            // A selection that arrives before the pager exists is dropped.
            if (viewPager == null) {
                return;
            }
            // 参数值与页面序号并不一一对应
            switch (tab) {
            case TAB_HOME:
                viewPager.setCurrentItem(TAB_HOME);
                break;
            case TAB_TOPIC:
                viewPager.setCurrentItem(TAB_TOPIC);
                break;
            case TAB_PERSONAL:
                viewPager.setCurrentItem(TAB_PERSONAL);
                break;

            case TAB_INDEX_3:
                // Value 3 shows page 1, the topic tab.
                viewPager.setCurrentItem(1);
                break;
            case TAB_INDEX_4:
            // Values 4 and 6 show the home page. They also forward the same message id, value and
            // object to the home tab fragment 20 ms later, so that fragment can react to the
            // selection.
            case 6:

                // 切换到主界面
                viewPager.setCurrentItem(TAB_HOME);
                    tabFragments[TAB_HOME].sendMessage(id, tab, obj, 20);
                break;

            // Values 5 and 7 are accepted but change nothing.
            case TAB_INDEX_5:

                break;

            case TAB_INDEX_7:

                break;
            }
            return;

        case MSG_LOAD_EVENT:
            requestHomeMessages();
            break;
        case ALERT_CHECK_EVENT:
            showAlertInfo();
            break;
        case POPUP_EVENT:
            HomePopupFragment.showFloatLayerIfNeeded(this);
            break;
        case 10207:
            openHomeActivity();
            break;
        }
    }

    /**
     * 消息请求
     */
    private void requestHomeMessages() {
        // Two timestamps in seconds throttle the request. It is skipped if a request started in
        // the last 300 s, or if one succeeded in the last 3600 s. Example: with lastok 1000 and
        // now 4000 it skips (4000 < 4600). With now 4700 and lastreq 4500 it still skips (4700 <
        // 4800).
        CacheApi.CacheStore prefs = new UserPrefsSection(HOME_MSG_PREFS);

        int now = TimeUtil.nowSeconds(), last;

        last = prefs.getInt("lastreq");
        if (now < last + 5 * 60) // 5分钟内尝试一次, 防止错误情况下多次请求
            return;

        last = prefs.getInt("lastok");
        if (now < last + 60 * 60) // 1小时内无需尝试
            return;

        // lastreq is committed before sending, so a failing request still blocks retries for five
        // minutes. lastok is written only in onResponse, when the reply holds at least one
        // message.
        prefs.putInt("lastreq", now);
        prefs.commit(false);

        // Sends the newest stored message time as lastTime with the request.
        String lastTime = MsgTable.latestTime();

        // 消息通知, 带上次消息时间
        new ApiRequest().setRequestId(MSG_REQUEST_EVENT).setCallback(this)
                .addParam("lastTime", lastTime)
                .setUrl(ApiUrls.MSG_URL).send(this);
    }

    @Override
    public void onRequestError(int id, int errCode, String errMsg, Throwable extra) {
        // Only a failed location upload is handled here: the helper is stopped and cleared, so
        // uploadLocation does nothing afterwards. A failed message request leaves lastok unchanged
        // and relies on the five-minute throttle.
        if (id == LOCATION_UPLOAD_EVENT) {
            if (locationHelper != null) {
                locationHelper.stop();
                locationHelper = null;
            }
        }
    }

    private void showSentenceIfNeeded() {
        // Starts SentenceAct only when the cached user extension carries a sentence for today.
        if (UserCache.UserSession.getUserExt(false).todaySentence != null) {
            BaseFragment.FragmentBuilder fb = new FragmentBuilder(rootView.getContext(), SentenceAct.class,
                    8200);

            fb.start();
        }
    }

    /**
     * 打开主界面
     */
    private void openHomeActivity() {
        // Launches HomeAct with kFID 1100, then leaves this fragment through goBack(false).
        Intent intent = new Intent(getContext(), HomeAct.class);
        intent.putExtra("kFID", 1100);
        startActivity(intent);
        goBack(false);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // The tab fragments are created anew each time the view is built. Their indices must match
        // tabViews and the pages chosen in handleMessage.
        tabFragments[TAB_HOME] = new app.ui.home.HomeFragment2();
        // 发现
        tabFragments[TAB_TOPIC] = new TopicHomeFragment();
        // 个人中心
        tabFragments[TAB_PERSONAL] = new UserCenterFragment();

        viewPager = (ViewPager) findView(R.id.mVpHome);
        tabViews[TAB_HOME] = findView(R.id.mTvHome);
        tabViews[TAB_TOPIC] = findView(R.id.mTvTopic);
        tabViews[TAB_PERSONAL] = findView(R.id.mTvPersonalCenter);
        redDot = findView(R.id.mVRed);

        FragmentManager manager = getChildFragmentManager();
        // The adapter is both the pager adapter and its page-change listener, so swiping updates
        // the highlighted tab view.
        tabAdapter = new TabPagerAdapter(manager, tabFragments, tabViews);
        viewPager.setAdapter(tabAdapter);
        viewPager.setOnPageChangeListener(tabAdapter);
        setupTabs();

        drawerLayout.setDrawerListener(this);
    }

    /**
     * 底部标签的点击，并选中当前页的标签
     */
    private void setupTabs() {
        ViewHelper.setClickListener(rootView, R.id.mTvHome, this);
        ViewHelper.setClickListener(rootView, R.id.mTvTopic, this);
        ViewHelper.setClickListener(rootView, R.id.mRlPersonalCenter, this);
        ViewHelper.setClickListener(rootView, R.id.mTvClass, this);
        // mTvClass gets a listener, but onClick does nothing for it. Calling onPageSelected brings
        // the highlight in line with the current page; for page 0 it returns early, since the
        // adapter constructor already selected tab 0.
        tabAdapter.onPageSelected(viewPager.getCurrentItem());
    }

    /**
     * 显示警示窗口
     */
    private boolean showAlertInfo() {
        if (rootView == null) {
            return false;
        }

        String title = UserPrefsValues.getString("alertinfo", "title");
        String content = UserPrefsValues.getString("alertinfo", "content");

        // Shows a dialog only when both the stored title and the stored content are non-empty;
        // otherwise it returns false.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
            View.OnClickListener l = new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dismissDialog(ALERT_DIALOG_EVENT);
                }
            };

            View dlg = DialogHelper.buildLeftRightDialog(rootView.getContext(), title, "我知道了", "", content,
                    0, l);

            showDialog(ALERT_DIALOG_EVENT, dlg, false, R.style.SpecialDialog);

            // The section is cleared after the dialog is shown, so the same alert appears only
            // once.
            UserPrefsSection.clear("alertinfo");
            return true;
        }

        return false;
    }

    /**
     * 更新消息通知
     */
    private void updateRedDot() {
        // INVISIBLE rather than GONE keeps the dot's space in the tab layout.
        if (RongManager.hasFlagEnabled(3)) {
            redDot.setVisibility(View.VISIBLE);
        } else {
            redDot.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean onBackPressed() {
        final long maxTime = 2000;
        long timeNow = System.currentTimeMillis();
        // Returning true consumes the press. The first press, or one more than 2000 ms after the
        // last, shows a toast and records the time. A press within 2000 ms returns false and lets
        // the host handle back. Presses at 0 and 1500 ms exit; presses at 0 and 2500 ms only show
        // the toast twice.
        if (lastBackPressTime == 0 || (timeNow - lastBackPressTime) > maxTime) {
            lastBackPressTime = timeNow;
            Toast.makeText(getActivity(), R.string.string_exit, Toast.LENGTH_SHORT).show();
            // 当前页面拦截返回事件
            return true;
        }

        return false;
    }

    @Override
    public void onDrawerClosed(View arg0) {
    }

    @Override
    public void onDrawerOpened(View arg0) {
    }

    @Override
    public void onDrawerSlide(View arg0, float arg1) {
        // On the first slide event, the drawer panel is widened to its parent's measured width and
        // filled with a SplashFragment view of type 1. A non-null drawerFragment keeps this from
        // repeating. Only the fragment's onCreateView result is attached; no FragmentManager is
        // involved.
        if (drawerFragment == null) {
            FrameLayout layout = (FrameLayout) arg0;
            ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
            layoutParams.width = ((ViewGroup) arg0.getParent()).getMeasuredWidth();
            layout.setLayoutParams(layoutParams);

            drawerFragment = new SplashFragment();
            Bundle bl = new Bundle();
            bl.putInt("type", 1);
            drawerFragment.setArguments(bl);
            layout.addView(drawerFragment.onCreateView(LayoutInflater.from(arg0.getContext()), layout, null));
        }

    }

    @Override
    public void onDrawerStateChanged(int arg0) {
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume may request messages (still throttled), may open the achievement share page,
        // records a page-view event, refreshes the red dot and applies any pending tab.
        if (UserCache.UserSession.isLogin()) {
            requestHomeMessages();
        }

        showDiscover();
        // 增加常规统计
        Analytics.onEvent("tj_pv_home_enter", "首页进入");

        updateRedDot();
        applyPendingTab();
    }

    /**
     * 显示成就分享弹出层
     */
    private void showDiscover(){
        // newInstance can return null, and then nothing is shown.
        AchieveShareFragment shareFragment =  AchieveShareFragment.newInstance();
        if (shareFragment != null){
            startFragment(shareFragment, 3);
        }
    }
    public void startupTasks() {
        // 防止事件重复执行
        removeMessage(TAB_SELECT_EVENT);
        removeMessage(POPUP_EVENT);
        sendMessage(GUIDE_EVENT, 0, null, 0);

        // The helper is given LOCATION_START_EVENT, and handleMessage answers that id by calling
        // uploadLocation.
        locationHelper = new LocationHelper(this, LOCATION_START_EVENT);
        locationHelper.start();
    }

    public void onLoginChanged(boolean bOK) {
        log("onLogin:" + bOK);
        // Only a successful login starts a message request, and that request is still throttled.
        if (!bOK) {
            return;
        }

        requestHomeMessages();
    }

    @Override
    public boolean onResponse(String url, BaseResponse response) {
        // Dispatches on response.code against the request ids used when sending.
        switch (response.code) {
        case MSG_REQUEST_EVENT: {
            String[] keys = new String[] { "res", "msgList" };
            // The list is read from the res then msgList path of the reply and passed through
            // MsgTable.fillSubIds. A null or empty list leaves lastok unset, so the hourly skip
            // does not start.
            ArrayList<MsgBean> list = MsgTable.fillSubIds(response.getList(MsgBean.class, keys));

            // 完整或增量列表
            if (list != null && list.size() > 0) {
                UserPrefsValues.putInt(HOME_MSG_PREFS, "lastok", TimeUtil.nowSeconds());
                MsgTable.saveAll(list);
                updateRedDot();
            }
            break;
        }
            case LOCATION_UPLOAD_EVENT:

                if (locationHelper != null) {
                    locationHelper.stop();
                    locationHelper = null;
                }
                break;
        }
        // Returns true for every reply.
        return true;
    }

    private void uploadLocation() {
        // Does nothing once the helper has been stopped after an upload reply or error, or in
        // onDestroy.
        if (locationHelper == null) {
            return;
        }

        log("mLocation.getLatitude() >>>" + locationHelper.getLatitude() + "  mLocation.getLongitude()" + locationHelper.getLongitude());
        // 上传经纬度
        new ApiRequest().setRequestId(LOCATION_UPLOAD_EVENT).setCallback(this).setUrl(ApiUrls.LOCATION_URL)
                .addParam("lat", locationHelper.getLatitude())
                .addParam("lon", locationHelper.getLongitude())
                .send(this);
    }

    @Override
    public void onDestroy() {
        // Stops location updates before the base class tears the fragment down.
        if (locationHelper != null) {
            locationHelper.stop();
            locationHelper = null;
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppInitializer.getInstance().reportProfileSignIn();
        if (savedInstanceState != null) {
            savedInstanceState.remove(FRAGMENTS_STATE_KEY);
        }

        log("getClientId=" + PushManager.getInstance().getClientid(getContext()));
    }

    @Override
    public void onClick(View v) {
        // Clicks that come too fast are dropped before any tab switch.
        if (clickGuard.isFastClick())
            return;

        switch (v.getId()) {
            // 主页标签
        case R.id.mTvHome:
            Analytics.onEvent(TJ_HOME_KEY, "学习");
            Analytics.onEvent("tj_home", "进入");

            viewPager.setCurrentItem(TAB_HOME);
            break;
            // 发现标签
        case R.id.mTvTopic:
            Analytics.onEvent(TJ_HOME_KEY, "英语角");
            Analytics.onEvent("tj_topic_home", "进入");

            viewPager.setCurrentItem(TAB_TOPIC);
            break;
            // 个人中心标签
        case R.id.mRlPersonalCenter:
            Analytics.onEvent(TJ_HOME_KEY, "我");
            Analytics.onEvent("tj_acc_home", "进入");

            viewPager.setCurrentItem(TAB_PERSONAL);
            break;
            case R.id.mTvClass:
                break;
            default:
                // Clicks on other views are forwarded to the selected page's fragment, but only
                // when selectedPosition lies within 0 to getCount() minus 1.
                if (tabAdapter.selectedPosition > -1 && tabAdapter.selectedPosition < tabAdapter.getCount()) {
                    tabFragments[tabAdapter.selectedPosition].onClick(v);
                }
            break;
        }
    }

}
