/*
 * Shows one topic's detail screen: a pull-up-to-load list with two header rows (topic info, then a
 * sort tab), followed by answers sorted either hot or newest. onCreateView reads the topic id and
 * title, builds the views and requests the detail with page 0. onResponse binds topicInfo, writes
 * the shared answer count and appends to hotAnswers or newAnswers, giving the adapter only the
 * list that matches its current type. Each sort keeps its own paging cursor (page for hot,
 * lastTime for newest) and its own saved scroll position, so switching sort through the popup menu
 * brings back that list's place. A floating copy of the tab (infoLayout) is shown once the list
 * scrolls past the two header rows.
 */
package app.post.adapter;

import app.topic.adapter.TopicAnswerAdapter;
import app.ui.home.TitleBarFragment;
import app.fragment.ApiUrls;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.net.response.ResponseCodes;
import app.lesson.ui.LessonMissionFragment;
import app.lesson.ui.SpecialLessonFragment;
import app.agreement.ImageOptions;
import app.frame.Analytics;
import app.frame.BaseFragment.FragmentBuilder;
import app.frame.ActivityCallback;
import app.frame.ViewHelper;

import android.annotation.TargetApi;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.topic.TopicAnswer;
import com.telnevia.talk.bean.topic.TopicInfo;
import com.gardenor.afast.utils.NetUtil;
import com.telnevia.talk.view.RecycleImageView;
import com.gardenor.afast.view.pulltorefresh.ILoadingLayout;
import com.gardenor.afast.view.pulltorefresh.PullToRefreshBase;
import com.gardenor.afast.view.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 话题详情
 */

public class TopicDetailFragment extends TitleBarFragment implements ApiRequest.RequestCallback, ResponseCodes, AdapterView.OnItemClickListener {

    /**
     * Bundle keys read in onCreateView; when arguments exist, both values replace the defaults
     * there.
     */
    public static final String ARG_TOPIC_ID = "topicId";
    public static final String ARG_TITLE = "title";
    /** 话题最新回答列表 */
    private static final int REQ_NEW_ANSWERS = 1011;
    /** 话题详情 */
    private static final int REQ_TOPIC_DETAIL = 1012;
    public static final int MAX_LIMIT = 4800;
    /**
     * Sort types passed to the adapter's setTypeAndAnswers and compared with its getType;
     * updateSortLabel treats any value other than TYPE_NEW as hot.
     */
    private static final int TYPE_NEW = 0;
    private static final int TYPE_HOT = 1;
    /** 话题ID */
    private String topicId;
    /**
     * One adapter serves both sorts; its getType decides whether an incoming page is pushed to the
     * screen or only stored.
     */
    private TopicAnswerAdapter answerAdapter;
    /** 最前面的信息 */
    private RelativeLayout infoLayout;
    /** 底部布局 */
    private RelativeLayout footerLayout;
    /** 加载更多的参照 */
    private int lastTime = 0;
    /** 热门回答分页 */
    private int page = -1;
    /** 最新回答 */
    private ArrayList<TopicAnswer> newAnswers = new ArrayList<TopicAnswer>();
    /** 最赞回答 */
    private ArrayList<TopicAnswer> hotAnswers = new ArrayList<TopicAnswer>();
    /**
     * Per-sort first visible list position and pixel offset of that row, saved when scrolling
     * stops and rewritten by restoreScrollPosition on a sort switch.
     */
    private int newIndex = 0;
    private int hotIndex = 0;
    private int newTop = 0;
    private int hotTop = 0;

    /** 展示类型和回复数 */
    private TextView showTypeView, ansCountView, showTypeView2, ansCountView2;
    /** 课程名字 */
    private TextView lessonNameView;
    /** 中文描述 */
    private TextView descCnView;
    /** 英文描述 */
    private TextView descEnView;
    /** 老师的提示 */
    private TextView tipsView;
    /** 直接挑战 */
    private TextView dekaronView;
    /** 列表显示 */
    private PullToRefreshListView listView;
    /** 课程图片 */
    private RecycleImageView lessonPicView;
    /** 教师头像 */
    private RecycleImageView teacherAvatarView;
    /** 空列表提示 */
    private TextView emptyView;
    /** 网络错误 */
    private RelativeLayout networkErrorLayout;
    /** 话题头 */
    private TopicInfo topicInfo;
    /** 弹出回答类型 */
    private PopupWindow popupWindow;
    /** 课程图片 */
    private DisplayImageOptions lessonPicOptions = null;
    /** 圆形图片 */
    private DisplayImageOptions avatarOptions = null;

    /**
     * 空视图内容
     */
    private void showEmptyView() {
        // Built lazily; removeEmptyView sets the field back to null, so the next call creates a
        // fresh view.
        if (emptyView == null) {
            emptyView = new TextView(getActivity());
            emptyView.setText("还没有人参与挑战");
            emptyView.setTextSize(20f);
            emptyView.setTextColor(getActivity().getResources().getColor(R.color.gray_20));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = 40;
            params.bottomMargin = 20;
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            emptyView.setLayoutParams(params);
        }
        ViewHelper.attachView(emptyView, footerLayout, null);
    }

    /**
     * A new menu view is inflated on every open, while showPopup reuses one PopupWindow.
     */
    private void showAnswerModeMenu(){
        View menuView = View.inflate(getActivity(), R.layout.pop_ansmode_menu, null);
        showPopup(menuView);
    }

    private void updateAnswerCount(BaseResponse response){
        // Reads res.total, falling back to 0, and writes it to both count labels so the header tab
        // and the floating tab agree.
        int count = response.getInt(0, "res", "total");
        ansCountView.setText("回复数(" + count + ")");
        ansCountView2.setText("回复数(" + count + ")");
    }

    /**
     * @param type :0-最新， 1-最赞
     */
    private void updateSortLabel(int type){
        if (type == TYPE_NEW){
            showTypeView.setText("最新回答");
            showTypeView2.setText("最新回答");
        } else {
            showTypeView.setText("最赞回答");
            showTypeView2.setText("最赞回答");
        }
    }

    /**
     * 最赞列表
     */
    private void loadTopicDetail(int pg){
        // Without network no request is sent and page is left unchanged, so the next pull-up asks
        // for the same page again.
        if (!NetUtil.checkNet(getActivity())){
            showLoading(false, listView);
            showToast(R.string.net_exception2);
            return;
        }
        showLoading(true, null);
        ApiRequest request = new ApiRequest().setCallback(this);
        request.setRequestId(REQ_TOPIC_DETAIL);
        request.setUrl(ApiUrls.TOPIC_DETAIL);
        request.addParam("topicId", topicId);
        // pg is 0 for the first load; onLoadMore passes page for later pages.
        request.addParam("page", pg);
        request.send(this);
    }

    /**
     * 最新列表
     */
    private void loadNewAnswers(){
        // Same offline handling as loadTopicDetail: the pull-up indicator is stopped and nothing
        // is sent.
        if (!NetUtil.checkNet(getActivity())){
            showLoading(false, listView);
            showToast(R.string.net_exception2);
            return;
        }
        showLoading(true, null);
        ApiRequest request = new ApiRequest().setCallback(this);
        request.setRequestId(REQ_NEW_ANSWERS);
        request.setUrl(ApiUrls.TOPIC_NEW_ANSWERS);
        request.addParam("topicId", topicId);
        // lastTime 0 means the first page; after each response it holds the server's res.lastTime,
        // and the next call continues from that value.
        if (lastTime > 0) {
            request.addParam("lastTime", lastTime);
        }
        request.send(this);
    }

    /**
     * 移除空值内容
     */
    private void removeEmptyView() {
        // Nothing to detach when no empty view is shown.
        if (emptyView == null) {
            return;
        }
        ViewHelper.attachView(emptyView, null, null);
        // Clearing the field makes showEmptyView build a new view next time.
        emptyView = null;
    }

    /**
     * 绑定话题信息
     */
    private void bindTopicInfo() {
        // Needs topicInfo to be non-null and initViews to have run; onResponse calls it only after
        // checking the parsed info.
        descCnView.setText(topicInfo.descriptionCn);
        descEnView.setText(topicInfo.descriptionEn);
        lessonNameView.setText(topicInfo.lessonName);
        tipsView.setText(topicInfo.tipMsg);
        lessonPicView.displayImage(topicInfo.lessonPic, lessonPicOptions);
        teacherAvatarView.displayImage(topicInfo.defaultTeacherAvatar, avatarOptions);
    }

    /**
     * 设置列表上拉加载
     */
    private void setupPullToRefresh(){
        // Only pulling up from the end starts a load; the proxy takes only the end (pull-up)
        // loading layout, so these labels apply there.
        listView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
        ILoadingLayout startLabels = listView.getLoadingLayoutProxy(false, true);
        startLabels.setPullLabel("上拉加载...");// 刚上拉时，显示的提示
        startLabels.setRefreshingLabel("正在加载...");// 刷新时
        startLabels.setReleaseLabel("松开加载更多...");// 上拉达到一定距离时
        listView.setScrollingWhileRefreshingEnabled(true);
    }

    private void showPopup(final View menuView){
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in_yiyue);
        menuView.startAnimation(animation);
        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere on the menu's own background closes it.
                popupWindow.dismiss();
            }
        });
        // The window is created once and reused; each open only swaps in the new content view.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(getActivity());
            // -1 is MATCH_PARENT for both sizes, so the window covers the whole screen.
            popupWindow.setWidth(-1);
            popupWindow.setHeight(-1);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
        }
        popupWindow.setContentView(menuView);
        // listView supplies the window token; the menu is placed at the bottom of the screen.
        popupWindow.showAtLocation(listView, Gravity.BOTTOM, 0, 0);
        popupWindow.update();
    }

    /**
     * 初始化view
     */
    private void initViews() {
        getTitleBar();
        // titleHelper must exist before the adapter is built at 279, which takes it as an
        // argument.
        ensureTitleHelper();
        listView = (PullToRefreshListView) findView(R.id.mLvData);
        infoLayout = (RelativeLayout) findView(R.id.mRlInfo);
        dekaronView = (TextView) findView(R.id.mTvDekaron);
        showTypeView2 = (TextView) findView(R.id.mTvShowType2);
        ansCountView2 = (TextView) findView(R.id.mTvAnsCount2);


        // 头文件
        View headView = View.inflate(getActivity(), R.layout.frag_topic_head, null);
        descCnView = (TextView) headView.findViewById(R.id.mTvTopicCn);
        descEnView = (TextView) headView.findViewById(R.id.mTvTopicEn);
        lessonNameView = (TextView) headView.findViewById(R.id.mTvLessonName);
        tipsView = (TextView) headView.findViewById(R.id.mTvLessonTips);
        ansCountView = (TextView) findView(R.id.mTvAnsCount);
        lessonPicView = (RecycleImageView) headView.findViewById(R.id.mIvLesson);
        teacherAvatarView = (RecycleImageView) headView.findViewById(R.id.mTPhoto);
        // 悬浮效果
        View floatView = View.inflate(getActivity(), R.layout.item_topicinfo_tab, null);
        showTypeView = (TextView) floatView.findViewById(R.id.mTvShowType);
        // From here ansCountView points at the tab row's count label, which updateAnswerCount
        // writes along with ansCountView2.
        ansCountView = (TextView) floatView.findViewById(R.id.mTvAnsCount);

        ListView actualListView = listView.getRefreshableView();
        answerAdapter = new TopicAnswerAdapter(getActivity(), titleHelper, this);

        // The info head is added first and the tab second; onScroll and restoreScrollPosition
        // treat list positions below 2 as this header area.
        actualListView.addHeaderView(headView); // 第一个头
        actualListView.addHeaderView(floatView); // 第二个头
        // An empty footer container that showEmptyView fills with the "no answers" text.
        footerLayout = new RelativeLayout(getActivity());
        actualListView.addFooterView(footerLayout);
        this.bindListView(listView);

        listView.setOnItemClickListener(this);
        listView.setAdapter(answerAdapter);

        // Starts labelled as hot because the first request (detail, page 0) returns the hot list.
        updateSortLabel(TYPE_HOT);
        // 3 dp converted to pixels for this device.
        int dp3 = ActivityCallback.deviceInfo.dpToPx(3.0f);
        lessonPicOptions = ImageOptions.create(R.drawable.bg_lesson_normal_small,dp3,dp3,dp3,dp3);
        avatarOptions = ImageOptions.create(R.drawable.bg_nologin_person, 300);
    }

    @Override
    public void handleMessage(int type, int msgId, Object obj) {
        super.handleMessage(type, msgId, obj);
    }

    @Override
    public void onLoadMore(int status) {
        // Status 0 is ignored; status 1 loads the next page of whichever sort the adapter shows.
        if (status == 0) { // 初始值
        } else if (status == 1) {
            // 最新还是最赞
            int type = answerAdapter.getType();
            if (type == TYPE_NEW) {
                loadNewAnswers();
            } else {
                // page stays -1 until a detail response carries a non-empty hotList; before that
                // no request is made and message 102 is posted through sendMessage instead.
                if (page >= 0) {
                    loadTopicDetail(page);
                } else {
                    sendMessage(102, 0, listView, 500);
                }
            }
        }
    }

    @Override
    public void onRequestError(int id, int code, String message, Throwable error) {
        // Callbacks that arrive after the view is gone are ignored.
        if (rootView == null)
            return;
        // The full-screen error is shown only when nothing has loaded yet (lastTime 0 and page -1
        // or 0); after the first hot page page is 1, so later failures leave the list on screen.
        if (lastTime == 0 && page <= 0) {
            showNetworkError();
        }
        showLoading(false, listView);
        hideLoading();
    }

    @TargetApi(14) @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.mRlLesson:
            case R.id.mTvEnter:
                Analytics.onEvent("tj_topic_detail", "来自课程");
                // topicInfo stays null until a detail response with a lessonId is bound, so taps
                // before that do nothing.
                if (null == topicInfo)
                    return;
                new FragmentBuilder(this, new LessonMissionFragment())
                        .putString("lessonId", topicInfo.lessonId)
                        .start();
                break;
            case R.id.mTvDekaron:
                Analytics.onEvent("tj_topic_detail", "立即挑战");
                // With unlockRate 1 the topic id opens the special lesson; any other rate opens
                // the lesson mission with both lesson and mission ids.
                if (null != topicInfo && topicInfo.unlockRate == 1){
                    new FragmentBuilder(this, new SpecialLessonFragment())
                            .putString("specialId", topicInfo.topicId)
                            .start();
                    break;
                }
                if (null == topicInfo)
                    return;
                new FragmentBuilder(this, new LessonMissionFragment())
                        .putString("lessonId", topicInfo.lessonId)
                        .putString("missionId", topicInfo.topicId)
                        .start();
                break;
            case R.id.mRlNetError: // 网络错误
                // Retry only happens with network: the error layout is hidden, the list and
                // challenge button are shown again, and page 0 is requested, which makes
                // onResponse replace hotAnswers.
                if (!NetUtil.checkNet(getActivity()))
                    showToast("请检查你的网络");
                else {
                    if (null != networkErrorLayout)
                        networkErrorLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    dekaronView.setVisibility(View.VISIBLE);
                    showLoading(true);
                    loadTopicDetail(0);
                }
                break;
            case R.id.mTvShowType:
            case R.id.mTvShowType2:
                if (null == rootView)
                    return;
                showAnswerModeMenu();
                break;
            case R.id.mBtnAnsCancle:
                popupWindow.dismiss();
                break;
            case R.id.mTvHot:
                if (null != popupWindow)
                    popupWindow.dismiss();
                Analytics.onEvent("tj_topic_detail", "最赞回答");
                // The label, scroll position and titleHelper change only when the adapter returns
                // true for the new type and list.
                if (answerAdapter.setTypeAndAnswers(TYPE_HOT, hotAnswers)) {
                    titleHelper.reset();
                    // The target sort's saved values go first and the sort being left goes second,
                    // matching restoreScrollPosition's parameter order.
                    restoreScrollPosition(hotIndex, newIndex, hotTop, newTop, TYPE_HOT);
                    updateSortLabel(TYPE_HOT);
                }
                break;
            case R.id.mTvNew:
                if (null != popupWindow)
                    popupWindow.dismiss();
                Analytics.onEvent("tj_topic_detail", "最新回答");
                if (answerAdapter.setTypeAndAnswers(TYPE_NEW, newAnswers)) {
                    titleHelper.reset();
                    restoreScrollPosition(newIndex, hotIndex, newTop, hotTop, TYPE_NEW);
                    // The newest list is fetched lazily on the first switch to it, while lastTime
                    // is still 0.
                    if (lastTime == 0)
                        loadNewAnswers();
                    updateSortLabel(TYPE_NEW);
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstance) {
        // rootView is kept across view re-creation, so views are built and data requested only the
        // first time.
        if (rootView == null) {
            Analytics.onEvent("tj_topic_detail", "返回");
            rootView = inflater.inflate(R.layout.frag_topic, null);
            Bundle args = getArguments();
            String title = "话题讨论";
            // Without arguments topicId stays null and the default title is kept.
            if (args != null) {
                topicId = args.getString(ARG_TOPIC_ID);
                title = args.getString(ARG_TITLE);
            }

            setup(R.string.back, title, "");
            initViews();
            setupPullToRefresh();
            if (!NetUtil.checkNet(getActivity()))
                showNetworkError();
            else {
                showLoading(true);
                loadTopicDetail(0);
            }
            setPageName("话题详情");
        }
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object obj = parent.getItemAtPosition(position);
        // Header and footer rows return no TopicAnswer and are ignored; topicInfo is also required
        // because its lesson name becomes the next screen's title.
        if (null != obj && obj instanceof TopicAnswer && null != topicInfo) {
            Analytics.onEvent("tj_topic_detail", "评论");
            TopicAnswer topicAnswer = (TopicAnswer) obj;
            log("answer.answerId >>> " + topicAnswer.answerId);
            new FragmentBuilder(this, new TopicAnswerFragment()).putString("answerId", topicAnswer.answerId)
                    .putString("title", topicInfo.lessonName).start();
        }
    }

    @Override
    public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
        // 第一条可见显示之前，不显示tab效果
        if (arg1 == 1 || arg1 == 0) {
            // While position 0 or 1 (the header rows) is first visible, the inline tab is on
            // screen, so the floating copy is hidden.
            infoLayout.setVisibility(View.GONE);
        } else {
            infoLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // 记住
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (answerAdapter.getType() == TYPE_NEW) {
                newIndex = listView.getRefreshableView().getFirstVisiblePosition();
                View v = view.getChildAt(0);
                newTop = (v == null) ? 0 : v.getTop();
            } else {
                hotIndex = listView.getRefreshableView().getFirstVisiblePosition();
                View v = view.getChildAt(0);
                hotTop = (v == null) ? 0 : v.getTop();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onResponse(String url, BaseResponse response) {
        // Returns early without touching views once the view is gone.
        if (rootView == null) {
            return true;
        }
        // Branches on response.code against the two request ids; any other code only stops the
        // loading indicators.
        switch (response.code) {
            case REQ_NEW_ANSWERS: // 最新回复
                ArrayList<TopicAnswer> answers = (ArrayList<TopicAnswer>) response.getList(TopicAnswer.class,
                        "res", "answerList");
                updateAnswerCount(response);
                // An empty page leaves newAnswers as it is, but lastTime is still replaced by the
                // response value, which defaults to 0 and then makes the next load count as a
                // first page again.
                if (null != answers && answers.size() > 0) {
                    // lastTime 0 marks the first page, so older entries are dropped before the new
                    // ones are added.
                    if (lastTime == 0)
                        newAnswers.clear();
                    newAnswers.addAll(answers);
                }
                lastTime = response.getInt(0, "res", "lastTime");
                // Newest answers loaded while the hot list is on screen are only stored, not
                // shown.
                if (answerAdapter.getType() == TYPE_NEW)
                    answerAdapter.setAnswers(newAnswers);
                // The empty view follows the list just updated, whichever sort is on screen.
                if (newAnswers.size() <= 0)
                    showEmptyView();
                else
                    removeEmptyView();
                break;
            case REQ_TOPIC_DETAIL: // 最热回复
                TopicInfo info = response.getObject(TopicInfo.class, "res", "topicInfo");
                updateAnswerCount(response);
                // Info is accepted only with a non-empty lessonId; otherwise the previous
                // topicInfo and bound views stay.
                if (null != info && !TextUtils.isEmpty(info.lessonId)) {
                    topicInfo = info;
                    bindTopicInfo();
                }

                ArrayList<TopicAnswer> answerList = response.getList(TopicAnswer.class, "res", "hotList");
                if (null != answerList && answerList.size() > 0) {
                    // page at or below 0 marks a first load (initial -1 or a reload with 0), so
                    // the old hot answers are replaced. For example, -1 becomes 0, then 1 after
                    // the increment, and onLoadMore then requests page 1.
                    if (page <= 0) {
                        hotAnswers.clear();
                        page = 0;
                    }
                    hotAnswers.addAll(answerList);
                    if (answerAdapter.getType() == TYPE_HOT)
                        answerAdapter.setAnswers(hotAnswers);
                    // The page number advances only on a non-empty page, so an empty page is
                    // requested again on the next pull-up.
                    page++;
                }
                if (hotAnswers.size() <= 0)
                    showEmptyView();
                else
                    removeEmptyView();
                break;
        }
        // Every response path ends by stopping both loading indicators.
        showLoading(false, listView);
        hideLoading();
        return true;
    }

    /**
     * 显示网络错误布局
     */
    public void showNetworkError() {
        // Needs the views from initViews; before that nothing is shown.
        if (null == rootView || null == listView || null == dekaronView)
            return;
        // 显示网络异常界面
        if (networkErrorLayout == null) {
            // The error layout is inflated once and added to the root with a 50 dp top margin; the
            // cast requires the inflated root layout to be a RelativeLayout.
            networkErrorLayout = (RelativeLayout) View.inflate(rootView.getContext(), R.layout.common_network_error,
                    null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
            params.topMargin = ActivityCallback.deviceInfo.dpToPx(50f);
            ((RelativeLayout) rootView).addView(networkErrorLayout, params);
        }
        networkErrorLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        dekaronView.setVisibility(View.GONE);
    }

    /**
     * 重置位置
     */
    public void restoreScrollPosition(int index, int index2, int top, int top2, int type) {
        int realIndex = 0;
        int realTop = 0;
        if (index2 < 2) {
            realIndex = index2;
            realTop = top2;
            listView.getRefreshableView().setSelectionFromTop(realIndex, realTop);
        } else if (index2 >= 2 && index < 2) {
            realIndex = 2;
            realTop = 0;
            listView.getRefreshableView().setSelectionFromTop(realIndex, realTop);
        } else {
            realIndex = index;
            realTop = top;
            listView.getRefreshableView().setSelectionFromTop(realIndex, realTop);
        }
        if (type == TYPE_NEW) {
            newIndex = realIndex;
            newTop = realTop;
        } else {
            hotIndex = realIndex;
            hotTop = realTop;
        }
    }
}
