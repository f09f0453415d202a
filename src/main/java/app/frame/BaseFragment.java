package app.frame;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.gardenor.afast.view.pulltorefresh.PullToRefreshBase;
import com.gardenor.afast.view.pulltorefresh.PullToRefreshListView;
import com.telnevia.talk.util.ShareHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * 页面基类：根视图、返回键、发给自己的消息与发给宿主 Activity 的命令、页面跳转。
 */
public class BaseFragment extends Fragment implements View.OnClickListener, Handler.Callback, AbsListView.OnScrollListener {

	/** 模态加载框的对话框 id */
	public static final int ID_LOADING = 1000;

	/** 注册了全局事件的页面 */
	private static final List<BaseFragment> sListeners = new ArrayList<BaseFragment>();

	public View rootView;
	protected String pageName;
	private Handler handler;
	private final HashSet<Integer> events = new HashSet<Integer>();
	private final HashMap<Integer, Dialog> dialogs = new HashMap<Integer, Dialog>();
	private View loadingView;

	public View findView(int id) {
		return rootView == null ? null : rootView.findViewById(id);
	}

	/**
	 * 返回键；返回 true 表示已处理，宿主不再弹出页面
	 */
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 页面事件回调：自己的延时消息、注册的全局事件、宿主的回复都到这里；obj 为 Runnable 时默认执行它
	 */
	public void handleMessage(int what, int arg1, Object obj) {
		if (obj instanceof Runnable) {
			((Runnable) obj).run();
		} else if (obj instanceof PullToRefreshBase) {
			// 延时结束列表的刷新，如没有下一页时 sendMessage(102, 0, listView, 500)
			((PullToRefreshBase<?>) obj).onRefreshComplete();
		}
	}

	/**
	 * startForResult 打开的页面关闭、或宿主回复请求（如 2701 录音权限）时调用；默认转给 handleMessage
	 */
	public void onResult(int requestCode, int resultCode, Object data) {
		handleMessage(requestCode, resultCode, data);
	}

	@Override
	public boolean handleMessage(Message msg) {
		handleMessage(msg.what, msg.arg1, msg.obj);
		return true;
	}

	private Handler getHandler() {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper(), this);
		}
		return handler;
	}

	/**
	 * 发给自己的消息，delayMs 毫秒后到 handleMessage(what, arg1, obj)
	 */
	public void sendMessage(int what, int arg1, Object obj, int delayMs) {
		Handler h = getHandler();
		h.sendMessageDelayed(h.obtainMessage(what, arg1, 0, obj), delayMs);
	}

	public void sendMessage(int what) {
		sendMessage(what, 0, null, 0);
	}

	public void removeMessage(int what) {
		getHandler().removeMessages(what);
	}

	/**
	 * 只取消带 obj 的 what 消息
	 */
	public void removeMessage(int what, Object obj) {
		getHandler().removeMessages(what, obj);
	}

	public void postDelayed(Runnable r, int delayMs) {
		getHandler().postDelayed(r, delayMs);
	}

	/**
	 * 取消 r 还没执行的 postDelayed，之后由它自己再 postDelayed（倒计时每次只留一个待执行的 tick）
	 */
	public void setListener(Runnable r) {
		getHandler().removeCallbacks(r);
	}

	/**
	 * 全局事件：发给所有 registerEvent(id) 过、还未销毁的页面，在主线程到达各自的 handleMessage(id, arg, obj)
	 */
	public static void postEvent(int id, int arg, Object obj) {
		synchronized (sListeners) {
			for (BaseFragment f : sListeners) {
				if (f.events.contains(id)) {
					f.sendMessage(id, arg, obj, 0);
				}
			}
		}
	}

	public void registerEvent(int id) {
		synchronized (sListeners) {
			events.add(id);
			if (!sListeners.contains(this)) {
				sListeners.add(this);
			}
		}
	}

	/**
	 * 发给宿主 Activity 的命令；宿主不是 BaseAct（或页面已离开）时忽略
	 */
	public void sendMessage(int what, int arg1, Object obj) {
		if (getActivity() instanceof BaseAct) {
			((BaseAct) getActivity()).commitAction(what, arg1, obj, 0);
		}
	}

	/**
	 * 打开新页面：mode 0 替换为根页面，其余模式压在当前页面之上（2 页面，1 对话框，3 弹层）
	 */
	public void startFragment(Fragment fragment, int mode) {
		if (getActivity() instanceof BaseAct) {
			((BaseAct) getActivity()).pushFragment(fragment, mode);
		}
	}

	/**
	 * 打开页面，关闭时把结果交给本页的 onResult(requestCode, 0, null)
	 */
	public void startForResult(Fragment fragment, int requestCode) {
		fragment.setTargetFragment(this, requestCode);
		startFragment(fragment, 2);
	}

	/**
	 * 打开 Activity，结果经 onActivityResult 到 onResult(requestCode, resultCode, data)
	 */
	public void startForResult(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		onResult(requestCode, resultCode, data);
	}

	/**
	 * 关闭本页：压在其他页面之上时弹出；是根页面时 finish 为 true 结束 Activity，否则只移除本页
	 * （随后可再打开别的页面）。返回 true 表示已处理
	 */
	public boolean goBack(boolean finish) {
		FragmentActivity act = getActivity();
		if (act == null || isRemoving()) {
			return false;
		}
		Fragment target = getTargetFragment();
		if (target instanceof BaseFragment) {
			((BaseFragment) target).onResult(getTargetRequestCode(), 0, null);
		}
		FragmentManager fm = getFragmentManager();
		if (fm.getBackStackEntryCount() > 0 && fm.findFragmentById(getId()) == this) {
			fm.popBackStack();
		} else if (finish && fm.getBackStackEntryCount() == 0) {
			act.finish();
		} else {
			fm.beginTransaction().remove(this).commitAllowingStateLoss();
		}
		return true;
	}

	/**
	 * 同一 id 只显示一个对话框，再次显示时替换旧的；只有返回键能取消，且要 cancelable
	 */
	public void showDialog(int id, View content, boolean cancelable, int themeResId) {
		dismissDialog(id);
		Activity act = getActivity();
		if (act == null) {
			return;
		}
		Dialog dlg = themeResId != 0 ? new Dialog(act, themeResId) : new Dialog(act);
		LinearLayout root = new LinearLayout(act);
		if (content.getParent() instanceof ViewGroup) {
			((ViewGroup) content.getParent()).removeView(content);
		}
		root.addView(content);
		dlg.setContentView(root);
		dlg.setCanceledOnTouchOutside(false);
		dlg.setCancelable(cancelable);
		dlg.setOnCancelListener(d -> dialogs.values().remove(d));
		dialogs.put(id, dlg);
		dlg.show();
	}

	public void dismissDialog(int id) {
		Dialog dlg = dialogs.remove(id);
		if (dlg != null && dlg.isShowing()) {
			dlg.dismiss();
		}
	}

	/**
	 * 模态加载框
	 */
	public void showLoading(boolean cancelable) {
		if (getActivity() != null) {
			showDialog(ID_LOADING, new ProgressBar(getActivity()), cancelable, android.R.style.Theme_Translucent_NoTitleBar);
		}
	}

	public void hideLoading() {
		dismissDialog(ID_LOADING);
	}

	/**
	 * 页内加载：show 时在 parent（null 为 rootView）里显示加载圈并标记请求中，否则移除；
	 * 隐藏时 parent 是下拉刷新列表则同时结束它的刷新
	 */
	public void showLoading(boolean show, ViewGroup parent) {
		if (loadingView != null && loadingView.getParent() != null) {
			((ViewGroup) loadingView.getParent()).removeView(loadingView);
		}
		if (!show) {
			loadingView = null;
			if (parent instanceof PullToRefreshBase) {
				((PullToRefreshBase<?>) parent).onRefreshComplete();
			}
			return;
		}
		if (parent == null && rootView instanceof ViewGroup) {
			parent = (ViewGroup) rootView;
		}
		if (parent != null) {
			loadingView = new ProgressBar(parent.getContext());
			parent.addView(loadingView);
		}
	}

	/**
	 * 页内加载（请求）进行中
	 */
	public boolean isBusy() {
		return loadingView != null;
	}

	/**
	 * 列表的刷新回调（bindListView 绑定）：0 下拉刷新，1 上拉加载，2 滚到列表底部（加载下一页）
	 */
	public void onLoadMore(int mode) {
	}

	/**
	 * 把下拉刷新列表交给本页：下拉、上拉到 onLoadMore(0/1)，滚动到本页的 onScroll/onScrollStateChanged
	 */
	public void bindListView(PullToRefreshListView list) {
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				onLoadMore(0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				onLoadMore(1);
			}
		});
		list.setOnScrollListener(this);
	}

	/**
	 * 普通列表：滚到底部时 onLoadMore(2)
	 */
	public void bindListView(AbsListView list) {
		list.setOnScrollListener(this);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
				&& view.getLastVisiblePosition() >= view.getCount() - 1) {
			onLoadMore(2);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	public void showToast(String text) {
		if (getActivity() != null) {
			Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
		}
	}

	public void showToast(int resId) {
		if (getActivity() != null) {
			Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 软键盘：show 时让 focus 获得焦点并弹出键盘，否则收起
	 */
	public void showSoftInput(boolean show, View focus) {
		Activity act = getActivity();
		if (act == null) {
			return;
		}
		final InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (show) {
			final View v = focus;
			v.requestFocus();
			v.post(() -> imm.showSoftInput(v, 0));
		} else {
			View v = focus != null ? focus : act.getCurrentFocus();
			if (v != null) {
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		}
	}

	/**
	 * 建一次分享，kind：0 只用第三方登录接口，1 文字，2 图片，3 图文链接，4 音乐；结果到 handleMessage(103, ...)
	 */
	public ShareHelper createShare(int kind) {
		return new ShareHelper(this);
	}

	public void setPageName(String name) {
		pageName = name;
		log("page " + name);
	}

	public void log(String text) {
		Log.d(getClass().getSimpleName(), text);
	}

	/**
	 * 页面的点击统一交给 onClick：根视图中可点击、还没有点击监听的视图都由页面监听
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bindClicks(view);
	}

	/** The view is in this page's layout or in one of its dialogs. */
	public boolean owns(View v) {
		for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
			if (p == getView() || p == rootView) {
				return true;
			}
		}
		for (Dialog dlg : dialogs.values()) {
			if (dlg.getWindow() != null && dlg.getWindow().peekDecorView() == v.getRootView()) {
				return true;
			}
		}
		return false;
	}

	private void bindClicks(View view) {
		if (view.isClickable() && !view.hasOnClickListeners() && !(view instanceof AdapterView)) {
			view.setOnClickListener(this);
		}
		if (view instanceof ViewGroup && !(view instanceof AbsListView)) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				bindClicks(group.getChildAt(i));
			}
		}
	}

	@Override
	public void onDestroy() {
		synchronized (sListeners) {
			sListeners.remove(this);
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		for (Dialog dlg : dialogs.values()) {
			dlg.dismiss();
		}
		dialogs.clear();
		super.onDestroy();
	}

	/**
	 * 打开页面并带参数：(host, target) 在 host 所在的 Activity 里压入 target；
	 * (ctx, act, kFID) 启动 act，Intent 里 "kFID" 为 FragmentFactory 的页面 id，参数与它同在 extras
	 */
	public static class FragmentBuilder {

		private final Bundle args = new Bundle();
		private Fragment host;
		private Fragment target;
		private Context context;
		private Intent intent;

		public FragmentBuilder(Fragment host, Fragment target) {
			this.host = host;
			this.target = target;
		}

		public FragmentBuilder(Context ctx, Class<? extends Activity> act, int kFID) {
			context = ctx;
			intent = new Intent(ctx, act).putExtra("kFID", kFID);
		}

		public FragmentBuilder putString(String key, String value) {
			args.putString(key, value);
			return this;
		}

		public FragmentBuilder putInt(String key, int value) {
			args.putInt(key, value);
			return this;
		}

		public FragmentBuilder putLong(String key, long value) {
			args.putLong(key, value);
			return this;
		}

		public FragmentBuilder putBoolean(String key, boolean value) {
			args.putBoolean(key, value);
			return this;
		}

		public FragmentBuilder putBundle(String key, Bundle value) {
			args.putBundle(key, value);
			return this;
		}

		public FragmentBuilder putList(String key, List<?> value) {
			args.putSerializable(key, new ArrayList<Object>(value));
			return this;
		}

		/**
		 * 按值的类型放入：String、int、long、boolean、Bundle、Parcelable，其余按 Serializable
		 */
		public FragmentBuilder put(String key, Object value) {
			if (value instanceof String) {
				args.putString(key, (String) value);
			} else if (value instanceof Integer) {
				args.putInt(key, (Integer) value);
			} else if (value instanceof Long) {
				args.putLong(key, (Long) value);
			} else if (value instanceof Boolean) {
				args.putBoolean(key, (Boolean) value);
			} else if (value instanceof Bundle) {
				args.putBundle(key, (Bundle) value);
			} else if (value instanceof Parcelable) {
				args.putParcelable(key, (Parcelable) value);
			} else {
				args.putSerializable(key, (Serializable) value);
			}
			return this;
		}

		public void start() {
			if (intent != null) {
				context.startActivity(intent.putExtras(args));
				return;
			}
			Bundle old = target.getArguments();
			if (old != null) {
				old.putAll(args);
			} else {
				target.setArguments(args);
			}
			if (host.getActivity() instanceof BaseAct) {
				((BaseAct) host.getActivity()).pushFragment(target, 2);
			}
		}
	}
}
