package app.post.adapter;

import app.ui.home.TitleBarFragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.SentenceAct;
import com.telnevia.talk.bean.topic.PostInfo;
import com.telnevia.talk.bean.topic.PostInfo.TopicTag;
import com.telnevia.talk.bean.topic.TopicInfo;
import com.telnevia.talk.core.AppCore;
import com.telnevia.talk.listen.AudioListenFragment;
import com.telnevia.talk.listen.ListenManager;
import com.telnevia.talk.player.PlayIconController;
import com.telnevia.talk.view.RecycleImageView;
import com.gardenor.afast.view.pulltorefresh.ILoadingLayout;
import com.gardenor.afast.view.pulltorefresh.PullToRefreshBase;
import com.gardenor.afast.view.pulltorefresh.PullToRefreshListView;

import app.agreement.ImageOptions;
import app.agreement.TimeFormatter;
import app.fragment.ApiUrls;
import app.fragment.FontHelper;
import app.fragment.ParamKeys;
import app.net.response.ApiRequest;
import app.net.response.ApiRequest.RequestCallback;
import app.net.response.BaseResponse;
import app.net.response.ResponseCodes;
import app.media.events.AudioPlayer;
import app.permissions.CacheStore;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import app.storage2.UserPrefs.UserPrefsSection;
import app.frame.ActivityCallback;
import app.frame.ViewHelper;
import app.frame.Analytics;
import app.frame.BaseFragment.FragmentBuilder;
import app.frame.NetLis;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Lists the topic home page. Rows are driven by itemIds, where each id carries its view type as id
 * / 100 - 1, so ids, view types and click handling must stay in step.
 */
public class TopicHomeFragment extends TitleBarFragment implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, RequestCallback, ResponseCodes, ParamKeys {

	public static final String POST_LIST_KEY = "PostList";
	public static final String TAG_LIST_KEY = "TagListNoSpec";
	private static final String TAG_COUNT_KEY = "tagCount";
	public static final int REFRESH_INTERVAL_MS = 3600000;
	
	private final static String STAT_TAG = "tj_topic_home";
	
	private ArrayList<Integer> itemIds = new ArrayList<Integer>();
	
	public static final int	 REQUEST_TOPIC_HOME = 1013;
	
	private Context 	context;
	private PullToRefreshListView listView;
	private ImageView 	loadingView;
	private ImageView 	rightIcon;
	private View 		netErrorView;
	
	private ListAdapter listAdapter;
	
	private ArrayList<PostInfo> posts;
	private ArrayList<TopicTag> tags;
	
	private ListenManager musicManager;
	
	private HeadAdapter headAdapter;
	
	private DisplayImageOptions imageOptions;
	
	private String titlePadding;
	
	private UserPrefsSection tagCounter;
	
	private long lastRequestTime;
	
	private PlayIconController playAnimator = new PlayIconController();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is built once and reused when the fragment's view is created again. Cached
		// lists are shown before the network answer arrives.
		if (rootView == null) {
			context = getContext();
			
			rootView = inflater.inflate(R.layout.frag_main_post, null);
			setup(null, "英语角", null);
			setRightIcon(R.drawable.icon_muisc06);
			
			CacheStore cache = new CacheStore(AppCore.getAppContext(), "topicpage", true);
			cache.load();
			posts = cache.getList(POST_LIST_KEY, PostInfo.class);
			tags = cache.getList(TAG_LIST_KEY, TopicTag.class);
			
			tagCounter = new UserPrefsSection(TAG_COUNT_KEY);
			lastRequestTime = cache.getLong("last_request_time", 0L);
			setup("", "英语角", "");
			setRightIcon(R.drawable.icon_muisc06);
			
			initViews();
			
			setupPullToRefresh();
			
			setupAdapter();
			
			loadData(false);
			
			// A 3 dp radius is used on every corner of post images.
			int increament = ActivityCallback.deviceInfo.dpToPx(3.0F);
			imageOptions = ImageOptions.create(0, increament, increament, increament, increament);
		}
		return rootView;
	}

	private void removeDisabledTags() {
		// After a removal the next tag shifts into the same index, so index is stepped back to
		// check it. For type list [2, 2, 1], both 2s go and [1] remains.
		for (int index = 0; index < tags.size(); index++) {
			TopicTag tag = tags.get(index);
			if (tag.type == 2) {
				tags.remove(index);
				index--;
			}
		}
	}

	private void setupPullToRefresh() {
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		ILoadingLayout proxy = listView.getLoadingLayoutProxy(false, true);
		proxy.setPullLabel("上拉加载...");
		proxy.setRefreshingLabel("正在加载...");
		proxy.setReleaseLabel("松开加载更多...");
		listView.setScrollingWhileRefreshingEnabled(true);
	}
	
	private void initViews() {
		ViewHelper.setVisibility(rootView, R.id.left, View.INVISIBLE);
		
		listView = (PullToRefreshListView) findView(R.id.mLv);
		loadingView = (ImageView) findView(R.id.mIvLoad);
		rightIcon = (ImageView) findView(R.id.mIvRight);
		
		listView.setOnRefreshListener(this);
		
		listView.setOnItemClickListener(this);
	}
	
	private void setupAdapter() {
		rebuildItemIds();
		listAdapter = new ListAdapter();
		listView.setAdapter(listAdapter);
		
		musicManager = ListenManager.getInstance();
		
		playAnimator.bind(rightIcon, R.drawable.animation_list_music, R.drawable.icon_muisc06);
	}
	
	private void showNetError(boolean bShow, boolean isNetNone) {
		listView.setVisibility(bShow ? View.GONE : View.VISIBLE);
		// Nothing to hide when no error view exists yet.
		if (netErrorView == null) {
			if (!bShow) {
				return;
			}
			netErrorView = View.inflate(rootView.getContext(), R.layout.common_network_error, null);
			netErrorView.setOnClickListener(this);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
			ViewHelper.setText(netErrorView, R.id.mTvNetError, isNetNone ? "无网络，请检查网络后重试" : "网络不给力啊，请点击页面稍后重试");
			ViewHelper.attachView(netErrorView, (ViewGroup) rootView, params);
		} else {
			// When hiding, the error view is detached and dropped. The next error inflates a fresh
			// one with the right message.
			if (!bShow) {
				ViewHelper.attachView(netErrorView, null, null);
				netErrorView = null;
				return ;
			}
		}
		netErrorView.setVisibility(bShow ? View.VISIBLE : View.GONE);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mRlNetError:
			loadData(true);
			break;
		case R.id.mIvRight:
			Analytics.onEvent(STAT_TAG, "播放");
			new FragmentBuilder(this, new AudioListenFragment()).start();
			break;
		default:
			super.onClick(v);
			break;
		}
	}
	
	// item ids carry their view type in the hundreds: viewType = id / 100 - 1
	private void rebuildItemIds() {
		itemIds.clear();
		if (tags != null && tags.size() > 0) {
			itemIds.add(502);
		}
		itemIds.add(101);
		itemIds.add(201);
		if (posts != null && posts.size() > 0) {
			itemIds.add(102);
			for (int index = 0, size = posts.size(); index < size; index++) {
				itemIds.add(index + 400);
			}
			if (posts.size() > 0) {
				itemIds.add(202);
			}
		}
	}
	
	public void loadData(boolean isforce) {
		// Network type 0 is handled as no connection. The error view appears only when there are
		// no cached posts to show instead.
		if (NetLis.getNetworkType(rootView.getContext()) == 0) {
			sendMessage(102, 0, listView, 200);
			if (posts == null || posts.size() == 0) {
				showNetError(true, true);
			}
			return ;
		}
		// Without force, a request is skipped for an hour after the last one, but only when both
		// lists are already in memory. Otherwise it is fetched anyway.
		if (!isforce && System.currentTimeMillis() - lastRequestTime < REFRESH_INTERVAL_MS) {
			if (tags != null && posts != null) {
				listView.onRefreshComplete();
				return ;
			}
		}
		if (posts == null || posts.size() == 0) {
			ViewHelper.showLoading(loadingView, null);
		}
		new ApiRequest().setRequestId(REQUEST_TOPIC_HOME).setCallback(this).setUrl(ApiUrls.TOPIC_HOME).send(this);
	}
	
	@Override
	public boolean onResponse(String url, BaseResponse resp) {
		if (resp.code == REQUEST_TOPIC_HOME) {
			sendMessage(102, 0, listView, 200);
			ViewHelper.hideLoading(loadingView, null);
			showNetError(false, false);
			posts = resp.getList(PostInfo.class, "res", "postList");
			tags = resp.getList(TopicTag.class, "res", "tagList");
			
			// 不允许进入的标签去除
			removeDisabledTags();
			
			CacheStore cache = new CacheStore(AppCore.getAppContext(), "topicpage", true);
			cache.put(POST_LIST_KEY, posts);
			cache.put(TAG_LIST_KEY, tags);
			// The request time is stored with the lists, so the one-hour interval also holds
			// across restarts.
			cache.put("last_request_time", lastRequestTime = System.currentTimeMillis());
			cache.commit();
			rebuildItemIds();
			listAdapter.notifyDataSetChanged();
			// The header adapter exists only after the tag row has been inflated once. Before
			// that, the adapter picks up tags when it is created.
			if (headAdapter != null) {
				headAdapter.setTags(tags);
				headAdapter.notifyDataSetChanged();
			}
		}
		// Always returns false.
		return false;
	}
	
	@Override
	public void onRequestError(int code, int errCode, String errMsg, Throwable e) {
		switch (code) {
		case REQUEST_TOPIC_HOME:
			sendMessage(102, 0, listView, 200);
			ViewHelper.hideLoading(loadingView, null);
			if (posts == null || posts.size() == 0) {
				showNetError(true, false);
			}
			break;
		}
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadData(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Same decoding as the adapter: id 202 gives 202 / 100 - 1 = 1, and id 403 gives type 3
		// and post index 3.
		int type = (int) (id / 100 - 1);
		switch (type) {
		case 1:
			if (id == 201) {
				Analytics.onEvent(STAT_TAG, "话题更多");
				new FragmentBuilder(context, SentenceAct.class, 7100).start();
			} else if (id == 202) {
				Analytics.onEvent(STAT_TAG, "帖子更多");
				new FragmentBuilder(context, SentenceAct.class, 7000)
						.put("type", 7001)
						.start();
			}
			break;
		case 3:
			Analytics.onEvent(STAT_TAG, "帖子item");
			// Post rows were numbered from 400, so subtracting 400 gives the post's index in
			// posts.
			PostInfo post = posts.get((int) (id - 400));
			new FragmentBuilder(context, SentenceAct.class, 6800)
					.put("post", post)
					.start();
			break;
		default:
			break;
		}
	}
	
	class ListAdapter extends BaseAdapter {
		@Override
		public int getViewTypeCount() {
			// Must cover every type id / 100 - 1 can produce, which is 0 to 4 here, or view
			// recycling breaks.
			return 5;
		}

		@Override
		public int getCount() {
			return itemIds.size();
		}
		
		@Override
		public Object getItem(int position) {
			return itemIds.get(position);
		}

		@Override
		public long getItemId(int position) {
			return itemIds.get(position);
		}
		
		@Override
		public int getItemViewType(int position) {
			int id = itemIds.get(position);
			return (int) (id / 100 - 1);
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			int itemId = (int) getItemId(position);
			
			PostHolder holder = null;
			if (view == null) {
				holder = new PostHolder();
			} else {
				holder = (PostHolder) view.getTag();
			}
			
			switch (itemId / 100 - 1) {
			case 0:
				if (view == null) {
					view = holder.inflateItem(parent, R.layout.item_post_title);
				}
				holder.bindTitle(itemId == 101 ? "外教挑战" : "话题热帖");
				break;
			case 1:
				if (view == null) {
					view = holder.inflateItem(parent, R.layout.item_post_more);
				}
				break;
			case 2:
				if (view == null) {
					view = holder.inflateItem(parent, R.layout.item_topic);
				}
				break;
			case 3:
				if (view == null) {
					view = holder.inflateItem(parent, R.layout.item_post);
				}
				// The post index comes from the row id, as in onItemClick.
				holder.bindPost(posts.get(itemId - 400));
				break;
			case 4:
				if (view == null) {
					// The tag strip is built once per recycled row. Later binds keep the same
					// RecyclerView, which is updated through headAdapter.
					RelativeLayout rlContainer = (RelativeLayout) View.inflate(rootView.getContext(), R.layout.item_topicpage_head, null);
					view = rlContainer;
					RecyclerView mRv = (RecyclerView) rlContainer.findViewById(R.id.mRv);
					LinearLayoutManager manager = new LinearLayoutManager(rootView.getContext());
					manager.setOrientation(LinearLayoutManager.HORIZONTAL);
					mRv.setLayoutManager(manager);
					mRv.setHasFixedSize(true);
					if (headAdapter == null) {
						headAdapter = new HeadAdapter();
					}
					headAdapter.setTags(tags);
					mRv.setAdapter(headAdapter);
				}
				break;
			default:
				break;
			}
			
			return view;
		}
	}
	
	private class PostHolder implements Runnable, View.OnClickListener {
		
		private int pendingLines = 0;

		private View itemView;
		private TextView descView;
		private RecycleImageView picView;
		private TextView titleView;
		private TextView countView;
		private TextView timeView;
		private TextView tagView;
		private TextView topView;
		private TextView readCountView;
		
		private PostInfo post;
		
		private TextPaint textPaint = new TextPaint();
		
		/**
		 * The parent argument is only used for its context. The holder is stored as the view's
		 * tag, and getView reads it back for recycled rows.
		 */
		public View inflateItem(View view, int layout) {
			view = View.inflate(view.getContext(), layout, null);
			itemView = view;
			
			titleView = (TextView) view.findViewById(R.id.mTvTitle);
			countView = (TextView) view.findViewById(R.id.mTvCount);
			readCountView = (TextView) view.findViewById(R.id.mTvReadCount);
			descView = (TextView) view.findViewById(R.id.mTvDesc);
			timeView = (TextView) view.findViewById(R.id.mTvPostTime);
			tagView = (TextView) view.findViewById(R.id.mTvPostTag);
			topView = (TextView) view.findViewById(R.id.mTvTop);
			picView = (RecycleImageView) view.findViewById(R.id.mIvPostPic);
			
			// Copies the title's paint so the padding is measured with the title's own font and
			// size.
			textPaint.set(titleView.getPaint());
			
			view.setTag(this);
			
			FontHelper.applyTypeface(titleView);
			// These views are looked up in every layout. Null checks guard the layouts that lack
			// them.
			if (descView != null) {
				FontHelper.applyTypeface(descView);
			}
			if (tagView != null) {
				tagView.setOnClickListener(this);
			}
			return itemView;
		}
		
		public void bindPost(PostInfo pi) {
			if (pi == null) {
				return ;
			}
			
			post = pi;
			
			if (pi.isTop == 1) {
				topView.setVisibility(View.VISIBLE);
				float length = 0;
				// pad the title with spaces so it starts after the "top" badge
				if (TextUtils.isEmpty(titlePadding)) {
					topView.measure(0, 0);
					int width = topView.getMeasuredWidth();
					titlePadding = " ";
					// Spaces are appended until their measured width reaches the badge width. The
					// result is kept in titlePadding and reused by every later top post, so the
					// badge is measured only once.
					while (length < width) {
						length = textPaint.measureText(titlePadding, 0, titlePadding.length());
						titlePadding = titlePadding + " ";
					}
				}
				titleView.setText(titlePadding + pi.title);
			} else {
				topView.setVisibility(View.GONE);
				titleView.setText(pi.title);
			}
			// Queued so run() reads the title's line count after the new text has been laid out.
			removeMessage(101, this);
			sendMessage(101, 0, this, 0);
			
			descView.setText(pi.intro);
			
			if (pi.tags == null || pi.tags.size() == 0) {
				tagView.setVisibility(View.GONE);
			} else {
				tagView.setVisibility(View.VISIBLE);
				tagView.setText("#" + pi.tags.get(0).name + "#");
			}
			
			new TimeFormatter().showRelativeTime(timeView, pi.lastReplyTime);
			
			ListenManager.setTimesText(countView, pi.replyNum);
			ListenManager.setTimesText(readCountView, pi.views);
			
			if (TextUtils.isEmpty(pi.cover)) {
				picView.setVisibility(View.GONE);
			} else {
				picView.setVisibility(View.VISIBLE);
				picView.displayImage(pi.cover, imageOptions);
			}
		}
		
		public void bindTitle(String title) {
			titleView.setText(title);
		}
		
		public void bindTopic(TopicInfo topicInfo) {
			titleView.setText(topicInfo.title);
			removeMessage(101, this);
			sendMessage(101, 0, this, 0);
			
			descView.setText(topicInfo.descriptionCn);
			countView.setText("已产生" + topicInfo.reviews + "个回答");
			if (TextUtils.isEmpty(topicInfo.lessonPic)) {
				picView.setVisibility(View.GONE);
			} else {
				picView.setVisibility(View.VISIBLE);
				picView.displayImage(topicInfo.lessonPic, imageOptions);
			}
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.mTvPostTag:
				if (post == null) {
					return ;
				}
				// Only tagged posts show the tag view, so tags has at least one entry here.
				PostInfo.Tag tag = post.tags.get(0);
				new FragmentBuilder(TopicHomeFragment.this, new PostListFragment())
						.put("data", tag)
						.start();
				break;
			default:
				break;
			}
		}
		
		// the description gets the lines the title leaves free
		@Override
		public void run() {
			// The title and description share three lines. A two-line title leaves one line for
			// the description. Run after layout, because getLineCount is only meaningful once the
			// text is laid out.
			int lineCount = titleView.getLineCount();
			descView.setMaxLines(3 - lineCount);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		
		// Stops listening to the player while the page is hidden.
		musicManager.remove(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Syncs the play icon with the player's current state when the page returns.
		AudioPlayer player = musicManager.tracker;
		playAnimator.onStateChanged(player.state, player.position);
	}

	public class HeadAdapter extends RecyclerView.Adapter<HeadAdapter.HeadHolder> {
		
		private ArrayList<TopicTag> tags = new ArrayList<TopicTag>();
		
		private DisplayImageOptions headerImageOptions = null;
		
		public HeadAdapter() {
			headerImageOptions = ImageOptions.create(R.drawable.icon_recommend_bg, 300, 300, 300, 300);
		}
		
		@Override
		public void onBindViewHolder(HeadHolder holder, int position) {
			log("onBindViewHolder >>> " + position);
			holder.bind(position);
		}

		@Override
		public HeadHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = View.inflate(parent.getContext(), R.layout.item_topicpage_headview, null);
			return new HeadHolder(view);
		}
		
		/**
		 * A null list is ignored and the previous tags are kept. A non-null list is stored as
		 * given, not copied.
		 */
		public void setTags(ArrayList<TopicTag> tags) {
			if (tags != null) {
				this.tags = tags;
				notifyDataSetChanged();
			}
		}

		@Override
		public int getItemCount() {
			// Returns 0 for a null or empty list.
			return tags == null || tags.size() == 0 ? 0 : tags.size();
		}
		
		public class HeadHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ParamKeys {
			
			TextView titleView;
			TextView countView;
			RecycleImageView coverView;
			
			public HeadHolder(View itemView) {
				super(itemView);
				itemView.setOnClickListener(this);
				findViews(itemView);
			}

			public void bind(int position) {
				if (tags == null || tags.size() == 0) {
					return ;
				}
				// Drops positions outside the current list.
				if (position >= tags.size()) {
					return ;
				}
				TopicTag tag = tags.get(position);
				if (tag == null) {
					return ;
				}
				switch (tag.type) {
				case 1:
					titleView.setText(tag.name);
					break;
				case 2:
					titleView.setText(tag.name);
					break;
				default:
					break;
				}
				int count = tagCounter.getInt(tag.id, 0);
				int more;
				// A badge appears only when a count was stored before and the server count is
				// higher. A tag never opened has stored count 0, so it shows no badge. A gain of
				// 150 shows "99+".
				if (tag.count > count && count > 0) {
					more = tag.count - count;
					countView.setVisibility(View.VISIBLE);
					if (more <= 99) {
						countView.setText(more + "");
					} else {
						countView.setText("99+");
					}
				} else {
					countView.setVisibility(View.GONE);
				}
				coverView.displayImage(tag.coverImage, headerImageOptions);
			}

			public void findViews(View view) {
				titleView = (TextView) view.findViewById(R.id.mTvTag);
				coverView = (RecycleImageView) view.findViewById(R.id.mIvTag);
				countView = (TextView) view.findViewById(R.id.mTvCount);
			}

			@Override
			public void onClick(View v) {
				if (tags == null || tags.size() == 0) {
					return ;
				}
				// The adapter position is checked again against tags, because the list may have
				// been replaced since this row was bound.
				if (getPosition() >= tags.size()) {
					return ;
				}
				TopicTag tag = tags.get(getPosition());
				if (tag == null) {
					return ;
				}
				// Storing the current count marks the tag as seen, so its badge stays hidden until
				// the server count grows again.
				tagCounter.putInt(tag.id, tag.count);
				tagCounter.commit(true);
				countView.setVisibility(View.GONE);
				
				// Rewrites the cached lists alongside the stored counts. The cache keys are shared
				// with onCreateView and onResponse.
				CacheStore cache = new CacheStore(AppCore.getAppContext(), "topicpage", true);
				cache.put(TAG_LIST_KEY, tags);
				cache.put(POST_LIST_KEY, posts);
				cache.commit();
				
				switch (tag.type) {
				case 1:
					new FragmentBuilder(rootView.getContext(), SentenceAct.class, 7000)
							.put("data", (Serializable) tags.get(getPosition()))
							.start();
					break;
				case 2:
					new FragmentBuilder(rootView.getContext(), SentenceAct.class, 7100)
							.start();
					break;
				default:
					break;
				}
			}
		}
	}
}
