package app.openclass.ui;

import android.app.Activity;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import testing.AppRun;

/** Finding what a user sees on a screen: shown views, scrolling lists down as the user does. */
final class Screen {

	private Screen() {
	}

	/** Like AppRun.await, letting the main looper's time run too (delayed messages, polling), at most 10 s. */
	static void awaitTicking(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			AppRun.idleFor(100);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** The shown, tappable view of this id in the activity's window (list rows included), or null. */
	static View tappable(Activity act, int id) {
		return shown(act.getWindow().getDecorView(), id, true);
	}

	/** The shown view of this id, or null. */
	static View shown(Activity act, int id) {
		return shown(act.getWindow().getDecorView(), id, false);
	}

	/** The text a shown text view of this id holds, or "". */
	static String text(Activity act, int id) {
		View v = shown(act, id);
		return v instanceof TextView ? ((TextView) v).getText().toString() : "";
	}

	/** Whether a shown text view (list rows included) holds this text. */
	static boolean showsText(Activity act, String text) {
		return withText(act.getWindow().getDecorView(), text);
	}

	private static boolean withText(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
			return true;
		}
		if (v instanceof ListView) {
			ListView list = (ListView) v;
			for (int i = 0; i < list.getCount(); i++) {
				list.setSelection(i);
				layout(list);
				if (childWithText(list, text)) {
					return true;
				}
			}
			return false;
		}
		return childWithText(v, text);
	}

	private static boolean childWithText(View v, String text) {
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (offPage((ViewGroup) v, ((ViewGroup) v).getChildAt(i))) {
					continue;
				}
				if (withText(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	private static void layout(ListView list) {
		list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
	}

	/** A pager shows only its current page (a page's place is in its layout params' "position"). */
	private static boolean offPage(ViewGroup parent, View child) {
		if (!(parent instanceof ViewPager)) {
			return false;
		}
		try {
			Field position = ViewPager.LayoutParams.class.getDeclaredField("position");
			position.setAccessible(true);
			return position.getInt(child.getLayoutParams()) != ((ViewPager) parent).getCurrentItem();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static View shown(View root, int id, boolean tappable) {
		View v = find(root, id, tappable);
		return v != null ? v : scrollTo(root, id, tappable);
	}

	private static View find(View v, int id, boolean tappable) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v.getId() == id && (!tappable || v.isClickable() && v.isEnabled())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (offPage((ViewGroup) v, ((ViewGroup) v).getChildAt(i))) {
					continue;
				}
				View f = find(((ViewGroup) v).getChildAt(i), id, tappable);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** Scrolls each shown list down a row at a time until the view shows. */
	private static View scrollTo(View v, int id, boolean tappable) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof ListView) {
			ListView list = (ListView) v;
			for (int i = 0; i < list.getCount(); i++) {
				list.setSelection(i);
				layout(list);
				View f = find(list, id, tappable);
				if (f != null) {
					return f;
				}
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (offPage((ViewGroup) v, ((ViewGroup) v).getChildAt(i))) {
					continue;
				}
				View f = scrollTo(((ViewGroup) v).getChildAt(i), id, tappable);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}
}
