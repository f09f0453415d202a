/*
 * Shows two switchable panels, phone login and registration with an avatar photo, plus third-party
 * authorization through the UMeng social SDK. Each panel is inflated from its ViewStub once and
 * afterwards only shown or hidden. loginType records which panel is active, and back navigation
 * and cleanup in onDestroy depend on it. Every submit path first requires the agreement checkbox.
 * Phone login and OAuth results both end in sendMessage(120, type, {uid, token}), while
 * registration posts a multipart ApiRequest and on success opens CheckPhoneFragment. OAuth
 * progress is tracked by oauthState and oauthPlatformIndex, and SDK callbacks arrive through a
 * static OauthListenerWrapper that is rebound to the current fragment.
 */
package app.account.login;

import app.agreement.AgreementsHelper;
import app.agreement.DialogHelper;
import app.agreement.ImageOptions;
import app.agreement.PhoneUtils;
import app.acc.coinexpense.PhotoPicker;
import app.fragment.ApiUrls;
import app.fragment.ParamKeys;
import app.frame.Analytics;
import app.frame.BaseFragment;
import app.frame.ViewHelper;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.net.response.ResponseCodes;
import app.net.response.TimeUtil;
import app.ui.home.TitleBarFragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telnevia.talk.R;
import com.telnevia.talk.core.AppCore;
import com.telnevia.talk.view.ClearableEditHelper;
import com.telnevia.talk.view.TextDelayTask;
import com.gardenor.afast.log.Logger;
import com.gardenor.afast.utils.MD5Utils;
import com.gardenor.afast.utils.NetUtil;
import com.gardenor.afast.utils.StringUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 登录注册页面
 */
public class LoginFragment extends TitleBarFragment implements UMAuthListener, ApiRequest.RequestCallback, ResponseCodes, ParamKeys
{
    private ViewGroup loginPanel;

    private ViewGroup regPanel;

    public static final int ACTION_PREPARE = 1200;

    public static final int ACTION_AFTER_OAUTH = 1201;

    public static final int PAGE_LOGIN = 1202;

    public static final int PAGE_REGISTER = 1203;

    public static final int ACTION_AUTO_LOGIN = 1204;

    public static final int DIALOG_REGISTER_FAIL = 1205;

    public static final String EXTRA_LOGIN_TYPE = "login_type";

    public static final String EXTRA_PHONE_NUM = "phonenum";

    public static final String EXTRA_PASSWORD = "password";

    private String pageTag = "tj_pv_login";

    /**
     * Overwritten from the EXTRA_LOGIN_TYPE argument and changed when panels switch. The value 0
     * is handled like PAGE_LOGIN everywhere it is tested.
     */
    public int loginType = PAGE_LOGIN;

    /**
     * startOauth sets AUTHORIZING. onResume turns AUTHORIZING into AUTHORIZED. Only
     * clearOauthState and the ACTION_AFTER_OAUTH message return the state to IDLE.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_AUTHORIZING = 1;
    private static final int STATE_AUTHORIZED = 2;

    // 第三方平台在 OAUTH_PLATFORMS 中的下标
    private static final int PLATFORM_QQ = 2;
    private static final int PLATFORM_SINA = 3;
    private static final int PLATFORM_WEIXIN = 4;
    /**
     * Indexed by oauthPlatformIndex. Entries 0 and 1 are not SHARE_MEDIA values, so once the index
     * is reset to 0 no callback platform can equal OAUTH_PLATFORMS[0], and late callbacks are
     * ignored.
     */
    private static final Object[] OAUTH_PLATFORMS =
            {-1, 0, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN};

    /**
     * Static, so one wrapper serves every fragment instance. It is passed to every doOauthVerify
     * and deleteOauth call, and the current fragment is swapped in with setListener.
     */
    private static OauthListenerWrapper sharedAuthListener;

    private UMShareAPI shareApi;

    private String phoneNum;

    private String password;

    private int oauthState = STATE_IDLE;

    /**
     * 0 means no authorization is pending. onClick sets a PLATFORM_* value just before startOauth,
     * and completion, error, cancel or a failed network check reset it to 0.
     */
    private int oauthPlatformIndex = 0;

    /**
     * The short name sent by reportOauthResult. It is set together with the index and never
     * cleared.
     */
    private String oauthPlatformName;

    /**
     * Created lazily by startPasswordReset and unregistered in onDestroy, only when the page type
     * is login or 0.
     */
    private BroadcastReceiver loginReceiver;

    private FragmentActivity activity;

    private EditText passwordEdit;

    /**
     * The last decoded avatar, kept so it can be recycled when replaced and again in onDestroy.
     */
    private Bitmap avatarBitmap;

    private DisplayImageOptions avatarTransform;

    /**
     * Created on the first showRegisterView. validateRegisterForm, submitRegister and the avatar
     * click dereference it, so they rely on the register panel having been shown.
     */
    private PhotoPicker photoPicker;

    private ImageView avatarView;

    private String nickName;

    private TextView agreementText;

    private Button regButton;

    private ImageView agreementCheckBox;

    //-----------  输入框辅助工具 ------------

    private ClearableEditHelper phoneInput = new ClearableEditHelper();

    private ClearableEditHelper passwordInput = new ClearableEditHelper();

    /**
     * Shared by both panels: showFor is called with a 1000 ms delay for whichever phone field is
     * shown, and it is cancelled in onDestroy on the login side.
     */
    private TextDelayTask focusHelper = new TextDelayTask();

    private ClearableEditHelper regPhoneInput = new ClearableEditHelper();

    private ClearableEditHelper regPasswordInput = new ClearableEditHelper();

    private ClearableEditHelper regNameInput = new ClearableEditHelper();

    /**
     * Receives the local "psw.success" broadcast registered in startPasswordReset. It keeps the
     * phoneNum and psw extras and replays them as a login.
     */
    private class LoginSuccessReceiver extends BroadcastReceiver implements Runnable
    {
        private String phoneNumber = null;

        private String password = null;

        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent != null)
            {
                this.phoneNumber = intent.getStringExtra("phoneNum");
                this.password = intent.getStringExtra("psw");

                // Without a root view there are no fields to fill, so the broadcast is dropped.
                if (rootView != null)
                {
                    // Posting defers filling the fields and calling submitLogin to the view's
                    // message queue instead of doing it inside onReceive.
                    rootView.post(this);
                }
            }
        }

        @Override
        public void run()
        {
            phoneInput.editText.setText(phoneNumber);
            passwordInput.editText.setText(password);
            // Goes through the same checks as a button tap, including the agreement checkbox.
            submitLogin();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        // rootView outlives onDestroyView, so a recreated view reuses the inflated layout and
        // skips all setup below.
        if (rootView == null)
        {

            rootView = inflater.inflate(R.layout.activity_acc_login, null);

            Bundle bundle = this.getArguments();

            // Without arguments neither panel is inflated, and no click listeners or agreement
            // text are set.
            if (bundle == null)
            {
                return rootView;
            }

            loginType = bundle.getInt(EXTRA_LOGIN_TYPE);
            // Any value other than PAGE_LOGIN or 0 opens registration. With type 0, showLoginView
            // submits on its own when both a phone and a password were passed.
            if (loginType == PAGE_LOGIN || loginType == 0)
            {

                showLoginView(bundle);

            } else
            {
                showRegisterView();
            }

            initAgreementText();

            // 左侧返回按钮
            ViewHelper.setClickListener(rootView, R.id.left, this);
            ViewHelper.setClickListener(rootView, R.id.right, this);
            ViewHelper.setClickListener(rootView, R.id.mTvQQ, this);
            ViewHelper.setClickListener(rootView, R.id.mTvWB, this);
            ViewHelper.setClickListener(rootView, R.id.mTvWX, this);
            this.activity = this.getActivity();
        }

        // The wrapper is rebound on every view creation, so callbacks from an authorization
        // started under an earlier view reach this fragment.
        if (sharedAuthListener != null)
        {
            sharedAuthListener.setListener(this);
        }

        return rootView;
    }

    /**
     * 初始化协议文字，并设置点击事件
     */
    private void initAgreementText()
    {
        agreementText = (TextView) findView(R.id.mTvAgreementTip);
        agreementCheckBox = (ImageView) findView(R.id.mIvCheckBox);
        agreementCheckBox.setOnClickListener(this);
        agreementText.setText(AgreementsHelper.buildAgreeSpan(this));
        // The box always starts unchecked, so every submit path stays blocked until the user taps
        // it.
        setAgreementChecked(false);
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Inflates the login stub on first use, then prefills the fields and shows the panel. It is
     * also used when leaving registration through the fail dialog.
     */
    private void showLoginView(Bundle bundle)
    {
        pageTag = "tj_pv_reg";
        Analytics.onEvent("tj_pv_reg", "进入");
        // 设置标题
        this.setPageName("登录页面");
        this.setup("返回", "", "注册");
        ViewHelper.setText(rootView, R.id.mTvTips, "还可以选择以下方式登录");

        if (loginPanel == null)
        {
            loginPanel = (ViewGroup) ((ViewStub) findView(R.id.mVsLogin)).inflate();
            passwordInput.bindById(loginPanel, R.id.mEtPassword, R.id.mIvPw);
            phoneInput.bindById(loginPanel, R.id.mEtPhonenum, R.id.mIvPhoneNum);
            passwordEdit = ((EditText) findView(R.id.mEtPassword));
            ViewHelper.setClickListener(loginPanel, R.id.btn_login, this);
            ViewHelper.setClickListener(loginPanel, R.id.btn_findpwd, this);
        }

        // Arguments only seed empty values. When coming from registration, phoneNum and password
        // were already copied from the register fields and take precedence over the bundle.
        if (bundle != null && phoneNum == null)
        {
            phoneNum = bundle.getString(EXTRA_PHONE_NUM);
            password = bundle.getString(EXTRA_PASSWORD);
        }

        // With a phone but no password only the phone is filled. With no phone, focus moves to the
        // phone field after the delay.
        if (phoneNum != null)
        {
            phoneInput.setInputText(phoneNum);
            if (password != null)
            {
                passwordInput.setInputText(password);
                if (loginType == 0)
                {
                    submitLogin();
                }
            }
        } else
        {
            focusPhoneInput();
        }

        if (regPanel != null)
        {
            regPanel.setVisibility(View.GONE);
        }

        loginPanel.setVisibility(View.VISIBLE);
    }

    private void showRegisterView()
    {
        pageTag = "tj_pv_reg";
        Analytics.onEvent("tj_pv_reg", "进入");
        // Setting loginType here makes onDestroy release the picker and avatar instead of the
        // login helpers.
        loginType = PAGE_REGISTER;

        // A ViewStub can be inflated only once, so the panel's views, picker and avatar options
        // are created on the first call and reused afterwards.
        if (regPanel == null)
        {
            regPanel = (ViewGroup) ((ViewStub) findView(R.id.mVsReg)).inflate();

            regButton = (Button) regPanel.findViewById(R.id.mBtnReg);
            avatarView = (ImageView) regPanel.findViewById(R.id.mIvRegPhoto);
            regButton.setOnClickListener(this);
            avatarView.setOnClickListener(this);

            regPhoneInput.bindById(regPanel, R.id.mEtRegPhonenum, R.id.img_phone_x);
            regPasswordInput.bindById(regPanel, R.id.mEtRegPassword, R.id.img_pwd_x);
            regNameInput.bindById(regPanel, R.id.mEtRegName, R.id.img_name_x);

            // 先弹出手机号输入
            focusHelper.showFor(regPhoneInput.editText, 1000);

            photoPicker = new PhotoPicker(this);
            // The picker writes to one fixed cache file. validateRegisterForm tests whether it
            // exists, and submitRegister also checks that its length is non-zero.
            photoPicker.setPhotoFile(AppCore.getCacheFile("photo.jpg"));
            avatarTransform = ImageOptions.create(0, 300);
        }

        ViewHelper.setText(rootView, R.id.mTvTips, "还可以选择以下方式注册");
        this.setPageName("注册页面");
        this.setup("返回", "", null);
        if (loginPanel != null)
        {
            loginPanel.setVisibility(View.GONE);
        }

        regPanel.setVisibility(View.VISIBLE);
    }

    /**
     * 判断协议是否选中，在登录注册，三方都用到
     */
    private boolean isAgreementChecked()
    {
        // A null box counts as unchecked. The false branch also shows the toast, so callers only
        // need to return.
        if (agreementCheckBox != null && agreementCheckBox.isSelected())
        {
            return true;
        }
        showToast("勾选并同意下方协议才可以继续", Toast.LENGTH_SHORT);
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only RESULT_OK results with an existing picker are routed to the picker. Everything else
        // goes to the superclass.
        if (resultCode != android.app.Activity.RESULT_OK || photoPicker == null)
        {
            super.onActivityResult(requestCode, resultCode, data);
        } else
        {
            // Only a return of 0 together with pickType 0 reloads the avatar from photoFile. Any
            // other outcome leaves the current avatar in place.
            if (photoPicker.onActivityResult(requestCode, resultCode, data) == 0)
            {
                if (photoPicker.pickType == 0)
                {
                    setAvatarFromPhoto();
                }
            }
        }
    }

    private void setAvatarFromPhoto()
    {
        try
        {
            Bitmap bitmap = BitmapFactory.decodeFile(photoPicker.photoFile.getAbsolutePath());
            // decodeFile yields null for an unreadable file, in which case the current avatar
            // stays.
            if (bitmap != null)
            {
                // The new rounded drawable is set before the old bitmap is recycled, so the view
                // is never left drawing a recycled bitmap.
                avatarView.setImageDrawable(new RoundedBitmapDisplayer.RoundedDrawable(bitmap,
                        300, 0));
                if (avatarBitmap != null)
                {
                    avatarBitmap.recycle();
                }
                avatarBitmap = bitmap;
            }
            log("拍照后设置头像-->");
        } catch (Exception e)
        {
            e.getStackTrace();
        }
    }

    /**
     * 提交注册表单
     */
    private void submitRegister()
    {
        if (!NetUtil.checkNet(getActivity()))
        {
            showToast("网络连接失败，请稍后再试", Toast.LENGTH_SHORT);
            return;
        }
        // validateRegisterForm only checks that the file exists, so a zero-length file is caught
        // here before anything is disabled.
        if (!photoPicker.photoFile.exists() || photoPicker.photoFile.length() == 0L)
        {
            showToast("头像照片文件读取异常", Toast.LENGTH_SHORT);
            return;
        }
        // Disabled until onResponse or onRequestError re-enables it, so a second tap cannot send a
        // duplicate registration.
        regButton.setEnabled(false);
        showLoading(true);
        showSoftInput(false, null);
        ApiRequest request = (new ApiRequest()).setCallback(this);
        // The password goes out as the MD5Utils.encode result. onResponse still passes the typed
        // value to CheckPhoneFragment.
        request.addParam("nick", nickName)
                .addParam("phoneNo", phoneNum)
                .addParam("pwd", MD5Utils.encode(password));

        try
        {
            request.getParams().putFile("file", photoPicker.photoFile);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        // send(this) reports back through onResponse or onRequestError below.
        request.setUrl(ApiUrls.REGISTER)
                .send(this);
    }

    private void showRegisterFailDialog(String msg)
    {
        // The dialog's buttons arrive in onClick as mBtnDlgLeft and mBtnDlgRight, and both close
        // DIALOG_REGISTER_FAIL.
        showDialog(DIALOG_REGISTER_FAIL, DialogHelper.createTitledDialog(this.getActivity(),
                "注册不成功", "取消", "去登录", msg, 0), false, R.style.SpecialDialog);
    }

    @Override
    public void onRequestError(int requestTag, int errCode, String errMsg, Throwable e)
    {
        regButton.setEnabled(true);
        hideLoading();

        // errCode 10271 shows the fail dialog with the server message. Any other code shows a
        // toast chosen by BaseResponse.selectMessage, with "注册失败" as the fallback text.
        if (errCode == 10271)
        {
            showRegisterFailDialog(errMsg);
        } else
        {
            showToast(BaseResponse.selectMessage(errCode, errMsg, "注册失败"));
        }
    }

    @Override
    public boolean onResponse(String requestTag, BaseResponse result)
    {
        showToast(requestTag);
        // On success the temporary avatar photo is cleared. The next fragment then receives the
        // registered mobile, the typed password and type 1.
        photoPicker.clearTempPhoto();
        (new BaseFragment.FragmentBuilder(this, new CheckPhoneFragment()))
                .putString("mobile", phoneNum)
                .putString("pwd", password)
                .putInt("type", 1)
                .start();
        regButton.setEnabled(true);
        hideLoading();
        return true;
    }

    @Override
    public boolean onBackPressed()
    {
        // Consumes back only when the login panel exists and is hidden, meaning registration was
        // reached from login. Example: login, tap register, back returns to login with its title
        // buttons. If registration was opened directly, loginPanel is null, false is returned and
        // the caller closes the page.
        if (loginPanel != null && loginPanel.getVisibility() == View.GONE)
        {
            loginPanel.setVisibility(View.VISIBLE);
            this.setup("返回", "", "注册");
            regPanel.setVisibility(View.GONE);
            loginType = PAGE_LOGIN;
            return true;
        }
        return false;
    }

    /**
     * Returns whether an authorization was still in progress. onComplete uses this to tell whether
     * the loading indicator from startOauth is still up.
     */
    private boolean clearOauthState()
    {
        if (oauthState != STATE_IDLE)
        {
            if (oauthState == STATE_AUTHORIZED)
            {
                // Dropping the pending ACTION_AFTER_OAUTH keeps the delayed reset from hiding a
                // loading indicator that now belongs to the login that follows.
                this.removeMessage(ACTION_AFTER_OAUTH);
            }
            oauthState = STATE_IDLE;
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * A report sent with a null callback, so nothing waits on it. For platform "qq" and response 1
     * the data is {"platform":"qq","result":1}. Callers pass 1 for complete, 2 for cancel, and
     * onError's mapped action.
     */
    public static void reportOauthResult(String platform, int response)
    {
        String timeStamp = TimeUtil.formatTimestamp(System.currentTimeMillis());
        StringBuilder sb = new StringBuilder(64);
        sb.append("{\"platform\":\"").append(platform).append("\"")
                .append(",").append("\"result\":").append(response).append("}");
        (new ApiRequest()).setUrl(ApiUrls.OAUTH_REPORT)
                .addParam("_timestamp", timeStamp)
                .addParam("type", 1)
                .addParam("data", sb.toString())
                .send(null);
    }

    @Override
    public void handleMessage(int what, int arg1, Object data)
    {
        // ACTION_AFTER_OAUTH ends the wait started in onResume. ACTION_AUTO_LOGIN opens
        // CheckPhoneFragment with the stored phone and password. Any other code, including 120
        // from requestLogin and loginWithOauth, goes to the superclass.
        switch (what)
        {
            case ACTION_AFTER_OAUTH:
                oauthState = STATE_IDLE;
                this.hideLoading();
                return;

            case ACTION_AUTO_LOGIN:
                CheckPhoneFragment fragment = new CheckPhoneFragment();
                new BaseFragment.FragmentBuilder(this, fragment)
                        .putString("mobile", phoneNum)
                        .putString("pwd", password)
                        .putInt("type", 1)
                        .start();
                return;

            default:
                super.handleMessage(what, arg1, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwarded so the picker can continue after its permission request. Before registration
        // is shown there is no picker to notify.
        if (photoPicker != null)
        {
            photoPicker.onPermissionResult(requestCode, permissions, grantResults, getContext());
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Resuming while AUTHORIZING means the authorization screen was left. If no result arrives
        // within 2000 ms, ACTION_AFTER_OAUTH resets the state and hides loading. An earlier result
        // cancels that message through clearOauthState.
        if (oauthState == STATE_AUTHORIZING)
        {
            oauthState = STATE_AUTHORIZED;
            sendMessage(ACTION_AFTER_OAUTH, 0, null, 2000);
        }

        Analytics.onEvent(pageTag, "登录页进入");
    }

    @Override
    public void onDestroyView()
    {
        if (shareApi != null)
        {
            // Only indices 2 to 4 hold SHARE_MEDIA values, so deleteOauth runs only while an
            // authorization is still marked pending. The index is then reset so the call is not
            // repeated.
            if (oauthPlatformIndex > 1 && OAUTH_PLATFORMS[oauthPlatformIndex] instanceof SHARE_MEDIA)
            {
                shareApi.deleteOauth(activity, (SHARE_MEDIA) OAUTH_PLATFORMS[oauthPlatformIndex], sharedAuthListener);
                oauthPlatformIndex = 0;
            }
        }

        if (sharedAuthListener != null)
        {
            // While detached, the wrapper drops every callback until a new view rebinds it.
            sharedAuthListener.setListener(null);
        }

        super.onDestroyView();
    }

    @Override
    public void onDestroy()
    {
        oauthPlatformIndex = 0;
        this.clearOauthState();
        // Cleanup follows the page type at destroy time. The login side unregisters the receiver,
        // cancels the delayed focus and unbinds its helpers. The register side drops the picker
        // and recycles the avatar if it is not already recycled.
        if (loginType == PAGE_LOGIN || loginType == 0)
        {
            if (loginReceiver != null)
            {
                LocalBroadcastManager.getInstance(this.getActivity()).unregisterReceiver(loginReceiver);
                loginReceiver = null;
            }
            focusHelper.cancel();
            phoneInput.unbind();
            passwordInput.unbind();
        } else if (loginType == PAGE_REGISTER)
        {
            if (photoPicker != null)
            {
                photoPicker = null;
            }
            if (avatarBitmap != null)
            {
                if (!avatarBitmap.isRecycled())
                {
                    avatarBitmap.recycle();
                }
                avatarBitmap = null;
            }
        }

        super.onDestroy();

    }

    /**
     * 设置协议是否选中
     */
    private void setAgreementChecked(boolean checked)
    {
        if (agreementCheckBox != null)
        {
            // The selected flag is what isAgreementChecked reads; the drawable only mirrors it.
            agreementCheckBox.setSelected(checked);
            agreementCheckBox.setImageDrawable(getResources().
                    getDrawable(checked ? R.drawable.ic_sel : R.drawable.ic_un_sel));
        }
    }


    /**
     * 延时弹出手机号输入的键盘
     */
    private void focusPhoneInput()
    {
        focusHelper.showFor(phoneInput.editText, 1000);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.left:
                // The left button first tries to switch back from registration, and the page
                // closes only if nothing was consumed.
                if (!onBackPressed())
                {
                    this.goBack(false);
                    Analytics.onEvent(pageTag, "返回");
                }
                break;

            case R.id.right:
                Analytics.onEvent(pageTag, "注册");
                showRegisterView();
                break;

            case R.id.btn_findpwd:
                Analytics.onEvent(pageTag, "忘记密码");
                startPasswordReset(0);
                break;

            case R.id.btn_login:
                Analytics.onEvent(pageTag, "登录");
                submitLogin();
                break;

            case R.id.mBtnDlgRight:
                // passwordEdit exists only after the login panel was inflated. If registration was
                // opened directly, only the dialog is dismissed.
                if (passwordEdit != null)
                {
                    passwordEdit.setText("");
                }
                dismissDialog(DIALOG_REGISTER_FAIL);
                break;

            case R.id.mBtnDlgLeft:
                this.dismissDialog(DIALOG_REGISTER_FAIL);
                // On the login page this starts password reset. On registration it copies the
                // register phone and password and shows the login panel, which keeps them because
                // phoneNum is no longer null.
                if (loginType == 0 || loginType == PAGE_LOGIN)
                {
                    startPasswordReset(1);
                } else
                {
                    if (loginType == PAGE_REGISTER)
                    {
                        Bundle bundle = this.getArguments();
                        this.phoneNum = regPhoneInput.getTrimmedText();
                        this.password = regPasswordInput.getTrimmedText();
                        showLoginView(bundle);
                        // Set after showLoginView, because that method does not change loginType
                        // itself.
                        loginType = PAGE_LOGIN;
                    }
                }
                break;

            case R.id.mTvQQ:
                Analytics.onEvent(pageTag, "QQ");
                oauthPlatformIndex = PLATFORM_QQ;
                oauthPlatformName = "qq";
                this.startOauth(SHARE_MEDIA.QQ);
                break;

            case R.id.mTvWB:
                Analytics.onEvent(pageTag, "微博");
                oauthPlatformIndex = PLATFORM_SINA;
                oauthPlatformName = "wb";
                this.startOauth(SHARE_MEDIA.SINA);
                break;

            case R.id.mTvWX:
                Analytics.onEvent(pageTag, "微信");
                // Index and name stay unchanged when the check fails, so no authorization is
                // marked pending.
                if (Analytics.isWechatInstalled(this.activity))
                {
                    oauthPlatformIndex = PLATFORM_WEIXIN;
                    oauthPlatformName = "wx";
                    this.startOauth(SHARE_MEDIA.WEIXIN);
                } else
                {
                    showToast("请先安装微信客户端");
                }
                break;

            case R.id.mBtnReg:
                Analytics.onEvent(pageTag, "免费注册");
                validateRegisterForm();
                break;

            case R.id.mIvRegPhoto:
                Analytics.onEvent(pageTag, "上传头像");
                showSoftInput(false, null);
                // The keyboard is hidden first so the picker menu is not covered.
                photoPicker.showMenu(false, avatarView);
                break;
            case R.id.mIvCheckBox:
                setAgreementChecked(!agreementCheckBox.isSelected());
                break;
        }
    }

    /**
     * 登录
     */
    private void submitLogin()
    {
        if (!isAgreementChecked())
        {
            return;
        }
        // Checks run in order: agreement, empty phone, PhoneUtils format, then password length.
        // The first failure shows its toast and stops. Each value is stored in its field before
        // being checked.
        phoneNum = phoneInput.getTrimmedText();
        if (TextUtils.isEmpty(phoneNum))
        {
            showToast("手机号不能为空");
            return;
        }

        if (!PhoneUtils.isValidPhone(phoneNum))
        {
            showToast("输入的手机号不正确");
            return;
        }

        password = passwordInput.getTrimmedText();
        // The length is counted after trimming, so "12345" is rejected and "123456" passes. There
        // is no upper bound.
        if (password.length() < 6)
        {
            showToast("请输入至少6位密码");
            return;
        }

        showLoading(true);
        requestLogin(0, phoneNum, password);
    }

    private void validateRegisterForm()
    {
        if (!isAgreementChecked())
        {

            return;
        }
        // The avatar check comes before any text field is read, so a missing photo is reported
        // first.
        if (!photoPicker.photoFile.exists())
        {
            showToast("来传一张漂亮的头像吧");

            return;
        }

        // Nickname, phone and password are stored into fields as each passes, and submitRegister
        // sends exactly these values.
        this.nickName = regNameInput.getTrimmedText();
        if (StringUtil.isEmpty(nickName))
        {
            showToast("请输入昵称");

            return;
        }

        this.phoneNum = regPhoneInput.getTrimmedText();
        if (StringUtil.isEmpty(phoneNum))
        {
            showToast("手机号不能为空");

            return;
        }

        if (!PhoneUtils.isValidPhone(phoneNum))
        {
            showToast("输入的手机号不正确");

            return;
        }

        this.password = regPasswordInput.getTrimmedText();
        if (password.length() < 6)
        {
            showToast("请输入至少6位密码");

            return;
        }

        submitRegister();
    }

    /**
     * 请求登录
     *
     * @param loginType  登录方式，0为手机号登录
     * @param uid        手机号
     * @param token      密码
     */
    private void requestLogin(int loginType, String uid, String token)
    {
        showSoftInput(false, null);
        // Phone login uses type 0 with {phone, password}. loginWithOauth sends the same message
        // 120 with types 1 to 3 and {uid, token}.
        sendMessage(120, loginType, new String[]{uid, token});
    }


    //------------- 第三方登录 -------------------
    private void startOauth(SHARE_MEDIA oauthPlatformName)
    {
        if (!isAgreementChecked())
        {
            return;
        }
        if (!NetUtil.checkNet(activity))
        {
            // Resetting the index here keeps later callbacks from matching this platform.
            oauthPlatformIndex = 0;
            showToast(R.string.net_exception2);
            return;
        }
        showLoading(false);
        initOauthApi();
        // State and listener are set before doOauthVerify, so a result that arrives immediately
        // already finds the fragment bound and AUTHORIZING.
        oauthState = STATE_AUTHORIZING;
        sharedAuthListener.setListener(this);
        shareApi.doOauthVerify(activity, oauthPlatformName, sharedAuthListener);
    }

    private void initOauthApi()
    {
        // shareApi is created once per fragment, but the wrapper only once for all fragments. A
        // wrapper built by an earlier instance is reused, and startOauth rebinds it.
        if (shareApi != null)
        {
            return;
        }
        shareApi = this.createShare(0).getShareApi();
        if (sharedAuthListener == null)
        {
            sharedAuthListener = new OauthListenerWrapper(this);
        }
    }

    /*
     * 第三方登录
     */
    private void loginWithOauth(int loginType, String uid, String token)
    {
        // Clearing the index first makes any further callback for this authorization fail the
        // platform check.
        oauthPlatformIndex = 0;
        sendMessage(120, loginType, new String[]{uid, token});
    }

    private void startPasswordReset(int type)
    {
        // Registered once and kept until onDestroy. A later "psw.success" broadcast fills the
        // login fields and submits through LoginSuccessReceiver.
        if (loginReceiver == null)
        {
            loginReceiver = new LoginSuccessReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("psw.success");
            filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
            LocalBroadcastManager.getInstance(this.getActivity()).registerReceiver(loginReceiver, filter);
        }

        (new BaseFragment.FragmentBuilder(this, new CheckPhoneFragment()))
                .start();
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data)
    {

        // Ignores results for any platform other than the one clicked, and every result after the
        // index was reset to 0.
        if (platform != OAUTH_PLATFORMS[oauthPlatformIndex])
        {
            return;
        }

        if (oauthPlatformName != null)
        {
            // Reported as 1 before the id and token are checked, so a result with an empty id is
            // still reported as success.
            reportOauthResult(oauthPlatformName, 1);
        }

        // If active is false, the delayed reset already hid the loading indicator, so each branch
        // shows it again before logging in.
        boolean active = clearOauthState();

        // QQ reads openid and access_token and logs in with type 2. SINA reads uid with type 1.
        // WEIXIN reads openid with type 3.
        switch (oauthPlatformIndex)
        {

            case PLATFORM_QQ:
                String qqUid = data.get("openid");
                String qqToken = data.get("access_token");
                log("QQ登录成功 >>>" + " id=" + qqUid);

                if (!TextUtils.isEmpty(qqUid) && !TextUtils.isEmpty(qqToken))
                {

                    if (!active)
                    {
                        showLoading(false);
                    }
                    loginWithOauth(2, qqUid, qqToken);
                    return;
                }
                break;

            case PLATFORM_SINA:
                String sinaUid = data.get("uid");
                String sinaToken = data.get("access_token");
                log("微博登录成功 >>>" + " id=" + sinaUid);

                if (!TextUtils.isEmpty(sinaUid) && !TextUtils.isEmpty(sinaToken))
                {
                    if (!active)
                    {
                        showLoading(false);
                    }
                    loginWithOauth(1, sinaUid, sinaToken);
                    return;
                }
                break;

            case PLATFORM_WEIXIN:
                Logger.i("LoginFrag", "微信登录成功 >>> ");
                String wxUid = data.get("openid");
                String wxToken = data.get("access_token");
                log("微信登录成功 >>>" + " id=" + wxUid);

                if (!TextUtils.isEmpty(wxUid) && !TextUtils.isEmpty(wxToken))
                {
                    if (!active)
                    {
                        showLoading(false);
                    }
                    loginWithOauth(3, wxUid, wxToken);
                    return;
                }
                break;
        }
        // Reached only when the id or token was empty.
        showToast("授权失败");
        this.hideLoading();
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t)
    {

        // Only the expected platform changes state and is reported. Actions 1 and 2 are reported
        // plus 600, so action 2 becomes 602, and other actions are reported as they are.
        // deleteOauth runs for every platform that errors.
        if (platform == OAUTH_PLATFORMS[oauthPlatformIndex])
        {
            showToast("授权失败");
            clearOauthState();
            this.hideLoading();

            if (oauthPlatformName != null)
            {
                reportOauthResult(oauthPlatformName, action == 1 || action == 2 ? action + 600 : action);
            }
            oauthPlatformIndex = 0;
        }
        shareApi.deleteOauth(activity, platform, sharedAuthListener);
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action)
    {
        showToast("授权取消");
        // The toast is shown for every forwarded cancel, but state is cleared and cancel is
        // reported as 2 only for the active platform.
        if (platform != OAUTH_PLATFORMS[oauthPlatformIndex])
        {
            return;
        }

        if (oauthPlatformName != null)
        {
            reportOauthResult(oauthPlatformName, 2);
        }

        oauthPlatformIndex = 0;
        clearOauthState();
        shareApi.deleteOauth(activity, platform, sharedAuthListener);
        oauthPlatformIndex = 0;
        this.hideLoading();
    }

    @Override
    public void onStart(SHARE_MEDIA share_media)
    {
        log("LoginFrag >>> onStart" + share_media.toString());
    }

    public void showToast(String msg, int length)
    {
        // Uses the hosting activity as the context, so it expects the fragment to be attached.
        Toast.makeText(this.getActivity(), msg, length).show();
    }


    /**
     * Forwards SDK callbacks to a replaceable listener. Every callback whose action is 1 is
     * dropped, as is every callback arriving while no listener is set. onStart is only logged.
     */
    public static class OauthListenerWrapper implements UMAuthListener
    {

        private UMAuthListener listener;

        public OauthListenerWrapper(UMAuthListener listener)
        {
            this.listener = listener;
        }

        public void setListener(UMAuthListener listener)
        {
            this.listener = listener;
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action)
        {
            if (action != 1 && listener != null)
            {
                listener.onCancel(platform, action);
            }
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data)
        {
            if (action != 1 && listener != null)
            {
                listener.onComplete(platform, action, data);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t)
        {
            if (action != 1 && listener != null)
            {
                listener.onError(platform, action, t);
            }
        }

        @Override
        public void onStart(SHARE_MEDIA share_media)
        {
            Logger.i("onStart WrapperAuthListener >>>");
        }
    }
}
