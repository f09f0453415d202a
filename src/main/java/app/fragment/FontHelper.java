/*
 * Loads one Typeface from a bundled font asset, keeps it in a shared static instance, and applies
 * it to any TextView passed in.
 */
package app.fragment;

import android.graphics.Typeface;
import android.widget.TextView;

public class FontHelper {

    public static FontHelper INSTANCE = new FontHelper();

    public Typeface typeface;

    public static void applyTypeface(TextView textView) {
        try {
            // Loaded on the first call using the given view's context. A failure is printed and
            // leaves the view's font unchanged, and because the field stays null the load is tried
            // again on the next call.
            if (INSTANCE.typeface == null) {
                INSTANCE.typeface = Typeface.createFromAsset(textView.getContext().getAssets(), "fonts/arial.ttf");
            }
            textView.setTypeface(INSTANCE.typeface);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
