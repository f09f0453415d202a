/*
 * Runs a keyword search for either lessons or topics and shows the results in one list, with the
 * mode read from the "type" argument when the view is first built. initViews sets up the lesson
 * adapter with a page loader and hot-keyword chips, or the topic adapter. Typing a word or tapping
 * a chip calls search, and onResponse receives the reply. For lessons it appends each page to the
 * lessons list and updates currentPage and maxPage, which onLoadMore reads to fetch the next page.
 * Topic results replace the list in one step and are never paged.
 */
package app.lesson.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.lesson.LessonBean;
import com.telnevia.talk.bean.topic.TopicInfo;
import com.telnevia.talk.core.LessonSession;
import com.telnevia.talk.view.FlowLayout;

import java.util.ArrayList;

import app.frame.Analytics;
import app.frame.JsonUtils;
import app.frame.NetLis;
import app.frame.ViewHelper;
import z.frame.paging.PageLoader;
import app.fragment.ApiUrls;
import app.fragment.ParamKeys;
import app.lesson.exercise.LessonAdapter;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.net.response.ResponseCodes;
import app.storage2.AppPrefs;
import app.storage2.UserPrefs;
import app.topic.adapter.TopicListAdapter;
import app.ui.home.TitleBarFragment;

/**
 * 搜索页面，可以搜索相关的课程或者话题
 */
public class SearchFragment extends TitleBarFragment implements
		TextView.OnEditorActionListener, ApiRequest.RequestCallback, ResponseCodes, ParamKeys {
	public static String statTag = "tj_search";
	public static final int PAGE_SIZE = 50 * 130;
	/** 搜索课程 */
	public static final int TYPE_LESSON = 1;
	/** 搜索话题 */
	public static final int TYPE_TOPIC = 2;

	/** 热搜关键字 */
	private ArrayList<String> hotKeywords;

	/** 输入框 */
	private EditText searchInput;

	/** 搜索列表 */
	private ListView resultList;

	/** 搜索课程列表数据 */
	private ArrayList<LessonBean> lessons = new ArrayList<>();
	/** 课程列表展示适配器 */
	private LessonAdapter lessonAdapter;
	/** 话题列表展示适配器 */
	private TopicListAdapter topicAdapter;
	/** 搜索话题列表数据 */
	private ArrayList<TopicInfo> topics;
	/** 热搜关键字流式布局 */
	private FlowLayout keywordFlow;

	/** 搜索类型（课程搜索/话题搜索） */
	private int searchType = TYPE_LESSON;

	/** 搜索课程时的数据存放 */
	private UserPrefs.UserPrefsSection dataSource;

	/** 加载更多 */
	private PageLoader loadMore;
	/** 最大页数 */
	private int maxPage = 1;
	/** 当前页码 */
	private int currentPage = 0;

	private String keyword;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// rootView is kept across view recreation, so inflating, reading arguments and wiring
		// views happen only once per fragment instance. A missing "type" key falls back to lesson
		// search.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.frag_search, null);
			setPageName("搜索页面");

			searchType = getArguments().getInt("type", TYPE_LESSON);

			if (searchType == TYPE_LESSON) {
				// dataSource is only set in lesson mode, where it is handed to LessonAdapter; in
				// topic mode it stays null.
				dataSource = LessonSession.getDoneLessonsStore(true);
			}

			initViews();
			showSoftInput(true, searchInput);
		}

		return rootView;
	}

	/** 初始化视图 */
	private void initViews() {
		searchInput = (EditText) findView(R.id.mEdSearch);
		searchInput.requestFocus();
		resultList = (ListView) findView(R.id.mLvSearch);
		keywordFlow = (FlowLayout) findView(R.id.mFlow);
		if (searchType == TYPE_LESSON) {
			loadHotKeywords();

			loadMore = new PageLoader();
			searchInput.setHint("搜索课程");
			lessonAdapter = new LessonAdapter(this, dataSource, null);
			bindListView(resultList);
			loadMore.attach(resultList, R.layout.item_next_page_loading);
			// State 0 is the same value onResponse sets when no further page exists, and 1 when
			// more pages remain, so the loader starts out idle.
			loadMore.setState(0);
			lessonAdapter.setListType(1);
			resultList.setAdapter(lessonAdapter);
		} else {
			ViewHelper.setVisibility(rootView, R.id.mLlKeyWord, View.GONE);
			topicAdapter = new TopicListAdapter(this);
			resultList.setAdapter(topicAdapter);
			resultList.setOnItemClickListener(topicAdapter);
		}
		searchInput.setOnEditorActionListener(this);
	}

	/** 加载设置热搜词 */
	private void loadHotKeywords() {
		// Subscribing to event 2009 lets handleMessage forward later updates to lessonAdapter.
		registerEvent(2009);

		// Hot keywords are stored as a JSON list string under "hotTag". A null or empty parse
		// result hides the keyword area and builds no chips.
		String temp = AppPrefs.AppPrefsValues.getString("hotTag", "hotTag");
		hotKeywords = JsonUtils.parseList(temp, String.class);
		if (hotKeywords == null || hotKeywords.size() == 0) {
			ViewHelper.setVisibility(rootView, R.id.mLlKeyWord, View.GONE);
			return;
		} else {
			ViewHelper.setVisibility(rootView, R.id.mLlKeyWord, View.VISIBLE);
		}

		ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
				ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
		for (int i = 0; i < hotKeywords.size(); i++) {
			View view = View.inflate(rootView.getContext(),
					R.layout.item_search_keyword, null);
			TextView textView = (TextView) view.findViewById(R.id.mTvKey);
			String word = hotKeywords.get(i);
			textView.setText(word);
			// The word is stored as the view's tag so onClick can read it back from the tapped
			// mTvKey view.
			textView.setTag(word);
			keywordFlow.addView(view, params);
		}
	}

	@Override
	public void handleMessage(int eventId, int event, Object extra) {
		switch (eventId) {
		// This event is only registered in lesson mode, and the null check covers the case where
		// lessonAdapter does not exist.
		case 2009:
			if (lessonAdapter == null) {
				return;
			}
			lessonAdapter.updateLastTime(event, (String) extra);
			break;

		default:
			super.handleMessage(eventId, event, extra);
			break;
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {// 搜索
			String word = searchInput.getText().toString().trim();
			if (TextUtils.isEmpty(word)) {
				showToast("请输入关键词查找");
				return false;
			}
			// Passing -1 leaves out the page parameter, so the reply counts as page 1 and clears
			// earlier lesson results. The loading indicators change only if the request was
			// actually sent.
			if (search(-1, word)) {
				showLoading(false, null);
				showLoading(true);
			}

			// The keyword panel is hidden even when search returned false for lack of network.
			ViewHelper.setVisibility(rootView, R.id.mLlKeyWord, View.GONE);
		}

		return false;
	}

	@Override
	public void onRequestError(int errorId, int errorType, String reason,
			Throwable e) {
		// Both loading indicators are reset, so a failed page request does not leave a spinner
		// running.
		hideLoading();
		showLoading(false, null);
		showToast("网络连接失败，请您的检查网络");
	}

	/**
	 * 搜索内容
	 * 
	 * @param page
	 *            页码，大于1时才传入页码
	 * @param wd
	 *            关键词
	 */
	private boolean search(int page, String wd) {
		// With no connection nothing is sent and false is returned, so callers skip showing a
		// loading indicator.
		if (NetLis.getNetworkType(rootView.getContext()) == 0) {
			showToast("无网络，请检查网络后重试");
			return false;
		}

		ApiRequest request = new ApiRequest().setCallback(this);
		request.addParam("word", wd);

		switch (searchType) {
		case TYPE_LESSON:
			showLoading(true, null);
			// For example, onLoadMore with currentPage 1 sends page 2, while a fresh search with
			// -1 omits the parameter.
			if (page > 1) {
				request.addParam("page", page);
			}
			request.setUrl(ApiUrls.SEARCH_LESSON).send(this);
			break;
		case TYPE_TOPIC:
			// Topic search sends only the word, with no page parameter and no loading indicator.
			request.setUrl(ApiUrls.SEARCH_TOPIC).send(this);
			break;
		}
		return true;
	}

	@Override
	public boolean onResponse(String url, BaseResponse r) {
		hideLoading();
		switch (searchType) {
		case TYPE_LESSON:
			// page defaults to 1 when absent, so a reply to a request without a page clears the
			// accumulated lessons before adding new ones.
			currentPage = r.payload.getInt("page", 1);
			if (currentPage == 1) {
				lessons.clear();
			}
			keyword = r.payload.getString("word");
			String[] keys = new String[] { "res", "lessonList" };
			ArrayList<LessonBean> temp = r.getList(LessonBean.class, keys);
			// maxPage defaults to 1, which together with currentPage 1 disables further loading.
			maxPage = r.getInt(1, "res", "maxPage");
			if (temp == null || temp.size() == 0) {
				if (currentPage == 1) {
					ViewHelper.setVisibility(rootView, R.id.mTvSearchNull,
							View.VISIBLE);
					resultList.setVisibility(View.GONE);
				}
				// An empty page sets currentPage to maxPage to stop paging. For example, an empty
				// page 3 of 5 gives currentPage 5 and loader state 0, while earlier pages stay
				// visible.
				currentPage = maxPage;
			} else {
				lessons.addAll(temp);
				ViewHelper.setVisibility(rootView, R.id.mTvSearchNull,
						View.GONE);
				resultList.setVisibility(View.VISIBLE);
			}

			loadMore.setState(currentPage < maxPage ? 1 : 0);

			lessonAdapter.setLessons(lessons);
			if (currentPage == 1) {
				resultList.setSelection(0);
			}
			// The scroll listener stays bound only while more pages remain, so scrolling to the
			// end stops calling onLoadMore after the last page.
			if (currentPage < maxPage) {
				bindListView(resultList);
			} else {
				resultList.setOnScrollListener(null);
			}
			showLoading(false, null);
			break;

		case TYPE_TOPIC:
			String[] getKey = new String[] { "res", "topicList" };
			// Topics are replaced as a whole. When the result is empty the adapter keeps its old
			// data, but the list is hidden behind the empty-result view.
			topics = r.getList(TopicInfo.class, getKey);
			if (topics == null || topics.size() == 0) {
				ViewHelper.setVisibility(rootView, R.id.mTvSearchNull,
						View.VISIBLE);
				resultList.setVisibility(View.GONE);
			} else {
				ViewHelper.setVisibility(rootView, R.id.mTvSearchNull,
						View.GONE);
				resultList.setVisibility(View.VISIBLE);
				topicAdapter.setTopics(topics);
			}
			break;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mTvCancel:
			Analytics.onEvent(statTag, "取消");
			goBack(true);
			break;

		case R.id.mTvKey:
			// The tag holds the word set when the chips were built, and an empty tag is ignored.
			String word = (String) v.getTag();
			if (TextUtils.isEmpty(word)) {
				return;
			}
			Analytics.onEvent(statTag, "搜索热词");
			if (search(-1, word)) {
				showLoading(false, null);
				showLoading(true);
			}
			// The input is filled after sending, and the cursor is put at the end of the word.
			searchInput.setText(word);
			searchInput.setSelection(word.length());
			ViewHelper.setVisibility(rootView, R.id.mLlKeyWord, View.GONE);
			break;
		}

	}

	@Override
	public void onLoadMore(int currentTab) {
		// Paging uses keyword from the last response rather than the input text, so editing the
		// box without submitting does not change which search is continued.
		if (currentTab == 2 && !TextUtils.isEmpty(keyword)
				&& currentPage < maxPage) {
			search(currentPage + 1, keyword);
		}
		// The loader state is set again right away. For example, currentPage 2 with maxPage 2
		// sends no request and sets state 0.
		loadMore.setState(currentPage >= maxPage ? 0 : 1);
	}
}
