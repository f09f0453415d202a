/*
 * Shows a paged list of coin exchange records under a header that holds the current and total coin
 * counts, with pull-down to reload and pull-up to load more. onCreateView builds the view once and
 * calls initData, which adds the header, the adapter and the refresh modes and then requests page
 * 1. ApiRequest calls back onResponse or onRequestError, which update the shared expenses list
 * that the inner adapter reads and end the refresh animation. pageIndex is the page being
 * requested and totalPage is the page count from the last response; the pull handlers change
 * pageIndex before calling requestData.
 */
package app.acc.coinexpense;

import app.fragment.ApiUrls;
import app.frame.ActivityCallback;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.net.response.ResponseCodes;
import app.agreement.TimeFormatter;
import app.ui.home.BaseWebFragment;
import app.ui.home.TitleBarFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.acc.CoinExpenseBean;
import com.telnevia.talk.bean.acc.CoinExpenseListBeanRep;
import com.gardenor.afast.utils.ViewHolder;
import com.gardenor.afast.view.pulltorefresh.PullToRefreshBase;
import com.gardenor.afast.view.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 金币兑换记录
 */
public class CoinExpenseFragment extends TitleBarFragment implements PullToRefreshBase.OnRefreshListener2<ListView>,ApiRequest.RequestCallback,ResponseCodes{
	public static final int ID_LOADING=3700;
	/**
	 * Message ids sent through sendMessage to handleMessage: ID_REFRESH_DONE ends a pull-up when
	 * there is no further page, and ID_HEADER_ADJUST rescales the header.
	 */
	private static final int ID_REFRESH_DONE=3701;
	private static final int ID_HEADER_ADJUST=3702;
	
	
	private PullToRefreshListView listView;
	private CoinExpenseAdapter adapter;
	/**
	 * 1-based page number sent as the "page" parameter; when it is 1, onResponse replaces the list
	 * instead of appending to it.
	 */
	private int pageIndex;
	private int totalPage;
	private TextView emptyView;
	private TextView curGoldView;// 当前金币数
	private TextView totalGoldView;// 已兑换总金币
	/**
	 * Backing data for CoinExpenseAdapter; a page 1 response clears it and later pages append to
	 * it.
	 */
	private ArrayList<CoinExpenseBean> expenses = new ArrayList<CoinExpenseBean>();
	
	private TimeFormatter timeFormatter;
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// rootView is kept across calls, so the views, the header and the first request are
		// created only once per fragment instance.
		if(rootView==null){
			rootView=inflater.inflate(R.layout.activity_acc_coinexpense, null);
			setup("返回","金币兑换记录", null);
			setRightIcon(R.drawable.icon_mall2);
			
			listView=(PullToRefreshListView) findView(R.id.mListMsg);
			emptyView=(TextView) findView(R.id.mTvExpenNull);
			
			listView.setOnRefreshListener(this);
			initData(); 		
			setPageName("金币兑换记录页面");
		}
		return rootView;
	}
	
	private void initData() {
		// The header is added before setupAdapter sets the adapter, since older Android ListView
		// versions require header views to be added before setAdapter.
		initHeader();
		setupAdapter();
		configureRefresh();
		
		// Created before requestData so that getView has a formatter when the first rows arrive.
		timeFormatter=new TimeFormatter();
		pageIndex=1;
		adapter.notifyDataSetChanged();
		
		requestData();
	}

	// 配置拉动刷新控件
	private void configureRefresh() {
		// BOTH turns on pull-down to reload and pull-up to load the next page; the labels set
		// below apply only to the bottom (pull-up) loading layout.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		
		listView.getLoadingLayoutProxy(false, true)
		.setPullLabel("上拉加载...");
		listView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				"正在加载...");
		listView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				"松开加载更多...");
		listView.setScrollingWhileRefreshingEnabled(true);
		
	}

	private void setupAdapter() {
		adapter=new CoinExpenseAdapter();
		listView.setAdapter(adapter);
		
		listView.getRefreshableView();
		listView.setAdapter(adapter);
	}
	
	
	private void hideEmpty(){
		emptyView.setVisibility(View.GONE);
	}

	private void requestData() {
		showLoading(true);
		
		// The current pageIndex is read when the request is built, so callers must set it before
		// calling requestData.
		ApiRequest req=new ApiRequest().setCallback(this);
		req.addParam("page", pageIndex);
		req.setUrl(ApiUrls.COIN_EXPENSE_LIST).send(this);	
	}
	
	
	@Override
	public boolean onResponse(String action, BaseResponse response) {
		String keys[] = new String[1];
		keys[0] = "res";
		// The list payload is read from the "res" key of the response.
		CoinExpenseListBeanRep rep=response.getObject(CoinExpenseListBeanRep.class, keys);
		
		if(pageIndex == 1){
			expenses.clear();
		}
		expenses.addAll(rep.getCoinExpense());
		adapter.notifyDataSetChanged();
		totalPage = rep.getTotp();
		
		// The empty view is shown only when no records have been loaded at all; the header counts
		// are set only when at least one record exists.
		if(expenses.size() == 0){
			showEmpty();
		}else {
			//设置当前金币数
			curGoldView.setText(rep.getCurGold()+"");
			//设置已经兑换的总金币数
			totalGoldView.setText(rep.getTotalGold()+"");
		}
		
		// Ends whichever pull animation is running and the loading indicator started in
		// requestData.
		listView.onRefreshComplete();	
		hideLoading();
		return true;
	}
	
	private void showEmpty(){
		emptyView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
	}

	
	@Override
	public void handleMessage(int msgId, int error, Object data) {
		switch (msgId) {
		case ID_REFRESH_DONE:
			listView.onRefreshComplete();
			break;
		case ID_HEADER_ADJUST:
			// 按屏幕宽度等比缩放头部
			View header=(View) data;
			LinearLayout layout=(LinearLayout) header.findViewById(R.id.llAll);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();		
			
			int screenWidth=ActivityCallback.deviceInfo.screenWidth;
			int w=params.width;
			if(w!=screenWidth){
				// Scales the height by the same ratio as the width: a 720x200 header on a
				// 1080-wide screen becomes 1080x300; the multiply runs before the integer divide.
				params.height=params.height*screenWidth/w;
				params.width=screenWidth;
				layout.setLayoutParams(params);
			}			
			break;
		default:
			super.handleMessage(msgId, error, data);
			break;
		}	
	}
	
	@Override
	public void onRequestError(int msgId, int error, String info, Throwable ex) {
		// Undoes the increment from onPullUpToRefresh so that the next pull-up asks for the same
		// page again; page 1 never drops below 1.
		if(pageIndex > 1){
			pageIndex--;
		}
		listView.onRefreshComplete();
		hideLoading();
		showToast(BaseResponse.selectMessage(error, info, "查询失败"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The right title bar icon opens the coin exchange web page.
		case R.id.right:
			//金币兑换
			startFragment(BaseWebFragment.newInstance(
					"金币兑换", ApiUrls.COIN_EXCHANGE, 5),
					2);
			break;

		default:
			super.onClick(v);
			break;
		}
	}

	public class CoinExpenseAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return expenses.size();
		}

		@Override
		public CoinExpenseBean getItem(int position) {
			return expenses.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if(view==null){
				view=View.inflate(parent.getContext(), R.layout.item_acc_coin_expense, null);
			}
			
			TextView descView=(TextView) ViewHolder.get(view, R.id.mTvDesc);  //描述
			TextView dateView=(TextView) ViewHolder.get(view, R.id.mTvDate);  //日期
			TextView extView=(TextView) ViewHolder.get(view, R.id.mTvExt);   //扩展信息
			TextView redPacketView=(TextView) ViewHolder.get(view, R.id.mTvGold);  //记录中的金币数
			
			CoinExpenseBean coinExpense=expenses.get(position);
			
			// The formatter writes the row's addTime into dateView as a relative time.
			timeFormatter.showRelativeTime(dateView, coinExpense.addTime);
			
			descView.setText(coinExpense.description);
			extView.setText(coinExpense.descExt);
			redPacketView.setText(coinExpense.gold+"  金币 ");
			
			return view;
		}
	
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
		// Resets to page 1 so that onResponse replaces the list instead of appending to it.
		pageIndex=1;
		hideEmpty();
		requestData();	
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> view) {
		pageIndex++;
		
		// Loads only while the new index is at most totalPage: with totalPage 3, moving from 3 to
		// 4 fails the check, and ID_REFRESH_DONE then ends the pull-up animation.
		if(pageIndex < totalPage + 1){
			hideEmpty();
			requestData();
		}else{
			sendMessage(ID_REFRESH_DONE, 0, null, 500);
		}
		
	}
	
	private void initHeader() {
		View header=View.inflate(getActivity(), R.layout.item_coin_head,null);
		curGoldView=(TextView) header.findViewById(R.id.mTvCoin);
		totalGoldView = (TextView) header.findViewById(R.id.mTvTotalCoin);
		
		// Scaling is deferred to handleMessage; the count views are already looked up here so that
		// onResponse can fill them.
		sendMessage(ID_HEADER_ADJUST, 0, header, 0);
		
		listView.getRefreshableView().addHeaderView(header);
	}
	
}
