/*
 * Shows a paged, pull-to-refresh list of posts from one of four sources chosen by the "type"
 * argument: hot posts, posts under a tag, posts a user replied to, or posts a user published.
 * onCreateView reads the arguments, fills the hot list from a disk cache, calls loadPosts and then
 * builds the adapter. onResponse or onRequestError later fill posts and the paging state
 * (lastData, page, isLast) and set the footer loader. Tapping a row opens PostDetailFragment, and
 * tapping a row's tag opens a new instance of this fragment for that tag. Only the hot list has a
 * sort popup, which reloads the first page when the sort changes.
 */
package app.post.adapter;

import app.agreement.ImageOptions;
import app.agreement.TimeFormatter;
import app.fragment.ApiUrls;
import app.fragment.FontHelper;
import app.fragment.ParamKeys;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.net.response.ResponseCodes;
import app.permissions.CacheStore;
import app.ui.home.TitleBarFragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.topic.PostInfo;
import com.telnevia.talk.core.AppCore;
import com.telnevia.talk.listen.ListenManager;
import com.telnevia.talk.view.RecycleImageView;
import com.gardenor.afast.view.pulltorefresh.ILoadingLayout;
import com.gardenor.afast.view.pulltorefresh.PullToRefreshBase.Mode;
import com.gardenor.afast.view.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

import app.frame.ActivityCallback;
import app.frame.Analytics;
import app.frame.NetLis;
import z.frame.paging.PageLoader;
import app.frame.BaseFragment.FragmentBuilder;
import app.frame.ViewHelper;

/** 帖子列表页 */
public class PostListFragment extends TitleBarFragment implements AdapterView.OnItemClickListener,
        ApiRequest.RequestCallback, ParamKeys, ResponseCodes {

    /**
     * Used as the event group for every Analytics.onEvent call in this file, including the inner
     * classes.
     */
    public static String logTag = "tj_post_list"; // log统计的开头

    /**
     * These values are also the request ids set in loadPosts, and onResponse compares
     * respInfo.code against them to tell which list answered.
     */
    public static final int REQ_TYPE_ALL = 7000; // 所有帖子
    public static final int REQ_TYPE_HOT = 7001; // 话题热帖
    public static final int REQ_TYPE_TAG = 7002; // 特定tag的帖子
    public static final int REQ_TYPE_REPLY = 7003; // 回复的帖子
    public static final int REQ_TYPE_USER = 7004; // TA发布的帖子

    /**
     * Also set as the view id of the inflated error page, so onClick treats a tap on it like a tap
     * on mRlNetError and reloads the first page.
     */
    public static final int ID_NET_ERROR_VIEW = 7005; // 网络失败
    public static final String KEY_USER_ID = "userId"; // 参数-用户id
    public static final String CACHE_KEY_POSTS = "Posts"; // 帖子列表key
    /**
     * The reply and user lists use page to decide isLast, and the user list also sends it as the
     * "page" parameter.
     */
    public static final int FIRST_PAGE = 1; // 第一页

    private PostInfo.Tag tag; // 参数-话题实体
    private int listType = REQ_TYPE_HOT; // 参数-列表类型

    private PullToRefreshListView listView;
    private PostAdapter adapter;
    private ArrayList<PostInfo> posts; // 帖子列表
    /**
     * Once true, loadPosts ignores next-page requests. A sort change resets it, and every response
     * sets it again.
     */
    private boolean isLast = false; // 请求是否是最后一页
    private boolean sortByReplyNum = false; // 排序方式 - 默认按最新回复排序
    private PageLoader footerLoader; // 下一页loading
    private DisplayImageOptions imageOptions; // 图片
    /**
     * Cursor taken from the last response's "lastData" and sent back only when loading the next
     * page.
     */
    private String lastData; // 最后一条数据标识
    /**
     * Set at the start of every loadPosts call; onResponse reads it to decide whether to append
     * the new list or replace posts.
     */
    private boolean isLoadingMore; // 是否正在加载更多
    private long lastRequestTime; // 最后一次请求的时间
    /**
     * Built on the first pinned post and then reused by every row, since it depends only on the
     * width of the pin label and the title paint.
     */
    private String topPadding; // 置顶帖子的title描画时候需要加的前面的空格
    private ImageView arrowView;
    private PopupWindow sortPopup;
    private View networkErrorView; // 无网络页面
    /**
     * Its meaning differs by list: for replies it counts the pages already shown, and for a user's
     * posts it holds the next page to request.
     */
    private int page = FIRST_PAGE; // 页数
    private String userId; // 要浏览用户的id
    private static final String[] SORT_LABELS = { "最新", "最热" }; // 帖子排序方式

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // rootView is kept for the life of the fragment instance, so the argument reading, cache
        // read and first request happen only on the first call; later calls return the same view.
        if (rootView == null) {

            Analytics.onEvent(logTag, "进入");

            rootView = inflater.inflate(R.layout.frag_post, null);

            Bundle bundle = getArguments();
            // The tag decides the title and the request only when the type is none of hot, reply
            // or user.
            tag = (PostInfo.Tag) bundle.getSerializable("data");
            listType = bundle.getInt("type");
            userId = bundle.getString(KEY_USER_ID);

            if (listType == REQ_TYPE_REPLY) {
                setup("返回", "回复的帖子", null);

            } else if (listType == REQ_TYPE_HOT) {
                setup("返回", "话题热帖", "最新");
                setRightIcon(R.drawable.btn_up);
                // Only the hot list gets the arrow; showSortPopup and rotateArrow return early
                // while arrowView is null, so the other lists cannot be sorted.
                arrowView = (ImageView) findView(R.id.mIvUp);

            } else if (listType == REQ_TYPE_USER) {
                setup("返回", "发布的帖子", null);
            } else if (tag != null) {
                setup("返回", "#" + tag.name + "#", null);
            }

            listView = (PullToRefreshListView) findView(R.id.mLv);
            initPullLabels();

            // The cached list lets the hot list show rows before the network answers, and it lets
            // loadPosts show a toast instead of the error page when offline.
            if (listType == REQ_TYPE_HOT) { // 从缓存读取数据
                CacheStore cache = new CacheStore(AppCore.getAppContext(), "postlist", true);
                // 先删除HashMap中缓存,在重新读取
                cache.clearMemory();
                posts = cache.getList(CACHE_KEY_POSTS, PostInfo.class);
                lastRequestTime = cache.getLong("last_request_time", 0L);
            }

            // loadPosts runs before initList, so adapter and footerLoader are still null on this
            // first call; the offline path checks footerLoader for null for this reason.
            loadPosts(sortByReplyNum, false); // 网络请求
            initList(); // 初始化列表
            setPageName("帖子列表页");
        }

        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                goBack(true);
                break;

            case R.id.mRlNetError: // 点击网络错误页面
            case ID_NET_ERROR_VIEW:
                loadPosts(sortByReplyNum, false);
                break;

            case R.id.mTvPostTag:
                Analytics.onEvent(logTag, "帖子Tag");

                Object t = v.getTag();
                // PostItemHolder.bind puts the post on the tag view with setTag. A post without
                // tags returns here; otherwise its first tag opens a new tag list.
                if (t instanceof PostInfo) {
                    PostInfo info = (PostInfo) t;
                    if (info != null) {
                        ArrayList<PostInfo.Tag> tags = info.tags;
                        if (tags == null || tags.size() <= 0) {
                            return;
                        }
                    }
                    new FragmentBuilder(this, new PostListFragment()).put("data", info.tags.get(0)).start();
                }

                break;

            // Only the hot list sets a right-side button, and showSortPopup returns early when
            // arrowView is null.
            case R.id.right: // 选择帖子的排序方式
                showSortPopup();
                break;

            default:
                super.onClick(v);
                break;
        }
    }

    private void initList() {

        // A 3 dp value is converted to pixels and passed as the four margin arguments of
        // ImageOptions.create for every cover image.
        int margin = ActivityCallback.deviceInfo.dpToPx(3.0F);
        imageOptions = ImageOptions.create(0, margin, margin, margin, margin);

        footerLoader = new PageLoader();
        // The footer loader is attached to the inner ListView. Its state is later set to 0 when
        // offline, 1 when more pages exist and 2 at the end.
        footerLoader.attach(listView.getRefreshableView(), R.layout.item_next_page_loading);

        adapter = new PostAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        bindListView(listView);
    }

    /** 初始化下拉控件相关属性 */
    private void initPullLabels() {

        // Only pulling from the top is enabled. Next pages are requested through onLoadMore
        // instead.
        listView.setMode(Mode.PULL_FROM_START);

        // 设定下拉时候加载项的样式
        ILoadingLayout l = listView.getLoadingLayoutProxy(false, true);
        l.setPullLabel("上拉加载...");
        l.setRefreshingLabel("正在加载...");
        l.setReleaseLabel("松开加载更多...");
        listView.setScrollingWhileRefreshingEnabled(true);
    }

    /**
     * 加载帖子数据
     * 
     * @param isNum true:按回复数量排,false:按时间排
     * @param isNext 是否加载下一页
     */
    private void loadPosts(boolean isNum, boolean isNext) {

        // This is set before any early return. onResponse uses it to choose append or replace, so
        // it must still hold this request's mode when the answer arrives.
        isLoadingMore = isNext;

        // After the last page, a next-page request only stops the loading indicator. Refreshes
        // (isNext false) are never blocked here.
        if (isLast && isNext) { // 最后一页了
            showLoading(false, listView);
            return;
        }

        if (rootView == null) { // 可能已经不在当前页面
            showLoading(false, listView);
            return;
        }

        // 当前没有联网
        if (NetLis.getNetworkType(rootView.getContext()) == 0) {
            // A network type of 0 counts as offline. The footer shows its error state, an empty
            // list gets the full-page error with the no-network text, and a filled list keeps its
            // rows and only shows a toast.
            showLoading(false, listView);
            if (footerLoader != null) {
                footerLoader.setState(0); // 设置为网络错误
            }

            // 没有数据时显示错误页面,有数据时提示用户联网
            if (posts == null || posts.size() == 0) {
                showNetworkError(true, true);
            } else {
                showToast("网络连接失败,请检查你的网络");
            }

            return;
        }

        showLoading(true, null);

        if (!isNext) {
            showLoading(true);
            listView.setMode(Mode.PULL_FROM_START);
        }

        ApiRequest request = new ApiRequest().setCallback(this);
        // lastData is sent only for next pages, so a refresh always asks for the newest items. The
        // sort is sent for every type, though only the hot list can change it.
        if (isNext) {
            request.addParam("lastData", lastData);
        }
        request.addParam("sort", isNum ? "replyNum" : "replyTime");

        if (listType == REQ_TYPE_HOT) {
            request.setRequestId(REQ_TYPE_HOT).setUrl(ApiUrls.HOT_POSTS).send(this);

        } else if (listType == REQ_TYPE_REPLY) {
            request.setRequestId(REQ_TYPE_REPLY).setUrl(ApiUrls.REPLIED_POSTS).addParam(KEY_USER_ID, userId).send(this);

        } else if (listType == REQ_TYPE_USER) {
            // A user's posts are paged by page number instead of a cursor: page on next loads,
            // FIRST_PAGE on refresh. The user id is sent as "teaUid" here and as KEY_USER_ID for
            // replies.
            request.setRequestId(REQ_TYPE_USER).setUrl(ApiUrls.TEACHER_POSTS).addParam("teaUid", userId)
                    .addParam("page", isNext ? page : FIRST_PAGE).send(this);

        } else if (tag != null) {
            request.setRequestId(REQ_TYPE_TAG).addParam("tagId", tag.id).setUrl(ApiUrls.TAG_POSTS).send(this);
        }
    }

    /**
     * isNotNetwork only picks the text when the view is first inflated, so an existing view keeps
     * its text. Hiding removes the view and clears the field, so the next show inflates it again
     * with the text for that call.
     */
    private void showNetworkError(boolean show, boolean isNotNetwork) {
        listView.setVisibility(show ? View.GONE : View.VISIBLE);

        if (networkErrorView == null) {
            if (!show) {
                return;
            }

            networkErrorView = View.inflate(rootView.getContext(), R.layout.common_network_error, null);
            networkErrorView.setOnClickListener(this);
            networkErrorView.setId(ID_NET_ERROR_VIEW);

            // The error view is added to rootView as a full-size child, and its click goes to this
            // fragment's onClick.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

            ViewHelper.setText(networkErrorView, R.id.mTvNetError,
                    isNotNetwork ? "无网络，请检查网络后重试" : "网络不给力啊，请点击页面稍后重试");
            ((ViewGroup) rootView).addView(networkErrorView, params);

        } else if (!show) {
            ((ViewGroup) rootView).removeView(networkErrorView);
            networkErrorView = null;
            return;
        }

        networkErrorView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * msg 0 reloads from the first page. Both 1 and 2 mean the next page, and the footer is
     * switched to 1 or 2 first so it shows whether more data exists.
     */
    @Override
    public void onLoadMore(int msg) {
        if (msg == 0) {
            loadPosts(sortByReplyNum, false);

        } else if (msg == 1 || msg == 2) {
            footerLoader.setState(!isLast ? 1 : 2);

            // 如果没有最后一页,请求;否则延迟发送结束消息
            if (!isLast) {
                loadPosts(sortByReplyNum, true);
            } else {
                sendMessage(102, 0, listView, 500);
            }
        }
    }

    @Override
    public boolean onResponse(String event, BaseResponse respInfo) {

        // Loading and pull-refresh state are cleared on every response, including ones whose code
        // matches no list.
        hideLoading();
        listView.onRefreshComplete();

        // Each branch parses the shape of its own endpoint: "postList" for hot and tag, "list" for
        // reply and user.
        switch (respInfo.code) {
            case REQ_TYPE_HOT: // 话题热帖
                ArrayList<PostInfo> list = respInfo.getList(PostInfo.class, "res", "postList");
                if (list != null) {
                    CacheStore cache = new CacheStore(AppCore.getAppContext(), "postlist", true);

                    // A next page appends to posts, and a refresh replaces it. Only refreshes
                    // rewrite the cached "Posts" entry, while every hot response that carries a
                    // list updates "last_request_time".
                    if (isLoadingMore) {
                        posts.addAll(list);
                    } else {
                        posts = list;
                        page = 1;

                        // 缓存帖子列表
                        cache.put(CACHE_KEY_POSTS, list);
                    }
                    adapter.notifyDataSetChanged();

                    // For the hot list, lastData and the time stamp change only when a list came
                    // back. isLast is read in either case and defaults to false.
                    lastData = respInfo.getString("res", "lastData");
                    cache.put("last_request_time", lastRequestTime = System.currentTimeMillis());
                    cache.commit();
                }

                isLast = respInfo.getBoolean(false, "res", "isLast");
                break;

            case REQ_TYPE_TAG: // 特定话题帖子
                list = respInfo.getList(PostInfo.class, "res", "postList");
                if (list != null) {
                    if (isLoadingMore) {
                        posts.addAll(list);
                    } else {
                        posts = list;
                        page = 1;
                    }
                    adapter.notifyDataSetChanged();
                }

                // Unlike the hot list, the tag list takes lastData and isLast even when the list
                // is missing.
                lastData = respInfo.getString("res", "lastData");
                isLast = respInfo.getBoolean(false, "res", "isLast");
                break;

            case REQ_TYPE_REPLY: // 回复的帖子
                list = respInfo.getList(PostInfo.class, "res", "list");
                if (list != null) {
                    if (isLoadingMore) {
                        posts.addAll(list);
                        page++;
                    } else {
                        page = 1;
                        posts = list;
                    }

                    adapter.notifyDataSetChanged();
                }

                lastData = respInfo.getString("res", "lastData");
                // Page count assumes 20 items per page, rounded up. A count of 45 gives 45 / 20 =
                // 2, plus 1 for the remainder 5, so 3 pages: isLast is false at page 1 and true
                // once page reaches 3. A missing count defaults to -1, which gives pageCount 1, so
                // the first page is also the last.
                int total = respInfo.getInt(-1, "res", "count");
                int pageCount = total / 20;
                if (total % 20 != 0) {
                    pageCount++;
                }
                isLast = page >= pageCount;
                break;

            case REQ_TYPE_USER:
                list = respInfo.getList(PostInfo.class, "res", "list");
                if (list != null) {
                    if (isLoadingMore) {
                        posts.addAll(list);
                    } else {
                        page = 1;
                        posts = list;
                    }

                    // page advances after every list, so it always names the next page to ask for.
                    // A refresh sets 1 and then 2, and with maxPage 3 isLast becomes true once
                    // page reaches 4. A missing maxPage defaults to 1, so the first page is the
                    // last.
                    page++;
                    adapter.notifyDataSetChanged();
                }

                int maxPage = respInfo.getInt(1, "res", "maxPage");
                isLast = page > maxPage;

                break;
        }

        // After any response, an empty or missing list shows the error page with the retry text.
        // Otherwise the error page is removed and the list is shown.
        if (posts == null || posts.size() == 0) {
            showNetworkError(true, false);
        } else {
            showNetworkError(false, false);
            listView.setVisibility(View.VISIBLE);
        }

        footerLoader.setState(isLast ? 2 : 1);
        showLoading(false, listView);

        return false;
    }

    @Override
    public void onRequestError(int event, int statusCode, String error_msg, Throwable e) {
        // Errors show the error page only when nothing is listed; rows already shown stay.
        hideLoading();
        showLoading(false, listView);

        if (posts == null || posts.size() == 0) {
            showNetworkError(true, false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

        // Row ids are position + 10000 from PostAdapter.getItemId, so subtracting 10000 gives back
        // the index: id 10003 opens posts.get(3). Ids outside the range, such as -1, are ignored.
        if (posts != null && id >= 10000 && id <= posts.size() + 10000) {

            Analytics.onEvent(logTag, "帖子点击");

            PostInfo info = posts.get((int) (id - 10000));
            new FragmentBuilder(this, new PostDetailFragment()).put("post", info).start();
        }
    }

    /**
     * Each row view keeps its PostItemHolder as its tag and is rebound on reuse.
     */
    class PostAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return posts == null ? 0 : posts.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // onItemClick subtracts this 10000 offset to get the index back.
            return position + 10000;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row inflates item_post, and bindViews stores the holder with setTag. A
            // recycled row gets its holder back from getTag and is rebound to the new position.
            PostItemHolder h;
            if (convertView == null) {
                convertView = View.inflate(rootView.getContext(), R.layout.item_post, null);
                h = new PostItemHolder();
                h.bindViews(convertView);

            } else {
                h = (PostItemHolder) convertView.getTag();
            }

            h.bind(posts.get(position));
            return convertView;
        }

    }

    /**
     * Holds one row's views and rebinds them to each post. It is also the Runnable posted under
     * message 101, so the description is filled in after the title has its final line count.
     */
    private class PostItemHolder implements Runnable {

        private TextView titleView;
        private TextView countView;
        private TextView descView;

        private TextView tagView;

        private TextView timeView;

        private RecycleImageView pictureView;
        private PostInfo post;

        private PostInfo lastPost;

        private TextView topView;

        private TextView readCountView;
        private int index = 0;
        /**
         * Copy of the title paint, used to measure the spaces that reserve room for the pin label.
         */
        private TextPaint paint = new TextPaint();

        public void bindViews(View v) {
            titleView = (TextView) v.findViewById(R.id.mTvTitle);
            countView = (TextView) v.findViewById(R.id.mTvCount);
            descView = (TextView) v.findViewById(R.id.mTvDesc);
            timeView = (TextView) v.findViewById(R.id.mTvPostTime);
            tagView = (TextView) v.findViewById(R.id.mTvPostTag);
            topView = (TextView) v.findViewById(R.id.mTvTop);

            readCountView = (TextView) v.findViewById(R.id.mTvReadCount);

            pictureView = (RecycleImageView) v.findViewById(R.id.mIvPostPic);
            v.setTag(this);

            // Copies the title's paint so topPadding can be measured without touching the view.
            paint.set(titleView.getPaint());
            FontHelper.applyTypeface(titleView);
            FontHelper.applyTypeface(descView);
        }

        public void bind(PostInfo post) {

            if (post == null) {
                return;
            }
            lastPost = post;

            this.post = post;

            if (post.isTop == 1) {
                topView.setVisibility(View.VISIBLE);
                // measure(0, 0) gets the label's unconstrained width. Spaces are added until their
                // measured width reaches that width; because the loop measures before it appends,
                // the final string has one more space than the first string that reached the
                // width.
                if (TextUtils.isEmpty(topPadding)) {
                    // 帖子置顶,布局中的标签占去一部分title的位置,用空格占位
                    topView.measure(0, 0); // 获取宽
                    int width = topView.getMeasuredWidth();
                    float textWidth = 0.0F;
                    topPadding = " ";
                    while (textWidth < width) {
                        textWidth = paint.measureText(topPadding, 0, topPadding.length());
                        topPadding = topPadding + " ";
                    }
                }

                titleView.setText(topPadding + post.title);
            } else {
                topView.setVisibility(View.GONE);
                titleView.setText(post.title);
            }

            // 标题排版后再设置简介
            removeMessage(101, this);
            // Any pending 101 message for this holder is removed first, so a row that is quickly
            // recycled runs run() only once, for its latest post.
            sendMessage(101, 0, this, 0);

            // 设置评论数量
            ListenManager.setTimesText(countView, post.replyNum);

            // 设置阅读数量
            ListenManager.setTimesText(readCountView, post.views);

            // 话题标签
            if (post.tags == null || post.tags.size() == 0) {
                tagView.setVisibility(View.GONE);
            } else {
                tagView.setVisibility(View.VISIBLE);
                // Puts the post on the tag view so onClick can read its first tag.
                tagView.setTag(post);
                tagView.setText("#" + post.tags.get(0).name + "#");

            }

            // 更新时间
            new TimeFormatter().showRelativeTime(timeView, post.lastReplyTime);

            // Rows without a cover hide the picture, and covers are shown with the options built
            // in initList.
            if (TextUtils.isEmpty(post.cover)) {
                pictureView.setVisibility(View.GONE);

            } else {
                pictureView.setVisibility(View.VISIBLE);
                pictureView.displayImage(post.cover, imageOptions);
            }
        }

        @Override
        public void run() {
            // Title and description share three lines: a 1-line title leaves 2 lines for the
            // description, and a 2-line title leaves 1. Line breaks are stripped from the intro so
            // it wraps within that limit.
            int lineCount = titleView.getLineCount();
            descView.setMaxLines(3 - lineCount);

            descView.setText(post.intro.replaceAll("[\r\n]", ""));
        }
    }

    /**
     * Backs the sort popup's list of SORT_LABELS and also handles its touch, item-click and
     * dismiss events.
     */
    public class SortPopupAdapter extends BaseAdapter implements View.OnTouchListener,
            AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {

        @Override
        public int getCount() {
            return SORT_LABELS.length;
        }

        @Override
        public Object getItem(int arg0) {
            return SORT_LABELS[arg0];
        }

        @Override
        public long getItemId(int arg0) {
            // Ids start at 100, so the label at position 1 has id 101, which onItemClick checks.
            return arg0 + 100;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.item_pop_text, null);
            }

            ((TextView) convertView.findViewById(R.id.tv_item)).getLayoutParams().height =
                    ActivityCallback.deviceInfo.dpToPx(35.0F);
            // The first row has no background, later rows use a bottom-line drawable, and the
            // mLine separator is hidden on the last row.
            ViewHelper.setText(convertView, R.id.tv_item, SORT_LABELS[position]);

            // 背景图片
            if (position == 0) {
                convertView.setBackgroundColor(Color.TRANSPARENT);

            } else {
                convertView.setBackgroundResource(R.drawable.bg_bottom_line_pop_post);
            }

            // 最后一项不显示分隔线
            ViewHelper.setVisibility(convertView, R.id.mLine,
                    position < SORT_LABELS.length - 1 ? View.VISIBLE : View.GONE);
            return convertView;
        }

        /**
         * A touch on the popup's root view closes it. Returning false passes the event on to other
         * handlers.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (sortPopup != null && sortPopup.isShowing()) {
                sortPopup.dismiss();
            }

            return false;
        }

        /**
         * Id 101 means sort by reply count. A new choice flips the flag, clears isLast, reloads
         * the first page and updates the right label; picking the current sort only closes the
         * popup.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // 选择排序方式
            if (sortByReplyNum != (id == 101L)) {
                // 如果当前排序方式不同,需要从新请求数据
                sortByReplyNum = !sortByReplyNum;
                isLast = false;
                loadPosts(sortByReplyNum, false);
                setRight(sortByReplyNum ? "最热" : "最新");

                Analytics.onEvent(logTag, sortByReplyNum ? "最热" : "最新");
            }

            sortPopup.dismiss();
        }

        /**
         * Turns the arrow from 180 to 360 degrees, which undoes the 0 to 180 turn made in
         * showSortPopup.
         */
        @Override
        public void onDismiss() {
            if (adapter != null) {
                rotateArrow(180, 360);
            }
        }
    }

    /**
     * The popup and its adapter are built on the first call and then reused. Each show turns the
     * arrow from 0 to 180 degrees.
     */
    private void showSortPopup() {
        if (arrowView == null) {
            return;
        }

        if (sortPopup == null) {
            View view = View.inflate(getActivity(), R.layout.pop_lesson_grade, null); // 借用一下 小屏看课等级得view
            SortPopupAdapter adp = new SortPopupAdapter();
            ListView list = (ListView) view.findViewById(R.id.ll_item);
            list.setAdapter(adp);
            view.setOnTouchListener(adp);
            list.setOnItemClickListener(adp);

            sortPopup = new PopupWindow(view, ActivityCallback.deviceInfo.dpToPx(60.0F),
                    ActivityCallback.deviceInfo.dpToPx(90.0F), true);
            sortPopup.setOutsideTouchable(true);
            sortPopup.setOnDismissListener(adp);
        }

        sortPopup.showAsDropDown(arrowView, -ActivityCallback.deviceInfo.dpToPx(40.0F), 0);
        rotateArrow(0, 180);
    }

    /**
     * 
     * @param fromDegrees 开始旋转的角度
     * @param toDegrees 目标角度
     */
    private void rotateArrow(float fromDegrees, float toDegrees) {
        if (arrowView == null) {
            return;
        }

        // The pivot is the view's center. fillAfter keeps the final angle after the 200 ms run, so
        // the arrow stays turned.
        RotateAnimation anim = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setFillAfter(true);
        anim.setDuration(200);
        arrowView.startAnimation(anim);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Closing the popup on pause also runs onDismiss, which turns the arrow back.
        if (sortPopup != null && sortPopup.isShowing()) {
            sortPopup.dismiss();
        }
    }

}
