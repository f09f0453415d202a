/*
 * Shows a pull-to-refresh list of series courses fetched from the goods-list endpoint, using a
 * divider provider and a class provider chained in one IdGenerator adapter. onCreateView builds
 * the views once and sends the first request. onResponse copies the result into mGoodsList and
 * rebuilds the rows through refreshList, or shows the empty page when nothing came back. A failed
 * request shows the error page only while mGoodsList is empty, and a click on mRlNetError sends
 * the request again.
 */
package app.openclass.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.fragment.ApiUrls;
import app.fragment.ParamKeys;
import app.frame.ActivityCallback;
import app.frame.Analytics;
import app.frame.ClickGuard;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.net.response.ResponseCodes;
import app.ui.home.TitleBarFragment;
import app.adapter.DividerItem;
import app.adapter.IdGenerator;
import com.telnevia.talk.R;
import com.telnevia.talk.bean.openclass.GoodsListBean;
import drawable.SolidColorDrawable.BorderDrawable;
import com.gardenor.afast.view.pulltorefresh.PullToRefreshBase;
import com.gardenor.afast.view.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

/**
 * @description 系列课程分页
 */
public class GoodsListFragment extends TitleBarFragment implements ApiRequest.RequestCallback, ResponseCodes,
		ParamKeys, ActivityCallback {

	public static final int REQUEST_ID = 7700;
	private static final String STAT_EVENT_ID = "tj_goodslist"; // 统计事件ID
	/**
	 * Request id passed to setRequestId and matched against response.code in onResponse.
	 */
	private static final int REQUEST_GOODS_LIST = 2039; // 获取系列课列表

	// 列表部件
	private IdGenerator mListAdapter;
	private OpenClassListAdapter mClassItemProvider;
	private DividerItem mTitleProvider;

	// 限制点击间隔
	private ClickGuard mClickGuard;

	// 加载出错(使用common_network_error)
	private View mErrorView;
	private View mNoDataView;
	private PullToRefreshListView mListView;

	/**
	 * Holds the last successful result. It is cleared and refilled on each response, and whether
	 * it is empty decides if a failed request shows the error page.
	 */
	private ArrayList<GoodsListBean> mGoodsList = new ArrayList<GoodsListBean>();

	/**
	 * @Title: showErrorOrEmpty
	 * @Description: 显示错误页或空数据页
	 * @param isErr
	 *            是否为加载出错
	 */
	private void showErrorOrEmpty(boolean isErr) {
		// The error and empty pages are both inflated lazily from common_network_error and kept in
		// separate fields, so each is created once and later only made visible again.
		View view = isErr ? mErrorView : mNoDataView;
		if (view == null) {
			view = View.inflate(rootView.getContext(), R.layout.common_network_error, null);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			// The page is placed under the RlTitle bar and fills the rest of rootView, which must
			// be a RelativeLayout for the cast on the next line.
			params.addRule(RelativeLayout.BELOW, R.id.RlTitle);
			((RelativeLayout) rootView).addView(view, params);
		} else {
			view.setVisibility(View.VISIBLE);
		}
		// Only one of the two pages shows at a time: showing one hides the other if it exists.
		if (isErr) {
			mErrorView = view;
			if (mNoDataView != null) {
				mNoDataView.setVisibility(View.GONE);
			}
		} else {
			mNoDataView = view;
			if (mErrorView != null) {
				mErrorView.setVisibility(View.GONE);
			}
			// The empty page is made non-clickable, given the no-courses icon with 30dp padding
			// and its own text, and the list is hidden behind it.
			view.setClickable(false);
			TextView tv = ((TextView) view.findViewById(R.id.mTvNetError));
			Drawable drawable = getResources().getDrawable(R.drawable.bg_lesson_null);
			if (drawable != null) {
				tv.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
				tv.setCompoundDrawablePadding(deviceInfo.dpToPx(30f));
			}
			tv.setText("暂时没有系列课程");
			mListView.setVisibility(View.GONE);
		}
	}

	/**
	 * @Title: requestGoodsList
	 * @Description: 获取系列课列表
	 */
	private void requestGoodsList() {
		// Nothing is sent while isBusy() is true; otherwise the loading indicator shows before the
		// request goes out.
		if (isBusy()) {
			return;
		}
		showLoading(true, null);
		ApiRequest request = new ApiRequest();
		// isWechat is sent as 1 when WeChat is detected as installed, 0 otherwise.
		request.addParam("isWechat", Analytics.isWechatInstalled(deviceInfo.context) ? 1 : 0);
		request.setRequestId(REQUEST_GOODS_LIST).setUrl(ApiUrls.GOODS_LIST).setCallback(this).send(this);
	}

	/**
	 * @Title: refreshList
	 * @Description: 刷新列表
	 */
	private void refreshList() {
		// Rows are rebuilt from scratch: the adapter's id list is cleared and then refilled by the
		// class provider from mGoodsList, which is also given the divider's id for index 0.
		mListAdapter.clear();
		ArrayList<Long> idList = mListAdapter.getIds();
		if (mGoodsList != null) {
			mClassItemProvider.addItems(idList, mGoodsList, mTitleProvider.itemId(0), true);
		}
		mListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onLoadMore(int msgWhat) {
		// Only msgWhat 0 reloads the list; other values are ignored.
		switch (msgWhat) {
		case 0:
			requestGoodsList();
			break;
		}
	}

	@Override
	public void onRequestError(int requestCode, int errType, String message, Throwable tr) {
		hideLoading();
		showLoading(false, mListView);
		// If data was already loaded, the old rows stay on screen and no error page appears.
		if (mGoodsList.isEmpty()) {// 无数据时显示错误页
			showErrorOrEmpty(true);
		}
	}

	@Override
	public void onClick(View v) {
		// Fast repeated clicks are dropped before any case is handled.
		if (mClickGuard.isFastClick()) {
			return;
		}
		switch (v.getId()) {
		// 返回
		case R.id.left:
			Analytics.onEvent(STAT_EVENT_ID, "返回");
			goBack(true);
			break;
		case R.id.mRlNetError:
			// Retry only runs once an error page exists; it re-sends the request and hides that
			// page.
			if (mErrorView != null) {
				showLoading(true);
				requestGoodsList();
				mErrorView.setVisibility(View.GONE);
			}
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// rootView is kept across calls, so the setup below, including the first request, runs
		// only once.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.frag_base_list, container, false);
			mListView = (PullToRefreshListView) rootView.findViewById(R.id.mLv);
			mClickGuard = new ClickGuard();

			setup("返回", "系统班", null);
			setPageName("全部系列课程");
			Analytics.onEvent(STAT_EVENT_ID, "进入");
			showLoading(true);// 加载进度条
			// list初始化
			bindListView(mListView);
			mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);// 关闭上拉加载更多
			mListView.setScrollingWhileRefreshingEnabled(true);// 刷新时允许滚动
			// 禁用item之间的分割线，加入自定义的分组条目
			mListView.getRefreshableView().setDivider(null);
			// 添加列表元素
			mListAdapter = new IdGenerator();
			// Content添加列表
			mClassItemProvider = new OpenClassListAdapter(this, STAT_EVENT_ID, false, false, false);
			mTitleProvider = new DividerItem();
			mTitleProvider.setDrawable(new BorderDrawable()
					.setBorders(0xfff2f2f2, deviceInfo.dpToPx(0.5f), deviceInfo.dpToPx(0.5f))
					.setColorAndHeight(0xffcccdcf, deviceInfo.dpToPx(10f)));
			// The divider provider is registered before the class provider; refreshList needs both
			// in mListAdapter.
			mListAdapter.addAdapter(mTitleProvider);
			mListAdapter.addAdapter(mClassItemProvider);
			mListView.setAdapter(mListAdapter);
			// 发送请求
			requestGoodsList();
		}

		return rootView;
	}

	@Override
	public boolean onResponse(String message, BaseResponse response) {
		hideLoading();
		showLoading(false, mListView);
		switch (response.code) {
		case REQUEST_GOODS_LIST:
			ArrayList<GoodsListBean> list = response.getList(GoodsListBean.class, new String[] { "res",
					"goodsList" });
			// Old results are dropped before copying. A null list counts as empty: the empty page
			// is shown, and refreshList then clears the rows.
			mGoodsList.clear();
			if (list != null) {
				mGoodsList.addAll(list);
			}
			showLoading(false, mListView);
			if (mGoodsList.size() == 0) {
				showErrorOrEmpty(false);
			}
			refreshList();
			break;
		}
		return false;
	}
}
