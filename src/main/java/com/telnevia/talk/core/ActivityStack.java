package com.telnevia.talk.core;

import android.app.Activity;

import java.util.ArrayList;

/**
 * 打开着的旧版Activity，BaseActivity创建时加入、销毁时移除。
 */
public class ActivityStack {

	private static final ActivityStack instance = new ActivityStack();

	private final ArrayList<Activity> activities = new ArrayList<Activity>();

	public static ActivityStack getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * 关闭并移除该类的全部Activity
	 */
	public void removeActivity(Class<? extends Activity> cls) {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (activity.getClass() == cls) {
				activities.remove(activity);
				activity.finish();
			}
		}
	}

	/**
	 * @return 该类最近打开的Activity，没有时为null
	 */
	public Activity getActivity(Class<? extends Activity> cls) {
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (activities.get(i).getClass() == cls)
				return activities.get(i);
		}
		return null;
	}
}
