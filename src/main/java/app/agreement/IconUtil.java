package app.agreement;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

/**
 * Icon changes with a small pop, as for a like.
 */
public class IconUtil {

    /**
     * Changes the icon from fromRes to toRes; the new icon pops in from a smaller size.
     */
    public static void switchIcon(ImageView view, int fromRes, int toRes) {
        view.setImageResource(toRes);
        ScaleAnimation pop = new ScaleAnimation(0.6f, 1f, 0.6f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pop.setDuration(200);
        view.startAnimation(pop);
    }
}
