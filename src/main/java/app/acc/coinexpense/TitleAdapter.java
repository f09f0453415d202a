/*
 * List adapter whose every row shows the same mid text instead of per-item data, with an optional
 * expand button; setMid replaces the text and refreshes the list.
 */
package app.acc.coinexpense;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.lesson.TitleBean;

import app.frame.ViewHelper;
import app.adapter.BaseListAdapter;

public class TitleAdapter extends BaseListAdapter<TitleBean> {

	public String mid;
	public TextView titleView;
	private boolean showExpand;

	public TitleAdapter(String mid) {
		this.mid = mid;
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), R.layout.item_acc_null, null);

			titleView = (TextView) convertView.findViewById(R.id.mTvLiveHide);
			// The expand button's visibility is fixed when a row is inflated, so setExpand only
			// affects rows created afterwards.
			ViewHelper.setVisibility(convertView, R.id.mBtnEx, showExpand ? View.VISIBLE : View.GONE);
		}

		// titleView is reassigned at each inflation, so this sets the text of the most recently
		// created row's view.
		if (titleView != null) {
			titleView.setText(mid);
		}

		return convertView;
	}

	public void setMid(String mid) {
		this.mid = mid;
		this.adapter.notifyDataSetChanged();
	}

	public void setExpand(boolean show) {
		this.showExpand = show;
	}
}
