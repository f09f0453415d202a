/*
 * Makes the status bar transparent, colored or tinted, and adjusts content so it lays out under or
 * beside the bar. On API 21 and above, the window drops the translucent flag, draws bar
 * backgrounds, sets the bar color to transparent and usually asks for a fullscreen, stable layout.
 * Below 21 it sets the translucent-status flag instead. Color and tint come from plain Views added
 * to the decor view, sized to the status bar height and looked up by id, so repeated calls reuse
 * them. These helper views are added only on API 19 and above. Light-icon mode uses
 * SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, and only on API 23 and above.
 */
package app.agreement;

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

import com.telnevia.talk.R;

public class StatusBarUtil {
    /**
     * Tint alpha used by the overloads without an alpha argument. 0.2 becomes argb alpha
     * (int)(0.2*255) = 51.
     */
    private static float defaultAlpha = 0.2F;


    /**
     * 侧边栏有白色背景并且状态栏为透明时，可以使用本方法动态修改为指定颜色
     *
     * @param activity    当前Activity
     * @param drawer      侧边栏（必须是DrawerLayout.LayoutParams）
     * @param statusColor 普通状态栏颜色
     * @param alpha       透明度
     */
    public static void setDrawerStatusBar(Activity activity,
                                          DrawerLayout drawer,
                                          @ColorInt int statusColor,
                                          @FloatRange(from = 0.0, to = 1.0) float alpha) {
        Window window = activity.getWindow();
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        // Child 0 of the drawer is treated as the main content and child 1 as the navigation
        // panel; both must be ViewGroups.
        ViewGroup drawerContentLayout = (ViewGroup) drawer.getChildAt(0);

        //修改main状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // The window's own bar is transparent, so the drawer paints statusColor behind it.
            drawer.setStatusBarBackgroundColor(statusColor);

            int t = window.getDecorView().getSystemUiVisibility();
            t |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;//全屏
            t |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;//保持稳定
            window.getDecorView().setSystemUiVisibility(t);

        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // addToFirst is true, so the colored view goes to index 0 of the decor view. The tint view
        // is appended after it, which places the tint above the color.
        insertStatusBarView(decorView, statusColor, true, true);
        addTranslucentView(decorView, alpha);

        //内容在状态栏之下
        drawer.setFitsSystemWindows(false);
        drawerContentLayout.setFitsSystemWindows(true);
        ViewGroup drawerNavigationContentLayout = (ViewGroup) drawer.getChildAt(1);
        drawerNavigationContentLayout.setFitsSystemWindows(false);
    }


    /**
     * API 23 is where SYSTEM_UI_FLAG_LIGHT_STATUS_BAR is available.
     */
    public static boolean supportsDarkMode() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * clear FitsSystemWindows  of activity
     *
     * @param activity
     */
    public static void clearActivityFitsSystemWindows(Activity activity) {
        Window window = activity.getWindow();
        clearWindowFitsSystemWindows(window);
    }

    /**
     * clear FitsSystemWindows  of ViewGroup
     *
     * @param parent
     */
    public static void clearFitsSystemWindows(ViewGroup parent) {
        // Does nothing below API 19. Groups are cleared and then searched in turn, so the flag is
        // removed at every depth.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Recurses into groups, and clears the flag on both group and leaf views.
            for (int i = 0, count = parent.getChildCount(); i < count; i++) {
                View childView = parent.getChildAt(i);
                if (childView instanceof ViewGroup) {
                    ViewCompat.setFitsSystemWindows(childView, false);
                    clearFitsSystemWindows((ViewGroup) childView);
                } else {
                    if (ViewCompat.getFitsSystemWindows(childView)) {
                        ViewCompat.setFitsSystemWindows(childView, false);
                    }
                }
            }
        }
    }

    /**
     * clear FitsSystemWindows  of Window
     *
     * @param window
     */
    public static void clearWindowFitsSystemWindows(Window window) {
        // Starts from android.R.id.content, so the decor view itself is left unchanged.
        ViewGroup parent = (ViewGroup) window.getDecorView().findViewById(android.R.id.content);
        clearFitsSystemWindows(parent);
    }

    /**
     * 获取底部导航栏高度
     *
     * @param context
     * @return
     */
    public static int getNavigationBarHeight(Context context) {
        // Returns 0 when hasNavigationBar finds no bar.
        if (!hasNavigationBar(context))
            return 0;

        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // Falls back to 0 when the platform has no status_bar_height dimension.
        int result = 0;
        int resourceId = context.getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    /**
     * 设置透明状态栏（默认透明度）
     * <p>
     * 默认透明度0.2
     */
    public static void setTranslucentStatus(Activity activity) {
        setTranslucentStatus(activity, defaultAlpha);
    }

    /**
     * 设置透明状态栏
     *
     * @param alpha 透明度
     */
    public static void setTranslucentStatus(Activity activity, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        Window window = activity.getWindow();
        setTranslucentStatus(window, alpha);
    }

    /**
     * 设置透明状态栏 (默认透明度)
     *
     * @param window
     */
    public static void setTranslucentStatus(Window window) {
        setTranslucentStatus(window, defaultAlpha);
    }

    /**
     * 设置透明状态栏
     *
     * @param window
     * @param alpha     透明度  1 : 纯色状态栏  0 ：透明状态栏  fullscreen
     */
    public static void setTranslucentStatus(Window window, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        //5.x开始需要把颜色形式的状态栏换为透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // The flags are ORed into the current visibility, so bits set earlier, such as the
            // light status flag, are kept.
            int t = window.getDecorView().getSystemUiVisibility();
            t |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;//全屏
            t |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;//保持稳定

            window.getDecorView().setSystemUiVisibility(t);
        }
        //更低版本通过修改window的状态栏标记来设置透明
        else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        //设置content区域为全屏
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        ViewGroup contentView = ((ViewGroup) window.getDecorView().findViewById(android.R.id.content));
        View c = contentView.getChildAt(0);
        int statusBarHeight = getStatusBarHeight(window.getContext());
        if (c != null) {
            // The child of android.R.id.content must have FrameLayout.LayoutParams, or this cast
            // throws.
            FrameLayout.LayoutParams contentLp = (FrameLayout.LayoutParams) c.getLayoutParams();
            ViewCompat.setFitsSystemWindows(c, true);
            // The margin is assigned, not added, so repeated calls keep the same offset. For
            // example, a 72 px bar gives topMargin -72 each time.
            contentLp.topMargin = -statusBarHeight;
            c.setLayoutParams(contentLp);
        }

        //避免多次调用该方法时，重复添加View
        addTranslucentView(decorView, alpha);
    }


    /**
     * 是否有底部导航栏
     *
     * @param context
     * @return
     */
    public static boolean hasNavigationBar(Context context) {
        // On API 17 and above, a bar exists when the full display height differs from the usable
        // height. For example, a real height of 1920 and a usable height of 1794 gives true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // 实际屏幕高度与可用高度不同，则有导航栏
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point real = new Point();
            Point minority = new Point();
            display.getSize(minority);
            display.getRealSize(real);
            return real.y != minority.y;
        }
        // Before API 17, a bar is assumed when the device has neither a permanent menu key nor a
        // back key.
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        return !hasMenuKey && !hasBackKey;
    }


    public static void setTransparentDarkStatus(Window window) {

        // The light flag is set first because setTranslucentStatus ORs into the current flags and
        // so keeps it. With alpha 0 the tint view is fully clear.
        if (supportsDarkMode()) {
            setLightStatusBar(window, true);
            setTranslucentStatus(window, 0f);
        } else {
            setTranslucentStatus(window);
        }
    }


    public static void setFullscreenTransparent(Window window) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // This call replaces all visibility flags rather than ORing them, which is why the
            // light flag is added only afterwards.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        if (supportsDarkMode()) {
            setLightStatusBar(window, true);
        }
    }

    /**
     * 高度和顶部内边距增加状态栏高度
     *
     * @param view
     */
    public static void addStatusBarHeight(Context context, View view) {
        // Adds to the current values, so each call grows the view again. The layout height must be
        // an exact pixel value. WRAP_CONTENT (-2) with a 72 px bar would become a fixed 70.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            view.getLayoutParams().height = view.getLayoutParams().height + getStatusBarHeight(context);
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(context), view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    public static void addStatusBarPadding(Context context, View view) {
        // Adds to the current top padding, so calling twice adds the bar height twice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(context), view.getPaddingRight(), view.getPaddingBottom());
        }
    }


    /**
     * 添加着色状态栏（添加到容器末尾）
     *
     * @param container   最外层的ViewGroup
     * @param statusColor 状态栏颜色
     * @param showDrawBar 是否显示
     */
    private static void addColoredStatusBar(ViewGroup container, @ColorInt int statusColor, boolean showDrawBar) {
        // addToFirst is false, so a new colored view goes at the end of the container.
        insertStatusBarView(container, statusColor, showDrawBar, false);
    }



    /**
     * @param container
     * @param statusColor
     * @param showDrawBar
     * @param addToFirst  在ViewGroup中增加StatusView到第一个位置 `true`
     */
    private static void insertStatusBarView(ViewGroup container,
                                            @ColorInt int statusColor,
                                            boolean showDrawBar,
                                            boolean addToFirst) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // A view found by id is reused, so its position and height stay as they were first
            // set; only color and visibility change.
            View statusBarView = container.findViewById(R.id.statusbar_view);
            if (statusBarView == null) {
                statusBarView = new View(container.getContext());
                statusBarView.setId(R.id.statusbar_view);
                ViewGroup.LayoutParams layoutParams
                        = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        getStatusBarHeight(container.getContext()));
                if (addToFirst) {
                    container.addView(statusBarView, 0, layoutParams);
                } else {
                    container.addView(statusBarView, layoutParams);
                }
            }
            statusBarView.setBackgroundColor(statusColor);
            statusBarView.setVisibility(showDrawBar ? View.VISIBLE : View.GONE);
        }
    }




    public static void setLightStatusBar(Activity activity, boolean darkmode) {
        setLightStatusBar(activity.getWindow(), darkmode);
    }

    public static void setLightStatusBar(Window window, boolean darkmode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setLightStatusBarFlag(window, darkmode);
        }
    }

    /**
     * Uses API 23 flags with no version check of its own, so callers on older systems should go
     * through setLightStatusBar. darkmode true sets the light-status flag, which asks for dark
     * icons; false clears it.
     */
    @TargetApi(23)
    public static void setLightStatusBarFlag(Window window, boolean darkmode) {

        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

        int systemVisibility = window.getDecorView().getSystemUiVisibility();
        int statusBarLightFlag = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;

        if (darkmode) {
            systemVisibility |= statusBarLightFlag;
        } else {
            systemVisibility &= ~statusBarLightFlag;
        }
        window.getDecorView().setSystemUiVisibility(systemVisibility);
    }

    /**
     * 添加半透明矩形条
     *
     * @param container 最外层的ViewGroup容器
     * @param alpha     透明度
     */
    private static void addTranslucentView(ViewGroup container, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The tint view is created once per container and always appended last, above views
            // added earlier.
            View tintView = container.findViewById(R.id.translucent_view);
            if (tintView == null) {
                tintView = new View(container.getContext());
                tintView.setId(R.id.translucent_view);
                ViewGroup.LayoutParams layoutParams
                        = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        getStatusBarHeight(container.getContext()));
                container.addView(tintView, layoutParams);
            }
            // Only the alpha channel varies and the tint is always black. For example, alpha 0.5
            // gives argb(127, 0, 0, 0).
            tintView.setBackgroundColor(Color.argb((int) (alpha * 255), 0, 0, 0));
        }
    }

    public static void setStatusBarColor(Activity activity, @ColorInt int statusColor) {
        setStatusBarColor(activity, statusColor, defaultAlpha);
    }

    public static void setStatusBarColor(Activity activity, @ColorInt int statusColor, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        Window window = activity.getWindow();
        setStatusBarColor(window, statusColor, alpha);
    }

    public static void setStatusBarColor(Window window, @ColorInt int statusColor) {
        setStatusBarColor(window, statusColor, defaultAlpha);
    }

    public static void setStatusBarColor(Window window, @ColorInt int statusColor, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        // Does nothing at all below API 19, not even the content adjustment.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        // Unlike setTranslucentStatus, the content gets no negative margin, so it stays below the
        // bar while fitting system windows.
        ViewGroup contentView = ((ViewGroup) window.getDecorView().findViewById(android.R.id.content));
        View c = contentView.getChildAt(0);
        if (c != null) {
            ViewCompat.setFitsSystemWindows(c, true);
        }

        // The colored view is added before the tint view, so the tint is drawn over the color.
        addColoredStatusBar(decorView, statusColor, true);
        addTranslucentView(decorView, alpha);

    }

    /**
     * 侧边栏有白色背景并且状态栏为透明时，可以使用本方法动态修改为指定颜色
     *
     * @param activity    当前Activity
     * @param drawer      侧边栏（必须是DrawerLayout.LayoutParams）
     * @param statusColor 普通状态栏颜色
     */
    public static void setDrawerStatusBar(Activity activity, DrawerLayout drawer, @ColorInt int statusColor) {
        setDrawerStatusBar(activity, drawer, statusColor, defaultAlpha);
    }

}
