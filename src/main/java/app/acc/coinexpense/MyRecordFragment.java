/*
 * Shows a user's challenge recordings in two swipeable tabs, normal lessons and special lessons.
 * Each tab has its own pull-to-refresh list and adapter, stored at the same index in pageViews,
 * listAdapters and SOURCE_KEYS. Every load goes through loadRecords: selecting a tab loads page 1
 * once, pulling down reloads page 1, and pulling up asks for the next page. The tab index and page
 * number travel packed in the request ID, and onResponse and onRequestFinished unpack them. Each
 * adapter's loading flag blocks overlapping requests until onRequestFinished calls finishRefresh,
 * and row buttons play a voice, start a PK, open comments or toggle a like.
 */
package app.acc.coinexpense;

import app.ui.message.RecordHolder;
import app.fragment.ApiUrls;
import app.ui.home.TitleBarFragment;
import app.db.special.UserCache.UserSession;
import app.lesson.ui.LessonMissionFragment;
import app.lesson.ui.PassFragment;
import app.lesson.ui.SpecialLessonFragment;
import app.net.response.ApiRequest;
import app.net.response.ApiRequest.RequestCallback;
import app.net.response.BaseResponse;
import app.net.response.ResponseCodes;
import app.post.adapter.TopicAnswerFragment;
import app.agreement.DialogHelper;
import app.agreement.IconUtil;
import com.telnevia.talk.core.LessonSession;
import app.media.events.VoicePlayer.AnimationController;
import app.storage2.UserPrefs.UserPrefsSection;
import app.storage2.UserPrefs.UserPrefsValues;
import app.frame.ActivityCallback;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.acc.RecordBean;
import com.telnevia.talk.bean.lesson.MissionBean;
import com.gardenor.afast.utils.NetUtil;
import com.gardenor.afast.view.pulltorefresh.PullToRefreshBase;
import com.gardenor.afast.view.pulltorefresh.PullToRefreshBase.Mode;
import com.gardenor.afast.view.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.gardenor.afast.view.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import app.frame.ViewHelper;

/**
 * 挑战外教录音
 * <普通课和特级课的录音记录页>
 */
public class MyRecordFragment extends TitleBarFragment implements RequestCallback, ResponseCodes,
		OnItemClickListener, OnRefreshListener2<ListView> {
	/**
	 * Argument key for the user whose records are shown; when it has no value, userId stays null
	 * and requests carry no userId parameter.
	 */
	public static final String ARG_UID = "uid";
	public static final int REQUEST_LIST = 4600;
	/**
	 * Dialog id shared by showDialog for a locked record and by dismissDialog in onClick.
	 */
	public static final int REQUEST_PK_DIALOG = 4601;

	/**
	 * Request URLs indexed by tab, 0 normal and 1 special, matching the indexes of pageViews and
	 * listAdapters.
	 */
	private static final String[] SOURCE_KEYS = { ApiUrls.URL_RECORD_NORMAL, ApiUrls.URL_RECORD_SPECIAL };
	private LinearLayout rootLayout; // 根布局
	private LinearLayout lineLayout; // 线性布局
	private View[] pageViews = new View[2]; // 页面视图
	private TextView tabNormal; // 普通课
	private TextView tabSpecial; // 特级课
	private ViewPager viewPager;
	private RelativeLayout networkErrorView; // 网络错误视图
	private RecordPagerAdapter pagerAdapter = new RecordPagerAdapter();
	private RecordAdapter[] listAdapters = new RecordAdapter[2];
	private int currentPage = 0; // 默认在普通课

	/**
	 * Record whose PK was refused because it is still locked; the dialog's left button reads it to
	 * open that record's mission.
	 */
	private RecordBean tmpBean;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view tree, pages and adapters are built only once; later calls return the cached
		// rootView, so loaded lists survive view recreation.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.activity_acc_myrecord, null);
			setup("返回", "挑战外教录音", null);
			initViews();
			initPages();
			setPageName("我的闯关录音页面");
		}
		return rootView;
	}

	private String userId = null;

	/**
	 * Builds one page view and adapter per tab and wires both lists to this fragment for clicks
	 * and refresh callbacks. It needs initViews to have found viewPager first.
	 */
	private void initPages() {
		Bundle arg = getArguments();
		if (null == arg)
			return;
		userId = arg.getString(ARG_UID);
		for (int i = 0; i < listAdapters.length; i++) {
			pageViews[i] = View.inflate(getActivity(), R.layout.item_pulltorefresh, null);
			PullToRefreshListView listView = (PullToRefreshListView) pageViews[i].findViewById(R.id.mListView);
			// The constructor index picks the row layout: 0 normal, 1 special.
			listAdapters[i] = new RecordAdapter(i);
			listAdapters[i].listView = listView;
			listAdapters[i].emptyText = (TextView) pageViews[i].findViewById(R.id.mTvNull);
			configureListView(listView);

			listView.setAdapter(listAdapters[i]);
			listView.setOnItemClickListener(this);
			listView.setOnRefreshListener(this);
		}
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0); // 默认显示第一页
		// A limit of 2 covers both pages, so neither page view is destroyed while swiping.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setOnPageChangeListener(pagerAdapter);
		// The page listener is attached after setCurrentItem, so the first tab gets no
		// onPageSelected call and is loaded here.
		loadRecords(0, 0);
	}

	/**
	 * Sets isRecord in the record prefs section; it is called just before leaving this page for a
	 * mission or a PK.
	 */
	public static void saveRecordFlag() {
		UserPrefsValues.putBoolean("record", "isRecord", true);
	}

	/**
	 * The refreshing mode is 0 for a first load, 1 for a pull-down reload from page 1 and 2 for a
	 * pull-up that asks for the page after adapter.page. A first load is skipped once records is
	 * non-null, even when it is an empty list.
	 */
	private void loadRecords(final int page, int refreshing) {
		final RecordAdapter adapter = listAdapters[page];
		if (refreshing != 0) {
			adapter.refreshing = true;
		}
		// While a request is in flight no second one starts; a pull gesture is still closed after
		// 300 ms through finishRefresh, so its indicator does not stay open.
		if (adapter.loading) {
			if (adapter.refreshing) {
				tabNormal.postDelayed(new Runnable() {

					@Override
					public void run() {
						adapter.finishRefresh();
					}
				}, 300);
			}
			return;
		}
		if (refreshing == 0 && adapter.records != null)
			return;

		if (NetUtil.checkNet(getActivity())) {// 有网络
			if (adapter.records == null) {
				// The full-screen spinner shows only when the tab has nothing yet; reloads use the
				// list's own indicator.
				showLoading(true);
			}
			adapter.loading = true;
			ApiRequest apiRequest = new ApiRequest();
			// Example: adapter.page is 2 after page 2 arrives, so a pull-up sends 3, while a
			// pull-down or first load always sends 1. An empty response leaves adapter.page
			// unchanged, so further pull-ups ask for the same page again.
			int pageNo = refreshing == 2 ? adapter.page + 1 : 1;
			apiRequest.addParam("page", pageNo);
			// 请求ID：高8位为页签索引，低24位为页码
			apiRequest.setRequestId((page << 24) + pageNo).setUrl(SOURCE_KEYS[page]).setCallback(this);
			if (null != userId)
				apiRequest.addParam("userId", userId);
			apiRequest.send(this);

		} else {// 无网络
			// Without network, a first load swaps the tabs and pager for an error view that is
			// created once and kept in rootLayout; a pull only closes its indicator.
			if (refreshing == 0) {
				if (null == networkErrorView) {
					networkErrorView = (RelativeLayout) View.inflate(getActivity(), R.layout.common_network_error, null);
					LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT);
					rootLayout.addView(networkErrorView, layoutParams);
				}
				lineLayout.setVisibility(View.GONE);
				viewPager.setVisibility(View.GONE);
				networkErrorView.setVisibility(View.VISIBLE);
			} else {
				tabNormal.postDelayed(new Runnable() {

					@Override
					public void run() {
						adapter.finishRefresh();
					}
				}, 300);
			}
		}

	}

	@Override
	public boolean onResponse(String url, BaseResponse resp) {
		// Records are read from res.list; a null list leaves the response unhandled and false is
		// returned.
		String[] path = { "res", "list" };
		ArrayList<RecordBean> records = (ArrayList<RecordBean>) resp.getList(RecordBean.class, path);
		if (records != null) {
			// 从请求ID中取出页签索引和页码
			final int page = resp.code >> 24;
			// The low part is the page number, not a refresh mode; setRecords replaces the list on
			// page 1 and appends on any other page.
			final int refreshing = resp.code & ((1 << 24) - 1);
			final RecordAdapter adapter = listAdapters[page];
			if (records.size() > 0) {
				adapter.setRecords(records, refreshing);
				titleHelper.reset();
			} else {
				// An empty result during a pull means the end was reached. On a first load the
				// empty list is stored, so later first-load calls return early and the tab shows
				// its empty message instead of the list.
				if (adapter.refreshing) {
					showToast("没有更多数据了");
				} else if (adapter.records == null) {
					adapter.records = records;
					adapter.listView.setVisibility(View.GONE);
					if (page == 0) {
						adapter.emptyText.setText(getResources().getString(R.string.myrecord_hide_normal));
					} else {
						adapter.emptyText.setText(getResources().getString(R.string.myrecord_hide_special));
					}
					adapter.emptyText.setVisibility(View.VISIBLE);
				}
			}
			return true;
		}
		return false;
	}

	@Override
	public void handleMessage(int event, int arg, Object extra) {
		// Event 2403 is registered in initViews and carries a MissionBean; every locked normal-tab
		// record with the same missionId is marked unlocked, and the special tab is not touched.
		if (event == 2403 && listAdapters[0].records != null) {
			MissionBean bean = (MissionBean) extra;
			for (int j = 0; j < listAdapters[0].records.size(); j++) {
				RecordBean item = listAdapters[0].records.get(j);
				if (item.unlock == 0) {
					if (item.missionId.equals(bean.missionId)) {
						listAdapters[0].records.get(j).unlock = 1;
						listAdapters[0].notifyDataSetChanged();
					}
				}
			}
		}
	}

	/**
	 * Mode.BOTH enables pulling from the top and the bottom. Proxy (true, false) sets the header
	 * labels for a reload and (false, true) the footer labels for loading more, matching
	 * onPullDownToRefresh and onPullUpToRefresh.
	 */
	private void configureListView(PullToRefreshListView listView) {
		listView.setMode(Mode.BOTH);
		listView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
		listView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在加载...");
		listView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新...");

		listView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
		listView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
		listView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");
		listView.setScrollingWhileRefreshingEnabled(true);
	}

	// 找到控件
	public void initViews() {
		// ensureTitleHelper runs first because titleHelper is later used to play and reset voices.
		ensureTitleHelper();
		tabNormal = (TextView) findView(R.id.mTvNormal);
		tabSpecial = (TextView) findView(R.id.mTvSpecial);
		viewPager = (ViewPager) findView(R.id.mVpRecord);
		rootLayout = (LinearLayout) findView(R.id.mLlRoot);
		lineLayout = (LinearLayout) findView(R.id.mLlLine);
		registerEvent(2403);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mTvNormal:
			// Tab clicks jump without animation; the pager's onPageSelected then loads the tab and
			// recolors the labels.
			viewPager.setCurrentItem(0, false);
			break;
		case R.id.mTvSpecial:
			viewPager.setCurrentItem(1, false);
			break;
		case R.id.mBtnDlgLeft:
			// tmpBean is set only when PK is tapped on a locked record.
			if (tmpBean != null) {
				saveRecordFlag();
				new FragmentBuilder(this, new LessonMissionFragment()).putString("lessonId",
						tmpBean.lessonId).putString("missionId", tmpBean.missionId).start();
			}
			// 继续执行，同样关闭对话框
		case R.id.mBtnDlgRight:
			dismissDialog(REQUEST_PK_DIALOG);
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	/**
	 * Serves the two prebuilt page views, and each view is its own key object, hence the identity
	 * check in isViewFromObject. As the page listener, it loads a tab when selected and highlights
	 * the matching tab label.
	 */
	public class RecordPagerAdapter extends PagerAdapter implements OnPageChangeListener {

		@Override
		public int getCount() {
			return pageViews.length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(pageViews[position]);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = pageViews[position];
			container.addView(view);
			return view;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			log("转到第" + position + "页");
			titleHelper.reset(); // 取消语音播放
			currentPage = position;
			// With mode 0, loadRecords returns early once the tab has a list, so swiping back and
			// forth requests each tab only once.
			loadRecords(position, 0); // 请求数据

			if (position == 0) { // 普通页
				ViewHelper.setTextColorRes(tabNormal, R.color.bg_ty_yellow);
				ViewHelper.setTextColorRes(tabSpecial, R.color.black);
			} else if (position == 1) { // 特级页
				ViewHelper.setTextColorRes(tabNormal, R.color.black);
				ViewHelper.setTextColorRes(tabSpecial, R.color.bg_ty_yellow);
			}
		}

	}

	/**
	 * List adapter for one tab: records is null until loaded and is an empty list when loaded with
	 * no rows. loading is set by loadRecords and cleared by finishRefresh, and page holds the last
	 * page number received.
	 */
	public class RecordAdapter extends BaseAdapter {
		public ArrayList<RecordBean> records = null;
		private PullToRefreshListView listView;
		private TextView emptyText;
		private boolean loading = false;// 正在加载中
		/**
		 * It starts at 0, so the first row counts as the playing row until a play button is
		 * tapped.
		 */
		private int playingPosition;
		private AnimationController playButton = new AnimationController().setIconIds(R.drawable.icon_ranking_stop,
				R.drawable.icon_ranking_play);
		private int viewType = 0;
		private int page = 1;
		private boolean refreshing = false;

		public RecordAdapter(int viewType) {
			this.viewType = viewType;
		}

		/**
		 * Closes the pull indicator only while a pull is in progress, and always clears loading so
		 * the next request can start.
		 */
		private void finishRefresh() {
			if (refreshing) {
				listView.onRefreshComplete();
				refreshing = false;
			}
			loading = false;
		}

		@Override
		public int getCount() {
			return records != null ? records.size() : 0;
		}

		@Override
		public RecordBean getItem(int position) {
			return records.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		/**
		 * Two view types keep the playing row's view apart: only a freshly inflated row at
		 * playingPosition is attached to playButton, and ListView hands type 1 views back only for
		 * the playing position.
		 */
		@Override
		public int getItemViewType(int position) {
			return playingPosition == position ? 1 : 0;
		}

		public ArrayList<RecordBean> getRecords() {
			return records;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RecordHolder holder = null;
			if (convertView == null) {
				if (viewType == 0) {
					convertView = View.inflate(parent.getContext(), R.layout.item_acc_myrecord, null);
				} else if (viewType == 1) {
					convertView = View.inflate(parent.getContext(), R.layout.item_acc_myrecord_special, null);
				}
				holder = new RecordViewHolder();
				holder.bindView(convertView, viewType, userId);
				if (position == playingPosition) {
					playButton.setViewsFull((ImageView) convertView.findViewById(R.id.mIvLoading),
							(ImageView) convertView.findViewById(R.id.mIvPlay),
							(ProgressBar) convertView.findViewById(R.id.mPbPlay),
							convertView.findViewById(R.id.mRedPb));
				}
			} else {
				// Reuse reads the holder back from the view's tag, so that tag must be the holder.
				holder = ((RecordViewHolder) convertView.getTag());
			}
			holder.bind(position, records.get(position));
			return convertView;
		}

		/**
		 * Page 1 replaces the list and any other page appends to the current one, so a page above
		 * 1 assumes an earlier page is already loaded.
		 */
		public void setRecords(ArrayList<RecordBean> records, int page) {
			this.page = page;
			if (page == 1) {
				this.records = records;
			} else {
				this.records.addAll(records);
			}
			notifyDataSetChanged();
		}

		private class RecordViewHolder extends RecordHolder {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.mIvPlay:// 播放
					if (playingPosition != position) {// 之前记录的播放的Id 和当前不一致,当前Item的播放状态进行刷新
						playingPosition = position;
						notifyDataSetChanged();
					}
					String url = recordBean.missionVoice;
					// The play id packs the holder's type above bit 24 and the row position below
					// it; for example, type 1 and position 5 give 16777221.
					titleHelper.play(url, type << 24 | position, playButton);
					break;
				case R.id.mLlPK:// PK一把
					// With unlock 0 the record is remembered and an unlock dialog is shown. With
					// unlock 1 at least 10 gold is needed, the mission and lesson are saved into
					// the PK info prefs, and the pass page opens in mode 1. Any other unlock value
					// does nothing.
					if (recordBean.unlock == 0) {
						tmpBean = recordBean;
						showDialog(REQUEST_PK_DIALOG, DialogHelper.createLeftRightDialog(getActivity(), "取消", "去解锁", "亲~您还没有解锁关卡《" + recordBean.cnName + "》，解锁后再来找我PK吧！", 3000), false,
								R.style.SpecialDialog);
					} else if (recordBean.unlock == 1) {
						if (UserSession.getUser().curGold < 10) {// 金币不足
							showToast(getResources().getString(R.string.cannot_pk));
							return;
						}
						LessonSession.PkInfo info = LessonSession.getInstance().loadPkInfo();
						info.missionId = recordBean.missionId;
						info.lessonId = recordBean.lessonId;
						info.saveToPrefs();
						saveRecordFlag();
						new FragmentBuilder(MyRecordFragment.this, new PassFragment()).putString("missionId",
								recordBean.missionId).putInt("pass_mode", 1).start();
					}
					break;
				case R.id.mRlCom:// 评论
					log("answer.answerId >>> " + recordBean.answerId);
					startFragment(TopicAnswerFragment.newInstance(recordBean.answerId, recordBean.cnName), 2);
					break;
				case R.id.mRlPraise:// 点赞
					int addPraiseCount = 1;
					// The like is applied locally first and the signed delta is sent. For example,
					// a liked record with likeNum 3 becomes unliked with 2, and sendPraise(-1) is
					// called. A count of 0 or less shows the word 赞 instead of a number.
					if (recordBean.likeStatus == true) {
						addPraiseCount = -1;
						IconUtil.switchIcon(praiseIcon, R.drawable.icon_praise_big_press, R.drawable.icon_praise_normal);
					} else {
						IconUtil.switchIcon(praiseIcon, R.drawable.icon_praise_normal, R.drawable.icon_praise_big_press);
					}
					recordBean.likeStatus = !recordBean.likeStatus;
					recordBean.likeNum += addPraiseCount;
					praiseNumText.setText(recordBean.likeNum > 0 ? recordBean.likeNum + " " : "赞");
					sendPraise(addPraiseCount);
					break;
				default:
					break;
				}

			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object object = parent.getItemAtPosition(position);
		// Rows that don't resolve to a RecordBean are ignored.
		if (object == null || !(object instanceof RecordBean))
			return;
		RecordBean record = (RecordBean) object;
		// 根据当前页签的类型跳转

		if (viewPager.getCurrentItem() == 0) {
			String lessonId = record.lessonId; // 课程ID
			log("跳转课程详情页面ID：" + lessonId);
			if (!TextUtils.isEmpty(lessonId)) {
				new FragmentBuilder(this, new LessonMissionFragment()).putString("lessonId", lessonId)
						.putString("missionId", record.missionId).start();
			}
		} else {
			// The special tab passes the record's missionId as specialId, and an empty id opens
			// nothing.
			String specialId = record.missionId; // 特殊课ID
			log("跳转外教关卡页面ID：" + specialId);
			if (!TextUtils.isEmpty(specialId)) {
				new FragmentBuilder(this, new SpecialLessonFragment())
						.putString("specialId", specialId).start();
			}
		}

	}

	@Override
	public void onRequestFinished(int request, boolean canceled) {
		hideLoading();
		// The tab index comes from the upper bits of the request id. The canceled flag is not
		// read, so loading and the pull indicator are cleared either way.
		listAdapters[request >> 24].finishRefresh();
	}

	@Override
	public void onRequestError(int request, int code, String msg, Throwable extr) {
		showToast(BaseResponse.selectMessage(code, msg, "加载数据失败,网络不给力啊"));
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down uses mode 1, a reload from page 1, while pull-up below uses mode 2, the next
		// page.
		loadRecords(viewPager.getCurrentItem(), 1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadRecords(viewPager.getCurrentItem(), 2);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (new UserPrefsSection("record").getBoolean("isPkPassed")) {
			// The flag is cleared before loading, so one passed PK triggers one reload.
			UserPrefsValues.putBoolean("record", "isPkPassed", false);
			// A tab without a list gets a first load; a tab that holds one is reloaded from page 1.
			int current = viewPager.getCurrentItem();
			loadRecords(current, listAdapters[current].records == null ? 0 : 1); // 挑战通过后刷新数据
		}
	}
}
