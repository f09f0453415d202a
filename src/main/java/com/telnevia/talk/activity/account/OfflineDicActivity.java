/*
 * Lists downloadable offline dictionaries, one DicItemHolder row each, with a shared bottom button
 * that either deletes downloaded data or cancels running downloads. loadAllDicts reads the
 * DictBean list from CnDic and builds rows in the same index order, so mItems[i] pairs with
 * mDicList.get(i). Each row starts its download through DownloadHelper and follows progress
 * through its BarProgressTask base. On completion, failure or cancel it writes the bean's
 * isDowning and localTime flags and recomputes the bottom button. mLastType records the button
 * mode currently shown and decides what a tap on it does, and starting a download without Wi-Fi
 * first asks for confirmation in a dialog.
 */
package com.telnevia.talk.activity.account;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.CnDic;
import com.telnevia.talk.bean.CnDic.DictBean;
import com.telnevia.talk.core.BaseTitleActivity;
import com.telnevia.talk.core.AppCore;
import app.dict.word.WordDict.DictDownloadTask;
import app.resource.download.DownloadHelper;
import download.DownloadManager;
import app.agreement.DialogHelper;
import com.telnevia.talk.view.BarProgressTask;
import com.gardenor.afast.log.Logger;
import com.gardenor.afast.utils.NetUtil;

import java.util.ArrayList;

public class OfflineDicActivity extends BaseTitleActivity {
    static final String TAG = OfflineDicActivity.class.getSimpleName();
    private LinearLayout mLlDic;
    private Button mBtnDelete;

    private ArrayList<DictBean> mDicList;
    private DicItemHolder[] mItems = null;

    /**
     * Bottom-button modes. TNull (0) doubles as "derive from the list" in updateBottomButton and
     * is mLastType's starting value, so the first update always changes the view.
     */
    private static final int THide = 1;
    private static final int TDel = 2;
    private static final int TCancel = 3;
    private static final int TNull = 0;
    int mLastType = 0;
    private static final int ID_DELETE_HIDE = 0x03E9;
    private static final int ID_NOWIFI = 0x03EA;
    PopupWindow mPopupWindow;
    TextView mTvConfirm;

    @Override
    public void setLayout() {
        super.setLayout();
        setContentView(initLayout(R.layout.activity_acc_offline_dic));
    }
    
    @Override
    public void init() {
        super.init();
        initTitle("返回", "离线词典", "");
        mLlDic = (LinearLayout) findViewById(R.id.mLlDic);
        mBtnDelete = (Button) findViewById(R.id.mBtnDelete);
        loadAllDicts();
    }
    
    /**
     * When force is 0 the mode is derived: any downloading bean wins and ends the scan, otherwise
     * any bean with localTime > 0 gives TDel, otherwise THide. Example: beans [downloaded,
     * downloading] give TDel after the first and TCancel after the second; the view is touched
     * only when the mode changes.
     */
    private void updateBottomButton(int force) {
        if (force == 0) {
            force = THide;
            for (int i = 0; i < mDicList.size(); i++) {
                DictBean b = mDicList.get(i);
                if (b.isDowning) {
                    force = TCancel;
                    break;
                }
                if (b.localTime > 0) {
                    force = TDel;
                }
            }
        }
        
        if (mLastType != force) {
            switch (force) {
            case TDel:
                mBtnDelete.setText("删除词典");
                mBtnDelete.setVisibility(View.VISIBLE);
                break;
            case TCancel:
                mBtnDelete.setText("取消下载");
                mBtnDelete.setVisibility(View.VISIBLE);
                break;
            case THide:
                // INVISIBLE keeps the button's space in the layout.
                mBtnDelete.setVisibility(View.INVISIBLE);
                break;
            }
            mLastType = force;
        }
        
    }
    
    private void loadAllDicts() {
        mDicList = CnDic.loadDic();
        // Statuses are fixed before rows are bound, because bind starts a download for any bean
        // still flagged isDowning.
        CnDic.fixDownloadStatus(mDicList);
        
        mItems = new DicItemHolder[mDicList.size()];
        for (int i = 0; i < mItems.length; i++) {
            DicItemHolder item = new DicItemHolder();
            item.bind(i, mDicList.get(i));
            mItems[i] = item;
            mLlDic.addView(mItems[i].itemView);
        }
        updateBottomButton(0);
    }

    /** 词典列表单项 */
    private class DicItemHolder extends BarProgressTask implements OnClickListener {

        private View itemView;
        private TextView nameView;
        private TextView downView;
        private ProgressBar progressBar;

        private int position;

        /**
         * Views are inflated in the constructor, so bind can be called right after construction.
         */
        public DicItemHolder() {
            inflateView();
        }
        
        /**
         * Clearing isDowning first makes updateState take its stop branch, which removes the
         * running task; the bean is then persisted.
         */
        public void cancelDownload(final DictBean dict) {
            dict.isDowning = false;
            updateState(false, dict);
            CnDic.saveDictBean(dict);
        }

        public void bind(final int position, final DictBean dict) {
            this.position = position;
            // Label is the name plus its size in MB; for example, name A with filesize 12 gives
            // A(12M).
            nameView.setText(dict.name+"("+dict.filesize+"M)");
            // A bean still flagged as downloading restarts its download when bound.
            if (dict.isDowning) {
                updateState(true, dict);
            } else {
                updateState(false, dict);            
            }
        }
        
        public DicItemHolder inflateView() {
            itemView = View.inflate(mContext, R.layout.item_offline_dic, null);
            bindViews();
            return this;
        }

        public void bindViews() {
            nameView = (TextView) itemView.findViewById(R.id.mTvName);
            downView = (TextView) itemView.findViewById(R.id.mTvDown);
            progressBar = (ProgressBar) itemView.findViewById(R.id.mPbAll);
            
            downView.setOnClickListener(this);
        }

        private void updateButton(boolean enabled, String text, int textColorId) {
            downView.setEnabled(enabled);
            downView.setText(text);
            downView.setTextColor(getResources().getColor(textColorId));
        }

        /**
         * 开始下载，或停止下载并按本地状态更新按钮
         */
        private void updateState(boolean downloading, DictBean dict) {
            if (downloading) {
                progressBar.setVisibility(View.VISIBLE);
                downView.setTextColor(getResources().getColor(R.color.gray_keyworddialog));
                downView.setEnabled(false);
                downView.setText("下载中 0%");

                // taskId comes from the BarProgressTask base. The bean is flagged and saved only
                // when a task id is returned and the bean wasn't flagged already, so a resumed
                // download isn't saved again.
                taskId = DownloadHelper.startDownload(dict.id, dict.url, new DictDownloadTask(dict.id));
                if (taskId != null) {
                    if (!dict.isDowning) {
                        dict.isDowning = true;
                        CnDic.saveDictBean(dict);
                    }
                }

                startWithBar(taskId, progressBar);
                schedule(0);
            } else {
                progressBar.setVisibility(View.INVISIBLE);
                progressBar.setProgress(0);
                downView.setEnabled(true);

                // Removing the task and nulling taskId stops a later stop call from removing it a
                // second time.
                if (taskId != null) {
                    DownloadManager.removeTask(taskId);
                    taskId = null;
                }
                // 下载状态
                if (dict.localTime == 0) {
                    updateButton(true, "下载", R.color.bg_ty_yellow_deep);
                    downView.setOnClickListener(this);
                } else if (dict.localTime == dict.update_time) {
                    updateButton(false, "已下载", R.color.gray_keyworddialog);
                    downView.setOnClickListener(null);
                } else {
                    updateButton(true, "更新", R.color.bg_ty_yellow_deep);
                }
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.mTvDown:
                // On Wi-Fi the download starts at once; otherwise the row's position is handed to
                // the confirmation dialog, and the activity's onClick reads it back from the
                // clicked button's tag.
                if (NetUtil.isWIFIConnection(OfflineDicActivity.this)) {
                    updateState(true, mDicList.get(position));
                    updateBottomButton(TCancel);
                } else {
                    View dialogView = DialogHelper.buildLeftRightDialog(OfflineDicActivity.this, null, "取消下载", "继续", "现在是非WiFi网络，下载将产生流量费用，是否继续？", position, OfflineDicActivity.this);
                    showDlg(ID_NOWIFI, dialogView, false, R.style.SpecialDialog);
                }
                break;

            default:
                break;
            }

        }

        // 下载失败
        @Override
        protected void reset() {
            Logger.i(TAG, "下载失败");
            showShortToast("下载失败,请检查您的网络");
            DictBean dict = mDicList.get(position);
            dict.isDowning = false;
            updateState(false, dict);
            updateBottomButton(0);
        }

        @Override
        protected boolean updateProgress(int progress) {
            // The label changes only when the base class accepts the progress value.
            boolean result = super.updateProgress(progress);
            if (result) {
                downView.setText("下载中 " + progress + "%");
            }
            return result;
        }

        @Override
        protected void onComplete() {
            Logger.i(TAG, "下载完成 >>> ");
            DictBean dict = mDicList.get(position);
            // Setting localTime to update_time makes the following updateState show 已下载 and
            // disable the row.
            dict.localTime = dict.update_time; //更新时间
            dict.isDowning = false; //下载完成
            updateState(false, dict);
            updateBottomButton(0);
        }
    }

    @Override
    public void setEventListener() {
        super.setEventListener();
        mBtnDelete.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onClick(View v) {
        boolean isCancel = false;
        switch (v.getId()) {
        case R.id.left:
            finish();
            break;
        case R.id.mBtnDelete://删除或者取消下载
            // The action follows the mode last shown, so in THide a tap does nothing.
            if (mLastType == TCancel) {
                cancelDownloads();
            } else if (mLastType == TDel) {
                showClearPopUpWindow();
            }
            break;
        // No break here: this case sets isCancel and falls through, so only mBtnDlgLeft with a
        // tagged position starts the download, and both buttons close the dialog. The length check
        // guards against a position outside mItems.
        case R.id.mBtnDlgLeft://继续
            isCancel = true;
        case R.id.mBtnDlgRight://取消
            if (isCancel && v.getTag() != null) {
                int position = (Integer) v.getTag();
                if (mItems.length > position) {
                    mItems[position].updateState(true, mDicList.get(position));
                    updateBottomButton(TCancel);
                }
            }
            hideDlg(ID_NOWIFI);
            break;
        }
    }
    
    private void showClearPopUpWindow(){        
        // The popup is built once and reused; only the confirm label is refreshed on each show.
        if (mPopupWindow == null) {
            View delView = View.inflate(this, R.layout.pop_delete_dic_menu, null);
            mTvConfirm = (TextView) delView.findViewById(R.id.mTvConfirm);
            TextView mTvCancel = (TextView) delView.findViewById(R.id.mTvCancel);

            mTvConfirm.setOnClickListener(new ConfirmDeleteClickListener(this));
            mTvCancel.setOnClickListener(new CancelDeleteClickListener(this));
            
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_in_yiyue);
            delView.startAnimation(animation);
            
            delView.setOnClickListener(new PopupDismissListener(this));
            
            mPopupWindow = new PopupWindow(this);
            
            mPopupWindow.setWidth(LayoutParams.MATCH_PARENT);
            mPopupWindow.setHeight(LayoutParams.MATCH_PARENT);
            
            // A background drawable is set so the PopupWindow can handle outside touches for
            // dismissal.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);
            
            mPopupWindow.setContentView(delView);
        }
        if (mLastType == TDel) {
            mTvConfirm.setText("确认删除");
        } else {
            mTvConfirm.setText("取消下载");
        }
        mPopupWindow.showAtLocation(mBtnDelete, Gravity.BOTTOM, 0, 0);
        mPopupWindow.update();
    }
    
    /**
     * Relies on mItems and mDicList sharing indexes, and recomputes the mode once after all
     * cancels.
     */
    final void cancelDownloads() {
        for (int i = 0; i < mItems.length; i++) {
            DictBean dict = mDicList.get(i);
            if (dict.isDowning) {
                mItems[i].cancelDownload(dict);
            }
        }
        updateBottomButton(0);
    }
    
    /**
     * Deletes the three dictionary files and resets each bean to "not downloaded", persisting it.
     * It then rebinds the rows so they show 下载, forces the button hidden and shows a success tip.
     */
    final void clearDic() {
        //清除 (the downloads are unpacked into files/, where WordDict reads them)
        for (String name : new String[] { CnDic.BaseDic, CnDic.USMp3, CnDic.UKMp3 }) {
            AppCore.getFile(name).delete();
        }
        for (int i = 0; i < mItems.length; i++) {
            DictBean b = mDicList.get(i);
            b.localTime = 0;
            b.isDowning = false;
            CnDic.saveDictBean(b);
            mItems[i].bind(i, b);
        }
        updateBottomButton(THide);
        showDelDia();

    }
    
    private void showDelDia() {
        View dialogView = DialogHelper.createTipView(mContext, "删除成功", R.drawable.icon_delete_lesson);
        showDlg(ID_DELETE_HIDE, dialogView, false, R.style.SpecialDialog3);
        // DeleteSuccessRunnable is run 1000 ms after the tip is shown.
        dialogView.postDelayed(new DeleteSuccessRunnable(this), 1000);
    }
    
    @Override
    protected void onDestroy() {
        // Stops each row's progress task before the activity is torn down; this needs mItems to
        // have been built in init.
        for (int i = 0; i < mItems.length; i++) {
            mItems[i].cancel(false);
        }
        super.onDestroy();
    }

}
