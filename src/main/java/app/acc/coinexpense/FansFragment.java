/*
 * Shows a paginated pull-to-refresh list of either the followers or the followed users of one user
 * id, first filled from a disk cache and then refreshed from the server. onCreateView reads the
 * arguments, loads the cache into fansList, wires the list and calls reload, which asks for page
 * 1. onResponse merges each returned page into fansList, switches the empty view and rewrites the
 * cache. Row holders send follow toggles and then post event 8512, which handleMessage uses to
 * drop or update rows or to refetch. The adapter and holders read fansList directly, so it must be
 * non-null before the adapter exists.
 */
package app.acc.coinexpense;

import app.fragment.ParamKeys;
import app.fragment.ApiUrls;
import app.frame.Analytics;
import app.frame.BaseFragment;
import app.frame.BaseFragment.FragmentBuilder;
import app.frame.ActivityCallback;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.net.response.ResponseCodes;
import app.permissions.CacheStore;
import app.agreement.ImageOptions;
import app.db.special.UserCache.UserSession;
import app.ui.home.TitleBarFragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.SentenceAct;
import com.telnevia.talk.bean.acc.FansBean;
import com.telnevia.talk.bean.acc.UserBean;
import com.telnevia.talk.core.AppCore;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.gardenor.afast.utils.NetUtil;
import com.telnevia.talk.view.RecycleImageView;
import com.gardenor.afast.view.pulltorefresh.PullToRefreshBase;
import com.gardenor.afast.view.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 粉丝页面
 */
public class FansFragment extends TitleBarFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView>, ApiRequest.RequestCallback, ResponseCodes, ParamKeys, AdapterView.OnItemClickListener {
    //头像显示配置
	private DisplayImageOptions avatarOptions;
    //粉丝类型（关注，粉丝）
	private int fansType;
	/**
	 * Pull-to-refresh wrapper; item clicks are registered on its inner refreshable ListView, not
	 * on the wrapper.
	 */
	private PullToRefreshListView listView;
	private FansAdapter adapter;
	/**
	 * Last page number the server reported in a non-empty response; a pull-up asks for the page
	 * after it.
	 */
	private int currentPage;
	// 标记是否为自己的(就是是不是本人) 默认是 true
	private boolean isSelf = true;
	
	// 为空图标
	private LinearLayout emptyView;

	// 缓存用userid
	private String userId;
	// 列表数据
	private ArrayList<FansBean> fansList;

    /**
     * Argument key holding the int list kind, TYPE_FANS (1) or TYPE_FOLLOWER (0), not a boolean.
     */
    public static final String EXTRA_IS_FANS = "isFans";
    public static final String EXTRA_USER_ID = "userId";
	private RelativeLayout errorView;
    //记录我请求的页数
    private int requestedPage=0;

	/**
	 * Stores the whole list in a store named userId plus "fans" or "follower", under that same
	 * word as key: user "42" viewing followers uses store "42fans", key "fans". loadFansCache must
	 * build the same names.
	 */
	private void saveFansCache() {
		String fid = fansType == 1 ? "fans" : "follower";
		CacheStore cache = new CacheStore(AppCore.getAppContext(), userId + fid, true);
		cache.put(fid, fansList);
		cache.commit();
	}

    /**
     * 打开粉丝列表
     * @param fansType 0 关注; 1 粉丝
     * @param userId 用户id
     */
	public static void openFansFragment(BaseFragment baseFragment,int fansType, String userId) {
		Bundle bundle = new Bundle();
		bundle.putInt(EXTRA_IS_FANS, fansType);
		bundle.putString(EXTRA_USER_ID, userId);
		FansFragment f = new FansFragment();
		f.setArguments(bundle);
        baseFragment.startFragment(f, 2);
	}
    public static final int TYPE_FANS = 1;//粉丝
    public static final int TYPE_FOLLOWER = 0;//关注
    public static final int FID_CODE = 6100;

    /**
     * Puts the list kind and kFID into the intent but no user id, so a fragment built from these
     * extras would find no EXTRA_USER_ID and fall back to the session user.
     */
    public static void startFansActivity(Context context, int fansType) {
        Intent intent = new Intent(context, SentenceAct.class);
        intent.putExtra(FansFragment.EXTRA_IS_FANS, fansType);
        intent.putExtra("kFID", FID_CODE);
        context.startActivity(intent);
    }
	/**
	 * 加载缓存
	 */
	private void loadFansCache() {
		// A missing or unreadable cache yields an empty list, so getCount and the loops in
		// handleMessage can always call size().
		String fid = fansType == 1 ? "fans" : "follower";
		CacheStore cache = new CacheStore(AppCore.getAppContext(), userId + fid, true);
		cache.load();
		fansList = cache.getList(fid, FansBean.class);
		if (fansList == null) {
			fansList = new ArrayList<FansBean>();
		}
	}

	/**
	 * 发起请求
	 */
	private void requestPage(int page) {
		boolean checkNet = NetUtil.checkNet(getActivity());
		// Only an offline state with nothing to show stops the request; with cached rows the
		// request is still sent and a failure goes to onRequestError.
		if (!checkNet && (fansList == null || fansList.size() == 0)) {
			showNetworkError(true);
			hideLoading();
			return;
		}
		// Stored so onResponse can tell whether an empty result answered page 1.
		requestedPage = page;
		ApiRequest req = new ApiRequest().setCallback(this);
		req.addParam("page", page);
		req.addParam("userId", userId);
		
		req.setUrl(// 判断是不是粉丝
		fansType == 1 ? ApiUrls.FANS_LIST : ApiUrls.FOLLOW_LIST).send(this);

	}

	/**
	 * The adapter is set before the request so cached rows appear at once; currentPage is reset to
	 * 1 for the next pull-up.
	 */
	private void reload() {
		setupAdapter();
		setupPullToRefresh();
		requestPage(1);
		registerEvent(8512);// 监听关注状态变化
		currentPage = 1;
		adapter.notifyDataSetChanged();
	}

	/**
	 * The empty view fills the parent (-1 is MATCH_PARENT) and is swapped with the list; it is
	 * inflated only if the lookup in onCreateView left it null, and its text depends on the list
	 * kind.
	 */
	private void showEmptyView(boolean isShow) {
		if (isShow) {
			if (emptyView == null) {
				emptyView = (LinearLayout) View.inflate(getActivity(),
						R.layout.frag_null, null);
				TextView mTvNull = (TextView) emptyView
						.findViewById(R.id.mTvNull);
				ImageView mIvNull = (ImageView) emptyView
						.findViewById(R.id.mIvNull);
				String text = fansType == 1 ? "还没有粉丝哦~" : "还没有关注哦~";
				mTvNull.setText(text);
				mIvNull.setImageResource(R.drawable.icon_fans_null);
				RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
						-1, -1);
				((RelativeLayout) rootView).addView(emptyView, param);
			}
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			if (emptyView != null) {
				emptyView.setVisibility(View.GONE);
			}
			listView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 刷新(上拉)
	 */
	private void setupPullToRefresh() {

		// 设置上拉下拉
		listView.setMode(PullToRefreshBase.Mode.BOTH);

		// getLoadingLayoutProxy(false, true) covers only the end (pull-up) loading layout, so only
		// the footer labels change; the pull-down header keeps the library defaults.
		listView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");// 刚上拉时，显示的提示
		listView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				"正在加载...");// 刷新时
		listView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				"松开加载更多...");// 上拉达到一定距离时，显示的提示

		listView.setScrollingWhileRefreshingEnabled(true);
	}

	/**
	 * 设置适配器
	 */
	private void setupAdapter() {
		// A new adapter replaces any old one each reload. The inner ListView can hold extra
		// loading rows, so onItemClick resolves rows with getItemAtPosition and a type check
		// instead of indexing fansList.
		adapter = new FansAdapter();
		listView.setAdapter(adapter);
        listView.getRefreshableView().setOnItemClickListener(this);
	}

	/**
	 * 是否显示网络错误提示
	 */
	public void showNetworkError(boolean isShow) {
		// Does nothing until onCreateView has built the root and list.
		if (rootView == null || listView == null)
			return;
		if (isShow) {
			if (errorView == null) {
				errorView = (RelativeLayout) View.inflate(rootView.getContext(), R.layout.common_network_error, null);
				RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(-1, -1);
				// The error overlay starts 50dp below the top of the root instead of covering it
				// all.
				param.topMargin = ActivityCallback.deviceInfo.dpToPx(50.0F);
				((RelativeLayout) rootView).addView(errorView, param);
			}
			errorView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			if (errorView != null) {
				errorView.setVisibility(View.GONE);
			}
			listView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void handleMessage(int code, int type, Object object) {
		// For event 8512 the object is the user id whose follow state changed; a row holder posts
		// type 1 after an unfollow and type 2 after a follow.
		switch (code) {
		case 8512:// 关注状态变化
			if (type == 1) {
				String uid = (String) object;
				// Case: the changed user is this list's owner. On an owner's followers list, an
				// unfollow by the session user removes the session user's own row, only the first
				// match.
				if (userId.equals(uid)) {// 如果是用户自己的粉丝列表
					if (fansType == 1) {// 如果是粉丝列表,并且收到了取关的通知
						for (int i = 0; i < fansList.size(); i++) {
							if (fansList.get(i).userId.equals(UserSession.getUserId())) {// 如果我在自己的粉丝列表中
																							// 则删除
								fansList.remove(i);// 删除自己
								adapter.notifyDataSetChanged();
								return;
							}
						}
					}
				} else {
					// Any other user: the first matching row is marked unfollowed, on either list
					// kind.
					for (int i = 0; i < fansList.size(); i++) {
						if (fansList.get(i).userId.equals(uid)) {
							fansList.get(i).followStatus = false;// 将该用户的状态改为取消关注
							adapter.notifyDataSetChanged();
							return;
						}
					}
				}
			} else if (type == 2) {
				// A follow triggers a full page-1 refetch instead of a local edit.
				requestPage(1);// 进行刷新请求数据
			}
			break;
		}
	}

	@Override
	public void onRequestError(int flag, int errorCode, String message,
			Throwable t) {
		// The list and currentPage stay as they were, so the next pull-up asks for the same page
		// again; the toast uses the server's message or the fallback text.
		listView.onRefreshComplete();
		hideLoading();
		showToast(BaseResponse.selectMessage(errorCode, message,
				"网络连接失败，请检查您的网络"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			Analytics.onEvent(fansType == 1 ? "tj_fans_lst" : "tj_follow_lst", "返回");
			break;
		// Retry tap on the error overlay: while still offline the overlay stays and only a toast
		// shows.
		case R.id.mRlNetError:
			if (!NetUtil.checkNet(getActivity())) {
				showToast("请检查你的网络");
			} else {
				showNetworkError(false);
				requestPage(1);// 请求数据
			}
			break;
		}
		// Every click, including the two handled above, is also passed to the base class.
		super.onClick(v);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The built root is kept, so a later onCreateView returns it without reloading or
		// re-reading the arguments.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.frag_my_fans, null);

			Bundle bundle = getArguments();
			// getInt gives 0 when the key is absent, which selects the follow list.
			fansType = bundle.getInt(EXTRA_IS_FANS);
			userId = bundle.getString(EXTRA_USER_ID);

			if (userId == null) {
				userId = UserSession.getUserId();
				isSelf = true;
			}

			// isSelf is recomputed here whatever the branch above set, e.g. title "我的粉丝" for the
			// session user's followers, "TA的关注" for another user's follows.
			isSelf = UserSession.getUserId().equals(userId) ? true : false;
			String who = isSelf ? "我的" : "TA的";
			String isFans = fansType == 1 ? "粉丝" : "关注";

			// 设置标题
			setPageName("1列表");
			setup("返回", who + isFans, null);

			// The cache must load before reload so fansList is non-null when the adapter reads it.
			loadFansCache();

			// 初始化图片显示规则
			avatarOptions = ImageOptions.create(R.drawable.bg_nologin_person, 300);
			emptyView = (LinearLayout) findView(R.id.mLlNull);
			listView = (PullToRefreshListView) findView(R.id.mLvFans);
			listView.setOnRefreshListener(this);// 设置上拉下拉监听
			showLoading(true);
			reload();
			Analytics.onEvent(fansType == 1 ? "tj_fans_lst" : "tj_follow_lst", "返回");
		}
		return rootView;
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
		// Loading rows of the wrapper give null or non-bean items and are ignored.
		Object object = parent.getItemAtPosition(position);
		if (object == null || !(object instanceof FansBean)) {
			return;
		}
        log("onItemClick >>> " + position);
		FansBean fansBean = (FansBean) object;
		TeacherInfoFragment pf=new TeacherInfoFragment();
		FragmentBuilder b = new FragmentBuilder(this, pf);
		b.put("id", fansBean.userId);
		b.start();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The empty view is hidden first so the refreshing list is visible.
		showEmptyView(false);
		requestPage(1);
	}

	/**
	 * If the last result was empty, currentPage did not move, so repeated pull-ups keep asking for
	 * the same page.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 加载更多
		requestPage(currentPage + 1);
	}
	


	@Override
	public boolean onResponse(String flag, BaseResponse payload) {
		// Trace: with currentPage 2, a pull-up sends page 3; an empty result leaves the list as it
		// is, while 20 rows marked page 3 are appended and currentPage becomes 3.
		listView.onRefreshComplete();
		hideLoading();
		String key = fansType == 1 ? // 判断是不是粉丝
		"fanList" : "followList";
		ArrayList<FansBean> tempList = payload.getList(FansBean.class, "res", key);
		// A reply lacking res/fanList (or res/followList) leaves the list, empty view and cache
		// unchanged.
		if (tempList == null) {
			return true;
		}
		if (tempList.size() == 0) {
			if (requestedPage == 1) {//此时刷新到了最后一页没有数据而且当前还是第一页,
				fansList.clear();
				adapter.notifyDataSetChanged();
			}
		} else {
			// The page number comes from the server payload, defaulting to 1, not from
			// requestedPage; a page-1 reply replaces the rows and later pages append.
			currentPage = payload.payload.getInt("page", 1);
			if (currentPage == 1) {//其实就是当currentPage==1 将fanList中的数据全部清空
				fansList.clear();
			}
			fansList.addAll(tempList);
			adapter.notifyDataSetChanged();
		}
		// The empty view is hidden only on page 1; after later pages its visibility is left
		// unchanged.
		if (fansList.size() == 0) {// 为空
			showEmptyView(true);
		} else if (currentPage == 1) {
			showEmptyView(false);
		}
		// fansList cannot be null here, so each reply with a list rewrites the cache.
		if (fansList != null) {
			saveFansCache();
		}
		return true;
	}
	
	/**
	 * 粉丝列表的Adapter
	 */
	class FansAdapter extends BaseAdapter {

		/**
		 * getItemViewType gives type 1 to the row at this index and 0 to the rest; with two view
		 * types, rows are recycled only within the same type.
		 */
		private int selectedPosition;

		@Override
		public int getCount() {
			return fansList.size();
		}

		@Override
		public Object getItem(int position) {
			return fansList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return selectedPosition == position ? 1 : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FansViewHolder holder;
			// bindViews stores the holder as the view's tag, so a recycled view brings back its
			// holder.
			if (convertView == null) {
				convertView = View.inflate(parent.getContext(),
						R.layout.item_fans_list, null);
				holder = new FansViewHolder();
				holder.bindViews(convertView);
			} else {
				holder = (FansViewHolder) convertView.getTag();
			}
			// Rebinding on every call points the holder's listeners at the row now shown.
			holder.bind(fansList.get(position), position);
			return convertView;
		}

		/**
		 * One holder per row view is both its click listener and the callback for its follow
		 * request.
		 */
		class FansViewHolder implements View.OnClickListener, ApiRequest.RequestCallback {
			private int position;
			private ImageView photoView;
			private TextView nickView;
			private TextView followButton;
            private FansBean fans;
            private View divider;

            /**
             * target is the current status: a row shown as followed (true) sends followStatus 0,
             * one not followed sends 1.
             */
            private void toggleFollow(boolean target, String userId) {
                // The flag is flipped locally before the request is sent. onRequestError flips
                // it back, so after a failure the bean matches the button's old text again.
                fans.followStatus = !target;
                ApiRequest req = new ApiRequest().setCallback(this);
                req.addParam("userId", userId);
                req.addParam("followStatus", !target ? 1 : 0);
                req.setUrl(ApiUrls.FOLLOW).send(this);
            }

            public void bindViews(View parent) {
				parent.setTag(this);
				photoView = (ImageView) parent.findViewById(R.id.mIvPhoto);
				nickView = (TextView) parent.findViewById(R.id.mTvNick);
				followButton = (TextView) parent.findViewById(R.id.mTvFollow);
                divider = parent.findViewById(R.id.line);
                followButton.setOnClickListener(this);
                photoView.setOnClickListener(this);
			}

			public void bind(FansBean fc, int pos) {
                position = pos;
                this.fans = fc;
                if (fc == null) {
                    return;
                }
                // 设置最后一条分割线是否显示
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) //
                        divider.getLayoutParams();
                // Every divider but the last is indented 77dp; with 10 rows, position 9 gets
                // margin 0 and spans the full width.
                params.setMargins(pos != fansList.size() - 1 ? ActivityCallback.deviceInfo.dpToPx(77.0F)
                        : 0, 0, 0, 0);
                divider.setLayoutParams(params);

                if (fans != null) {
                    // 如果是自己则隐藏关注按钮
                    if (fans.userId.equals(UserSession.getUserId())) {
                        // The session user's own row never shows a follow button.
                        followButton.setVisibility(View.GONE);
                    } else {
                        followButton.setVisibility(View.VISIBLE);
                        // Selected state and label both mirror followStatus.
                        followButton.setSelected(fans.followStatus);
                        followButton.setText(!fans.followStatus ? "加关注"
                                : "已关注");
                    }

					nickView.setText(fans.nickName);// 设置昵称
					((RecycleImageView) photoView).displayImage(fans.avatar,avatarOptions);// 加载头像
				}
			}

			@Override
			public void onClick(View v) {
				String str = fansType == 1 ? "tj_fans_lst" : "tj_follow_lst";
				switch (v.getId()) {
				case R.id.mTvFollow:
					Analytics.onEvent(str, fans.followStatus ? "取消关注"
							: "关注");
					// Passes the current status; toggleFollow flips the bean before the request is
					// sent.
					toggleFollow(fans.followStatus, fans.userId + "");
					break;
				case R.id.mIvPhoto:
					FragmentBuilder builder = new FragmentBuilder(FansFragment.this,//
							new TeacherInfoFragment());
					builder.put("id", fans.userId);
					builder.start();
					Analytics.onEvent(str, "用户头像");
					break;
				}
			}

			@Override
			public void onRequestError(int flag, int errorCode, String message,
					Throwable t) {
				// Undoes the flip; the button was not updated, so bean and button agree again.
				fans.followStatus = !fans.followStatus;
			}

			@Override
			public boolean onResponse(String flag, BaseResponse payload) {
				// The button is updated only on success, from the bean flipped before sending.
				followButton.setSelected(fans.followStatus);
				followButton.setText(fans.followStatus ? "已关注" : "加关注");

				String key = //
				"followData";
				UserBean.FollowData data = payload.getObject(UserBean.FollowData.class,
						"res", key);
				UserSession.getUser().followData = data;
				// The session user's follow data is replaced with the server copy and saved; then
				// event 8512 is posted with type 2 after a follow or 1 after an unfollow, carrying
				// this row's user id for handleMessage.
				UserSession.saveCachedUser();
				// 通知关注状态变化
				BaseFragment.postEvent(
						8512,
						fans.followStatus ? 2 : 1, fans.userId);
				return false;
			}
		}
	}
}
