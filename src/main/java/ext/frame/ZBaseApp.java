/*
 * Application base that, in the main process, builds an AppStore, stores itself under APP_KEY and
 * installs that store through swapInstance. On termination it removes the key and closes the
 * store.
 */
package ext.frame;

import android.app.Application;
import android.util.Log;

import app.storage3.AppStore;

public class ZBaseApp extends Application implements Schemes{
    public AppStore store = null;

    protected void initApp(String pkg,String pname) {
        logError("onInit:" + pname);
        //初始化一次数据存储
        if (pname!=null && !pkg.equals(pname))
            return;
        // This line is reached when the process name is null or equals the package name; a
        // secondary process such as "pkg:remote" has already returned without a store.
        store =  new AppStore();
        store.setAttribute(APP_KEY, this);
        AppStore.swapInstance(store);
    }

    public static void logError(String t){
        Log.e("ZBaseApp",t);
    }

    protected void closeStore(String pkg,String pname) {
        // Nothing is open when initApp skipped this process.
        if (store == null)
            return;
        store.removeAttribute(APP_KEY);
        store.close();
        store = null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initApp(getPackageName(), AppUtils.getProcessName(this));
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        closeStore(getPackageName(), AppUtils.getProcessName(this));
        super.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }
}
