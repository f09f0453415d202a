package app.permissions;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.FloatRange;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.gardenor.afast.R;

/**
 * Status bar helpers. On API 19 the translucent-status flag is used. On 21+ the bar is made
 * transparent and content is laid out under it. Colour and dimming are drawn by overlay views with
 * fixed ids, so repeated calls reuse them instead of adding more.
 */
public class StatusBarUtils {

    /**
     * 默认状态栏半透明黑色透明值
     */
    private static float DEFAULT_STATUS_BAR_ALPHA = 0.2f;

    /**
     * 为DrawerLayout布局设置状态栏变色
     *
     * @param activity     需要设置的activity
     * @param drawerLayout DrawerLayout
     * @param color        状态栏颜色值
     */
    public static void setupDrawerStatusBar(Activity activity, DrawerLayout drawerLayout, @ColorInt int color, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        // Expects the drawer layout's child 0 to be the content and child 1 the drawer, both
        // ViewGroups; otherwise the casts fail.
        Window window = activity.getWindow();
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        ViewGroup contentLayout = (ViewGroup) drawerLayout.getChildAt(0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            drawerLayout.setStatusBarBackgroundColor(color);
            int systemUiVisibility = window.getDecorView().getSystemUiVisibility();
            systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(systemUiVisibility);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // The colour view goes in at index 0 of the decor, beneath the existing content. The dim
        // view is appended on top.
        setStatusBarView(decorView, color, true, true);
        addTranslucentView(decorView, alpha);
        // Only the content fits system windows, so it is padded below the bar while the drawer
        // draws behind it.
        drawerLayout.setFitsSystemWindows(false);
        contentLayout.setFitsSystemWindows(true);
        ViewGroup drawer = (ViewGroup) drawerLayout.getChildAt(1);
        drawer.setFitsSystemWindows(false);
    }

    public static boolean isAtLeastMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 取消内容布局中各 View 的 fitsSystemWindows
     *
     * @param activity The activity.
     */
    public static void disableFitsSystemWindows(Activity activity) {
        disableContentFitsSystemWindows(activity.getWindow());
    }

    /**
     * Disable FitsSystemWindows for all non-group descendants of the ViewGroup.
     *
     * @param vg The ViewGroup.
     */
    public static void disableFitsSystemWindowsRecursive(final ViewGroup vg) {
        // ViewGroups keep their own flag; only leaf views are cleared. Below KitKat nothing
        // changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            for (int i = 0, len = vg.getChildCount(); i < len; ++i) {
                View v = vg.getChildAt(i);
                if (v instanceof ViewGroup) {
                    disableFitsSystemWindowsRecursive((ViewGroup) v);
                } else {
                    if (ViewCompat.getFitsSystemWindows(v)) {
                        ViewCompat.setFitsSystemWindows(v, false);
                    }
                }
            }
        }
    }

    /**
     * Disable FitsSystemWindows for the views inside {@code android.R.id.content}.
     *
     * @param window The window.
     */
    public static void disableContentFitsSystemWindows(final Window window) {
        final ViewGroup vg = (ViewGroup) window.getDecorView()
            .findViewById(android.R.id.content);
        disableFitsSystemWindowsRecursive(vg);
    }

    /**
     * Return the navigation bar's height.
     *
     * @return the navigation bar's height
     */
    public static int getNavigationBarHeight(Context context) {
        if (hasNavigationBar(context)) {
            Resources res = context.getResources();
            // Relies on the framework dimen being present. getIdentifier returns 0 when it is
            // missing, and getDimensionPixelSize then throws.
            int identifier = res.getIdentifier("navigation_bar_height", "dimen", "android");
            return res.getDimensionPixelSize(identifier);
        } else {
            return 0;
        }
    }

    /**
     * Return the status bar's height.
     *
     * @return the status bar's height
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen",
            "android");
        // Gives 0 when the framework has no such resource.
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Set the status bar to be translucent.
     * <p>The alpha of status bar is the default alpha.</p>
     *
     * @param activity The activity.
     */
    public static void setTranslucentStatusBar(Activity activity) {
        setTranslucentStatusBarAlpha(activity, DEFAULT_STATUS_BAR_ALPHA);
    }

    /**
     * Set the status bar to be translucent.
     * <p>The alpha of status bar is {@code alpha}.</p>
     *
     * @param activity The activity.
     */
    public static void setTranslucentStatusBarAlpha(Activity activity, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        setTranslucentStatusBarWindowAlpha(activity.getWindow(), alpha);
    }

    public static void setTranslucentStatusBarWindow(Window window) {
        setTranslucentStatusBarWindowAlpha(window, DEFAULT_STATUS_BAR_ALPHA);
    }

    public static void setTranslucentStatusBarWindowAlpha(Window window, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            int systemUiVisibility = window.getDecorView().getSystemUiVisibility();
            systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(systemUiVisibility);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        ViewGroup parent = (ViewGroup) decorView.findViewById(android.R.id.content);
        View parentChild = parent.getChildAt(0);
        // A negative top margin equal to the bar height pulls the first child up under the bar,
        // and fitsSystemWindows pads its content back down. The cast assumes the content frame is
        // a FrameLayout. The margin is assigned, not added, so repeated calls do not accumulate.
        int statusBarHeight = getStatusBarHeight(window.getContext());
        if (parentChild != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) parentChild
                .getLayoutParams();
            ViewCompat.setFitsSystemWindows(parentChild, true);
            layoutParams.topMargin = -statusBarHeight;
            parentChild.setLayoutParams(layoutParams);
        }
        addTranslucentView(decorView, alpha);
    }

    /**
     * Is there a navigation bar on device.
     *
     * @return {@code true}: yes<br>{@code false}: no
     */
    public static boolean hasNavigationBar(Context context) {
        if (Build.VERSION.SDK_INT >= 17) {
            WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
            Display d = windowManager.getDefaultDisplay();
            Point realDisplaySize = new Point();
            Point displaySize = new Point();
            d.getSize(displaySize);
            d.getRealSize(realDisplaySize);
            // Compares real and usable height. A navigation bar on the side, as in landscape,
            // leaves the heights equal, and this returns false.
            return realDisplaySize.y != displaySize.y;
        } else {
            // Below API 17, a device with neither a hardware menu key nor a back key is assumed to
            // have an on-screen bar.
            boolean menu = ViewConfiguration.get(context).hasPermanentMenuKey();
            boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            return !menu && !back;
        }
    }

    /**
     * Set the status bar to be translucent and dark.
     *
     * @param window The window.
     */
    public static void setTranslucentDarkStatusBar(Window window) {
        if (isAtLeastMarshmallow()) {
            // Dark icons keep the bar readable without a dim layer, so alpha is 0. Below M the
            // default dim is used instead.
            setWindowStatusBarDarkMode(window, true);
            setTranslucentStatusBarWindowAlpha(window, 0.0f);
        } else {
            setTranslucentStatusBarWindow(window);
        }
    }

    /**
     * @param window The window.
     */
    public static void setFullScreenStatusBar(Window window) {
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // Assigns the visibility flags rather than OR-ing them, so any other flags already set
            // on the decor are cleared.
            window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (isAtLeastMarshmallow()) {
            setWindowStatusBarDarkMode(window, true);
        }
    }


    /**
     * Increase the view's height and top padding by the status bar's height.
     *
     * @param view The view.
     */
    public static void applyStatusBarHeight(final Context context, View view) {
        if (Build.VERSION.SDK_INT >= 19) {
            // Additive, so a second call adds the height again. The height must be a pixel value.
            // MATCH_PARENT (-1) or WRAP_CONTENT (-2) would become a plain size; for example -2 +
            // 72 gives 70 px.
            view.getLayoutParams().height += getStatusBarHeight(context);
            view.setPadding(view.getPaddingLeft(),
                view.getPaddingTop() + getStatusBarHeight(context),
                view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    /**
     * Add the status bar's height to the view's top padding.
     *
     * @param view The view.
     */
    public static void applyStatusBarPadding(final Context context, View view) {
        if (Build.VERSION.SDK_INT >= 19) {
            view.setPadding(view.getPaddingLeft(),
                view.getPaddingTop() + getStatusBarHeight(context),
                view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    /**
     * Add a view with the same height as the status bar in the decorView.
     *
     * @param color 状态栏颜色值
     */
    private static void addStatusBarColorView(ViewGroup decorView, @ColorInt int color, boolean visible) {
        setStatusBarView(decorView, color, visible, false);
    }


    /**
     * first only matters when the view is created. An existing view keeps its position and only
     * its colour and visibility change.
     */
    private static void setStatusBarView(ViewGroup decorView, @ColorInt int color, boolean visible, boolean first) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final int fakeId = R.id.statusbar_view;
            View statusBarView = decorView.findViewById(fakeId);
            if (statusBarView == null) {
                statusBarView = new View(decorView.getContext());
                statusBarView.setId(fakeId);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    getStatusBarHeight(decorView.getContext()));
                if (first) {
                    decorView.addView(statusBarView, 0, layoutParams);
                } else {
                    decorView.addView(statusBarView, layoutParams);
                }
            }
            statusBarView.setBackgroundColor(color);
            statusBarView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * Set the status bar's light status bar mode.
     *
     * @param activity The activity.
     * @param darkmode Whether to use dark status bar icons.
     */
    public static void setStatusBarDarkMode(Activity activity, boolean darkmode) {
        setWindowStatusBarDarkMode(activity.getWindow(), darkmode);
    }

    public static void setWindowStatusBarDarkMode(Window window, boolean darkmode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            applyStatusBarDarkMode(window, darkmode);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static void applyStatusBarDarkMode(Window window, boolean darkmode) {
        // Also drops the translucent flag and makes the bar transparent as a side effect, even
        // when only the icon colour is meant to change.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

        int systemUiVisibility = window.getDecorView().getSystemUiVisibility();
        if (darkmode) {
            // LIGHT_STATUS_BAR draws dark icons, so darkmode true means dark icons on a light bar.
            systemUiVisibility = systemUiVisibility | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            systemUiVisibility = systemUiVisibility & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }

        window.getDecorView().setSystemUiVisibility(systemUiVisibility);
    }

    /**
     * Add a semi-transparent black view with the same height as the status bar in the decorView.
     *
     * @param alpha 透明度
     */
    private static void addTranslucentView(ViewGroup decorView, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final int fakeId = R.id.translucent_view;
            View translucentView = decorView.findViewById(fakeId);
            if (translucentView == null) {
                translucentView = new View(decorView.getContext());
                translucentView.setId(fakeId);
                ViewGroup.LayoutParams Params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    getStatusBarHeight(decorView.getContext()));
                decorView.addView(translucentView, Params);
            }
            // Black scaled by alpha: the default 0.2 gives (int)(255 * 0.2) = 51.
            translucentView.setBackgroundColor(Color.argb((int) (255 * alpha), 0, 0, 0));
        }
    }

    /**
     * Set the status bar's color.
     *
     * @param activity The activity.
     * @param color    The status bar's color.
     */
    public static void setStatusBarColor(Activity activity, @ColorInt int color) {
        setStatusBarColorAlpha(activity, color, DEFAULT_STATUS_BAR_ALPHA);
    }

    /**
     * Set the status bar's color.
     *
     * @param activity The activity.
     * @param color    The status bar's color.
     * @param alpha    The alpha of status bar, only in the [0..1] range.
     */
    public static void setStatusBarColorAlpha(Activity activity, @ColorInt int color,
        @FloatRange(from = 0.0, to = 1.0) float alpha) {
        applyStatusBarColor(activity.getWindow(), color, alpha);
    }

    /**
     * Set the status bar's color.
     *
     * @param window The window.
     * @param color  The status bar's color.
     */
    public static void setWindowStatusBarColor(Window window, @ColorInt int color) {
        applyStatusBarColor(window, color, DEFAULT_STATUS_BAR_ALPHA);
    }

    /**
     * Apply Color and Alpha at window.
     *
     * @param window The window.
     * @param color  The status bar's color.
     * @param alpha  The alpha of status bar.
     */
    public static void applyStatusBarColor(Window window, @ColorInt int color,
        @FloatRange(from = 0.0, to = 1.0) float alpha) {
        // Below API 19 the bar cannot be drawn under, so nothing changes.
        if (Build.VERSION.SDK_INT < 19) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        ViewGroup parent = (ViewGroup) decorView.findViewById(android.R.id.content);
        View parentChild = parent.getChildAt(0);
        if (parentChild != null) {
            ViewCompat.setFitsSystemWindows(parentChild, true);
        }
        addStatusBarColorView(decorView, color, true);
        addTranslucentView(decorView, alpha);
    }


    /**
     * 为DrawerLayout布局设置状态栏变色
     *
     * @param activity     需要设置的activity
     * @param drawerLayout DrawerLayout
     * @param color        状态栏颜色值
     */
    public static void setupDrawerStatusBarDefault(Activity activity, DrawerLayout drawerLayout, @ColorInt int color) {
        setupDrawerStatusBar(activity, drawerLayout, color, DEFAULT_STATUS_BAR_ALPHA);
    }
}
