package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 把几个 BaseListAdapter 拼成一个列表的 adapter。列表的每行是 getIds() 里的一个 id：
 * 高位是子 adapter 的 cardId，低 16 位是这一行在子 adapter 里的位置（见 makeId）。
 * 调用方清空 id（clear），按显示顺序把各子 adapter 的行 id 加进 getIds()，再 notifyDataSetChanged。
 */
public class IdGenerator extends BaseAdapter implements AdapterView.OnItemClickListener {

	private final ArrayList<Long> ids = new ArrayList<Long>();
	private final ArrayList<BaseListAdapter<?>> adapters = new ArrayList<BaseListAdapter<?>>();

	/** 子 adapter cardId 的第 position 行的 id */
	public static long makeId(int cardId, int position) {
		return ((long) cardId << 16) | position;
	}

	/** 把 cardId 的第 start 行起 count 行的 id 加进 ids */
	public static void addIds(ArrayList<Long> ids, int cardId, int start, int count) {
		for (int i = 0; i < count; i++) {
			ids.add(makeId(cardId, start + i));
		}
	}

	public void addAdapter(BaseListAdapter<?> sub) {
		sub.adapter = this;
		adapters.add(sub);
	}

	/** 行 id 列表，调用方直接往里加 */
	public ArrayList<Long> getIds() {
		return ids;
	}

	/** 清空行 id 和各子 adapter 的数据，之后重新加 */
	public void clear() {
		ids.clear();
		for (BaseListAdapter<?> sub : adapters) {
			if (sub.items != null) {
				sub.items.clear();
			}
		}
	}

	/** 把第一个 oldId 换成 newId */
	public void replaceId(long oldId, long newId) {
		int index = ids.indexOf(oldId);
		if (index >= 0) {
			ids.set(index, newId);
		}
	}

	private int typeOf(long id) {
		int cardId = (int) (id >> 16);
		for (int i = 0; i < adapters.size(); i++) {
			if (adapters.get(i).cardId == cardId) {
				return i;
			}
		}
		throw new IllegalStateException("no adapter for id " + id);
	}

	@Override
	public int getCount() {
		return ids.size();
	}

	@Override
	public Object getItem(int position) {
		return ids.get(position);
	}

	@Override
	public long getItemId(int position) {
		return ids.get(position);
	}

	@Override
	public int getViewTypeCount() {
		return Math.max(1, adapters.size());
	}

	@Override
	public int getItemViewType(int position) {
		return typeOf(ids.get(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		long id = ids.get(position);
		return adapters.get(typeOf(id)).getView((int) (id & 0xFFFF), convertView, parent);
	}

	/** 点击转给这一行所在的子 adapter，位置是子 adapter 里的位置 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		adapters.get(typeOf(id)).onItemClick(parent, view, (int) (id & 0xFFFF));
	}
}
