package app.frame;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.Closeable;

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

	public static void setVisibility(View view, int visibility) {
		if (view != null) {
			view.setVisibility(visibility);
		}
	}

	public static void setTextColorRes(TextView view, int colorRes) {
		if (view != null) {
			view.setTextColor(getColor(view, colorRes));
		}
	}

	public static int getColor(View view, int colorRes) {
		return view.getResources().getColor(colorRes);
	}

	public static void setBackground(View parent, int id, Drawable drawable) {
		View view = parent == null ? null : parent.findViewById(id);
		if (view != null) {
			view.setBackgroundDrawable(drawable);
		}
	}

	public static void setBackgroundRes(View parent, int id, int drawableRes) {
		View view = parent == null ? null : parent.findViewById(id);
		if (view != null) {
			view.setBackgroundResource(drawableRes);
		}
	}

	public static void setBackgroundColorRes(View view, int colorRes) {
		if (view != null) {
			view.setBackgroundColor(getColor(view, colorRes));
		}
	}

	/**
	 * 把 view 挂到 parent 下（先从原父视图移除）；parent 为 null 时只移除。
	 */
	public static void attachView(View view, ViewGroup parent, ViewGroup.LayoutParams params) {
		attachView(view, parent, params, -1);
	}

	/**
	 * index -1 adds the view last. A view already under parent stays where it is.
	 */
	public static void attachView(View view, ViewGroup parent, ViewGroup.LayoutParams params, int index) {
		if (view == null) {
			return;
		}
		ViewParent old = view.getParent();
		if (old == parent && parent != null) {
			return;
		}
		if (old instanceof ViewGroup) {
			((ViewGroup) old).removeView(view);
		}
		if (parent != null) {
			if (params == null) {
				parent.addView(view, index);
			} else {
				parent.addView(view, index, params);
			}
		}
	}

	private static AnimationDrawable getAnimation(View view) {
		if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof AnimationDrawable) {
			return (AnimationDrawable) ((ImageView) view).getDrawable();
		}
		if (view != null && view.getBackground() instanceof AnimationDrawable) {
			return (AnimationDrawable) view.getBackground();
		}
		return null;
	}

	/**
	 * 启动视图上的帧动画（ImageView 的图片或背景）。
	 */
	public static void startAnimation(View view) {
		AnimationDrawable anim = getAnimation(view);
		if (anim != null) {
			anim.start();
		}
	}

	/**
	 * 换上图片资源；是帧动画时启动它。
	 */
	public static void startAnimation(View view, int drawableRes) {
		if (!(view instanceof ImageView)) {
			return;
		}
		stopAnimation(view);
		((ImageView) view).setImageResource(drawableRes);
		startAnimation(view);
	}

	public static void stopAnimation(View view) {
		AnimationDrawable anim = getAnimation(view);
		if (anim != null) {
			anim.stop();
		}
	}

	/**
	 * 显示加载视图并启动其动画，隐藏内容视图（可为 null）。
	 */
	public static void showLoading(View loading, View content) {
		setVisibility(loading, View.VISIBLE);
		startAnimation(loading);
		setVisibility(content, View.GONE);
	}

	public static void hideLoading(View loading, View content) {
		stopAnimation(loading);
		setVisibility(loading, View.GONE);
		setVisibility(content, View.VISIBLE);
	}

	/**
	 * 播放中：隐藏加载视图，显示播放视图并启动它的动画。
	 */
	public static void showPlaying(View loading, View playing) {
		hideLoading(loading, playing);
		startAnimation(playing);
	}

	/**
	 * 停下两个视图的动画，回到未播放的样子。
	 */
	public static void resetViews(View loading, View playing) {
		hideLoading(loading, playing);
		stopAnimation(playing);
	}

	/**
	 * 图片到来之前先显示一块底色。
	 */
	public static void applyPlaceholder(ImageView view, int color) {
		if (view != null) {
			view.setImageDrawable(new ColorDrawable(color));
		}
	}

	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception e) {
				// 忽略
			}
		}
	}
}
