/*
 * Lets a user bind a phone number to the account, either as a full page or as an overlay dialog
 * chosen by the view-type argument. onCreateView inflates the matching layout once and hooks text
 * watchers that restyle the confirm button. onClick validates input and sends request 1 (bind) or
 * request 2 (send verification code) through ApiRequest, whose callbacks land in onResponse and
 * onRequestError. Requesting a code starts a one-second countdown in handleMessage that
 * reschedules itself and blocks repeat requests until it reaches zero. A bind error with code
 * 10277 builds a tip panel on top of rootView, and onBackPressed hides that panel before leaving
 * the page.
 */
package app.openclass.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.HomeAct;
import com.telnevia.talk.core.LoginManager;
import com.telnevia.talk.listen.ListenManager;
import com.telnevia.talk.listen.ListenReceiver;
import com.telnevia.talk.view.ClearableEditHelper;
import com.gardenor.afast.utils.MD5Utils;
import com.gardenor.afast.utils.NetUtil;
import app.agreement.PhoneUtils;
import app.db.special.UserCache;
import app.fragment.ApiUrls;
import app.fragment.ParamKeys;
import app.ui.home.HomeFragment;
import app.ui.home.TitleBarFragment;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.net.response.ResponseCodes;
import app.frame.Analytics;
import app.frame.BaseFragment;
import app.frame.ViewHelper;

/**
 * Acts as its own request callback, click listener and text watcher, so every tap, keystroke and
 * server reply is routed through the methods below.
 */
public class BindMobileFragment extends TitleBarFragment implements
		ApiRequest.RequestCallback, View.OnClickListener, ResponseCodes, ParamKeys,
		TextWatcher {
	public final static int REQUEST_BIND = 8700;

	private static final String STAT_PAGE_ID = "tj_moblie_bind";

	public static final String ARG_VIEW_TYPE = "key_view_type";

	public static final String ARG_EVT_ID = "key_evt_id";

	public static final int VIEW_TYPE_PAGE = 0; // 独立页面

	public static final int VIEW_TYPE_DIALOG = 1; // 弹窗

	public static final int EVENT_BIND_SUCCESS = 8701;

	// 倒计时
	private static final int TIMER_VCODE_COUNTDOWN = 8702;
	// 界面区别
	private static final int MODE_NORMAL = 0;

	private static final int MODE_ALREADY_BOUND = 1;

	private static final int MODE_REGISTERED = 2;

	/**
	 * Static, so once the skip button is pressed it stays set across instances; nothing in this
	 * class clears it.
	 */
	public static boolean skipped = false;

	// 当前事件ID
	private String eventId;

	// 手机号码
	private EditText mobileInput;

	// 验证码
	private EditText vcodeInput;

	// 获取验证码
	private TextView getVcodeButton;

	// 密码
	private EditText passwordInput;

	// 提示
	private TextView hintText;

	// 确定按钮
	private TextView confirmButton;

	// 弹窗时的底层View
	private View bindRootView;

	// 绑定失败提示View
	private View tipDialogView;

	private String phoneNumber;

	/**
	 * Seconds left before another code can be requested; handleMessage counts it down from 60 to 0
	 * and then resets it to 60.
	 */
	private int countdown = 60;

	private int viewType = VIEW_TYPE_PAGE;

	/**
	 * True from sending a code request until the countdown ends; while it is true,
	 * validateAndRequestVcode does not request again.
	 */
	private boolean vcodeRequesting;

	/**
	 * Records the confirm button's current look, so afterTextChanged only swaps color and
	 * background when the state flips.
	 */
	private boolean confirmEnabled = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// rootView is kept when the view is recreated, so inflation and listener setup run only
		// once per fragment instance.
		if (rootView == null) {
			Bundle bundle = getArguments();
			if (bundle != null) {
				// Missing arguments, or a bundle without the key, leave viewType at VIEW_TYPE_PAGE
				// (getInt returns 0); eventId is then null.
				viewType = bundle.getInt(ARG_VIEW_TYPE);
				eventId = bundle.getString(ARG_EVT_ID);
			}
			if (viewType == VIEW_TYPE_PAGE) {
				Analytics.onEvent(STAT_PAGE_ID, "进入");
				rootView = inflater.inflate(R.layout.frag_bind_mobile, container,
						false);
				new ClearableEditHelper().bindById(rootView, R.id.et_mobile,
						R.id.mIvPw);
				new ClearableEditHelper().bindById(rootView, R.id.et_passwd,
						R.id.mIvDel);
				setup("返回", "绑定手机号", "");
			} else if (viewType >= VIEW_TYPE_DIALOG) {
				rootView = inflater.inflate(R.layout.dialog_bind_mobile,
						container, false);
				bindRootView = rootView.findViewById(R.id.rl_bind);
				ViewHelper.setVisibility(rootView, R.id.mTvSkip,
						viewType == VIEW_TYPE_DIALOG ? View.GONE
								: View.VISIBLE);
				hintText = (TextView) findView(R.id.tv_hint);
				hintText.setText(viewType == VIEW_TYPE_DIALOG ? "您将会收到LingoHub课程顾问电话"
						: "绑定手机号后可选择使用电脑或手机上课");
			}
			// Both layouts are looked up by these same ids, and the three watchers below all feed
			// afterTextChanged.
			mobileInput = (EditText) findView(R.id.et_mobile);
			vcodeInput = (EditText) findView(R.id.et_vcode);
			passwordInput = (EditText) findView(R.id.et_passwd);
			getVcodeButton = (TextView) findView(R.id.tv_get_vcode);
			confirmButton = (TextView) findView(R.id.tv_confirm);
			mobileInput.addTextChangedListener(this);
			vcodeInput.addTextChangedListener(this);
			passwordInput.addTextChangedListener(this);
		}
		return rootView;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 跳过
		case R.id.mTvSkip:
			skipped = true;
			// When viewType equals 2, skip falls through into the back handling below; otherwise
			// it only sets skipped.
			if (viewType != MODE_REGISTERED)
				break;
		case R.id.left: // 顶部返回
		case R.id.mFlContainer:
			Analytics.onEvent(STAT_PAGE_ID, "返回");
			onBackPressed();
			break;
		// 完成
		case R.id.tv_confirm:
			Analytics.onEvent(STAT_PAGE_ID, "完成");
			// Stored in the field so onResponse can save the same number and the tv_right handler
			// can pass it on.
			phoneNumber = mobileInput.getText().toString().trim();
			if (TextUtils.isEmpty(phoneNumber)) {
				showToast("手机号不能为空");
				return;
			} else if (!PhoneUtils.isValidPhone(phoneNumber)) {
				showToast("手机号码格式错误");
				return;
			}
			final String vcode = vcodeInput.getText().toString().trim();
			if (TextUtils.isEmpty(vcode)) {
				showToast("验证码不能为空");
				return;
			}
			final String passwd = passwordInput.getText().toString().trim();
			if (TextUtils.isEmpty(passwd)) {
				showToast("密码不能为空");
				return;
			} else if (passwd.length() < 6) {
				showToast("请输入至少6位密码");
				return;
			}
			if (!NetUtil.checkNet(view.getContext())) {
				showToast(R.string.net_exception2);
				return;
			}
			showLoading(true);
			// Request id 1 marks a bind, which onRequestError checks; the password goes out as
			// MD5Utils.encode of the trimmed text.
			new ApiRequest()
					.setRequestId(1)
					.setUrl(ApiUrls.URL_BIND_MOBILE)
					.addParam("phoneNo", phoneNumber)
					.addParam("vcode", vcode)
					.addParam("pwd", MD5Utils.encode(passwd))
					.setCallback(this).send(this);
			break;
		// 获取验证码
		case R.id.tv_get_vcode:
			validateAndRequestVcode();
			Analytics.onEvent(STAT_PAGE_ID, "获取验证码");
			break;
		// 弹窗左按钮
		case R.id.tv_left:
			onBackPressed();
			break;
		// 弹窗右按钮
		case R.id.tv_right:
			// Cancels the app's notifications and logs out; once LoginManager reports it has
			// finished, it opens HomeAct with pendingTab 3 and the entered phone number.
			final Context context = getContext();
			showLoading(true);
			NotificationManager nMgr = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			nMgr.cancelAll();
			new LoginManager(false) {
				@Override
				public void onRequestFinished(int status, boolean open) {
					HomeFragment.pendingTab = 3;
					Intent intent = new Intent(context, HomeAct.class);
					intent.putExtra("kFID", 1100);
					intent.putExtra("type", 1);
					intent.putExtra("login_type", 1202);
					intent.putExtra("phonenum", phoneNumber);
					context.startActivity(intent);
				}
			}.logout();
			ListenReceiver.sendState(getActivity(), 0);
			ListenManager.getInstance().notifier.setShowingAndRefresh(false);
			Analytics.onEvent(eventId, "退出当前账号");
			break;
		default:
			super.onClick(view);
			break;
		}
	}

	/**
	 * 验证并请求验证码
	 */
	private void validateAndRequestVcode() {
		final String phoneNo = mobileInput.getText().toString().trim();
		if (TextUtils.isEmpty(phoneNo)) {
			showToast("手机号不能为空");
			return;
		} else if (!PhoneUtils.isValidPhone(phoneNo)) {
			showToast("输入的手机号不正确");
			return;
		}
		showSoftInput(false, null);
		// Taps are ignored while a countdown runs, since vcodeRequesting is only cleared when the
		// countdown reaches zero.
		if (!vcodeRequesting) {
			requestVcode(phoneNo);
		}
	}

	/**
	 * 请求验证码
	 * 
	 * @param phoneno
	 *            手机号
	 */
	private void requestVcode(String phoneno) {
		if (!NetUtil.checkNet(getActivity())) {
			showToast("网络连接失败，请稍后再试");
			return;
		}
		// Request id 2; onRequestError only handles id 1, so the countdown still runs after a
		// failed send.
		new ApiRequest().setUrl(ApiUrls.URL_SEND_VCODE).setRequestId(2).addParam("phoneNo", phoneno)
				.setCallback(this).send(this);
		showLoading(true);
		vcodeRequesting = true;
		// Zero delay makes the first tick run at once, so the button shows 59s right away.
		sendMessage(TIMER_VCODE_COUNTDOWN, 0, null, 0);
	}

	@Override
	public void handleMessage(int what, int i, Object obj) {
		if (what == TIMER_VCODE_COUNTDOWN) {
			// Removing pending copies first keeps at most one tick scheduled.
			removeMessage(TIMER_VCODE_COUNTDOWN);
			if (countdown > 0) {
				// Pre-decrement shows the new value: 60 becomes 59s, and the tick that finds 0
				// restores the button text.
				getVcodeButton.setText((--countdown) + "s");
				sendMessage(TIMER_VCODE_COUNTDOWN, 0, null, 1000);
			} else {
				countdown = 60;
				getVcodeButton.setText("获取验证码");
				vcodeRequesting = false;
			}
		}
		super.handleMessage(what, i, obj);
	}

	/**
	 * 处理返回事件
	 */
	@Override
	public boolean onBackPressed() {
		// Only page mode returns to the form here; in dialog mode back closes the fragment even
		// while the tip is shown.
		if (tipDialogView != null
				&& tipDialogView.getVisibility() == View.VISIBLE
				&& viewType == VIEW_TYPE_PAGE) {
			tipDialogView.setVisibility(View.GONE);
			rootView.setVisibility(View.VISIBLE);
		} else {
			goBack(true);
		}
		return true;
	}

	@Override
	public void onRequestError(int what, int code, String msg, Throwable e) {
		hideLoading();
		if (what == 1) { // 绑定手机号
			// Code 10277 shows the tip panel; in dialog mode the form underneath is made
			// INVISIBLE, so it keeps its space in the layout.
			if (code == 10277) {
				showBindFailedDialog();
				if(viewType != VIEW_TYPE_PAGE){
					bindRootView.setVisibility(View.INVISIBLE);
				}
				return;
			}
			showToast(msg);
		}
	}

	@Override
	public boolean onResponse(String msg, BaseResponse response) {
		hideLoading();
		// Code 1 saves the number to the session, posts EVENT_BIND_SUCCESS and leaves; code 0
		// shows the server message; any other code shows nothing.
		switch (response.code) {
		case 1:
			UserCache.UserSession.setMobile(phoneNumber);
			showToast("绑定手机号成功");
			BaseFragment.postEvent(EVENT_BIND_SUCCESS, 0, null);
			onBackPressed();
			break;
		case 0:
			showToast(msg);
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The active look needs all three fields non-empty; it is only visual, because the confirm
		// click validates everything again.
		if (!TextUtils.isEmpty(mobileInput.getText())
				&& !TextUtils.isEmpty(passwordInput.getText())
				&& !TextUtils.isEmpty(vcodeInput.getText())) {
			if (!confirmEnabled) {
				confirmButton.setTextColor(0xffffffff);
				confirmButton
						.setBackgroundResource(R.drawable.btn_rectangle_oval_yellow);
				confirmEnabled = true;
			}
		} else if (confirmEnabled) {
			confirmButton.setTextColor(0xff999999);
			confirmButton
					.setBackgroundResource(R.drawable.btn_rectangle_oval_gray_stroke_tran);
			confirmEnabled = false;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * 显示绑定失败提示弹窗
	 */
	private void showBindFailedDialog() {
		// Built once and reused; later failures just make it visible again.
		if (tipDialogView == null) {
			LayoutInflater inflater = LayoutInflater.from(rootView.getContext());
			int layoutId = R.layout.dialog_title_desc_left_right;
			tipDialogView = inflater.inflate(layoutId, (ViewGroup) rootView, false);
			TextView title = (TextView) tipDialogView
					.findViewById(R.id.tv_title);
			TextView desc = (TextView) tipDialogView.findViewById(R.id.tv_desc);
			title.setText("绑定失败");
			TextView left = (TextView) tipDialogView.findViewById(R.id.tv_left);
			left.setOnClickListener(this);
			// viewType is also matched against MODE_REGISTERED, whose value 2 gets the same texts
			// as the dialog and a login button wired back to onClick.
			switch (viewType) {
			case VIEW_TYPE_PAGE:
				tipDialogView.findViewById(R.id.tv_right).setVisibility(
						View.GONE);
				desc.setText("该手机号已注册过LingoHub/畅聊口语，可直接使用手机号登录。");
				left.setText("知道了");
				break;
			case VIEW_TYPE_DIALOG:
			case MODE_REGISTERED:
				desc.setText("该手机号已注册过 LingoHub，使用 LingoHub 帐号直接登录后再来购买吧~");
				left.setText("取消");
				TextView right = (TextView) tipDialogView
						.findViewById(R.id.tv_right);
				right.setText("去登录");
				right.setOnClickListener(this);
				break;
			default:
				break;
			}
			// Page mode attaches the panel with RelativeLayout params and other modes with
			// FrameLayout params; both fill rootView.
			if (viewType == VIEW_TYPE_PAGE) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				((ViewGroup) rootView).addView(tipDialogView, params);
			} else {
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				((ViewGroup) rootView).addView(tipDialogView, params);
			}
		} else {
			tipDialogView.setVisibility(View.VISIBLE);
		}
	}
}
