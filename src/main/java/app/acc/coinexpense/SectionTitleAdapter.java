/*
 * Lists section titles, one text row for each TitleBean. addTitle appends a title and adds an id,
 * made from cardId and the new item's index, to the caller's list. getItemView shows each bean's
 * mid text, tags the text view with clickId and sends its clicks to the host fragment.
 */
package app.acc.coinexpense;

import app.fragment.ParamKeys;
import app.net.response.ResponseCodes;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.lesson.TitleBean;

import app.adapter.IdGenerator;
import app.adapter.BaseListAdapter;
import app.frame.BaseFragment;

import java.util.ArrayList;

public class SectionTitleAdapter extends BaseListAdapter<TitleBean>implements ParamKeys,ResponseCodes {
	private BaseFragment    host;

	public SectionTitleAdapter(BaseFragment bf) {
		host = bf;
		items = new ArrayList<TitleBean>();
	}

	@Override
	public View getItemView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		// 优化listview
		if (convertView == null) {
			view = View.inflate(parent.getContext(), R.layout.item_section_mid, null);

			TextView tv = (TextView) view
			.findViewById(R.id.mTvSecMid);
			view.setTag(tv);
		} else {
			view = convertView;
		}

		TitleBean tb = items.get(position);
		TextView tv = (TextView) view.getTag();
		if (tv != null) {

			tv.setText(tb.mid);
			tv.setTag(tb.clickId);
			tv.setOnClickListener(host);
		}
		return view;
	}

	/**
	 * items.size() is read before the add, so the id uses the new title's index: the first title
	 * gets index 0. clickId is not set here.
	 */
	public TitleBean addTitle(final ArrayList<Long> ids ,final String desc){
		TitleBean title=new TitleBean();
		title.mid=desc;
		ids.add(IdGenerator.makeId(cardId, items.size()));
		items.add(title);
		return title;
	}

}
