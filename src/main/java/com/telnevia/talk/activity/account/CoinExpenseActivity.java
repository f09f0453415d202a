/*
 * Shows paged coin exchange records in a pull-to-refresh list. initData adds a header for coin
 * totals, wraps the adapter in a fade-in animation adapter, shows any cached rows from
 * CoinExpenseDao and then requests page 1 through a ResponseHandler. Pull-down resets to page 1
 * and requests again. Pull-up advances mIndex and requests while it stays within mPage, and
 * otherwise ends the refresh after a short delay. mPage, mIndex and the list fields are
 * package-visible.
 */
package com.telnevia.talk.activity.account;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.adapter.acc.CoinExpenseAdapter;
import com.telnevia.talk.bean.acc.CoinExpenseBean;
import com.telnevia.talk.bean.acc.CoinExpenseListBeanRep;
import com.telnevia.talk.core.BaseTitleActivity;
import com.telnevia.talk.core.net.ResponseHandler;
import com.telnevia.talk.data.db.CoinExpenseDao;
import com.telnevia.talk.api.ApiRequests;
import com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter;
import com.gardenor.afast.view.pulltorefresh.PullToRefreshBase;
import com.gardenor.afast.view.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 硬币兑换记录
 *
 */
public class CoinExpenseActivity extends BaseTitleActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
	
	private static final String TAG = CoinExpenseActivity.class.getSimpleName();
	CoinExpenseAdapter mAdapter;
	TextView mTvCoin,mTvTotalCoin;//硬币信息
	/**
	 * Total page count; pull-up loads the next page only while mIndex is at most this value.
	 */
	int mPage;
	PullToRefreshListView mPullList;//整个listview
	ArrayList<CoinExpenseBean> mQueryAll;//硬币兑换列表数据
	/**
	 * Page number sent to the server as a string, starting at 1.
	 */
	int mIndex;
	private TextView mTvExpenNull;
	private ArrayList<CoinExpenseBean> mListCoin;
	//兑换记录请求回调
	private ResponseHandler<CoinExpenseListBeanRep> getConinListHandler = new CoinExpenseListHandler(this, CoinExpenseListBeanRep.class);
	@Override
	public void setLayout() {
		super.setLayout();
		setContentView(initLayout(R.layout.activity_acc_msg_legacy));
	}
	
	@Override
	public void init() {
		super.init();
		initTitle("返回", "金币兑换记录", "");//标题
		mPullList = (PullToRefreshListView) findViewById(R.id.mListMsg);//整个listview
		mTvExpenNull = (TextView) findViewById(R.id.mTvExpenNull);//无数据
		mListCoin = new ArrayList<CoinExpenseBean>();
	}
	
	/**
	 * 收益信息头部
	 */
	private void addListHead() {
		View mHeadView;
		ListView mLvMsg = mPullList.getRefreshableView();
		// Adds the header only while the list has at most one header view, so calling this again
		// after the header is added does nothing.
		if (mLvMsg.getHeaderViewsCount() <=1) {
			mHeadView = View.inflate(this, R.layout.item_coin_head, null);
			mTvCoin = (TextView) mHeadView.findViewById(R.id.mTvCoin);//兑换的金币
			mTvTotalCoin = (TextView) mHeadView.findViewById(R.id.mTvTotalCoin);//总金币
			// The posted task fills in the header after the current pass on the UI thread.
			mLvMsg.post(new HeaderInitTask(this, mHeadView));//设置收益信息
			mLvMsg.addHeaderView(mHeadView);
		}
	}
	
	/**
	 * 设置监听事件
	 */
	@Override
	public void setEventListener() {
		super.setEventListener();
		mPullList.setOnRefreshListener(this);
	}
	
	@Override
	public void initData() {
		super.initData();
		addListHead();//收益信息头部
		initListViewData();//设置listview数据
		initListView();
		mIndex = 1;
		// Cached rows appear at once, and the network request follows either way.
		mQueryAll = CoinExpenseDao.queryAll();//取缓存数据
		if (mQueryAll.size() > 0) {
			mAdapter.setData(mQueryAll);
		}
		getCoinExpense();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		}
	}
	
	/**
	 * 获取硬币兑换记录数据
	 */
	private void getCoinExpense() {
		showLoading(true);
		ApiRequests.getCoinExpenseList(CoinExpenseActivity.this,getConinListHandler,String.valueOf(mIndex));
	}
	
	/**
	 * 初始化ListView下拉刷新
	 */
	private void initListView() {
		mPullList.setMode(PullToRefreshBase.Mode.BOTH);//拉动上下都可以刷新
		mPullList.getLoadingLayoutProxy(false,true).setPullLabel("上拉加载...");
		mPullList.getLoadingLayoutProxy(false,true).setRefreshingLabel("正在加载...");
		mPullList.getLoadingLayoutProxy(false,true).setReleaseLabel("松开加载更多...");
		mPullList.setScrollingWhileRefreshingEnabled(true);
	}
	
	/**
	 * 设置listview数据
	 */
	private void initListViewData() {
		// The base adapter wraps the initially empty mListCoin; the later setAdapter call with the
		// animation wrapper replaces this one.
		mAdapter = new CoinExpenseAdapter(this, mListCoin);
		mPullList.setAdapter(mAdapter);
		ListView actualListView = mPullList.getRefreshableView();
		AlphaInAnimationAdapter animationAdapter = new AlphaInAnimationAdapter(mAdapter);
		// The fade-in wrapper is given the real ListView before it is attached.
		animationAdapter.setAbsListView(actualListView);
		mPullList.setAdapter(animationAdapter);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down always restarts from the first page.
		mIndex = 1;
		hideImg();//无数据
		getCoinExpense();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The index grows before the check; for example, mIndex 3 with mPage 3 becomes 4 and takes
		// the end branch, and it keeps growing on further pull-ups until a pull-down resets it.
		mIndex++;
		if (mIndex<=mPage) {
			hideImg();//无数据
			getCoinExpense();
		} else {                                   
			// With no page left, a task posted to the empty-state view ends the refresh after 500
			// ms.
			mTvExpenNull.postDelayed(new RefreshEndTask(this), 500);
		}
	}
	
	/**
	 * 隐藏无数据
	 */
	private void hideImg(){
		mTvExpenNull.setVisibility(View.GONE);
	}
	
	/**
	 * 显示无数据
	 */
	final void showImg() {
		// Hides the whole list, header included, when there is no data.
		mTvExpenNull.setVisibility(View.VISIBLE);
		mPullList.setVisibility(View.GONE);
	}
}
