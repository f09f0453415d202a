package testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.view.ViewGroup;
import android.widget.TextView;

/** Finds what the screen shows a user: views that are shown (the view and all its parents visible). */
public final class ShownViews {

	private ShownViews() {
	}

	/** The first shown TextView of the tree whose text is text, or null. */
	public static TextView text(View root, String text) {
		if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView t = text(((ViewGroup) root).getChildAt(i), text);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/** Scrolls the list, as a user does, until a row shows this text; that text's view, or null. */
	public static TextView scrollTo(ListView list, String text) {
		for (int i = 0; i < list.getCount(); i++) {
			list.setSelection(i);
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
			TextView t = text(list, text);
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	/** The first shown view of the tree with this id, or null. */
	@SuppressWarnings("unchecked")
	public static <T extends View> T id(View root, int id) {
		if (root.getId() == id && root.isShown()) {
			return (T) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = id(((ViewGroup) root).getChildAt(i), id);
				if (v != null) {
					return (T) v;
				}
			}
		}
		return null;
	}

	/** Taps the first shown view with this text (or its clickable parent), as a user does; fails when there is none. */
	public static void tap(View root, String text) {
		View v = text(root, text);
		if (v == null) {
			throw new AssertionError("not shown: " + text);
		}
		while (!v.isClickable() && v.getParent() instanceof View) {
			v = (View) v.getParent();
		}
		if (!v.performClick()) {
			throw new AssertionError("not tappable: " + text);
		}
	}
}
