/*
 * Keeps one main-looper Handler in the global AppStore so any thread can post, delay or cancel
 * UI-thread work through static calls. The holder is created on first use, and close drops its
 * pending work.
 */
package ext.frame;

import android.os.Handler;
import android.os.Looper;

import app.storage3.AppStore;

import java.io.Closeable;

public class MainHandler implements Closeable{
    public Handler handler=null;
    public static boolean postDelayed(Runnable r, long delayMillis){
        return getSharedHandler().postDelayed(r,delayMillis);
    }
    public static boolean post(Runnable r){
        return getSharedHandler().post(r);
    }
    public static void removeCallbacks(Runnable r){
        getSharedHandler().removeCallbacks(r);
    }
    /**
     * Synchronized so that two first callers cannot each create and store their own holder.
     */
    public synchronized static Handler  getSharedHandler(){
        MainHandler item = (MainHandler)AppStore.getGlobalAttribute(MainHandler.class.getName());
        if (item==null){
            item = new MainHandler();
            AppStore.setGlobalAttribute(MainHandler.class.getName(), item);
        }
        return item.getHandler();
    }

    public static boolean postAtTime(Runnable r, long uptimeMillis){
        return getSharedHandler().postAtTime(r,uptimeMillis);
    }
    @Override
    public void close(){
        if (handler!=null){
            // A null token removes every pending callback and message; the handler is then
            // dropped, and the next getHandler builds a fresh one.
            handler.removeCallbacksAndMessages(null);
            handler=null;
        }
    }
    public Handler getHandler() {
        if (handler==null)
            handler= new Handler(Looper.getMainLooper());
        return handler;
    }

}
