package app.frame;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

/**
 * 页面基类：根视图、返回键、发给自己的消息与发给宿主 Activity 的命令、页面跳转。
 */
public class BaseFragment extends Fragment implements View.OnClickListener, Handler.Callback {

	public View rootView;
	protected String pageName;
	private Handler handler;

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
	 * 页面事件回调：自己的延时消息都到这里
	 */
	public void handleMessage(int what, int arg1, Object obj) {
	}

	@Override
	public boolean handleMessage(Message msg) {
		handleMessage(msg.what, msg.arg1, msg.obj);
		return true;
	}

	private Handler getHandler() {
		if (handler == null) {
			handler = new Handler(this);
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

	public void removeMessage(int what) {
		getHandler().removeMessages(what);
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

	public void setPageName(String name) {
		pageName = name;
		log("page " + name);
	}

	public void log(String text) {
		Log.d(getClass().getSimpleName(), text);
	}

	@Override
	public void onDestroy() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}
}
