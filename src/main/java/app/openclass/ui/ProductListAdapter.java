/*
 * Builds rows for purchasable products, each showing the name, the price in yuan and a new-user
 * badge. Every row's click goes to the fragment passed to the constructor, which reads the product
 * back from the row's key_bean tag.
 */
package app.openclass.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.openclass.TalkProductBean;

import java.util.ArrayList;

import app.frame.BaseFragment;
import app.adapter.BaseListAdapter;

public class ProductListAdapter extends BaseListAdapter<TalkProductBean> {

	/**
	 * Fragment that serves as the click listener for every row.
	 */
	private BaseFragment clickListener;

	public ProductListAdapter(BaseFragment listener) {
		clickListener = listener;
		items = new ArrayList<>();
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		ProductViewHolder productViewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_talk_product, null);
			productViewHolder = new ProductViewHolder();
			productViewHolder.bindViews(convertView);
			convertView.setTag(productViewHolder);
		} else {
			productViewHolder = (ProductViewHolder) convertView.getTag();
		}
		// Out-of-range positions leave the row unbound.
		if (position >= 0 && position < items.size()) {
			productViewHolder.bindData(items.get(position));
		}
		return convertView;
	}

	private class ProductViewHolder {
		private TextView titleView;
		private TextView priceView;
		private TextView newUserView;

		private TalkProductBean bean;
		private View itemView;

		private void bindViews(View view) {
			titleView = (TextView) view.findViewById(R.id.tv_title);
			priceView = (TextView) view.findViewById(R.id.tv_price);
			newUserView = (TextView) view.findViewById(R.id.tv_new_user);
			itemView = view.findViewById(R.id.ll_item_talk_product);
			itemView.setOnClickListener(clickListener);
		}

		private void bindData(TalkProductBean info) {
			if (info == null) {
				return;
			}
			bean = info;
			// The tag lets the click listener find which product was tapped.
			itemView.setTag(R.id.key_bean, bean);
			titleView.setText(bean.name);
			priceView.setText(bean.price + "元");
			// The badge shows only for products flagged isNew; it is hidden otherwise so recycled
			// rows reset.
			newUserView.setVisibility(bean.isNew ? View.VISIBLE : View.GONE);
		}
	}
}
