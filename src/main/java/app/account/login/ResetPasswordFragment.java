/*
 * Sets a new password for the phone number passed in the arguments. Both fields must be non-empty,
 * at least six characters long and equal; the hashed value is then posted to the reset endpoint.
 * On success the phone and plaintext password are broadcast locally as "psw.success", which
 * LoginByPhoneFragment's receiver uses to fill its fields and log in again, and this page then
 * closes.
 */
package app.account.login;

import app.fragment.ApiUrls;
import app.frame.ClickGuard;
import app.frame.ViewHelper;
import app.net.response.ApiRequest;
import app.net.response.ApiRequest.RequestCallback;
import app.net.response.BaseResponse;
import app.net.response.ResponseCodes;
import app.ui.home.TitleBarFragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnevia.talk.R;
import com.telnevia.talk.view.ClearableEditHelper;
import com.gardenor.afast.utils.MD5Utils;
import com.gardenor.afast.utils.NetUtil;
import com.gardenor.afast.utils.StringUtil;

/**
 * 重设密码页面
 */
public class ResetPasswordFragment extends TitleBarFragment implements RequestCallback, ResponseCodes {
    public static final int REQUEST_CODE_RESET = 1700;
    /**
     * Argument key for the phone number; it is read only on the first onCreateView, and if no
     * arguments are given, mobile stays null and is sent that way.
     */
    public static final String MOBILE_KEY = "mobile";
    public static final String SSO_TAG_KEY = "ssoTag";

    protected static final String TAG = ResetPasswordFragment.class.getSimpleName();
    private ClearableEditHelper newPwdInput = new ClearableEditHelper();
    private ClearableEditHelper confirmPwdInput = new ClearableEditHelper();
    private String newPassword;
    private String confirmPassword;

    private String mobile;
    private ClickGuard clickGuard = new ClickGuard();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.frag_reset_pwd, null);
            setPageName("设置新密码页面");

            newPwdInput.bindById(rootView, R.id.edt_pwd, R.id.img_pwd_x);
            confirmPwdInput.bindById(rootView, R.id.edt_new_pwd, R.id.img_newpwd_x);
            setup(R.string.back, R.string.title_newpwd, "");

            ViewHelper.setClickListener(rootView, R.id.btn_save, this);
            Bundle bundle = getArguments();
            if (null != bundle) {
                mobile = bundle.getString(MOBILE_KEY);
            }
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (clickGuard.isFastClick()) {
            return;
        }
        int id = v.getId();
        switch (id) {
            case R.id.btn_save:
                // The network check runs before validation, so with no connection the user sees
                // the network toast even when the fields are invalid.
                if (NetUtil.checkNet(getActivity())) {
                    validatePasswords();
                } else {
                    showToast(getResources().getString(R.string.net_exception2));
                }
                break;
            default:
                super.onClick(v);
        }
    }

    private void validatePasswords() {
        newPassword = newPwdInput.getTrimmedText();
        confirmPassword = confirmPwdInput.getTrimmedText();

        // Checks run in order: emptiness, then length, then equality. For example "123456" and
        // "123457" pass the first two checks and fail on the mismatch.
        if (StringUtil.isEmpty(newPassword) || StringUtil.isEmpty(confirmPassword)) {
            showToast("输入的密码不能为空");
            return;
        }

        if (newPassword.length() < 6 || confirmPassword.length() < 6) {
            showToast("请输入至少6位密码");
            return;
        }

        if (!newPassword.equals(confirmPassword)) {
            showToast("两次密码输入不一致");
            return;
        }
        submitNewPassword();
    }

    private void submitNewPassword() {
        showLoading(true);

        ApiRequest ar = new ApiRequest().setCallback(this);
        // confirmPassword is sent; validation has already made it equal to newPassword.
        ar.addParam("phoneNo", mobile).addParam("newPwd", MD5Utils.encode(confirmPassword));
        // 发送请求
        ar.setUrl(ApiUrls.RESET_PASSWORD).send(this);
    }

    @Override
    public boolean onResponse(String msg, BaseResponse response) {
        // 提交成功
        Intent intent = new Intent();
        intent.setAction("psw.success");
        // 只发给本应用内的接收者
        intent.setPackage(getActivity().getPackageName());
        intent.putExtra("phoneNum", mobile);
        // The plaintext password is sent, not the hash, because the login screen's submitLogin
        // hashes nothing and checks a length of at least 6 on it.
        intent.putExtra("psw", confirmPassword);
        // LocalBroadcastManager delivers only to receivers registered with it in the same process;
        // the login screen's receiver was registered before the verification flow started.
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

        hideLoading();
        // Closes this page only after the broadcast, so the login screen already holds the new
        // credentials when it is shown again.
        goBack(true);
        return true;
    }

    @Override
    public void onRequestError(int reqType, int code, String message, Throwable e) {
        showToast(BaseResponse.selectMessage(code, message, "修改密码失败，请检查网络状况"));
        // On failure the page stays open with its fields filled, so the user can tap save again.
        hideLoading();
    }
}
