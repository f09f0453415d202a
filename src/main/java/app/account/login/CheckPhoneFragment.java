/*
 * Runs a phone verification screen: the user enters or is given a phone number, asks for an SMS
 * code, and submits the phone and code to the server. The "type" argument picks the mode.
 * Find-password mode has an editable number. Verify mode locks the number taken from the arguments
 * and starts a countdown at once. A non-empty "pwd" argument switches both requests to the
 * password endpoints, and makes a successful check post the phone and password as a message
 * instead of opening ResetPasswordFragment. A shared CountDownTimer and the sending flag gate
 * resends, and an SMS receiver held for the fragment's life copies an incoming six-digit code into
 * the code field.
 */
package app.account.login;

import app.agreement.PhoneUtils;
import app.fragment.ApiUrls;
import app.fragment.ParamKeys;
import app.frame.ViewHelper;
import app.frame.Analytics;
import app.frame.BaseFragment;
import app.frame.ClickGuard;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.net.response.ResponseCodes;
import app.ui.home.TitleBarFragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Telephony;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.acc.UserBean;
import com.telnevia.talk.view.ClearableEditHelper;
import com.gardenor.afast.utils.NetUtil;
import com.gardenor.afast.utils.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CheckPhoneFragment extends TitleBarFragment implements
        ApiRequest.RequestCallback, ResponseCodes, ParamKeys {
    public static final int PAGE_ID = 1600;
    /**
     * Request ids route the callbacks in onRequestFinished and onRequestError; REQ_SEND_CODE has
     * no success branch, so a successful send only hides the loading indicator.
     */
    private static final int REQ_SEND_CODE = 100, REQ_CHECK_CODE = 101,
            REQ_SUBMIT_CODE = 102;
    /**
     * Read from the "type" argument in onCreateView, where any value other than TYPE_FIND_PASSWORD
     * takes the verify-phone branch.
     */
    public static final int TYPE_FIND_PASSWORD = 0, TYPE_VERIFY_PHONE = 1;

    /**
     * Argument keys read in onCreateView; KEY_MOBILE also carries the verified phone on to
     * ResetPasswordFragment.
     */
    public static final String KEY_MOBILE = "mobile", KEY_PWD = "pwd";
    private EditText phoneInput, codeInput;
    /**
     * Both are re-read from the input views on every click, so they hold whatever was last
     * validated or submitted.
     */
    private String phone, code;
    private Button verifyButton;
    private TextView sendCodeButton, hintView;
    private BroadcastReceiver smsReceiver;
    private UserBean userBean;
    /**
     * Bound to the phone field only in find-password mode, where the phone is read through
     * getTrimmedText.
     */
    private ClearableEditHelper phoneSelector = new ClearableEditHelper();
    private CountDownTimer countDownTimer;

    /**
     * Countdown length in milliseconds (60000 = 60 s), used for the verify-mode startup countdown
     * and after every send.
     */
    private long waitMillis = 60000;
    /**
     * Set while a send is pending and cleared when the countdown finishes, or at once when there
     * is no network to send on. Further taps during the wait do not send again.
     */
    private boolean sending = false;
    /**
     * sendCount counts finished countdowns, not requests: in verify mode the startup countdown
     * finishing gives 1 and one resend finishing gives 2, which reveals hintView.
     */
    private int sendCount = 0, pageType = TYPE_FIND_PASSWORD;
    /**
     * Drops rapid repeat taps in onClick before any button is dispatched.
     */
    private ClickGuard clickGuard = new ClickGuard();
    /**
     * A 100 ms tick keeps the seconds label current; integer division truncates, so 59950 ms
     * remaining shows "59s".
     */
    private static final long TICK_INTERVAL_MS = 100;
    /**
     * Taken from the KEY_PWD argument; when non-empty, sending and checking use the password
     * endpoints.
     */
    private String pwd;
    private static final String STAT_TAG = "tj_check_mobile";

    /**
     * 提交验证
     */
    private void submitVerify() {
        // Loading is shown before the request and hidden again in onRequestFinished whatever the
        // outcome.
        showLoading(true);
        showSoftInput(false, null);
        ApiRequest request = new ApiRequest();
        // The id and URL are set together so onRequestFinished can pick the success path:
        // REQ_SUBMIT_CODE for the password flow, REQ_CHECK_CODE otherwise.
        if (!TextUtils.isEmpty(pwd)) {
            request.setRequestId(REQ_SUBMIT_CODE).setUrl(ApiUrls.CHECK_CODE_WITH_PWD);
        } else {
            request.setRequestId(REQ_CHECK_CODE).setUrl(ApiUrls.CHECK_CODE);
        }

        request.addParam("phoneNo", this.phone)
                .addParam("vcode", this.code).setCallback(this).send(this);
    }

    private void requestCode() {
        // With no network, sending is cleared so the next tap can try again, and no countdown
        // starts.
        if (!NetUtil.checkNet(getActivity())) {
            sending = false;
            showToast("网络连接失败，请稍后再试");
            return;
        }
        ApiRequest request = new ApiRequest();
        if (!TextUtils.isEmpty(pwd)) {
            request.setUrl(ApiUrls.SEND_CODE_WITH_PWD);
        } else {
            request.setUrl(ApiUrls.SEND_CODE);
        }
        // The countdown starts right after the request is sent, without waiting for the reply, so
        // the send button stays locked for waitMillis even if the server rejects the send.
        request.setRequestId(REQ_SEND_CODE).addParam("phoneNo", phone).setCallback(this).send(this);
        showLoading(true);
        startCountDown(waitMillis);

    }

    /**
     * 获取验证码按钮监听事件
     */
    private void onSendCodeClick() {
        // Find-password mode reads the number through the clear helper; verify mode reads the
        // disabled field that was filled from the arguments.
        phone = pageType == TYPE_FIND_PASSWORD ? phoneSelector
                .getTrimmedText() : phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast("手机号不能为空");
            return;
        }
        if (!PhoneUtils.isValidPhone(phone)) {
            showToast("输入的手机号不正确");
            return;
        }
        showSoftInput(false, null);
        // The greying happens before the sending check, so taps during a countdown keep the grey
        // style; onFinish restores the yellow style.
        sendCodeButton.setBackgroundResource(R.drawable.btn_rectangle_gray4);
        ViewHelper.setTextColorRes(sendCodeButton, R.color.gray_keyworddialog);
        // While sending is true no new request is made; onFinish, or requestCode with no network,
        // clears it.
        if (!sending) {
            sending = true;
            requestCode();
        }

    }

    /**
     * 验证按钮监听事件
     */
    private void onVerifyClick() {
        phone = pageType == TYPE_FIND_PASSWORD ? phoneSelector
                .getTrimmedText() : phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast("手机号不能为空");
            return;
        }
        if (!PhoneUtils.isValidPhone(phone)) {
            showToast("输入的手机号不正确");
            return;
        }
        code = codeInput.getEditableText().toString().trim();
        if (StringUtil.isEmpty(code)) {
            showToast("验证码不能为空");
            return;
        }
        // Only a lower bound is enforced: "12345" is rejected, while "1234567" is passed on to the
        // server.
        if (code.length() < 6) {
            showToast("输入的验证码应为6位");
            return;
        }

        submitVerify();
    }

    @Override
    public void onRequestFinished(int requestId, boolean success) {
        // Runs for every finished request, failed or not, so each showLoading(true) is matched
        // here.
        hideLoading();
        if (!success) {
            return;
        }
        switch (requestId) {
            case REQ_CHECK_CODE:
                // Leaves this page before opening ResetPasswordFragment with the verified phone
                // under KEY_MOBILE.
                goBack(false);
                new BaseFragment.FragmentBuilder(this, new ResetPasswordFragment()).putString(KEY_MOBILE, phone).start();
                break;
            case REQ_SUBMIT_CODE:
                // Hands the phone and password to message 120 as a two-element String array, in
                // that order.
                sendMessage(120, 0, new String[]{phone, pwd});
                break;
            default:
                return;
        }
    }

    @Override
    public void onRequestError(int requestId, int code, String message,
                               Throwable e) {
        switch (requestId) {
            case REQ_SEND_CODE:
            case REQ_SUBMIT_CODE:
            case REQ_CHECK_CODE:
                // Shows the server's message, or "验证超时或失败" as a fallback, for all three request
                // ids; other ids are ignored.
                showToast(BaseResponse.selectMessage(code, message, "验证超时或失败"));
                break;
            default:
                return;
        }
    }

    @Override
    public void onClick(View v) {
        // The guard applies to every click, including the back button and clicks passed on to
        // super.onClick.
        if (clickGuard.isFastClick())
            return;
        switch (v.getId()) {
            case R.id.left:
                goBack(true);
                Analytics.onEvent(STAT_TAG, "返回	");
                break;
            case R.id.tv_check_waittime:
                Analytics.onEvent(STAT_TAG, "获取验证码");
                onSendCodeClick();
                break;
            case R.id.bt_check_startcheck:
                Analytics.onEvent(STAT_TAG, "验证按钮");
                onVerifyClick();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Logged on every onCreateView call, including calls that reuse the existing rootView.
        Analytics.onEvent(STAT_TAG, "进入");
        // Views, arguments and the SMS receiver are set up only on the first inflate, so the
        // receiver is registered once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_acc_checkphonenum, null);
            codeInput = (EditText) rootView.findViewById(R.id.et_vcode);
            verifyButton = (Button) rootView
                    .findViewById(R.id.bt_check_startcheck);
            sendCodeButton = (TextView) rootView
                    .findViewById(R.id.tv_check_waittime);
            hintView = (TextView) rootView.findViewById(R.id.mTvHint);
            phoneInput = (EditText) findView(R.id.mEtPhoneNum);
            Bundle bundle = getArguments();

            if (bundle != null) {
                phone = bundle.getString(KEY_MOBILE);
                pwd = bundle.getString(KEY_PWD);
                // Without a "type" argument the page defaults to find-password mode.
                pageType = bundle.getInt("type", TYPE_FIND_PASSWORD);
            }
            if (pageType == TYPE_FIND_PASSWORD) {
                setPageName("找回密码页面");
                setup("返回", "找回密码", "");
                phoneSelector.bindById(rootView, R.id.mEtPhoneNum,
                        R.id.mIvPw);
                showSoftInput(true, phoneInput);
            } else {
                setPageName("验证手机号页面");
                setup(R.string.back, R.string.title_checkphone, "");
                // A missing phone argument leaves the locked field empty.
                phoneInput.setText(TextUtils.isEmpty(phone) ? "" : phone);
                phoneInput.setEnabled(false);
                // The send button starts disabled under a running countdown, so the first send in
                // verify mode is possible only after waitMillis, when onFinish re-enables the
                // button.
                sendCodeButton.setEnabled(false);
                startCountDown(waitMillis);
                showSoftInput(true, codeInput);
            }
            smsReceiver = new SmsCodeReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.provider.Telephony.SMS_RECEIVED");
            // The high priority puts this receiver early among ordered receivers of the SMS
            // broadcast.
            filter.setPriority(1000);
            // Registered on the Activity, so it is unregistered through getActivity in onDestroy.
            this.getActivity().registerReceiver(smsReceiver, filter);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Nulling each field after release makes a repeated onDestroy do nothing.
        if (smsReceiver != null) {
            getActivity().unregisterReceiver(smsReceiver);
            smsReceiver = null;
        }
        if (countDownTimer != null) {
            // Cancelling stops onTick and onFinish from updating this fragment's views after it is
            // destroyed.
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    /**
     * Parses an incoming SMS and fills codeInput. Only the first message part is read: on API 19
     * and above through Telephony, and below that from the raw "pdus" extra.
     */
    private class SmsCodeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Object[] objs;
            String strMsg = null;
            android.telephony.gsm.SmsMessage message = null;
            android.telephony.SmsMessage message1 = null;
            Bundle bundle = intent.getExtras();
            log("接收到短信");
            if (bundle != null) {
                try {
                    if (Build.VERSION.SDK_INT >= 19) {
                        // KITKAT and above
                        android.telephony.SmsMessage[] msgs = Telephony.Sms.Intents.getMessagesFromIntent(intent);
                        if (msgs == null || msgs.length < 1) {
                            return;
                        }
                        message1 = msgs[0];
                        if (message1 == null) {
                            return;
                        }
                        strMsg = message1.getDisplayMessageBody();
                    } else {
                        objs = (Object[]) bundle.get("pdus");
                        if (objs == null || objs.length <= 0 || objs[0] == null) {
                            return;
                        }
                        bundle.getString("format");
                        message = android.telephony.gsm.SmsMessage
                                .createFromPdu((byte[]) objs[0]);
                        if (message == null) {
                            return;
                        }
                        strMsg = message.getDisplayMessageBody();
                    }

                    // Only messages containing "验证码" are scanned, and the first run of six digits
                    // is used: "验证码123456，有效期10分钟" fills "123456", and "12345678" gives "123456".
                    if (!TextUtils.isEmpty(strMsg) && strMsg.contains("验证码")) {
                        Pattern p = Pattern
                                .compile("\\d{6}");
                        Matcher m = p.matcher(strMsg);
                        if (m.find()) {
                            codeInput.setText(m.group());
                        }

                    }
                } catch (Throwable e) {
                    // Any parse failure is printed and swallowed, leaving the code field
                    // unchanged.
                    e.printStackTrace();
                }
            }

        }

    }

    @Override
    public boolean onResponse(String msg, BaseResponse response) {
        // Only when response.code equals REQ_SUBMIT_CODE's value is a UserBean read from "res";
        // false is returned if it can't be read, true otherwise.
        if (response.code == REQ_SUBMIT_CODE) {
            userBean = response.getObject(UserBean.class,
                    new String[]{"res"});
            if (userBean == null) {
                showToast("服务器返回错误");
                return false;
            }
            if (!TextUtils.isEmpty(msg)) {
                showToast(msg);
            }
        }
        return true;
    }

    /**
     * Each call builds and starts a new timer and stores it in countDownTimer, which onDestroy
     * cancels.
     */
    public void startCountDown(long millis) {
        countDownTimer = new CountDownTimer(millis, TICK_INTERVAL_MS) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendCodeButton.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                sendCount++;
                // From the second finished countdown on, hintView is made visible and stays
                // visible.
                if (sendCount >= 2) {
                    hintView.setVisibility(View.VISIBLE);
                }
                sendCodeButton.setEnabled(true);
                sendCodeButton.setText(R.string.refresh_checkNum);
                sendCodeButton.setBackgroundResource(R.drawable.btn_rectangle_yellow2);
                ViewHelper.setTextColorRes(sendCodeButton, R.color.bg_ty_yellow_deep);
                // Clearing the flag here is what lets the next tap on the send button request a
                // new code.
                sending = false;
            }
        }.start();
    }
}
