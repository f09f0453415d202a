/*
 * Shows a three-page leaderboard in a ViewPager, with one ranking ListView per page. Each page has
 * its own RankingListAdapter, and its data comes from urls[index] the first time the page is
 * selected. A request's id is 1000 plus the page index, and onResponse and onRequestFinished
 * subtract Pass7Days to find the adapter again. Each adapter's loading and items fields stop the
 * same page from being requested twice. With no network, an error cover is inflated once and the
 * pager is hidden. In each row, the current user's entry is marked by matching the row's uid
 * against mMyId.
 */
package com.telnevia.talk.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.ranking.RankBean;
import app.fragment.ApiUrls;
import com.telnevia.talk.core.BaseTitleActivity;
import app.frame.ClickGuard;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.db.special.UserCache.UserSession;
import app.agreement.ImageOptions;
import com.telnevia.talk.view.RankingViewPager;
import com.gardenor.afast.log.Logger;
import com.gardenor.afast.utils.NetUtil;

import java.util.ArrayList;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 排行榜页面
 * 
 */
public class RankingActivity extends BaseTitleActivity implements ApiRequest.RequestCallback {
	private static final String TAG = RankingActivity.class.getSimpleName();
	/**
	 * These three request ids map to adapter indexes 0, 1 and 2 through subtraction of Pass7Days,
	 * e.g. 1001 - 1000 = 1.
	 */
	private static final int Pass7Days = 1000;
	private static final int Gold7Days = 1001;
	private static final int PassSum = 1002;
	/**
	 * Order matches the pages and tab buttons: pass, coin, all.
	 */
	private static final String[] urls = { ApiUrls.RANK_PASS, ApiUrls.RANK_COINT, ApiUrls.RANK_ALL };

	private ClickGuard mDelay = new ClickGuard(); // 防止过快点击
	private RankingViewPager mVp;
	private RankingPagerAdapter mAdapter = new RankingPagerAdapter();
	/**
	 * Page views are built once in initViewPager and reused by the pager adapter.
	 */
	private View[] mViewList = new View[3];
	private ImageView mIvRPass, mIvRCoint, mIvRAll;
	private RelativeLayout mLlRoot;
	private LinearLayout mLlTitle;
	private LinearLayout mLlLine;
	private ImageView mIvIconPass, mIvIconCoint, mIvIconAll;
	private RankingListAdapter[] mListAdapter = new RankingListAdapter[3];
	private DisplayImageOptions mOptions = null;
	private String mMyId = "";
	/**
	 * Inflated lazily the first time a request is attempted without network.
	 */
	private RelativeLayout mRlNetWorkError;// 网络错误页面

	@Override
	public void setLayout() {
		super.setLayout();
		setContentView(initLayout(R.layout.activity_ranking));
	}

	@Override
	public void init() {
		super.init();
		initTitle("返回", "排行榜", "");
		mVp = (RankingViewPager) findViewById(R.id.mVp);
		mIvRPass = (ImageView) findViewById(R.id.mIvRPass);
		mIvRCoint = (ImageView) findViewById(R.id.mIvRCoint);
		mIvRAll = (ImageView) findViewById(R.id.mIvRAll);
		mLlRoot = (RelativeLayout) findViewById(R.id.mLlRoot);
		mLlLine = (LinearLayout) findViewById(R.id.mLlLine);
		mIvIconPass = (ImageView) findViewById(R.id.mIvIconPass);
		mIvIconCoint = (ImageView) findViewById(R.id.mIvIconCoint);
		mIvIconAll = (ImageView) findViewById(R.id.mIvIconAll);
		findViewById(R.id.ll_ranking_pass).setOnClickListener(this);
		findViewById(R.id.ll_ranking_coint).setOnClickListener(this);
		findViewById(R.id.ll_ranking_all).setOnClickListener(this);

	}

	@Override
	public void initData() {
		super.initData();
		mOptions = ImageOptions.create(R.drawable.bg_nologin_person, R.drawable.bg_nologin_person, R.drawable.bg_nologin_person, 300);
		mMyId = UserSession.getUser().id;
		initViewPager();
	}

	// 获排行榜数据表
	private void getRankList(int index) {
		// index is a page position, 0 to 2.
		RankingListAdapter adapter = mListAdapter[index];

		// 若已有数据/正在请求数据中，忽略请求数据
		if (adapter.loading || adapter.items != null) {
			// Failed requests and responses without a list leave items null, and onRequestFinished
			// clears loading, so selecting the page again retries.
			return;
		}

		// 检测网络，并发送请求
		if (NetUtil.checkNet(this)) {
			// Set before sending, so selecting the page again while the request runs sends
			// nothing.
			adapter.loading = true;
			// Only page 0 shows the loading view. onRequestFinished hides it for every type.
			if (index == 0) {
				showLoading(true);
			}
			// Example: index 2 sends id 1002 to urls[2]; onResponse puts a list into
			// mListAdapter[2] when response.code is 1002.
			new ApiRequest().setRequestId(1000 + index).setUrl(urls[index]).setCallback(this)
					.send(this);
		} else {
			// The cover is created and added to the root only once; later calls just show it
			// again.
			if (mRlNetWorkError == null || mLlTitle == null) {
				mRlNetWorkError = (RelativeLayout) View.inflate(this, R.layout.mission_network_error, null);
				RelativeLayout.LayoutParams failCoverParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				mLlTitle = (LinearLayout) mRlNetWorkError.findViewById(R.id.ll_title);
				mLlRoot.addView(mRlNetWorkError, failCoverParams);
			}

			// Hides the tab line, the pager and the cover's own title; nothing in this class shows
			// them again.
			mLlLine.setVisibility(View.GONE);
			mVp.setVisibility(View.GONE);
			mLlTitle.setVisibility(View.GONE);
			mRlNetWorkError.setVisibility(View.VISIBLE);

		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean onResponse(String body, BaseResponse response) {
		// Reads the list from the response's "res" then "rankList" path.
		ArrayList<RankBean> list = (ArrayList<RankBean>) response.getList(RankBean.class, "res", "rankList");
		// Only a parsed list with a code from 1000 to 1002 fills an adapter and returns true;
		// anything else returns false and leaves items null.
		if (list != null && response.code >= Pass7Days && response.code <= PassSum) {
			mListAdapter[response.code - Pass7Days].setItems(list);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onRequestError(int type, int code, String body, Throwable t) {
		// Codes above 10000 get a generic network message; otherwise the response body is shown as
		// the toast text.
		if (code > 10000) {
			showShortToast("加载数据失败,网络不给力啊");
		} else {
			showShortToast(body);
		}
	}

	@Override
	public void onRequestFinished(int type, boolean success) {
		// Called for every request type, though only page 0 turned the loading view on.
		hideLoading();
		if (type >= Pass7Days && type <= PassSum) {
			mListAdapter[type - Pass7Days].loading = false;
		}
	}

	// 初始化vp
	private void initViewPager() {
		// 完成View和LIstAdapter的初始化
		for (int i = 0; i < mListAdapter.length; i++) {
			mViewList[i] = View.inflate(this, R.layout.item_ranking, null);
			ListView view = (ListView) mViewList[i].findViewById(R.id.mListView);
			mListAdapter[i] = new RankingListAdapter();
			view.setAdapter(mListAdapter[i]);
		}
		// Page 1 counts coins; pages 0 and 2 keep the default unit "关".
		mListAdapter[1].title = "金币";
		mVp.setAdapter(mAdapter);
		mVp.setCurrentItem(0);
		// A limit of 3 keeps all pages attached, so with three pages destroyItem is not normally
		// reached.
		mVp.setOffscreenPageLimit(3);
		// Page selection drives the lazy fetch and the tab highlight through onPageSelected.
		mVp.setOnPageChangeListener(mAdapter);
		mVp.setClickable(false);
		// Page 0 is fetched directly here.
		getRankList(0);
	}

	@Override
	public void onClick(View v) {
		if (mDelay.isFastClick()) { // 防止过快地点击
			return;
		}
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.ll_ranking_pass:
			// Jumps without animation; when the page changes, onPageSelected fetches it and
			// updates the tabs.
			mVp.setCurrentItem(0, false);
			break;
		case R.id.ll_ranking_coint:
			mVp.setCurrentItem(1, false);
			break;
		case R.id.ll_ranking_all:
			mVp.setCurrentItem(2, false);
			break;
		default:
			break;
		}
	}

	/**
	 * Stays empty (count 0) until setItems, so getView is only reached once items is non-null.
	 */
	public class RankingListAdapter extends BaseAdapter {
		private String title = "关";
		private ArrayList<RankBean> items = null;
		private boolean loading = false;

		@Override
		public int getCount() {
			return items != null ? items.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the RankBean.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RankItemHolder holder;
			// New rows get a holder stored as the view's tag by bindViews; recycled rows take it
			// back from the tag.
			if (convertView == null) {
				convertView = View.inflate(RankingActivity.this, R.layout.item_rank_alltype, null);
				holder = new RankItemHolder();
				holder.bindViews(convertView);
			} else {
				holder = (RankItemHolder) convertView.getTag();
			}
			holder.bind(position, items.get(position), title);
			return convertView;
		}

		public void setItems(ArrayList<RankBean> list) {
			items = list;
			notifyDataSetChanged();
		}
	}

	private class RankItemHolder {
		int position = -1;

		TextView numView;
		TextView countView;
		TextView nameView;
		ImageView photoView;
		View redLine;
		ImageView numImage;
		RankBean rankBean = null;

		private void bindViews(View view) {
			view.setTag(this);

			numView = (TextView) view.findViewById(R.id.mTvNum);
			countView = (TextView) view.findViewById(R.id.mTvCount);
			nameView = (TextView) view.findViewById(R.id.mTvUser);
			photoView = (ImageView) view.findViewById(R.id.mIvPhoto);
			numImage = (ImageView) view.findViewById(R.id.mIvNum);
			redLine = view.findViewById(R.id.mRedLine);
		}

		private void bind(int position, RankBean rankBean, String title) {
			this.position = position;
			// Compares by identity: rebinding the same bean does nothing, while a new list from
			// setItems has new objects and redraws.
			if (rankBean != this.rankBean) {
				this.rankBean = rankBean;

				// The first three ranks show medal images and hide the number; from the fourth on
				// the number is position + 1, e.g. position 3 shows "4".
				if (position == 0) {
					numView.setVisibility(View.INVISIBLE);
					numImage.setBackgroundResource(R.drawable.icon_ranking_01);
					numImage.setVisibility(View.VISIBLE);
				} else if (position == 1) {
					numView.setVisibility(View.INVISIBLE);
					numImage.setBackgroundResource(R.drawable.icon_ranking_02);
					numImage.setVisibility(View.VISIBLE);
				} else if (position == 2) {
					numView.setVisibility(View.INVISIBLE);
					numImage.setBackgroundResource(R.drawable.icon_ranking_03);
					numImage.setVisibility(View.VISIBLE);
				} else {
					numImage.setVisibility(View.INVISIBLE);
					numView.setText("" + (position + 1));
					numView.setVisibility(View.VISIBLE);
				}

				// E.g. count 12 on the coin page shows "12 金币".
				countView.setText(rankBean.count + " " + title);
				nameView.setText(rankBean.nickName != null ? rankBean.nickName : "");
				// An empty avatar still calls the loader with null, so a recycled row shows the
				// image set in mOptions, not the previous user's photo.
				if (!TextUtils.isEmpty(rankBean.avatar))
					ImageOptions.loader.displayImage(rankBean.avatar, photoView, mOptions, null);
				else
					ImageOptions.loader.displayImage(null, photoView, mOptions, null);

				// Marks the signed-in user's own row; a null uid is never marked.
				int visible = (rankBean.uid != null && mMyId.equals(rankBean.uid)) ? View.VISIBLE : View.INVISIBLE;
				if (visible != redLine.getVisibility()) {
					redLine.setVisibility(visible);
				}
			}
		}
	}

	public class RankingPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only detaches the view; it stays in mViewList for instantiateItem to add back.
			container.removeView(mViewList[position]);

		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The pre-built view is also the page key, which is why isViewFromObject compares by
			// identity.
			View view = mViewList[position];
			container.addView(view);
			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			return mViewList.length;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageSelected(int position) {
			Logger.i(TAG, "转到第" + position + "页");
			// Fetches before the tab update; getRankList returns at once for pages already loaded
			// or loading.
			getRankList(position);
			if (position == 0) {
				mIvRPass.setVisibility(View.VISIBLE);
				mIvRCoint.setVisibility(View.INVISIBLE);
				mIvRAll.setVisibility(View.INVISIBLE);

				mIvIconPass.setImageResource(R.drawable.icon_ranking_pass_pre);
				mIvIconCoint.setImageResource(R.drawable.icon_ranking_coint_normal);
				mIvIconAll.setImageResource(R.drawable.icon_ranking_all_normal);
			} else if (position == 1) {
				mIvRPass.setVisibility(View.INVISIBLE);
				mIvRCoint.setVisibility(View.VISIBLE);
				mIvRAll.setVisibility(View.INVISIBLE);

				mIvIconPass.setImageResource(R.drawable.icon_ranking_pass_normal);
				mIvIconCoint.setImageResource(R.drawable.icon_ranking_coint_pre);
				mIvIconAll.setImageResource(R.drawable.icon_ranking_all_normal);
			} else if (position == 2) {
				mIvRPass.setVisibility(View.INVISIBLE);
				mIvRCoint.setVisibility(View.INVISIBLE);
				mIvRAll.setVisibility(View.VISIBLE);

				mIvIconPass.setImageResource(R.drawable.icon_ranking_pass_normal);
				mIvIconCoint.setImageResource(R.drawable.icon_ranking_coint_normal);
				mIvIconAll.setImageResource(R.drawable.icon_ranking_all_pre);
			}
		}
	}
}
