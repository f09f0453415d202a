/*
 * Shows a list of keyword rows, each pairing an English term with its Chinese text and a pass or
 * fail icon taken from the matching score. The three lists are read at the same position, so cns
 * and scores need at least as many entries as ens, whose size sets the row count.
 */
package app.lesson.exercise;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.gardenor.afast.utils.ViewHolder;

import java.util.ArrayList;

public class KeywordAdapter  extends BaseAdapter{
	private ArrayList<String> ens = null;
	private ArrayList<String> cns = null;
	private ArrayList<Integer> scores = null;
	
	private Context context;
	public KeywordAdapter(Context context,ArrayList<String> ens,ArrayList<String> cns
			,ArrayList<Integer> scores) {
		this.context = context;
		this.ens = ens;
		this.cns = cns;
		this.scores = scores;
	}
	
	@Override
	public int getCount() {
		return ens.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int id) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are reused, so only a fresh row is inflated, and every field below is set again on
		// each call.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.item_lesson_thr_keyword, null);
		}
		TextView mTvKeyEn = ViewHolder.get(convertView, R.id.mTvKeyEn);
		TextView mTvKeyCn = ViewHolder.get(convertView,R.id.mTvKeyCn);
		ImageView mIvState = ViewHolder.get(convertView,R.id.mIvState);
		
		mTvKeyEn.setText(ens.get(position)+":");
		mTvKeyCn.setText(cns.get(position));
		
		// A score of 60 or more shows the right icon. For example, 60 passes and 59 shows the
		// error icon.
		if (scores.get(position)>=60) {
			mIvState.setImageResource(R.drawable.icon_keyword_right);
		}else{
			mIvState.setImageResource(R.drawable.icon_keyword_error);
		}
		return convertView;
	}

}
