/*
 * Shows every listening album in a pull-to-refresh list, filled by one album-list request that
 * runs when the view is first built, on reload and on retry. Each response replaces the albums
 * list backing the adapter. An empty result shows an empty-state page, and a failure shows an
 * error page or a toast. Tapping a row opens AlbumDetailFragment with that album's id.
 */
package com.telnevia.talk.listen;

import app.ui.home.TitleBarFragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.listen.AlbumInfo;
import com.telnevia.talk.view.RecycleImageView;
import com.gardenor.afast.view.pulltorefresh.PullToRefreshBase;
import com.gardenor.afast.view.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import app.fragment.ApiUrls;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.net.response.ResponseCodes;
import app.agreement.ImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import app.frame.ActivityCallback;
import app.frame.Analytics;
import app.frame.BaseFragment;
import app.frame.ClickGuard;

/**
 * 听力模块全部分类列表
 */
public class AlbumListFragment extends TitleBarFragment implements AdapterView.OnItemClickListener, ApiRequest.RequestCallback, ResponseCodes {
	public static final int PAGE_ID = 7900;
	
	private static final String				STAT_KEY			= "tj_albumlist";
	private static final int				REQUEST_ALBUM_LIST	= 8000;					// 专辑列表

	private PullToRefreshListView			listView;
	private List<AlbumInfo.Album>	albums;
	private AlbumAdapter					adapter;

	/**
	 * Both state pages are inflated lazily from the same layout and then reused; showing one hides
	 * the other.
	 */
	private View							emptyView			= null;
	private View							networkErrorView	= null;
	private DisplayImageOptions					imageOptions;
	private ClickGuard						clickGuard;

	/** 显示网络错误或无数据状态页 */
	private void showStateView(boolean error) {
		View stateView = error ? networkErrorView : emptyView;
		if (stateView == null) {
			// On first use the page is added below the title bar filling the root, which therefore
			// must be a RelativeLayout.
			stateView = View.inflate(rootView.getContext(), R.layout.common_network_error, null);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.BELOW, R.id.RlTitle);
			((RelativeLayout) rootView).addView(stateView, params);
		} else {
			stateView.setVisibility(View.VISIBLE);
		}
		
		if (error) {
			networkErrorView = stateView;
			if (emptyView != null) {
				emptyView.setVisibility(View.GONE);
			}
		} else {
			emptyView = stateView;
			if (networkErrorView != null) {
				networkErrorView.setVisibility(View.GONE);
			}
			
			// Only the empty page is made unclickable, given its own icon and text, and paired
			// with hiding the list; the error page keeps the layout as inflated.
			stateView.setClickable(false);
			TextView tvError = (TextView) stateView.findViewById(R.id.mTvNetError);
			Drawable drawable = getResources().getDrawable(R.drawable.bg_lesson_null);
			if (drawable != null) {
				tvError.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null,null);
				tvError.setCompoundDrawablePadding(ActivityCallback.deviceInfo.dpToPx(30));
			}
			tvError.setText("暂无分类");
			listView.setVisibility(View.GONE);
		}
	}

	/** 请求专辑列表 */
	private void requestAlbumList() {
		new ApiRequest().setRequestId(REQUEST_ALBUM_LIST).setCallback(this).setUrl(ApiUrls.ALBUM_LIST).send(this);
	}

	@Override
	public void onLoadMore(int requestId) {
		// Only id 0 reloads, and it fetches the whole list again rather than a further page.
		if (requestId == 0) {
			requestAlbumList();
		}
	}

	@Override
	public void onRequestError(int requestId, int responseCode, String noticMsg, Throwable throwable) {
		// Both the pull indicator and page loading are cleared first; an error with no albums yet
		// shows the error page, while an error during refresh keeps the loaded list and only
		// toasts.
		showLoading(false, listView);
		hideLoading();
		
		if (albums.isEmpty()) {
			showStateView(true);
		} else {
			showToast("网络错误，请稍后重试");
		}
	}

	@Override
	public void onClick(View view) {
		if(clickGuard.isFastClick()) {
			return;
		}
		
		switch (view.getId()) {
			case R.id.mRlNetError:
				// Retry acts only once the error page exists; it shows loading, re-requests and
				// hides the page before the answer arrives.
				if(networkErrorView != null) {
					showLoading(true);
					requestAlbumList();
					networkErrorView.setVisibility(View.GONE);
				}
				break;
				
			case R.id.left:
				Analytics.onEvent(STAT_KEY, "返回");
				goBack(true);
				break;

			default:
				super.onClick(view);
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// rootView persists across view re-creation, so setup and the first request run once per
		// fragment instance.
		if(rootView == null) {
			rootView = inflater.inflate(R.layout.frag_base_list, container, false);
			listView = (PullToRefreshListView) rootView.findViewById(R.id.mLv);
			clickGuard = new ClickGuard();

			setPageName("听英语全部分类页");
			setup("返回", "全部分类", null);
			Analytics.onEvent(STAT_KEY, "进入");
			
			int dp3 = ActivityCallback.deviceInfo.dpToPx(3);
			// The same placeholder drawable is used for all three image states, with 3 dp passed
			// for each of the four remaining values.
			imageOptions = ImageOptions.create(R.drawable.bg_class_normal_round, 
							R.drawable.bg_class_normal_round, R.drawable.bg_class_normal_round, 
							dp3, dp3, dp3, dp3);
		
			ListView realListView = listView.getRefreshableView();
			realListView.setDivider(getResources().getDrawable(R.drawable.divider_left_12dp));
			// Half a dp can round to 0 pixels on low-density screens, which would hide the
			// divider, so it is raised to 1.
			int dividerHeight = ActivityCallback.deviceInfo.dpToPx(0.5f);
			if (dividerHeight == 0) {
				dividerHeight = 1;
			}
			realListView.setDividerHeight(dividerHeight);
			albums = new ArrayList<>();
			adapter = new AlbumAdapter();

			bindListView(listView);
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	        listView.setScrollingWhileRefreshingEnabled(true);
			listView.setOnItemClickListener(this);
	        listView.setAdapter(adapter);
	        requestAlbumList();
		}

		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(clickGuard.isFastClick()) {
			return;
		}

		// Uses the adapter id, not position, because header rows of the pull-to-refresh list shift
		// position; ids are position plus 0x3E8, so id 1002 maps to index 2.
		int index = (int) id - 0x3E8;
		// Ids outside the current albums, such as those of non-adapter rows, are ignored.
		if (index >= 0 && index < albums.size()) {
			AlbumInfo.Album album = albums.get(index);
			
			// 点击进入专辑
			Analytics.onEvent(STAT_KEY, album.nameCn);
			new BaseFragment.FragmentBuilder(this, new AlbumDetailFragment()).put("albumId", album.id).start();
		}
	}

	@Override
	public boolean onResponse(String requestName, BaseResponse response) {
		// Loading is cleared for any response; a list response replaces all albums, so a refresh
		// never duplicates rows, and an empty result swaps in the empty page.
		hideLoading();
		showLoading(false, listView);
		if (response.code == REQUEST_ALBUM_LIST) {
			List<AlbumInfo.Album> albumList = response.getList(AlbumInfo.Album.class, "res", "albumList");
			albums.clear();
			albums.addAll(albumList);
			
			if (albums.isEmpty()) {
				showStateView(false);
			}
			adapter.notifyDataSetChanged();
		} 

		return false;
	}

	private class AlbumAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return albums.size();
		}

		@Override
		public Object getItem(int position) {
			return position >= 0 && position < albums.size() ? albums.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// This offset must match the subtraction in onItemClick.
			return position + 0x3E8;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AlbumViewHolder holder = null;
			// A new row view stores its holder as the tag; a recycled one reads it back.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_listen_album, null);
				holder = new AlbumViewHolder();
				holder.bindViews(convertView);
				convertView.setTag(holder);
			} else {
				holder = (AlbumViewHolder) convertView.getTag();
			}
			
			holder.bind(albums.get(position));
			return convertView;
		}
	}
	
	private class AlbumViewHolder {
		RecycleImageView riv_cover;
		TextView tv_title;
		TextView tv_num;
		AlbumInfo.Album album;
		
		private void bindViews(View view) {
			riv_cover = (RecycleImageView) view.findViewById(R.id.riv_cover);
			tv_title = (TextView) view.findViewById(R.id.tv_title);
			tv_num = (TextView) view.findViewById(R.id.tv_num);
		}
		
		private void bind(AlbumInfo.Album album) {
			this.album = album;
			// A null album leaves a recycled row showing its previous content.
			if(album != null) {
				riv_cover.displayImage(album.coverImage, imageOptions);
				tv_title.setText(album.nameCn);
				tv_num.setText(album.audioNumber + "篇");
			}
		}
	}
}
