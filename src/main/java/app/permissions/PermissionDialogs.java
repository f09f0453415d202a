/*
 * Shows permission-related confirmation dialogs and records when the user has declined storage
 * rationale prompts. Each dialog method builds a new EffectDialog from a weakly held Context, with
 * fixed colours, a fade-in effect and two buttons, and reports the user's choice through a
 * DialogCallback. requestPermissions and showPermissionDialogIfNeeded share the "app_permission"
 * preference file: the first writes a true flag under a permission-name key, and the second reads
 * a caller-supplied key to decide whether to skip its dialog. The permission arrays group Manifest
 * names for callers to request together.
 */
package app.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import app.frame.ActivityCallback;
import app.storage2.AppPrefs;
import app.widget.dialog.EffectDialog;
import app.widget.dialog.EffectType;

import com.gardenor.afast.R;
import com.gardenor.afast.utils.IntentUtils;

import java.lang.ref.WeakReference;

public class PermissionDialogs {

    /**
     * Eleven consecutive request codes, 10086 through 10096, exposed for callers to tag their
     * permission requests and match the results.
     */
    public static final int REQUEST_CODE_1=10086;
    public static final int REQUEST_CODE_2=10087;
    public static final int REQUEST_CODE_3=10088;
    public static final int REQUEST_CODE_4=10089;
    public static final int REQUEST_CODE_5=10090;
    public static final int REQUEST_CODE_6=10091;
    public static final int REQUEST_CODE_7=10092;
    public static final int REQUEST_CODE_8=10093;
    public static final int REQUEST_CODE_9=10094;
    public static final int REQUEST_CODE_10=10095;
    public static final int REQUEST_CODE_11=10096;

    //Pref Name
    public static final String PERMISSION_PREF_NAME = "app_permission";

    //Permission
    private static final String CALENDAR_KEY = "key_calendar";

    //Permission Names
    public static final String[] CALENDAR_PERMISSIONS={
            Manifest.permission.WRITE_CALENDAR,
            Manifest.permission.READ_CALENDAR,
    };

    public static final String[] STORAGE_PERMISSIONS={
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * Three entries, so requestPermissions stores its flag under WRITE_EXTERNAL_STORAGE rather
     * than under perms[1].
     */
    public static final String[] CAMERA_PERMISSIONS={
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    public static final String[] AUDIO_PERMISSIONS={
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    public static final String[] CONTACTS_LOCATION_PERMISSIONS={
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };
    /**
     * A single entry, so requestPermissions also falls back to the WRITE_EXTERNAL_STORAGE key for
     * this array.
     */
    public static final String[] AUDIO_PERMISSION={
            Manifest.permission.RECORD_AUDIO,
    };

    /**
     * Records a flag when the storage rationale is not showing for both storage permissions, then
     * shows the settings dialog; perms only chooses the preference key and is not requested here.
     */
    public static void requestPermissions(Activity activity,String[] perms,int resId){
        boolean showRationale1=ActivityCompat.shouldShowRequestPermissionRationale(activity,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        boolean showRationale2=ActivityCompat.shouldShowRequestPermissionRationale(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The flag is written unless both rationale checks are true. For example, READ true and
        // WRITE false gives !(true&&false), which is true, so the write happens. With
        // STORAGE_PERMISSIONS (two entries) the key is perms[1], WRITE_EXTERNAL_STORAGE. With
        // CALENDAR_PERMISSIONS it is READ_CALENDAR.
        if(!(showRationale1&&showRationale2)){
            AppPrefs.AppPrefsValues.putBoolean(PERMISSION_PREF_NAME,perms.length==2?perms[1]:Manifest.permission.WRITE_EXTERNAL_STORAGE,true);
        }
        // Runs whether or not the flag was written; a resId of 0 makes the dialog step return
        // without showing anything.
        showSettingsDialogRes(activity,resId);
    }

    public static void showSettingsDialogRes(Context ctx,int resId){
        // A resId of 0 is treated as "no message", so no dialog appears.
        if(ctx==null||resId==0)return;
        String msg=ctx.getString(resId);
        // The positive action opens the app detail settings through the shared deviceInfo context,
        // and the negative action does nothing beyond the dismissal done by the dialog itself.
        showPermissionDialog(new WeakReference<Context>(ctx), msg, false, new DialogCallback() {
            @Override
            public void onPositive() {
                IntentUtils.goAppDetailSetting(ActivityCallback.deviceInfo.context);
            }

            @Override
            public void onNegative() {

            }
        });
    }

    /**
     * Same as showSettingsDialogRes, but it takes the message text directly, so only a null
     * context stops the dialog.
     */
    public static void showSettingsDialog(Context ctx,String msg){
        if(ctx==null)return;
        showPermissionDialog(new WeakReference<Context>(ctx), msg, false, new DialogCallback() {
            @Override
            public void onPositive() {
                IntentUtils.goAppDetailSetting(ActivityCallback.deviceInfo.context);
            }

            @Override
            public void onNegative() {

            }
        });
    }

    /**
     * Shows a dialog whose confirm button leads to the app detail settings. It returns silently if
     * the reference is null or its Context has already been collected.
     */
    public static void showPermissionDialog(final WeakReference<Context> context,String msg,boolean tran,final DialogCallback callback) {
        if(context==null||context.get()==null)return;

        String title = context.get().getResources().getString(R.string.common_title_permission_application);
        String cancel = context.get().getResources().getString(R.string.common_btn_refuse);
        String confirm = context.get().getResources().getString(R.string.common_btn_setting);
        // tran controls only cancelation by the back key; withCancelOnTouchOutside(false) means
        // touching outside never closes the dialog.
        final EffectDialog dialog = new EffectDialog(context.get(),R.style.dialog_untran);
        dialog.withTitle(title).
                withTitleColor("#020202").
                withMessage(msg).
                withMessageColor("#000000").
                withEffect(EffectType.FadeIn).
                withCancelOnTouchOutside(false).withPositiveText(confirm).withButtonMode(1).
                withButtonTextColor("#ffffff").
                withCancelable(tran).
                withNegativeText(cancel).
                setPositiveClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Settings opens and the dialog is dismissed before the callback runs, so
                        // onPositive sees the dialog already closed.
                        IntentUtils.goAppDetailSetting(context.get());//跳转到应用详情设置页
                        dialog.dismiss();
                        if(callback!=null)callback.onPositive();
                    }
                }).setNegativeClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(callback!=null)callback.onNegative();
            }
        });

        if(!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Same layout as showPermissionDialog, but the caller supplies the title, the confirm button
     * uses the agree label, and confirming only dismisses the dialog and calls the callback.
     */
    public static void showTitledDialog(final WeakReference<Context> context,String title,String msg,boolean tran,final DialogCallback callback){
        if(context==null||context.get()==null)return;

        String cancel = context.get().getResources().getString(R.string.common_btn_refuse);
        String confirm = context.get().getResources().getString(R.string.common_btn_agree);
        final EffectDialog dialog = new EffectDialog(context.get(),R.style.dialog_untran);
        dialog.withTitle(title).
                withTitleColor("#020202").
                withMessage(msg).
                withMessageColor("#000000").
                withEffect(EffectType.FadeIn).
                withCancelOnTouchOutside(false).withPositiveText(confirm).withButtonMode(1).
                withButtonTextColor("#ffffff").
                withCancelable(tran).
                withNegativeText(cancel).
                setPositiveClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if(callback!=null)callback.onPositive();
                    }
                }).setNegativeClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(callback!=null)callback.onNegative();
            }
        });
        if(!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Skips the dialog when the preference stored under key is true. This is the same file that
     * requestPermissions writes to, with a permission name as the key.
     */
    public static void showPermissionDialogIfNeeded(final WeakReference<Context> context,String title,String msg,String key,boolean tran,final DialogCallback callback) {
        if(context==null||context.get()==null)return;
        boolean needDisplay=AppPrefs.AppPrefsValues.getBoolean(PERMISSION_PREF_NAME,key);
        if(needDisplay){
            // When the flag is set, onPositive runs synchronously before the method returns, as if
            // the user had agreed, and no dialog is created.
            if(callback!=null)callback.onPositive();
            return;
        }

        String cancel = context.get().getResources().getString(R.string.common_btn_refuse);
        String confirm = context.get().getResources().getString(R.string.common_btn_agree);
        final EffectDialog dialog = new EffectDialog(context.get(),R.style.dialog_untran);
        dialog.withTitle(title).
                withTitleColor("#020202").
                withMessage(msg).
                withMessageColor("#000000").
                withEffect(EffectType.FadeIn).
                withCancelOnTouchOutside(false).withPositiveText(confirm).withButtonMode(1).
                withButtonTextColor("#ffffff").
                withCancelable(tran).
                withNegativeText(cancel).
                setPositiveClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if(callback!=null)callback.onPositive();
                    }
                }).setNegativeClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(callback!=null)callback.onNegative();
            }
        });
        if(!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Receives the outcome of a dialog button. Each button calls only its own method, and only
     * after the dialog is dismissed.
     */
    public interface DialogCallback{
        public void onPositive();
        public void onNegative();
    }
}
