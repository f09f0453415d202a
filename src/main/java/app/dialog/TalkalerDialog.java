/*
 * Builds a configurable alert dialog with a title, a message, a replaceable custom panel and up to
 * two buttons. Its main layout stays invisible until the dialog is shown and is then animated in.
 * The constructor inflates the views and picks text sizes for the current orientation, and the
 * setters show or hide the title and message panels depending on whether a value is given. Taps on
 * the main layout dismiss the dialog while cancelable is true, and dismiss hides both buttons
 * again. onCreate sizes the window from the shorter screen side.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.frame.ActivityCallback;
import app.permissions.StatusBarUtils;
import com.gardenor.afast.R;

public class TalkalerDialog extends Dialog implements DialogInterface {
    private View rootLayout;
    // root
    private View parentPanel;
    private View topPanelView;
    private FrameLayout customPanel;

    // content
    private View contentPanel;

    private TextView titleView;
    private View titleDivider;
    private TextView messageView;

    private Button positiveButton;
    private Button negativeButton;

    private View contentView;

    // animation
    private AnimatorType animatorType = AnimatorType.FadeIn;
    /**
     * A value of -1 keeps the animator's 700 ms default; other values are applied as absolute
     * values, so -250 gives 250 ms.
     */
    private int duration = -1;

    /**
     * Read by the main layout's click handler; both setDialogCancelable and setCanceledOnOutside
     * write it, and the last call wins.
     */
    private boolean cancelable = true;

    public TalkalerDialog(Context context) {
        super(context);

        initViews(context);
    }

    public TalkalerDialog(Context context, int themeResId) {
        super(context, themeResId);
        initViews(context);
    }

    private void initViews(Context context) {
        contentView = View.inflate(context, R.layout.dialog_talkaler_layout, null);

        parentPanel = contentView.findViewById(R.id.parentPanel);
        rootLayout = contentView.findViewById(R.id.rl_main);

        topPanelView = contentView.findViewById(R.id.topPanel);
        contentPanel = contentView.findViewById(R.id.contentPanel);
        customPanel = ((FrameLayout) contentView.findViewById(R.id.customPanel));

        titleView = ((TextView) contentView.findViewById(R.id.alertTitle));
        messageView = ((TextView) contentView.findViewById(R.id.message));

        titleDivider = contentView.findViewById(R.id.titleDivider);

        positiveButton = contentView.findViewById(R.id.button1);
        positiveButton.setVisibility(View.GONE);
        negativeButton = contentView.findViewById(R.id.button2);
        negativeButton.setVisibility(View.GONE);

        // Kept invisible until the show listener reveals it, so the layout is not seen before the
        // entrance animation starts.
        rootLayout.setVisibility(View.INVISIBLE);

        setContentView(this.contentView);

        // Must run after the views are bound because it sizes their text; orientation is read only
        // once, at construction.
        adjustTextSize(context);

        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Reveals the layout just before starting the animation; a null animator type
                // falls back to FadeIn and stays FadeIn afterwards.
                rootLayout.setVisibility(View.VISIBLE);
                if (animatorType == null) {
                    animatorType = AnimatorType.FadeIn;
                }
                startAnimation(animatorType);
            }
        });

        // outside click
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the overridden dismiss, so the buttons are hidden as well.
                if (cancelable) {
                    dismiss();
                }
            }
        });
    }

    /**
     * 横竖屏文字大小兼容
     */
    private void adjustTextSize(Context context) {
        if (context == null) {
            return;
        }

        int orientation = context.getResources().getConfiguration().orientation;
        // Sizes are in sp, the TextView default: landscape uses 17 for the title and 13 for the
        // rest, portrait uses 20 and 16.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏；
            titleView.setTextSize(17);
            messageView.setTextSize(13);
            positiveButton.setTextSize(13);
            negativeButton.setTextSize(13);
        } else {
            titleView.setTextSize(20);
            messageView.setTextSize(16);
            positiveButton.setTextSize(16);
            negativeButton.setTextSize(16);
        }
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
        if (duration != -1) {
            animator.setDuration(Math.abs(duration));
        }
        animator.startAnimation(rootLayout);
    }

    public TalkalerDialog setMessage(CharSequence message) {
        // A null message hides the whole content panel; any non-null value, even an empty one,
        // shows it.
        toggleVisibility(this.contentPanel, message);

        this.messageView.setText(message);
        return this;
    }

    public TalkalerDialog setMessageResId(int textRsId) {
        // The int is boxed before the null check, so this always shows the content panel.
        toggleVisibility(contentPanel, textRsId);

        messageView.setText(textRsId);
        return this;
    }

    public TalkalerDialog setMessageColor(String color) {
        messageView.setTextColor(Color.parseColor(color));
        return this;
    }

    public TalkalerDialog setTitleText(CharSequence title) {
        // A null title hides the top panel and a non-null one shows it, which also undoes the
        // hiding that show does for an empty title.
        toggleVisibility(topPanelView, title);

        titleView.setText(title);
        return this;
    }

    /**
     * Unlike setTitleText, this leaves the panel's visibility alone; Color.parseColor throws
     * IllegalArgumentException on a string it cannot parse.
     */
    public TalkalerDialog setTitleColor(String color) {
        titleView.setTextColor(Color.parseColor(color));
        return this;
    }

    @Override
    public void dismiss() {
        // Buttons are hidden after every dismiss, so a reused dialog needs setPositiveText or
        // setNegativeText again before the next show.
        super.dismiss();
        positiveButton.setVisibility(View.GONE);
        negativeButton.setVisibility(View.GONE);
    }

    public TalkalerDialog setDialogCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        setCancelable(cancelable);
        return this;
    }

    public TalkalerDialog setCanceledOnOutside(boolean canceledOnTouchOutside) {
        this.cancelable = canceledOnTouchOutside;

        setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }

    public TalkalerDialog setPositiveClickListener(View.OnClickListener clickListener) {
        positiveButton.setOnClickListener(clickListener);
        return this;
    }

    public TalkalerDialog setNegativeClickListener(View.OnClickListener clickListener) {
        negativeButton.setOnClickListener(clickListener);
        return this;
    }


    /**
     * Inflates the layout without a parent and replaces whatever the custom panel held, so only
     * one custom view is present at a time.
     */
    public TalkalerDialog setCustomLayout(int mCustomLayoutId, Context mContext) {
        View customView = View.inflate(mContext, mCustomLayoutId, null);
        if (customPanel.getChildCount() > 0) {
            customPanel.removeAllViews();
        }

        customPanel.addView(customView);
        return this;
    }

    /**
     * Follows the same replacement rule for an already built view; the view must not already have
     * a parent, or addView throws.
     */
    public TalkalerDialog setCustomView(View customView, Context mContext) {
        if (customPanel.getChildCount() > 0) {
            customPanel.removeAllViews();
        }

        customPanel.addView(customView);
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
        // The shorter side keeps the width equal in both orientations: 1080x1920 gives
        // 540*1080/750 = 777.6, truncated to 777 px, or 518 px on a large screen at 48 percent.
        p.width = (int) (540 * screenWidth * 1.0f / 750);
        if (ActivityCallback.deviceInfo.isLargeScreen()) {
            p.width = (int) (0.48f * screenWidth);
        }
            getWindow().setAttributes(p);     //设置生效

        StatusBarUtils.setFullScreenStatusBar(getWindow());
    }

    public TalkalerDialog setPositiveText(CharSequence positiveText) {
        positiveButton.setVisibility(View.VISIBLE);
        this.positiveButton.setText(positiveText);

        return this;
    }

    public TalkalerDialog setPositiveTextStyle(int style) {
        positiveButton.setTypeface(null, style);
        return this;
    }

    /**
     * Takes a resolved color int, whereas setPositiveTextColor parses a color string.
     */
    public TalkalerDialog setPositiveTextColorValue(int color) {
        this.positiveButton.setTextColor(color);
        return this;
    }

    public TalkalerDialog setPositiveTextColor(String color) {
        positiveButton.setTextColor(Color.parseColor(color));
        return this;
    }

    /**
     * Hides the top panel when no title text was set; a later setTitleText with a non-null title
     * shows it again.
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

    public TalkalerDialog setNegativeText(CharSequence negativeText) {
        negativeButton.setVisibility(View.VISIBLE);
        this.negativeButton.setText(negativeText);
        return this;
    }

    public TalkalerDialog setNegativeTextColor(String color) {
        negativeButton.setTextColor(Color.parseColor(color));
        return this;
    }

    public TalkalerDialog setButtonBackground(int btnBackground) {
        positiveButton.setBackgroundResource(btnBackground);
        negativeButton.setBackgroundResource(btnBackground);
        return this;
    }

    public TalkalerDialog setDividerColor(String color) {
        titleDivider.setBackgroundColor(Color.parseColor(color));
        return this;
    }

    public TalkalerDialog setAnimationDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public TalkalerDialog setAnimatorType(AnimatorType type) {
        this.animatorType = type;
        return this;
    }

}
