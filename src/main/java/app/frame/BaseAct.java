package app.frame;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.telnevia.talk.R;

/**
 * 承载 Fragment 的 Activity 基类：在 mCntId 容器里压入、弹出页面，执行页面发来的命令（handleMessage），
 * 返回键先交给最上层的页面处理。
 */
public class BaseAct extends FragmentActivity implements Handler.Callback, View.OnClickListener {

	/** 页面容器的 id，子类在 setContentView 之后设置 */
	public int mCntId;
	protected Handler handler;
	/** 等待录音权限结果的请求码（2701） */
	private int pendingPermRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler(this);
		ActivityCallback.deviceInfo.readDisplayInfo(this);
	}

	/**
	 * Mode 0 makes the fragment the root page, replacing what the container holds. Mode 2 (a page)
	 * covers the one below as Android's back stack does: the page below is paused and stopped and
	 * gets its view back, resumed, when back or pop(false) returns to it. Modes 1 and 3 (dialog,
	 * popup layer) are added over the page below, which stays shown.
	 */
	public void pushFragment(Fragment fragment, int mode) {
		if (fragment == null) {
			return;
		}
		FragmentManager fm = getSupportFragmentManager();
		if (mode == 0) {
			fm.beginTransaction().replace(mCntId, fragment).commitAllowingStateLoss();
		} else if (mode == 2) {
			fm.beginTransaction().replace(mCntId, fragment).addToBackStack(null).commitAllowingStateLoss();
		} else {
			fm.beginTransaction().add(mCntId, fragment).addToBackStack(null).commitAllowingStateLoss();
		}
	}

	private static final String[] VIEW_PREFIXES = { "android.widget.", "android.webkit.", "android.app.", "android.view." };

	/** Hands a click to the page the view belongs to (its layout or one of its dialogs), else to the top page, else to this activity. */
	private final View.OnClickListener pageClick = v -> {
		Fragment page = pageOf(getSupportFragmentManager(), v);
		if (page == null && v.getRootView() != getWindow().getDecorView()) {
			page = getTopFragment();
		}
		if (page instanceof BaseFragment) {
			View bar = (View) v.getParent();
			if (v.getId() == R.id.tv_left && bar.getId() == R.id.left || (v.getId() == R.id.tv_right || v.getId() == R.id.mIvUp) && bar.getId() == R.id.right) {
				// 标题栏的字或图标：先作为它所在的 left/right 交给页面；页面因此离开时就此为止，否则再作为 tv_left/tv_right/mIvUp
				((BaseFragment) page).onClick(bar);
				page.getFragmentManager().executePendingTransactions();
				if (!page.isResumed() || isFinishing()) {
					return;
				}
			}
			((BaseFragment) page).onClick(v);
		} else {
			onClick(v);
		}
	};

	private static Fragment pageOf(FragmentManager fm, View v) {
		for (Fragment f : fm.getFragments()) {
			if (f == null) {
				continue;
			}
			Fragment child = pageOf(f.getChildFragmentManager(), v);
			if (child != null) {
				return child;
			}
			if (f instanceof BaseFragment && ((BaseFragment) f).owns(v)) {
				return f;
			}
		}
		return null;
	}

	/**
	 * Every view inflated in this activity (pages, pager pages, list headers, view stubs, popups,
	 * dialogs) that is clickable gets the click of the page it belongs to; a listener the code sets
	 * afterwards replaces it.
	 */
	@Override
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
		View view = super.onCreateView(parent, name, context, attrs);
		if (view == null && !"fragment".equals(name)) {
			LayoutInflater inflater = LayoutInflater.from(context);
			try {
				if (name.indexOf('.') >= 0) {
					view = inflater.createView(context, name, null, attrs);
				} else {
					for (int i = 0; view == null && i < VIEW_PREFIXES.length; i++) {
						try {
							view = inflater.createView(context, name, VIEW_PREFIXES[i], attrs);
						} catch (ClassNotFoundException e) {
							// the next package
						}
					}
				}
			} catch (ClassNotFoundException e) {
				return null;
			}
		}
		if (view != null && view.isClickable() && !(view instanceof AdapterView)) {
			view.setOnClickListener(pageClick);
		}
		return view;
	}

	/**
	 * Pops the top page; with no page left to pop, or with all set, the activity finishes.
	 */
	public void pop(boolean all) {
		FragmentManager fm = getSupportFragmentManager();
		if (all || fm.getBackStackEntryCount() == 0) {
			finish();
		} else {
			fm.popBackStack();
		}
	}

	public Fragment getTopFragment() {
		return getSupportFragmentManager().findFragmentById(mCntId);
	}

	public void commitAction(int what, int arg1, Object obj, int delayMs) {
		handler.sendMessageDelayed(handler.obtainMessage(what, arg1, 0, obj), delayMs);
	}

	public void removeActionById(int what) {
		handler.removeMessages(what);
	}

	/**
	 * 页面发来的命令（登录 120、录音失败 2702 由 SentenceAct 处理）：
	 * 2701 检查录音权限，arg 低 16 位为请求码，结果经 onResult(请求码, 1 有权限 / 0 没有, null) 回给最上层页面
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 2701:
			pendingPermRequest = msg.arg1 & 0xFFFF;
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
				sendResult(pendingPermRequest, 1);
			} else {
				ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.RECORD_AUDIO }, 2701);
			}
			return true;
		}
		return false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 2701) {
			boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
			sendResult(pendingPermRequest, granted ? 1 : 0);
		}
	}

	private void sendResult(int requestCode, int resultCode) {
		Fragment top = getTopFragment();
		if (top instanceof BaseFragment) {
			((BaseFragment) top).onResult(requestCode, resultCode, null);
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onBackPressed() {
		Fragment top = getTopFragment();
		if (top instanceof BaseFragment && ((BaseFragment) top).onBackPressed()) {
			return;
		}
		pop(false);
	}

	public void showShortToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void showShortToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	public void _log(String text) {
		Log.d(getClass().getSimpleName(), text);
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
