/*
 * Runs the listening home page: a pull-to-refresh list of hot items, with a header that holds a
 * focus banner and an album grid. The first time the view is created, it sizes the album cells and
 * shows the albums, hot items and focus list cached under "MyListenAdapter". It then asks the home
 * API for fresh data. onResponse replaces the three lists, writes the non-empty ones and the
 * request time back to the cache, and refreshes every adapter. Adapter ids are offset per list so
 * onItemClick can turn a clicked id back into a list index. Events 8001 and 7508 mark a course as
 * appointed in the banner and save the cache again.
 */
package com.telnevia.talk.listen;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.SentenceAct;
import com.telnevia.talk.bean.listen.AlbumInfo;
import com.telnevia.talk.bean.listen.AlbumInfo.Album;
import com.telnevia.talk.bean.listen.AlbumInfo.Audio;
import com.telnevia.talk.bean.listen.AlbumInfo.HotItem;
import com.telnevia.talk.bean.openclass.FocusBean;
import com.telnevia.talk.core.AppCore;
import com.telnevia.talk.view.FocusPagerAdapter;
import com.gardenor.afast.log.Logger;
import com.gardenor.afast.utils.NetUtil;
import com.gardenor.afast.utils.ToastUtils;
import com.gardenor.afast.utils.ViewHolder;
import com.telnevia.talk.view.RecycleImageView;
import com.gardenor.afast.view.pulltorefresh.ILoadingLayout;
import com.gardenor.afast.view.pulltorefresh.PullToRefreshBase;
import com.gardenor.afast.view.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

import app.fragment.ApiUrls;
import app.agreement.ImageOptions;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.net.response.ResponseCodes;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import app.permissions.CacheStore;
import app.frame.Analytics;
import app.frame.BaseFragment;
import app.frame.DeviceInfo;
import app.frame.ViewHelper;
import app.frame.ActivityCallback;

/**
 * 听力教室主页
 * 
 */
public class ListenHomeFragment extends BaseFragment implements ResponseCodes, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, ApiRequest.RequestCallback, View.OnClickListener {
	
	public static final int PAGE_ID = 1910;
	/** 最后请求时间间隔更新时间 */
	public static final int REFRESH_INTERVAL_MS = 1 * 60 * 60 * 1000;
	/**
	 * Matched against response.code in onResponse to pick out the home-page reply.
	 */
	private static final int REQUEST_HOME_PAGE = 1011;
	/** 热门列表项 id = 10000 + index，专辑 id = 20000 + index */
	private static final int HOT_ID_OFFSET = 10000;
	/**
	 * For example, the album at index 2 gets id 20002, and onItemClick subtracts the offset to get
	 * index 2 back.
	 */
	private static final int ALBUM_ID_OFFSET = 20000;
	/**
	 * Keys for the lists in the cache; reads in initData and writes in onResponse and
	 * handleMessage must use the same strings.
	 */
	public static final String ALBUM_CACHE_KEY = "AlbumList";
	public static final String AUDIO_CACHE_KEY = "AudioList";
	public static final String FOCUS_CACHE_KEY = "FocsList";

	private static final String TAG = ListenHomeFragment.class.getSimpleName();

	private PullToRefreshListView listView;
	private GridView albumGrid;
	private FocusPagerAdapter focusBanner;
	private ImageView albumLoadingView;
	private View networkErrorView;
	private LinearLayout dotsLayout;		// 焦点图片索引点
	private ViewPager viewPager;
	private RelativeLayout bannerContainer;

	private AlbumAdapter albumAdapter;		// 话题Grid数据
	private HotAdapter hotAdapter;		// 热门音频列表数据
	private ArrayList<FocusBean> focusList;		// 焦点图片数据
	private ArrayList<Album> albums;
	private ArrayList<HotItem> hotItems;

	/** 上次刷新时间 */
	private long lastRequestTime; 					// 上次刷新时间
	/**
	 * When true, onResume shows the refresh indicator, forces a fetch and then clears the flag.
	 */
	private boolean pendingRefresh;

	// 界面
	private DisplayImageOptions imageOptions;
	private Drawable timeIcon;
	/**
	 * Set once in initData and applied to every album cell in AlbumAdapter.getView.
	 */
	private int albumItemWidth;
	private int albumItemHeight;

	private ListenManager playerManager;		// 音频播放管理类


	/**
	 * rootView is kept across view re-creation, so views and data are set up and requested only
	 * once; later calls return the same tree.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.page_home_topic, null);
			initViews();
			initData();
		}
		return rootView;
	}

	/**
	 * Must run after initViews, because setupPullToRefresh and refreshAdapters use the list view
	 * and adapters created there.
	 */
	private void initData() {
		
		DeviceInfo deviceInfo = ActivityCallback.deviceInfo;
		// 话题缩略图规格
		albumItemWidth = deviceInfo.screenWidth - deviceInfo.dpToPx(28.0f);
		albumItemWidth /= 3;
		albumItemHeight = albumItemWidth * 84 / 118;
		
		imageOptions = ImageOptions.create(R.drawable.bg_lesson_normal_small,
				deviceInfo.dpToPx(3.0f));

		playerManager = ListenManager.getInstance();
		
		setupPullToRefresh();

		CacheStore cacheStore = new CacheStore(AppCore.getAppContext(), "MyListenAdapter", true);
		// The cache is loaded before reading so the cached lists appear before the network reply
		// arrives.
		cacheStore.load();
		
		albums = cacheStore.getList(ALBUM_CACHE_KEY,
				AlbumInfo.Album.class);
		hotItems = cacheStore.getList(AUDIO_CACHE_KEY,
				AlbumInfo.HotItem.class);
		focusList = cacheStore.getList(FOCUS_CACHE_KEY,
				FocusBean.class);

		// With no stored time this is 0, so the one-hour check in fetchData lets a non-forced
		// request through.
		lastRequestTime = cacheStore.getLong("last_request_time", 0L);

		refreshAdapters();

		timeIcon = getResources().getDrawable(R.drawable.icon_audio_listentime);
		timeIcon.setBounds(0, 0, timeIcon.getMinimumWidth(), timeIcon.getMinimumHeight());

		// Forced, so it requests on every first creation whatever the cache age, as long as the
		// network is up.
		fetchData(true);
		
		// Both event ids are handled the same way in handleMessage.
		registerEvent(8001);
		registerEvent(7508);
	}

	/**
	 * Turns on pull-down refresh only, which is routed to onPullDownToRefresh, and keeps the list
	 * scrollable while refreshing.
	 */
	private void setupPullToRefresh() {
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		ILoadingLayout startLayout = listView.getLoadingLayoutProxy(false, true);
		startLayout.setPullLabel("上拉加载...");
		startLayout.setRefreshingLabel("正在加载...");
		startLayout.setReleaseLabel("松开加载更多...");
		listView.setScrollingWhileRefreshingEnabled(true);
	}
	
	@SuppressLint("InflateParams")
	private void initViews() {
		listView = (PullToRefreshListView)findView(R.id.mLv);
		
		View headerView = View.inflate(rootView.getContext(), R.layout.frag_listen_head, null);
		headerView.findViewById(R.id.mTvMore).setOnClickListener(this);
		
		albumGrid = (GridView)headerView.findViewById(R.id.mGvAlbum);
		albumLoadingView = (ImageView)headerView.findViewById(R.id.mIvAlbumLoading);
		dotsLayout = (LinearLayout)headerView.findViewById(R.id.mLlDots);
		viewPager = (ViewPager)headerView.findViewById(R.id.mVp);
		bannerContainer = (RelativeLayout)headerView.findViewById(R.id.mRlVp);
		adjustBannerHeight();
		listView.getRefreshableView().addHeaderView(headerView);
		hotAdapter = new HotAdapter();
		listView.setAdapter(hotAdapter);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		
		focusBanner = new FocusPagerAdapter(this, viewPager, "tj_lis_home_focus", null);
		viewPager.setAdapter(focusBanner);
		albumAdapter = new AlbumAdapter();
		albumGrid.setAdapter(albumAdapter);
		albumGrid.setOnItemClickListener(this);
	}

	/**
	 * Sets the banner height after a 10 ms post rather than inline. For example, a 1080 px screen
	 * gives 1080 * 11 / 27 = 440 px.
	 */
	private void adjustBannerHeight(){
		if(rootView == null){
			return;
		}
		bannerContainer.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 焦点图高度 = 屏幕宽度 * 11 / 27
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)bannerContainer.getLayoutParams();
				params.height = ActivityCallback.deviceInfo.screenWidth * 1 * 11 / 27;
				Logger.i(TAG, "params.height >>>" + params.height + "  params.width >>>" + params.width);
				bannerContainer.setLayoutParams(params);
			}
		},10);
	}
	
	/**
	 * obj must be the course id string. The cache is rewritten only if the banner reports a
	 * change, so the appointed state survives a reload. Every message also reaches the base class.
	 */
	@Override
	public void handleMessage(int what, int value1, Object obj) {
		switch (what) {
		case 7508:
		case 8001: {
			// 在焦点图中更新预约状态，并刷新缓存
			if(focusBanner != null){
				String courseId = (String)obj;
				boolean result = focusBanner.markCourseAppointed(courseId);
				if(result){
					CacheStore cacheStore = new CacheStore(AppCore.getAppContext(), "MyListenAdapter", true);
					if (albums != null && albums.size() > 0) {
						cacheStore.put(ALBUM_CACHE_KEY, albums);
					}
					if (focusList != null && focusList.size() > 0) {
						cacheStore.put(FOCUS_CACHE_KEY, focusList);
					}
					if (hotItems != null && hotItems.size() > 0) {
						cacheStore.put(AUDIO_CACHE_KEY, hotItems);
					}
					// Writes back the stored time unchanged, so saving here does not restart the
					// one-hour refresh interval.
					cacheStore.put("last_request_time", cacheStore.getLong("last_request_time", 0L));
					cacheStore.commit();
				}
			}
			break;
		}
		default:
			break;
		}
		super.handleMessage(what, value1, obj);
	}
	
	/**
	 * The network error view retries with a forced fetch; "more" opens the full album list.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mRlNetError:
			fetchData(true);
			break;

		case R.id.mTvMore:
			startFragment(new AlbumListFragment(), 2);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Always ends the pull indicator. The error page appears only when there are no albums, so
	 * cached content stays visible after a failed refresh.
	 */
	@Override
	public void onRequestError(int requestId, int errCode, String errDesc, Throwable exception) {
		listView.onRefreshComplete();
		
		if(albums == null || albums.size() == 0) {
			ViewHelper.hideLoading(albumLoadingView, albumGrid);
			setNetworkErrorVisible(true);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		refreshIfPending();
	}

	/**
	 * Replies other than the home page still end the refresh and are reported as handled.
	 */
	@Override
	public boolean onResponse(String fragTag, BaseResponse response) {
		if (response.code == REQUEST_HOME_PAGE) {
			// The loading view is hidden only when there were no albums, the only case in which
			// fetchData shows it.
			if(albums == null || albums.size() == 0) {
				ViewHelper.hideLoading(albumLoadingView, albumGrid);
			}
			String[] paths = new String[]{"res", "albums"};
			albums = response.getList(AlbumInfo.Album.class, paths);
			paths = new String[]{"res", "hotAudios"};
			hotItems = response.getList(AlbumInfo.HotItem.class, paths);
			paths = new String[]{"res", "focs"};
			focusList = response.getList(FocusBean.class, paths);
			
			CacheStore cacheStore = new CacheStore(AppCore.getAppContext(), "MyListenAdapter", true);
			// The fields take the reply even when a list is null or empty, but only non-empty
			// lists overwrite the cache, so the next start can still show the older cached data.
			if (albums != null && albums.size() > 0) {
				cacheStore.put(ALBUM_CACHE_KEY, albums);
			}
			if (focusList != null && focusList.size() > 0) {
				cacheStore.put(FOCUS_CACHE_KEY, focusList);
			}
			if (hotItems != null && hotItems.size() > 0) {
				cacheStore.put(AUDIO_CACHE_KEY, hotItems);
			}
			lastRequestTime = System.currentTimeMillis();
			cacheStore.put("last_request_time", lastRequestTime);
			cacheStore.commit();
			
			listView.setVisibility(View.VISIBLE);
			if(networkErrorView != null) {
				networkErrorView.setVisibility(View.GONE);
			}

			refreshAdapters();
		}
		
		listView.onRefreshComplete();
		return true;
	}
	
	private void refreshIfPending() {
		if(pendingRefresh) {
			listView.setRefreshing(true);
			fetchData(true);
			pendingRefresh = false;
		}
	}

	/**
	 * The banner receives focusList again on each call; the two adapters read the fields directly
	 * when redrawn.
	 */
	private void refreshAdapters() {
		albumAdapter.notifyDataSetChanged();
		if(focusBanner != null ){
			focusBanner.setData(focusList, true, dotsLayout, this); 
		}
		hotAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroy() {
		// Setting this to null stops handleMessage and refreshAdapters from touching the banner
		// after destruction.
		if(focusBanner != null){
			focusBanner.stopAutoScroll();
			focusBanner = null;
		}
		super.onDestroy();
	}
	
	/**
	 * Both the grid and the list route their clicks here. An id below the list's offset, such as
	 * the list header row, is ignored. The index is bounds-checked before use.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(parent == albumGrid) {
			if(id < ALBUM_ID_OFFSET)
				return;
			int index = (int)(id - ALBUM_ID_OFFSET);
			if(index >= albums.size())
				return;
			Album item = albums.get(index);
			if(item == null || TextUtils.isEmpty(item.id))
				return;
			if(!TextUtils.isEmpty(item.nameCn)) {
				Analytics.onEvent("tj_lis_home_album", item.nameCn);
			}
			new BaseFragment.FragmentBuilder(this, new AlbumDetailFragment()).putString("albumId", item.id).start();
		} else {
			if(id < HOT_ID_OFFSET)
				return;
			
			int index = (int)(id - HOT_ID_OFFSET);
			if(index >= hotItems.size())
				return;
			// The label is 1-based, so index 0 is sent as the first item.
			Analytics.onEvent("tj_lis_home_hot", String.format("第%d个", index + 1));
			HotItem item = hotItems.get(index);
			// Type 2 hot items open the album detail page. Any other type builds a play queue of
			// every non-type-2 hot item and starts at the clicked one.
			if(item.type == 2) {
				new BaseFragment.FragmentBuilder(this, new AlbumDetailFragment()).putString("albumId", item.id).putInt("type", 2).start();
			} else {
				ArrayList<Audio> playList = new ArrayList<Audio>();
				playAudios(2, playList, collectAudios(hotItems, playList, index));
			}
		}
	}
	
	/**
	 * A non-forced call stops early when albums are cached or the last request is under an hour
	 * old. A forced call skips both checks. The network is checked before the age, so an offline
	 * non-forced call with no albums still shows the toast.
	 */
	public void fetchData(boolean refresh) {

		if (!refresh && albums != null && albums.size() > 0)
			return;

		if (!NetUtil.checkNet(rootView.getContext())) {
			ToastUtils.showShortToast(rootView.getContext().getString(R.string.net_exception2));
			
			if(albums == null || albums.size() == 0) {
				setNetworkErrorVisible(true);
			}
			
			// Ends the pull indicator after 700 ms rather than at once.
			listView.postDelayed(new Runnable() {
				@Override
				public void run() {
					listView.onRefreshComplete();
				}
			}, 700);
			return;
		}
		
		setNetworkErrorVisible(false);

		if (!refresh
				&& System.currentTimeMillis() - lastRequestTime <= REFRESH_INTERVAL_MS) {
			return;
		}
		
		// The loading view appears only for a non-forced call when none of the three lists has
		// ever been set.
		if(!refresh && albums == null &&
				hotItems == null && focusList == null) {
			ViewHelper.showLoading(albumLoadingView, albumGrid);
		}

		ApiRequest request = new ApiRequest().setCallback(this);
		// Sends 1 or 0 depending on Analytics.isWechatInstalled.
		request.addParam("isWechat", Analytics.isWechatInstalled(ActivityCallback.deviceInfo.context) ? 1: 0);
		request.setRequestId(REQUEST_HOME_PAGE);
		request.setUrl(ApiUrls.LISTEN_HOME);
		request.send(this);
	}
	
	/**
	 * The list and the error view are always shown in opposite states. The error view is inflated
	 * and attached only when first needed, and it is detached and dropped when hidden. Hiding when
	 * none exists only shows the list.
	 */
	private void setNetworkErrorVisible(boolean visible) {
		listView.setVisibility(visible ? View.GONE : View.VISIBLE);
		
		if(networkErrorView == null) {
			if(!visible) 
				return;
			networkErrorView = View.inflate(rootView.getContext(), R.layout.common_network_error, null);
			networkErrorView.setOnClickListener(this);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			ViewHelper.setText(networkErrorView, R.id.mTvNetError, "网络不给力啊，请点击页面稍后重试");
			ViewHelper.attachView(networkErrorView, (ViewGroup)rootView, lp);
		} else {
			if(!visible) {
				ViewHelper.attachView(networkErrorView, null, null);
				networkErrorView = null;
				return;
			}
		}
		networkErrorView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		fetchData(true);
	}

	/**
	 * Left empty because setupPullToRefresh allows pulling from the start only.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		
	}
	
	/**
	 * Appends every non-type-2 item to outAudios and returns the clicked item's position in that
	 * list by counting the non-type-2 items before index. For example, with types [1,2,1,1] and
	 * index 2, the output is items 0, 2 and 3, and the result is 1.
	 */
	private int collectAudios(ArrayList<HotItem> items, ArrayList<Audio> outAudios, int index) {
		int pos = 0;
		for(HotItem object : items) {
			if(object.type != 2) {
				outAudios.add(object);
				if(index > 0) {
					pos++;
				}
			}
			index--;
		}
		return pos;
	}

	/**
	 * 首页的“正在播放”图标：打开播放页（本页只有一页，tab 与参数不用）
	 */
	public void switchTab(int tab, Object data, int arg) {
		SentenceAct.gotoFrag(rootView.getContext(), 5400);
	}

	/**
	 * Playback restarts when setItems reports a reset, or when the tracker state is anything other
	 * than 6. The player page opens in every case, even when the list is empty.
	 */
	public void playAudios(int type, ArrayList<Audio> items, int index) {
		if (items != null && items.size() > 0) {
			boolean resetService = playerManager.getPlayList().setItems(type,
					items, index);
			if (resetService || playerManager.tracker.state != 6) {
				ListenManager.getInstance().playWithSleepCheck(index);
			}
		}
		
		SentenceAct.gotoFrag(rootView.getContext(), 5400);
	}
	
	/**
	 * Minutes are not capped at 59: 125 gives "02:05" and 3700 gives "61:40".
	 */
	private static String formatDuration(int seconds) {
		if(seconds == 0)
			return "00:00";
		int minute = seconds / 60;
		seconds -= minute * 60;
		return String.format("%02d:%02d", minute, seconds);
	}
	
	/**
	 * Shows at most the first six albums as fixed-size cells, with ids offset by ALBUM_ID_OFFSET.
	 */
	@SuppressLint("InflateParams")
	public class AlbumAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			int size = albums != null ? albums.size() : 0;
			return size > 6 ? 6 : size;
		}

		@Override
		public Object getItem(int position) {
			return albums.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position + ALBUM_ID_OFFSET;
		}

		/**
		 * Size is set on every bind, because recycled and new views alike need the computed cell
		 * dimensions.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			if(convertView == null) {
				convertView = View.inflate(parent.getContext(), R.layout.item_listen_home_album, null);
			}
			TextView nameTxv = (TextView) convertView.findViewById(R.id.mTvAlbumName);
			RecycleImageView albumBitmap = (RecycleImageView) convertView.findViewById(R.id.mIvAlbumBm);
			AbsListView.LayoutParams params = (AbsListView.LayoutParams) convertView.getLayoutParams();
			if(params == null)
				params = new AbsListView.LayoutParams(0, 0);
			params.width = albumItemWidth;
			params.height = albumItemHeight;
			convertView.setLayoutParams(params);

			AlbumInfo.Album item = albums.get(position);

			nameTxv.setText(item.nameCn);

			// 异步加载示例图
			albumBitmap.displayImage(item.coverImage, imageOptions);
			return convertView;
		}
	}
	
	/**
	 * One row per hot item, with ids offset by HOT_ID_OFFSET. getItem is unused here, since clicks
	 * are resolved through the id.
	 */
	@SuppressLint("InflateParams")
	public class HotAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return hotItems == null ? 0 : hotItems.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position + HOT_ID_OFFSET;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			if(convertView == null) {
				convertView = View.inflate(rootView.getContext(), R.layout.item_mylisten, null);
			}
			final HotItem item = hotItems != null ? hotItems.get(position) : null;
			if(item == null) {
				return convertView;
			}

			final TextView titleTxt = ViewHolder.get(convertView, R.id.mTvTitle);

			final TextView countTxt = ViewHolder.get(convertView,
					R.id.mTvCount);

			final RecycleImageView bmImv = ViewHolder.get(convertView,
					R.id.mIvBm);

			final TextView timeTxt = ViewHolder.get(convertView,
					R.id.mTvTime);

			titleTxt.setText(item.nameCn);

			// Type 2 rows show an episode count with no icon; other rows show a formatted duration
			// with the clock icon from initData.
			if (item.type == 2) {
				timeTxt.setText(item.audioNumber + "集");
				timeTxt.setCompoundDrawables(null, null, null, null);
			} else {
				timeTxt.setText("" + formatDuration(item.playSeconds));
				timeTxt.setCompoundDrawables(timeIcon, null, null, null);
			}
			ListenManager.setTimesText(countTxt, item.totalPlayTimes);

			// 异步加载示例图
			bmImv.displayImage(item.coverImage, imageOptions);

			return convertView;
		}
	}
}
