/*
 * Shows nine push-notification switches and a learning-reminder time, and keeps them in step with
 * local storage and the server. Switch index i refers to the same setting in SWITCH_KEYS, the row
 * layouts, the switch icons and switchStates. loadSwitches fills the states from the local store
 * and then asks the server for four of them (indexes 1, 2, 6 and 8). Toggling one of those four
 * sends it to the server at once and flips it back if the request fails. The other switches change
 * only locally. onDestroyView writes every state and any changed reminder time back to the store,
 * reschedules the reminder and updates chat blocking.
 */
package app.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.acc.MsgNotifyBean;
import com.telnevia.talk.rong.RongManager;
import com.telnevia.talk.service.LocalService;
import com.telnevia.talk.service.PushConstants;

import app.db.special.UserCache;
import app.fragment.ApiUrls;
import app.frame.Analytics;
import app.frame.ViewHelper;
import app.ralvador.StudyTarget;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.ui.index.IndexLetterAdapter;
import app.storage2.AppPrefs.AppPrefsSection;

/**
 * 消息中心设置页面
 *
 */
public class MsgNotifySettingsFragment extends TitleBarFragment implements ApiRequest.RequestCallback,
        PushConstants {

    public static final int REQUEST_CODE_NOTIFY = 5200;

    private static final String STAT_EVENT_KEY = "tj_msg_switch";// 消息开关

    private static final int STATUS_ON = 1;// 打开
    private static final int STATUS_OFF = 2;// 关闭

    /** 学习提醒时间保存键值 */
    private static final String LEARN_NOTIFY_TIME_KEY = "learn_notify_time";

    /** 消息推送开关状态键值 */
    private static final String[] SWITCH_KEYS = new String[] { "all", "comment", "reply", "new_less", "say",
            "learn_notify", "pk", "chat", "follow" };

    /** 获取开关设置的请求码 */
    private static final int RESPONSE_CODE_SETTINGS = 3;

    private RelativeLayout changeTimeLayout;// 选择学习提醒时间
    /**
     * findViews fills the rows in order, RlMsgCenter1 to RlMsgCenter9. So row i, its icon and its
     * state all belong to SWITCH_KEYS[i].
     */
    private RelativeLayout[] itemLayouts = new RelativeLayout[SWITCH_KEYS.length];// 各项设置
    private ImageView[] itemSwitches = new ImageView[SWITCH_KEYS.length];// 各项设置开关按钮
    private LinearLayout childSettingsLayout;// 课程子项消息设置

    private View timePickerView;// 选择学习提醒时间
    private boolean timePickerShow = false;// 时间选择器显示状态
    private TextView notifyTime;// 通知时间
    private ListView hourListView;
    private ListView minuteListView;
    /**
     * Times are stored as hour*100+minute, so 21:30 is 2130. pickedTime is what the label shows
     * and savedTime is what is stored. onDestroyView saves only when the two differ.
     */
    private int pickedTime;// 选择的通知时间
    private int savedTime;// 已保存的通知时间

    private RelativeLayout containerLayout;// 显示选择学习提醒时间
    private boolean[] switchStates = new boolean[SWITCH_KEYS.length];// 各设置状态
    private AppPrefsSection settingsStore;

    /**
     * Horizontal distance in pixels used by animateSwitch. It is set back to 10 on every call.
     */
    private float isOpen = 0.0f; // 控制向左 还是向右移动位子

    /**
     * Each is built once, from the first icon refreshed into that state, and then shared by every
     * switch icon. So all icons take the first icon's width and height.
     */
    private RelativeLayout.LayoutParams offLayoutParams = null;// 关闭状态图标位置
    private RelativeLayout.LayoutParams onLayoutParams = null;// 打开状态图标位置

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are found and the switches loaded only the first time. A recreated view reuses
        // rootView as it is.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_acc_msg_notify, null);
            setPageName("消息开关页面");
            setup("返回", "消息通知", null);
            findViews();
            loadSwitches();
        }
        return rootView;
    }

    private void findViews() {
        itemLayouts[0] = (RelativeLayout) findView(R.id.RlMsgCenter1);
        itemLayouts[1] = (RelativeLayout) findView(R.id.RlMsgCenter2);
        itemLayouts[2] = (RelativeLayout) findView(R.id.RlMsgCenter3);
        itemLayouts[3] = (RelativeLayout) findView(R.id.RlMsgCenter4);
        itemLayouts[4] = (RelativeLayout) findView(R.id.RlMsgCenter5);
        itemLayouts[5] = (RelativeLayout) findView(R.id.RlMsgCenter6);
        itemLayouts[6] = (RelativeLayout) findView(R.id.RlMsgCenter7);
        itemLayouts[7] = (RelativeLayout) findView(R.id.RlMsgCenter8);
        itemLayouts[8] = (RelativeLayout) findView(R.id.RlMsgCenter9);
        changeTimeLayout = (RelativeLayout) findView(R.id.mRlChangeTime);
        containerLayout = (RelativeLayout) findView(R.id.mRlContainer);
        notifyTime = (TextView) findView(R.id.mTvNotifyTime);

        for (int i = 0; i < itemLayouts.length; i++) {
            itemSwitches[i] = (ImageView) itemLayouts[i].findViewById(R.id.IvButton);
        }
        childSettingsLayout = (LinearLayout) findView(R.id.LlMsgSettingChild);
    }

    /**
     * 批量加载开关状态
     */
    public void loadSwitches() {
        settingsStore = new AppPrefsSection("msg_switch");

        for (int i = 0; i < itemLayouts.length; i++) {
            // Only a stored STATUS_OFF turns a switch off; any other stored value reads as on.
            switchStates[i] = settingsStore.getInt(SWITCH_KEYS[i]) != STATUS_OFF;
            refreshSwitch(i);
        }

        // 开关时间设置
        changeTimeLayout.setVisibility(switchStates[5] ? View.VISIBLE : View.GONE);
        // With the default 2100 the label reads 21:00: the hour comes from /100 and the minutes
        // from %100.
        savedTime = settingsStore.getInt(LEARN_NOTIFY_TIME_KEY, 2100);// 默认晚9点
        pickedTime = savedTime;
        notifyTime.setText(String.format("%02d:%02d", savedTime / 100, savedTime % 100));

        // The locally loaded states for indexes 1, 2, 6 and 8 are replaced when this request
        // answers.
        fetchSettings();// 获取远程状态
    }

    /** 获取远程设置开关状态 */
    private void fetchSettings() {
        // The loading indicator stays up until onResponse or onRequestFinished hides it.
        showLoading(true);
        ApiRequest req = new ApiRequest();
        // Request id 3 lets onRequestFinished skip its undo path for this read. No switch request
        // uses id 3, because index 3 is never submitted.
        req.setRequestId(RESPONSE_CODE_SETTINGS);
        req.setUrl(ApiUrls.GET_PUSH_SWITCH).setCallback(this).send(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.RlMsgCenter1:
            // Switches 0, 3, 4, 5 and 7 change only the local state, which onDestroyView stores.
            // Switches 1, 2, 6 and 8 are also sent to the server right away.
            switchStates[0] = !switchStates[0];
            animateSwitch(itemSwitches[0], switchStates[0]);
            refreshSwitch(0);
            Analytics.onEvent(STAT_EVENT_KEY, "消息通知");
            break;
        case R.id.RlMsgCenter2:
            switchStates[1] = !switchStates[1];
            animateSwitch(itemSwitches[1], switchStates[1]);
            // Sends 1 when the switch turns on and 0 when it turns off. If the request fails,
            // onRequestFinished flips the state back.
            submitSwitch(1, switchStates[1] ? STATUS_ON : 0);
            refreshSwitch(1);
            Analytics.onEvent(STAT_EVENT_KEY, "评论通知");
            break;
        case R.id.RlMsgCenter3:
            switchStates[2] = !switchStates[2];
            animateSwitch(itemSwitches[2], switchStates[2]);
            submitSwitch(2, switchStates[2] ? STATUS_ON : 0);
            refreshSwitch(2);
            Analytics.onEvent(STAT_EVENT_KEY, "回复通知");
            break;
        case R.id.RlMsgCenter4:
            switchStates[3] = !switchStates[3];
            animateSwitch(itemSwitches[3], switchStates[3]);
            refreshSwitch(3);
            Analytics.onEvent(STAT_EVENT_KEY, "新课程上线提醒");
            break;
        case R.id.RlMsgCenter5:
            switchStates[4] = !switchStates[4];
            animateSwitch(itemSwitches[4], switchStates[4]);
            refreshSwitch(4);
            Analytics.onEvent(STAT_EVENT_KEY, "每日名言警句");
            break;
        case R.id.RlMsgCenter6:
            switchStates[5] = !switchStates[5];
            animateSwitch(itemSwitches[5], switchStates[5]);
            refreshSwitch(5);
            // The time row is visible only while the learning reminder is on.
            changeTimeLayout.setVisibility(switchStates[5] ? View.VISIBLE : View.GONE);
            Analytics.onEvent(STAT_EVENT_KEY, "学习提醒");
            break;
        case R.id.RlMsgCenter7:
            switchStates[6] = !switchStates[6];
            animateSwitch(itemSwitches[6], switchStates[6]);
            submitSwitch(6, switchStates[6] ? STATUS_ON : 0);
            refreshSwitch(6);
            Analytics.onEvent(STAT_EVENT_KEY, "PK通知");
            break;
        case R.id.RlMsgCenter8:
            switchStates[7] = !switchStates[7];
            animateSwitch(itemSwitches[7], switchStates[7]);
            refreshSwitch(7);
            Analytics.onEvent(STAT_EVENT_KEY, "私聊开关");
            break;
        case R.id.RlMsgCenter9:
            switchStates[8] = !switchStates[8];
            animateSwitch(itemSwitches[8], switchStates[8]);
            submitSwitch(8, switchStates[8] ? STATUS_ON : 0);
            refreshSwitch(8);
            Analytics.onEvent(STAT_EVENT_KEY, "关注开关");
            break;
        case R.id.mRlChangeTime:// 点击更改学习提醒时间
            showTimePicker();
            break;
        case R.id.mTvComplete:// 确认更改时间
            if (hourListView != null) {
                // Each hour row adds 100 and each minute row adds 30. For example, first visible
                // rows 21 and 1 give 2130, shown as 21:30.
                pickedTime = hourListView.getFirstVisiblePosition() * 100
                        + minuteListView.getFirstVisiblePosition() * 30;
                notifyTime.setText(String.format("%02d:%02d", pickedTime / 100, pickedTime % 100));
            }
            // 继续关闭时间选择器
        case R.id.mTvCancel:// 取消更改时间
            // Cancel reaches this step directly and Complete reaches it by falling through. The
            // picker view is kept, so the next showTimePicker reattaches it with its lists where
            // they were.
            if (timePickerView != null) {
                containerLayout.removeView(timePickerView);
                timePickerShow = false;
            }
            break;
        default:
            super.onClick(v);
            break;
        }
    }

    /**
     * 刷新开关状态
     * 
     * @param index 该开关的下标
     */
    public void refreshSwitch(int index) {
        // Sets the row background and pins the icon to the right edge when on or the left edge
        // when off. This does not animate, so onClick calls animateSwitch first.
        if (switchStates[index]) {
            itemLayouts[index].setBackgroundResource(R.drawable.icon_msg_notify_setting1);
            if (onLayoutParams == null) {
                onLayoutParams = (RelativeLayout.LayoutParams) itemSwitches[index].getLayoutParams();
                // New params copying only width and height are created, so none of the icon's
                // original rules carry over.
                onLayoutParams = new RelativeLayout.LayoutParams(onLayoutParams.width, onLayoutParams.height);
                onLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                onLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            }
            itemSwitches[index].setLayoutParams(onLayoutParams);
            itemSwitches[index].requestLayout();
        } else {
            itemLayouts[index].setBackgroundResource(R.drawable.icon_msg_notify_setting2);
            if (offLayoutParams == null) {
                offLayoutParams = (RelativeLayout.LayoutParams) itemSwitches[index].getLayoutParams();
                offLayoutParams = new RelativeLayout.LayoutParams(offLayoutParams.width, offLayoutParams.height);
                offLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                offLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            }
            itemSwitches[index].setLayoutParams(offLayoutParams);
        }

        // Index 0 is the master switch; while it is off, the child settings layout is hidden.
        if (index == 0) {// 控制课程消息子项
            if (switchStates[0]) {
                childSettingsLayout.setVisibility(View.VISIBLE);
            } else {
                childSettingsLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 即刻提交开关状态
     * 
     * @param req_code 请求码
     * @param status 开关状态
     */
    private void submitSwitch(int req_code, int status) {
        showLoading(true);
        ApiRequest req = new ApiRequest();

        // 转换未对齐的推送码
        if (req_code == 8) {
            // Switch indexes 8 and 6 are sent as push types 4 and 3; indexes 1 and 2 are sent
            // unchanged.
            req.addParam("pushType", 4);
        } else if (req_code == 6) {
            req.addParam("pushType", 3);
        } else {
            req.addParam("pushType", req_code);
        }
        req.addParam("status", status);
        // The request id is the switch index, which onRequestFinished uses to undo that switch if
        // the request fails.
        req.setRequestId(req_code);
        req.setUrl(ApiUrls.SET_PUSH_SWITCH).setCallback(this).send(this);
    }

    @Override
    public void onRequestError(int id, int status, String msg, Throwable error) {
    }

    @Override
    public boolean onResponse(String s, BaseResponse resp) {
        // Only the settings read changes any switch; for any other response this just hides the
        // loading indicator.
        switch (resp.code) {
        case RESPONSE_CODE_SETTINGS:
            MsgNotifyBean bean = resp.getObject(MsgNotifyBean.class, "res");
            if (bean != null) {
                // A remote status of 1 means on; any other value turns the switch off.
                switchStates[1] = bean.commentPushStatus == 1;
                switchStates[2] = bean.reviewPushStatus == 1;
                switchStates[6] = bean.pkPushStatus == 1;
                switchStates[8] = bean.followPushStatus == 1;

                refreshSwitch(1);
                refreshSwitch(2);
                refreshSwitch(6);
                refreshSwitch(8);
            }
            break;
        }
        hideLoading();
        return true;
    }

    @Override
    public void onRequestFinished(int id, boolean success) {
        // When a switch request fails, the toggle is undone and the row redrawn. For example,
        // index 2 just turned on goes back to off. A failed settings read leaves the local states
        // as they are.
        if (id != RESPONSE_CODE_SETTINGS && !success) {
            showToast("设置失败");// 设置失败还原状态
            switchStates[id] = !switchStates[id];
            refreshSwitch(id);
        }
        hideLoading();
    }

    @Override
    public void onDestroyView() {
        // Every switch is stored as 1 or 2, the server-held ones included, so the next
        // loadSwitches starts from the last state shown.
        for (int i = 0; i < SWITCH_KEYS.length; i++) {
            settingsStore.putInt(SWITCH_KEYS[i], switchStates[i] ? STATUS_ON : STATUS_OFF);
        }

        // When the time has changed, the reminder is rescheduled for the new time and the study
        // data's lastPushDay is set to 0 and saved.
        if (pickedTime != savedTime) {// 保存闹钟提醒时间
            savedTime = pickedTime;
            settingsStore.putInt(LEARN_NOTIFY_TIME_KEY, pickedTime);
            LocalService.scheduleLearnReminder(getActivity(), savedTime);// 设置提醒时间
            StudyTarget sdata = UserCache.UserSession.getStudyData();
            sdata.lastPushDay = 0;// 重置上一次提醒时间
            sdata.save();
        }
        settingsStore.commit(false);

        // Passes true unless both the master switch and the chat switch are on.
        RongManager.setBlocked(!(switchStates[0] && switchStates[7]));

        super.onDestroyView();
    }

    /**
     * 选择学习提醒时间
     */
    private void showTimePicker() {
        // After onBackPressed clears timePickerView, a new picker is inflated here and its lists
        // are placed from pickedTime again.
        if (timePickerView == null) {
            timePickerView = View.inflate(rootView.getContext(), R.layout.frag_time_picker, null);
            hourListView = (ListView) timePickerView.findViewById(R.id.mLvHour);
            minuteListView = (ListView) timePickerView.findViewById(R.id.mLvMinute);
            setupTimeLists();
        }
        timePickerShow = true;
        ViewHelper.attachView(timePickerView, containerLayout, null);
    }

    /**
     * 设置选择时间LIST
     */
    private void setupTimeLists() {
        // A time of 2100 gives hour row 21 and minute row 0. Minutes other than 0 or 30 fall to
        // the lower half-hour row through integer division.
        int hours = pickedTime / 100;
        int minutes = pickedTime % 100;

        String[] hourData = new String[] { "00", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12",
                "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23" };
        new IndexLetterAdapter().setItems(hourData, hourListView);

        String[] minuteData = new String[] { "00", "30" };
        new IndexLetterAdapter().setItems(minuteData, minuteListView);

        // 设置默认选择
        hourListView.setSelectionFromTop(hours, 0);
        minuteListView.setSelectionFromTop(minutes / 30, 0);
    }

    /**
     * 开关开启动画
     * 
     * @param target 开关视图
     * @param open 开关状态
     */
    private void animateSwitch(View target, boolean open) {
        // Turning on slides the icon from 0 to 10 px right; turning off slides it from 10 px back
        // to 0. setFillAfter keeps the end position once the 250 ms are over.
        isOpen = 10f;
        if (target == null) {
            return;
        }
        if (open) {
            TranslateAnimation animation = new TranslateAnimation(0, isOpen, 0, 0);
            animation.setFillAfter(true);
            animation.setDuration(250);
            target.startAnimation(animation);
        } else {
            TranslateAnimation animation = new TranslateAnimation(isOpen, 0, 0, 0);
            animation.setFillAfter(true);
            animation.setDuration(250);
            target.startAnimation(animation);
        }
    }

    /**
     * 关闭时间选择器
     */
    @Override
    public boolean onBackPressed() {
        // Back closes an open picker and drops its view so it is rebuilt next time. Returning true
        // consumes the back press; otherwise false is returned.
        if (timePickerShow) {
            containerLayout.removeView(timePickerView);
            timePickerView = null;
            timePickerShow = false;
            return true;
        }
        return false;
    }

}
