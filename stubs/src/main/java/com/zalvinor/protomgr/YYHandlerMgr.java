// Stand-in for the signalling SDK's YYHandlerMgr: the registered YYHandlers, to which signalling
// events are posted by message id (each handler gets them on its own looper).
package com.zalvinor.protomgr;

import android.os.Message;

import com.zalvinor.base.YYHandler;

import java.util.concurrent.CopyOnWriteArrayList;

public class YYHandlerMgr {
    private static final YYHandlerMgr instance = new YYHandlerMgr();
    private final CopyOnWriteArrayList<YYHandler> handlers = new CopyOnWriteArrayList<YYHandler>();

    public static YYHandlerMgr instance() {
        return instance;
    }

    public void add(YYHandler handler) {
        handlers.addIfAbsent(handler);
    }

    public void remove(YYHandler handler) {
        handlers.remove(handler);
    }

    public void notify2UIThreadWithMsgId(int msgId, Object obj) {
        for (YYHandler h : handlers) {
            if (h.canHandleMessage(msgId)) {
                Message.obtain(h, msgId, obj).sendToTarget();
            }
        }
    }
}
