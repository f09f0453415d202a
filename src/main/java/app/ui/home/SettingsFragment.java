/*
 * Runs the account settings screen. onCreateView inflates the layout once, finds views, binds
 * listeners and fills in version, questionnaire and user state; onResume reloads the offline
 * dictionary status. Clicks pass through a ClickGuard and then open sub-pages, toggle whether
 * recordings are public, or show bottom popups for updating and for clearing the cache. Those two
 * popups share one lazily created PopupWindow. The public-recording toggle changes the UI first
 * and sends the request afterwards, and a failed request flips it back. Events registered with
 * registerEvent before opening the bind-phone or log-off pages come back through handleMessage.
 */
package app.ui.home;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.agreement.CustomToast;
import app.db.special.SentenceTable;
import app.db.special.UserCache;
import app.fragment.ApiUrls;
import app.fragment.LessonConfig;
import app.frame.Analytics;
import app.frame.ClickGuard;
import app.frame.ViewHelper;
import app.ralvador.RalvaDorFragment;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.openclass.ui.BindMobileFragment;
import app.acc.coinexpense.LogOffFragment;
import app.storage2.AppPrefs.AppPrefsSection;
import app.storage2.AppPrefs;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.HomeAct;
import com.telnevia.talk.bean.CnDic;
import com.telnevia.talk.bean.acc.UserBean;
import com.telnevia.talk.core.AppCore;
import com.telnevia.talk.core.LoginManager;
import com.telnevia.talk.listen.AudioDownloadManager;
import com.telnevia.talk.listen.ListenManager;
import com.telnevia.talk.listen.ListenReceiver;
import com.telnevia.talk.service.LocalService;
import com.telnevia.talk.service.PushConstants;
import com.gardenor.afast.utils.DataCleanUtil;
import com.gardenor.afast.utils.NetUtil;

import java.util.ArrayList;

public class SettingsFragment extends TitleBarFragment implements PushConstants, ApiRequest.RequestCallback {
    public static final int REQUEST_CODE_OTHER = 4000;
    public static final int REQUEST_VOICE      = 4001;
    public static final int REQUEST_LOGOUT     = 4002;
    private static final String STAT_PAGE = "tj_settings";

    private Context context;

    private RelativeLayout versionLayout;
    private RelativeLayout questionnaireLayout;
    private RelativeLayout clearLayout;
    private RelativeLayout debugLayout;
    private RelativeLayout msgCenterLayout;
    
    private TextView versionText;
    private TextView newVersionText;
    private TextView questionnaireName;
    private TextView phoneText;
    
    private PopupWindow popup;
    /**
     * True only when the last refreshVersionStatus found a newer server version; it gates the
     * update popup in onClick.
     */
    private Boolean     hasNewVersion = false;
    private ImageView   newVersionImage;
    private ImageView   dotImage;

    private String questionnaireUrl;

    /**
     * Drops clicks that arrive too soon after the previous one, so one tap cannot start a page or
     * request twice.
     */
    private ClickGuard clickGuard = new ClickGuard();

    private ArrayList<CnDic.DictBean> dictList;

    /**
     * True means the user's voiceStatus is 0, the mapping used both when reading the session and
     * when sending the request.
     */
    private boolean voiceOn = false;
    private ImageView msgSwitchButton;

    /**
     * Called after onClick has already flipped voiceOn, so the request carries the new value: 0
     * when on, 1 when off.
     */
    private void requestVoiceSetting() {
        showLoading(true);
        ApiRequest request = new ApiRequest().setCallback(this).setRequestId(REQUEST_VOICE);
        request.setUrl(ApiUrls.SET_VOICE_STATUS);
        request.getParams().putInt("voiceStatus", voiceOn ? 0 : 1);
        request.send(this);
    }

    private void showQuestionnaire() {
        AppPrefsSection pref = new AppPrefsSection("questionnaire");
        String title = pref.getString("title");
        String url = pref.getString("url");
        // The questionnaire row is shown only when both a title and a URL are stored; otherwise it
        // is hidden and questionnaireUrl keeps its previous value.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(url)) {
            questionnaireLayout.setVisibility(View.GONE);
        } else {
            questionnaireLayout.setVisibility(View.VISIBLE);
            questionnaireName.setText(title);
            questionnaireUrl = url; 
        }
    }

    private void showClearCachePopup() {
        // Reuses the version-update popup layout, replacing its label so the same action row means
        // clearing the cache.
        View view = View.inflate(context, R.layout.pop_version_updata_menu, null);
        RelativeLayout updatelayout = (RelativeLayout) view.findViewById(R.id.rl_version_updata);
        Button pop_cancel = (Button) view.findViewById(R.id.btn_version_cancel);

        TextView txt_version_update = (TextView) view.findViewById(R.id.txt_version_update);
        String str = "清除缓存";
        txt_version_update.setText(str);
        updatelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The cache is cleared before the popup closes, and the success toast comes from
                // clearCache.
                clearCache();
                popup.dismiss();
            }
        });
        // The cancel button routes to this fragment's onClick, which dismisses the popup under the
        // btn_version_cancel case.
        pop_cancel.setOnClickListener(this);

        Animation animation = AnimationUtils.loadAnimation(context,R.anim.fade_in_yiyue);
        view.startAnimation(animation);

        // Tapping the dimmed area around the menu closes the popup.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });

        // The PopupWindow is built once and shared with the update popup; each call only swaps in
        // the new content view.
        if (popup == null) {
            popup = new PopupWindow(context);
            popup.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
            popup.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
            popup.setBackgroundDrawable(new BitmapDrawable());
            popup.setFocusable(true);
            popup.setOutsideTouchable(true);
        }

        popup.setContentView(view);
        popup.showAtLocation(clearLayout, Gravity.BOTTOM, 0, 0);
        popup.update();
    }

    private void showVersionUpdatePopup() {
        View view = View.inflate(context, R.layout.pop_version_updata_menu, null);
        RelativeLayout updatelayout = (RelativeLayout) view.findViewById(R.id.rl_version_updata);
        Button pop_cancel = (Button) view.findViewById(R.id.btn_version_cancel);

        updatelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The network is checked again at tap time, since onClick checked it only before
                // the popup opened.
                if (!NetUtil.checkNet(context)) {
                    showToast(getResources().getString(R.string.net_exception));
                    popup.dismiss();
                } else {
                    // The download is started only with external storage mounted; every branch
                    // closes the popup.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        Intent service = new Intent(context, LocalService.class);
                        // Sends LocalService the same cmdid 2 command the home update dialog uses.
                        service.putExtra("cmdid", 2);
                        context.startService(service);
                        popup.dismiss();
                    } else {
                        showToast("SD卡不可用，下载失败，请稍候再试！");
                        popup.dismiss();
                    }
                }
            }
        });
        pop_cancel.setOnClickListener(this);

        Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_in_yiyue);
        view.startAnimation(animation);

        LinearLayout linPop = (LinearLayout) view.findViewById(R.id.ll_popup);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });

        if (popup == null) {
            popup = new PopupWindow(context);
            popup.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
            popup.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
            popup.setBackgroundDrawable(new BitmapDrawable());
            popup.setFocusable(true);
            popup.setOutsideTouchable(true);
        }

        popup.setContentView(view);
        popup.showAtLocation(versionLayout, Gravity.BOTTOM, 0, 0);
        popup.update();
    }

    private void stopListening() {
        // Tells ListenReceiver state 0 and hides the listening notifier; both logout paths call
        // this after starting logout.
        ListenReceiver.sendState(getActivity(), 0);
        ListenManager.getInstance().notifier.setShowingAndRefresh(false);
    }

    private void setPhoneText(String value) {
        // With no number, the number is hidden and the arrow and dot shown as a prompt to bind;
        // with a number the reverse applies.
        if (TextUtils.isEmpty(value)) {
            phoneText.setVisibility(View.GONE);
            ViewHelper.setVisibility(rootView, R.id.mIvArrowBind, View.VISIBLE);
            ViewHelper.setVisibility(rootView, R.id.mIvDotBindPhone, View.VISIBLE);
        } else {
            phoneText.setVisibility(View.VISIBLE);
            phoneText.setText(value);
            ViewHelper.setVisibility(rootView, R.id.mIvArrowBind, View.GONE);
            ViewHelper.setVisibility(rootView, R.id.mIvDotBindPhone, View.GONE);
        }
    }

    /**
     * 清除缓存
     */
    private void clearCache() {
        // Deletes the photo, audio and log directories and the sentence extras, then has the
        // listening audio cache restore unfinished items before cleanupOldFiles(24).
        DataCleanUtil.deleteAllFiles(AppCore.getPhotoDir());
        DataCleanUtil.deleteAllFiles(AppCore.getAudioDir());
        DataCleanUtil.deleteAllFiles(AppCore.getLogDir());
        SentenceTable.clearExtras();
        AudioDownloadManager cache = ListenManager.getInstance().getCache();
        cache.restoreUnfinished();
        cache.cleanupOldFiles(24);
        CustomToast.showIconToast(context, "清除成功", 0);
    }

    private void goHome() {
        Intent it = new Intent(context, HomeAct.class);
        it.putExtra("kFID", 1100);
        // NEW_TASK with CLEAR_TASK drops the existing activity stack, so the home activity starts
        // fresh after logout.
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(it);
        goBack(false);
    }

    private void refreshUserInfo() {
        UserBean user = UserCache.UserSession.getUser();
        // A voiceStatus of 0 means on; updateMsgSwitch needs msgSwitchButton, so findViews must
        // run first.
        voiceOn = user.voiceStatus == 0;
        updateMsgSwitch();

        // 手机号码显示
        setPhoneText(user.mobile);
    }

    private void loadDictStatus() {
        dictList = CnDic.loadDic();
        // Download states are corrected on the freshly loaded list before the dot image is hidden.
        CnDic.fixDownloadStatus(dictList);
        for (int i = 0; i < dictList.size(); i ++) {
            CnDic.DictBean dict = dictList.get(i);
            if (dict.localTime != dict.update_time) {
                break;
            }
        }
        dotImage.setVisibility(View.GONE);
    }

    private void findViews() {
        versionLayout = (RelativeLayout) findView(R.id.rl_version);
        questionnaireLayout = (RelativeLayout) findView(R.id.mRlQuestionnaire);
        clearLayout = (RelativeLayout) findView(R.id.rl_clear);
        versionText = (TextView) findView(R.id.tv_version);
        questionnaireName = (TextView) findView(R.id.mTvQnName);
        // The debug row is looked up and made visible only in debug mode, and bindListeners uses
        // the same check, so debugLayout is touched only when it has been set.
        if (LessonConfig.debugMode) {
            debugLayout = (RelativeLayout) findView(R.id.mRlDeBug);
            debugLayout.setVisibility(View.VISIBLE);
        }
        dotImage = (ImageView) findView(R.id.mIvDot);
        newVersionImage = (ImageView) findView(R.id.img_acc_setting_newversion);
        newVersionText = (TextView) findView(R.id.txt_acc_setting_newversion);
        msgCenterLayout = (RelativeLayout) findView(R.id.RlMsgCenter);
        // The switch knob is looked up inside the message-center row, the view that
        // updateMsgSwitch moves.
        msgSwitchButton = (ImageView)msgCenterLayout.findViewById(R.id.IvButton);
        phoneText = (TextView)findView(R.id.mTvPhone);
    }

    private void logout() {
        showLoading(true);
        // All of the app's notifications are cancelled before logout.
        NotificationManager notifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notifyMgr.cancelAll();

        LoginManager mgr = new LoginManager(false) {
            @Override
            public void onRequestFinished(int source, boolean bOK) {
                // goHome runs whether or not logout succeeded, since bOK is not checked.
                goHome();
            }
        };
        mgr.logout();
    }

    @Override
    public void handleMessage(int source, int status, Object obj) {
        switch (source) {
        // Registered in onClick before LogOffFragment opens, so a completed log-off also logs out
        // and stops listening.
        case REQUEST_LOGOUT:
            logout();
            stopListening();
            break;
        // Registered before BindMobileFragment opens; the phone text is reread from the session
        // once binding reports back.
        case 8701:
            setPhoneText(UserCache.UserSession.getUser().mobile);
            break;
        }

        super.handleMessage(source, status, obj);
    }

    public void bindListeners() {
        // Only these rows are bound here; the other rows' ids are handled in onClick.
        versionLayout.setOnClickListener(this);
        clearLayout.setOnClickListener(this);
        if (LessonConfig.debugMode) {
            debugLayout.setOnClickListener(this);
        }
    }

    public void refreshVersionStatus() {
        // Passes false so the check reads version info without advancing the home dialog's prompt
        // counter.
        int result = HomePopupFragment.checkVersionPopup(false);
        if (result!=0) {
            log("发现有新版本");
            hasNewVersion = true;
            // With a newer version the marker image replaces the text; otherwise the text replaces
            // the image.
            newVersionImage.setVisibility(View.VISIBLE);
            newVersionText.setVisibility(View.INVISIBLE);
        } else {
            log("没有新版本");
            hasNewVersion = false;
            newVersionImage.setVisibility(View.INVISIBLE);
            newVersionText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestError(int requestId, int errCode, String errMsg, Throwable e) {
        if (requestId == REQUEST_VOICE) {
            hideLoading();
            showToast("设置失败");
            // Undoes the flip made in onClick before the request, so the switch again matches the
            // server state.
            voiceOn = !voiceOn;
            updateMsgSwitch();
        }
    }

    @Override
    public void onClick(View v) {
        if (clickGuard.isFastClick()) {
            return ;
        }
        switch (v.getId()) {
        case R.id.left:
            goBack(true);
            Analytics.onEvent(STAT_PAGE, "返回");
            break;
        case R.id.btn_exit: // 退出当前账号
            logout();
            stopListening();
            Analytics.onEvent(STAT_PAGE, "退出当前账号");
            break;
        case R.id.rl_version: // 检查更新
            // Does nothing without a newer version; without a network only a toast is shown.
            if (hasNewVersion) {
                if (NetUtil.checkNet(context)) {
                    showVersionUpdatePopup();
                } else {
                    showToast(R.string.net_exception);
                    return ;
                }
            }
            break;
        case R.id.btn_version_cancel: // 升级取消
            // Shared by both popups' cancel buttons, since popup is the single window they use.
            if (popup.isShowing()) {
                popup.dismiss();
            }
            break;
        case R.id.rl_clear: // 清除本地存储空间
            showClearCachePopup();
            Analytics.onEvent(STAT_PAGE, "清除本地存储空间");
            break;
        case R.id.mRlAboutus:
            startFragment(new AboutUsFragment(), 2);
            Analytics.onEvent(STAT_PAGE, "关于我们");
            break;
        case R.id.mRlBindPhone:
            Analytics.onEvent(STAT_PAGE, "绑定手机号");
            UserBean user = UserCache.UserSession.getUser();
            // Opens binding only when no number is stored, and registers 8701 first so
            // handleMessage can refresh the number afterwards.
            if (TextUtils.isEmpty(user.mobile)) {
                registerEvent(8701);
                new FragmentBuilder(this, new BindMobileFragment())
                        .put("key_view_type", 0)
                        .start();
            } else {
                showToast("手机号已绑定");
            }
            break;
        case R.id.mRlDic: // 离线词典
            startFragment(new OfflineDictFragment(), 2);
            Analytics.onEvent(STAT_PAGE, "离线词典");
            break;
        case R.id.mRlLogOff:
            // Registers REQUEST_LOGOUT before opening LogOffFragment so a finished log-off reaches
            // handleMessage.
            registerEvent(REQUEST_LOGOUT);
            startFragment(new LogOffFragment(), 2);
            break;
        case R.id.mRlQuestionnaire:
            // questionnaireUrl is empty when showQuestionnaire hid the row.
            if (TextUtils.isEmpty(questionnaireUrl)) break;
            log("调查问卷页面地址 >>> " + questionnaireUrl);
            startFragment(BaseWebFragment.newInstance("调查问卷", questionnaireUrl, 0), 2);
            Analytics.onEvent(STAT_PAGE, "问卷调查");
            break;
        case R.id.mRlHelp:
            HelpFragment.openHelpPage(this);
            Analytics.onEvent(STAT_PAGE, "帮助");
            break;
        case R.id.mRlChangeTarget:
        	new FragmentBuilder(this, new RalvaDorFragment()).put("targetId", 0).start();
        	Analytics.onEvent(STAT_PAGE, "修改学习目标");
        	break;
        case R.id.RlMsgCenter:
            // Flips voiceOn and redraws before the request is sent; onRequestError flips it back
            // on failure.
            voiceOn = !voiceOn;
            updateMsgSwitch();
            requestVoiceSetting();
            Analytics.onEvent(STAT_PAGE, "录音是否公开");
            break;
        case R.id.mRlMsgNotify:
            startFragment(new MsgNotifySettingsFragment(), 2);
            Analytics.onEvent(STAT_PAGE, "消息通知");
            break;
        case R.id.mRlDeBug: // debug
            startFragment(new DebugSettingsFragment(), 2);
            break;
        default:
            super.onClick(v);
            break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            Analytics.onEvent(STAT_PAGE, "进入");
            rootView = inflater.inflate(R.layout.activity_acc_setting, null);
            setPageName("设置页面");
            setup("返回", "设置", null);
            // context must be set before any popup or logout uses it; the calls below rely on
            // findViews having filled the view fields first.
            context = getActivity();

            findViews();
            bindListeners();

            versionText.setText("检查新版本");
            refreshVersionStatus();
            showQuestionnaire();
            refreshUserInfo();

        }
        return rootView;
    }

    @Override
    public void onResume() {
        // Runs on every resume, so returning from the offline dictionary page updates the status.
        loadDictStatus();
        super.onResume();
    }

    @Override
    public boolean onResponse(String url, BaseResponse response) {
        switch (response.code) {
        case REQUEST_VOICE:
            hideLoading();
            // Writes the current toggle into the session with the same mapping as the request: 0
            // when on, 1 when off.
            UserCache.UserSession.setVoiceStatus(voiceOn ? 0 : 1);
            break;
        }
        return false;
    }
    
    public void updateMsgSwitch() {
        // On places the knob at the right and off places it at the left, both vertically centered;
        // the background drawable changes to match.
        if(voiceOn){
            msgCenterLayout.setBackgroundResource(R.drawable.icon_msg_notify_setting1);
            RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams)msgSwitchButton.getLayoutParams();
            // New params copy only the width and height, so any alignment rule from the other
            // state is dropped.
            RelativeLayout.LayoutParams paramsNew = new RelativeLayout.LayoutParams(params.width,params.height);
            paramsNew.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            paramsNew.addRule(RelativeLayout.CENTER_VERTICAL);
            msgSwitchButton.setLayoutParams(paramsNew);
            msgSwitchButton.requestLayout();
        }else{
            msgCenterLayout.setBackgroundResource(R.drawable.icon_msg_notify_setting2);
            RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams)msgSwitchButton.getLayoutParams();
            RelativeLayout.LayoutParams paramsNew = new RelativeLayout.LayoutParams(params.width,params.height);
            paramsNew.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            paramsNew.addRule(RelativeLayout.CENTER_VERTICAL);
            msgSwitchButton.setLayoutParams(paramsNew);
        }
    }
}
