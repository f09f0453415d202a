/*
 * Shows the user's daily task list and a sign-in button, with each task as an inflated row inside
 * a vertical container. initData requests the list with getTaskHandler. dataSort then reorders the
 * shared mTaskList so unfinished tasks come before finished ones and updates the count label.
 * setItemInfo rebuilds one TaskItemHolder row per entry in that order. Binding the task whose
 * taskId is 1 also switches the sign-in image, and tapping that image sends a sign-in request
 * through getSigleHandler unless TaskHelper reports it is no longer available; tapping a row opens
 * a dialog with the task's description.
 */
package com.telnevia.talk.activity.account;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.acc.TaskFinishBeanRep;
import com.telnevia.talk.bean.acc.TaskListBeanRep;
import com.telnevia.talk.bean.acc.TaskListBeanRep.TaskBean;
import com.telnevia.talk.core.BaseTitleActivity;
import com.telnevia.talk.core.net.ResponseHandler;
import com.telnevia.talk.api.ApiRequests;
import app.agreement.DialogHelper;
import app.agreement.TaskHelper;
import com.gardenor.afast.log.Logger;
import com.gardenor.afast.utils.StringUtil;

import java.util.ArrayList;

/**
 * <strong>我的任务</strong><br>
 **/
public class MyTaskActivity extends BaseTitleActivity {
    private static final String TAG = MyTaskActivity.class.getSimpleName();
    /**
     * Dialog id shared by the description dialog opened from a row and the hideDlg call made when
     * its right button is clicked.
     */
    private static final int ID_HonorHide = 0x03E9;
    public Context mContext;
    private LinearLayout mLlItem;
    /**
     * Scratch buffers for dataSort, holding unfinished (status 0) and finished (status 1) tasks;
     * both are emptied at the end of every sort so repeated sorts don't pile up entries.
     */
    private ArrayList<TaskBean> mZeroLIst = new ArrayList<TaskBean>();
    private ArrayList<TaskBean> mOneLIst = new ArrayList<TaskBean>();

    ArrayList<TaskBean> mTaskList;
    private TaskItemHolder[] mItems = null;

    private TextView mTvTaskCount;

    ImageView mIvSi;

    /**
     * Passed to setResult whenever the page closes through the back key or the title's left
     * button.
     */
    int repCode = 0;

    @Override
    public void setLayout() {
        super.setLayout();
        setContentView(initLayout(R.layout.activity_acc_mytask));
    }

    @Override
    public void init() {
        super.init();
        initTitle("返回", "我的任务", "");
        mLlItem = (LinearLayout) findViewById(R.id.mLlItem);
        mTvTaskCount = (TextView) findViewById(R.id.mTvTaskCount);

        mIvSi = (ImageView) findViewById(R.id.mIvSi);
    }

    @Override
    public void setEventListener() {
        super.setEventListener();
        // Only the sign-in image uses the activity as its listener; row clicks are handled by each
        // TaskItemHolder.
        mIvSi.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        mContext = this;
        // The loading indicator goes up before the asynchronous request; the result arrives in
        // getTaskHandler.
        showLoading(true);
        ApiRequests.getTaskList(this, getTaskHandler);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        boolean inTimes = false;
        switch (v.getId()) {
            case R.id.left:
                finishBack();
                break;
            case R.id.mIvSi:
                // Task id 1 is checked here; when it is not available the click only shows a toast
                // and sends no request.
                inTimes = TaskHelper.isTaskAvailable(1);
                if (inTimes) {
                    ApiRequests.signIn(this, getSigleHandler);
                } else {
                    showShortToastGravity("今日已打卡");
                }
                break;
            case R.id.mBtnDlgRight:
                hideDlg(ID_HonorHide);
                break;

            default:
                break;
        }
    }

    private void finishBack() {
        setResult(repCode);
        this.finish();
    }

    /**
     * Routes the hardware back key through finishBack, so the result code is set the same way as
     * with the title button.
     */
    public void onBackPressed() {
        finishBack();
    }

    /** 任务列表请求回调 */
    private ResponseHandler<TaskListBeanRep> getTaskHandler = new TaskListCallback(this, TaskListBeanRep.class);

    /** 单个任务完成回调 */
    private ResponseHandler<TaskFinishBeanRep> getSigleHandler = new TaskFinishCallback(this, TaskFinishBeanRep.class);

    /**
     * Prefers the server's error text and falls back to str only when error is null or empty.
     */
    final void onErrorContent(String error, String str) {
        str = StringUtil.isEmpty(error) ? str : error;
        showShortToastGravity(str);
    }

    /**
     * Stable partition of mTaskList in place, and it needs mTaskList to be non-null. Example:
     * statuses [1, 0, 2, 0] become [0, 0, 1], the two unfinished tasks keep their order, the
     * status-2 entry is dropped, and the label reads 今日未完成任务 2 个.
     */
    final void dataSort() {
        TaskBean bean = null;
        for (int i = 0; i < mTaskList.size(); i++) {
            bean = mTaskList.get(i);
            if (bean.taskStatus == 0) {
                mZeroLIst.add(bean);
            } else if (bean.taskStatus == 1) {
                mOneLIst.add(bean);
            }
        }
        mTaskList.clear();
        int zero = mZeroLIst.size();
        if (zero > 0) {
            mTaskList.addAll(mZeroLIst);
            mTvTaskCount.setText("今日未完成任务 " + zero + " 个");
        } else if (zero == 0) {
            mTvTaskCount.setText("今日任务已全部完成 ");
        }

        if (mOneLIst.size() > 0) {
            mTaskList.addAll(mOneLIst);
        }
        mZeroLIst.clear();
        mOneLIst.clear();
    }

    /**
     * Rebuilds every row from scratch, so it must run after dataSort for rows to follow the sorted
     * order; mItems is resized to the current list each time.
     */
    final void setItemInfo() {
        if (mLlItem.getChildCount() > 0) {
            mLlItem.removeAllViews();
        }
        mItems = new TaskItemHolder[mTaskList.size()];
        TaskItemHolder item = null;
        for (int i = 0; i < mTaskList.size(); i++) {
            item = new TaskItemHolder();
            item.bind(i, mTaskList.get(i));
            mItems[i] = item;
            mLlItem.addView(mItems[i].itemView);
        }
    }

    /** 任务列表单项 */
    private class TaskItemHolder implements OnClickListener {
        private View itemView;
        private RelativeLayout itemLayout;
        private ImageView iconView;
        private TextView titleView;
        private TextView coinView;

        private int position = 0;
        private TaskBean task;

        public TaskItemHolder() {
            inflateView();
        }

        /**
         * The icon is picked by taskId 1 to 3, and other ids keep the layout's default; a finished
         * task then replaces it with the finish icon.
         */
        public void bind(int pos, TaskBean taskBean) {
            position = pos;
            task = taskBean;
            int id = taskBean.taskId;
            if (id == 1) {
                iconView.setImageResource(R.drawable.icon_acc_task_first);
            } else if (id == 2) {
                iconView.setImageResource(R.drawable.icon_acc_task_firstexe);

            } else if (id == 3) {
                iconView.setImageResource(R.drawable.icon_acc_task_firstpass);
            }
            titleView.setText(taskBean.taskName);

            coinView.setText("+" + taskBean.coinNum + " 金币");
            // taskStatus 0-未完成 1-已完成
            if (taskBean.taskStatus == 0) {
                // Every bind of task 1 sets the shared sign-in image, so the image matches task
                // 1's status from the most recent bind.
                if (id == 1) {
                    mIvSi.setImageResource(R.drawable.btn_si);
                }
                titleView.setTextColor(mContext.getResources().getColor(R.color.black));
                coinView.setTextColor(mContext.getResources().getColor(R.color.bg_ty_yellow));
            } else if (taskBean.taskStatus == 1) {
                if (id == 1) {
                    mIvSi.setImageResource(R.drawable.btn_si_already);
                }
                iconView.setImageResource(R.drawable.icon_acc_task_finish);
                titleView.setTextColor(mContext.getResources().getColor(R.color.gray_17));
                coinView.setTextColor(mContext.getResources().getColor(R.color.gray_17));
            }
        }

        private TaskItemHolder inflateView() {
            itemView = View.inflate(mContext, R.layout.item_acc_task, null);
            bindViews();
            return this;
        }

        private void bindViews() {
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.mRlItem);
            iconView = (ImageView) itemView.findViewById(R.id.mIvIcon);
            titleView = (TextView) itemView.findViewById(R.id.mTvTask);
            coinView = (TextView) itemView.findViewById(R.id.mTvCoin);

            itemLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.mRlItem:
                    try {
                        // "#x#" markers in the description become line breaks; a null taskDesc
                        // throws here and is only logged, so no dialog appears.
                        String desc = task.taskDesc.replaceAll("#x#", "\n");
                        showDlg(ID_HonorHide, DialogHelper.buildLeftRightDialog(MyTaskActivity.this, task.taskName, "我知道了", "", desc, ID_HonorHide, MyTaskActivity.this), false,
                                R.style.SpecialDialog);
                    } catch (Exception e) {
                        Logger.i(TAG, e.toString());
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
