package com.telnevia.talk.view;

import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

import download.DownloadManager;

/**
 * 下载进度轮询：按 taskId 定时读 DownloadManager 的进度，交给 updateProgress（默认写进度条），
 * 完成时调 onComplete，失败时调 reset。子类覆写这三个方法显示自己的状态。
 */
public class BarProgressTask {

    private static final int POLL_MS = 300;

    /** 正在轮询的下载任务 */
    public String taskId;
    private ProgressBar bar;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** 设定任务和进度条（可为 null）；schedule 后开始轮询 */
    public void startWithBar(String taskId, ProgressBar bar) {
        this.taskId = taskId;
        this.bar = bar;
    }

    /** delayMs 毫秒后读一次进度，之后下载中每 300ms 再读 */
    public void schedule(long delayMs) {
        handler.removeCallbacks(poll);
        handler.postDelayed(poll, delayMs);
    }

    /**
     * 停止轮询
     *
     * @param removeTask 同时移除（取消）下载任务；false 时下载在后台继续
     */
    public void cancel(boolean removeTask) {
        handler.removeCallbacks(poll);
        if (removeTask && taskId != null) {
            DownloadManager.removeTask(taskId);
        }
    }

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            if (taskId == null) {
                return;
            }
            int progress = DownloadManager.getProgress(taskId);
            if (progress < 0) {
                reset();
            } else if (progress >= 100) {
                updateProgress(100);
                onComplete();
            } else {
                updateProgress(progress);
                handler.postDelayed(this, POLL_MS);
            }
        }
    };

    /** 进度有变化时写进度条并返回 true */
    protected boolean updateProgress(int progress) {
        if (bar == null || bar.getProgress() == progress) {
            return false;
        }
        bar.setProgress(progress);
        return true;
    }

    /** 下载失败 */
    protected void reset() {
    }

    /** 下载完成 */
    protected void onComplete() {
    }
}
