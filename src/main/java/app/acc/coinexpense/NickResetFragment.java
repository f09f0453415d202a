/*
 * Lets the user change either the nickname or the English name. The integer "type" argument picks
 * which: 0 for the nickname, any other value for the English name. onCreateView reads the
 * arguments once and uses the type to set the title, the input length limit and the prefilled
 * text. A tap on the save button goes through onClick to submitName, which checks the text and the
 * network and then sends an ApiRequest with this fragment as its callback. newName is set in
 * submitName and read again in onResponse, which saves it to UserCache, posts event 8508 and
 * closes the page.
 */
package app.acc.coinexpense;

import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.net.response.ResponseCodes;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.telnevia.talk.R;
import com.gardenor.afast.utils.NetUtil;

import java.util.regex.Pattern;

import app.agreement.PhoneUtils;
import app.db.special.UserCache;
import app.frame.BaseFragment;
import app.frame.ClickGuard;
import app.fragment.ApiUrls;
import app.ui.home.TitleBarFragment;

/*
 * 类说明：修改nickname
 */
public class NickResetFragment extends TitleBarFragment implements ApiRequest.RequestCallback,
        ResponseCodes {

    public static final int REQUEST_BASE = 3300;
    public static final String ARG_NAME = "name";
    public static final String ARG_TYPE = "type";

    private EditText nameEdit;
    private String newName;
    private String initialName;
    private int nameType = 0;

    private ClickGuard clickGuard = new ClickGuard();

    /**
     * Works on the trimmed text, so "  Tom " is checked and sent as "Tom". Types 0 and 1 each have
     * their own rules. Any other type skips the checks but is still sent as an English name.
     */
    private void submitName() {

        newName = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(newName)) {
            showToast("请输入昵称");
            return;
        }

        if (nameType == 0) {
            // 昵称
            if (newName.length() > 12) {
                showToast("昵称不能超过12字符");
                return;
            }
            // 昵称必须是中英文数字和下划线
            if (!PhoneUtils.isValidNickname(newName)) {
                showToast("抱歉，昵称只支持中英文，数字和下划线");
                return;
            }
        } else if (nameType == 1) {
            // 英文名，2-20个字母
            if (TextUtils.isEmpty(newName)
                    || !Pattern.matches("[a-zA-Z]{2,20}", newName)) {
                showToast("英文名只能用2-20位字母组成");
                return;
            }
        }

        // The check runs after validation, so bad input gets its own toast even when offline.
        if (!NetUtil.checkNet(getActivity())) {
            showToast("修改失败，请检查您的网络");
            return;
        }

        showLoading(true);
        showLoading(false, null);

        ApiRequest request = new ApiRequest().setCallback(this);
        // Both the parameter name and the URL depend on nameType, so they always point at the same
        // kind of name.
        if (nameType == 0) {
            request.addParam("newNick", newName);
        } else {
            request.addParam("englishName", newName);
        }

        if (nameType == 0) {
            request.setUrl(ApiUrls.URL_UPDATE_NICK);
        } else {
            request.setUrl(ApiUrls.URL_UPDATE_ENGLISH_NAME);
        }

        request.send(this);
    }

    @Override
    public void onRequestError(int requestCode, int error, String message, Throwable etr) {
        // Hides the loading shown in submitName so the page can be used again. The fallback text
        // is handed to BaseResponse.selectMessage.
        showToast(BaseResponse.selectMessage(error, message, "修改失败"));
        hideLoading();
    }

    @Override
    public void onClick(View view) {
        // 拦截防抖
        if (clickGuard.isFastClick()) {
            return;
        }

        int id = view.getId();
        if (id != R.id.btn_save) {
            if (id == R.id.left) {
                goBack(true);
                return;
            } else {
                super.onClick(view);
                return;
            }

        }

        submitName();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is built only once and reused. The arguments are read before setup and
        // applyFilters because both depend on nameType. If ARG_TYPE is missing, getInt returns 0
        // and the page edits the nickname.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_reset_nick, null);
            Bundle bundle = getArguments();
            if (bundle != null) {
                initialName = bundle.getString(ARG_NAME);
                nameType = bundle.getInt(ARG_TYPE);
            }

            setup("返回", nameType == 0 ? "修改昵称" : "修改英文名"
                    , null);

            nameEdit = (EditText) findView(R.id.edt_new_name);
            applyFilters();
            setPageName(nameType == 0 ? "重置昵称页面" : "重置英文名页面");
            showSoftInput(true, nameEdit);
        }
        return rootView;
    }

    /**
     * The limits match submitName: 12 for the nickname and 20 for the English name, the regex's
     * upper bound. setText comes after setFilters, so the filter also cuts a longer initial name
     * down to the limit.
     */
    public void applyFilters() {
        InputFilter[] filters = null;
        if (nameType == 0) {
            filters = new InputFilter[]{new InputFilter.LengthFilter(12)};
        } else {
            filters = new InputFilter[]{new InputFilter.LengthFilter(20)};
        }
        nameEdit.setFilters(filters);
        nameEdit.setText(initialName);
    }

    @Override
    public boolean onResponse(String key, BaseResponse data) {

        // Treats any response as success without reading data. Only the English name gets a
        // success toast.
        hideLoading();
        if (nameType == 0) {
            UserCache.UserSession.setNickName(newName);
        } else {
            UserCache.UserSession.setNickNameEn(newName);
            showToast("修改英文名成功");
        }

        // Listeners receive the type and the new name, so they can update whichever name changed.
        BaseFragment.postEvent(8508, nameType, newName);
        goBack(true);
        return true;

    }

}
