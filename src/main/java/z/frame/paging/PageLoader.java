package z.frame.paging;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * 列表底部的“加载下一页”提示。状态：0 无（出错或没有下一页时隐藏），1 正在加载下一页，2 已到最后一页（隐藏）。
 */
public class PageLoader {

	private static final int STATE_NONE = 0;
	private static final int STATE_LOADING = 1;

	private View footerView;
	private int state = STATE_NONE;

	/**
	 * The footer is wrapped so that hiding it also gives up its height in the list.
	 */
	public void attach(ListView listView, int layoutRes) {
		FrameLayout wrapper = new FrameLayout(listView.getContext());
		footerView = LayoutInflater.from(listView.getContext()).inflate(layoutRes, wrapper, false);
		wrapper.addView(footerView);
		listView.addFooterView(wrapper, null, false);
		setState(state);
	}

	public void setState(int state) {
		this.state = state;
		if (footerView != null) {
			footerView.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		}
	}
}
