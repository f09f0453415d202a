/*
 * Makes sure the user has an English name before entering a class. If the session has none, a
 * dimmed form collects and validates a name, saves it to the server and stores it in the session.
 * After that, or directly when a name already exists, the course id from the arguments is checked
 * with the server and the class activity is opened on success. A failed course check or a missing
 * course id closes the fragment.
 */
package app.openclass.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.OpenClassAct;
import com.gardenor.afast.utils.ToastUtils;

import app.db.special.UserCache;
import app.fragment.ApiUrls;
import app.fragment.ParamKeys;
import app.frame.ActivityCallback;
import app.frame.BaseFragment;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;

import java.util.regex.Pattern;
import app.frame.ViewHelper;

/**
 * 设置英文名
 */
public class SetEnNameFragment extends BaseFragment implements ParamKeys, ApiRequest.RequestCallback {
    /**=========================== requestId=========================*/
    public static final int REQUEST_ENTER = 8300;
    /**
     * Request ids set on the outgoing requests; onResponse and onRequestError branch on them.
     */
    public static final int REQUEST_COURSE = 8301;              //进入班课  上课
    public static final int REQUEST_SAVE_NAME = 8302;           //设置英文名

    /**
     * Bundle taken from the "data" argument; it holds the course id under "cId" and is passed on
     * unchanged to the class activity.
     */
    private Bundle arguments;
    private EditText nameInput;
    private Button saveButton;
    private ImageView loadingView;

    /**
     * Kept from submit to response so the saved name can be written into the session.
     */
    private String englishName;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dal_set_en_name, null);
            Bundle args = getArguments();
            if (args != null) {
                arguments = args.getParcelable("data");
            }
            setupView();
        }
        return rootView;
    }

    private void setupView() {
        // With no name stored, the form is shown over a translucent dark backdrop and the keyboard
        // is opened; otherwise the course check starts at once if arguments exist.
        if (TextUtils.isEmpty(UserCache.UserSession.getUser().nickNameEn)) {
            ViewHelper.setVisibility(rootView, R.id.mLlSetEnName, View.VISIBLE);
            rootView.setBackgroundColor(0x88000000);

            nameInput = (EditText) findView(R.id.mEdEnName);
            showSoftInput(true, nameInput);

            //显示loading
            loadingView = (ImageView) findView(R.id.mDlgLoading);
            //保存按钮
            saveButton = (Button) findView(R.id.mBtnSave);

        } else if (arguments != null) {
            requestCourseInfo();
        }
    }

    /**
     * 提交英文名
     */
    private void submitEnglishName() {
        // The input is only set when the form was shown.
        if (nameInput == null) {
            return;
        }
        englishName = nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(englishName)) {
            ToastUtils.showShortToast("请输入英文名");
            return;
        }
        // The trimmed name must be 2 to 20 ASCII letters: "Li" passes, while "A", "Anna Lee" and
        // "Zoë" fail.
        if (!Pattern.matches("[a-zA-Z]{2,20}", englishName)) {
            ToastUtils.showShortToast("英文名只能由2-20位字母组成");
            return;
        }

        //显示loading
        showLoading(true);
        ApiRequest request = new ApiRequest().setCallback(this);
        request.addParam("englishName", englishName).setRequestId(REQUEST_SAVE_NAME);
        request.setUrl(ApiUrls.SET_ENGLISH_NAME).send(this);
    }

    public void showLoading(boolean isShow) {
        // The save button's label is emptied while the spinner runs and restored afterwards, so
        // the two never show together.
        if (isShow) {
            //显示loading
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
                ViewHelper.startAnimation(loadingView);
            }
            //保存按钮
            if (saveButton != null) {
                saveButton.setText("");
            }
        } else {
            //隐藏loading
            if (loadingView != null) {
                ViewHelper.stopAnimation(loadingView);
                loadingView.setVisibility(View.GONE);
            }
            //保存按钮
            if (saveButton != null) {
                saveButton.setText("保存");
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mBtnSave) {
            submitEnglishName();

        } else if (id == R.id.mBtnCancel) {
            goBack(true);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onResponse(String key, BaseResponse response) {
        int code = response.code;
        // Branches by comparing the response code with the request id constants; a course reply
        // opens the class only when its status is 1.
        if (code == REQUEST_COURSE) {
            if (response.getStatus() == 1) {
                openCourse();
            }

        } else if (code == REQUEST_SAVE_NAME) {
            // After saving, the form and backdrop are removed and the name is stored locally
            // before the course check continues.
            showLoading(false);

            ViewHelper.setVisibility(rootView, R.id.mLlSetEnName, View.GONE);
            rootView.setBackgroundColor(0x00000000);
            UserCache.UserSession.setNickNameEn(englishName);
            if (arguments != null) {
                requestCourseInfo();
            }
        }
        return false;
    }

    @Override
    public void onRequestError(int requestId, int code, String failMsg, Throwable rawResponse) {
        hideLoading();

        // A failed course check shows the server message, or a network message when there is none,
        // and closes the fragment; a failed save keeps the form open for another try.
        if (requestId == REQUEST_COURSE) {
            if (TextUtils.isEmpty(failMsg)) {
                showToast("网络连接失败,请检查你的网络");
            } else {
                showToast(failMsg);
            }
            goBack(true);

        } else if (requestId == REQUEST_SAVE_NAME) {
            showLoading(false);
            showToast("英文名设置失败，请检查你的网络");
        }
    }

    public void requestCourseInfo() {
        // Precondition: arguments is non-null, which both callers check; without a course id the
        // fragment simply closes.
        if (TextUtils.isEmpty(arguments.getString("cId"))) {
            goBack(true);
            return;
        }
        // Resets the save button to its idle label before the course request.
        showLoading(false);
        ApiRequest request = new ApiRequest().setCallback(this);
        request.addParam("courseId", arguments.getString("cId")).setRequestId(REQUEST_COURSE);
        request.setUrl(ApiUrls.COURSE_INFO).send(this);
    }

    public void openCourse() {
        // The same bundle goes on to the class activity under "data", and this fragment closes
        // once the activity is started.
        Intent intent = new Intent(rootView.getContext(), OpenClassAct.class);
        intent.putExtra("data", arguments);
        startActivity(intent);
        goBack(true);
    }
}
