/*
 * Wraps JuniorDialog for simple prompts: callers register positive and negative callbacks, then
 * show a dialog with one or two buttons and a message. The buttons are wired to private click
 * listeners that run the registered callback, if any, and then dismiss the dialog if it is still
 * showing. The callbacks are read at click time, so they can be set before or after the dialog is
 * shown.
 */
package app.dialog;

import android.content.Context;
import android.view.View;

public class DialogHelper {
    private Context context;
    /**
     * Created on the first show and reused by showWithBothButtons, which replaces the text and
     * listeners on the same dialog. showWithPositiveButton always builds a new single-button dialog.
     */
    public JuniorDialog dialog;

    public PositiveClickListener positiveListener;
    public NegativeClickListener negativeListener;

    public interface NegativeClickListener {
        void onClick();
    }

    public interface PositiveClickListener {
        void onClick();
    }

    public DialogHelper(Context context) {
        this.context = context;
    }

    /**
     * Runs the callback before dismissing, so the callback still sees the dialog as showing.
     */
    private View.OnClickListener negativeClickListener = view -> {
        if(negativeListener != null){
            negativeListener.onClick();
        }
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    };

    private View.OnClickListener positiveClickListener = view -> {
        if(positiveListener != null){
            positiveListener.onClick();
        }
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    };

    public void setNegativeListener(NegativeClickListener onNegativeBtnClickListener){
        this.negativeListener = onNegativeBtnClickListener;
    }

    public void setPositiveListener(PositiveClickListener onPositiveBtnClickListener){
        this.positiveListener = onPositiveBtnClickListener;
    }

    public void showWithBothButtons(String negativeStr, String positiveStr, String msg){
        if(dialog == null) {
            dialog = new JuniorDialog(context);
        }
        dialog.setMessage(msg)
               .setNegativeButton(negativeStr, negativeClickListener)
               .setPositiveButton(positiveStr, positiveClickListener);
        if(!dialog.isShowing()){
            dialog.show();
        }
    }

    public void showWithPositiveButton(String positiveStr, String msg) {
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Any earlier dialog is discarded here; a later showWithBothButtons reuses this new one
        // and adds the negative button to it.
        dialog = new JuniorDialog(context);
        dialog.setMessage(msg)
                .setPositiveButton(positiveStr, positiveClickListener);
        if(!dialog.isShowing()){
            dialog.show();
        }
    }
}
