package app.frame;

import android.view.View;
import android.widget.TextView;

/**
 * 按 id 操作子视图的静态帮助方法；找不到视图时什么也不做并返回 null。
 */
public class ViewHelper {

	public static View setVisibility(View parent, int id, int visibility) {
		View view = parent == null ? null : parent.findViewById(id);
		if (view != null) {
			view.setVisibility(visibility);
		}
		return view;
	}

	/**
	 * An Integer is taken as a string resource id; anything else is shown as its text.
	 */
	public static View setText(View parent, int id, Object text) {
		View view = parent == null ? null : parent.findViewById(id);
		if (view instanceof TextView) {
			if (text instanceof Integer) {
				((TextView) view).setText((Integer) text);
			} else {
				((TextView) view).setText(text instanceof CharSequence ? (CharSequence) text : String.valueOf(text));
			}
		}
		return view;
	}

	public static View setClickListener(View parent, int id, View.OnClickListener listener) {
		View view = parent == null ? null : parent.findViewById(id);
		if (view != null) {
			view.setOnClickListener(listener);
		}
		return view;
	}
}
