package com.telnevia.talk.adapter.acc;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardenor.afast.utils.ViewHolder;
import com.telnevia.talk.R;
import com.telnevia.talk.bean.acc.CoinExpenseBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import app.adapter.BaseListAdapter;

/**
 * 金币兑换记录列表
 */
public class CoinExpenseAdapter extends BaseListAdapter<CoinExpenseBean> {
	private final Context mContext;
	private final SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public CoinExpenseAdapter(Context context, ArrayList<CoinExpenseBean> list) {
		mContext = context;
		items = list;
	}

	public void setData(ArrayList<CoinExpenseBean> list) {
		items = list;
		notifyDataSetChanged();
	}

	@Override
	public View getItemView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = View.inflate(mContext, R.layout.item_acc_coin_expense, null);
		}
		CoinExpenseBean bean = getItem(position);
		((TextView) ViewHolder.get(view, R.id.mTvDesc)).setText(bean.description);
		((TextView) ViewHolder.get(view, R.id.mTvDate)).setText(mFormat.format(new Date(bean.addTime * 1000L)));
		((TextView) ViewHolder.get(view, R.id.mTvExt)).setText(bean.descExt);
		((TextView) ViewHolder.get(view, R.id.mTvGold)).setText(bean.gold + "  金币 ");
		return view;
	}
}
