package app.agreement;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.View;

import com.telnevia.talk.bean.privacy.UserAgreementConfigBean;
import com.gardenor.afast.log.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.frame.BaseFragment;
import app.frame.JsonUtils;
import app.permissions.PermissionHelper;
import app.storage2.AppPrefs;
import app.ui.home.BaseWebFragment;

/**
 * Builds the agreement consent text and its tappable spans from a JSON config, and maps known
 * agreement titles to fixed URLs.
 */
public class AgreementsHelper {

    public static final String AGREEMENT_FILE_NAME = "agreement.txt";

    /**
     * AGREEMENT_TITLES, AGREEMENT_TITLES_BRACKETED and AGREEMENT_URLS are read by shared index, so
     * all three must keep the same order and length.
     */
    private static String[] AGREEMENT_TITLES = {
            "多说英语用户协议",
            "隐私协议",
            "未成年人保护政策"
    };

    private static String[] AGREEMENT_TITLES_BRACKETED = {
            "《多说英语用户协议》",
            "《多说英语个人信息保护政策》",
            "《多说英语未成年人个人信息保护政策及监护人须知》"
    };


    private static String[] AGREEMENT_URLS = {
            "https://terms.example/agree/app?product_type=user_agreement", "https://terms.example/agree/app?product_type=protection_policy", "https://terms.example/agree/app?product_type=juveniles_agreement",
    };

    /**
     * Joins config titles with "、" and no trailing separator, so three titles A, B, C give
     * "A、B、C". Returns "" when no config list loads.
     */
    private static String joinAgreementTitles(BaseFragment fragment) {
        StringBuilder stringBuilder = new StringBuilder();

        List<UserAgreementConfigBean.Agreement> agreements = getAgreementList(fragment);
        if (agreements == null) {
            return "";
        }
        int len = agreements.size();
        for (int i = 0; i < len; i++) {
            stringBuilder.append(agreements.get(i).title);
            if (i != len - 1) {
                stringBuilder.append("、");
            }
        }

        return stringBuilder.toString();
    }

    /**
     * Returns a 1-based index, so the first title gives 1, not 0, and -1 means no match. Any title
     * containing aName matches, and the first such title wins.
     */
    public static int findAgreementIndex(String aName) {
        if (TextUtils.isEmpty(aName)) {
            return -1;
        }
        for (int i = 0, len = AGREEMENT_TITLES.length; i < len; i++) {
            String agreementName = AGREEMENT_TITLES[i];
            if (agreementName.contains(aName) || TextUtils.equals(agreementName, aName)) {
                return i + 1;
            }
        }
        return -1;
    }

    /**
     * Needs an exact match on the bracketed title. The URL is taken at the same index in
     * AGREEMENT_URLS.
     */
    public static String getAgreementUrl(String aName) {
        if (TextUtils.isEmpty(aName)) {
            return "";
        }
        for (int i = 0, len = AGREEMENT_TITLES_BRACKETED.length; i < len; i++) {
            String agreementName = AGREEMENT_TITLES_BRACKETED[i];
            if (TextUtils.equals(agreementName, aName)) {
                return AGREEMENT_URLS[i];
            }
        }
        return "";
    }

    /**
     * The config is loaded twice, once while joining titles and once here. A null list returns the
     * plain sentence with no links.
     */
    public static SpannableString buildAgreeSpan(BaseFragment fragment) {
        String agreeText = "我已阅读并同意" + joinAgreementTitles(fragment);
        SpannableString spanStr = new SpannableString(agreeText);
        int color = Color.parseColor("#939393");
        List<UserAgreementConfigBean.Agreement> agreements = getAgreementList(fragment);
        if (agreements == null) {
            Logger.e("AgreementsHelper", "agreements == null");
            return spanStr;
        }
        int len = agreements.size();
        // Every title but the last carries its trailing "、", so the separator sits inside the link
        // span too.
        for (int i = 0; i < len; i++) {
            applyLinkSpan(fragment, spanStr, (i == len - 1 ? agreements.get(i).title : (agreements.get(i).title + "、")), agreements.get(i).url, color, null);
        }
        return spanStr;
    }

    /**
     * The protocol link is applied first. If mProtocolName also appears inside a later title,
     * indexOf still links only its first occurrence.
     */
    public static SpannableString buildAgreeSpanWith(BaseFragment fragment,String mProtocolName,String mProtocolUrl) {
        String agreeText = "我已阅读并同意" + mProtocolName + "和" + joinAgreementTitles(fragment);
        SpannableString spanStr = new SpannableString(agreeText);
        int color = Color.parseColor("#939393");
        List<UserAgreementConfigBean.Agreement> agreements = getAgreementList(fragment);
        if (agreements == null) {
            Logger.e("AgreementsHelper", "agreements == null");
            return spanStr;
        }
        //添加政策协议连接
        applyLinkSpan(fragment, spanStr, (mProtocolName), mProtocolUrl, color, null);

        int len = agreements.size();
        for (int i = 0; i < len; i++) {
            applyLinkSpan(fragment, spanStr, (i == len - 1 ? agreements.get(i).title : (agreements.get(i).title + "、")), agreements.get(i).url, color, null);
        }
        return spanStr;
    }

    /**
     * A null fragment returns an empty span before any config load, because loading reads assets
     * through the fragment's context.
     */
    public static SpannableString buildCopyrightSpan(BaseFragment fragment) {
        SpannableString spanStr = new SpannableString("");
        if (fragment == null) {
            return spanStr;
        }
        String agreeText = "Copyright © 2023 Example Corp." + joinAgreementTitles(fragment);
        spanStr = new SpannableString(agreeText);
        int color = Color.parseColor("#939393");
        List<UserAgreementConfigBean.Agreement> agreements = getAgreementList(fragment);
        if (agreements == null) {
            Logger.e("AgreementsHelper", "agreements == null");
            return spanStr;
        }
        int len = agreements.size();
        for (int i = 0; i < len; i++) {
            applyLinkSpan(fragment, spanStr, (i == len - 1 ? agreements.get(i).title : (agreements.get(i).title + "、")), agreements.get(i).url, color, null);
        }
        return spanStr;
    }


    /**
     * Returns null when the config fails to load.
     */
    public static UserAgreementConfigBean.CommonAgreement getUserAgreement(BaseFragment fragment) {
        UserAgreementConfigBean userAgreementConfigBean = loadAgreementConfig(fragment);
        if (userAgreementConfigBean == null) {
            return null;
        }
        try {
            return userAgreementConfigBean.userAgreement;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<UserAgreementConfigBean.Agreement> getAgreementList(BaseFragment fragment) {
        UserAgreementConfigBean.CommonAgreement userAgreementConfigBean = getUserAgreement(fragment);
        if (userAgreementConfigBean == null) {
            return null;
        }
        return userAgreementConfigBean.agreement;
    }

    /**
     * Preferences come first; the bundled asset is the fallback when the stored value is empty or
     * does not parse. The asset read is capped at 10 * 1024, a value passed to readAssetFile.
     */
    public static UserAgreementConfigBean loadAgreementConfig(BaseFragment fragment) {
        final String key = "KEY_PRIVACY_AGREEMENT";
        String agreementStr = AppPrefs.AppPrefsValues.getString(key, key);
        UserAgreementConfigBean userAgreementConfigBean = null;
        if (!TextUtils.isEmpty(agreementStr)) {
            userAgreementConfigBean = JsonUtils.fromJson(agreementStr, UserAgreementConfigBean.class);
            Logger.i("接口返回 =" + agreementStr);
        }
        if (userAgreementConfigBean == null) {
            // fragment.getContext() is called here, so a null fragment throws once preferences
            // give nothing usable.
            agreementStr = PermissionHelper.readAssetFile(fragment.getContext(), AGREEMENT_FILE_NAME, 10 * 1024);
            if (TextUtils.isEmpty(agreementStr)) {
                return null;
            }
            userAgreementConfigBean = JsonUtils.fromJson(agreementStr, UserAgreementConfigBean.class);
            Logger.i("本地返回 =" + agreementStr);
        }
        if (userAgreementConfigBean == null) {
            return null;
        }
        return userAgreementConfigBean;
    }

    /**
     * The list from the config only gates whether null is returned. The map itself is always built
     * from the fixed title and URL arrays.
     */
    public static Map<String, String> getAgreementUrlMap(BaseFragment fragment) {
        List<UserAgreementConfigBean.Agreement> agreements = getAgreementList(fragment);
        if (agreements == null) {
            Logger.e("AgreementsHelper", "agreements == null");
            return null;
        }
        Map<String, String> agreementUrlMap = new HashMap<>();
        for (int i = 0; i < AGREEMENT_TITLES.length; i++) {
            String agreementTitle = AGREEMENT_TITLES[i];
            agreementUrlMap.put(agreementTitle, AGREEMENT_URLS[i]);
        }
        return agreementUrlMap;
    }

    /**
     * 检测隐私协议是否同意
     */
    public static boolean isAgreementAccepted() {
        final String key = "agreement";
        return SpHelper.getBooleanFromSp(key, key);
    }


    public static UserAgreementConfigBean.CommonAgreement getPopupAgreement(BaseFragment fragment) {
        UserAgreementConfigBean userAgreementConfigBean = loadAgreementConfig(fragment);
        if (userAgreementConfigBean == null) {
            return null;
        }
        try {
            return userAgreementConfigBean.agreementPopup;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<UserAgreementConfigBean.Agreement> getPopupAgreementList(BaseFragment fragment) {
        UserAgreementConfigBean.CommonAgreement userAgreementConfigBean = getPopupAgreement(fragment);
        if (userAgreementConfigBean == null) {
            return null;
        }
        return userAgreementConfigBean.agreement;
    }


    /**
     * params is not used. Empty url or null fragment does nothing.
     */
    public static void openAgreementUrl(BaseFragment fragment, String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url) || fragment == null) {
            return;
        }
        fragment.startFragment(BaseWebFragment.newInstance("", url, 5), 2);
    }

    /**
     * Only the first occurrence of targetAgreements gets the spans; text that is not found is
     * silently skipped. fragment must not be null, because it is used for logging before the span
     * is set.
     */
    public static void applyClickSpan(BaseFragment fragment, SpannableString src, String targetAgreements, String jumpUrl, int fontColor, int selectBgColor, View.OnClickListener onClickListener) {
        if (src == null || targetAgreements == null) {
            return;
        }
        int start = src.toString().indexOf(targetAgreements);
        if (start < 0) {
            return;
        }
        int end = start + targetAgreements.length();
        fragment.log("wrapperClick src=" + src.toString() + ", targetAgreements=" + targetAgreements + ", jumpUrl=" + jumpUrl + ", start=" + start + ", end=" + end);
        src.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openAgreementUrl(fragment, jumpUrl, null);
                if (onClickListener != null) {
                    onClickListener.onClick(null);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(fontColor);
                ds.setUnderlineText(false);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 加粗
        src.setSpan(new StyleSpan(Typeface.BOLD), start, start + targetAgreements.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置选中效果
        src.setSpan(new BackgroundColorSpan(selectBgColor), start, start + targetAgreements.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }


    public static void applyLinkSpan(BaseFragment fragment, SpannableString src, String targetAgreements, String jumpUrl, int fontColor, View.OnClickListener onClickListener) {
        applyClickSpan(fragment, src, targetAgreements, jumpUrl, fontColor, Color.parseColor("#ffffff"), onClickListener);
    }

}
