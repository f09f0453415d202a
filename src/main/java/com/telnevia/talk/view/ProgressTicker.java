package com.telnevia.talk.view;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ProgressBar;

/**
 * 播放进度条：start 后按时间把进度条从 0 走到满（durationMs 毫秒）。
 * pause 只是先不画（列表行被回收），时间照走；resume 换到新的进度条上接着画。
 */
public class ProgressTicker implements Runnable {

    private static final int TICK_MS = 50;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ProgressBar bar;
    private long startTime;
    private int duration;
    private boolean running;

    public void start(ProgressBar bar, int durationMs) {
        handler.removeCallbacks(this);
        this.bar = bar;
        this.duration = durationMs;
        startTime = SystemClock.uptimeMillis();
        running = true;
        if (bar != null) {
            bar.setProgress(0);
        }
        handler.postDelayed(this, TICK_MS);
    }

    public void pause() {
        bar = null;
    }

    public void resume(ProgressBar bar) {
        this.bar = bar;
        if (running) {
            update();
        } else if (bar != null) {
            bar.setProgress(0);
        }
    }

    public void stop() {
        handler.removeCallbacks(this);
        running = false;
        bar = null;
    }

    @Override
    public void run() {
        if (!running) {
            return;
        }
        if (update()) {
            handler.postDelayed(this, TICK_MS);
        } else {
            running = false;
        }
    }

    /** 画当前进度，走满时返回 false */
    private boolean update() {
        long elapsed = SystemClock.uptimeMillis() - startTime;
        boolean more = duration > 0 && elapsed < duration;
        if (bar != null) {
            int max = bar.getMax();
            bar.setProgress(more ? (int) (max * elapsed / duration) : max);
        }
        return more;
    }
}
