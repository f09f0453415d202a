package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 列表 adapter 的基类：数据在 items 里，每行的 view 由 getItemView 生成。
 * 可以单独给 ListView 用，也可以加进 IdGenerator 和别的 adapter 拼成一个列表，这时每行的 id 是
 * IdGenerator.makeId(cardId, 位置)。
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	private static int lastCardId = 0;

	/** 这个 adapter 在拼接列表里的类型号，每个实例不同 */
	public int cardId = ++lastCardId;
	/** 数据 */
	public ArrayList<T> items;
	/** 加入的拼接 adapter，没加入时为 null */
	public IdGenerator adapter;

	/** 生成第 position 行的 view */
	public abstract View getItemView(int position, View convertView, ViewGroup parent);

	/** 第 position 项在拼接列表里的行 id */
	public long itemId(int position) {
		return IdGenerator.makeId(cardId, position);
	}

	/**
	 * 把 list 接到 items 后面，并把每项的行 id 加进 ids；divider 不为 null 时每项后面跟一行分隔。
	 */
	public void addItems(ArrayList<Long> ids, ArrayList<T> list, Long divider) {
		addItems(ids, list, divider, false);
	}

	/** 同上，noLastDivider 为 true 时最后一项后面不加分隔 */
	public void addItems(ArrayList<Long> ids, ArrayList<T> list, Long divider, boolean noLastDivider) {
		if (items == null) {
			items = new ArrayList<T>();
		}
		for (int i = 0; i < list.size(); i++) {
			ids.add(itemId(items.size()));
			items.add(list.get(i));
			if (divider != null && !(noLastDivider && i == list.size() - 1)) {
				ids.add(divider);
			}
		}
	}

	/** 拼接列表里这个 adapter 的第 position 行被点击 */
	public void onItemClick(AdapterView<?> parent, View view, int position) {
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return itemId(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getItemView(position, convertView, parent);
	}
}
