/*
 * Loads one teacher's courses from a single API request and shows them as two groups, goods items
 * then class items, in a pull-to-refresh list backed by a composite adapter. onCreateView builds
 * the list and adapters once, then readArguments takes the teacher uid from the arguments and
 * calls loadCourses. onResponse replaces goodsList and classList and calls refreshContent, which
 * rebuilds the adapter's id list and switches between the list, an empty-state view and a
 * network-error view. The error view's click handler calls loadCourses again, and handleMessage
 * updates bought flags in place.
 */
package app.acc.coinexpense;

import app.openclass.ui.ClassListAdapter;
import app.openclass.ui.OpenClassListAdapter;
import app.fragment.ApiUrls;
import app.fragment.ParamKeys;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.net.response.ResponseCodes;
import app.ui.home.TitleBarFragment;
import drawable.SolidColorDrawable;
import app.adapter.DividerItem;
import app.adapter.IdGenerator;
import app.frame.Analytics;
import app.frame.ActivityCallback;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.openclass.ClassInfoBean;
import com.telnevia.talk.bean.openclass.GoodsListBean;
import com.gardenor.afast.utils.NetUtil;
import com.gardenor.afast.view.pulltorefresh.ILoadingLayout;
import com.gardenor.afast.view.pulltorefresh.PullToRefreshBase;
import com.gardenor.afast.view.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import z.frame.paging.PageLoader;
import app.frame.ViewHelper;

public class CourseListFragment extends TitleBarFragment implements ApiRequest.RequestCallback, ResponseCodes, ParamKeys {
    public static final int PAGE_ID_CLASS_LIST = 4600;
    /**
     * Used as the request id in loadCourses and matched against response.code in onResponse, so
     * only this request's replies refresh the list.
     */
    public static final int PAGE_ID_COURSE_LOAD = 4601;
    /**
     * Statistics tag handed to both item binders.
     */
    private static final String STAT_PAGE_ID = "tj_openclass";

    private PullToRefreshListView listView;
    private IdGenerator adapter;
    private DividerItem sectionAdapter;
    private OpenClassListAdapter goodsItemBinder;
    private ClassListAdapter classItemBinder;
    private PageLoader nextPageLoader;
    /**
     * Both lists are replaced wholesale by each response; refreshContent checks each for null and
     * for zero size.
     */
    private ArrayList<GoodsListBean> goodsList = new ArrayList<GoodsListBean>();
    private ArrayList<ClassInfoBean> classList = new ArrayList<ClassInfoBean>();
    private String teaUid;
    private Context mContext;
    private View emptyLessonView;
    private View networkErrorView;

    /**
     * mContext is set before the null check, so loadCourses, which reads it, works even when the
     * fragment has no arguments. Without arguments no request is sent and teaUid stays null.
     */
    private void readArguments() {
        mContext = getContext();
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        teaUid = args.getString("data");
        loadCourses();
    }

    private void initListView() {
        listView = (PullToRefreshListView) findView(R.id.mLv);
        // The list's own divider is removed; spacing between groups comes from the section
        // adapter's drawables.
        listView.getRefreshableView().setDivider(null);
        bindListView(listView);

        nextPageLoader = new PageLoader();
        // Attaches the paging footer layout to the inner list view.
        nextPageLoader.attach(listView.getRefreshableView(), R.layout.item_next_page_loading);
        // Only pulling from the top is enabled.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        ILoadingLayout endLabel = listView.getLoadingLayoutProxy(false, true);
        endLabel.setPullLabel("上拉加载...");
        endLabel.setRefreshingLabel("正在加载...");
        endLabel.setReleaseLabel("松开加载更多...");

        listView.setScrollingWhileRefreshingEnabled(true);
    }

    /**
     * Builds the composite adapter from three sub-adapters and must run before readArguments,
     * because showNetErrorView, reachable from loadCourses, uses listView.
     */
    private void initAdapter() {
        adapter = new IdGenerator();
        goodsItemBinder = new OpenClassListAdapter(this, STAT_PAGE_ID, false, false, false);
        classItemBinder = new ClassListAdapter(this, STAT_PAGE_ID, true, false);
        sectionAdapter = new DividerItem();
        SolidColorDrawable first = new SolidColorDrawable.BorderDrawable()
                .setBorders(0xFFF2F2F2, 1, 1);
        sectionAdapter.setDrawable(first.setColorAndHeight(
                0xFFCCCDCF, ActivityCallback.deviceInfo.dpToPx(10.0F)));

        // A second drawable is set on the same section adapter after the first; both use dpToPx so
        // sizes follow screen density.
        sectionAdapter.setDrawable(new SolidColorDrawable.SideBorderDrawable()
                .setSides(0xFFFFFFFF, ActivityCallback.deviceInfo.dpToPx(12.0F), 0)
                .setColorAndHeight(0xFFCCCDCF, 1));

        // Sub-adapters are added in this order: section dividers, goods rows, class rows.
        adapter.addAdapter(sectionAdapter);
        adapter.addAdapter(goodsItemBinder);
        adapter.addAdapter(classItemBinder);

        // initListView creates listView, so it has to come before setAdapter.
        initListView();
        listView.setAdapter(adapter);
    }

    /**
     * Inflates the shared error layout once with its own text and icon, adds it to the root, and
     * only toggles its visibility on later calls.
     */
    private void showEmptyView() {
        if (emptyLessonView == null) {
            emptyLessonView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.common_network_error,
                    (ViewGroup) rootView, false);
            TextView tv = (TextView) emptyLessonView.findViewById(R.id.mTvNetError);
            tv.setText("暂无老师课程");
            tv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bg_lesson_null, 0, 0);
            tv.setCompoundDrawablePadding(ActivityCallback.deviceInfo.dpToPx(30.0F));
            // No click listener, so tapping the empty state does not retry.
            ViewHelper.setClickListener(emptyLessonView, R.id.mRlNetError, null);
            ((ViewGroup) rootView).addView(emptyLessonView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        } else {
            emptyLessonView.setVisibility(View.VISIBLE);
        }

        if (networkErrorView != null) {
            networkErrorView.setVisibility(View.GONE);
        }

        // INVISIBLE rather than GONE keeps the list's layout space while an overlay covers it.
        listView.setVisibility(View.INVISIBLE);
    }

    private void showNetErrorView() {
        hideLoading();
        if (networkErrorView == null) {
            networkErrorView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.common_network_error,
                    (ViewGroup) rootView, false);
            // The fragment is the listener, so a tap reaches onClick with R.id.mRlNetError and
            // reloads.
            ViewHelper.setClickListener(networkErrorView, R.id.mRlNetError, this);
            ((ViewGroup) rootView).addView(networkErrorView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        } else {
            networkErrorView.setVisibility(View.VISIBLE);
        }

        if (emptyLessonView != null) {
            emptyLessonView.setVisibility(View.GONE);
        }

        listView.setVisibility(View.INVISIBLE);
    }

    // 数据加载完成后，刷新界面的方法
    private void refreshContent() {
        // 之前加入的项
        ArrayList<Long> info = adapter.getIds();
        // The adapter's id list is cleared and refilled in place by the binders, and the later
        // notifyDataSetChanged makes the rows follow it.
        info.clear();

        if (goodsList != null && goodsList.size() != 0) {
            // With goods present, their ids go first, using the section adapter's id 0 as the
            // separator id.
            goodsItemBinder.addItems(info, goodsList, sectionAdapter.itemId(0), true);
        }

        if (classList != null && classList.size() != 0) {
            if (goodsList != null && goodsList.size() != 0) {
                // A divider id sits between the groups only when both are non-empty; if there are
                // no goods the class rows start at the top.
                info.add(sectionAdapter.itemId(0));// 如果固定课程数量不为0，添加分页的分割条
            }
            classItemBinder.addItems(info, classList, sectionAdapter.itemId(0));
            // Runs only after class items were added, and removes the last id left in the shared
            // list.
            info.remove(info.size() - 1);
        }

        // An empty id list here means neither group produced rows, so the empty state is shown
        // instead of the list.
        if (info.size() == 0) {
            showEmptyView();
        } else {
            listView.setVisibility(View.VISIBLE);

            if (emptyLessonView != null) {
                emptyLessonView.setVisibility(View.GONE);
            }
            if (networkErrorView != null) {
                networkErrorView.setVisibility(View.GONE);
            }
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void handleMessage(int event, int msg, Object data) {
        // 处理事件
        switch (event) {
            // Event 8001 carries a String in data; msg 1 goes to the goods binder, msg 2 or 3 to
            // the class binder, and other msg values change nothing.
            case 8001:
                boolean changed = false;
                if (msg == 1) {
                    changed = goodsItemBinder.markBought((String) data);
                } else if (msg == 2 || msg == 3) {
                    changed = classItemBinder.markBought((String) data);
                }

                // The adapter is refreshed only when a binder reports that an item changed.
                if (changed) {
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                super.handleMessage(event, msg, data);
                break;
        }

    }

    @Override
    public void onLoadMore(int pid) {
        // Only page id 0 triggers a reload.
        if (pid == 0) {
            loadCourses();
        }
    }

    @Override
    public void onRequestError(int code, int errCode, String msg, Throwable e) {
        // Clears both loading indicators before showing the error view.
        showLoading(false, listView);
        hideLoading();
        showNetErrorView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mRlNetError:
                if (networkErrorView != null) {
                    networkErrorView.setVisibility(View.GONE);
                }
                // The error view is hidden and a loading indicator shown before the request goes
                // out again.
                showLoading(true);
                loadCourses();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree, adapters and first request are created only once; later calls return the
        // cached rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_base_list, container, false);
            setup("返回", "发布的班课", null);
            // 适配器初始化
            initAdapter();

            readArguments();
        }

        return rootView;
    }

    public void loadCourses() {
        // Without a network connection no request is made and the error view is shown at once.
        if (NetUtil.checkNet(mContext)) {
            new ApiRequest().setCallback(this).setRequestId(PAGE_ID_COURSE_LOAD)
                    .setUrl(ApiUrls.TEACHER_CLASS_LIST)
                    .addParam("isWechat", Analytics.isWechatInstalled(ActivityCallback.deviceInfo.context) ? 1 : 0)
                    .addParam("teaUid", teaUid)
                    .send(this);
        } else {
            showNetErrorView();
        }
    }

    @Override
    public boolean onResponse(String url, BaseResponse response) {
        showLoading(false, listView);
        hideLoading();

        if (response.code == PAGE_ID_COURSE_LOAD) {
            // Both lists are read from the same response, under the "res" object.
            goodsList = response.getList(GoodsListBean.class, new String[]{"res", "goodsList"});
            classList = response.getList(ClassInfoBean.class, new String[]{"res", "courseList"});
            refreshContent();
        }
        // Returns true for every reply, including ones with other codes.
        return true;
    }
}
