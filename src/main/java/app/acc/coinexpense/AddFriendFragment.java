/*
 * Builds the add-friend screen: a search box above a pinned-section list whose rows are the
 * collapsible "nearby people", "contacts" and "WeChat/QQ invite" groups, or search results while
 * the box has focus. Every row is encoded as an integer id in sectionIds (10/20/30 titles, 11/21
 * status rows, 31/32 invite rows, 1000+i, 2000+i, 3000+i for search, nearby and contact users).
 * refreshList rebuilds that list from the per-section state fields, and ViewHolder2 maps each id
 * back to its list entry. Clicks and the asynchronous location, contacts and server callbacks
 * (handleMessage, onResponse, onRequestError, keyed by the REQ_ codes) change those fields and
 * then call refreshList. The list itself exists only after setupContent runs, which happens once
 * permissions are granted or the permission dialogs are dismissed.
 */
package app.acc.coinexpense;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.acc.FansBean;
import com.telnevia.talk.bean.acc.UserBean;
import com.telnevia.talk.core.CoinTip;
import com.telnevia.talk.view.PinnedSectionListView;
import com.gardenor.afast.utils.IntentUtils;
import com.telnevia.talk.view.RecycleImageView;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.agreement.ContactReader;
import app.agreement.ImageOptions;
import app.agreement.LocationHelper;
import app.agreement.TaskHelper;
import app.db.special.UserCache;
import app.fragment.ApiUrls;
import app.fragment.ParamKeys;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.net.response.ResponseCodes;
import app.ui.home.TitleBarFragment;
import app.http.HttpCenter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import app.permissions.PermissionDialogs;
import app.permissions.PermissionHelper;
import app.frame.Analytics;
import app.frame.BaseFragment;
import app.frame.NetLis;
import z.frame.paging.PageLoader;
import app.frame.ActivityCallback;
import app.frame.ViewHelper;

/**
 * 添加好友界面
 */
public class AddFriendFragment extends TitleBarFragment
        implements TextView.OnEditorActionListener, ApiRequest.RequestCallback, ParamKeys, ResponseCodes,
        View.OnFocusChangeListener, AdapterView.OnItemClickListener {

    /**
     * Event tag passed to every Analytics.onEvent call in this screen, so each action label is
     * grouped under one name.
     */
    private static final String STAT_TAG = "tj_add_friend";
    // =========================请求code======================
    public static final int REQ_BASE = 7200;
    /**
     * Values run from 7201 to 7207, distinct from the event ids 103 and 8512 that share the
     * handleMessage switch. REQ_LOCATION, REQ_CONTACTS_AUTH and REQ_LOAD_MORE are handled there;
     * the rest come back through onResponse and onRequestError.
     */
    private static final int REQ_SEARCH = REQ_BASE + 1; // 搜索用户
    private static final int REQ_NEARBY = REQ_BASE + 2; // 获取附近的人
    private static final int REQ_CONTACTS = REQ_BASE + 3; // 获取通讯录
    private static final int REQ_FOLLOW = REQ_BASE + 4; // 关注好友
    private static final int REQ_LOCATION = REQ_BASE + 5; // 定位结果
    private static final int REQ_CONTACTS_AUTH = REQ_BASE + 6; // 通讯录授权
    private static final int REQ_LOAD_MORE = REQ_BASE + 7; // 加载更多
    // =========================请求code======================

    private ListView listView; // 列表
    private EditText searchEdit; // 搜索编辑框
    private TextView cancelView; // 取消

    /**
     * Row ids shown by the list, one per row, in display order; the adapter maps each position to
     * its id through this list. setupContent seeds it with the three collapsed titles, and
     * refreshList rebuilds it afterwards.
     */
    private ArrayList<Integer> sectionIds = new ArrayList<Integer>();
    /**
     * Search hits accumulated across pages; row id 1000+i refers to index i here.
     */
    private ArrayList<FansBean> searchResults = new ArrayList<FansBean>();
    private FriendAdapter adapter; // 基础适配器

    private ImageView nearbyArrow; // 附近的人箭头
    private ImageView contactsArrow; // 通讯录

    private Animation rotateAnim; // 旋转
    private LocationHelper locationLoader; // 定位
    private UserBean.InviteInfo inviteInfo; // 邀请信息

    private String latitude; // 纬度
    private String longitude; // 经度

    /**
     * Drives addSection: states 0 and 1 show only the title, 2 adds one row per contact, and 3
     * adds the single status row 21.
     */
    private int contactsState = 0; // 通讯录状态 0：未请求，1：请求中，2：请求到数据，打开，3：请求失败，无数据，关闭
    /**
     * Same state codes as contactsState, applied to the nearby section (title 10, status row 11,
     * users 2000+i).
     */
    private int nearbyState = 0; // 附近的人
    /**
     * Only 0 (collapsed) and 2 (showing invite rows 31 and 32) are ever assigned; a tap on title
     * 30 toggles between them.
     */
    private int qqState = 0; // QQ，微信通道

    /**
     * Chooses the text of the nearby status row in bindView: 0 no network, 1 retry on tap, 2 no
     * permission, 3 nobody found. Location failures copy their result code here directly.
     */
    private int nearbyStatus = 0; // 附近的人
    /**
     * Same codes as nearbyStatus, used for row 21; a value of 1 makes a tap on the status row
     * retry loadContacts.
     */
    private int contactsStatus = 0; // 通讯录

    /**
     * True while the search box has focus; refreshList then shows only search rows, and createView
     * gives user rows the selected style.
     */
    private boolean listFocused = false; // 搜索框获得焦点
    /**
     * Page number reported by the last search reply; onLoadMore asks for pageNum + 1.
     */
    private int pageNum = 0; // 当前页
    /**
     * Set only when the last page held exactly 20 results.
     */
    private boolean hasMore = false; // 是否有下一页
    /**
     * Keyword echoed back in the search reply payload and reused to request the next page.
     */
    private String lastKeyword; // 上次查询的关键字
    /**
     * Set when a search result opens a profile, so losing focus keeps the results and onResume
     * restores search mode.
     */
    private boolean fromSearch = false; // 从搜索页返回
    /**
     * Set when a follow event changes a cached bean while the screen is not resumed; onResume then
     * redraws.
     */
    private boolean followChanged = false; // 关注有变化

    /**
     * Null until the first nearby reply; each reply replaces it wholesale.
     */
    private ArrayList<FansBean> nearbyList; // 附近的人的列表
    private ArrayList<FansBean> contactsList; // 通讯录列表
    private PageLoader loadMoreFooter; // 翻页加载
    /**
     * Holder of the row last tapped for follow, invite, retry or profile; the follow reply updates
     * this holder's button.
     */
    private ViewHolder2 currentHolder; // 当前选中条目

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView survives view recreation, so inflation, listeners and loaders are set up once
        // and the existing view is returned on later calls.
        if (rootView == null) {
            Analytics.onEvent(STAT_TAG, "进入");
            setPageName("添加好友页");
            rootView = inflater.inflate(R.layout.frag_add_friend, null);
            setup("返回", "添加好友", null);
            listView = (ListView) findView(R.id.mLvFriend);
            searchEdit = (EditText) findView(R.id.mEdSearch);
            cancelView = (TextView) findView(R.id.mTvCancel);

            searchEdit.setOnEditorActionListener(this);
            searchEdit.setOnFocusChangeListener(this);
            searchEdit.setOnClickListener(this);

            // Invite text and task state come from the cached session user; a null inviteInfo
            // leaves out the invite section and turns invite taps into no-ops.
            inviteInfo = UserCache.UserSession.getUser().inviteInfo;
            locationLoader = new LocationHelper(this, REQ_LOCATION);
            contactsLoader = new ContactReader(this, REQ_CONTACTS_AUTH);

            // Without both permissions the list stays unbuilt until a dialog callback, the
            // permission result or onResume calls setupContent.
            if (checkPermissions()) {
                setupContent();
            }

        }
        return rootView;
    }

    /**
     * Returns true only when both permission checks pass. Otherwise it shows an explanation dialog
     * whose buttons lead either to the system request (code 10096) or to the settings prompt, and
     * returns false so the caller defers setup.
     */
    private boolean checkPermissions() {
        boolean coarseLocation = PermissionHelper.hasPermission(getContext(), 7);
        boolean contacts = PermissionHelper.hasPermission(getContext(), 8);
        if (coarseLocation && contacts) {
            return true;
        }
        // Reached only when at least one check has failed.
        if (!coarseLocation || !contacts) {
            final String title = getString(R.string.permission_explain_title);
            final String msg = getString(R.string.audio_permission_explain_msg3);
            final String permission = Manifest.permission.RECORD_AUDIO;
            PermissionDialogs.showPermissionDialogIfNeeded(new WeakReference<Context>(getContext()), title, msg, permission, false, new PermissionDialogs.DialogCallback() {

                @Override
                public void onPositive() {
                    // The result arrives in onRequestPermissionsResult under the same code 10096.
                    AddFriendFragment.this.requestPermissions(PermissionDialogs.CONTACTS_LOCATION_PERMISSIONS, 10096);
                }

                @Override
                public void onNegative() {

                    // Declining falls through to the settings prompt, whose own negative button
                    // still builds the list.
                    showPermissionDialog();
                }
            });
        }
        return false;
    }

    /**
     * 读取通讯录
     */
    private ContactReader contactsLoader;
    /**
     * Contacts payload delivered by ContactReader through the REQ_CONTACTS_AUTH event. Once it is
     * set, later taps on the contacts title skip the read and post the payload again.
     */
    private String contactsKey; // 通讯录数据

    /**
     * 加载联系人
     */
    private void loadContacts() {
        // Reply or failure comes back as REQ_CONTACTS in onResponse or onRequestError.
        new ApiRequest().setCallback(this).addParam("contacts", contactsKey).setRequestId(REQ_CONTACTS).setUrl(ApiUrls.CONTACTS_URL).send(this);
    }

    /**
     * 请求附近的人
     */
    private void loadNearby() {
        // Coordinates are the strings stored from locationLoader in the REQ_LOCATION event; the
        // reply arrives as REQ_NEARBY.
        new ApiRequest().setCallback(this).addParam("lat", "" + latitude).addParam("lon", "" + longitude).setRequestId(REQ_NEARBY).setUrl(ApiUrls.NEARBY_URL).send(this);
    }

    /**
     * Avatar display options, created in setupContent and used by every user row.
     */
    private DisplayImageOptions avatarOptions;

    /**
     * Builds the list machinery. The early return on an existing adapter lets the several
     * permission paths call this repeatedly while the setup itself runs only once.
     */
    private void setupContent() {
        if (adapter != null) {
            return;
        }

        // Subscribes to the follow-change event 8512, which onResponse posts after each follow
        // reply and handleMessage consumes.
        registerEvent(8512);

        // 初始化邀请任务
        inviteDialog = TaskHelper.createTaskRequest(rootView.getContext(), 4);

        // Starts with the three collapsed titles; refreshList later leaves out 30 when there is no
        // invite text.
        sectionIds.clear();
        sectionIds.add(10);
        sectionIds.add(20);
        sectionIds.add(30);

        // One rotating animation shared by the nearby and contacts arrows while their data loads.
        rotateAnim = AnimationUtils.loadAnimation(rootView.getContext(), R.anim.rotate_progress);
        rotateAnim.setInterpolator(new LinearInterpolator());

        // Footer that shows the next-page spinner; its state is 1 while more pages may load and 0
        // otherwise.
        loadMoreFooter = new PageLoader();
        loadMoreFooter.attach(listView, R.layout.item_next_page_loading);

        // The adapter reads sectionIds directly and must exist before refreshList, which calls
        // notifyDataSetChanged on it.
        adapter = new FriendAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        avatarOptions = ImageOptions.create(R.drawable.bg_nologin_person, 300);
    }

    /**
     * 请求好友列表
     * 
     * @param page
     *            第几页
     * @param wd
     *            关键字搜索
     * @return true 进行搜索
     */
    private boolean searchUsers(int page, String wd) {
        // Returns false without sending when there is no network, so onEditorAction skips its
        // loading display.
        Context vc = rootView.getContext();
        if (NetLis.getNetworkType(vc) == 0) {
            showToast("无网络，请检查网络后重试");
            return false;
        }
        showLoading(true, null);
        ApiRequest request = new ApiRequest().setCallback(this);
        // Page 1 and the -1 used for a fresh search send no page parameter.
        if (page > 1) {
            request.addParam("page", page);
        }
        // The keyword goes out as "nickname" and comes back in the reply payload, where onResponse
        // stores it as lastKeyword.
        request.addParam("nickname", wd).setRequestId(REQ_SEARCH).setUrl(ApiUrls.SEARCH_URL).send(this);
        return true;
    }

    /**
     * 显示箭头动画
     */
    private void showArrowLoading() {
        // Null until the nearby title row has been tapped at least once.
        if (nearbyArrow != null) {
            nearbyArrow.setImageResource(R.drawable.icon_progress);
            nearbyArrow.startAnimation(rotateAnim);
        }
    }

    /**
     * 
     * @description 更新关注状态
     */
    private boolean updateFollowStatus(ArrayList<FansBean> list, String userId, boolean followStatus) {
        // Sets followStatus on the first bean whose userId matches, and reports whether one was
        // found; a null list and beans without a userId are skipped.
        if (list == null) {
            return false;
        }
        for (FansBean fb : list) {
            if (!TextUtils.isEmpty(fb.userId) && fb.userId.equals(userId)) {
                fb.followStatus = followStatus;
                return true;
            }
        }
        return false;
    }

    @Override
    public void handleMessage(int eventId, int result, Object obj) {
        // Events from the task system, the follow broadcast and the location and contacts loaders
        // all arrive here; unknown ids go to the parent.
        switch (eventId) {
            // The result is the coin amount shown by CoinTip; zero or negative results are
            // ignored.
            case 103: // 任务完成
                if (result <= 0) {
                    return;
                }
                // Marking the task done hides the coin badge on the invite title in bindView.
                if (inviteDialog != null) {
                    inviteDialog.release();
                    inviteDialog = null;
                    if (inviteInfo != null) {
                        inviteInfo.taskStatus = 1;
                    }
                }
                adapter.notifyDataSetChanged();
                CoinTip.show(result);
                break;
            case 8512: // 添加、取关好友
                // While this screen is visible, its own follow reply has already updated the
                // tapped row. Only changes that arrive while it is not resumed are copied into the
                // three lists and flagged for onResume.
                if (!isResumed()) {
                    String userId = (String) obj;
                    // The event result is 2 for followed and 1 for unfollowed, as posted by
                    // onResponse.
                    boolean follow = result == 2;
                    followChanged = updateFollowStatus(searchResults, userId, follow);
                    // The call sits to the left of ||, so every list is still updated after an
                    // earlier match; followChanged ends true if any of the three lists held the
                    // user.
                    followChanged = updateFollowStatus(contactsList, userId, follow) || followChanged;
                    followChanged = updateFollowStatus(nearbyList, userId, follow) || followChanged;
                }
                break;
            // Result 0 means a position was obtained and leads to loadNearby. Any other code
            // becomes nearbyStatus, and the section closes with its status row.
            case REQ_LOCATION: // 获取地址状态
                if (result == 0) {
                    latitude = String.valueOf(locationLoader.getLatitude());
                    longitude = String.valueOf(locationLoader.getLongitude());
                    loadNearby();
                } else {
                    nearbyStatus = result;
                    nearbyState = 3;
                    refreshList();
                }
                break;
            // obj carries the contacts payload; an empty payload or a result of 1 marks the
            // section as lacking contacts access (status 2).
            case REQ_CONTACTS_AUTH: // 通讯录授权
                contactsKey = (String) obj;
                if (TextUtils.isEmpty(contactsKey) || result == 1) {
                    contactsStatus = 2;
                    contactsState = 3;
                    refreshList();
                } else {
                    loadContacts();
                }
                break;
            // Resets the paging footer to idle.
            case REQ_LOAD_MORE:
                loadMoreFooter.setState(0);
                break;
            default:
                super.handleMessage(eventId, result, obj);
                break;
        }
    }

    /**
     * Only type 2 fetches a page, and only when a keyword has been searched and the last page was
     * full.
     */
    @Override
    public void onLoadMore(int type) {
        if (type == 2) {
            if (!TextUtils.isEmpty(lastKeyword) && hasMore) {
                searchUsers(pageNum + 1, lastKeyword);
            }
        }
        // The footer shows loading only while more pages are expected.
        loadMoreFooter.setState(hasMore ? 1 : 0);
    }

    /**
     * Second-level prompt pointing to the app settings page; when the fragment has no context it
     * returns without showing anything.
     */
    public void showPermissionDialog() {
        if (getContext() == null) {

            return;
        }
        String msg = getString(R.string.all_permission_hint_msg4);
        PermissionDialogs.showPermissionDialog(new WeakReference<Context>(getContext()), msg, false, new PermissionDialogs.DialogCallback() {

            @Override
            public void onPositive() {
                // onResume reads this flag after the user comes back from settings, and then
                // builds the list.
                needOpenSettings = true;
                IntentUtils.goAppDetailSetting(ActivityCallback.deviceInfo.context);
            }

            @Override
            public void onNegative() {
                // Dismissing still builds the list, so the sections can show their no-permission
                // status.
                setupContent();
            }
        });
    }

    /**
     * Each failure ends the loading state for its request. Nearby and contacts switch to status 1,
     * so their status row offers a retry.
     */
    @Override
    public void onRequestError(int requestId, int code, String msg, Throwable error) {
        switch (requestId) {
            case REQ_SEARCH:
                hideLoading();
                showLoading(false, null);
                break;
            case REQ_NEARBY:
                nearbyStatus = 1;
                nearbyState = 3;
                refreshList();
                break;
            case REQ_CONTACTS:
                contactsStatus = 1;
                contactsState = 3;
                if (contactsArrow != null) {
                    contactsArrow.clearAnimation();
                }
                refreshList();
                break;
            case REQ_FOLLOW:
                hideLoading();
                break;
        }
    }

    /**
     * Follow, invite and retry clicks come from views tagged with the ViewHolder2 that created
     * them, so the holder knows its bean and item type.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left: // 返回
                goBack(true);
                Analytics.onEvent(STAT_TAG, "返回");
                break;
            case R.id.mLlFollow: // 关注
                currentHolder = (ViewHolder2) v.getTag();
                if (currentHolder != null) {
                    currentHolder.onFollowClick();
                }
                break;
            case R.id.mTvDistance:
                currentHolder = (ViewHolder2) v.getTag();
                if (currentHolder != null) {
                    currentHolder.onInviteClick();
                }
                break;
            // Tapping the box hides the empty-results text left by a previous search.
            case R.id.mEdSearch: // 搜索
                Analytics.onEvent(STAT_TAG, "搜索框");
                ViewHelper.setVisibility(rootView, R.id.mTvDataNull, View.GONE);
                break;
            case R.id.mTvCancel: // 取消
                // Clearing focus first runs onFocusChange(false), which drops the results and
                // rebuilds the section rows before the text is cleared.
                searchEdit.clearFocus();
                searchEdit.setText("");
                showLoading(false, null);
                loadMoreFooter.setState(0);
                break;
            // Error rows forward to their holder, which retries only when the status is 1.
            case R.id.mRlNetError: // 网络出错
                currentHolder = (ViewHolder2) v.getTag();
                if (currentHolder != null) {
                    currentHolder.onErrorClick();
                }
                break;
            // bindView makes the status text clickable only when a permission is missing.
            case R.id.mTvNick: // 未获得权限，提示设置
                showPermissionDialog();
                break;
        }
    }

    private boolean needOpenSettings;

    /**
     * Stops the location loader, which a tap on the nearby title may have started.
     */
    @Override
    public void onDestroy() {
        if (locationLoader != null) {
            locationLoader.stop();
        }
        super.onDestroy();
    }

    /**
     * The search runs on the keyboard's search action with the trimmed text; passing -1 as the
     * page requests the first page.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) { // 查询
            String wd = searchEdit.getText().toString().trim();
            if (TextUtils.isEmpty(wd)) {
                showToast("请输入关键词查找");
            } else if (searchUsers(-1, wd)) {
                showLoading(false, null);
                showLoading(true);
            }
        }
        // Returning false leaves the editor action to its default handling.
        return false;
    }

    /**
     * Focus switches the list between search mode and section mode, and any request still in
     * flight for this fragment is cancelled first.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        listFocused = hasFocus;
        HttpCenter.cancel(this);
        // On losing focus, paging is detached and the results are dropped unless a profile was
        // opened from them.
        if (!hasFocus) {
            ViewHelper.setVisibility(rootView, R.id.mTvDataNull, View.GONE);
            if (!fromSearch) {
                if (searchResults != null) {
                    searchResults.clear();
                }
            }
            listView.setOnScrollListener(null);
            loadMoreFooter.setState(0);
        } else {
            bindListView(listView);
        }

        // The cancel button is visible only in search mode; refreshList then rebuilds the rows for
        // the new mode.
        cancelView.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
        refreshList();
    }

    /**
     * Invite task handle; it is released and nulled the first time event 103 reports a reward, so
     * the release happens once.
     */
    private TaskHelper.TaskRequest inviteDialog = null;

    /**
     * The row id is the sectionIds value, so title, status, invite and user rows are told apart by
     * value rather than by position.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch ((int) id) {
            case 10: // 附近的人标题
                // A tap during loading is ignored, and a section that is open or closed collapses
                // back to 0.
                if (nearbyState == 1) {
                    return;
                }
                Analytics.onEvent(STAT_TAG, "附近的人箭头横条");
                if (nearbyState == 2 || nearbyState == 3) {
                    nearbyState = 0;
                    refreshList();
                } else if (nearbyList != null && nearbyList.size() > 0) {
                    nearbyState = 2;
                    refreshList();
                } else {
                    // The arrow of the tapped title is kept so showArrowLoading can spin it.
                    nearbyArrow = (ImageView) view.findViewById(R.id.mIvArrow);
                    Context vc = rootView.getContext();
                    // Without network the section closes with status 0. Otherwise the location
                    // loader starts and reports back through REQ_LOCATION.
                    if (NetLis.getNetworkType(vc) == 0) {
                        nearbyStatus = 0;
                        nearbyState = 3;
                        refreshList();
                    } else {
                        // 加载动画
                        if (nearbyArrow != null && nearbyArrow.getAnimation() == null) {
                            showArrowLoading();
                        }
                        nearbyState = 1;
                        locationLoader.start();
                    }
                }
                break;
            // Tapping the status row retries only after a request failure (status 1).
            case 11: // 附近的人状态
                if (nearbyStatus == 1) {
                    loadNearby();
                }
                break;
            case 20: // 通讯录标题
                if (contactsState == 1) {
                    return;
                }
                Analytics.onEvent(STAT_TAG, "通讯录箭头横条");
                // Same collapse and reopen steps as the nearby title.
                if (contactsState == 2 || contactsState == 3) {
                    contactsState = 0;
                    refreshList();
                } else if (contactsList != null && contactsList.size() > 0) {
                    contactsState = 2;
                    refreshList();
                } else {
                    Context vc = rootView.getContext();
                    if (NetLis.getNetworkType(vc) == 0) {
                        contactsStatus = 0;
                        contactsState = 3;
                        refreshList();
                    } else {
                        contactsArrow = (ImageView) view.findViewById(R.id.mIvArrow);
                        if (contactsArrow != null) {
                            contactsArrow.setImageResource(R.drawable.icon_progress);
                            contactsArrow.startAnimation(rotateAnim);
                        }
                        contactsState = 1;
                        // The payload is read once through ContactReader, which answers with
                        // REQ_CONTACTS_AUTH; after that the cached payload is posted directly.
                        if (TextUtils.isEmpty(contactsKey)) {
                            contactsLoader.register();
                        } else {
                            loadContacts();
                        }
                    }
                }
                break;
            case 21: // 通讯录状态
                if (contactsStatus == 1) {
                    loadContacts();
                }
                break;
            case 30:
            case 31: // 微信
            case 32: // QQ
                // Rows 31 and 32 fall through here and do nothing; their invite action is wired to
                // the distance view instead.
                if (id == 30) {
                    Analytics.onEvent(STAT_TAG, "QQ/微信箭头横条");
                    // Toggles between 0 and 2, so addSection either appends or leaves out rows 31
                    // and 32.
                    qqState = qqState == 0 ? 2 : 0;
                    refreshList();
                    if (qqState == 2) {

                        // sectionIds.size() - 1 is the last row, so opening the section scrolls to
                        // the bottom, where the QQ row sits.
                        listView.setSelection(sectionIds.size() - 1);
                    }
                }
                break;

            // For user rows, id / 1000 picks the list (1 search, 2 nearby, 3 contacts) and the id
            // minus that base is the index; for example, 3004 opens contactsList.get(4).
            default: // 用户条目
                currentHolder = (ViewHolder2) view.getTag();
                FansBean fb;
                int index = (int) (id / 1000);
                switch (index) {
                    case 2: // 附近的人item
                        Analytics.onEvent(STAT_TAG, "附近的人item");
                        fb = nearbyList.get((int) (id - 2000));
                        break;
                    case 3: // 通讯录item
                        Analytics.onEvent(STAT_TAG, "通讯录item");
                        fb = contactsList.get((int) (id - 3000));
                        break;
                    case 1: // 搜索结果item
                        // Keeps the search results when the box loses focus as the profile opens,
                        // and makes onResume return to search mode.
                        fromSearch = true;
                        fb = searchResults.get((int) (id - 1000));
                        Analytics.onEvent(STAT_TAG, "搜索结果item");
                        break;
                    default:
                        return;
                }
                // 打开用户详情页
                new BaseFragment.FragmentBuilder(this, new TeacherInfoFragment()).put("id", fb.userId).start();
                break;
        }
    }

    /**
     * Code 10096 matches the request made in checkPermissions. The list is built only when exactly
     * three results come back granted; otherwise the settings prompt appears.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 10096) {
            if (grantResults.length == 3 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                setupContent();
            } else {
                showPermissionDialog();
            }
        }
    }

    /**
     * Resume finishes any deferred setup, restores search mode after a profile was opened from
     * search, and redraws rows changed by follow events.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (needOpenSettings) {
            needOpenSettings = false;
            setupContent();
        }

        if (fromSearch) {
            listFocused = true;
            refreshList();
            fromSearch = false;
        }

        // The flag stays set while there is no adapter, so a later resume still redraws.
        if (followChanged) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                followChanged = false;
            }
        }
    }

    /**
     * data.code carries the request id set on the ApiRequest, which is why the switch matches the
     * REQ_ codes.
     */
    @Override
    public boolean onResponse(String tag, BaseResponse data) {
        switch (data.code) {
            case REQ_SEARCH: // 搜索结果
                hideLoading();
                showLoading(false, null);
                lastKeyword = data.payload.getString("nickname");
                // A missing page falls back to 1.
                pageNum = data.getInt(1, "res", "page");
                ArrayList<FansBean> results = data.getList(FansBean.class, "res", "list");

                // Page 1 replaces the results and later pages append; for example, pages of 20 and
                // then 7 hits leave 27 entries with hasMore false.
                if (pageNum < 2) {
                    searchResults.clear();
                }
                if (results != null && results.size() > 0) {
                    searchResults.addAll(results);
                    hasMore = results.size() == 20;
                } else {
                    hasMore = false;
                }
                loadMoreFooter.setState(0);
                if (searchResults != null && searchResults.size() > 0) {
                    ViewHelper.setVisibility(rootView, R.id.mTvDataNull, View.GONE);
                } else {
                    ViewHelper.setVisibility(rootView, R.id.mTvDataNull, View.VISIBLE);
                }
                refreshList();
                // A fresh first page scrolls back to the top.
                if (pageNum == 1) {
                    listView.setSelection(0);
                }
                break;
            case REQ_NEARBY: // 附近的人
                nearbyList = data.getList(FansBean.class, "res", "list");
                // An empty reply closes the section with status 3, the nobody-nearby text.
                if (nearbyList == null || nearbyList.size() == 0) { // 没有找到
                    nearbyStatus = 3;
                    nearbyState = 3;
                } else {
                    nearbyState = 2;
                }
                refreshList();
                break;
            case REQ_CONTACTS: // 通讯录
                contactsList = data.getList(FansBean.class, "res", "list");
                if (contactsList == null || contactsList.size() == 0) {
                    contactsStatus = 3;
                    contactsState = 3;
                } else {
                    contactsState = 2;
                }
                // The contacts arrow animation is stopped explicitly once the reply arrives.
                if (contactsArrow != null) {
                    contactsArrow.clearAnimation();
                }
                refreshList();
                break;
            case REQ_FOLLOW: // 关注请求
                hideLoading();
                // Follow state after the toggle as reported by the server; it defaults to false
                // when absent.
                boolean followStatus = data.getBoolean(false, "res", "followStatus");
                if (currentHolder != null) {
                    currentHolder.updateFollow(followStatus);
                }
                // The reply's follow data replaces the session user's copy, which is then
                // persisted.
                UserBean.FollowData followData = data.getObject(UserBean.FollowData.class, "res", "followData");
                UserCache.UserSession.getUser().followData = followData;
                UserCache.UserSession.saveCachedUser();
                String userId = data.payload.getString("userId");
                // Broadcasts result 2 for followed or 1 for unfollowed; this fragment ignores its
                // own copy while it is resumed.
                BaseFragment.postEvent(8512, followStatus ? 2 : 1, userId);
                break;
        }
        return false;
    }

    /**
     * One holder per row, created fresh in getView. createView inflates the layout for the row id
     * and bindView fills it, so both must be called, in that order.
     */
    public class ViewHolder2 {
        private TextView nickView; // 昵称
        private TextView followButton; // 关注
        private TextView distanceView; // 距离
        private RecycleImageView avatarView; // 头像
        private RelativeLayout userLayout; // 用户布局
        private View titleView; // 组标题
        private View lineView; // 分割线
        private LinearLayout followLayout; // 关注
        private ImageView arrowView; // 箭头
        private ImageView titleIcon; // 标题icon
        /**
         * Row id from sectionIds; bindView sets it and the click handlers read it.
         */
        private int itemType; // 条目类型
        private ImageView vipView; // 官方标识
        /**
         * The entry from nearbyList, contactsList or searchResults fetched by bindView; the follow
         * toggle writes into this same object.
         */
        private FansBean bean; // 粉丝bean
        private View errorLayout; // 错误布局

        /**
         * 创建条目视图
         */
        public View createView(View parent, int sectionId) {
            View viewGroup;
            // Titles, status rows, invite rows and users each get their own layout; any id not
            // listed, meaning a user id, takes the user row layout.
            switch (sectionId) {
                case 10: // 附近的人
                case 20: // 通讯录
                case 30: // 微信/QQ
                    viewGroup = View.inflate(parent.getContext(), R.layout.item_friend_title, null);
                    titleView = viewGroup;
                    titleIcon = (ImageView) viewGroup.findViewById(R.id.mTitleIcon);
                    arrowView = (ImageView) viewGroup.findViewById(R.id.mIvArrow);
                    lineView = viewGroup.findViewById(R.id.mLine);
                    viewGroup.setTag(this);
                    nickView = (TextView) viewGroup.findViewById(R.id.mTvNick);
                    return viewGroup;
                default: // 用户条目
                    viewGroup = View.inflate(parent.getContext(), R.layout.item_friend_add, null);
                    followButton = (TextView) viewGroup.findViewById(R.id.mTvFollow);
                    distanceView = (TextView) viewGroup.findViewById(R.id.mTvDistance);
                    avatarView = (RecycleImageView) viewGroup.findViewById(R.id.mIvPhoto);
                    followLayout = (LinearLayout) viewGroup.findViewById(R.id.mLlFollow);
                    userLayout = (RelativeLayout) viewGroup.findViewById(R.id.mRlUser);
                    // User rows show the selected style while the search box has focus.
                    userLayout.setSelected(listFocused);
                    vipView = (ImageView) viewGroup.findViewById(R.id.mIvVip);

                    // The follow container carries the holder so onClick can route the follow tap
                    // back to it.
                    followLayout.setTag(this);
                    viewGroup.setTag(this);
                    nickView = (TextView) viewGroup.findViewById(R.id.mTvNick);
                    return viewGroup;
                case 11:
                case 21:
                    viewGroup = View.inflate(parent.getContext(), R.layout.item_friend_error, null);
                    errorLayout = viewGroup.findViewById(R.id.mRlNetError);
                    errorLayout.setPadding(0, 0, 0, 0);
                    errorLayout.setTag(this);
                    viewGroup.setTag(this);
                    nickView = (TextView) viewGroup.findViewById(R.id.mTvNick);
                    return viewGroup;
                case 31: // 微信好友
                case 32: // QQ好友
                    viewGroup = View.inflate(parent.getContext(), R.layout.item_friend_invite, null);
                    distanceView = (TextView) viewGroup.findViewById(R.id.mTvDistance);
                    distanceView.setTag(this);
                    viewGroup.setTag(this);
                    nickView = (TextView) viewGroup.findViewById(R.id.mTvNick);
                    return viewGroup;
            }
        }

        /**
         * 邀请好友
         */
        public void onInviteClick() {
            // itemType 31 is WeChat; any other invite row is treated as QQ.
            Analytics.onEvent(STAT_TAG, itemType == 31 ? "微信item" : "QQitem");
            // Sharing needs invite text; without it the tap does nothing.
            if (inviteInfo == null || TextUtils.isEmpty(inviteInfo.inviteText)) {
                return;
            }
            // Shares the invite text with WeChat or QQ as the target, using share type 1 and the
            // success, cancel and failure messages.
            createShare(1).setMessages("邀请成功", "取消邀请", "邀请失败").setText(inviteInfo.inviteText).shareTo(itemType == 31 ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.QQ);// 微信或QQ
        }

        /**
         * 条目点击回调
         */
        public void onFollowClick() {
            if (bean == null) {
                return;
            }
            // Only picks the analytics label; the request sent is the same for all three lists.
            int index = itemType / 1000;
            switch (index) {
                case 2: // 附近的人item
                    Analytics.onEvent(STAT_TAG, "附近的人item关注");
                    break;
                case 3: // 通讯录item
                    Analytics.onEvent(STAT_TAG, "通讯录item关注");
                    break;
                case 1: // 搜索结果item
                    Analytics.onEvent(STAT_TAG, "搜索结果item关注");
                    break;
            }
            showLoading(true);
            ApiRequest request = new ApiRequest().setCallback(AddFriendFragment.this);
            request.addParam("userId", bean.userId);
            // Sends the opposite of the current state: 0 to unfollow a followed user, 1 to follow.
            request.addParam("followStatus", bean.followStatus ? 0 : 1);
            request.setRequestId(REQ_FOLLOW);
            request.setUrl(ApiUrls.FOLLOW).send(this);
        }

        /**
         * 刷新请求点击
         */
        public void onErrorClick() {
            // Retries only when the previous attempt ended in a request error.
            switch (itemType) {
                case 11:
                    if (nearbyStatus == 1) {
                        loadNearby();
                    }
                    break;
                case 21:
                    if (contactsStatus == 1) {
                        loadContacts();
                    }
                    break;
            }
        }

        /**
         * 更新关注按钮
         */
        public void updateFollow(boolean followStatus) {
            // Writes into the shared bean, so the change survives the next refreshList.
            bean.followStatus = followStatus;
            followButton.setSelected(bean.followStatus);
            followButton.setText(bean.followStatus ? "已关注" : "关注");
        }

        /**
         * 绑定条目数据
         */
        public void bindView(int position) {
            // The position is looked up again here, so sectionIds must not change between
            // createView and bindView.
            int sectionId = sectionIds.get(position);
            itemType = sectionId;
            switch (sectionId) {
                case 10: // 附近的人bindview
                    titleIcon.setImageResource(R.drawable.icon_friend_near);
                    // The arrow points down only while the section is collapsed (state 0).
                    arrowView.setImageResource(nearbyState == 0 ? R.drawable.icon_down : R.drawable.icon_up);
                    nickView.setText("附近的人");
                    break;
                case 20: // 通讯录
                    titleIcon.setImageResource(R.drawable.icon_friend_contacts);
                    arrowView.setImageResource(contactsState == 0 ? R.drawable.icon_down : R.drawable.icon_up);
                    RelativeLayout.LayoutParams contactsParam = (RelativeLayout.LayoutParams) lineView.getLayoutParams();
                    // The divider is indented by 24 when the section above shows no rows (states 0
                    // or 1).
                    contactsParam.setMargins(nearbyState == 0 || nearbyState == 1 ? 24 : 0, 0, 0, 0);
                    lineView.setLayoutParams(contactsParam);
                    nickView.setText("通讯录");
                    break;
                case 21: // 通讯录状态
                case 11: // 附近的人state
                    // Status rows 11 and 21 share one layout and read the status of their own
                    // section.
                    int status = sectionId == 11 ? nearbyStatus : contactsStatus;
                    String text;
                    switch (status) {
                        case 0:
                            text = "连接失败，请检查网络";
                            break;
                        case 1:
                            text = "点击页面，重新加载";
                            break;
                        case 2:
                            text = sectionId == 11 ? "未获得位置权限" : "未获得通讯录";
                            // The text becomes clickable, leading to showPermissionDialog, when
                            // either permission is missing.
                            if (!(PermissionHelper.hasPermission(getContext(), 7) && PermissionHelper.hasPermission(getContext(), 8))) {
                                nickView.setOnClickListener(AddFriendFragment.this);
                            } else {
                                nickView.setOnClickListener(null);
                            }
                            break;
                        case 3:
                            text = sectionId == 11 ? "附近暂无多说用户" : "未发现通讯录好友";
                            break;
                        default:
                            text = "";
                    }
                    nickView.setText(text);
                    break;
                case 30: // 微信QQ
                    titleIcon.setImageResource(R.drawable.icon_friend_qq);
                    arrowView.setImageResource(qqState == 0 ? R.drawable.icon_down : R.drawable.icon_up);
                    RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) lineView.getLayoutParams();
                    param.setMargins(contactsState == 0 || contactsState == 1 ? 24 : 0, 0, 0, 0);
                    lineView.setLayoutParams(param);
                    nickView.setText("微信/QQ好友");
                    // The coin badge on the invite title is hidden once the invite task is done.
                    if (inviteInfo != null && inviteInfo.taskStatus == 1) {
                        ViewHelper.setVisibility(titleView, R.id.mTvFriendCoin, View.GONE);
                    } else {
                        ViewHelper.setVisibility(titleView, R.id.mTvFriendCoin, View.VISIBLE);
                    }
                    break;
                case 31: // 微信
                    nickView.setText("微信好友");
                    break;
                case 32: // QQ
                    nickView.setText("QQ好友");
                    break;
                default:
                    // User rows: id / 1000 chooses the list and the id minus the base gives the
                    // index; for example, 2001 is nearbyList.get(1).
                    int index = sectionId / 1000;
                    switch (index) {
                        case 2: // 附近的人item
                            int num = itemType - 2000;
                            // bean is always null on a fresh holder, so each bind reads the
                            // current list entry.
                            if (bean == null) {
                                bean = nearbyList.get(num);
                            }
                            // Distance is shown only for nearby users that have one.
                            if (!TextUtils.isEmpty(bean.distance)) {
                                distanceView.setVisibility(View.VISIBLE);
                                distanceView.setText(bean.distance);
                            }
                            break;
                        case 3: // 通讯录item
                            distanceView.setVisibility(View.GONE);
                            num = itemType - 3000;
                            if (bean == null) {
                                bean = contactsList.get(num);
                            }
                            break;
                        case 1: // 搜索结果item
                            distanceView.setVisibility(View.GONE);
                            num = itemType - 1000;
                            if (bean == null) {
                                bean = searchResults.get(num);
                            }
                            // An isOfficial value of 2 shows the official badge, and only on
                            // search results.
                            boolean isVip = bean.isOfficial == 2;
                            vipView.setVisibility(isVip ? View.VISIBLE : View.GONE);
                            break;
                    }

                    nickView.setText(bean.nickName);
                    followButton.setSelected(bean.followStatus);
                    followButton.setText(bean.followStatus ? "已关注" : "关注");
                    avatarView.displayImage(bean.avatar, avatarOptions);
                    break;
            }
        }
    }

    /**
     * 列表适配器
     * 
     */
    class FriendAdapter extends BaseAdapter implements PinnedSectionListView.SectionAdapter {

        /**
         * Only title rows (type 1) are pinned by PinnedSectionListView.
         */
        @Override
        public boolean isSectioned(int viewType) {
            return viewType == 1;
        }

        /**
         * Four types: 0 user, 1 title, 2 status, 3 invite.
         */
        @Override
        public int getViewTypeCount() {
            return 4;
        }

        @Override
        public int getItemViewType(int position) {
            int sectionId = sectionIds.get(position);
            switch (sectionId) {
                case 10: // 标题
                case 20:
                case 30:
                    return 1;
                case 11:
                case 21:
                    return 2;
                case 31:
                case 32:
                    return 3; // 邀请条目
                default:
                    return 0;
            }
        }

        @Override
        public int getCount() {
            return sectionIds == null ? 0 : sectionIds.size();
        }

        @Override
        public Object getItem(int position) {
            return sectionIds.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item id is the row code itself, which onItemClick decodes.
            return (long) sectionIds.get(position);
        }

        /**
         * A new holder and a new view are built on every call; convertView is not reused.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int sectionId = sectionIds.get(position);
            ViewHolder2 holder = new ViewHolder2();
            View retView = holder.createView(parent, sectionId);
            holder.bindView(position);
            return retView;
        }

    }

    /**
     * Rebuilds every row id from the current state, then redraws. In search mode only search rows
     * appear; for example, 3 results give 1000, 1001 and 1002.
     */
    private void refreshList() {
        sectionIds.clear();
        int listSize;
        if (listFocused) {
            listSize = searchResults != null ? searchResults.size() : 0;
            for (int i = 1000; i < 1000 + listSize; i++) {
                sectionIds.add(i);
            }
        } else {
            listSize = nearbyList == null ? 0 : nearbyList.size();// 附近的人
            // For example, nearbyState 2 with 2 people and contactsState 3 give the rows 10, 2000,
            // 2001, 20, 21.
            addSection(10, nearbyState, 2000, listSize);
            listSize = contactsList != null ? contactsList.size() : 0; // 通讯录
            addSection(20, contactsState, 3000, listSize);
            // The invite section, with its two fixed rows 31 and 32, appears only when there is
            // invite text.
            if (inviteInfo != null && !TextUtils.isEmpty(inviteInfo.inviteText)) {
                addSection(30, qqState, 31, 2);
            }
        }
        // Requires setupContent to have created the adapter first.
        adapter.notifyDataSetChanged();
    }

    /**
     * Appends the title id, then rows according to the state: none for 0 or 1, listSize rows
     * starting at firstItemId for 2, or the single status row idGap + 1 for 3.
     */
    private void addSection(int idGap, int state, int firstItemId, int listSize) {
        sectionIds.add(idGap);
        switch (state) {
            case 0:
            case 1: // 正在加载
                listSize = 0;
                break;
            case 2: // 打开
                break;
            case 3: // 关闭
                listSize = 1;
                firstItemId = idGap + 1;
                break;
        }
        // For example, with idGap 20 and state 3, listSize becomes 1 and firstItemId 21, so only
        // row 21 is added.
        for (int i = firstItemId; i < listSize + firstItemId; i++) {
            sectionIds.add(i);
        }
    }

}
