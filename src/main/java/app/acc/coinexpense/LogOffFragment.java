/*
 * Shows an account log-off screen and runs the log-off flow, with its text, tips and current
 * status coming from the server. onCreateView inflates the layout once, finds the views and sends
 * the status request. sendRequest routes each call by a REQ_* id, and it shows a network error
 * view instead of sending when offline. Replies are dispatched by that id: the status reply fills
 * the page, the code request opens a dialog for the SMS code, and an entered code goes through a
 * second confirmation dialog before the confirm request. Ticking the agreement enables the apply
 * button, and tapping the error view reloads the status.
 */
package app.acc.coinexpense;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.setting.LogOffResp;
import com.gardenor.afast.utils.NetUtil;

import app.frame.BaseFragment;
import app.frame.ActivityCallback;
import app.frame.ViewHelper;
import app.fragment.ApiUrls;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.ui.home.TitleBarFragment;
import app.widget.dialog.EffectDialog;

public class LogOffFragment extends TitleBarFragment
        implements ApiRequest.RequestCallback {

    /**
     * These ids tell requests apart in the callbacks.
     */
    public static final int REQ_RESERVED = 9400;
    public static final int REQ_CHECK_CODE = 9401;
    public static final int REQ_STATUS = 9402;
    public static final int REQ_VERIFY = 9403;
    public static final int REQ_CONFIRM = 9404;
    public static final int REQ_CANCEL = 9405;

    private View networkErrorView;
    private LayoutInflater inflater;
    private LinearLayout contentLayout;
    private LinearLayout agreementRow;
    private LinearLayout tipContainer;
    private ImageView checkIcon;
    private TextView agreementText;
    private TextView titleView;
    private TextView applyButton;
    /**
     * Holds whichever dialog is showing, first the code input dialog and then the EffectDialog
     * from showConfirmDialog, so a later showCheckCodeDialog dismisses either one first.
     */
    private Dialog checkCodeDialog;
    /**
     * SMS code entered by the user; showConfirmDialog saves it and the confirm request sends it as
     * sms_code.
     */
    private String verifyCode;

    /**
     * The selected flag, not the image, is the state that onClick reads to toggle the agreement.
     */
    private void setChecked(boolean isCheck) {
        checkIcon.setImageDrawable(getResources().getDrawable(isCheck ? R.drawable.ic_sel : R.drawable.ic_un_sel));
        checkIcon.setSelected(isCheck);
    }

    /**
     * Dismisses any dialog still held before building a new one, so repeated code requests do not
     * stack dialogs; if the window is null, the new dialog is never shown.
     */
    private void showCheckCodeDialog() {
        if (checkCodeDialog != null) {
            checkCodeDialog.dismiss();
        }
        checkCodeDialog = new Dialog(getContext());
        Window win = checkCodeDialog.getWindow();
        if (win == null) {
            return;
        }
        win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_check_code, null);
        checkCodeDialog.setContentView(contentView);
        final EditText codeInput = contentView.findViewById(R.id.et_code);
        TextView cancelBtn = contentView.findViewById(R.id.tv_cancel);
        TextView okBtn = contentView.findViewById(R.id.tv_ok);
        // Touches outside are ignored, so the dialog closes only through its two buttons.
        checkCodeDialog.setCanceledOnTouchOutside(false);


        cancelBtn.setOnClickListener(v -> dismissCheckCodeDialog(v));

        // codeInput is final so that the lambda reads its text at click time.
        okBtn.setOnClickListener(v -> submitCheckCode(codeInput, v));

        checkCodeDialog.show();

    }

    /**
     * 网络错误稍后再试页面
     */
    private void showNetworkError(boolean bShow, boolean isShowContent, boolean isNetNone, String msg) {
        // The content area is toggled separately from the error view, so each caller decides
        // whether both may show.
        contentLayout.setVisibility(isShowContent ? View.VISIBLE : View.GONE);
        // The error view is created lazily and removed entirely when hidden. Its message is set
        // only at creation, so a later call with a different msg while the view is shown keeps the
        // old text.
        if (null == networkErrorView) {
            // 已经隐藏
            if (!bShow)
                return;
            networkErrorView = View.inflate(rootView.getContext(), R.layout.common_network_error, null);
            // Clicks land in onClick, whose mRlNetError branch resends the status request, so that
            // id must be on this layout's root view.
            networkErrorView.setOnClickListener(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            if (TextUtils.isEmpty(msg)) {
                ViewHelper.setText(networkErrorView, R.id.mTvNetError, isNetNone ? "无网络，请检查网络后重试" : "网络不给力啊，请点击页面稍后重试");
            } else {
                ViewHelper.setText(networkErrorView, R.id.mTvNetError, msg);
            }
            ((ViewGroup) rootView).addView(networkErrorView, params);
        } else {
            // 已经隐藏
            if (!bShow) {
                ((ViewGroup) rootView).removeView(networkErrorView);
                networkErrorView = null;
                return;
            }
        }
        networkErrorView.setVisibility(bShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRequestError(int requstId, int Code, String strResult, Throwable tr) {
        // Only a failed status request shows the error page, since the screen has no content
        // without it. Other failures only show a toast, with a fixed message when the server text
        // is empty.
        hideLoading();
        switch (requstId) {
            case REQ_STATUS:
                String notice = TextUtils.isEmpty(strResult) ? "获取注销状态信息错误" : strResult;
                showToast(notice);
                boolean netNone = NetUtil.checkNet(getContext());
                showNetworkError(true, false, netNone, strResult);
                break;
            case REQ_VERIFY:
                String codeErrInfo = TextUtils.isEmpty(strResult) ? "获取注销验证码错误" : strResult;
                showToast(codeErrInfo);
                break;
            case REQ_CONFIRM:
                String confirmErrInfo = TextUtils.isEmpty(strResult) ? "注销失败" : strResult;
                showToast(confirmErrInfo);
                break;
            case REQ_CANCEL:
                String cancelErrInfo = TextUtils.isEmpty(strResult) ? "取消注销失败" : strResult;
                showToast(cancelErrInfo);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int vid = v.getId();

        // Both the check icon and the whole tip row toggle the agreement, and the apply button is
        // enabled only while it is ticked.
        if (vid == R.id.iv_check || vid == R.id.ll_tip) {
            boolean isSelected = !checkIcon.isSelected();
            setChecked(isSelected);
            applyButton.setEnabled(isSelected);
        } else if (vid == R.id.mRlNetError) {
            sendRequest(REQ_STATUS);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (null == rootView) {
            this.inflater = inflater;
            rootView = inflater.inflate(R.layout.activity_log_off, null);
            initViews();
            loadStatus();
        }
        return rootView;
    }

    public void sendRequest(int cmd) {
        // When offline, it shows the error page with the content hidden and sends nothing. When
        // online, it removes any error page and shows the content before sending.
        if (!NetUtil.checkNet(ActivityCallback.deviceInfo.context)) {
            showToast(getResources().getString(R.string.network_check_network));
            boolean netNone = NetUtil.checkNet(getContext());
            showNetworkError(true, false, netNone, null);
            return;
        } else {
            showNetworkError(false, true, NetUtil.checkNet(getContext()), null);
        }
        // The loading state is cleared in onResponse and in onRequestError.
        showLoading(true);
        ApiRequest webRequest = new ApiRequest().setCallback(this);
        webRequest.setRequestId(cmd);
        switch (cmd) {
            case REQ_STATUS: // 获取注销状态
                webRequest.setUrl(ApiUrls.LOG_OFF_STATUS);
                break;
            case REQ_VERIFY:
                webRequest.setUrl(ApiUrls.LOG_OFF_SEND_CODE);
                break;
            case REQ_CONFIRM:
                // Reads verifyCode, so showConfirmDialog must have stored it first.
                webRequest.setUrl(ApiUrls.LOG_OFF_CONFIRM).addParam("sms_code", verifyCode);
                break;
            case REQ_CANCEL:
                webRequest.setUrl(ApiUrls.LOG_OFF_CANCEL);
                break;
            default:
                break;
        }
        webRequest.send(this);
    }

    @Override
    public boolean onResponse(String api, BaseResponse response) {
        hideLoading();
        // ApiRequest puts the request id in response.code, so each REQ_* request reaches its branch.
        switch (response.code) {
            case REQ_STATUS:
                bindLogOffInfo(response);
                break;
            case REQ_VERIFY:
                showCheckCodeDialog();
                break;
            case REQ_CONFIRM:
                // A successful confirm only posts an event; this fragment changes none of its own
                // views here.
                BaseFragment.postEvent(4002, 0, 0);
                break;
            default:
                break;
        }
        return false;
    }

    private void bindLogOffInfo(BaseResponse response) {

        // Reads the object under the res key; a null result returns early and leaves the page as
        // it was.
        LogOffResp logOffResp = response.getObject(LogOffResp.class, new String[]{"res"});

        if (logOffResp == null) {
            return;
        }

        if (!TextUtils.isEmpty(logOffResp.hintTitle)) {
            titleView.setText(logOffResp.hintTitle);
        }

        if (!TextUtils.isEmpty(logOffResp.agreementButton)) {
            agreementText.setText(logOffResp.agreementButton);
        }

        // Clears old tips first so that reloading, for example after a network error, does not
        // duplicate them; createTipView returns null for null tips, which are skipped.
        tipContainer.removeAllViews();
        int tipSize = logOffResp.list == null ? 0 : logOffResp.list.size();
        for (int index = 0; index < tipSize; index++) {
            View child = createTipView(logOffResp.list.get(index), tipContainer);
            if (child != null) {
                tipContainer.addView(child);
            }
        }

        // Runs before the label and listener below, so the server's applyButton text replaces the
        // label that the status chose.
        updateLogOffStatus(logOffResp.status);

        ViewHelper.setText(rootView, R.id.btn_logoff, logOffResp.applyButton);
        // Each status reply replaces the previous listener; a tap sends the code request, and its
        // success opens the code dialog.
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendRequest(REQ_VERIFY);
            }
        });

        contentLayout.setVisibility(View.VISIBLE);
    }

    private void showConfirmDialog(String code) {

        // Stores the code for the confirm request, and the dialog is then kept in checkCodeDialog
        // so a later code dialog dismisses it.
        verifyCode = code;

        final EffectDialog hint = new EffectDialog(getContext(), R.style.dialog_untran);
        hint.withTitle("温馨提醒")
                .withMessage("您的账号将立即注销且不可恢复")
                .withPositiveText("确定注销")
                .withCancelable(false)
                .setPositiveClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmLogOff(hint, v);
                    }
                })
                .withNegativeText("再想想")
                .setNegativeClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hint.dismiss();
                    }
                }).show();

        checkCodeDialog = hint;
    }

    /**
     * Maps the server status to the controls. 0 or 3 reset the agreement and keep the button
     * disabled until it is ticked. 1 and 2 tick and lock it, with 2 making the row unclickable
     * rather than disabled. Unknown values only disable the button.
     */
    private void updateLogOffStatus(int status) {

        switch (status) {
            // not applied / refused
            case 0:
            case 3:
                setChecked(false);
                agreementRow.setEnabled(true);
                checkIcon.setEnabled(true);
                applyButton.setText("申请注销");
                applyButton.setEnabled(false);
                break;
            // applying
            case 1:
                setChecked(true);
                agreementRow.setEnabled(false);
                checkIcon.setEnabled(false);
                applyButton.setText("注销中");
                applyButton.setEnabled(false);
                break;
            // logged off
            case 2:
                setChecked(true);
                agreementRow.setClickable(false);
                checkIcon.setEnabled(false);
                applyButton.setText("已注销");
                applyButton.setEnabled(false);
                break;
            default:
                applyButton.setEnabled(false);
        }
    }

    /**
     * Uses the inflater saved in onCreateView, so it must not run before that. It passes the
     * container as parent with attachToRoot false, so the layout params suit the LinearLayout
     * while the caller adds the view. An empty title or content keeps the layout's default text.
     */
    private View createTipView(LogOffResp.LogOffTip tip, LinearLayout tipContainer) {
        if (tip == null || tipContainer == null) {
            return null;
        }
        View view = inflater.inflate(R.layout.v_logoff_item, tipContainer, false);
        TextView subTitle = view.findViewById(R.id.tv_sub_title);
        TextView subText = view.findViewById(R.id.tv_sub_content);
        if (!TextUtils.isEmpty(tip.title)) {
            subTitle.setText(tip.title);
        }
        if (!TextUtils.isEmpty(tip.content)) {
            subText.setText(tip.content);
        }
        return view;
    }

    private void loadStatus() {
        sendRequest(REQ_STATUS);
    }

    private void initViews() {
        setPageName("注销账号");
        setup("返回", "注销账号", null);

        titleView = (TextView) findView(R.id.tv_logoff_title);
        tipContainer = (LinearLayout) findView(R.id.ll_tip_content);
        checkIcon = (ImageView) findView(R.id.iv_check);
        applyButton = (TextView) findView(R.id.btn_logoff);
        agreementText = (TextView) findView(R.id.tv_check_text);
        agreementRow = (LinearLayout) findView(R.id.ll_tip);
        contentLayout = (LinearLayout) findView(R.id.mLlContent);

        agreementRow.setOnClickListener(this);
    }

    private void dismissCheckCodeDialog(View btn){
        checkCodeDialog.dismiss();
    }

    /**
     * An empty code keeps the dialog open and shows a toast; otherwise the input dialog closes and
     * the confirmation dialog takes its place.
     */
    private void submitCheckCode(EditText codeInput, View btn){
        String code = codeInput.getText().toString();
        if (TextUtils.isEmpty(code)) {
            showToast("验证码不能为空");
            return;
        }
        if (checkCodeDialog != null) {
            checkCodeDialog.dismiss();
        }
        showConfirmDialog(code);
    }

    /**
     * Sends the confirm request, which reads verifyCode, then closes the dialog; the result
     * arrives through onResponse or onRequestError.
     */
    private void confirmLogOff(final EffectDialog hint, View btn){
        sendRequest(REQ_CONFIRM);
        hint.dismiss();
    }
}
