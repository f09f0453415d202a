/*
 * Static helpers to fetch the Application context, resolve text given either as a literal or as a
 * resource id, and detect whether the code runs in the app's main process.
 */
package ext.frame;

import android.app.ActivityManager;
import android.content.Context;

import app.storage3.AppStore;

import java.util.List;

public class AppUtils {
    public static Context getAppContext(){
        return (Context) AppStore.getGlobalAttribute(Schemes.APP_KEY);
    }
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Either a null process list or no entry with this pid ends in a null result.
        List<ActivityManager.RunningAppProcessInfo> appProcesses = mActivityManager.getRunningAppProcesses();
        if(appProcesses == null)
            return null;
        for(ActivityManager.RunningAppProcessInfo appProcess : appProcesses){
            if (appProcess.pid == pid)
                return appProcess.processName;
        }
        return null;

    }

    public static String resolveString(Context context,Object v){
        // A String is returned as is, an Integer is read as a string resource id, and any other
        // value, null included, gives null.
        return (v instanceof String)?(String)v:((v instanceof Integer)?context.getString((Integer)v):null) ;
    }
    public static String resolveAppString(Object v){
        return resolveString(getAppContext(),v);
    }
	public static boolean isMainProcess(Context context){
        String currentProcessName = getProcessName(context);
        String packageName = context.getPackageName();
        // The main process carries the package name, so another process such as "pkg:worker" gives
        // false, and so does an unknown name.
        return currentProcessName != null && packageName.equals(currentProcessName);
    }
}
