/*
 * Shows the user's daily task list from the server, with unfinished tasks above finished ones, and
 * lets the user check in for the sign task. onCreateView inflates the page once and calls
 * requestTaskList. Its response reaches onResponse, which replaces taskList, syncs it with the
 * locally stored status through TaskHelper, then calls sortTasks and refreshTaskViews. Later
 * status changes come from the sign request or from a finished share (handleMessage action 103).
 * They go through updateTaskStatus and then the same sort-and-redraw pair, so the rows are always
 * rebuilt from taskList.
 */
package app.acc.coinexpense;

import app.agreement.TaskHelper;
import app.db.special.UserCache;
import app.fragment.ApiUrls;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.net.response.ResponseCodes;
import app.ui.home.TitleBarFragment;
import app.frame.ViewHelper;
import app.frame.Analytics;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.acc.TaskBean;

import java.util.ArrayList;

/**
 * 	我的任务
 */
public class MyTaskFragment extends TitleBarFragment implements ApiRequest.RequestCallback, ResponseCodes {

	/**
	 * Page key passed to Analytics.onEvent for every event this screen records.
	 */
	private static final String STAT_PAGE = "tj_my_task";
	/** 详情对话框 */
	private final static int DIALOG_TASK_DESC = 301;
	public static final int MAX_TASK_ID = 3400;
	/** 请求列表 */
	private final static int REQUEST_TASK_LIST = 1600;
	/** 打卡请求 */
	private final static int REQUEST_TASK_FINISH = 1601;

	/**
	 * Tasks in display order; replaced by the parsed list on each list response and reordered in
	 * place by sortTasks.
	 */
	private ArrayList<TaskBean> taskList = new ArrayList<TaskBean>();

	private LinearLayout itemContainer;
	private TextView taskCountView;
	private ImageView signButton;
	/**
	 * Scratch lists used only inside sortTasks, which empties them before returning so every call
	 * starts with both empty.
	 */
	private ArrayList<TaskBean> unfinishedTasks = new ArrayList<TaskBean>();	// 未完成任务
	private ArrayList<TaskBean> finishedTasks = new ArrayList<TaskBean>();		// 完成任务
	// 所有的任务项
	private TaskItemHolder[] taskViews = null;
	// 邀请任务请求
	private TaskHelper.TaskRequest signHelper = null;


	/**
	 * Rebuilds taskList as the status-0 tasks followed by the status-1 tasks, each group keeping
	 * its server order, and updates the header count. Tasks with any other status are left out of
	 * taskList. Example: statuses [1,0,1,0] become [0,0,1,1] and the header reads 2 unfinished.
	 * Call refreshTaskViews afterwards so the rows follow the new order.
	 */
	private void sortTasks(){
		// 先分类
		for(int i=0;i<taskList.size();++i){
			TaskBean task = taskList.get(i);
			if(task.taskStatus == 0){
				// 任务未完成
				unfinishedTasks.add(task);
			}else if(task.taskStatus == 1){
				finishedTasks.add(task);
			}
		}
		// 清空原数据
		taskList.clear();
		// 未完成任务在前
		int unFinishedSize = unfinishedTasks.size();
		if(unFinishedSize>0){
			taskList.addAll(unfinishedTasks);
			taskCountView.setText("今日未完成任务 "+unFinishedSize+" 个");
		}else if(unFinishedSize == 0){
			taskCountView.setText("今日任务已全部完成 ");
		}
		// 已完成任务
		if(finishedTasks.size()>0){
			taskList.addAll(finishedTasks);
		}
		// 清除
		unfinishedTasks.clear();
		finishedTasks.clear();
	}

	/** 显示邀请 */
	private void showInvite(String inviteText){
		if(TextUtils.isEmpty(inviteText)){
			return;
		}
		createShare(1).setText(inviteText).share();
	}

	/**
	 * Drops every old row and inflates one new TaskItemHolder per task, so afterwards taskViews
	 * matches taskList in length and order.
	 */
	private void refreshTaskViews(){
		if(itemContainer.getChildCount()>0){
			itemContainer.removeAllViews();
		}
		// 上下文环境
		Context ctx = itemContainer.getContext();
		taskViews = new TaskItemHolder[taskList.size()];
		for(int i=0;i<taskList.size();++i){
			TaskItemHolder holder = new TaskItemHolder(ctx);
			holder.bind(i, taskList.get(i));
			taskViews[i] = holder;
			// 添加布局
			itemContainer.addView(taskViews[i].rootView);
		}
	}

	/**
	 * Sets the status of the first task with a matching id; an unknown id leaves the list
	 * unchanged. It does not reorder, so callers follow it with sortTasks.
	 */
	private void updateTaskStatus(int taskId,int taskStatus){
		for(TaskBean bean:taskList){
			if(bean.taskId==taskId){
				bean.taskStatus = taskStatus;
				break;
			}
		}
	}

	/**
	 * One inflated row of the task list, holding the task bound to it and handling taps on the
	 * row.
	 */
	private class TaskItemHolder implements View.OnClickListener{

		private View rootView;

		private RelativeLayout itemLayout;
		private ImageView iconView;
		private TextView nameView;
		private TextView coinView;

		public TaskItemHolder(Context ctx){
			rootView = View.inflate(ctx, R.layout.item_acc_task, null);
			initViews();
		}

		private int position = 0;
		private TaskBean task;

		private void initViews() {
			// 任务点击项
			itemLayout = (RelativeLayout) rootView.findViewById(R.id.mRlItem);
			iconView = (ImageView) rootView.findViewById(R.id.mIvIcon);
			nameView = (TextView) rootView.findViewById(R.id.mTvTask);
			coinView = (TextView) rootView.findViewById(R.id.mTvCoin);
			// 设置点击
			itemLayout.setOnClickListener(this);
		}

		/**
		 * Fills in the name and the "+N 金币" coin text, then styles the row by status. Status 0
		 * gets an icon chosen by taskId 1 to 4, with black and yellow text. Status 1 gets the
		 * shared finished icon and gray text. The row for task id 1 also sets the page's sign
		 * button image, so the button follows that task on every rebuild. taskPosition holds
		 * task.taskId, not the row index.
		 */
		public void bind(int position,TaskBean task){
			this.position = position;
			this.task = task;
			int taskPosition = task.taskId;
			nameView.setText(task.taskName);
			coinView.setText("+"+task.coinNum+" 金币");
			if(task.taskStatus==0){
				if(taskPosition==1){
					signButton.setImageResource(R.drawable.btn_si);
				}
				// 设置任务样式
				if(taskPosition == 1) {
					// 打卡签到
					iconView.setImageResource(R.drawable.icon_acc_task_first);
				}else if(taskPosition == 2) {
					// 练习一个课程
					iconView.setImageResource(R.drawable.icon_acc_task_firstexe);
				}else if (taskPosition == 3) {
					// 闯1次
					iconView.setImageResource(R.drawable.icon_acc_task_firstpass);
				}else if (taskPosition == 4) {
					// 好友一次邀请
					iconView.setImageResource(R.drawable.my_task_icon_invite);
				}
				ViewHelper.setTextColorRes(nameView, R.color.black);
				ViewHelper.setTextColorRes(coinView, R.color.bg_ty_yellow);
			}else if(task.taskStatus==1){
				if(taskPosition==1){
					signButton.setImageResource(R.drawable.btn_si_already);
				}
				// 已完成样式
				iconView.setImageResource(R.drawable.icon_acc_task_finish);
				ViewHelper.setTextColorRes(nameView, R.color.gray_17);
				ViewHelper.setTextColorRes(coinView, R.color.gray_17);
			}
		}

		@Override
		public void onClick(View v) {
			// Logs an analytics event for task ids 1 to 4. Every id except 4 then gets a dialog
			// with the task name and description. Any exception, such as a null description, is
			// only logged.
			int vid = v.getId();
			switch(vid){
			case R.id.mRlItem:
				try {
					String statMsg = null;
					View showD = v;
					switch(task.taskId){
						case 1:
							statMsg = "打卡签到";
							break;
						case 2:
							statMsg = "练习一个课程";
							break;
						case 3:
							statMsg = "完成一次闯关";
							break;
						case 4:
							statMsg = "完成一次邀请";
							showInvite(task.inviteText);
							// Clearing showD is what skips the description dialog below, since the
							// invite task opens the share flow instead.
							showD = null;		// 打开邀请码不需要展示详情对话框
							break;
					}
					if(statMsg != null) Analytics.onEvent(STAT_PAGE, statMsg);	// 统计
					if(showD != null){
						// "#x#" in the server text marks a line break; for example "a#x#b" shows
						// as two lines.
						String msg = task.taskDesc.replaceAll("#x#", "\n");
						View view = View.inflate(showD.getContext(), R.layout.dialog_task_desc, null);
						ViewHelper.setText(view, R.id.mTvTitle, task.taskName);
						ViewHelper.setText(view, R.id.mTvContent, msg);
						showDialog(DIALOG_TASK_DESC, view, false, R.style.SpecialDialog);
					}
				} catch (Exception e) {
					log(e.toString());
				}
				break;
			}
		}

	}

	/**
	 * Action 103 with a positive result counts as a finished share. The pending invite-task
	 * request is sent once, task 4 is marked finished, and the list is re-sorted and redrawn. The
	 * result value is appended to the analytics label, for example "邀请渠道2". Other actions go to
	 * the base class.
	 */
	@Override
	public void handleMessage(int action, int result, Object object) {
		switch (action) {
		case 103:
			if (result > 0) {
				if (signHelper != null) {
					signHelper.sendRequest();
					// Nulling the request means a later share sends nothing until requestTaskList
					// prepares a new one.
					signHelper = null;
					updateTaskStatus(4, 1);	// 邀请任务标记为已完成
					sortTasks();
					refreshTaskViews();		// 数据重新绑定,所有item更新
				}
				Analytics.onEvent(STAT_PAGE, "邀请渠道" + result);
			}
			break;
		default:
			super.handleMessage(action, result, object);
			break;
		}
	}

	@Override
	public void onRequestError(int taskId, int errCode, String errMsg, Throwable e) {
		showToast(BaseResponse.selectMessage(errCode,errMsg,"请检查您的网络"));
		if(taskId==REQUEST_TASK_FINISH){
			if(errCode==10002){
				TaskHelper.saveTaskStatus(1, true);
			}
		}
		hideLoading();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		switch (id) {
			case R.id.mIvSi:
				// 今日未打卡时才发起打卡请求
				boolean available = TaskHelper.isTaskAvailable(1);
				if(available){
					new ApiRequest().setCallback(this).setRequestId(REQUEST_TASK_FINISH).setUrl(ApiUrls.TASK_SIGN).send(this);
				}else{
					showToast("今日已打卡");
				}
				Analytics.onEvent(STAT_PAGE,"点我打卡");
				break;
			case R.id.mBtnHideCancle:
				dismissDialog(DIALOG_TASK_DESC);
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			Analytics.onEvent(STAT_PAGE, "进入");

			rootView = inflater.inflate(R.layout.activity_acc_mytask, null);
			setup("返回", "我的任务", null);

			itemContainer = (LinearLayout) findView(R.id.mLlItem);
			taskCountView = (TextView) findView(R.id.mTvTaskCount);
			signButton = (ImageView) findView(R.id.mIvSi);

			requestTaskList();
			setPageName("我的任务页面");
		}

		return rootView;
	}

	/** 请求列表 */
	public void requestTaskList(){
		showLoading(true);
		new ApiRequest().setCallback(this).setRequestId(REQUEST_TASK_LIST).setUrl(ApiUrls.TASK_LIST).send(this);
		// Prepares the invite-task request here so handleMessage can send it after a successful
		// share.
		signHelper = TaskHelper.createTaskRequest(rootView.getContext(), 4);
	}

	@Override
	public boolean onResponse(String tag, BaseResponse response) {
		switch (response.code) {
			case REQUEST_TASK_LIST:{
				// 任务列表
				ArrayList<TaskBean> list = response.getList(TaskBean.class, new String[]{"res", "taskList"});
				if(list != null){
					taskList = list;
					// 同步本地任务状态
					TaskHelper.syncTaskStatus(taskList);
					sortTasks();
					refreshTaskViews();	// 任务显示位置更新
				}
				break;
			}
			case REQUEST_TASK_FINISH:{
				// 任务完成
				TaskBean.TaskInfo info = response.getObject(TaskBean.TaskInfo.class, new String[]{"res", "taskInfo"});
				if(info != null) {
					// 完成签到任务
					showToast(info.finishDesc+"\r\n+"+info.coinNum+" 金币");
					if(info.coinNum>0){
						UserCache.UserSession.addCoins(info.coinNum);
					}
					// 任务完成
					updateTaskStatus(info.taskId,1);
					sortTasks();
					refreshTaskViews();		// 进行更新
				}
				signButton.setImageResource(R.drawable.btn_si_already);
				// 保存任务状态
				TaskHelper.saveTaskStatus(1, true);
				break;
			}
		}

		hideLoading();
		return true;
	}
}
