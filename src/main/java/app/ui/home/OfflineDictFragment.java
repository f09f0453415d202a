/*
 * Lists the offline dictionaries and lets the user download, update, cancel or delete them. Each
 * record from CnDic gets a DictItemView row at the same index. That row is a BarProgressTask that
 * starts its download, drives the progress bar and reacts to completion or failure. One action
 * button below the list is in delete, cancel or hidden mode. The mode comes from the records'
 * isDowning and localTime fields and is worked out again after each change. Downloads start at
 * once on Wi-Fi; on mobile data a confirm dialog comes first, and its continue button carries the
 * row index in its tag.
 */
package app.ui.home;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.CnDic;
import com.telnevia.talk.core.AppCore;
import com.telnevia.talk.view.BarProgressTask;
import com.gardenor.afast.utils.NetUtil;

import java.util.ArrayList;

import app.agreement.DialogHelper;
import app.dict.word.WordDict.DictDownloadTask;
import app.frame.ViewHelper;
import app.resource.download.DownloadHelper;
import download.DownloadManager;

/**
 * 离线词典下载页面
 * 
 */
public class OfflineDictFragment extends TitleBarFragment {
    public static final int REQUEST_CODE_DICT = 4300;

    /**
     * Sent by showDeleteToast so that handleMessage closes the toast dialog after one second.
     */
    private static final int MSG_DISMISS_TOAST = 4301;
    private static final int DIALOG_DELETE_CONFIRM = 301;// 删除成功提示
    private static final int DIALOG_DOWNLOAD_CONFIRM = 302;// 下载前确认弹窗

    private static final int MODE_AUTO = 0;// 模式 自动
    private static final int MODE_HIDDEN = 1;// 模式 隐藏
    private static final int MODE_DELETE = 2;// 模式 删除
    private static final int MODE_CANCEL = 3;// 模式 取消

    /**
     * Starts as MODE_AUTO, which updateActionMode never stores, so the first call always sets up
     * the button.
     */
    private int mode = MODE_AUTO;
    private ArrayList<CnDic.DictBean> dictBeans;
    /**
     * One row per entry of dictBeans, at the same index.
     */
    private DictItemView[] dictItems = null;

    private LinearLayout dictListLayout;
    private Button actionButton;
    private Context context;

    private PopupWindow deletePopup;
    TextView popupConfirmText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_acc_offline_dic, null);
            context = getActivity();
            setPageName("离线词典页面");
            setup("返回", "离线词典", null);
            dictListLayout = (LinearLayout) findView(R.id.mLlDic);
            actionButton = (Button) findView(R.id.mBtnDelete);

            loadDictList();
            actionButton.setOnClickListener(this);
        }
        return rootView;
    }

    /**
     * 加载可下载词典列表，同时修复已下载词典
     */
    private void loadDictList() {
        // The records go through CnDic.fixDownloadStatus before any row is bound, so the rows show
        // the adjusted records.
        dictBeans = CnDic.loadDic();
        CnDic.fixDownloadStatus(dictBeans);
        dictItems = new DictItemView[dictBeans.size()];
        for (int i = 0; i < dictItems.length; i++) {
            dictItems[i] = new DictItemView();
            dictItems[i].bindItem(i, dictBeans.get(i));
            dictListLayout.addView(dictItems[i].itemView);
        }
        updateActionMode(MODE_AUTO);
    }

    /** 加载词典操作栏显示 */
    private void updateActionMode(int mode) {
        // Any downloading record wins and ends the scan. Otherwise one record with localTime above
        // 0 is enough for delete mode, and none leaves the button hidden. For example, records
        // {downloaded, downloading} give MODE_CANCEL.
        if (mode == MODE_AUTO) {// 智能切换
            mode = MODE_HIDDEN;
            for (int i = 0; i < dictBeans.size(); i++) {
                CnDic.DictBean dictBean = dictBeans.get(i);
                if (dictBean.isDowning) {// 切换到取消模式
                    mode = MODE_CANCEL;
                    break;
                }
                if (dictBean.localTime > 0) {// 切换到删除模式
                    mode = MODE_DELETE;
                }
            }
        }
        // The parameter hides the field of the same name here; an unchanged mode skips setting up
        // the button again.
        if (mode == this.mode) {
            return;
        }
        // 切换操作栏显示
        switch (mode) {
        case MODE_DELETE:
            actionButton.setText("删除词典");
            actionButton.setVisibility(View.VISIBLE);
            break;
        case MODE_CANCEL:
            actionButton.setText("取消下载");
            actionButton.setVisibility(View.VISIBLE);
            break;
        case MODE_HIDDEN:
            // INVISIBLE keeps the button's space in the layout.
            actionButton.setVisibility(View.INVISIBLE);
            break;
        }
        this.mode = mode;
    }

    @Override
    public void onDestroy() {
        for (int i = 0; i < dictItems.length; i++) {
            dictItems[i].cancel(false);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.mBtnDelete:// 删除词典或取消下载
            // What the button does depends on the current mode; in MODE_HIDDEN a click does
            // nothing.
            if (this.mode == MODE_CANCEL) {
                cancelDownloads();
            } else if (this.mode == MODE_DELETE) {
                showDeletePopup();
            }
            break;
        case R.id.mBtnDlgLeft:// dialog继续下载
            // The tag is read as a row index and checked against dictItems before that row's
            // download starts.
            if (v.getTag() != null) {
                int dictIndex = (Integer) v.getTag();
                if (dictItems.length > dictIndex) {
                    dictItems[dictIndex].bindDownloadState(true, dictBeans.get(dictIndex));
                    updateActionMode(MODE_CANCEL);
                }
            }
            // 继续关闭弹窗
        case R.id.mBtnDlgRight:// dialog取消下载
            // Both dialog buttons end here; the continue button gets here by falling through after
            // starting the download.
            dismissDialog(DIALOG_DOWNLOAD_CONFIRM);
            break;
        default:
            super.onClick(v);
            break;
        }
    }

    /** 取消下载任务 */
    private void cancelDownloads() {
        // Only rows whose record is downloading are cancelled, and cancelDownload saves each of
        // those records.
        for (int i = 0; i < dictItems.length; i++) {
            CnDic.DictBean dic = dictBeans.get(i);
            if (dic.isDowning) {
                dictItems[i].cancelDownload(dic);
            }
        }
        // Works the mode out again: for example, delete mode if some record was already
        // downloaded, otherwise hidden.
        updateActionMode(MODE_AUTO);
    }

    /**
     * 删除已下载词典
     */
    private void deleteAllDicts() {
        // The dictionary files (unpacked into files/) are removed. Then every record is reset and
        // saved so that no item still looks downloaded.
        for (String name : new String[] { CnDic.BaseDic, CnDic.USMp3, CnDic.UKMp3 }) {
            AppCore.getFile(name).delete();
        }
        for (int i = 0; i < dictItems.length; i++) {
            CnDic.DictBean dic = dictBeans.get(i);
            dic.localTime = 0;
            dic.isDowning = false;
            CnDic.saveDictBean(dic);
            // Rebinding with localTime 0 shows the row with its 下载 label again.
            dictItems[i].bindItem(i, dic);
        }
        // No record is now downloaded or downloading, so the hidden mode is set directly without a
        // scan.
        updateActionMode(MODE_HIDDEN);
        showDeleteToast();
    }

    /**
     * 删除词典确认弹窗
     */
    private void showDeletePopup() {
        // The popup is built once and reused; only the confirm label changes each time it is
        // shown.
        if (deletePopup == null) {
            View view = View.inflate(context, R.layout.pop_delete_dic_menu, null);

            popupConfirmText = (TextView) view.findViewById(R.id.mTvConfirm);
            TextView cancelText = (TextView) view.findViewById(R.id.mTvCancel);

            popupConfirmText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    log("开始删除词典 >>> ");
                    // The mode is read at click time, so the same popup confirms either a delete
                    // or a cancel.
                    if (mode == MODE_DELETE) {// 删除词典
                        deleteAllDicts();
                    } else {// 取消下载
                        cancelDownloads();
                    }
                    deletePopup.dismiss();
                }
            });
            cancelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deletePopup.dismiss();
                }
            });
            view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in_yiyue));
            // The content fills the screen, so a tap anywhere outside its two buttons also
            // dismisses the popup.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deletePopup.dismiss();
                }
            });
            deletePopup = new PopupWindow(context);
            deletePopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            deletePopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            deletePopup.setBackgroundDrawable(new BitmapDrawable());
            deletePopup.setFocusable(true);
            deletePopup.setOutsideTouchable(true);
            deletePopup.setContentView(view);
        }

        if (mode == MODE_DELETE) {
            popupConfirmText.setText("确认删除");
        } else {
            popupConfirmText.setText("取消下载");
        }
        deletePopup.showAtLocation(actionButton, Gravity.BOTTOM, 0, 0);
        deletePopup.update();
    }

    /**
     * 删除成功提示
     */
    private void showDeleteToast() {
        // Shown as a dialog, which handleMessage closes when MSG_DISMISS_TOAST arrives 1000 ms
        // later.
        View view = View.inflate(context, R.layout.custom_toast, null);
        ViewHelper.setText(view, R.id.mTvTost, "删除成功");
        ((ImageView) view.findViewById(R.id.mIvIcon)).setImageResource(R.drawable.icon_delete_lesson);
        showDialog(DIALOG_DELETE_CONFIRM, view, false, R.style.SpecialDialog3);
        sendMessage(MSG_DISMISS_TOAST, 0, null, 1000);
    }

    @Override
    public void handleMessage(int msgID, int param1, Object param2) {
        if (msgID == MSG_DISMISS_TOAST) {
            dismissDialog(DIALOG_DELETE_CONFIRM);
        }
    }

    /**
     * 单个词典控制项
     * 
     */
    private class DictItemView extends BarProgressTask implements View.OnClickListener {

        private TextView nameText;
        private TextView downloadText;
        private ProgressBar progressBar;
        private View itemView;
        /**
         * Index of this row's record in dictBeans; the click and download callbacks find the
         * record through it.
         */
        private int position;
        /**
         * Field initializers run before the constructor body, so context is already set when
         * inflateItemView uses it.
         */
        public Context context = getActivity();

        public DictItemView() {
            inflateItemView();
        }

        /**
         * 绑定词典项视图
         */
        public void bindViews() {
            nameText = (TextView) itemView.findViewById(R.id.mTvName);
            downloadText = (TextView) itemView.findViewById(R.id.mTvDown);
            progressBar = (ProgressBar) itemView.findViewById(R.id.mPbAll);

            downloadText.setOnClickListener(this);
        }

        /**
         * 取消下载任务
         */
        public void cancelDownload(CnDic.DictBean dic) {
            // isDowning is cleared before the record is saved, so it no longer counts as
            // downloading. bindDownloadState(false) removes the task.
            dic.isDowning = false;
            bindDownloadState(false, dic);
            CnDic.saveDictBean(dic);
        }

        public DictItemView inflateItemView() {
            this.itemView = View.inflate(context, R.layout.item_offline_dic, null);
            bindViews();
            return this;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.mTvDown:// 下载或更新
                // Wi-Fi starts the download at once. Mobile data first asks through a dialog that
                // is given this row's position. With neither connection only a toast is shown.
                if (NetUtil.isWIFIConnection(context)) {
                    bindDownloadState(true, dictBeans.get(position));
                    updateActionMode(OfflineDictFragment.MODE_CANCEL);
                } else if (NetUtil.isMobileConnection(context)) {
                    showDialog(
                            DIALOG_DOWNLOAD_CONFIRM,
                            DialogHelper.createLeftRightDialog(context, "取消下载", "继续", "现在是非WiFi网络，下载将产生流量费用，是否继续？",
                                    position), false, R.style.SpecialDialog);
                } else {
                    showToast(R.string.download_net_err);
                }
                break;
            }
        }

        @Override
        protected void reset() {
            // This is the failure path: the record is marked as not downloading, and the row falls
            // back to its label for the record's localTime.
            log("下载失败");
            showToast(R.string.download_net_err);
            CnDic.DictBean dictBean = dictBeans.get(position);
            dictBean.isDowning = false;
            bindDownloadState(false, dictBean);
            updateActionMode(MODE_AUTO);
        }

        @Override
        protected void onComplete() {
            log("下载完成 >>> ");
            CnDic.DictBean dictBean = dictBeans.get(position);
            // Copying update_time into localTime makes bindDownloadState show 已下载 and makes delete
            // mode available.
            dictBean.localTime = dictBean.update_time;
            dictBean.isDowning = false;
            bindDownloadState(false, dictBean);
            updateActionMode(MODE_AUTO);
        }

        @Override
        protected boolean updateProgress(int width) {
            // The label changes only when the base class accepts the value, and the value is shown
            // as a percentage.
            if (super.updateProgress(width)) {
                downloadText.setText("下载中 " + width + "%");
                return true;
            }
            return false;
        }

        /**
         * 绑定词典项数据
         * 
         * @param pos 词典所在队列位置
         * @param dic 词典
         */
        public void bindItem(int pos, CnDic.DictBean dic) {
            position = pos;

            nameText.setText(dic.name + "(" + dic.filesize + "M)");
            // A record still marked as downloading starts its download again when bound.
            if (dic.isDowning) {
                bindDownloadState(true, dic);
            } else {
                bindDownloadState(false, dic);
            }
        }

        /**
         * 绑定下载任务状态
         * 
         * @param download_state 是否下载
         * @param dic
         */
        private void bindDownloadState(boolean download_state, CnDic.DictBean dic) {
            if (download_state) {
                progressBar.setVisibility(View.VISIBLE);
                ViewHelper.setTextColorRes(downloadText, R.color.gray_keyworddialog);
                downloadText.setEnabled(false);
                downloadText.setText("下载中 " + 0 + "%");
                // The returned id is kept in taskId, so the not-downloading branch can later
                // remove the task from DownloadManager.
                taskId = DownloadHelper.startDownload(dic.id, dic.url, new DictDownloadTask(dic.id));
                if (taskId != null && !dic.isDowning) { // 下载任务创建成功且未在下载中时才存库
                    dic.isDowning = true;
                    CnDic.saveDictBean(dic);
                }
                startWithBar(taskId, progressBar);
                schedule(0);
            } else {
                progressBar.setVisibility(View.INVISIBLE);
                progressBar.setProgress(0);
                downloadText.setEnabled(true);
                if (taskId != null) {
                    DownloadManager.removeTask(taskId);
                    taskId = null;
                }
                // localTime 0 means never downloaded. A value equal to update_time means current,
                // and the click listener is removed. Any other value offers 更新 and leaves the
                // listener as it was.
                if (dic.localTime == 0) {
                    setDownloadButton(true, "下载", R.color.bg_ty_yellow_deep);
                    downloadText.setOnClickListener(this);
                } else if (dic.localTime == dic.update_time) {
                    setDownloadButton(false, "已下载", R.color.gray_keyworddialog);
                    downloadText.setOnClickListener(null);
                } else {
                    setDownloadButton(true, "更新", R.color.bg_ty_yellow_deep);
                }
            }
        }

        private void setDownloadButton(boolean enable, String text, int color_res) {
            downloadText.setEnabled(enable);
            downloadText.setText(text);
            ViewHelper.setTextColorRes(downloadText, color_res);
        }

    }

}
