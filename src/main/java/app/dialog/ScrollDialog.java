/*
 * Builds a dialog with a message view whose height can be capped, an optional title and up to two
 * buttons, and animates its main layout in each time it is shown. The layout is inflated in the
 * constructor with both buttons hidden; setPositiveText and setNegativeText reveal them, and
 * dismiss hides them again. The show listener creates a fresh animator from the current animator
 * type and duration on every show. onCreate sizes the window from the shorter screen side and
 * applies the full-screen status bar setting.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import app.frame.ActivityCallback;
import app.permissions.StatusBarUtils;
import com.gardenor.afast.R;

public class ScrollDialog extends Dialog implements DialogInterface {
    private View rootLayout;

    private TextView titleView;
    private TextView messageView;

    private Button positiveButton;
    private Button negativeButton;

    private View contentView;

    // animation
    private AnimatorType animatorType = AnimatorType.FadeIn;
    /**
     * A value of -1 keeps the animator's own default duration; any other value is applied as its
     * absolute value.
     */
    private int duration = -1;

    private boolean cancelable = true;

    public ScrollDialog(Context context) {
        super(context);

        initViews(context);
    }

    public ScrollDialog(Context context, int themeResId) {
        super(context, themeResId);
        initViews(context);
    }

    private void initViews(Context context) {
        contentView = View.inflate(context, R.layout.dialog_scroll_layout, null);

        rootLayout = contentView.findViewById(R.id.rl_main);

        titleView = ((TextView) contentView.findViewById(R.id.alertTitle));
        messageView = ((TextView) contentView.findViewById(R.id.message));

        positiveButton = contentView.findViewById(R.id.button1);
        positiveButton.setVisibility(View.GONE);
        negativeButton = contentView.findViewById(R.id.button2);
        negativeButton.setVisibility(View.GONE);

        setContentView(this.contentView);

        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // A null passed to setAnimatorType falls back to FadeIn here, and the field keeps
                // that value afterwards.
                if (animatorType == null) {
                    animatorType = AnimatorType.FadeIn;
                }
                startAnimation(animatorType);
            }
        });
    }


    private void toggleVisibility(View v, Object content) {
        if (content == null) {
            v.setVisibility(View.GONE);
        } else {
            v.setVisibility(View.VISIBLE);
        }
    }

    private void startAnimation(AnimatorType animatorType) {
        BaseAnimator animator = animatorType.createAnimator();
        // For example, a duration of -300 is applied as 300 ms, while -1 leaves the 700 ms
        // default.
        if (duration != -1) {
            animator.setDuration(Math.abs(duration));
        }
        animator.startAnimation(rootLayout);
    }

    public ScrollDialog setMessage(CharSequence message) {
        messageView.setText(message);
        return this;
    }

    public ScrollDialog setMessageColor(String color) {
        // 无操作，仅保留链式调用
        return this;
    }

    public ScrollDialog setMessageResId(int textRsId) {
        messageView.setText(textRsId);
        return this;
    }

    public ScrollDialog setTitleText(CharSequence title) {
        titleView.setText(title);
        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        positiveButton.setVisibility(View.GONE);
        negativeButton.setVisibility(View.GONE);
    }

    /**
     * Also records the flag in the cancelable field, which setCanceledOnOutside overwrites;
     * whichever is called last leaves its value there.
     */
    public ScrollDialog setDialogCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        setCancelable(cancelable);
        return this;
    }

    public ScrollDialog setCanceledOnOutside(boolean canceledOnTouchOutside) {
        this.cancelable = canceledOnTouchOutside;
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }

    public ScrollDialog setPositiveClickListener(View.OnClickListener clickListener) {
        positiveButton.setOnClickListener(clickListener);
        return this;
    }

    public ScrollDialog setNegativeClickListener(View.OnClickListener clickListener) {
        negativeButton.setOnClickListener(clickListener);
        return this;
    }


    /**
     * maxHeight is in dp and is converted to pixels through the shared device info before it
     * limits the message view.
     */
    public ScrollDialog setMaxHeight(int maxHeight){
        messageView.setMaxHeight(ActivityCallback.deviceInfo.dpToPx(maxHeight));
        return this;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        int screenWidth;
        if (widthPixels > heightPixels) {
            screenWidth = heightPixels;
        } else {
            screenWidth = widthPixels;
        }
        // The shorter side makes portrait and landscape match; a 1080x1920 display gives
        // 540*1080/750 = 777.6, truncated to 777 px.
        p.width = (int) (540 * screenWidth * 1.0f / 750);
        // Large screens override that with 48 percent, so a 1080 px side gives 518 px.
        if (ActivityCallback.deviceInfo.isLargeScreen()) {
            p.width = (int) (0.48f * screenWidth);
        }


            getWindow().setAttributes(p);     //设置生效


        // Runs after the window attributes are set and applies the shared full-screen status bar
        // setting to this dialog's window.
        StatusBarUtils.setFullScreenStatusBar(getWindow());
    }

    /**
     * Makes the positive button visible; a listener set through setPositiveClickListener is kept
     * across dismiss, and only the visibility is reset.
     */
    public ScrollDialog setPositiveText(CharSequence positiveText) {
        positiveButton.setVisibility(View.VISIBLE);
        this.positiveButton.setText(positiveText);
        return this;
    }

    public ScrollDialog setPositiveTextStyle(int style) {
        positiveButton.setTypeface(null, style);
        return this;
    }

    /**
     * The top panel is only ever hidden here and setTitleText does not restore it, so once it is
     * hidden for an empty title it stays hidden on later shows of this instance.
     */
    @Override
    public void show() {
        //判断titile有么有设置值，没有就让title不显示
        if(titleView.getText().equals("")){
            View topPanel = contentView.findViewById(R.id.topPanel);
            topPanel.setVisibility(View.GONE);
        }
        super.show();
    }

    public ScrollDialog setPositiveTextColor(String color) {
        // 无操作，仅保留链式调用
        return this;
    }

    public ScrollDialog setNegativeText(CharSequence negativeText) {
        negativeButton.setVisibility(View.VISIBLE);
        this.negativeButton.setText(negativeText);
        return this;
    }

    public ScrollDialog setNegativeTextColor(String color) {
        // 无操作，仅保留链式调用
        return this;
    }

    public ScrollDialog setButtonBackground(int btnBackground) {
        positiveButton.setBackgroundResource(btnBackground);
        negativeButton.setBackgroundResource(btnBackground);
        return this;
    }

    public ScrollDialog setDividerColor(String color) {
        // 无操作，仅保留链式调用
        return this;
    }

    public ScrollDialog setAnimationDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public ScrollDialog setAnimatorType(AnimatorType type) {
        this.animatorType = type;
        return this;
    }

    public ScrollDialog setTitleTextColor(int color){
        // 无操作，仅保留链式调用
        return this;
    }
}
