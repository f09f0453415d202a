/*
 * Answers whether the app holds particular runtime permissions and offers related device checks.
 * Below Android M each check treats the permission as granted, except the camera check, which
 * instead probes whether any camera can be opened. On M and above it asks PermissionChecker using
 * the application context. The TYPE_ constants route a single hasPermission call to the matching
 * check and supply a display label. A null context is handled differently by different methods, so
 * callers should not assume one rule.
 */
package app.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;

import app.frame.ActivityCallback;

public class PermissionHelper {

    /**
     * Integer ids shared by hasPermission and getPermissionName; TYPE_CALENDAR has a label but no
     * check.
     */
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_MICROPHONE = 2;
    public static final int TYPE_STORAGE_READ = 3;
    public static final int TYPE_STORAGE_WRITE = 4;
    public static final int TYPE_PHONE_STATE = 5;
    public static final int TYPE_CALENDAR = 6;
    public static final int TYPE_LOCATION = 7;
    public static final int TYPE_CONTACTS = 8;

    public interface PermissionCallback {
        void onResult(boolean hasPermission);
    }

    /**
     * Opens cameras in index order and stops at the first that opens. Zero cameras, or every open
     * throwing (for example when another app holds the camera), gives false.
     */
    public static boolean hasCamera() {
        Camera mCam = null;
        int i;
        int count = Camera.getNumberOfCameras();
        for (i = 0; i < count; i++) {
            try {
                mCam = Camera.open(i);
            } catch (Exception ex) {
                mCam = null;
            }
            if (mCam != null) {
                break;
            }
        }
        if (mCam != null) {

            try {
                // The opened camera is released right away, and any error during release is
                // ignored, so the result depends only on whether the open succeeded.
                mCam.release();
            } catch (Exception e1) {
            }

            return true;
        } else {
            return false;
        }
    }

    public static boolean hasStorageReadPermission(Context cxt){
        if(cxt==null)return false;
        boolean rPerm=true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rPerm=(PermissionChecker.checkSelfPermission(cxt.getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        }
        return rPerm;
    }

    /**
     * On M and above with a null context, the callback is never called. Below M it receives true
     * without any check.
     */
    public static void checkRecordAudio(Context cxt, PermissionCallback callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(cxt!=null) {
                boolean rPerm = PermissionChecker.checkSelfPermission(cxt.getApplicationContext(), Manifest.permission.RECORD_AUDIO)
                        == PackageManager.PERMISSION_GRANTED;
                if (callback != null) {
                    callback.onResult(rPerm);
                }
            }
        } else if (callback != null) {
            callback.onResult(true);
        }
    }

    public static boolean hasRecordAudioPermission(Context cxt){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        // a null context counts as granted
        boolean rPerm = true;
        if(cxt!=null) {
            rPerm=(PermissionChecker.checkSelfPermission(cxt.getApplicationContext(), Manifest.permission.RECORD_AUDIO)
                    == PackageManager.PERMISSION_GRANTED);
        }
        return rPerm;
    }

    /**
     * Below M the answer comes from opening real hardware, so a device with no usable camera
     * reports false even though no permission is involved.
     */
    public static boolean hasCameraPermission(Context cxt){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return hasCamera();
        }

        // Unlike hasRecordAudioPermission, a null context here counts as not granted.
        if(cxt == null){
            return false;
        }
        return PermissionChecker.checkSelfPermission(cxt.getApplicationContext(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasStorageWritePermission(Context cxt){
        if(cxt==null)return false;
        boolean wPerm=true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            wPerm=(PermissionChecker.checkSelfPermission(cxt.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        }
        return wPerm;
    }

    public static boolean hasLocationPermission(Context cxt){
        if(cxt==null)return false;
        boolean rPerm=true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean rPerm_coarse=(PermissionChecker.checkSelfPermission(cxt.getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
            boolean rPerm_fine=(PermissionChecker.checkSelfPermission(cxt.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
            // Both coarse and fine location must be granted; holding only coarse returns false.
            rPerm=(rPerm_coarse && rPerm_fine);
        }
        return rPerm;
    }

    /**
     * TYPE_CALENDAR and any id without a case return false.
     */
    public static boolean hasPermission(Context cxt,int type){
        boolean rPerm=false;
        switch(type){
            case TYPE_CAMERA:
                rPerm=hasCameraPermission(cxt);
                break;
            case TYPE_MICROPHONE:
                rPerm=hasRecordAudioPermission(cxt);
                break;
            case TYPE_STORAGE_READ:
                rPerm=hasStorageReadPermission(cxt);
                break;
            case TYPE_STORAGE_WRITE:
                rPerm=hasStorageWritePermission(cxt);
                break;
            case TYPE_PHONE_STATE:
                rPerm=hasPhoneStatePermission(cxt);
                break;
            case TYPE_LOCATION:
                rPerm=hasLocationPermission(cxt);
                break;
            case TYPE_CONTACTS:
                rPerm=hasContactsPermission(cxt);
                break;
        }
        return rPerm;
    }

    public static boolean hasPhoneStatePermission(Context cxt){
        if(cxt==null)return false;
        boolean rPerm=true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rPerm=(PermissionChecker.checkSelfPermission(cxt.getApplicationContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED);
        }
        return rPerm;
    }

    public static boolean hasContactsPermission(Context cxt){
        if(cxt==null)return false;
        boolean rPerm=true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rPerm=(PermissionChecker.checkSelfPermission(cxt.getApplicationContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED);
        }
        return rPerm;
    }

    /**
     * Returns an empty string for TYPE_LOCATION, TYPE_CONTACTS and any unknown id.
     */
    public static String getPermissionName(int type){
        String name="";
        switch(type){
            case TYPE_CAMERA:
                name="摄像头";
                break;
            case TYPE_MICROPHONE:
                name="麦克风";
                break;
            case TYPE_STORAGE_READ:
                name="相册";
                break;
            case TYPE_STORAGE_WRITE:
                name="存储";
                break;
            case TYPE_PHONE_STATE:
                name="设备信息";
                break;
            case TYPE_CALENDAR:
                name="日历";
                break;
        }
        return name;
    }

    public static boolean canInstallUnknownApps(Context ctx){
        // Below O the system has no per-app install permission to check, so this reports true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true;
        }
        return ctx.getPackageManager().canRequestPackageInstalls();
    }

    /* Checks if external storage is available for read and write */
    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        // Only the exact MEDIA_MOUNTED state counts; a read-only mount or removed media gives
        // false.
        boolean exists=TextUtils.equals(Environment.MEDIA_MOUNTED, state);
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.M){
            return exists;
        }

        // Uses the shared ActivityCallback.deviceInfo.context rather than a parameter, so that
        // context must be set before this runs on M and above.
        boolean write=PermissionChecker.checkSelfPermission(ActivityCallback.deviceInfo.context,Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        return write && exists;
    }

    /**
     * Below O this does nothing and starts no activity, so no result will arrive for requestCode.
     */
    public static void openUnknownAppSourcesSettings(Activity activity,int requestCode){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
            // The package: URI opens the settings page for this app only.
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(intent,requestCode);
        }
    }

    /**
     * Reads a text file from assets as UTF-8, at most maxLen bytes; returns null when it can't be
     * read.
     */
    public static String readAssetFile(Context cxt, String name, int maxLen) {
        try (java.io.InputStream in = cxt.getAssets().open(name)) {
            // The whole buffer is allocated up front, so maxLen is both a cap and the memory cost.
            // A maxLen of 0 skips the loop and returns an empty string.
            byte[] buf = new byte[maxLen];
            int len = 0, n;
            // read may return fewer bytes than asked, so the loop keeps filling from offset len.
            // For example, maxLen 10 and a 25-byte file stop at len 10, and the remaining bytes
            // are never read.
            while (len < maxLen && (n = in.read(buf, len, maxLen - len)) > 0) {
                len += n;
            }
            // Only the filled part is decoded. A cap that splits a multi-byte UTF-8 character
            // leaves a replacement character at the end.
            return new String(buf, 0, len, "UTF-8");
        } catch (java.io.IOException e) {
            return null;
        }
    }
}
