/*
 * Decides which startup dialogs the home screen shows and shows them one at a time, all through
 * this one fragment class. showHomePopup ORs together a bit from the version-update check and a
 * bit from the rating check; if neither bit is set it falls back to the once-a-day float layer.
 * Each instance reads its bits from the "type" argument and inflates the layout for the first
 * pending one, version before score. When that dialog closes, dismissFlag clears the bit and
 * starts a new instance for whatever is left. The counters and dates these checks use live in
 * AppPrefsSection preferences, so calling a check with saving enabled changes stored state.
 */
package app.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.agreement.ImageOptions;
import app.frame.Analytics;
import app.frame.BaseFragment;
import app.frame.JsonUtils;
import app.frame.ActivityCallback;
import app.frame.ViewHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import app.net.response.TimeUtil;
import app.openclass.ui.PayWebFragment;
import app.storage2.AppPrefs.AppPrefsSection;
import app.storage2.AppPrefs;
import app.storage2.AppPrefs.AppPrefsValues;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.acc.IDailyRequest;
import com.telnevia.talk.service.LocalService;
import com.gardenor.afast.utils.IntentUtils;
import com.telnevia.talk.view.RecycleImageView;

public class HomePopupFragment extends BaseFragment implements View.OnClickListener {

    public static final int REQUEST_CODE_POPUP = 5100;

    /**
     * Bit flags combined with OR into the "type" argument; FLAG_FLOAT_LAYER is acted on only when
     * it is the sole bit set, so it never chains with the other two.
     */
    public static final int FLAG_VERSION = 0x1;
    public static final int FLAG_SCORE = 0x2;
    public static final int FLAG_FLOAT_LAYER = 0x100;

    /**
     * Pending dialogs for this instance, loaded from the arguments in onCreateView and reduced by
     * dismissFlag.
     */
    private int flags = 0;

    /**统计tag */
    private String tjTag = "tj_ads_dialog";

    /**悬浮层 */
    private IDailyRequest.HomeFloatLayer floatLayer;

    /**显示首页弹出框 */
    public static void showHomePopup(BaseFragment owner) {
        // Both checks run on every call, so the rating launch counter advances even when only the
        // version dialog is due; e.g. 0x1 | 0x2 gives 0x3, which shows the version dialog first
        // and then the rating dialog.
        int flags = checkVersionPopup(true) | checkScorePopup();
        if (flags != 0) {
            HomePopupFragment fragment = newInstance(flags, owner);
            owner.startFragment(fragment, 3);
        } else {
            showFloatLayerIfNeeded(owner);
        }
    }

    /** 是否显示版本更新
     * @param bSave true: 记录提示次数, 限制弹出; false: 只检查是否有新版本
     */
    public static int checkVersionPopup(boolean bSave) {
        IDailyRequest.Ver info = TimeUtil.getVersionInfo();
        if (info != null && !TextUtils.isEmpty(info.ver)
                && !TextUtils.isEmpty(info.downUrl)
                && isNewerVersion(ActivityCallback.deviceInfo.versionName, info.ver)) {

            // With bSave false the stored counter is left alone, which lets the settings screen
            // ask about a new version without using up a prompt.
            if (!bSave) return FLAG_VERSION;

            // 减少提示次数
            AppPrefsSection pref = new AppPrefsSection("version");
            String localVer = pref.getString("ver");
            int localCount = pref.getInt("times");
            // A different server version restarts the count.
            if (TextUtils.isEmpty(localVer) || !localVer.equals(info.ver)) {
                localCount = 0;
                pref.putString("ver", info.ver);
            }
            // Trace: for one server version the stored times go 1, 2, 3, 4, and a stored 4 (or a
            // fresh 0) becomes 0 and is incremented back to 1. The dialog therefore shows on the
            // first check and then on every fourth check after that.
            if (localCount == 0 || localCount == 4) { // 首次或累计4次重置0
                localCount = 0;
            }
            pref.putInt("times", ++localCount);
            pref.commit(false);

            if (localCount <= 1) {
                return FLAG_VERSION;
            }
        }
        return 0;
    }

    /** 是否显示评分 */
    private static int checkScorePopup() {
        AppPrefsSection pref = new AppPrefsSection("appscore");
        String localVer = pref.getString("ver");
        int localCount = pref.getInt("count");
        String curVer = ActivityCallback.deviceInfo.versionName;
        // The count restarts whenever the stored app version differs from the running one.
        if (localVer == null || !localVer.equals(curVer)) {
            localVer = curVer;
            localCount = 0;	// 重置评分次数
            pref.putString("ver", localVer);
        }

        // A negative count means the user already rated (-1) or refused (-2) in onClick; it blocks
        // the dialog until a version change resets the count above.
        if (localCount < 0) return 0;

        // 评分出现的条件:  (1) 第 3 次启动 (2) 每第 6 次启动
        pref.putInt("count", ++localCount);
        pref.commit(false);
        // Trace: stored counts 3, 6, 12 and 18 return FLAG_SCORE, while 1, 2, 4, 5 and 7 return 0.
        if (localCount == 3 || localCount % 6 == 0) {
            return FLAG_SCORE;
        }
        return 0;
    }

    private static HomePopupFragment newInstance(int flags, BaseFragment owner) {
        HomePopupFragment fragment = new HomePopupFragment();
        Bundle args = null;
        // A chained dialog reuses the previous instance's argument Bundle and only overwrites
        // "type"; any other owner gets a new Bundle.
        if (!(owner instanceof HomePopupFragment)) {
            args = new Bundle();
        } else {
            args = owner.getArguments();
        }
        args.putInt("type", flags);
        fragment.setArguments(args);
        return fragment;
    }

    /** 创建浮动层 */
    private void inflateFloatLayer(LayoutInflater inflater) {
        Analytics.onEvent(tjTag, "弹框出现");
        rootView = inflater.inflate(R.layout.frag_home_layer, null);
        RecycleImageView imgv = (RecycleImageView) rootView.findViewById(R.id.iv_content);
        // A 15dp radius converted to pixels rounds all four corners; the default drawable stays
        // shown until the image at imageUrl loads.
        int radius = ActivityCallback.deviceInfo.dpToPx(15.0F);
        DisplayImageOptions options = ImageOptions.create(R.drawable.bg_float_layer_default, radius, radius, radius, radius);
        imgv.displayImage(floatLayer.imageUrl, options);
    }

    /** 创建更新提示 */
    private void inflateVersionLayer(LayoutInflater inflater) {
        // Relies on the version info still being present, as it was when checkVersionPopup set
        // FLAG_VERSION; missing tips are shown as an empty string.
        final IDailyRequest.Ver ver = TimeUtil.getVersionInfo();
        rootView = inflater.inflate(R.layout.frag_new_version, null);
        ViewHelper.setText(rootView, R.id.mTvContent, TextUtils.isEmpty(ver.tips) ? "" : ver.tips);
        ViewHelper.setText(rootView, R.id.mTvTitle, "发现新版本" + ver.ver);
    }

    /** 创建评分 */
    private void inflateScoreLayer(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.frag_score_market, null);
    }

    /** 比较版本号是否大 */
    public static boolean isNewerVersion(String curVer, String newVer) {
        // Missing data on either side counts as a newer version.
        if (TextUtils.isEmpty(newVer) || TextUtils.isEmpty(curVer)) {
            return true;
        }
        int curver = 0, newver = 0;
        boolean isNew = false;
        String[] currentVarray = curVer.split("[.]");
        String[] newVarray = newVer.split("[.]");
        // 只比较两者共有的段数
        int maxLen = currentVarray.length > newVarray.length ? newVarray.length : currentVarray.length;
        try {
            // The first differing segment decides. Trace "1.2.3" against "1.3": segment 0 is
            // equal, and in segment 1 3 > 2, so the result is true.
            for (int i = 0; i < maxLen; i++) {
                curver = Integer.parseInt(currentVarray[i]);
                newver = Integer.parseInt(newVarray[i]);
                if (newver > curver) {
                    isNew = true;
                    break;
                } else if (newver < curver) {
                    // 假如服务器返回的版本号要更小的时候，则不做更新。
                    if (curver > 900) {
                        isNew = true;
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            isNew = false;
        }
        return isNew;
    }

    private void dismissFlag(int flag) {
        // Closes this dialog first, then opens a new instance carrying the remaining bits, so
        // version and score appear one after the other; once flags reach 0 nothing more is
        // started.
        goBack(false);
        flags = clearFlag(flags, flag);
        if (flags != 0) {
            startFragment(newInstance(flags, this), 3);
        }
    }

    /** 显示首页浮层 */
    public static void showFloatLayerIfNeeded(BaseFragment owner) {
        // 同一天只显示一次
        AppPrefsSection pref = new AppPrefsSection("homeFloatLayer");
        int prevDate = pref.getInt("date");
        int today = TimeUtil.getToday();
        // Reads stored JSON under "homeFloatLayer"; with no JSON or no webUrl nothing is shown and
        // the date is not recorded, so the check repeats on the next call.
        if (prevDate != today) {
            String val = pref.getString("homeFloatLayer");
            if (TextUtils.isEmpty(val)) {
                return;
            }
            IDailyRequest.HomeFloatLayer layer = JsonUtils.fromJson(val, IDailyRequest.HomeFloatLayer.class);
            if (layer != null && !TextUtils.isEmpty(layer.webUrl)) {
                HomePopupFragment fragment = newInstance(FLAG_FLOAT_LAYER, owner);
                owner.startFragment(fragment, 3);
                // The date is saved only after the layer is started, which limits it to one
                // showing per value of getToday.
                pref.putInt("date", today);
                pref.commit(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Falls through to mBtnAfter so rating also dismisses the score dialog; the -1 count
            // stops further rating prompts.
            case R.id.mBtnGrade: // 去评分
                IntentUtils.startScore(getActivity());
                AppPrefsValues.putInt("appscore", "count", -1);
            case R.id.mBtnAfter: // 下次再说
                dismissFlag(FLAG_SCORE);
                break;

            case R.id.mBtnUpdate: // 立即升级
                // Starts LocalService with cmdid 2, the same command the settings screen's update
                // popup sends.
                Intent intent = new Intent(getActivity(), LocalService.class);
                intent.putExtra("cmdid", 2);
                getActivity().startService(intent);
                // fall into below

            case R.id.mBtnCancel: // 暂不升级
                dismissFlag(FLAG_VERSION);
                break;

            // Close and image clicks come only from the float layer, which is never chained, so
            // plain goBack is used instead of dismissFlag.
            case R.id.iv_close: // 关闭
                Analytics.onEvent(tjTag,"弹框叉号点击");
                goBack(true);
                break;
            case R.id.iv_content: // 悬浮图片点击
                Analytics.onEvent(tjTag, "弹框图片点击");
                // floatLayer is set in onCreateView only for the float-layer case.
                String url = floatLayer.webUrl;
                if (!TextUtils.isEmpty(url)) {
                    PayWebFragment.openPayPage(getContext(), url, TextUtils.isEmpty(floatLayer.title) ? "" : floatLayer.title);
                    goBack(true);
                }
                break;
            case R.id.mBtnReject: // 拒绝评分
                // -2 is also negative, so it blocks the rating dialog the same way -1 does.
                AppPrefsValues.putInt("appscore", "count", -2);
                dismissFlag(FLAG_SCORE);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across view recreation, so flags are read and the layout is inflated
        // only once per instance.
        if (rootView == null) {
            flags = getArguments().getInt("type");
            setPageName("首页评分和新版本弹框");
            if (hasFlag(flags, FLAG_VERSION)) {
                inflateVersionLayer(inflater);
            } else if (hasFlag(flags, FLAG_SCORE)) {
                inflateScoreLayer(inflater);
            } else if (flags == FLAG_FLOAT_LAYER) {
                AppPrefsSection pref = new AppPrefsSection("homeFloatLayer");
                String val = pref.getString("homeFloatLayer");
                floatLayer = JsonUtils.fromJson(val, IDailyRequest.HomeFloatLayer.class);
                if (floatLayer != null && !TextUtils.isEmpty(floatLayer.webUrl)) {
                    inflateFloatLayer(inflater);
                } else {
                    // With no usable layer data, or no known flag, the fragment closes at once and
                    // rootView stays null.
                    goBack(false);
                }
            } else {
                goBack(false);
            }
        }
        return rootView;
    }

    public static boolean hasFlag(int val, int flag) {
        // Every bit of flag must be set in val, e.g. hasFlag(0x3, 0x2) is true and hasFlag(0x1,
        // 0x2) is false.
        return (val & flag) == flag;
    }

    public static int clearFlag(int val, int flag) {
        return (val & ~flag);
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }
}
