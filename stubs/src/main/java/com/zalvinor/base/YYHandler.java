// Stand-in for the signalling SDK's YYHandler: a Handler whose methods marked
// @MessageHandler(message = N) receive the messages with what == N. An Object[] payload is spread
// over the method's parameters; any other payload is passed as the single argument.
package com.zalvinor.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Method;

public class YYHandler extends Handler {
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface MessageHandler {
        int message();
    }

    public YYHandler() {
        super();
    }

    public YYHandler(Looper looper) {
        super(looper);
    }

    /** Whether some method of this handler takes messages with this id. */
    public boolean canHandleMessage(int what) {
        return find(what) != null;
    }

    private Method find(int what) {
        for (Method m : getClass().getMethods()) {
            MessageHandler h = m.getAnnotation(MessageHandler.class);
            if (h != null && h.message() == what) {
                return m;
            }
        }
        return null;
    }

    @Override
    public void handleMessage(Message msg) {
        Method m = find(msg.what);
        if (m == null) {
            return;
        }
        Object[] args = msg.obj instanceof Object[] ? (Object[]) msg.obj : new Object[]{msg.obj};
        try {
            m.setAccessible(true);
            m.invoke(this, args);
        } catch (Exception e) {
            Log.e("YYHandler", "message " + msg.what, e);
        }
    }
}
