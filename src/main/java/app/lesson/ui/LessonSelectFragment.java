/*
 * Shows the course-selection screen: a pull-to-refresh list of all lessons under a header of eight
 * fixed interest categories and server albums, plus a second list for one category or album that
 * can be filtered by difficulty. onCreateView reads the 'type' argument and either builds the
 * header or goes straight into showCategory. Lessons come first from local caches (AllLessonCache,
 * CacheStore), then from ApiRequest calls whose replies arrive in onResponse, onRequestFinished
 * and onRequestError. The shared offline and refreshing flags decide when spinners, error views
 * and toasts appear, and currentCategory (0 all, positive interest id, -1 album) steers back
 * navigation, filtering and list updates.
 */
package app.lesson.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.lesson.LessonBean;
import com.telnevia.talk.bean.lesson.LessonBean.Album;
import com.telnevia.talk.bean.lesson.LessonBean.AllLessons;
import com.telnevia.talk.core.AppCore;
import com.telnevia.talk.core.LessonSession;
import com.telnevia.talk.view.RecycleImageView;
import com.gardenor.afast.view.pulltorefresh.ILoadingLayout;
import com.gardenor.afast.view.pulltorefresh.PullToRefreshBase;
import com.gardenor.afast.view.pulltorefresh.PullToRefreshBase.Mode;
import com.gardenor.afast.view.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.gardenor.afast.view.pulltorefresh.PullToRefreshListView;

import app.agreement.ImageOptions;
import app.db.special.AllLessonCache;
import app.fragment.ApiUrls;
import app.fragment.ParamKeys;
import app.ui.home.TitleBarFragment;
import app.lesson.exercise.LessonAdapter;
import app.net.response.ApiRequest;
import app.net.response.ApiRequest.RequestCallback;
import app.net.response.BaseResponse;
import app.net.response.ResponseCodes;
import app.net.response.TimeUtil;
import app.permissions.CacheStore;
import app.storage2.UserPrefs.UserPrefsSection;
import app.storage2.UserPrefs.UserPrefsValues;
import app.frame.Analytics;
import app.frame.ClickGuard;
import app.frame.BaseFragment.FragmentBuilder;
import app.frame.ViewHelper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

/**
 * 选课fragment
 */
public class LessonSelectFragment extends TitleBarFragment implements
		OnRefreshListener2<ListView>, RequestCallback, ResponseCodes,
		OnItemClickListener, ParamKeys {

	/**
	 * Base of the request and message ids; the others are offsets from it, e.g.
	 * REQUEST_ALBUM_LESSONS is 2800 + 4 = 2804.
	 */
	public static final int REQUEST_INIT = 2800;
	
	/**
	 * Used only as a delayed message code that ends the pull-to-refresh animation in
	 * handleMessage; it is never sent as a network request.
	 */
	private static final int REQUEST_PULL_REFRESH = REQUEST_INIT + 1;
	private static final int REQUEST_DATA_CHANGED = REQUEST_INIT + 2;
	public static final int REQUEST_NEW_LESSONS = REQUEST_INIT + 3;
	public static final int REQUEST_ALBUM_LESSONS = REQUEST_INIT + 4;
	
	/**
	 * True from the moment a pull-down starts a request until onRequestFinished; while set,
	 * further pulls only reschedule the end of the animation, and error toasts get the network
	 * fallback text.
	 */
	private boolean refreshing = false;
	
	public static final int TYPE_ALL = 0; //所有课程
	public static final int TYPE_INTEREST = 1; //兴趣分类
	public static final int TYPE_ALBUM = 2; //专辑

	/**最小更新间隔，距离上次刷新小于该值时不刷新*/
	private static final int MIN_UPDATE_INTERVAL = 60;
	
	/**
	 * Analytics event key under which showCategory logs the title of each opened category or
	 * album.
	 */
	private static final String LESSON_TYPES_KEY = "lesson_types";
	/**
	 * Section name of newLessonStore, which holds a true flag per new lesson id plus a 'ts'
	 * timestamp.
	 */
	public static final String NEW_LESSONS_CACHE_NAME = "newlessons";
	
	private PullToRefreshListView allList;	//全部课程list
	private ListView subList;	//分类列表
	private LessonAdapter allLessonAdapter;	//全部课程列表适配器
	private LessonAdapter subLessonAdapter;	//分类列表适配器
	private View headerView; 
	private View spareView;
	private RelativeLayout recLayout;
	private GridView hotGrid;
	private GridView recGrid;
	private AlbumGridAdapter hotAdapter;
	private AlbumGridAdapter recAdapter;
	private TextView allLabel;
	private ArrayList<Album> albums;  //课程专辑
	private PopupWindow popup;
	/**
	 * True when no lessons are shown yet or the last load failed; loadLessons then asks for
	 * everything with lastUpdateTime '-1' and shows a spinner, a failure swaps the list for the
	 * network error view, and a successful request clears it.
	 */
	private boolean offline;
	private UserPrefsSection doneLessonStore; //已完成的试听课
	public UserPrefsSection newLessonStore; //新课记录
	private LessonBean pendingLesson = null;
	/**
	 * Bit 2 flips each time event 2009 changes pendingLesson's update time; onResume reads it,
	 * redraws both lists and resets it to 0.
	 */
	private int pendingFlags = 0;
	/**
	 * Lessons of the open category or album; the difficulty popup filters this list for albums,
	 * and album replies replace it.
	 */
	private ArrayList<LessonBean> currentLessons; //当前列表里的课程
	private DisplayImageOptions bgOptions;
	/**
	 * interestIcons, interestNames and interestIds are parallel: one index gives a hot category's
	 * icon, title and server type id, e.g. index 3 gives id 8. All three hold eight entries,
	 * matching hotAdapter.maxCount.
	 */
	private int[] interestIcons = {R.drawable.interest_life, R.drawable.interest_trp, 
			R.drawable.interest_shadow, R.drawable.interest_sc, R.drawable.interest_ms,
			R.drawable.interest_workplace, R.drawable.interest_kj, R.drawable.interest_child };
	private int[] interestNames = {R.string.interest_life, R.string.interest_trp, 
			R.string.interest_shadow, R.string.interest_sc, R.string.interest_ms, 
			R.string.interest_workplace, R.string.interest_kj, R.string.interest_child };
	private int[] interestIds = { 1, 2, 3, 8, 10, 5, 9, 7};
	/**
	 * Index is the difficulty level: 0 means no filter, 1 to 3 are matched against
	 * LessonBean.hardLevel in filterByLevel and AllLessonCache.loadByTypeAndLevel.
	 */
	private static final String[] GRADE_NAMES = {"全部难度", "新手级", "提高级", "挑战级"};
	private ImageView upIcon; //分类列表右边的icon
	/**
	 * Shared by onItemClick and onClick to drop rapid repeated taps.
	 */
	private ClickGuard clickGuard = new ClickGuard();
	/**
	 * Screen mode from the 'type' argument; only TYPE_ALL lets back and the left button return
	 * from a category to the full list.
	 */
	private int type = TYPE_ALL;
	private LayoutInflater inflater;
	private RelativeLayout networkErrorView;
	private float density; //屏幕密度
	private int currentCategory = 0; //当前分类id，0为所有分类，-1为专辑
	private String currentAlbumId; //当前的专辑id
	private DisplayImageOptions albumIconOptions; //专辑icon配置
	
	/**新课记录过期时重新载入并保存*/
	private void clearStaleLessons() {
		int ts = newLessonStore.getInt("ts");
		if (ts == 0) {
			return;
		}
		if (TimeUtil.nowSeconds() - ts > 0) {
			newLessonStore.load();
			newLessonStore.commit(true);
		}
	}
	
	/**
	 * Requests lessons changed since lastUpdateTime. Offline uses '-1' with a spinner; a pull
	 * refresh always uses the saved time; a plain load is skipped if the last success was under
	 * MIN_UPDATE_INTERVAL seconds ago. Example: success at 1000, now 1030, gap 30 < 60, so no
	 * request; at 1070 it goes out. If the saved success is not earlier than now, the check is
	 * bypassed.
	 */
	private void loadLessons(boolean refresh) {
		String lastUpdateTime;
		if (offline) { //首次加载失败，刷新
			showLoading(true);
			lastUpdateTime = "-1";
		} else {
			if (refresh) {
				lastUpdateTime = UserPrefsValues.getString("alllesson", "lastUpdateTime");
			} else {
				int updateDone = UserPrefsValues.getInteger("alllesson", "lastUpdateOK");
				int now = TimeUtil.nowSeconds();
				if (now > updateDone) {
					if (now - updateDone < MIN_UPDATE_INTERVAL) { //上次更新离现在太近，不刷新
						return;
					}
				}
				lastUpdateTime = UserPrefsValues.getString("alllesson", "lastUpdateTime");
			}
		}
		// The reply reaches onResponse under REQUEST_NEW_LESSONS; finish and error reach this
		// fragment as its RequestCallback.
		ApiRequest request = new ApiRequest().setRequestId(REQUEST_NEW_LESSONS).setCallback(this);
		request.addParam("lastUpdateTime", lastUpdateTime);
		request.setUrl(ApiUrls.ALL_LESSONS_URL).send(this);
	}
	
	/**
	 * Without the arrow icon it returns early, since rotateArrow needs it. The popup is sized from
	 * density, e.g. 2.0 gives 206 by 430 pixels.
	 */
	private void showGradePopup() {
		if (upIcon == null) {
			return;
		}
		// Built once and reused; one GradePopupAdapter serves as list adapter, root touch
		// listener, item listener and dismiss listener, so picks, outside touches and dismissal
		// all go through it.
		if (popup == null) {
			View v = View.inflate(getActivity(), R.layout.pop_lesson_grade, null);
			GradePopupAdapter adapter = new GradePopupAdapter();
			ListView listView = (ListView) v.findViewById(R.id.ll_item);
			listView.setAdapter(adapter);
			v.setOnTouchListener(adapter);
			listView.setOnItemClickListener(adapter);
			popup = new PopupWindow(v, (int)(103 * density), (int) (215 * density), true);
			popup.setOutsideTouchable(true);
			popup.setOnDismissListener(adapter);
		}
		// Opening turns the arrow 0 to 180 degrees; onDismiss turns it 180 to 360, back to the
		// start.
		popup.showAsDropDown(upIcon, (int) (3 * density), 0);
		rotateArrow(0, 180);
	}
	
	/**就课程列表筛选新课，然后更新到数据库里*/
	private void markNewLessons(ArrayList<LessonBean> newLessons) {
		// Reloading first makes the puts below add to the saved flags. With no new lessons, or
		// nothing yet in the all list to compare with, it only commits, so nothing is marked new.
		newLessonStore.load(); //读取当前数据库的值
		if (newLessons == null || newLessons.size() == 0) {
			newLessonStore.commit(true);
			return;
		}
		if (allLessonAdapter == null || allLessonAdapter.lessons == null ||
				allLessonAdapter.lessons.size() == 0) {
			newLessonStore.commit(true);
			return;
		}
		// A lesson counts as new only if its courseId is absent from the lessons currently shown,
		// e.g. shown {A}, received {A, B}: only B is flagged. Null courseIds are skipped, and the
		// flag key is id(), not courseId.
		ArrayList<LessonBean> oldLessons = allLessonAdapter.lessons;
		for (LessonBean newClass : newLessons) { //服务器返回的新课
			if (newClass.courseId == null) {
				continue;
			}
			for (LessonBean oldClass : oldLessons) { 
				String id1 = oldClass.courseId;
				if (id1 != null && id1.equals(newClass.courseId)) {
					//已在列表里的课程，不算新课
					newClass = null;
					break;
				}
			}
			if (newClass != null) {
				newLessonStore.putBoolean(newClass.id(), true);
			}
		}
		// Stamp later read back by clearStaleLessons.
		newLessonStore.putInt("ts", TimeUtil.nowSeconds());
		newLessonStore.commit(true);
	}
	
	/**重置新课记录*/
	private void resetLessonStore() {
		// Loads then clears the section before clearStaleLessons reads its 'ts' in onCreateView.
		newLessonStore.load();
		newLessonStore.clear();
	}

	/**旋转分类箭头*/
	private void rotateArrow(float from, float to) {
		// Pivots on the icon's centre; fillAfter keeps the final angle so the arrow stays turned
		// while the popup is open.
		RotateAnimation ani = new RotateAnimation(from, to,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		ani.setFillAfter(true);
		ani.setDuration(500);
		upIcon.startAnimation(ani);
	}
	
	/**显示子分类课程列表
	 * @param type 类型，正数为兴趣分类id，-1为专辑
	 * @param title 分类名字
	 * @param albumId 专辑id
	 * */
	private void showCategory(int type, String title, String albumId) {
		// Switches the screen to the sub list with a fresh adapter, which drops any earlier
		// difficulty filter. Interest types (positive) read lessons from AllLessonCache; albums
		// (-1) show the cached list first, then always request fresh lessons, setting offline and
		// a spinner when the cache is empty.
		Analytics.onEvent(LESSON_TYPES_KEY, title);
		this.currentCategory = type;
		setup("返回", title, "难度");
		setRightIcon(R.drawable.btn_up);
		upIcon.setVisibility(View.VISIBLE);
		subLessonAdapter = new LessonAdapter(this, doneLessonStore, newLessonStore);
		subList.setAdapter(subLessonAdapter);
		if (type > 0) {
			currentLessons = AllLessonCache.loadByType(String.valueOf(type));
			// The empty-category toast needs albumId null, which onItemClick passes; onCreateView
			// passes "", so it stays silent there.
			if (albumId == null && currentLessons.size() == 0) {
				showToast("本类型没有课程");
			}
		} else {
			currentAlbumId = albumId;
			// Cache name is 'album' plus the id; onResponse writes under the same name, so the two
			// must agree.
			CacheStore albumLessons = new CacheStore(AppCore.getAppContext(), "album" + currentAlbumId, true);
			albumLessons.load();
			//有缓存，先显示缓存
			currentLessons = albumLessons.getList("lessons", LessonBean.class);
			subLessonAdapter.setLessons(currentLessons);
			if (subLessonAdapter.getCount() == 0) { //没有缓存，等待回调
				offline = true;
				showLoading(true);
			}
			ApiRequest request = new ApiRequest().setRequestId(REQUEST_ALBUM_LESSONS).setCallback(this);
			request.addParam("albumId", albumId);
			request.setUrl(ApiUrls.ALBUM_LESSONS_URL).send(this);
		}
		// Runs for both branches; for albums it repeats the earlier setLessons with the same list.
		subLessonAdapter.setLessons(currentLessons);
		subList.setVisibility(View.VISIBLE);
		allList.setVisibility(View.GONE);
	}
	
	@Override
	public void handleMessage(int eventCode, int arg, Object extra) {
		switch (eventCode) {
		case REQUEST_PULL_REFRESH:
			allList.onRefreshComplete();
			break;
			
		case 2009: //课程进度时间修改
			if (pendingLesson == null) {
				break;
			}
			int updateTime = arg + 1;
			// Each real change flips bit 2: 0 becomes 2, a second change makes it 0 again, so two
			// changes cancel out before onResume sees them.
			if (pendingLesson.updateTime != updateTime) {
				pendingLesson.updateTime = updateTime;
				//切换进度变化标记
				if ((pendingFlags & 2) == 2) {
					pendingFlags &= ~2;
				} else {
					pendingFlags |= 2;
				}
			}
			break;
		case 2402: //课程完成
			if (!(extra instanceof String)) {
				break;
			}
			String courseId = (String) extra;
			// Marks the course done without committing and, having no break, falls through to
			// redraw both lists.
			doneLessonStore.putBoolean(courseId, true);
		case REQUEST_DATA_CHANGED: //刷新列表
			if (allLessonAdapter != null) {
				allLessonAdapter.notifyDataSetChanged();
			}
			if (subLessonAdapter != null) {
				subLessonAdapter.notifyDataSetChanged();
			}
			break;
		}
	}

	/**返回键*/
	@Override
	public boolean onBackPressed() {
		// Inside a category opened from the full list, back returns to the full list, drops the
		// sub adapter and closes the difficulty popup; otherwise the fragment leaves. It always
		// returns true, so the key is consumed.
		if (type == TYPE_ALL && currentCategory != 0) {
			currentCategory = 0;
			setup("返回", "选择课程", "");
			setRightIcon(R.drawable.icon_search);
			allList.setVisibility(View.VISIBLE);
			subList.setVisibility(View.GONE);
			subList.setAdapter(null);
			// Nulling the adapter matters: onDismiss and the popup's item handler skip their work
			// while it is null.
			subLessonAdapter = null;
			//关闭难度选择框
			if (popup != null) {
				if (popup.isShowing()) {
					popup.dismiss();
				}
			}
			return true;
		}
		goBack(true);
		return true;
	}

	/**
	 * Serves two grids: with maxCount 8 it shows the local hot interest icons and names, with -1
	 * the albums from the server or cache.
	 */
	public class AlbumGridAdapter extends BaseAdapter {
		
		/**-1时取所有的icon*/
		public int maxCount = -1;
		
		@Override
		public int getCount() {
			// Example: maxCount 8 gives 8 even if albums is null; -1 with 5 albums gives 5.
			return maxCount > -1 ? maxCount : ((albums == null) ? 0 : albums.size());
		}

		@Override
		public Object getItem(int position) {
			// Items are read by position in onItemClick, not through getItem.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// inflater is set in onCreateView; before that no row can be built.
			if (inflater == null) {
				return null;
			}
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_selete_interest,
						parent, false);
			}
			TextView tv = (TextView) convertView.findViewById(R.id.mTvName);
			RecycleImageView iv = (RecycleImageView) convertView
					.findViewById(R.id.mIvIcon);
			if (maxCount > -1) {//热门分类icon为本地
				iv.displayResource(interestIcons[position], null);
				tv.setText(interestNames[position]);
			} else {
				Album album = albums.get(position);//专辑icon为网络
				iv.displayImage(album.icon, albumIconOptions);
				tv.setText(album.name);
			}
			return convertView;
		}
	}

	
	/**初始化头布局*/
	public void initHeaderViews(LayoutInflater inflater) {
		// Builds the grid header for TYPE_ALL and must run after onCreateView has set allList and
		// both stores. Cached lessons decide the start state: if any exist, cached albums fill the
		// album grid and offline is false; otherwise the header labels hide and offline is true.
		// It ends by calling loadLessons(false).
		headerView = inflater.inflate(R.layout.frag_select_gridview, null);
		//热门课程分类
		recLayout = (RelativeLayout) headerView.findViewById(R.id.mLlRec);
		hotGrid = (GridView) headerView.findViewById(R.id.mGvHot);
		allLabel = (TextView) headerView.findViewById(R.id.mTvAll);
		hotAdapter = new AlbumGridAdapter();
		hotAdapter.maxCount = 8;
		hotGrid.setAdapter(hotAdapter);
		hotGrid.setOnItemClickListener(this);
		//特色课程
		recGrid = (GridView) headerView.findViewById(R.id.mGvRec);
		recAdapter = new AlbumGridAdapter();
		recGrid.setAdapter(recAdapter);
		recGrid.setOnItemClickListener(this);
		//列表
		ListView lv = allList.getRefreshableView();
		// The header is added before the adapter is set below, which older Android versions
		// require.
		lv.addHeaderView(headerView);
		// Only pulling from the top triggers a refresh; the labels below belong to the bottom
		// loading layout.
		allList.setMode(Mode.PULL_FROM_START);
		ILoadingLayout label = allList.getLoadingLayoutProxy(false, true);
		label.setPullLabel("上拉加载...");
		label.setRefreshingLabel("正在加载...");
		label.setReleaseLabel("松开加载更多...");
		// 刷新时，继续滚动
		allList.setScrollingWhileRefreshingEnabled(true);
		allList.setOnRefreshListener(this);
		albumIconOptions = ImageOptions.create(R.drawable.icon_recommend_bg, 300);
		allLessonAdapter = new LessonAdapter(this, doneLessonStore, newLessonStore);
		lv.setAdapter(allLessonAdapter);
		allList.setOnItemClickListener(this);
		ArrayList<LessonBean> lessons = AllLessonCache.loadAll();
		if (lessons.size() > 0) {
			offline = false;
			CacheStore albumStore = new CacheStore(AppCore.getAppContext(), "albums", true);
			albumStore.load();
			albums = albumStore.getList("albums", Album.class);
			if (albums == null || albums.size() == 0) {
				recLayout.setVisibility(View.GONE);
			}
			recAdapter.notifyDataSetChanged();
			allLessonAdapter.setLessons(lessons);
		} else {
			recLayout.setVisibility(View.GONE);
			allLabel.setVisibility(View.GONE);
			offline = true;
		}
		loadLessons(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is built once and reused, so all setup below runs only on the first call.
		if (rootView == null) {
			Analytics.onEvent("tj_select", "进入");
			rootView = inflater.inflate(R.layout.frag_lesson_select,
					null);
			if (rootView != null) {
				this.inflater = LayoutInflater.from(rootView.getContext());
			}
			setPageName("选择课程页面");
			allList = (PullToRefreshListView) rootView
					.findViewById(R.id.mLvAllList);
			subList = (ListView) rootView.findViewById(R.id.mLvSubList);
			upIcon = (ImageView) findView(R.id.mIvUp);
			//已完成的试听课
			doneLessonStore = LessonSession.getDoneLessonsStore(true);
			newLessonStore = new UserPrefsSection(null);
			newLessonStore.setSection(NEW_LESSONS_CACHE_NAME);
			density = getResources().getDisplayMetrics().density;
			int padding = (int) (4 * density);
			bgOptions = ImageOptions.create(R.drawable.bg_lesson_normal_small, padding, padding, padding, padding);
			// Reset runs before the stale check, so clearStaleLessons reads 'ts' from the freshly
			// reset section.
			resetLessonStore();
			clearStaleLessons();
			//监听课程完成和进度时间修改
			registerEvent(2402);
			registerEvent(2009);
			// Arguments must carry 'type' and 'title'; interest screens also an int 'id', album
			// screens a string 'id'.
			Bundle bundle = getArguments();
			type = bundle.getInt("type");
			String strType = bundle.getString("title");
			switch (type) {
			case TYPE_ALL:
				initHeaderViews(inflater);
				setup("返回", "全部课程", null);
				setRightIcon(R.drawable.icon_search);
				break;
			case TYPE_INTEREST:
				int id = bundle.getInt("id");
				// Replaces the passed title with the local name for a known id, e.g. id 8 matches
				// index 3; unknown ids keep the passed title.
				for (int i = 0; i < interestIds.length; i ++) {
					if (id == interestIds[i]) {
						strType = getString(interestNames[i]);
					}
				}
				showCategory(id, strType, "");
				// Set from the cache result so that, with an empty cache, loadLessons shows a
				// spinner and asks for all lessons.
				offline = (currentLessons == null || currentLessons.size() == 0);
				loadLessons(false);
				break;
			case TYPE_ALBUM: //专辑页面
				// For albums loadLessons runs before showCategory, while offline still has its
				// earlier value; showCategory may then set it for the album request.
				loadLessons(false);
				currentAlbumId = bundle.getString("id");
				showCategory(-1, strType, currentAlbumId);
				break;
			}
		}
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (clickGuard.isFastClick()) { //快速连续点击过滤
			return;
		}
		switch (parent.getId()) {
		// Hot grid positions map through interestIds, e.g. position 3 opens type 8.
		case R.id.mGvHot: //热门课程分类 
			Analytics.onEvent("tj_select", "热门频道");
			showCategory(interestIds[position], getString(interestNames[position]), null);
			break;
		case R.id.mGvRec: //课程专辑
			Analytics.onEvent("tj_select_rec", "第"+ position + "个分类");
			Analytics.onEvent("tj_select", "特色频道");
			// Album grid positions index straight into albums, whose size the grid's getCount
			// uses.
			Album album = albums.get(position);
			showCategory(-1, album.name, album.id);
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Dismissing also fires onDismiss, which turns the arrow back while a sub list is open.
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
	}
	
	//下拉刷新
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		//未在刷新时才请求，否则延迟结束刷新状态
		if (!refreshing) {
			// If a refresh is still running, no second request is sent; any pending end message is
			// replaced by one due in 1000 ms so the spinner still closes.
			refreshing = true;
			loadLessons(true);
		} else {
			removeMessage(REQUEST_PULL_REFRESH);
			sendMessage(REQUEST_PULL_REFRESH, 0, null, 1000);
		}
	}

	//上拉加载，不处理
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Applies changes seen while the fragment was away: with bit 2 set and a category open,
		// the new time goes to the all-lessons adapter; any nonzero flags then redraw both lists
		// once and are cleared.
		if (pendingLesson != null) {
			//进度变化标记
			if (((pendingFlags & 2) != 0)
				&& currentCategory != 0) {
				if (allLessonAdapter != null) {
					allLessonAdapter.updateLessonTime(pendingLesson.id(), pendingLesson.updateTime);
				}
			} 
			pendingLesson = null;
		}
		if (pendingFlags != 0) {
			pendingFlags = 0;
			if (subLessonAdapter != null) {
				subLessonAdapter.notifyDataSetChanged();
			}
			if (allLessonAdapter != null) {
				allLessonAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onRequestFinished(int requestCode, boolean isSuccess) {
		// Runs for every request. A pull refresh ends its spinner 300 ms later; otherwise in
		// offline mode the loading view hides, and offline clears only on success so a failure
		// keeps the error path.
		if (refreshing) {
			refreshing = false;
			sendMessage(REQUEST_PULL_REFRESH, 0, null, 300);
		} else if (offline) { //离线模式，表示需要显示结果
			hideLoading();
			if (isSuccess) {
				offline = false;
			}
		}
	}

	@Override
	public void onRequestError(int reqCode, int errCode, String errMsg,
			Throwable e) {
		// Fallback text is given only when the user is waiting on the load, offline or pulling,
		// and is passed to BaseResponse.selectMessage with the server code and message.
		String errShow = offline || refreshing ? "加载课程失败，请检查您的网络" : null;
		showToast(BaseResponse.selectMessage(errCode, errMsg, errShow));
		if (offline) { //加载失败，显示网络异常，点击后重新加载
			// Created once and laid over the whole root, which must be a RelativeLayout for the
			// cast; tapping it hides itself, shows the list for the current mode and retries with
			// loadLessons(false).
			if (networkErrorView == null) {
				networkErrorView = (RelativeLayout) View.inflate(rootView.getContext(), R.layout.mission_network_error, null);
				networkErrorView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						networkErrorView.setVisibility(View.GONE);
						//显示哪一个list
						if (type == TYPE_ALL && currentCategory == 0) {
							allList.setVisibility(View.VISIBLE);
						} else {
							subList.setVisibility(View.VISIBLE);
						}
						loadLessons(false);
					}
				});
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				((RelativeLayout) rootView).addView(networkErrorView, lp);
			}
			networkErrorView.setVisibility(View.VISIBLE);
			// Hides the list for the current mode so only the error view shows.
			if (type == TYPE_ALL && currentCategory == 0) {
				allList.setVisibility(View.GONE);
			} else {
				subList.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public boolean onResponse(String action, BaseResponse response) {
		// Branches on response.code, matched against the request ids; returns true for every
		// reply.
		switch (response.code) {
		case REQUEST_NEW_LESSONS:
			log("获取新课程成功");
			allList.setVisibility(View.VISIBLE);
			//更新lastUpdateTime，即使没有新课
			String[] resKeys = { "res" };
			AllLessons resList = response.getObject(AllLessons.class, resKeys);
			String lastUpdateTime = resList.lastUpdateTime; //返回可能不含这个字段
			// lastUpdateOK is stamped only with a usable lastUpdateTime, so the loadLessons
			// throttle starts only after a reply that carries one.
			if (!TextUtils.isEmpty(lastUpdateTime)) {
				UserPrefsValues.putString("alllesson", "lastUpdateTime", lastUpdateTime);
				UserPrefsValues.putInt("alllesson", "lastUpdateOK", TimeUtil.nowSeconds());
			}
			ArrayList<LessonBean> lessons = resList.lessonList;
			/*保存已完成的试听课*/
			ArrayList<String> doneLessons = resList.doneLessonIds;
			// Done ids from the server are added to the store and committed once after the loop.
			if (doneLessons != null && doneLessons.size() > 0) {
				for (String id : doneLessons) {
					if (TextUtils.isEmpty(id)) {
						continue;
					}
					doneLessonStore.putBoolean(id, true); //没有就添加进去
				}
				doneLessonStore.commit(false);	
			}
			if (lessons != null && lessons.size() > 0) {
				log("获取新课程成功");
				// New marks are computed only when the list was filled from cache; with nothing
				// shown there is nothing to compare against, so markNewLessons(null) only commits.
				if (!offline) { //缓存数据库加载成功才显示新课
					markNewLessons(lessons);
				} else {
					markNewLessons(null);
				}
				if (allLabel != null)
					allLabel.setVisibility(View.VISIBLE);
				// markNewLessons must run before the cache and adapter change, since it compares
				// against the lessons still shown. The list is reloaded from AllLessonCache after
				// saving, not taken from the reply.
				AllLessonCache.saveAll(lessons);
				ArrayList<LessonBean> lessons2 = AllLessonCache.loadAll();
				if (allLessonAdapter != null) {
					allLessonAdapter.setLessons(lessons2);
				}
				//已进入课程分类，更新之
				if (currentCategory > 0 && subLessonAdapter != null) {
					lessons2 = AllLessonCache.loadByType(String
							.valueOf(currentCategory));
					subLessonAdapter.setLessons(lessons2);
				}
			} else {
				log("没有新课程");
			}
			ArrayList<Album> albums2 = resList.lessonAlbums;
			// A non-empty album list replaces the in-memory and cached albums; otherwise the album
			// section is hidden.
			if(null != albums2 && albums2.size() > 0) { //有额外推荐
				albums = resList.lessonAlbums;
				CacheStore albumStore = new CacheStore(AppCore.getAppContext(), "albums", true);
				albumStore.put("albums", albums);
				albumStore.commit();
				if (recAdapter != null) { //对应于可能还未刷新到all lesson的情况
					recAdapter.notifyDataSetChanged();
				}
			} else if (recLayout != null) {
				recLayout.setVisibility(View.GONE);
			}
			break;
			
		case REQUEST_ALBUM_LESSONS:  //子分类 
			log("获取课程专辑的课程列表成功");
			String[] keys = { "res", "lessonList" };
			ArrayList<LessonBean> lessonList = response.getList(LessonBean.class, keys);
			// An empty reply leaves the cached album list on screen; a non-empty one is cached
			// under 'album' plus currentAlbumId and shown.
			if (lessonList != null && lessonList.size() > 0) {
				CacheStore albumLessons = new CacheStore(AppCore.getAppContext(), "album" + currentAlbumId, true);
				albumLessons.put("lessons", lessonList);
				albumLessons.commit();
				currentLessons = lessonList;
				if (subLessonAdapter != null) {
					subLessonAdapter.setLessons(currentLessons);
				}
			}
			break;
		}
		return true;
	}

	/**
	 * Lists the four difficulty choices and handles the popup's touches, picks and dismissal.
	 */
	public class GradePopupAdapter extends BaseAdapter implements
			OnTouchListener, OnItemClickListener, OnDismissListener {

		/**
		 * Returns a new list of the currentLessons whose hardLevel equals level; empty, never
		 * null, when nothing is loaded.
		 */
		public ArrayList<LessonBean> filterByLevel(int level) {
			ArrayList<LessonBean> lessons = new ArrayList<LessonBean>();
			if (currentLessons == null || currentLessons.size() == 0) {
				return lessons;
			}
			for (LessonBean item : currentLessons) {
				if (item.hardLevel == level) {
					lessons.add(item);
				}
			}
			return lessons;
		}


		/**适用于各个item的类*/
		private class GradeViewHolder {

			View itemView;
			TextView label;
			
			/**从convertView中获取各个控件*/
			public void findViews(View convertView) {
				itemView = convertView;
				label = (TextView) convertView.findViewById(R.id.tv_item);
			}
			
			/**设置数据到各个view*/
			public void bindText(int position) {
				if (itemView == null) {
					return;
				}
				ViewHelper.setText(itemView, R.id.tv_item, GRADE_NAMES[position]);
				//全部难度项不要背景
				if (position == 0) {
					itemView.setBackgroundColor(Color.TRANSPARENT);
				}
			}
			
		}

		@Override
		public int getCount() {
			// Four rows, one per GRADE_NAMES entry.
			return GRADE_NAMES.length;
		}

		@Override
		public Object getItem(int position) {
			return GRADE_NAMES[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			GradeViewHolder holder;
			if (v == null) {
				holder = new GradeViewHolder();
				v = inflater.inflate(R.layout.item_pop_text,
						parent, false);
				holder.findViews(v);
				v.setTag(holder);
			} else {
				holder = (GradeViewHolder) v.getTag();
			}
			holder.bindText(position);
			return v;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Touching the popup's root closes it; returning false lets the touch carry on.
			if (popup != null && popup.isShowing()) {
				popup.dismiss();
				return false;
			}
			return false;
		}

		@Override
		public void onDismiss() {
			// The arrow turns back only while a sub list is open.
			if (subLessonAdapter != null) {
				rotateArrow(180, 360);
			}
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Position 0 shows the whole set; albums filter the in-memory list, interest
			// categories query AllLessonCache by type and level, e.g. position 2 in category 8
			// loads type '8' at level 2.
			if (subLessonAdapter != null && position > -1 && position < GRADE_NAMES.length) {
				setRight(GRADE_NAMES[position]);
				ArrayList<LessonBean> lessons;
				if (currentCategory == -1) {
					//全部难度做个超集即可
					lessons = position == 0 ? currentLessons : filterByLevel(position);
				} else {
					lessons = position == 0 ? AllLessonCache.loadByType(String.valueOf(currentCategory)) :
						AllLessonCache.loadByTypeAndLevel(String.valueOf(currentCategory), position);
				}
				
				subLessonAdapter.setLessons(lessons);
				if (subLessonAdapter.getCount() == 0) {
					showToast("本类型没有课程");
				}
			}
			// Runs for every pick, in range or not, and fires onDismiss.
			popup.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		if (clickGuard.isFastClick()) { //快速连续点击过滤
			return;
		}
		switch (v.getId()) {
		case R.id.mIvOpen:
			Analytics.onEvent("tj_select", "展开特色专辑");
			ViewHelper.setVisibility(rootView, R.id.mIvOpen, View.GONE);
			ViewHelper.setVisibility(rootView, R.id.mLlRec, View.VISIBLE);
			break;
		case R.id.mIvClose:
			Analytics.onEvent("tj_select", "收起特色专辑");
			ViewHelper.setVisibility(rootView, R.id.mIvOpen, View.VISIBLE);
			ViewHelper.setVisibility(rootView, R.id.mLlRec, View.GONE);
			break;
		case R.id.left:
		case R.id.mTvLeft:
			// Mirrors onBackPressed, except the popup is not dismissed here.
			if (type == TYPE_ALL && currentCategory != 0) {
				currentCategory = 0;
				setup("返回", "选择课程", "");
				setRightIcon(R.drawable.icon_search);
				allList.setVisibility(View.VISIBLE);
				subList.setVisibility(View.GONE);
				subList.setAdapter(null);
				subLessonAdapter = null;
			} else {
				goBack(true);
			}
			break;
		case R.id.right:
			//当前在分类课程里：显示难度选择列表
			if (subList != null && subList.getVisibility() == View.VISIBLE) {
				Analytics.onEvent("tj_select", "选择难度");
				log("选择难度");
				showGradePopup();
			} else {
				//当前就是主界面：显示搜索界面
				Analytics.onEvent("tj_select", "课程搜索");
				new FragmentBuilder(this, new SearchFragment()).start();
			}
			break;
		}
	}

}
