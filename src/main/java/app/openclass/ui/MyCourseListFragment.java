/*
 * Shows the user's purchased courses in a pull-to-refresh list. One request fetches the buy-record
 * list. Its response fills two lists, and refreshList rebuilds the shared id list through an
 * IdGenerator that hosts a divider adapter, a lesson adapter and a class adapter. With no network
 * and nothing loaded, or a failed request while the list is empty, an error layer is added below
 * the title bar. A successful response that yields no items replaces the list with an empty layer
 * that has a buy button.
 */
package app.openclass.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.openclass.BuyRecordListResp;
import com.telnevia.talk.bean.openclass.ClassInfoBean;
import com.telnevia.talk.bean.openclass.LessonListClassBean;
import com.gardenor.afast.utils.NetUtil;
import com.gardenor.afast.utils.ToastUtils;
import com.gardenor.afast.view.pulltorefresh.PullToRefreshBase;
import com.gardenor.afast.view.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

import app.fragment.ApiUrls;
import app.fragment.ParamKeys;
import app.frame.Analytics;
import app.frame.ActivityCallback;
import app.frame.ViewHelper;
import z.frame.paging.PageLoader;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.net.response.ResponseCodes;
import app.ui.home.TitleBarFragment;
import drawable.SolidColorDrawable.BorderDrawable;
import drawable.SolidColorDrawable.SideBorderDrawable;
import app.adapter.DividerItem;
import app.adapter.IdGenerator;

/**
 * 我的课程
 */
public class MyCourseListFragment extends TitleBarFragment implements ResponseCodes, ParamKeys, ApiRequest.RequestCallback {
	public static final int PAGE_ID = 8400;
	/**
	 * Page tag passed to both adapters and to every analytics event sent from this page.
	 */
	public static final String STAT_PAGE_ID = "tj_my_live_list";

	/**
	 * Only request id ever sent, and onLoadMore reacts to no other value.
	 */
	private static final int TYPE_REFRESH = 0;// 刷新

	private Context context;

	// 列表适配器
	private IdGenerator iGenerator;
	// 我的课程列表
	private PullToRefreshListView listView;

	/**
	 * Filled from the response's classList, while classes is filled from courseList.
	 */
	private ArrayList<LessonListClassBean> lessonClasses;
	private LessonListAdapter lessonAdapter;

	private ArrayList<ClassInfoBean> classes;
	private ClassListAdapter classAdapter;

	/**
	 * Shared by both sections; its itemId(0) is the id placed between the lesson block and the
	 * course block.
	 */
	private DividerItem divider;

	// 分页加载状态
	private PageLoader pageLoader;

	/**
	 * Both layers are inflated lazily and reused, and showing one hides the other.
	 */
	private View errorView, emptyView;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// rootView survives view recreation, so views are built and the first request is sent only
		// once per fragment instance.
		if(rootView == null) {
			rootView = inflater.inflate(R.layout.frag_base_list, container, false);
			context = getContext();

			// 设置标题栏
			setPageName("我的班课");
			setup("返回", "我的课表", "");
			initViews();
			requestMyCourses();
		}
		return rootView;
	}

	private void initViews() {
		iGenerator = new IdGenerator();

		lessonAdapter = new LessonListAdapter(this, STAT_PAGE_ID);
		classAdapter = new ClassListAdapter(this, STAT_PAGE_ID, false, false);

		divider = new DividerItem();
		divider.setDrawable(
				new BorderDrawable().setBorders(Color.parseColor("#F2F2F2"), ActivityCallback.deviceInfo.dpToPx(0.5f), ActivityCallback.deviceInfo.dpToPx(0.5f)).setColorAndHeight(Color.parseColor("#CCCDCF"), ActivityCallback.deviceInfo.dpToPx(10))
		);
		divider.setDrawable(
				new SideBorderDrawable().setSides(Color.WHITE, ActivityCallback.deviceInfo.dpToPx(12), 0).setColorAndHeight(Color.parseColor("#CCCDCF"), ActivityCallback.deviceInfo.dpToPx(0.5f))
		);
		// IdGenerator is the list's adapter, and each registered adapter supplies the rows for the
		// ids it produced.
		iGenerator.addAdapter(divider);
		iGenerator.addAdapter(lessonAdapter);
		iGenerator.addAdapter(classAdapter);

		listView = (PullToRefreshListView) findView(R.id.mLv);
		// The list's own divider is removed because separators come from the divider adapter.
		listView.getRefreshableView().setDivider(null);
		bindListView(listView);
		pageLoader = new PageLoader();
		pageLoader.attach(listView.getRefreshableView(), R.layout.item_next_page_loading);

		// Pull-down refresh only; further pages are shown through the PageLoader footer.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setAdapter(iGenerator);
	}

	/**
	 * 显示无数据提示
	 */
	private void showEmptyView() {
		if(null != errorView) {
			errorView.setVisibility(View.GONE);
		}

		// The empty layout is added below the title bar once and reused.
		if(null == emptyView) {
			// Inflated against rootView only to get RelativeLayout params, so the BELOW rule can
			// be added before the manual addView; rootView must be a RelativeLayout.
			emptyView = LayoutInflater.from(getContext()).inflate(R.layout.frag_buy_record_empty_list, (ViewGroup) rootView, false);
			((RelativeLayout.LayoutParams) emptyView.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.RlTitle);
			((ViewGroup) rootView).addView(emptyView);
		}

		// Found through the fragment root, which reaches these views only after emptyView has been
		// added to it.
		TextView tvNetErr = (TextView) findView(R.id.mTvNetError);
		TextView tvGoBuy = (TextView) findView(R.id.mTvGoBuy);
		ViewHelper.setClickListener(emptyView, R.id.mRlNetError, null);
		// 提示信息
		tvNetErr.setText("暂无课程，去购买新课程吧~");
		// 去购买按钮
		tvGoBuy.setVisibility(View.VISIBLE);
		// The tap reaches onClick, which opens the goods list.
		tvGoBuy.setOnClickListener(this);
		// 隐藏课程列表
		listView.setVisibility(View.GONE);

	}

	/**
	 * 显示网络错误信息
	 */
	private void showErrorView(boolean show) {
		// Passing false changes nothing; callers hide errorView directly instead.
		if(show) {
			if(null != emptyView) {
				emptyView.setVisibility(View.GONE);
			}
			if(null == errorView) {
				errorView = View.inflate(rootView.getContext(), R.layout.common_network_error, null);
				final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				params.addRule(RelativeLayout.BELOW, R.id.RlTitle);
				((RelativeLayout) rootView).addView(errorView, params);
				// A tap on the retry area goes to onClick, which sends the request again.
				ViewHelper.setClickListener(errorView, R.id.mRlNetError, this);
			} else {
				errorView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 获取我的课程列表
	 */
	private void requestMyCourses() {
		// Offline: the toast shows and refreshing stops, but the error layer appears only when
		// both lists are null or empty, so data already shown stays visible.
		if(!NetUtil.checkNet(context)) {
			ToastUtils.showShortToast(context.getString(R.string.net_exception2));
			showLoading(false, listView);
			if(null == lessonClasses || lessonClasses.size() == 0) {
				if(null == classes || classes.size() == 0) {
					showErrorView(true);
				}
			}
			return;
		} else {
			// Skips the call while another request is still running.
			if(isBusy()) {
				return;
			}
		}

		if(null != errorView) {
			errorView.setVisibility(View.GONE);
		}

		// 显示提示框
		showLoading(true);

		if(iGenerator != null && !iGenerator.getIds().isEmpty()) {
			pageLoader.setState(1);
		} else {
			pageLoader.setState(0);
		}

		// 网络请求
		ApiRequest req = new ApiRequest();
		req.setUrl(ApiUrls.BUY_RECORD_LIST)
				.setRequestId(TYPE_REFRESH)
				.setCallback(this)
				.send(this);
	}

	/**
	 * 刷新课程列表
	 */
	private void refreshList() {
		// 重置列表
		iGenerator.clear();

		// The live id list of IdGenerator; adapters append to it directly. Example: 2 lessons and
		// 3 courses give the lesson ids, then the divider id, then the course ids.
		ArrayList<Long> list = iGenerator.getIds();
		long dividerId = divider.itemId(0);

		if(null != lessonClasses && lessonClasses.size() != 0) {
			lessonAdapter.addItems(list, lessonClasses, dividerId, true);
		}

		if(null != classes && classes.size() != 0) {
			if(null != lessonClasses && lessonClasses.size() != 0) {
				// 如果前一个列表不为空，则需要显示分隔栏
				list.add(Long.valueOf(divider.itemId(0)));
			}
			classAdapter.addItems(list, classes, dividerId, true);
		}

		// Neither list had items, so the empty layer replaces the list.
		if(list.size() == 0) {
			showEmptyView();
		} else {
			pageLoader.setState(2);
		}

		iGenerator.notifyDataSetChanged();
	}

	@Override
	public void onLoadMore(int type) {
		if(type == TYPE_REFRESH) {
			requestMyCourses();
		}
	}

	@Override
	public void onRequestError(int type, int retcode, String reason, Throwable e) {
		hideLoading();
		showLoading(false, listView);
		pageLoader.setState(0);

		// The error layer appears only when the list shows nothing; otherwise the old rows stay.
		showErrorView(iGenerator.getIds().isEmpty());
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.mRlNetError:
				// 刷新
				requestMyCourses();
				break;
			case R.id.left:
				Analytics.onEvent("返回", STAT_PAGE_ID);
				goBack(true);
				break;
			case R.id.mTvGoBuy:
				// 去购买
				Analytics.onEvent(STAT_PAGE_ID, "现在就去");
				startFragment(new GoodsListFragment(), 2);
				break;
			default:
				super.onClick(v);
				break;
		}
	}

	@Override
	public boolean onResponse(String tag, BaseResponse rep) {
		hideLoading();

		// 刷新完成，停止刷新
		showLoading(false, listView);

		// 成功
		if(rep.code == 0) {
			// The payload is nested under res.buyRecordList in the response.
			String[] paths = new String[] {"res", "buyRecordList"};
			BuyRecordListResp datas = rep.getObject(BuyRecordListResp.class, paths);
			// A non-zero code or a missing payload leaves the current lists and rows untouched.
			if(null != datas) {
				lessonClasses = datas.classList;
				classes = datas.courseList;
				// 刷新列表
				refreshList();
			}
		}

		return false;
	}

}
