/*
 * Owns one background HandlerThread and a Handler on its looper, kept as a single instance in the
 * global AppStore; static post methods queue work there. The thread starts on the first request
 * for the looper or the handler, and close quits it, so a later request starts a new thread.
 */
package ext.frame;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import app.storage3.AppStore;

import java.io.Closeable;

/**
 *   a shared background looper for async tasks
 */
public class WorkerHandler implements Closeable{
    private Handler handler=null;
    private HandlerThread thread=null;
    public synchronized static WorkerHandler getInstance(){
        WorkerHandler inst=(WorkerHandler) AppStore.getGlobalAttribute(WorkerHandler.class.getName());
        if (inst==null){
            inst=new WorkerHandler();
            AppStore.setGlobalAttribute(WorkerHandler.class.getName(), inst);
        }
        return inst;
    }
    public static boolean postAtTime(Runnable r, long uptimeMillis){
        return getSharedHandler().postAtTime(r,uptimeMillis);
    }
    public static boolean postDelayed(Runnable r, long delayMillis){
        return getSharedHandler().postDelayed(r,delayMillis);
    }
    public static boolean post(Runnable r){
        return getSharedHandler().post(r);
    }
    public static void removeCallbacks(Runnable r){
        getSharedHandler().removeCallbacks(r);
    }
    public static Handler  getSharedHandler(){
        return getInstance().getHandler();
    }
    public static Looper  getSharedLooper(){
        return getInstance().getLooper();
    }
    public  Looper  getLooper(){
        if (thread==null) {
            thread=new HandlerThread(WorkerHandler.class.getName()+"-Thread");
            thread.start();
        }
        // HandlerThread.getLooper waits until the started thread has prepared its looper, so
        // callers get a usable Looper.
        return thread.getLooper();
    }

    @Override
    public void close(){
        if (handler!=null){
            handler.removeCallbacksAndMessages(null);
            handler=null;
        }
        if (thread!=null){
            if (thread.isAlive()) {
                // quit discards queued messages, and join waits at most 200 ms for the thread to
                // end before the reference is dropped.
                thread.quit();
                try{
                    thread.join(200);
                }catch (InterruptedException ex){
                    ex.printStackTrace();
                }
            }
            thread=null;
        }
    }
    public Handler getHandler() {
        if (handler==null)
            handler = new Handler(getLooper());
        return handler;
    }

}
