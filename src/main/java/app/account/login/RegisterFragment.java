/*
 * Runs the registration form, which needs an avatar photo, a nickname, a phone number and a
 * password of at least six characters. PhotoPicker captures or picks the avatar into a cache file,
 * and onActivityResult shows it as a rounded preview. validateForm checks the fields in order and
 * submitRegistration sends a request with the nickname, phone, hashed password and the photo file.
 * On success the photo file is deleted and CheckPhoneFragment opens with the phone and password.
 * On failure the submit button is re-enabled and either a toast or a dialog appears; the dialog's
 * go-to-login button opens LoginByPhoneFragment prefilled with type 1.
 */
package app.account.login;

import app.acc.coinexpense.PhotoPicker;
import app.agreement.DialogHelper;
import app.agreement.ImageOptions;
import app.agreement.PhoneUtils;
import app.fragment.ApiUrls;
import app.fragment.ParamKeys;
import app.frame.ClickGuard;
import app.frame.ViewHelper;
import app.frame.BaseFragment.FragmentBuilder;
import app.net.response.ApiRequest;
import app.net.response.ApiRequest.RequestCallback;
import app.net.response.BaseResponse;
import app.net.response.ResponseCodes;
import app.ui.home.TitleBarFragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.telnevia.talk.R;
import com.telnevia.talk.core.AppCore;
import com.telnevia.talk.view.ClearableEditHelper;
import com.telnevia.talk.view.TextDelayTask;
import com.gardenor.afast.log.Logger;
import com.gardenor.afast.utils.MD5Utils;
import com.gardenor.afast.utils.NetUtil;
import com.gardenor.afast.utils.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 注册页面
 */
public class RegisterFragment extends TitleBarFragment implements RequestCallback, ResponseCodes, ParamKeys {

    private static final String TAG = RegisterFragment.class.getSimpleName();

    private ClearableEditHelper phoneInput = new ClearableEditHelper();
    private ClearableEditHelper passwordInput= new ClearableEditHelper();
    private ClearableEditHelper nickInput = new ClearableEditHelper();
    private TextDelayTask focusHelper = new TextDelayTask();
    private ClickGuard clickGuard = new ClickGuard();

    public static final int REQUEST_CODE_PHOTO = 1400;

    /**
     * Id used to show and dismiss the registration-failed dialog; its two buttons are handled in
     * onClick.
     */
    private static final int REQUEST_CODE_REG_FAILED = 1401;

    private ImageView avatarView;
    private Button submitButton;
    /**
     * Keeps the decoded preview bitmap so it can be recycled when a new photo replaces it and
     * again in onDestroy.
     */
    private Bitmap avatarBitmap;

    private PhotoPicker cameraHelper;
    private String nick;
    private String phone;

    private String password;
    private DisplayImageOptions imageLoadTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and PhotoPicker are created only on the first onCreateView call; later calls
        // return the cached view.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.activity_acc_register, null);
            setPageName("注册页面");

            submitButton = (Button) rootView.findViewById(R.id.mBtnReg);
            avatarView = (ImageView) rootView.findViewById(R.id.mIvRegPhoto);

            phoneInput.bindById(rootView, R.id.mEtRegPhonenum, R.id.img_phone_x);
            passwordInput.bindById(rootView, R.id.mEtRegPassword, R.id.img_pwd_x);
            nickInput.bindById(rootView, R.id.mEtRegName, R.id.img_name_x);
            phoneInput.editText.requestFocus();

            // 头像
            ViewHelper.setClickListener(rootView, R.id.mIvRegPhoto, this);
            ViewHelper.setClickListener(rootView, R.id.mBtnReg, this);
            setup("返回", "注册", null);
            // Focuses the phone field and, after 1000 ms, shows the keyboard for it.
            focusHelper.showFor(phoneInput.editText, 1000);
            cameraHelper = new PhotoPicker(this);
            // The avatar is always the fixed "photo.jpg" cache file; validateForm and
            // submitRegistration check this same file, so a file left from an earlier capture also
            // counts as an avatar.
            cameraHelper.setPhotoFile(AppCore.getCacheFile("photo.jpg"));
            imageLoadTask = ImageOptions.create(0, 300);
        }

        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (clickGuard.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.mBtnReg:
                // 验证注册数据并提交注册
                validateForm();
                break;
            // 注册失败弹框
            case R.id.mBtnDlgRight:
                dismissDialog(REQUEST_CODE_REG_FAILED);
                break;
            // 去登录
            case R.id.mBtnDlgLeft:
                // Leaves this page first, then opens phone login with keys that match
                // LoginByPhoneFragment's PHONE_KEY, PASSWORD_KEY and TYPE_KEY; type 1 fills the
                // fields there without logging in.
                goBack(true);
                new FragmentBuilder(this, new LoginByPhoneFragment())
                        .putString("phonenum", phone).putString("password", password)
                        .putInt("type", 1).start();
                dismissDialog(REQUEST_CODE_REG_FAILED);
                break;
            case R.id.mIvRegPhoto:
                // 点击头像
                showSoftInput(false, null);
                // Hides the keyboard before the photo menu opens so the menu is not covered by the
                // keyboard.
                cameraHelper.showMenu(false, avatarView);
                break;
            default:
                super.onClick(v);
        }
    }

    /**
     * 校验表单数据
     */
    private void validateForm() {
        // The avatar is checked first, so with no photo file the user sees only the avatar toast,
        // even when other fields are empty.
        if (!cameraHelper.photoFile.exists()) {
            showToast("来传一张漂亮的头像吧");
            return;// 当前是图片不存在的，提示
        }

        nick = nickInput.getTrimmedText();

        if (StringUtil.isEmpty(nick)) {
            showToast("请输入昵称");
            return;
        }

        phone = phoneInput.getTrimmedText();
        if (StringUtil.isEmpty(phone)) {
            showToast("手机号不能为空");
            return;
        }

        if (!PhoneUtils.isValidPhone(phone)) {
            showToast("输入的手机号不正确");
            return;
        }
        password = passwordInput.getTrimmedText();
        // Example: a trimmed "abc12" has length 5 and is rejected; six or more characters continue
        // to submitRegistration.
        if (password.length() < 6) {
            showToast("请输入至少6位密码");
            return;
        }
        submitRegistration();
    }

    /**
     * 提交注册
     */
    private void submitRegistration() {
        // 检测网络
        if (!NetUtil.checkNet(getActivity())) {
            showToast("网络连接失败，请稍后再试", Toast.LENGTH_SHORT);
            return;
        }

        // This check adds the zero-length case: a file created but never written is refused here
        // before any request is built.
        if (!cameraHelper.photoFile.exists() || cameraHelper.photoFile.length() == 0) {
            showToast("头像照片文件读取异常", Toast.LENGTH_SHORT);
            return;
        }

        // The button stays disabled until onResponse or onRequestError re-enables it, which
        // prevents a second submit while the request is pending.
        submitButton.setEnabled(false);
        showLoading(true);
        showSoftInput(false, null);
        // 设置参数
        ApiRequest ar = new ApiRequest().setCallback(this);
        // Only the MD5 hash of the password is sent; the plaintext is kept in the password field
        // so it can be passed on to the next page.
        ar.addParam("nick", nick).addParam("phoneNo", phone).addParam("pwd", MD5Utils.encode(password));

        // If attaching the file throws, the exception is printed and the request is still sent
        // with the text parameters only.
        try {
            ar.getParams().putFile("file", cameraHelper.photoFile);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ar.setUrl(ApiUrls.REGISTER).send(this);// 发送请求
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results return before reaching PhotoPicker, so a previous photo and
        // preview stay unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // 头像选择
        if (cameraHelper.onActivityResult(requestCode, resultCode, data) == 0) {
            if (cameraHelper.pickType == 0) {
                // 设置头像
                showCapturedAvatar();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (cameraHelper != null) {
            cameraHelper = null;
        }

        if (null != avatarBitmap) {
            if (!avatarBitmap.isRecycled()) {
                avatarBitmap.recycle();
            }
            avatarBitmap = null;
        }

        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // onDestroy sets cameraHelper to null, so a permission result that arrives later is
        // ignored.
        if (cameraHelper != null) {
            cameraHelper.onPermissionResult(requestCode, permissions, grantResults, getContext());
        }
    }

    /**
     * 从相机返回后，显示头像
     */
    private void showCapturedAvatar() {
        try {
            // The preview is decoded from the same file that submitRegistration uploads, so what
            // is shown matches what is sent.
            Bitmap bm = BitmapFactory.decodeFile(cameraHelper.photoFile.getAbsolutePath());
            if (bm != null) {
                // Wraps the bitmap with a corner radius of 300 and a margin of 0, which draws it
                // as a rounded avatar.
                RoundedBitmapDisplayer.RoundedDrawable fadeDrawable = new RoundedBitmapDisplayer.RoundedDrawable(bm, 300, 0);
                avatarView.setImageDrawable(fadeDrawable);
                // The old bitmap is recycled only after the new drawable is set, so the ImageView
                // never draws a recycled bitmap.
                if (null != avatarBitmap) {
                    avatarBitmap.recycle();
                }

                avatarBitmap = bm;
            }
            Logger.i(TAG, "拍照后设置头像-->");
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
            e.getStackTrace();
        }
    }

    /**
     * Overload that lets the caller set the toast duration; the one-argument showToast comes from
     * the base fragment.
     */
    public void showToast(String toastText, int showTime) {
        Toast.makeText(getActivity(), toastText, showTime).show();
    }

    private void showRegisterFailedDialog(String message) {
        View dialog = DialogHelper.createTitledDialog(getActivity(), "注册不成功", "取消", "去登录", message, 0);
        showDialog(REQUEST_CODE_REG_FAILED, dialog, false, R.style.SpecialDialog);
    }

    @Override
    public boolean onResponse(String msg, BaseResponse response) {
        // Deleting the photo after success means a later registration on this page fails the
        // avatar check until a new photo is taken.
        cameraHelper.deletePhotoFile();
        showToast(msg);
        // Type 1 together with the mobile and plaintext password goes to the phone verification
        // page.
        new FragmentBuilder(this, new CheckPhoneFragment())
                .putString("mobile", phone).putString("pwd", password).putInt("type", 1).start();
        // 注册按钮恢复
        submitButton.setEnabled(true);
        hideLoading();
        return true;
    }

    @Override
    public void onRequestError(int reqType, int code, String message, Throwable e) {
        // Re-enables submitting before choosing which message to show, so every error path returns
        // the form to a usable state.
        submitButton.setEnabled(true);
        hideLoading();

        // 10271 时弹出注册失败对话框
        if (code == 10271) {
            showRegisterFailedDialog(message);
        } else {
            // Other error codes show a toast built from the code and server message, with "注册失败"
            // as the default text.
            showToast(BaseResponse.selectMessage(code, message, "注册失败"));
        }
    }
}
