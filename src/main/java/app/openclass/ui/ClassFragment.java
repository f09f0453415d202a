/*
 * Shows one course category as a pull-to-refresh list built from a focus banner, an optional
 * "lessons today" hint, recommended goods and a paged list of open courses. setClassType must be
 * called before the view is created, because initData reads cacheKey and onCreateView reads
 * classType.name. Cached lists are shown first. Then requestList asks for page 1, and onResponse
 * replaces the lists or appends to them, rebuilds the adapter's row ids in refreshAdapter and
 * writes all three lists back to the cache. A TIMER_REFRESH message, repeated every minute, drops
 * courses whose end time has passed. Events 8001 and 7508 mark items as bought and persist the
 * change.
 */
package app.openclass.ui;

import app.fragment.ApiUrls;
import app.fragment.ParamKeys;
import app.lesson.ui.FocusBannerHolder;
import app.lesson.ui.RecommendTitleAdapter;
import app.lesson.ui.SingleViewAdapter;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.net.response.ResponseCodes;
import app.net.response.TimeUtil;
import app.adapter.DividerItem;
import app.adapter.IdGenerator;
import app.permissions.CacheStore;
import app.storage2.UserPrefs.UserPrefsValues;
import drawable.SolidColorDrawable;
import app.frame.Analytics;
import app.frame.BaseFragment;
import app.frame.ActivityCallback;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.SentenceAct;
import com.telnevia.talk.bean.lesson.TitleBean;
import com.telnevia.talk.bean.openclass.ClassInfoBean;
import com.telnevia.talk.bean.openclass.ClassTypeBean;
import com.telnevia.talk.bean.openclass.FocusBean;
import com.telnevia.talk.bean.openclass.GoodsListBean;
import com.telnevia.talk.bean.openclass.LiveListResp;
import com.telnevia.talk.bean.openclass.TimeTableBean;
import com.telnevia.talk.core.AppCore;
import com.gardenor.afast.utils.NetUtil;
import com.gardenor.afast.utils.ToastUtils;
import com.gardenor.afast.view.pulltorefresh.ILoadingLayout;
import com.gardenor.afast.view.pulltorefresh.PullToRefreshBase;
import com.gardenor.afast.view.pulltorefresh.PullToRefreshListView;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import z.frame.paging.PageLoader;
import app.frame.ViewHelper;

public class ClassFragment extends BaseFragment implements ActivityCallback, ApiRequest.RequestCallback, ParamKeys, ResponseCodes {

	public static final int HOUR_MILLIS = 3600000;
	public boolean resumed = false;
	public static final int REQ_TODAY_LESSON = 1223;
	private static final int REQ_LIVE_LIST = 1021;// 首页课程列表
	private static final int TIMER_REFRESH = 1200; // 定时刷新

	private static final String CACHE_NAME = "tj_openclass";
	private static final String KEY_FOCUS_LIST = "FocusList";
	private static final String KEY_RECOMMEND_LIST = "RecommendClassList";
	private static final String KEY_OPEN_COURSE_LIST = "OpenCourseList";
	private static final String KEY_CACHE_DATE = "cache_key_date";

	private static final int CLICK_ID_MORE = 9800;
	private static final int CLICK_ID_ITEM = 9801;
	private static final int CLICK_ID_OTHER = 9802;

	private Context context;
	private RelativeLayout container;
	private PullToRefreshListView listView;
	private IdGenerator adapter;
	private String cacheKey;
	private DividerItem spacerItem;

	private FocusBannerHolder focusHelper;
	private ArrayList<FocusBean> focusList;

	private RecommendTitleAdapter sectionItem;
	private OpenClassListAdapter recommendItem;
	private ArrayList<GoodsListBean> recommendList;

	private ClassListAdapter openCourseItem;
	private ArrayList<ClassInfoBean> openCourseList;

	private View emptyView, netErrorView;
	private PageLoader loadMoreHelper;
	/**
	 * Last page number read back from a list response; a next-page request asks for page + 1.
	 */
	private int page = 1;
	/**
	 * Total number of open courses reported by the server, compared with openCourseList.size() to
	 * decide whether more pages exist.
	 */
	private int totalCount = 0;
	/**
	 * Set by loadData before each request; onResponse and the no-network callback read it to tell
	 * appending from replacing.
	 */
	private boolean loadingMore = false;
	private ClassTypeBean classType;

	private SingleViewAdapter hintItem;
	private TextView hintText;

	private boolean showTodayHint;
	private int todayLessonNum;// 今天的课程节数

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.frag_home_class, container, false);
			initData();
			this.container = (RelativeLayout) findView(R.id.rl_container);
			if ("推荐".equals(classType.name)) {
				// The hint is shown only when the stored day differs from today. Clicking the hint
				// stores today, which hides it for the rest of the day.
				showTodayHint = TimeUtil.getToday() != UserPrefsValues.getInteger("today_lesson_num", KEY_CACHE_DATE).intValue();
				final View item = inflater.inflate(R.layout.layout_class_hint, null);
				hintText = (TextView) item.findViewById(R.id.tv_hint);
				hintText.setOnClickListener(this);
				hintItem = new SingleViewAdapter(item);
				// hintItem is created after initData has registered the other sub-adapters, so it
				// is added to adapter here, separately.
				if (adapter != null)
					adapter.addAdapter(hintItem);
			}
			initListView();
		}
		return rootView;
	}

	private void initData() {
		context = getContext();

		adapter = new IdGenerator();
		focusHelper = new FocusBannerHolder(this, "tj_open_class_focus", "");

		sectionItem = new RecommendTitleAdapter(this);
		recommendItem = new OpenClassListAdapter(this, CACHE_NAME, hintItem != null, false, false);
		openCourseItem = new ClassListAdapter(this, CACHE_NAME, true, false);

		spacerItem = new DividerItem();
		spacerItem.setDrawable(new SolidColorDrawable.BorderDrawable()
				.setBorders(0xfff2f2f2, ActivityCallback.deviceInfo.dpToPx(0.5f), ActivityCallback.deviceInfo.dpToPx(0.5f))
				.setColorAndHeight(0xffcccdcf, ActivityCallback.deviceInfo.dpToPx(10f)));
		// spacerItem later supplies two row ids: itemId(0) separates sections and items, and
		// itemId(1) closes the list.
		spacerItem.setDrawable(new SolidColorDrawable().setColorAndHeight(0xffcccdcf, ActivityCallback.deviceInfo.dpToPx(0.5f)));

		adapter.addAdapter(spacerItem);
		adapter.addAdapter(focusHelper.indicator);
		adapter.addAdapter(sectionItem);
		adapter.addAdapter(recommendItem);
		adapter.addAdapter(openCourseItem);

		registerEvent(5601);
		registerEvent(8001);
		registerEvent(7508);
		registerEvent(REQ_TODAY_LESSON);

		// 读取缓存
		CacheStore cache = new CacheStore(AppCore.getAppContext(), cacheKey, true);
		// The cache is keyed by cacheKey, so each category restores its own lists; any list
		// missing from the cache becomes empty, so later code can call size() on it.
		cache.load();
		focusList = cache.getList(KEY_FOCUS_LIST, FocusBean.class);
		if (focusList == null)
			focusList = new ArrayList<FocusBean>();
		recommendList = cache.getList(KEY_RECOMMEND_LIST, GoodsListBean.class);
		if (recommendList == null)
			recommendList = new ArrayList<GoodsListBean>();
		openCourseList = cache.getList(KEY_OPEN_COURSE_LIST, ClassInfoBean.class);
		if (openCourseList == null)
			openCourseList = new ArrayList<ClassInfoBean>();
	}

	private void initListView() {
		listView = (PullToRefreshListView) findView(R.id.mLv);
		listView.getRefreshableView().setDivider(null);
		bindListView(listView);

		loadMoreHelper = new PageLoader();
		loadMoreHelper.attach(listView.getRefreshableView(), R.layout.item_next_page_loading);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		ILoadingLayout endLabels = listView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载...");
		endLabels.setRefreshingLabel("正在加载...");
		endLabels.setReleaseLabel("松开加载更多...");
		listView.setScrollingWhileRefreshingEnabled(true);
		listView.setAdapter(adapter);

		// Cached rows are shown before the network request that follows fetches page 1.
		refreshAdapter(true);
		// 没有缓存的情况下显示正在loading
		loadData(false);
	}

	@Override
	public void onLoadMore(int type) {
		switch (type) {
		case 1:
		case 2:// 下一页
			// A next page is fetched only while fewer courses are held than the server total, e.g.
			// 20 held of 25 asks for page + 1.
			if (openCourseList.size() < totalCount) {
				loadData(true);
				loadMoreHelper.setState(1);
			}
			break;

		case 0:// 重新加载
			loadData(false);
			break;

		}
	}

	@Override
	public void onRequestError(int requestId, int statusCode, String reasonPhrase, Throwable error) {
		hideLoading();
		switch (requestId) {
		case REQ_LIVE_LIST:
			showLoading(false, listView);
			// When cached rows are already displayed they stay visible and the full-screen error
			// stays hidden.
			if (adapter.getIds().isEmpty()) {
				showNetError(false);
			} else if (netErrorView != null) {
				netErrorView.setVisibility(View.GONE);
			}
			log("ClassPage HttpLiveList ===>  errCode: " + statusCode + "     errMsg: " + reasonPhrase);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onResponse(String url, BaseResponse response) {
		hideLoading();
		showLoading(false, listView);
		// response.code is matched against the request id set in requestList.
		switch (response.code) {
		case REQ_LIVE_LIST:// 首页课程列表
			LiveListResp res = response.getObject(LiveListResp.class, "res");
			// A first-page response replaces focus and recommendations and empties the course
			// list; a next-page response only appends courses. Recommendations stay cleared when
			// the server sends none.
			if (!loadingMore) {
				focusList = response.getList(FocusBean.class, "res", "focus");
				recommendList.clear();
				if (res.goodsList != null && !res.goodsList.isEmpty())
					recommendList = res.goodsList;
				openCourseList.clear();
			}
			page = response.payload.getInt("page", 1);
			todayLessonNum = res.lessonNum;
			if (res.courseList != null && res.courseList.list != null) {
				totalCount = res.courseList.totalNum;
				openCourseList.addAll(res.courseList.list);
			}
			// Paging state is 0 when all three lists are empty, 2 when every course is loaded
			// (totalCount 20 with 20 held), and 1 otherwise.
			if (focusList.size() == 0 && openCourseList.size() == 0 && recommendList.size() == 0) {
				loadMoreHelper.setState(0);
			} else if (totalCount == openCourseList.size()) {
				loadMoreHelper.setState(2);
			} else {
				loadMoreHelper.setState(1);
			}
			showLoading(false, listView);
			refreshAdapter(true);

			CacheStore cache = new CacheStore(AppCore.getAppContext(), cacheKey, true);
			cache.put(KEY_FOCUS_LIST, focusList);
			cache.put(KEY_RECOMMEND_LIST, recommendList);
			cache.put(KEY_OPEN_COURSE_LIST, openCourseList);
			cache.commit();
			break;

		}
		return false;
	}

	public void setClassType(ClassTypeBean classType) {
		this.classType = classType;
		// Each category name gets its own cache file, so categories do not overwrite each other.
		cacheKey = "ClassFrag " + this.classType.name;
	}

	public void refreshIfEmpty() {
		if (adapter == null || adapter.getIds().isEmpty()) {
			loadData(false);
		}
	}

	public void loadData(boolean isNext) {
		// Full-screen loading is shown only when no rows are displayed; otherwise only the list's
		// own indicators move.
		loadingMore = isNext;
		if (adapter.getIds().isEmpty())
			showLoading(true);
		requestList();
	}

	private void requestList() {
		// While a request is in flight the call returns without sending anything.
		if (isBusy())
			return;
		if (!NetUtil.checkNet(context)) {
			ToastUtils.showShortToast(context.getString(R.string.net_exception2));
			if (adapter.getIds().isEmpty())
				showNetError(true);
			// The 700 ms delay lets the pull or footer animation show before it is ended: a
			// first-page pull is completed, a next-page footer is hidden.
			listView.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!loadingMore) {
						listView.onRefreshComplete();
					} else {
						showLoading(false, listView);
					}
				}
			}, 700);
			return;
		}
		if (netErrorView != null)
			netErrorView.setVisibility(View.GONE);
		showLoading(true, null);

		new ApiRequest().setRequestId(REQ_LIVE_LIST).setUrl(ApiUrls.LIVE_LIST_URL)
		// 是否安装微信
		.addParam("isWechat", Analytics.isWechatInstalled(ActivityCallback.deviceInfo.context) ? 1 : 0)
		.addParam("cateId", classType.cateId).addParam("page", loadingMore ? page + 1 : 1).setCallback(this).send(this);
	}

	private void showEmptyView() {
		// The error layout is inflated once and reused with empty-category text; its click
		// listener is null, so tapping does not retry.
		if (emptyView == null) {
			emptyView = LayoutInflater.from(container.getContext()).inflate(R.layout.common_network_error, container, false);
			TextView tv = (TextView) emptyView.findViewById(R.id.mTvNetError);
			tv.setText("此分类下暂无课程哦~");
			tv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bg_lesson_null, 0, 0);
			tv.setCompoundDrawablePadding(ActivityCallback.deviceInfo.dpToPx(30f));
			ViewHelper.setClickListener(emptyView, R.id.mRlNetError, null);
			container.addView(emptyView, new RelativeLayout.LayoutParams(-1, -1));
		} else {
			emptyView.setVisibility(View.VISIBLE);
		}
		if (netErrorView != null)
			netErrorView.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
	}

	private void showNetError(boolean none) {
		hideLoading();
		if (netErrorView == null) {
			netErrorView = LayoutInflater.from(container.getContext()).inflate(R.layout.common_network_error, container, false);
			// The message is set only when the view is first inflated; later calls show it again
			// with the text it already has.
			ViewHelper.setText(netErrorView, R.id.mTvNetError, none ? "无网络，请检查网络后重试" : "网络不给力啊，请点击页面稍后重试");
			ViewHelper.setClickListener(netErrorView, R.id.mRlNetError, this);
			container.addView(netErrorView, new RelativeLayout.LayoutParams(-1, -1));
		} else {
			netErrorView.setVisibility(View.VISIBLE);
		}
		if (emptyView != null)
			emptyView.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
	}

	/**
	 * 刷新适配器
	 * 
	 * @param willClearIds
	 *            是否重新组装Focus，否则沿用已有的Focus
	 */
	private void refreshAdapter(boolean willClearIds) {
		// Row ids are appended in display order: focus, hint, section title, recommendations,
		// separator, courses, trailing spacer. With willClearIds false, the banner keeps its
		// current pages and only its indicator row is re-added.
		ArrayList<Long> ids = adapter.getIds();
		adapter.clear();
		// 添加课程Focus
		if (focusList != null && !focusList.isEmpty()) {
			if (willClearIds) {
				focusHelper.setFocus(ids, focusList, focusList.size() != 1, null);
			} else {
				ids.add(focusHelper.indicator.itemId(0));
			}
		}
		// 设置显示今天几节课
		if (hintItem != null && (showTodayHint ? todayLessonNum : 0) > 0) {
			ids.add(hintItem.itemId(0));
			hintText.setText("今天有" + todayLessonNum + "节课");
		}
		// 添加推荐课程
		if (recommendList != null && recommendList.size() != 0) {
			// The "more" title row appears only in the 推荐 category; its CLICK_ID_MORE tag is what
			// onClick checks.
			if (classType.name.equals("推荐")) {
				sectionItem.addTitleWithPadding(ids, "系统班", "更多", R.drawable.icon_class_frag_section_title, ActivityCallback.deviceInfo.dpToPx(5f)).ext(CLICK_ID_MORE, null,
						1, R.drawable.icon_enter, true);
			}
			recommendItem.addItems(ids, recommendList, spacerItem.itemId(0), true);
		}
		// 添加公开课课程
		if (openCourseList != null && openCourseList.size() != 0) {
			// The separator is added only when both recommendations and courses are present.
			if (recommendList != null && recommendList.size() != 0) {
				ids.add(spacerItem.itemId(0));
			}
			openCourseItem.addItems(ids, openCourseList, spacerItem.itemId(0), true);
		}
		// With no rows the empty view replaces the list; otherwise the list is shown again if an
		// empty view had hidden it.
		if (ids.isEmpty()) {
			showEmptyView();
		} else {
			// spacerItem.itemId(1) is added once, after all other rows, and only when the list is
			// not empty.
			ids.add(spacerItem.itemId(1));
			if (emptyView != null) {
				emptyView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 定时刷新
	 */
	public void sendTimedRefreshMessage() {
		if (openCourseList != null) {
			long curTimeLong = System.currentTimeMillis();
			for (int i = 0; i < openCourseList.size(); i++) {
				// i-- keeps the index on the element that shifted into the removed slot. Each
				// expired course also triggers a first-page reload, and requestList skips it while
				// a request is already in flight.
				if (openCourseList.get(i).endTimeL < curTimeLong) {// 时间过期的课程删除
					openCourseList.remove(i--);
					loadData(false);// 请求网络
				}
			}
			// The rows are rebuilt without refilling the banner, so its pages stay as they are.
			refreshAdapter(false);
		}
		// Removing the pending message before sending a new one keeps only one timer queued, even
		// when onResume fires the message again.
		removeMessage(TIMER_REFRESH);
		sendMessage(TIMER_REFRESH, 0, null, 60 * 1000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mRlNetError:// 网络异常重试
			// Retrying from the error view always restarts at page 1.
			netErrorView.setVisibility(View.GONE);
			loadingMore = false;
			showLoading(true);
			requestList();
			break;

		case R.id.mTvMore:// 系统课点击更多
			// The tag is the TitleBean for the clicked title; only the row built with
			// CLICK_ID_MORE opens the series-course screen.
			if (((TitleBean) v.getTag()).clickId == CLICK_ID_MORE) {
				Analytics.onEvent(CACHE_NAME, "系列课程更多");
				new FragmentBuilder(v.getContext(), SentenceAct.class, 7700).start();
			}
			break;
		case R.id.rl_time_table_root:// 课程表点击事件
		case R.id.rl_root:// 其他课程列表
			Object obj = v.getTag(R.id.key_bean);
			if (obj == null) {
				return;
			}
			Bundle b = null;
			// Schedule rows carry a TimeTableBean and course rows carry a ClassInfoBean; each is
			// turned into the Bundle passed to SetEnNameFragment. The network check comes after
			// the analytics event, so the event is logged even when offline.
			if (obj instanceof TimeTableBean) {
				Analytics.onEvent(CACHE_NAME, "我的课程整条&进入教室");
				b = ((TimeTableBean) obj).payClass2Msg(null);
			} else {
				Analytics.onEvent(CACHE_NAME, "直播课整条&进入教室");
				b = ((ClassInfoBean) obj).openClass2Msg(null);
			}
			if (!NetUtil.checkNet(rootView.getContext())) {
				showToast("无网络连接");
				return;
			}
			if (b != null) {
				new FragmentBuilder(this, new SetEnNameFragment()).putBundle("data", b).start();
			}
			break;
		case R.id.tv_hint:
			new FragmentBuilder(v.getContext(), SentenceAct.class, 8400).start();
			showTodayHint = false;
			// Storing today makes the check in onCreateView hide the hint until the day changes.
			UserPrefsValues.putInt("today_lesson_num", KEY_CACHE_DATE, TimeUtil.getToday());
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		resumed = false;
		// A zero delay runs the expiry check and reschedules the one-minute timer right away.
		sendMessage(TIMER_REFRESH, 0, null, 0);
		hideLoading();
	}

	@Override
	public void handleMessage(int message, int arg, Object obj) {
		switch (message) {
		case 5601:
			// Scrolls to the top and shows the refresh header before reloading page 1.
			if (arg == 0) {
				listView.getRefreshableView().setSelection(0);
				listView.setRefreshing(true);
				loadData(false);
			}
			break;
		case TIMER_REFRESH:
			sendTimedRefreshMessage();
			break;
		case 8001:
		case 7508:
			String id = (String) obj;
			if (TextUtils.isEmpty(id))
				return;
			// A focus match alone counts as a change. markBought is written first, so it runs even
			// when changed is already true.
			boolean changed = focusHelper.hasId(id);
			if (arg == 1) {
				changed = recommendItem.markBought(id) || changed;
			} else if (arg == 2 || arg == 3) {
				changed = openCourseItem.markBought(id) || changed;
			}
			if (!changed)
				return;
			// Bought flags are persisted so that cached lists restored later show them.
			CacheStore cache = new CacheStore(AppCore.getAppContext(), cacheKey, true);
			cache.put(KEY_FOCUS_LIST, focusList);
			cache.put(KEY_RECOMMEND_LIST, recommendList);
			cache.put(KEY_OPEN_COURSE_LIST, openCourseList);
			cache.commit();
			adapter.notifyDataSetChanged();
			break;
		case REQ_TODAY_LESSON:
			if (hintItem != null) {
				// Writing -1 makes the stored day differ from today, so the hint shows again. The
				// reload brings a fresh lessonNum.
				UserPrefsValues.putInt("today_lesson_num", KEY_CACHE_DATE, -1);
				showTodayHint = true;
				loadData(false);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the focus banner's resources when the fragment is destroyed.
		focusHelper.release();
	}

}
