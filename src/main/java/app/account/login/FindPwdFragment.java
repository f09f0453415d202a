/*
 * First step of password recovery: it checks the phone number, requests a code from SEND_CODE, and
 * on a response replaces itself with CheckPhoneFragment, passing the phone under "mobile". Neither
 * "type" nor "pwd" is passed, so CheckPhoneFragment opens in find-password mode and uses the
 * non-password endpoints.
 */
package app.account.login;

import app.agreement.PhoneUtils;
import app.fragment.ApiUrls;
import app.frame.BaseFragment;
import app.frame.ClickGuard;
import app.frame.ViewHelper;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.net.response.ResponseCodes;
import app.ui.home.TitleBarFragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.telnevia.talk.R;
import com.telnevia.talk.view.ClearableEditHelper;
import com.gardenor.afast.utils.NetUtil;
import com.telnevia.talk.view.RecycleImageView;

public class FindPwdFragment extends TitleBarFragment implements ApiRequest.RequestCallback,
        ResponseCodes {
    private String phone;
    private ClearableEditHelper phoneSelector = new ClearableEditHelper();
    public static final int DELAY_MS = 1500;
    private ClickGuard clickGuard = new ClickGuard();

    private void requestCode() {
        // The no-network path returns before showLoading, so there is no loading indicator to
        // hide.
        if (!NetUtil.checkNet(getActivity())) {
            Toast.makeText(getActivity(), "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            return;
        }
        showLoading(true);
        // No request id is set, so the callbacks here do not branch on requestId.
        ApiRequest request = new ApiRequest().setCallback(this);
        request.addParam("phoneNo", phone);
        request.setUrl(ApiUrls.SEND_CODE).send(this);
    }

    private void onFindClick() {
        // The same empty and format checks as CheckPhoneFragment run before any request is made.
        phone = phoneSelector.getTrimmedText();
        if (TextUtils.isEmpty(phone)) {
            showToast("手机号不能为空");
            return;
        }
        if (!PhoneUtils.isValidPhone(phone)) {
            showToast("输入的手机号不正确");
            return;
        }
        showSoftInput(false, null);
        requestCode();
    }

    @Override
    public void onRequestError(int requestId, int code, String message,
                               Throwable e) {
        // On any error the loading indicator is hidden and the server message is shown, or
        // "获取验证码失败" as a fallback, leaving the user on this page to retry.
        hideLoading();
        showToast(BaseResponse.selectMessage(code, message, "获取验证码失败"));
    }

    @Override
    public void onClick(View v) {
        if (clickGuard.isFastClick())
            return;
        switch (v.getId()) {
            case R.id.btn_findpwd:
                onFindClick();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_acc_findpwd, null);
            setPageName("找回密码页面");
            ((RecycleImageView) rootView.findViewById(R.id.bg_main)).displayResource(R.drawable.bg_main, null);
            phoneSelector.bindById(rootView, R.id.edt_phonenum, R.id.mIvPw);
            ViewHelper.setClickListener(rootView, R.id.btn_findpwd, this);
            setup("返回", "找回密码", "");
            showSoftInput(true, phoneSelector.editText);
        }
        return rootView;
    }

    /**
     * Any response that reaches here counts as success, whatever its content: the page leaves,
     * then opens CheckPhoneFragment with the phone under "mobile", the key that fragment reads as
     * KEY_MOBILE.
     */
    @Override
    public boolean onResponse(String msg, BaseResponse response) {
        hideLoading();
        goBack(false);
        new BaseFragment.FragmentBuilder(this, new CheckPhoneFragment())
                .putString("mobile", phone).start();
        return true;
    }
}
