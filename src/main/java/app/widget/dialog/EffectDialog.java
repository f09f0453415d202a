package app.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message dialog built in code: title, message, and a negative and a positive button, each
 * shown once its text is set. Set up with the chained with and set calls, then show().
 */
public class EffectDialog extends Dialog {

    private static final int ACCENT = 0xff54c093;

    private final LinearLayout contentView;
    private final TextView titleView, messageView, negativeButton, positiveButton;
    private EffectType effect;
    private int buttonMode;
    private int buttonTextColor = Color.WHITE;

    public EffectDialog(Context context, int theme) {
        super(context, theme);
        float dp = context.getResources().getDisplayMetrics().density;
        int pad = (int) (20 * dp);

        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setPadding(pad, pad, pad, pad);
        contentView.setMinimumWidth((int) (280 * dp));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * dp);
        contentView.setBackground(bg);

        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setGravity(Gravity.CENTER);
        titleView.setVisibility(View.GONE);
        contentView.addView(titleView);

        messageView = new TextView(context);
        messageView.setTextSize(15);
        messageView.setPadding(0, pad / 2, 0, pad);
        contentView.addView(messageView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        negativeButton = newButton(context, buttons, dp);
        positiveButton = newButton(context, buttons, dp);
        contentView.addView(buttons);

        setContentView(contentView);
    }

    private static TextView newButton(Context context, LinearLayout row, float dp) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(16);
        button.setMinHeight((int) (40 * dp));
        button.setVisibility(View.GONE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        lp.leftMargin = lp.rightMargin = (int) (6 * dp);
        row.addView(button, lp);
        return button;
    }

    public EffectDialog withTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public EffectDialog withTitleColor(String color) {
        titleView.setTextColor(Color.parseColor(color));
        return this;
    }

    public EffectDialog withMessage(CharSequence message) {
        messageView.setText(message);
        return this;
    }

    public EffectDialog withMessageColor(String color) {
        messageView.setTextColor(Color.parseColor(color));
        return this;
    }

    public EffectDialog withEffect(EffectType type) {
        effect = type;
        return this;
    }

    public EffectDialog withCancelOnTouchOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
        return this;
    }

    public EffectDialog withCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public EffectDialog withPositiveText(CharSequence text) {
        positiveButton.setText(text);
        positiveButton.setVisibility(View.VISIBLE);
        return this;
    }

    public EffectDialog withNegativeText(CharSequence text) {
        negativeButton.setText(text);
        negativeButton.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Mode 1 fills the positive button with the accent colour; 0 leaves both buttons plain.
     */
    public EffectDialog withButtonMode(int mode) {
        buttonMode = mode;
        return this;
    }

    /**
     * The text colour of a filled positive button.
     */
    public EffectDialog withButtonTextColor(String color) {
        buttonTextColor = Color.parseColor(color);
        return this;
    }

    public EffectDialog setPositiveClick(View.OnClickListener listener) {
        positiveButton.setOnClickListener(listener);
        return this;
    }

    public EffectDialog setNegativeClick(View.OnClickListener listener) {
        negativeButton.setOnClickListener(listener);
        return this;
    }

    @Override
    public void show() {
        float dp = getContext().getResources().getDisplayMetrics().density;
        negativeButton.setTextColor(0xff666666);
        if (buttonMode == 1) {
            GradientDrawable fill = new GradientDrawable();
            fill.setColor(ACCENT);
            fill.setCornerRadius(20 * dp);
            positiveButton.setBackground(fill);
            positiveButton.setTextColor(buttonTextColor);
        } else {
            positiveButton.setBackground(null);
            positiveButton.setTextColor(ACCENT);
        }
        super.show();
        if (effect == EffectType.FadeIn) {
            contentView.setAlpha(0f);
            contentView.animate().alpha(1f).setDuration(300).start();
        }
    }
}
