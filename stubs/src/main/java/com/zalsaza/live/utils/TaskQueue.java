// Stand-in for the live-media SDK's TaskQueue, which runs the native library's tasks on Java
// threads. With no native library no task is ever queued: every call does nothing.
package com.zalsaza.live.utils;

public class TaskQueue {
    public void startQueue() {
    }

    public void release() {
    }

    public void cancelTask(long id) {
    }

    public void putToExecutor(long id, int dataType, int contentLen, int contentPtr) {
    }

    public void putToQueue(long id, int dataType, int contentLen, int contentPtr, int priority) {
    }
}
