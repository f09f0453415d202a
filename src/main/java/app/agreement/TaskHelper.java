/*
 * Keeps a per-type "done" marker for tasks and sends one request to report that a task was done. A
 * task type counts as done once the TimeUtil.getToday() value at completion is stored under the
 * "task" group. It becomes available again when getToday() exceeds that stored value.
 * createTaskRequest returns a TaskRequest only for an available type. On success, or on error code
 * 10002, the request records the task as done and drops its context, so later sendRequest calls do
 * nothing.
 */
package app.agreement;

import android.content.Context;

import com.telnevia.talk.bean.acc.TaskBean;

import java.util.ArrayList;

import app.db.special.UserCache;
import app.fragment.ApiUrls;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.net.response.ResponseCodes;
import app.net.response.TimeUtil;
import app.storage2.UserPrefs;

public class TaskHelper {


    // 任务是否可用
    public static boolean isTaskAvailable(int type) {
        // The stored value is the day the task was marked finished; the task is available again
        // on a later day.
        int day = UserPrefs.UserPrefsValues.getInteger("task", type + "");
        return TimeUtil.getToday() > day;
    }

    /**
     * Returns null when the task is already done, so callers must check before calling
     * sendRequest.
     */
    public static TaskRequest createTaskRequest(Context context, int type) {
        if (isTaskAvailable(type))
            return new TaskRequest(context, type);
        return null;
    }

    /**
     * A taskStatus of 1 marks the task done today. Any other status removes the marker and makes
     * the task available again.
     */
    public static void syncTaskStatus(ArrayList<TaskBean> list) {
        for (TaskBean bean : list) {
            saveTaskStatus(bean.taskId, bean.taskStatus == 1);
        }
    }

    public static void saveTaskStatus(int type, boolean fin) {
        if (fin)
            UserPrefs.UserPrefsValues.putInt("task", type + "", TimeUtil.getToday());
        else
            UserPrefs.UserPrefsValues.remove("task", type + "");

    }


    public static class TaskRequest implements ApiRequest.RequestCallback, ResponseCodes {
        private Context context;
        private int taskType;

        public TaskRequest(Context context, int taskType) {
            this.context = context;
            this.taskType = taskType;
        }

        /**
         * Clearing the context makes sendRequest a no-op; it does not cancel a request already
         * sent.
         */
        public void release() {
            context = null;
        }


        public void sendRequest() {
            if (context == null)
                return;
            String url = null;
            // Only types 2, 3 and 4 have a URL; any other type sends nothing.
            switch (taskType) {
                case 2:
                    url = ApiUrls.TASK_URL_TYPE_2;
                    break;
                case 3:
                    url = ApiUrls.TASK_URL_TYPE_3;
                    break;
                case 4:
                    url = ApiUrls.TASK_URL_TYPE_4;
                    break;
            }
            if (url == null)
                return;
            // The task type doubles as the request id.
            new ApiRequest().setCallback(this).setRequestId(taskType)
                    .setUrl(url)
                    .send(context);
        }

        // api 请求错误
        @Override
        public void onRequestError(int see, int errCode, String answer, Throwable throwable) {
            // 任务已经完成
            if (errCode == 10002) {
                // Only this error code updates state; other errors leave the task available and
                // keep the context, so the request can be sent again.
                saveTaskStatus(taskType, true);
                context = null;

            }
        }

        // 返回true - 已经处理完毕
        @Override
        public boolean onResponse(String answer, BaseResponse response) {
            // The task info is read from the nested "res" then "taskInfo" object in the response.
            String[] mark = {"res", "taskInfo"};
            TaskBean.TaskInfo info = response.getObject(TaskBean.TaskInfo.class, mark);
            if (info != null) {
                if (info.coinNum > 0)
                    UserCache.UserSession.addCoins(info.coinNum);
                if (context != null)
                    CustomToast.showPlainDialogToast(context, info.finishDesc + "\r\n+" + info.coinNum + " 金币");
            }
            // The task is marked done even when no task info was parsed, and true tells the caller
            // the response was handled.
            saveTaskStatus(taskType, true);
            context = null;
            return true;
        }
    }
}
