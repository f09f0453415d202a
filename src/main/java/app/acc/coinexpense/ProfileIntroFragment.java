/*
 * Edits the user's profile intro and shows a "还剩N个字" counter that counts down from 100.
 * onCreateView inflates the layout once, binds the field and the counter, attaches the watcher and
 * prefills the field from UserCache. The profile button sends the text, with CR and LF removed,
 * under request id REQUEST_PROFILE. Both callbacks switch on that id. On success the text goes
 * into UserCache, event 8511 is posted and the page closes.
 */
package app.acc.coinexpense;

import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.net.response.ResponseCodes;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.gardenor.afast.utils.NetUtil;

import app.frame.BaseFragment;
import app.ui.home.TitleBarFragment;
import app.db.special.UserCache;
import app.fragment.ApiUrls;

/*
 * 类说明：个人简介limit100
 */
public class ProfileIntroFragment extends TitleBarFragment implements
        ApiRequest.RequestCallback, ResponseCodes {

    public static final int REQUEST_BASE = 6300;
    private static final int REQUEST_PROFILE = REQUEST_BASE + 1;
    private EditText profileEdit;
    private TextView hintView;
    /**
     * afterTextChanged counts from text, the reference saved in beforeTextChanged. It therefore
     * relies on beforeTextChanged running first; before any edit, text is null.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        private CharSequence text = null;

        @Override
        public void afterTextChanged(Editable arg0) {
            // Clamped at zero, because nothing shown limits the input. 30 characters show 70, and
            // 120 characters show 0.
            int count = 100 - text.length();
            if (count > 0) {

            } else {
                count = 0;
            }

            hintView.setText("还剩" + count + "个字");
            // count can be at most 100, so the counter is selected only when the text is empty.
            if (count >= 100) {
                hintView.setSelected(true);
            } else {
                hintView.setSelected(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            text = arg0;

        }

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

        }
    };


    /**
     * Unlike the nickname page, nothing here checks length or emptiness before sending. Removing
     * line breaks turns "a\nb" into "ab".
     */
    private void submitProfile() {
        if (!NetUtil.checkNet(getActivity())) {
            showToast("无网络，请检查网络后重试");
            return;
        }
        showLoading(true);
        showLoading(false, null);

        ApiRequest request = new ApiRequest()
                .setCallback(this)
                .setRequestId(REQUEST_PROFILE);

        request.setUrl(ApiUrls.URL_UPDATE_PROFILE);
        String str = profileEdit.getText().toString();
        str = str.replaceAll("\r", "");
        str = str.replaceAll("\n", "");
        log("str >>>" + str);

        request.getParams().putString("profile", str);
        request.send(this);
    }

    /**
     * If the cached profile is empty, the field and counter stay as the layout has them. initViews
     * must run first, so that both views exist and the watcher is attached when setText fires it.
     */
    private void restoreProfile() {
        String profile = UserCache.UserSession.getUser().profile;
        if (TextUtils.isEmpty(profile)) {
            return;
        }

        profileEdit.setText(profile);
        profileEdit.requestFocus();

        // Same clamp as the watcher: a 40-character profile shows 60 left.
        int count = 100 - profile.length();

        if (count > 0) {

        } else {
            count = 0;
        }

        hintView.setText("还剩" + count + "个字");
    }

    private void initViews() {
        profileEdit = (EditText) findView(R.id.mEtProfile);
        hintView = (TextView) findView(R.id.mTvHint);

        profileEdit.addTextChangedListener(textWatcher);
    }

    @Override
    public void onRequestError(int requestCode, int code, String message, Throwable error) {

        // Only REQUEST_PROFILE is handled. An empty server message falls back to "修改简介失败".
        switch (requestCode) {
            case REQUEST_PROFILE:
                hideLoading();
                message = TextUtils.isEmpty(message) ? "修改简介失败" : message;
                showToast(message);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Ids other than the profile and back buttons are ignored, and super.onClick is never
        // called.
        int id = view.getId();
        if (id == R.id.btn_profile) {
            submitProfile();
            return;
        }
        if (id == R.id.left) {
            goBack(true);
            return;
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.frag_acc_profile, null);

            setup("返回", "设置简介", null);
            initViews();
            //初始化profile
            restoreProfile();
            setPageName("保存个人简介页面");
            showSoftInput(true, profileEdit);
        }
        return rootView;
    }

    @Override
    public boolean onResponse(String key, BaseResponse data) {
        // ApiRequest puts the request id in data.code, so the update's answer reaches REQUEST_PROFILE.
        switch (data.code) {
            case REQUEST_PROFILE:
                // The event carries the text with line breaks removed, the form that was sent. The
                // cache receives the raw field text.
                String str = profileEdit.getText().toString().replaceAll("\r", "")
                        .replaceAll("\n", "");
                UserCache.UserSession.setProfile(profileEdit.getText().toString());
                BaseFragment.postEvent(8511, 0, str);
                goBack(true);
                break;

        }
        return true;
    }

}
