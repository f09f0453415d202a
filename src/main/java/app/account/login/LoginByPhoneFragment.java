/*
 * Runs the phone-number login screen: it binds the phone and password fields, reads optional
 * arguments to prefill them, checks the input locally and hands the phone and password to the base
 * fragment's message channel as the login request. The forgot-password button and the dialog's
 * left button register a local receiver for "psw.success" before opening CheckPhoneFragment. When
 * ResetPasswordFragment later broadcasts the new credentials, the receiver fills both fields and
 * runs the same login submit again. handleMessage sends the last submitted phone and password on
 * to CheckPhoneFragment, and onDestroy unregisters the receiver and releases the field helpers.
 */
package app.account.login;

import app.agreement.PhoneUtils;
import app.frame.ClickGuard;
import app.frame.ViewHelper;
import app.frame.BaseFragment.FragmentBuilder;
import app.ui.home.TitleBarFragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.telnevia.talk.R;
import com.telnevia.talk.view.ClearableEditHelper;
import com.telnevia.talk.view.TextDelayTask;

/**
 * 手机登录页面逻辑
 */
public class LoginByPhoneFragment extends TitleBarFragment {

    public static final int REQUEST_CODE_LOGIN = 1300;

    // 对话框：LoginManager 的密码错误框用这个 id
    public static final int REQUEST_CODE_DIALOG = LoginFragment.DIALOG_REGISTER_FAIL;

    // 在 onTaskEvent 中跳转验证页面（LoginManager 收到 10275 时发来）
    public static final int REQUEST_CODE_SUBMIT_RESET = LoginFragment.ACTION_AUTO_LOGIN;

    // 手机号跳转参数
    public static final String PHONE_KEY = "phonenum";

    // 密码跳转参数
    public static final String PASSWORD_KEY = "password";

    // 跳转类型
    public static final String TYPE_KEY = "type";

    // 从另外一个模块接收手机密码信息
    private BroadcastReceiver receiver;

    /**
     * Each helper binds an EditText and its clear icon by id; the exposed editText field is used
     * directly by the receiver and the focus task.
     */
    private ClearableEditHelper phoneInput = new ClearableEditHelper();
    private ClearableEditHelper passwordInput = new ClearableEditHelper();
    /**
     * Holds the values read during the last submitLogin call; handleMessage forwards them, so they
     * lag behind any edits made since then.
     */
    private String phone;
    private String password;

    private EditText passwordEdit;
    /**
     * Shows the keyboard on a field after a delay; it is cancelled in onDestroy so it cannot fire
     * on a destroyed view.
     */
    private TextDelayTask focusHelper = new TextDelayTask();
    private ClickGuard clickGuard = new ClickGuard();
    // 为 0 时直接提交登录
    private int loginType = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and reused, so arguments are read and auto-login runs only on the
        // first onCreateView call.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.activity_acc_loginphone, null);
            setPageName("手机登录页面");

            passwordInput.bindById(rootView, R.id.mEtPassword, R.id.mIvPw);
            phoneInput.bindById(rootView, R.id.mEtPhonenum, R.id.mIvPhoneNum);
            passwordEdit = (EditText) findView(R.id.mEtPassword);

            ViewHelper.setClickListener(rootView, R.id.left, this);
            ViewHelper.setClickListener(rootView, R.id.btn_reg, this);
            ViewHelper.setClickListener(rootView, R.id.btn_findpwd, this);

            setup("返回", "手机号登录", "");

            Bundle bundle = getArguments();
            if (bundle != null) {
                phone = bundle.getString(PHONE_KEY);
                password = bundle.getString(PASSWORD_KEY);
                // RegisterFragment passes type 1, which fills the fields without submitting; a
                // missing type defaults to 0, which submits at once.
                loginType = bundle.getInt(TYPE_KEY, 0);
            }

            // Both values must be present to prefill; if either is missing, nothing is filled and
            // the phone field gets focus instead.
            if (phone != null && password != null) {
                phoneInput.setInputText(phone);
                passwordInput.setInputText(password);
                if (loginType == 0) {
                    submitLogin();
                }
            } else {
                focusPhoneInput();
            }
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Repeated taps within the guard's window are dropped, so one tap cannot start two logins
        // or two verification pages.
        if (clickGuard.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_findpwd:
                startSmsVerification(0);
                break;
            case R.id.btn_reg:
                // 提交登录
                submitLogin();
                break;
            case R.id.mBtnDlgRight:
                // The right dialog button clears only the password, so the user can retype it
                // while the phone number is kept.
                if (passwordEdit != null) passwordEdit.setText("");
                dismissDialog(REQUEST_CODE_DIALOG);
                break;
            case R.id.mBtnDlgLeft:
                dismissDialog(REQUEST_CODE_DIALOG);
                startSmsVerification(1);
                break;
            default:
                super.onClick(v);
        }
    }

    private void startSmsVerification(int flag) {
        // The receiver is registered only once and kept until onDestroy, so opening verification
        // several times does not add duplicate receivers.
        if (receiver == null) {
            receiver = new PasswordResetReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("psw.success");
            filter.setPriority(1000);
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
        }
        new FragmentBuilder(this, new CheckPhoneFragment()).start();
    }

    private void focusPhoneInput() {
        // Waits 1000 ms before showing input on the phone field, giving the new view time to be
        // laid out.
        focusHelper.showFor(phoneInput.editText, 1000);
    }

    /**
     * 提交登录
     */
    private void submitLogin() {
        // 本地验证手机号码密码字段的合法性
        phone = phoneInput.getTrimmedText();
        // Validation stops at the first failure, e.g. an empty phone shows one toast and the
        // password is never read.
        if (TextUtils.isEmpty(phone)) {
            showToast("手机号不能为空");
            return;
        }

        if (!PhoneUtils.isValidPhone(phone)) {
            showToast("输入的手机号不正确");
            return;
        }

        password = passwordInput.getTrimmedText();
        // Example: a trimmed "12345" has length 5 and is rejected; "123456" passes.
        if (password.length() < 6) {
            showToast("请输入至少6位密码");
            return;
        }

        showLoading(true);
        requestLogin(0, phone, password);
    }

    private void requestLogin(int ssoTag, String phone, String password) {
        // Hides the keyboard before sending so the loading indicator is not covered.
        showSoftInput(false, null);
        // Login always goes out with ssoTag 0 from submitLogin, and the payload array keeps phone
        // first and password second.
        sendMessage(120, ssoTag, new String[]{phone, password});
    }

    @Override
    public void handleMessage(int taskId, int state, Object o) {
        if (taskId == REQUEST_CODE_SUBMIT_RESET) {
            new FragmentBuilder(this, new CheckPhoneFragment())
                    .putString("mobile", phone).putString("pwd", password).start();
        } else {
            super.handleMessage(taskId, state, o);
        }
    }

    @Override
    public void onDestroy() {
        // 清除广播
        if (null != receiver) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
            receiver = null;
        }

        // Cancelling the pending focus task and unbinding the helpers before super.onDestroy keeps
        // delayed work from touching released views.
        focusHelper.cancel();

        phoneInput.unbind();
        passwordInput.unbind();

        super.onDestroy();
    }

    /**
     * One object serves as both receiver and Runnable: onReceive stores the extras, then posts
     * itself to rootView so the field updates and the login run later through the view's message
     * queue.
     */
    private class PasswordResetReceiver extends BroadcastReceiver implements Runnable {
        private String phoneExtra = null;
        private String pswExtra = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != intent) {
                phoneExtra = intent.getStringExtra("phoneNum");
                pswExtra = intent.getStringExtra("psw");
                rootView.post(this);
            }
        }

        @Override
        public void run() {
            // If an extra is missing, setText(null) leaves the field empty and submitLogin's
            // checks show the matching toast rather than sending a request.
            phoneInput.editText.setText(phoneExtra);
            passwordInput.editText.setText(pswExtra);
            submitLogin();
        }
    }
}
