/*
 * Profile settings screen: it fills labels from the cached user and study data and lets the user
 * change avatar, gender, age group, names and intro. Gender and age group share one picker overlay
 * that is inflated once and attached to containerLayout. pickerType records which picker is open,
 * or 3300 while a name editor is open, and Complete takes the row scrolled to the top. Avatar,
 * gender and birthday changes are sent as ApiRequests with their own request ids. onRequestError
 * puts the label back from cached data, and onResponse writes the new value to the session cache
 * and posts events. Name and intro edits come back as events 8508 and 8511.
 */
package app.acc.coinexpense;

import app.net.response.ResponseCodes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.acc.UserBean;
import com.telnevia.talk.core.AppCore;
import com.gardenor.afast.utils.NetUtil;
import com.telnevia.talk.view.RecycleImageView;

import app.agreement.ImageOptions;
import app.db.special.UserCache;
import app.fragment.ApiUrls;
import app.frame.Analytics;
import app.frame.BaseFragment;
import app.frame.ClickGuard;
import app.frame.ViewHelper;
import app.ralvador.StudyTarget;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.ui.home.TitleBarFragment;
import app.ui.index.IndexLetterAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 个人信息设置界面
 */
public class UserInfoFragment extends TitleBarFragment implements ApiRequest.RequestCallback, ResponseCodes {

    /**
     * Base for the request ids, giving avatar 6201, gender 6204 and birthday 6205.
     */
    public static final int REQUEST_BASE = 6200;
    /**
     * 上传头像
     */
    private static final int REQUEST_AVATAR = REQUEST_BASE + 1;

    /**
     * 修改性别
     */
    private static final int REQUEST_GENDER = REQUEST_BASE + 4;
    /**
     * 修改生日
     */
    private static final int REQUEST_BIRTHDAY = REQUEST_BASE + 5;

    /**
     * Picker overlay, inflated on the first showPicker and reused afterwards; its hour list is the
     * only list shown.
     */
    private View pickerView;
    private TextView pickNameView;
    private ListView pickerList;
    private IndexLetterAdapter pickerAdapter;

    private ImageLoader imageLoader = ImageLoader.getInstance();

    /* {@link #showPicker(int, String)}的参数*/
    public static final int TYPE_SEX = 1;

    /**
     * Age-group picker type; these values are also stored in pickerType while that picker is open.
     */
    public static final int TYPE_AGE = 2;

    private UserBean userBean;

    /* 0、{@link #TYPE_SEX}、{@link #TYPE_AGE}或3300(打开名字编辑页面) */
    private int pickerType = 0;

    /**
     * Holds the cached photo file and runs the photo pick and permission flow.
     */
    private PhotoPicker photoHelper;

    /**
     * 1 or 2, set on Complete; profileInfo.sex takes it only after the gender request succeeds.
     */
    private int selectedGender;
    /**
     * Row chosen in the age picker, used as an index into both UserBean.Crowd and
     * UserBean.CrowdTime.
     */
    private int selectedAgeIndex;

    /**
     * Drops quick repeated taps before onClick dispatches anything.
     */
    private ClickGuard clickGuard = new ClickGuard();

    //-------------------------------UI-------------------------
    private RelativeLayout containerLayout;
    private ImageView photoView;
    private TextView nameView;
    private TextView enNameView;
    private TextView profileView;
    private TextView sexView;
    private TextView birthdayView;

    //---------------------Data----------------------
    private StudyTarget profileInfo;

    private DisplayImageOptions defaultAvatar;

    /**
     * 检查网络
     *
     * @return true-无网络
     */
    private boolean isNetUnavailable() {
        // The toast is already shown here, so callers only need to return when this is true.
        if (!NetUtil.checkNet(getActivity())) {
            showToast("无网络，请检查网络后重试");
            return true;
        }
        return false;
    }

    private void showLocalPhoto() {
        try {
            // A null bitmap, from a missing or undecodable file, leaves the avatar as it was and
            // uploads nothing.
            Bitmap bitmap = BitmapFactory.decodeFile(photoHelper.photoFile.getAbsolutePath());
            if (bitmap == null) {
                return;
            }
            // A rounded preview is shown before the upload finishes; if the upload fails,
            // onRequestError puts the cached avatar back.
            photoView.setImageDrawable(
                    new RoundedBitmapDisplayer.RoundedDrawable(bitmap, 300, 0));
            uploadAvatar();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * time is a UserBean.CrowdTime entry, not a free-form date.
     */
    private void updateBirthday(String time) {
        if (isNetUnavailable()) {
            return;
        }
        showLoading(true);
        ApiRequest request = new ApiRequest().setCallback(this)
                .setRequestId(REQUEST_BIRTHDAY);
        request.setUrl(ApiUrls.USER_UPDATE_URL);
        request.getParams().putString("birthday", time);
        request.send(this);
    }

    /**
     * 上传头像
     */
    private void uploadAvatar() {
        File file = photoHelper.photoFile;
        // No upload is sent without a photo file on disk.
        if (file == null || !file.exists()) {
            return;
        }
        if (isNetUnavailable()) {
            return;
        }
        showLoading(true);
        ApiRequest request = new ApiRequest().setCallback(this)
                .setRequestId(REQUEST_AVATAR);
        request.setUrl(ApiUrls.AVATAR_UPLOAD_URL);
        try {
            // If attaching the file throws, the exception is only printed and the request is still
            // sent.
            request.getParams().putFile("file", photoHelper.photoFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.send(this);
    }

    /**
     * 更新性别
     */
    private void updateGender() {
        if (isNetUnavailable()) {
            return;
        }
        showLoading(true);
        ApiRequest request = new ApiRequest().setCallback(this)
                .setRequestId(REQUEST_GENDER);
        request.setUrl(ApiUrls.USER_UPDATE_URL);
        // Sends selectedGender, which is 1 or 2.
        request.getParams().putInt("gender", selectedGender);
        request.send(this);
    }


    //--------------------------私有方法---------------------------------

    private void initData() {
        // 注册通知
        registerEvent(8508);
        // Subscribes to name edits (8508) and intro edits (8511), which handleMessage applies.
        registerEvent(8511);
        userBean = UserCache.UserSession.getUser();
        profileInfo = UserCache.UserSession.getStudyData();

        photoHelper = new PhotoPicker(this);
        // The picked or taken photo goes to photo.jpg in the app cache.
        photoHelper.setPhotoFile(AppCore.getCacheFile("photo.jpg"));
        //----------------UI------------------------------------

        defaultAvatar = ImageOptions.create(
                R.drawable.bg_nologin_person, 300);
        // Sex code 1 shows 男, 2 shows 女, and any other value leaves the label blank.
        sexView.setText(profileInfo.sex == 1 ? "男" : (profileInfo.sex == 2 ? "女" : ""));
        // The name, intro and birthday labels are filled only when a user is cached.
        if (userBean != null) {
            nameView.setText(userBean.nickName);
            enNameView.setText(userBean.nickNameEn);
            profileView.setText((TextUtils.isEmpty(userBean.profile) ? "" : userBean.profile));
            birthdayView.setText(userBean.getBirthday());
        }
        ((RecycleImageView) photoView).displayImage(userBean.avatar, defaultAvatar);

    }

    /**
     * 显示选择器
     *
     * @param type 1-性别;2-人群(年龄层)
     */
    private void showPicker(int type, String title) {
        if (pickerView == null) {
            pickerView = android.view.View.inflate(rootView.getContext(),
                    R.layout.frag_time_picker, null);
            pickerList = (ListView) pickerView.findViewById(R.id.mLvHour);
        }
        // The title view is looked up and set on every call, so a reused overlay shows the current
        // title.
        pickNameView = (TextView) pickerView.findViewById(R.id.mTvPickName);
        pickNameView.setText(title);
        // 隐藏分钟列表
        ViewHelper.setVisibility(pickerView, R.id.mLvMinute, View.GONE);
        setupPickerList(type);
        // pickerType is set before the overlay is attached; Back and Complete read it.
        pickerType = type;
        ViewHelper.attachView(pickerView, containerLayout, null);
    }

    private void bindViews() {
        containerLayout = (RelativeLayout) findView(R.id.mLlContainer);
        photoView = (ImageView) findView(R.id.mIvPhoto);
        nameView = (TextView) findView(R.id.mTvName);
        enNameView = (TextView) findView(R.id.mTvEnName);
        profileView = (TextView) findView(R.id.mTvProfile);
        sexView = (TextView) findView(R.id.mTvSex);
        birthdayView = (TextView) findView(R.id.mTvBirthday);
    }

    private void setupPickerList(int type) {
        // A new adapter is built on each open, so the list switches between the sex and age-group
        // items.
        boolean isSex = type == TYPE_SEX;

        pickerAdapter = new IndexLetterAdapter();
        pickerAdapter.setItems(isSex ? UserBean.Sex : UserBean.Crowd, pickerList);
        if (isSex) {
            // Scrolls to row sex-1, so sex 2 selects row 1 (女); a negative sex also selects row 1.
            pickerList.setSelectionFromTop(profileInfo.sex >= 0 ? profileInfo.sex - 1 : 1, 0);
            return;
        }
        // The age list starts at the row whose text matches the birthday label. If the label has
        // text but no row matches, no scroll is done; if the label is empty, row 1 is chosen.
        if (!TextUtils.isEmpty(birthdayView.getText().toString())) {
            for (int i = 0; i < UserBean.Crowd.length; i++) {
                if (UserBean.Crowd[i].equals(birthdayView.getText().toString())) {
                    pickerList.setSelectionFromTop(i, 0);
                    return;
                }
            }
            return;
        }
        pickerList.setSelectionFromTop(1, 0);
    }


    @Override
    public void handleMessage(int what, int arg1, Object obj) {
        // Both events only update the cached user and the labels; no request is sent from here.
        switch (what) {
            case 8508:
                // arg1 0 carries the Chinese name and any other value the English name, matching
                // the type passed to NickResetFragment.
                if (arg1 == 0) { // 中文名
                    userBean.nickName = (String) obj;
                    nameView.setText(userBean.nickName);
                } else { // 英文名
                    userBean.nickNameEn = (String) obj;
                    enNameView.setText(userBean.nickNameEn);
                }
                break;
            case 8511: // 简介
                userBean.profile = (String) obj;
                profileView.setText(userBean.profile);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed whenever pickerType is nonzero and the overlay was ever inflated: the
        // overlay is removed and pickerType is reset. Otherwise false lets default handling run.
        if (pickerType != 0 && pickerView != null) {
            containerLayout.removeView(pickerView);
            pickerType = 0;
            return true;
        }
        return false;
    }

    @Override
    public void onRequestError(int id, int errorCode, String errorMsg, Throwable error) {
        // Each failure shows the server message or a fallback, then puts the label back from
        // cached values, because Complete or the photo preview had already changed it.
        if (id == REQUEST_AVATAR) { // 上传头像
            showToast(TextUtils.isEmpty(errorMsg) ? "修改头像失败" : errorMsg);
            ((RecycleImageView) photoView).displayImage(userBean.avatar, defaultAvatar);
        } else if (id == REQUEST_GENDER) { // 修改性别
            showToast(TextUtils.isEmpty(errorMsg) ? "修改性别失败" : errorMsg);
            sexView.setText(profileInfo.sex == 1 ? "男" : (profileInfo.sex == 2 ? "女" : ""));
        } else if (id == REQUEST_BIRTHDAY) {//修改生日
            showToast(TextUtils.isEmpty(errorMsg) ? "修改生日失败" : errorMsg);
            birthdayView.setText(userBean.getBirthday());
        }
        // Loading is hidden for every request id, including unknown ones.
        hideLoading();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, and the network is checked before any photo handling.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (!NetUtil.checkNet(getActivity())) {
            showToast("请检查你的网络状况~");
            return;
        }
        // A nonzero result from photoHelper ends handling here; only a zero result with pickType 0
        // shows and uploads the photo.
        if (photoHelper.onActivityResult(requestCode, resultCode, data) != 0) {
            return;
        }
        if (photoHelper.pickType == 0) {
            showLocalPhoto();
        }
    }

    @Override
    public void onClick(View v) {
        if (clickGuard.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.mRlProfile: // 简介
                Analytics.onEvent("tj_myinfo", "简介");
                new BaseFragment.FragmentBuilder(this, new ProfileIntroFragment()).start();
                break;
            case R.id.mRlPhoto: // 头像
                Analytics.onEvent("tj_myinfo", "头像");
                photoHelper.showMenu(false, rootView);
                break;
            case R.id.mRlSex: // 性别
                Analytics.onEvent("tj_myinfo", "性别");
                showPicker(TYPE_SEX, "");
                break;
            case R.id.mRlAge: // 年龄段
                Analytics.onEvent("tj_myinfo", "年龄层");
                showPicker(TYPE_AGE, "");
                break;
            case R.id.mRlName: // 中文名
                Analytics.onEvent("tj_myinfo", "昵称");
                // 3300 marks the name editor as open. type 0 edits the Chinese name and 1 the
                // English name, and the result comes back as event 8508.
                pickerType = 3300;
                new BaseFragment.FragmentBuilder(this, new NickResetFragment())
                        .putString("name", userBean.nickName)
                        .putInt("type", 0)
                        .start();
                break;
            case R.id.mRlEnName:// 英文名
                Analytics.onEvent("tj_myinfo", "英文名");
                pickerType = 3300;
                new BaseFragment.FragmentBuilder(this, new NickResetFragment())
                        .putString("name", userBean.nickNameEn)
                        .putInt("type", 1)
                        .start();
                break;
            // Tapping the background or Cancel closes the overlay without saving anything.
            case R.id.mRlPicker:
            case R.id.mTvCancel:
                if (pickerView != null) {
                    containerLayout.removeView(pickerView);
                }
                pickerType = 0;
                break;
            case R.id.mTvComplete:// 完成;
                if (pickerList != null) {
                    if (pickerType == TYPE_SEX) {
                        // The row scrolled to the top is the choice. For example, row 1 gives
                        // gender 2 and 女, and a request goes out only if that differs from the
                        // saved sex.
                        int gender = pickerList.getFirstVisiblePosition();
                        selectedGender = gender + 1;
                        sexView.setText(gender == 0 ? "男" : "女");
                        if (selectedGender != profileInfo.sex) {
                            updateGender();
                        }
                    } else {
                        // The same index picks the value sent (CrowdTime) and the label shown
                        // (Crowd).
                        int posi = pickerList.getFirstVisiblePosition();
                        selectedAgeIndex = posi;
                        String time = UserBean.CrowdTime[selectedAgeIndex];
                        birthdayView.setText(UserBean.Crowd[selectedAgeIndex]);
                        // A request is sent when there is no user, no saved birthday, or a
                        // different one.
                        if (userBean == null || TextUtils.isEmpty(userBean.birthday)
                                || !userBean.birthday.equals(time)) {
                            updateBirthday(time);
                        }

                    }
                }
                // The overlay is closed and pickerType reset in every case, even when no list was
                // ever created.
                if (pickerView != null) {
                    containerLayout.removeView(pickerView);
                }
                pickerType = 0;
                break;
            default:
                // Other ids, such as the title bar's, go to TitleBarFragment.
                super.onClick(v);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across view re-creation, so setup, initData and the entry event run
        // once per fragment instance.
        if (rootView == null) {
            Analytics.onEvent("tj_myinfo", "进入");
            rootView = inflater.inflate(R.layout.frag_acc_myinfo, null);
            setup("返回", "个人资料", null);
            bindViews();
            initData();
            setPageName("个人资料页面");
        }
        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are passed on only after initData has created photoHelper.
        if(this.photoHelper != null) {
            this.photoHelper.onPermissionResult(requestCode, permissions, grantResults, getContext());
        }

    }

    @Override
    public boolean onResponse(String id, BaseResponse response) {
        // The branch is chosen by comparing response.code with the request ids; the id argument is
        // not read.
        int code = response.code;
        if (code == REQUEST_AVATAR) { // 上传头像
            // The temporary photo is deleted, and the returned res.avatar URL is stored and
            // announced through event 8509.
            photoHelper.deletePhotoFile();
            String url = response.getString("res", "avatar");
            if (!TextUtils.isEmpty(url)) {
                UserCache.UserSession.setAvatar(url);
                BaseFragment.postEvent(8509, 0, url);//通知其他页面刷新图像
                ((RecycleImageView) photoView).displayImage(url, defaultAvatar);
            }
        } else if (code == REQUEST_GENDER) { // 更新性别
            // The new gender is saved to profileInfo and the session only after the request
            // succeeds, and is announced through event 8510.
            profileInfo.sex = selectedGender;
            profileInfo.save();
            BaseFragment.postEvent(8510, 0, selectedGender);
            UserCache.UserSession.setGender(selectedGender);
        } else if (code == REQUEST_BIRTHDAY) {
            // The chosen age group is written to the label and the session birthday from the same
            // selectedAgeIndex.
            birthdayView.setText(UserBean.Crowd[selectedAgeIndex]);
            UserCache.UserSession.setBirthday(UserBean.CrowdTime[selectedAgeIndex]);
        }
        hideLoading();
        // true is returned for every response after loading is hidden.
        return true;
    }
}
