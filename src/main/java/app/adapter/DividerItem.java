package app.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import java.util.ArrayList;

/**
 * 拼接列表里的分隔行：每个加进来的 Drawable 是一种分隔，第 i 种的行 id 是 itemId(i)，
 * 行高取 Drawable 的固有高度。
 */
public class DividerItem extends BaseListAdapter<Object> {

	// 分隔样式不放在 items 里，IdGenerator.clear 不会清掉它们
	private final ArrayList<Drawable> drawables = new ArrayList<Drawable>();

	/** 加一种分隔 */
	public void setDrawable(Drawable drawable) {
		drawables.add(drawable);
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new View(parent.getContext());
		}
		Drawable d = drawables.get(position);
		convertView.setBackground(d);
		convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				Math.max(d.getIntrinsicHeight(), 0)));
		return convertView;
	}
}
