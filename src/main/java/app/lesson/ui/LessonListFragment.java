/*
 * Shows the user's lessons as a card list, either unfinished lessons (rate below 1) or, when the
 * "k_is_end" argument is true, finished ones (rate 1 or more). The list always comes from the
 * local MyLessonCache. It is filtered in loadLocalLessons and refreshed on resume. A server sync
 * through ApiRequest is throttled by request and success times kept in user prefs. A successful
 * sync writes the server list into the cache in one transaction and then reloads from the cache.
 * switchLayer shows exactly one of three states: the list (0), an empty message (1) or a
 * network-error page with retry (2).
 */
package app.lesson.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.SentenceAct;
import com.telnevia.talk.bean.lesson.LessonBean;
import com.telnevia.talk.core.LessonSession;
import com.telnevia.talk.view.AnimTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.gardenor.afast.utils.NetUtil;
import com.telnevia.talk.view.RecycleImageView;

import app.agreement.ImageOptions;
import app.db.special.MyLessonCache;
import app.fragment.ApiUrls;
import app.fragment.ParamKeys;
import app.frame.Analytics;
import app.frame.ClickGuard;
import app.frame.BaseFragment.FragmentBuilder;
import app.frame.time.TimeStamp;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.net.response.ResponseCodes;
import app.net.response.TimeUtil;
import app.storage2.CacheApi;
import app.storage2.DatabaseHelper;
import app.storage2.UserPrefs;
import app.storage2.UserPrefs.UserPrefsSection;
import app.ui.home.TitleBarFragment;

import java.util.ArrayList;

public class LessonListFragment extends TitleBarFragment implements AdapterView.OnItemClickListener, View.OnClickListener,
		ApiRequest.RequestCallback, ParamKeys, ResponseCodes {
	/**
	 * Request code used when opening the finished-lesson variant of this screen from the "right"
	 * title button.
	 */
	public static final int REQUEST_END_LIST = 8100;
	private static final int REQUEST_SYNC_LESSON = 8200;
	private static final String STAT_MY_LESSON = "tj_mylessonlist";
	private static final String STAT_MY_END_LESSON = "tj_myendlessonlist";

	private ListView listView;
	private LessonAdapter adapter;
	private View addButton;
	private String statPage;

	private ArrayList<LessonBean> lessons = new ArrayList<LessonBean>();

	private boolean isEnded;
	private Context context;
	private LinearLayout emptyView;
	private View networkErrorView;
	private ClickGuard clickGuard;
	private float density;
	private DisplayImageOptions imageOptions;

	/**
	 * Seconds timestamps of the last successful sync and the last sync attempt. They are loaded
	 * from the "home_lesson" prefs section in onCreateView and written back whenever they change.
	 * A zero lastOkTime means no sync has ever succeeded.
	 */
	private int lastOkTime = 0;
	private int lastReqTime = 0;
	/**
	 * Copy of the shared TimeStamp.millis taken at the last local load. It starts at -1 so the
	 * first onResume always loads.
	 */
	private long lastSyncTime = -1;

	private static final String PREF_HOME_LESSON = "home_lesson";
	private static final String KEY_IS_END = "k_is_end";// 是否已完成

	@Override
	public void onClick(View v) {
		// Drops taps that ClickGuard judges too fast, so a double tap cannot open two screens.
		if (clickGuard.isFastClick()) {
			return;
		}

		switch (v.getId()) {
		case R.id.left:
			// 返回
			Analytics.onEvent(statPage, "返回");
			goBack(true);
			break;
		case R.id.right:
			// 已完成列表
			Analytics.onEvent(STAT_MY_LESSON, "已完成");
			// The finished-list screen is itself this fragment with isEnded true, so the button
			// does nothing there.
			if (!isEnded) {
				Analytics.onEvent(statPage, "已完成按钮");
				new FragmentBuilder(context, SentenceAct.class, REQUEST_END_LIST).putBoolean(KEY_IS_END, Boolean.TRUE).start();
			}
			break;
		case R.id.mIvAdd:
			// 添加课程
			Analytics.onEvent(statPage, "课程添加");
			new FragmentBuilder(context, SentenceAct.class, 2800).putInt("type", 0).start();
			break;
		case R.id.mTvStart:
			// 开始上课
			LessonBean lesson = lessons.get(0);
			if (lesson != null) {
				new FragmentBuilder(context, SentenceAct.class, 2000).putString("lessonId", lesson.id())
						.start();
			}
			Analytics.onEvent(statPage, "置顶课程开始");
			break;
		case R.id.mRlNetError:
			// Retry only hides the error page once a connection exists. The non-forced request may
			// still be skipped by shouldRequestLessons throttling.
			if (!NetUtil.checkNet(context)) {
				showToast("请检查你的网络");
				return;
			}
			if (networkErrorView != null) {
				showLoading(false);
				requestLessons(false);
				networkErrorView.setVisibility(View.GONE);
			}
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {

		// The inflated root is kept across view recreation, so setup, prefs loading and the first
		// forced sync run only once per fragment instance.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.page_home_lesson, container, false);

			Bundle bundle = getArguments();
			if (bundle != null) {
				isEnded = bundle.getBoolean(KEY_IS_END, false);
			}

			if (isEnded) {
				setup("返回", "已完成", null);
				setPageName("已完成课程页");
				statPage = STAT_MY_END_LESSON;
			} else {
				setup("返回", "我的课程", "已完成");
				setPageName("我的课程页");
				statPage = STAT_MY_LESSON;
			}

			Analytics.onEvent(STAT_MY_LESSON, "进入");

			context = getContext();
			clickGuard = new ClickGuard();

			// Converts 5dp into pixels for both the corner radius and the border of the cover
			// images. For example, at density 2.0 both are 10 px.
			density = context.getResources().getDisplayMetrics().density;
			int round = (int) (5 * density);
			int border = (int) (5 * density);
			imageOptions = ImageOptions.create(R.drawable.bg_lesson_normal_round,
					R.drawable.bg_lesson_normal_round, R.drawable.bg_lesson_normal_round, round, border, 0, 0);

			CacheApi.CacheStore section = new UserPrefsSection(PREF_HOME_LESSON);
			lastReqTime = section.getInt("lastreq");
			lastOkTime = section.getInt("lastok");

			listView = (ListView) findView(R.id.mLvLesson);
			addButton = findView(R.id.mIvAdd);
			adapter = new LessonAdapter();
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
			// Forced, so the first request ignores the one-day rule but is still subject to the
			// minimum interval.
			requestLessons(true);
		}

		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 添加统计:我的课程
		Analytics.onEvent(statPage, "课程卡片");

		// Goes through the parent rather than the lessons list and checks the type, so a position
		// without a LessonBean opens nothing.
		Object item = parent.getItemAtPosition(position);
		if (item != null && item instanceof LessonBean) {
			new FragmentBuilder(context, SentenceAct.class, 2000).putString("lessonId", ((LessonBean) item).id())
					.start();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reloads from the cache only when the shared stamp changed since the last load.
		// onLessonsLoaded bumps the stamp and then reloads, which makes the two equal again.
		if (lastSyncTime != TimeStamp.millis) {
			loadLocalLessons();
			updateListState();
		}
	}

	@Override
	public boolean onResponse(String msg, BaseResponse resp) {
		hideLoading();

		// Only a response whose code equals the sync request id is treated as the lesson list,
		// read from the "res"/"lessonList" path.
		if (resp.code == REQUEST_SYNC_LESSON) {
			String[] path = new String[] { "res", "lessonList" };
			ArrayList<LessonBean> lessonList = resp.getList(LessonBean.class, path);
			onLessonsLoaded(lessonList);
		}
		return false;
	}

	@Override
	public void onRequestError(int id, int state, String msg, Throwable tr) {
		hideLoading();
		// The error is shown only when nothing is displayed; cached lessons stay visible after a
		// failed sync.
		if (id == REQUEST_SYNC_LESSON && lessons.isEmpty()) {
			updateListState();
			showToast(BaseResponse.selectMessage(state, msg, "请检查网络，同步课程失败"));
		}
	}

	/** 更新列表状态 */
	private boolean updateListState() {
		// Empty list with no successful sync ever recorded shows the network-error layer. Empty
		// after at least one success shows the empty message.
		if (adapter.getCount() == 0) {
			if (lastOkTime == 0) {
				switchLayer(2);
			} else {
				switchLayer(1);
			}
			return false;
		} else {
			switchLayer(0);
			return true;
		}
	}

	/** 检查是否应该发请求 */
	private boolean shouldRequestLessons(boolean bForce) {
		// The minimum gap between attempts is 3 s while the list is empty and 30 s otherwise. For
		// example, with lastReqTime 1000 and an empty list, a call at 1002 is refused and one at
		// 1003 passes.
		final int miniInterval = adapter.getCount() == 0 ? 3 : 30;
		final int oneDay = 3600 * 24;
		int now = TimeUtil.nowSeconds();

		if (now < lastReqTime + miniInterval) {
			return false;
		}
		// Without force, a request goes out only a full day (86400 s) after the last success. For
		// example, lastOkTime 5000 allows requests from 91400 on. The attempt time is stored
		// before sending, so failures are throttled too.
		if (bForce || now >= lastOkTime + oneDay) {
			lastReqTime = now;
			UserPrefs.UserPrefsValues.putInt(PREF_HOME_LESSON, "lastreq", now);
			// The loading indicator appears only while no sync has ever succeeded. Later refreshes
			// run silently behind the cached list.
			if (lastOkTime == 0) {
				showLoading(true);
			}
		} else {
			return false;
		}
		return true;
	}

	private void showEmptyLayer(int state) {
		if (state == 1) {// 1.为空
			if (listView == null) {
				return;
			}
			if (emptyView == null) {
				// The empty layer is inflated lazily once and inserted at index 0 of the root,
				// which must be a ViewGroup. Later calls only toggle its visibility.
				emptyView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.frag_null, (ViewGroup) rootView, false);
				((ViewGroup) rootView).addView(emptyView, 0);

				TextView textView = (TextView) emptyView.findViewById(R.id.mTvNull);
				RecycleImageView imageView = (RecycleImageView) emptyView.findViewById(R.id.mIvNull);
				textView.setText(isEnded ? "暂无已完成课程" : "暂无课程，点击“+”发现更多");
				imageView.displayResource(R.drawable.icon_main_lesson, null);
			}
			emptyView.setVisibility(View.VISIBLE);
		} else if (emptyView != null) {
			emptyView.setVisibility(View.GONE);
		}
	}

	// 加载本地课程
	private void loadLocalLessons() {
		ArrayList<LessonBean> temp = MyLessonCache.loadAll();
		ArrayList<LessonBean> showList = new ArrayList<LessonBean>();
		for (LessonBean info : temp) {
			// Each cached lesson lands in exactly one of the two screens: rate below 1 for the
			// unfinished list and rate 1 or more for the finished one.
			if (!isEnded && info.rate < 1) {
				// 未完成 ：rate<1
				showList.add(info);
			} else if (isEnded && info.rate >= 1) {
				// 已完成：rate>=1
				showList.add(info);
			}
		}
		setLessons(showList);
		// Records the stamp used by onResume to skip reloading when nothing changed.
		lastSyncTime = TimeStamp.millis;
	}

	private void setLessons(ArrayList<LessonBean> queryAllLesson) {
		// A non-null list replaces the field rather than being copied. A null list clears the
		// current one. Both paths notify the adapter and recompute the layer.
		if (queryAllLesson != null) {
			lessons = queryAllLesson;
		} else {
			lessons.clear();
		}
		adapter.notifyDataSetChanged();
		updateListState();
	}

	private void requestLessons(boolean bForce) {
		if (shouldRequestLessons(bForce)) {
			new ApiRequest().setRequestId(REQUEST_SYNC_LESSON).setCallback(this).setUrl(ApiUrls.LESSON_LIST).send(this);
		}
	}

	public void onLessonsLoaded(ArrayList<LessonBean> lessonList) {
		// The success time is recorded even for an empty server list, which makes updateListState
		// choose the empty message rather than the error page.
		lastOkTime = TimeUtil.nowSeconds();
		UserPrefs.UserPrefsValues.putInt(PREF_HOME_LESSON, "lastok", lastOkTime);

		if (lessonList != null && lessonList.size() > 0) {
			// 做状态转换
			switchLayer(0);
			// 缓存到本地
			DatabaseHelper.beginTransaction();
			// markOutdated and saveAll run inside one database transaction, together with marking
			// finished lessons done in LessonSession.
			MyLessonCache.markOutdated(lessonList);
			MyLessonCache.saveAll(lessonList);
			for (LessonBean lesson : lessonList) {
				if (lesson.rate >= 1) {
					LessonSession.markLessonDone(lesson.courseId, 2);
				}
			}
			DatabaseHelper.endTransaction();

			// Bumping the shared stamp before loadLocalLessons makes this screen reload now. The
			// stamp it stores then matches, so the next onResume does not reload again.
			TimeStamp.millis = System.currentTimeMillis();
			// 刷新显示
			loadLocalLessons();

		} else {
			// An empty server result still calls markOutdated, passing null, and shows the empty
			// layer without reloading the cache.
			MyLessonCache.markOutdated(null);
			switchLayer(1);
		}
	}

	/**
	 * 展示网络错误页面
	 * */
	public void showNetworkErrorLayer(int state) {
		// The error page follows the same lazy inflate-once pattern as the empty layer. Its retry
		// view is wired to this fragment's onClick.
		if (state == 2) {// 2.网络错误
			if (listView == null) {
				return;
			}
			if (networkErrorView == null) {
				networkErrorView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.common_network_error,
						(ViewGroup) rootView, false);
				((ViewGroup) rootView).addView(networkErrorView, 0);
				View retryView = networkErrorView.findViewById(R.id.mRlNetError);
				if (retryView != null) {
					retryView.setOnClickListener(this);
				}
			}
			networkErrorView.setVisibility(View.VISIBLE);
		} else if (networkErrorView != null) {
			networkErrorView.setVisibility(View.GONE);
		}
	}

	/**
	 * 状态改变（展示3页）
	 * */
	public void switchLayer(int state) {
		listView.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
		if (!isEnded) {
			// The add button is hidden only on the error page of the unfinished list, and is never
			// shown on the finished list.
			addButton.setVisibility(state == 2 ? View.GONE : View.VISIBLE);
		} else {
			addButton.setVisibility(View.GONE);
		}
		showEmptyLayer(state);
		showNetworkErrorLayer(state);
	}

	private class LessonAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return lessons.size();
		}

		@Override
		public Object getItem(int position) {
			if (position >= 0 && position < lessons.size()) {
				return lessons.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			// Ids are position-based and so are not stable across list changes.
			return position + 1000;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LessonViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_lesson_listview, null);

				holder = new LessonViewHolder();
				holder.bindViews(convertView);
				convertView.setTag(holder);
			} else {
				holder = (LessonViewHolder) convertView.getTag();
			}
			// Binding is skipped for positions outside the current list, leaving the recycled row
			// as it was.
			if (position >= 0 && position < lessons.size()) {
				holder.bindLesson(position);
			}

			return convertView;
		}
	}

	private class LessonViewHolder {

		RecycleImageView coverImage;
		TextView titleText;
		TextView enTitleText;
		AnimTextView goText;
		TextView percentText;
		TextView startButton;
		ImageView bgImage;
		LessonBean lesson;
		/**
		 * -1 marks the text sizes as not yet read. They are read from resources once per holder,
		 * on its first bind.
		 */
		float goTextSize = -1;
		float finishTextSize = -1;
		float specialTextSize = -1;
		int lastPercent = 0;
		String lastCourseId = null;

		private void bindViews(View v) {
			coverImage = (RecycleImageView) v.findViewById(R.id.iv_lesson_bg);
			bgImage = (ImageView) v.findViewById(R.id.mIvBg);
			titleText = (TextView) v.findViewById(R.id.tv_lesson_title);
			enTitleText = (TextView) v.findViewById(R.id.tv_lesson_en);
			goText = (AnimTextView) v.findViewById(R.id.mTvGo);
			startButton = (TextView) v.findViewById(R.id.mTvStart);
			percentText = (TextView) v.findViewById(R.id.mTvPercent);
		}

		private void bindLesson(int position) {
			LessonBean lesson = lessons.get(position);
			this.lesson = lesson;
			String courseName = lesson.courseName;
			String courseNameEn = lesson.courseNameEn;
			String coursePic = lesson.coursePic;
			// Truncates rather than rounds, so a rate of 0.999 shows 99 and only a rate of 1 or
			// more counts as finished here.
			int percent = (int) (lesson.rate * 100);

			// 数据绑定
			if (goTextSize < 0) {
				goTextSize = goText.getResources().getDimension(R.dimen.ws_mylesson_go);
				finishTextSize = goText.getResources().getDimension(R.dimen.ws_mylesson_finish);
				specialTextSize = goText.getResources().getDimension(R.dimen.ws_mylesson_special);
			}

			// 设置顶置状态和课程的GO情况、百分比
			if (!isEnded) {
				// 顶置
				if (position == 0) {
					startButton.setVisibility(View.VISIBLE);
					bgImage.setVisibility(View.VISIBLE);
					startButton.setOnClickListener(LessonListFragment.this);
				} else {
					startButton.setVisibility(View.GONE);
					bgImage.setVisibility(View.GONE);
					startButton.setOnClickListener(null);
				}
			} else {
				startButton.setVisibility(View.GONE);
			}

			// go/完成/动画效果
			if (percent < 100) {
				// 未完成
				if (position == 0) { // 置顶项要播放动画
					// The top card animates its number only when the same course is rebound with a
					// changed percent. For example, 40 becomes 55 after progress on that course. A
					// different course or the first bind sets the number directly.
					if (lastCourseId != null && lastCourseId.equals(lesson.courseId) && lastPercent != percent) {
						goText.animateNumber(lastPercent + "", percent + "");
					} else {
						goText.setNumber(percent + "", false);
					}
					lastCourseId = lesson.courseId;
					lastPercent = percent;
				} else {
					goText.setNumber(percent + "", false);
				}
				percentText.setVisibility(View.VISIBLE);
				goText.setTextSize(TypedValue.COMPLEX_UNIT_PX, goTextSize);
			} else {
				// 已经完成
				percentText.setVisibility(View.GONE);
				goText.setNumber("完成", false);
				goText.setTextSize(TypedValue.COMPLEX_UNIT_PX, finishTextSize);
			}

			titleText.setText(courseName);
			enTitleText.setText(courseNameEn);
			coverImage.displayImage(coursePic, imageOptions);
		}
	}
}
