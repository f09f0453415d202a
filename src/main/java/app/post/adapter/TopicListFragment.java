/*
 * Shows a topic list paged through a comma-separated id string from the server. A request sends a
 * slice of known ids plus a needMoreIds flag. onResponse stores the returned ids in nextIds, and
 * handleTopicList either replaces or appends both the id string and the topic list, depending on
 * refreshing, then saves topics, ids and request time to the "TopicList" CacheStore. On creation
 * the cached topics and ids are loaded and shown, then a fresh request is sent. refreshing must be
 * set before each request because handleTopicList reads it to choose replace or append.
 */
package app.post.adapter;

import app.topic.adapter.TopicListAdapter;
import app.ui.home.TitleBarFragment;
import app.fragment.ApiUrls;
import app.fragment.ParamKeys;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.net.response.ResponseCodes;
import app.lesson.ui.SearchFragment;
import com.telnevia.talk.core.AppCore;
import app.permissions.CacheStore;
import app.frame.Analytics;
import app.frame.NetLis;
import app.frame.BaseFragment.FragmentBuilder;
import z.frame.paging.PageLoader;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.topic.TopicInfo;
import com.gardenor.afast.view.pulltorefresh.ILoadingLayout;
import com.gardenor.afast.view.pulltorefresh.PullToRefreshBase;
import com.gardenor.afast.view.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 话题列表
 */

public class TopicListFragment extends TitleBarFragment implements ApiRequest.RequestCallback, ParamKeys, ResponseCodes {

    /**
     * Event name used for the Analytics calls on this screen.
     */
    public static String STAT_PAGE = "tj_topic_list";
    /** 获取话题 */
    public static final int REQ_TOPIC_LIST = 7100;
    /** 缓存过期时间1小时 */
    public static final int CACHE_EXPIRE_MS = 60 * 60 * 1000;
    /** 新数据缓存 */
    public static final String KEY_NEW_TOPICS = "new_Topics";
    /** 最近加载的 Topic IDs */
    public static final String KEY_NEW_TOPIC_IDS = "new_TopicIds";
    /** 主列表 */
    private PullToRefreshListView listView;
    /** 适配器 */
    private TopicListAdapter topicListAdapter;
    /** Topic 列表 */
    private ArrayList<TopicInfo> topics;
    /** 最后一次加载的 ID 列表，逗号分隔 */
    private String topicIds = null;
    /** 下页 片段 ID 列表，逗号分隔 */
    private String nextIds;
    /** 翻页 */
    private PageLoader loadMoreHelper;
    /** 上次加载时间 */
    private long lastRequestTime;
    /** 当前请求的 ID 片段是否是加载到头部的那一段 */
    private boolean refreshing = false;
    /** 是否有更多内容 */
    private boolean hasMore = true;

    /**
     * 从已加载的话题id中获取其中某一页
     */
    private String getTopicIdsPage(int offset, int limit) {
        // Returns the limit ids that follow the first offset ids, or null when there are not
        // enough ids to reach offset. For "a,b,c", offset 0 and limit 2 give "a,b", offset 1 gives
        // "b,c", offset 2 gives "c", and offset 3 gives null.
        if (topicIds == null)
            return null;
        int startIndex = 0;
        for (int i = 0; i < offset; i++) {
            startIndex = topicIds.indexOf(',', startIndex);
            if (startIndex == -1)
                return null;
            startIndex++;
        }
        int endIndex = startIndex;
        for (int i = 0; i < limit; i++) {
            endIndex = topicIds.indexOf(',', endIndex);
            if (endIndex == -1)
                return topicIds.substring(startIndex);
            endIndex++;
        }
        return topicIds.substring(startIndex, endIndex - 1);
    }

    /**
     * getMore is sent as needMoreIds; the value 2 comes from onCreateView and adds the full-screen
     * loading view, then is sent as 1.
     */
    private void requestTopics(String ids, int getMore) {
        if (rootView == null) {
            showLoading(false, listView);
            return;
        }
        // 无网络
        if (NetLis.getNetworkType(rootView.getContext()) == 0) {
            showToast("无网络，请检查网络后重试");
            showLoading(false, listView);
            return;
        }
        showLoading(true, null);
        if (getMore > 1) {
            getMore = 1;
            showLoading(true);
        }
        ApiRequest r = new ApiRequest().setCallback(this);
        if (!TextUtils.isEmpty(ids))
            r.addParam("ids", ids);
        r.addParam("needMoreIds", getMore).setUrl(ApiUrls.TOPIC_LIST).send(this);
    }

    /**
     * 初始化listView
     */
    private void initList() {
        loadMoreHelper = new PageLoader();
        loadMoreHelper.attach(listView.getRefreshableView(), R.layout.item_next_page_loading);

        topicListAdapter = new TopicListAdapter(this);
        // topics may be the cached list or null at this point.
        topicListAdapter.setTopics(topics);
        listView.setAdapter(topicListAdapter);
        listView.setOnItemClickListener(topicListAdapter);
        this.bindListView(listView);
    }

    private void setupPullToRefresh() {
        // Only the pull-from-top gesture is enabled on the list itself.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ILoadingLayout startLabels = listView.getLoadingLayoutProxy(false, true);
        startLabels.setPullLabel("上拉加载...");// 刚上拉时，显示的提示
        startLabels.setRefreshingLabel("正在加载...");// 刷新时
        startLabels.setReleaseLabel("松开加载更多...");// 上拉达到一定距离时
        listView.setScrollingWhileRefreshingEnabled(true);
    }

    @Override
    public void onLoadMore(int status) {
        // Status 0 is a full refresh: paging is re-enabled and the response replaces both topics
        // and ids.
        if (status == 0) { // 初始值
            refreshing = true;
            hasMore = true;
            requestTopics(null, 1);
        } else if (status == 1 || status == 2) {
            if (!hasMore) // 没有可以加载的内容了，直接返回即可
                return;
            // refreshing is true only when no ids are known yet, so that response replaces rather
            // than appends.
            refreshing = TextUtils.isEmpty(topicIds);
            int offset = topics != null ? topics.size() : 0;

            // The next 20 ids after those already loaded are requested. For example, with 40 ids
            // known and 40 topics loaded the slice is null, so all known ids are sent with
            // needMoreIds 1.
            String ids = getTopicIdsPage(offset, 20);
            boolean getMore = false;
            // 已加载的话题id不够，则继续请求更多id
            if (ids == null) {
                ids = topicIds;
                getMore = true;
            }
            requestTopics(ids, (getMore ? 1 : 0));
            loadMoreHelper.setState(1);
        }
    }

    @Override
    public void onRequestError(int id, int code, String message, Throwable error) {
        // Every failure ends the indicators and shows the same offline toast.
        hideLoading();
        showLoading(false, listView);
        showToast("无网络，请检查网络后重试");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                goBack(true);
                break;
            case R.id.right:
                Analytics.onEvent(STAT_PAGE, "话题搜索");
                // Opens search with type 2.
                new FragmentBuilder(this, new SearchFragment()).putInt("type", 2).start();
                break;
        }
        super.onClick(v);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        if (rootView == null) {
            Analytics.onEvent(STAT_PAGE, "进入");
            rootView = inflater.inflate(R.layout.frag_post, null);
            setup("返回", "外教挑战", null);
            setRightIcon(R.drawable.icon_search);
            listView = (PullToRefreshListView) findView(R.id.mLv);
            // Cached topics and ids are shown at once, before the network response arrives.
            CacheStore cs = new CacheStore(AppCore.getAppContext(), "TopicList", true);
            cs.load();
            topics = cs.getList(KEY_NEW_TOPICS, TopicInfo.class);
            lastRequestTime = cs.getLong("last_request_time", 0L);

            topicIds = cs.getString(KEY_NEW_TOPIC_IDS, null);
            // refreshing is set so the first response replaces the cached topics and ids.
            refreshing = true;
            requestTopics(null, 2);
            setupPullToRefresh();
            initList();
            setPageName("话题列表");
        }

        return rootView;
    }

    @Override
    public boolean onResponse(String url, BaseResponse response) {
        hideLoading();
        showLoading(false, listView);
        // The server's next id segment, read from res.ids; handleTopicList consumes it.
        nextIds = response.getString("res", "ids");
        ArrayList<TopicInfo> topicList = response.getList(TopicInfo.class, "res", "topics");
        handleTopicList(topicList);
        return false;
    }

    /**
     * 处理从网络上获取的Topic列表
     */
    public void handleTopicList(ArrayList<TopicInfo> topicList) {
        // A refresh replaces the id string; otherwise the new segment is appended after a comma.
        if (!TextUtils.isEmpty(nextIds)) {
            if (refreshing)
                topicIds = nextIds;
            else
                topicIds += "," + nextIds;
        }
        // A refresh drops the old list so the response list becomes the whole list.
        if (refreshing)
            topics = null;
        if (topicList != null && topicList.size() > 0) {
            if (topics != null)
                topics.addAll(topicList);
            else
                topics = topicList;
        } else {
            // An empty response ends paging: onLoadMore with status 1 or 2 then returns early
            // until a status 0 refresh sets hasMore again.
            hasMore = false;
            loadMoreHelper.setState(2);
        }
        CacheStore cs = new CacheStore(AppCore.getAppContext(), "TopicList", true);
        // An empty list is not cached, so the previous cached topics stay, while ids and the
        // request time are always written.
        if (topics != null && topics.size() > 0)
            cs.put(KEY_NEW_TOPICS, topics);
        cs.put(KEY_NEW_TOPIC_IDS, topicIds);
        lastRequestTime = System.currentTimeMillis();
        cs.put("last_request_time", lastRequestTime);
        cs.commit();
        topicListAdapter.setTopics(topics);
        // Reset so later loads append unless onLoadMore sets it again.
        refreshing = false;
    }

}
