/*
 * Shows a three-page onboarding pager in which the dot indicators and the entry-button background
 * fade between page colors as the user swipes, and each page's illustration views play a timed
 * entry animation. The lifecycle hooks build the pieces in order: init finds the views and reads
 * screen density, and initData resolves colors, creates the dots, inflates the pages, builds the
 * animations and the runnables that pair each view with an animation, attaches the adapter and
 * schedules page one's sequence. PageChangeListener drives color blending through calcColor and,
 * when a page is selected, posts a PageLoadRunnable that schedules that page's runnables. Three
 * lock flags, shared by onPageLoadFinish and AnimationRunnable, stop a page's sequence from being
 * scheduled again until its last runnable has run. The button opens the login screen.
 */
package com.telnevia.talk.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.account.LoginActivity;
import com.telnevia.talk.core.BaseActivity;
import app.frame.ClickGuard;
import com.telnevia.talk.core.UserLogin;
import com.igexin.sdk.PushManager;
import com.gardenor.afast.utils.DimensionPixelUtil;

import java.util.ArrayList;

public class GuidanceActivity extends BaseActivity {
    private Button mBtnInto;
    private ViewPager mViewPager;
    private LinearLayout mLlGroup;
    View mNextView;

    /**
     * Screen density captured in init. dp2px multiplies by it, so every dp offset is 0 until init
     * has run.
     */
    private float scale;
    /**
     * Background of the entry button. It is recolored while swiping so it blends between the
     * active colors of adjacent pages.
     */
    private RoundRectDrawable mRoundColor = new RoundRectDrawable();
    /**
     * Each lock is true while its page's sequence may be scheduled. onPageLoadFinish sets it false
     * when scheduling, and the page's final AnimationRunnable sets it back to true when it runs.
     * clearAllAnimation only cancels a page's runnables while its lock is true.
     */
    private boolean runnable_0_lock = true;
    private boolean runnable_1_lock = true;
    private boolean runnable_2_lock = true;

    private ClickGuard mDelay = new ClickGuard();
    /**
     * Start (inclusive) and end (exclusive) character indexes of the two-character run highlighted
     * in each page's text. They must lie within that page's string or setSpan throws.
     */
    private static final int PAGE1_TXT_BEGIN = 19;
    private static final int PAGE1_TXT_END = 21;
    private static final int PAGE2_TXT_BEGIN = 21;
    private static final int PAGE2_TXT_END = 23;
    private static final int PAGE3_TXT_BEGIN = 8;
    private static final int PAGE3_TXT_END = 10;

    private static final int DefaultBK = R.color.gray_dot;
    /**
     * Fills its bounds with a rounded rectangle whose corner radius is half the height, so the
     * ends are fully round and square bounds give a circle. It is used for both the page dots and
     * the button background.
     */
    private static class RoundRectDrawable extends Drawable {
        private Paint paint = new Paint();
        private RectF bounds = new RectF();

        @Override
        public void draw(Canvas canvas) {
            // restoreToCount with this save count undoes the translate below, so the canvas
            // returns to the caller unchanged.
            int saveCount = canvas.save();
            bounds.set(getBounds());

            paint.setAntiAlias(true);
            canvas.translate(bounds.left, bounds.top);

            bounds.set(getBounds());
            canvas.drawRoundRect(bounds, bounds.height() / 2, bounds.height() / 2, paint);

            canvas.restoreToCount(saveCount);
        }

        @Override
        public int getOpacity() {
            // Reported as translucent because the rounded corners leave part of the bounds
            // uncovered and the paint alpha can be lowered.
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            paint.setColorFilter(cf);
        }

        /**
         * Invalidates only when the color actually changes, so repeated calls with the same color
         * from onPageScrolled trigger no redraw.
         */
        public void setFillColor(int color) {
            if (paint.getColor() != color) {
                paint.setColor(color);
                super.invalidateSelf();
            }
        }

    }

    /**
     * Turns swipe progress into indicator and button colors, and starts a page's animation
     * sequence once that page is selected.
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Last quantized offset handled. It starts at 0, so callbacks that stay at offset 0 do no
         * work.
         */
        private int lastOffsetStep = 0;

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Quantizes the swipe fraction to steps of 10 from 0 to 90. For example, 0.46 gives
            // (int)4.6 = 4, times 10 = 40, so colors change at most ten times per swipe.
            int offsetStep = (int) (positionOffset * 10) * 10;

            if (offsetStep != lastOffsetStep) {
                lastOffsetStep = offsetStep;

                // position is the left page of the swipe, and it fades out by as much as the next
                // page fades in. Swiping from page 0 at step 40, page 0's dot gets progress 60,
                // page 1's dot gets 40, and the button gets 40% of page 1's color plus 60% of page
                // 0's.
                PageInfo pageCur = mPis[position];
                // The last page has no right neighbour, so this is null there and only the current
                // dot changes.
                PageInfo pageNext = (position + 1 < mPis.length) ? mPis[position + 1] : null;
                pageCur.applyProgress(100 - lastOffsetStep);

                if (pageNext != null) {
                    pageNext.applyProgress(lastOffsetStep);
                    int finalBK = calcColor(pageNext.activeColor, pageCur.activeColor, lastOffsetStep);

                    mRoundColor.setFillColor(finalBK);
                }
                // Step 0 means the pager has settled on position. Every dot is reset so only that
                // page is fully active and the button takes its color, which clears any partial
                // blends left from earlier steps.
                if (lastOffsetStep == 0) {
                    mRoundColor.setFillColor(pageCur.activeColor);
                    for (int i = 0; i < mPis.length; i++) {
                        PageInfo pageInfo = mPis[i];
                        if (i == position) {
                            pageInfo.applyProgress(100);
                            mRoundColor.setFillColor(pageInfo.activeColor);
                        } else {
                            pageInfo.applyProgress(0);
                        }
                    }
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Cancels pending runnables and clears animations only for pages whose sequence is not
            // in progress. It then posts the new page's start so it runs after this callback
            // returns.
            clearAllAnimation();
            handler.post(new PageLoadRunnable(position));
        }
    }

    /**
     * Data for one page: its background, its text, the two dot colors, and its dot view and
     * drawable.
     */
    static class PageInfo {
        /**
         * activeColor is first a color resource id, and initData replaces it with the resolved
         * color, so initData must run exactly once per instance.
         */
        public PageInfo(int bgResId, int activeColor, String text) {
            this.bgResId = bgResId;
            this.activeColor = activeColor;
            this.text = text;
        }

        public int bgResId;
        public String text;
        public int inactiveColor;
        public int activeColor;
        public ImageView dotView;
        public RoundRectDrawable indicator = new RoundRectDrawable();

        /** 用户选中状态 */
        public boolean applyActive(boolean selected) {
            // Returns the flag it was given so initData can test the result to seed the button
            // color.
            if (selected) {
                indicator.setFillColor(activeColor);
            } else {
                indicator.setFillColor(inactiveColor);
            }
            return selected;
        }

        public void applyProgress(int progress) {
            // Progress 0 gives the inactive color, and 1 to 100 blend toward the active color. At
            // 100 the result is exactly activeColor because the inactive weight becomes 0.
            if (progress == 0) {
                indicator.setFillColor(inactiveColor);
            } else {
                int finalBK = calcColor(activeColor, inactiveColor, progress);
                indicator.setFillColor(finalBK);
            }
        }

    }
    /**
     * Blends two ARGB colors byte by byte with integer math. progress (0 to 100) is the weight of
     * finalColor, and 100 minus progress is the weight of startColor. For one channel with final
     * 200, start 100 and progress 30: (200*30 + 100*70)/100 = 130. Masking with 0xff after each
     * shift keeps the sign-extended top byte in range when alpha is above 127.
     */
    private static int calcColor(final int finalColor, final int startColor, int progress) {
        int sourceAlpha = 100 - progress;
        int dist1 = finalColor & 0xff;
        int dist2 = finalColor >> 8 & 0xff;
        int dist3 = finalColor >> 16 & 0xff;
        int dist4 = finalColor >> 24 & 0xff;

        int source1 = startColor & 0xff;
        int source2 = startColor >> 8 & 0xff;
        int source3 = startColor >> 16 & 0xff;
        int source4 = startColor >> 24 & 0xff;

        int color1 = (dist1 * progress + source1 * sourceAlpha) / 100;
        int color2 = (dist2 * progress + source2 * sourceAlpha) / 100;
        int color3 = (dist3 * progress + source3 * sourceAlpha) / 100;
        int color4 = (dist4 * progress + source4 * sourceAlpha) / 100;

        return color1 | color2 << 8 | color3 << 16 | color4 << 24;
    }
    /**
     * Indexed by pager position in onPageScrolled, initPage and the dot row. Index 0, 1 or 2 also
     * selects that page's span range, child list and animation lock.
     */
    PageInfo[] mPis = new PageInfo[] {
            new PageInfo(R.drawable.guidance_1_bg, R.color.green2, "学过英语不代表会说\n      英语要多说"),
            new PageInfo(R.drawable.guidance_2_bg, R.color.blue2, "兴趣课程、场景口语、打分闯关\n    只做合适你的口语学习工具"),
            new PageInfo(R.drawable.guidance_3_bg, R.color.red4, "        免费外教指导\n说好英语也许只差这一点")
    };

    /**
     * Created in initData and unregistered in onDestroy. It stays null if initData never ran,
     * which the null check there allows for.
     */
    private UserLogin.LoginOKBroadcast mListener = null;

    @Override
    public void setLayout() {
        super.setLayout();
        setContentView(R.layout.activity_guidance_main_legacy);
    }

    @Override
    public void init() {
        super.init();
        mBtnInto = (Button) findViewById(R.id.btn_into);
        mViewPager = (ViewPager) findViewById(R.id.vp_page);
        mLlGroup = (LinearLayout) findViewById(R.id.ll_group);
        // Read here because initAnimations, through dp2px, needs it during initData.
        scale = getResources().getDisplayMetrics().density;
    }

    @Override
    public void setEventListener() {
        super.setEventListener();
        mBtnInto.setOnClickListener(this);
        mViewPager.setOnPageChangeListener(new PageChangeListener());
    }

    @Override
    public void initData() {
        super.initData();
        mListener = new GuidanceLoginBroadcast(this, this, 1);

        // The button shares mRoundColor, so setFillColor calls made here and by PageChangeListener
        // repaint the button background.
        mBtnInto.setBackgroundDrawable(mRoundColor);
        Resources res = getResources();

        // All dots share one resolved inactive color.
        int inactiveColor = res.getColor(R.color.gray_dot);
        for (int i = 0; i < mPis.length; i++) {
            PageInfo pi = mPis[i];
            // Converts the resource id stored at construction into an actual color. Running this
            // loop twice would treat a color value as a resource id.
            pi.activeColor = res.getColor(pi.activeColor);
            pi.inactiveColor = inactiveColor;

            ImageView imgView = new ImageView(this);
            pi.dotView = imgView;

            // Each dot is a square 15% of dip2px(100), with 5% margins on each side. If that call
            // returns 200, each dot is 30 px square with 10 px on each side.
            int width = (int) DimensionPixelUtil.dip2px(this, 100);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width * 15 / 100, width * 15 / 100);
            params.leftMargin = width * 5 / 100;
            params.rightMargin = width * 5 / 100;
            pi.dotView.setLayoutParams(params);
            // Only page 0 starts active, so the button also starts with page 0's color.
            if (pi.applyActive(i == 0)) {
                mRoundColor.setFillColor(pi.activeColor);
            }
            imgView.setImageDrawable(pi.indicator);
            mLlGroup.addView(imgView);
        }

        // Order matters here. initAnimationRunnable reads the child lists filled by initViews and
        // the animation lists filled by initAnimations, and get would throw on empty lists.
        initViews();
        initAnimations();
        initAnimationRunnable();
        mViewPager.setAdapter(mPagerAdapter);

        // Plays page 0's sequence on first show with the same relative timing as onPageLoadFinish,
        // shifted 600 ms later. runnable_0_lock is not touched here, so it stays true while these
        // runnables are pending.
        handler.postDelayed(animas_runnable_1.get(0), 800);
        handler.postDelayed(animas_runnable_1.get(1), 1100);
        handler.postDelayed(animas_runnable_1.get(2), 900);
        handler.postDelayed(animas_runnable_1.get(3), 1200);
        handler.postDelayed(animas_runnable_1.get(4), 1500);
        handler.postDelayed(animas_runnable_1.get(5), 1800);
        handler.postDelayed(animas_runnable_1.get(6), 2100);
        handler.postDelayed(animas_runnable_1.get(7), 2400);
    }

    @Override
    protected void onDestroy() {
        // The null check covers an activity destroyed before initData ran.
        if (mListener != null)
            mListener.unregister();

        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Clicks that mDelay reports as too fast are dropped before the base class handling runs.
        if (mDelay.isFastClick())
            return;
        super.onClick(v);
        switch (v.getId()) {
        case R.id.btn_into:
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("has_back", true);
            startActivity(intent);
            break;
        }
    }

    protected void initPush() {
        // Hands the application context, not the activity, to the push SDK.
        PushManager.getInstance().initialize(this.getApplicationContext());
    }

    /**
     * Builds the page's styled text. The whole text takes the page's active color, and the two
     * characters in that page's span range get a page-specific color, 1.5 times size and bold. It
     * relies on initData having already resolved activeColor.
     */
    protected void initPage(int pos, View view) {
        PageInfo pi = mPis[pos];

        TextView tv = (TextView) view.findViewById(R.id.mTvGuid);
        SpannableStringBuilder style = new SpannableStringBuilder(pi.text);
        tv.setTextColor(pi.activeColor);
        switch (pos) {
        case 0:
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.guidance_1)), PAGE1_TXT_BEGIN,
                    PAGE1_TXT_END, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            style.setSpan(new RelativeSizeSpan(1.5f), PAGE1_TXT_BEGIN, PAGE1_TXT_END, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            style.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), PAGE1_TXT_BEGIN, PAGE1_TXT_END,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            break;
        case 1:
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.guidance_2)), PAGE2_TXT_BEGIN,
                    PAGE2_TXT_END, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            style.setSpan(new RelativeSizeSpan(1.5f), PAGE2_TXT_BEGIN, PAGE2_TXT_END, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            style.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), PAGE2_TXT_BEGIN, PAGE2_TXT_END,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            break;
        case 2:
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.guidance_3)), PAGE3_TXT_BEGIN,
                    PAGE3_TXT_END, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            style.setSpan(new RelativeSizeSpan(1.5f), PAGE3_TXT_BEGIN, PAGE3_TXT_END, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            style.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), PAGE3_TXT_BEGIN, PAGE3_TXT_END,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            break;
        }
        tv.setText(style);
        // setTextSize with no unit is in scaled pixels.
        tv.setTextSize(18.0f);
        view.setBackgroundResource(pi.bgResId);
    }

    /**
     * Collects the animated views of one inflated page in the fixed order that
     * initAnimationRunnable indexes by position, and hides them. Clearing first keeps repeated
     * calls from adding duplicates.
     */
    private void addChild(int index, ViewGroup vg) {
        switch (index) {
        case 0:
            childs_1.clear();
            childs_1.add(vg.findViewById(R.id.img_guidance_1_man));
            childs_1.add(vg.findViewById(R.id.img_guidance_1_woman));
            childs_1.add(vg.findViewById(R.id.img_guidance_1_womansay));
            childs_1.add(vg.findViewById(R.id.img_guidance_1_mansay));
            childs_1.add(vg.findViewById(R.id.img_guidance_1_water));

            // INVISIBLE keeps each view's layout space, so the page layout does not shift.
            vg.findViewById(R.id.img_guidance_1_man).setVisibility(View.INVISIBLE);
            vg.findViewById(R.id.img_guidance_1_woman).setVisibility(View.INVISIBLE);
            vg.findViewById(R.id.img_guidance_1_womansay).setVisibility(View.INVISIBLE);
            vg.findViewById(R.id.img_guidance_1_mansay).setVisibility(View.INVISIBLE);
            vg.findViewById(R.id.img_guidance_1_water).setVisibility(View.INVISIBLE);

            break;
        case 1:
            childs_2.clear();
            childs_2.add(vg.findViewById(R.id.img_guidance_2_tip1));
            childs_2.add(vg.findViewById(R.id.img_guidance_2_tip2));
            childs_2.add(vg.findViewById(R.id.img_guidance_2_tip3));

            vg.findViewById(R.id.img_guidance_2_tip1).setVisibility(View.INVISIBLE);
            vg.findViewById(R.id.img_guidance_2_tip2).setVisibility(View.INVISIBLE);
            vg.findViewById(R.id.img_guidance_2_tip3).setVisibility(View.INVISIBLE);

            break;
        case 2:
            childs_3.clear();
            childs_3.add(vg.findViewById(R.id.img_guidance_3_student));
            childs_3.add(vg.findViewById(R.id.img_guidance_3_teacher));
            childs_3.add(vg.findViewById(R.id.img_guidance_3_letter));
            childs_3.add(vg.findViewById(R.id.img_guidance_3_voice));

            vg.findViewById(R.id.img_guidance_3_student).setVisibility(View.INVISIBLE);
            vg.findViewById(R.id.img_guidance_3_teacher).setVisibility(View.INVISIBLE);
            vg.findViewById(R.id.img_guidance_3_letter).setVisibility(View.INVISIBLE);
            vg.findViewById(R.id.img_guidance_3_voice).setVisibility(View.INVISIBLE);

            break;
        }
    }

    /**
     * Schedules a page's sequence once. The size check needs addChild to have filled that page,
     * and the lock is cleared here so a reselection does nothing until the sequence's last
     * runnable has run and set it back.
     */
    private void onPageLoadFinish(int index, ViewGroup vg) {
        if (vg == null)
            return;
        switch (index) {
        case 0:
            if (childs_1.size() > 0 && runnable_0_lock) {
                runnable_0_lock = false;
                // Page 0 timing: childs_1[0] drops at 200 ms and squashes at 500 ms, just as its
                // 300 ms drop ends. childs_1[1] drops at 300 ms and squashes at 600 and 900 ms.
                // The next two views fade in at 1200 and 1500 ms, and the ripple starts at 1800 ms
                // and releases the lock.
                handler.postDelayed(animas_runnable_1.get(0), 200);
                handler.postDelayed(animas_runnable_1.get(1), 500);
                handler.postDelayed(animas_runnable_1.get(2), 300);
                handler.postDelayed(animas_runnable_1.get(3), 600);
                handler.postDelayed(animas_runnable_1.get(4), 900);
                handler.postDelayed(animas_runnable_1.get(5), 1200);
                handler.postDelayed(animas_runnable_1.get(6), 1500);
                handler.postDelayed(animas_runnable_1.get(7), 1800);
            }
            break;
        case 1:
            if (childs_2.size() > 0 && runnable_1_lock) {
                runnable_1_lock = false;
                // Page 1: the tips drop 300 ms apart, and each tip's bobbing starts 400 ms after
                // its own drop began, once the 300 ms drop has finished. The last bob releases
                // lock 1.
                handler.post(animas_runnable_2.get(0));
                handler.postDelayed(animas_runnable_2.get(1), 300);
                handler.postDelayed(animas_runnable_2.get(2), 600);
                handler.postDelayed(animas_runnable_2.get(3), 400);
                handler.postDelayed(animas_runnable_2.get(4), 700);
                handler.postDelayed(animas_runnable_2.get(5), 1000);
            }
            break;
        case 2:
            if (childs_3.size() > 0 && runnable_2_lock) {
                runnable_2_lock = false;
                // Page 2: childs_3[0] drops at 0 and squashes at 200 ms, and childs_3[1] drops at
                // 200 and squashes at 400 ms, each when its 200 ms drop ends. childs_3[2] drops at
                // 400 ms, and the pulse on childs_3[3] starts at 600 ms and releases lock 2.
                handler.post(animas_runnable_3.get(0));
                handler.postDelayed(animas_runnable_3.get(1), 200);
                handler.postDelayed(animas_runnable_3.get(2), 200);
                handler.postDelayed(animas_runnable_3.get(3), 400);
                handler.postDelayed(animas_runnable_3.get(4), 400);
                handler.postDelayed(animas_runnable_3.get(5), 600);
            }
            break;
        }
    }

    /**
     * Rounds by adding 0.5 and then truncating toward zero. At density 1.5, 10 dp gives 15.5 → 15,
     * and -300 dp gives -449.5 → -449.
     */
    private int dp2px(float dp) {
        return (int) (scale * dp + 0.5f);
    }

    /**
     * Animated views of each page, in addChild order.
     */
    private ArrayList<View> childs_1 = new ArrayList<View>();
    private ArrayList<View> childs_2 = new ArrayList<View>();
    private ArrayList<View> childs_3 = new ArrayList<View>();
    /**
     * Animations per page, indexed by the runnables built in initAnimationRunnable. animas_ex
     * holds the bobbing animations for page 1's tips.
     */
    private ArrayList<Animation> animas_1 = new ArrayList<Animation>();
    private ArrayList<Animation> animas_2 = new ArrayList<Animation>();
    private ArrayList<Animation> animas_3 = new ArrayList<Animation>();
    private ArrayList<Animation> animas_ex = new ArrayList<Animation>();
    /**
     * One runnable per scheduled step, in the order onPageLoadFinish posts them. clearAllAnimation
     * removes them by the same index as the child views.
     */
    private ArrayList<AnimationRunnable> animas_runnable_1 = new ArrayList<AnimationRunnable>();
    private ArrayList<AnimationRunnable> animas_runnable_2 = new ArrayList<AnimationRunnable>();
    private ArrayList<AnimationRunnable> animas_runnable_3 = new ArrayList<AnimationRunnable>();
    /**
     * Root views of the three pages, filled by initViews and read by PageLoadRunnable.
     */
    ViewGroup[] vgs = new ViewGroup[3];
    /**
     * Created when the activity is constructed, so it posts to that thread's looper, where the
     * runnables start view animations.
     */
    private Handler handler = new Handler();

    /**
     * Inflates each page with no parent and gathers its animated children.
     */
    private void initViews() {
        vgs[0] = (ViewGroup) View.inflate(this, R.layout.activity_guidance_bg, null);
        vgs[1] = (ViewGroup) View.inflate(this, R.layout.activity_guidance_bg_2, null);
        vgs[2] = (ViewGroup) View.inflate(this, R.layout.activity_guidance_bg_3, null);

        addChild(0, vgs[0]);
        addChild(1, vgs[1]);
        addChild(2, vgs[2]);
    }

    private void initAnimations() {
        // 男移动
        Animation menmoveToAnima1 = new TranslateAnimation(0, 0, dp2px(-300), 0);
        // Slides the view from 300 dp above into place. fillAfter keeps the end state once the
        // animation finishes.
        menmoveToAnima1.setFillAfter(true);

        // Squashes the height to 95% with the pivot on the view's bottom edge.
        // CycleInterpolator(0.5) runs half a sine wave, so the view goes down and returns to full
        // height within one run.
        ScaleAnimation anima10 = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.95f, Animation.ABSOLUTE, 0,
                Animation.RELATIVE_TO_SELF, 1.0f);
        anima10.setInterpolator(new CycleInterpolator(0.5f));
        anima10.setFillAfter(true);

        // 女移动
        Animation wmoveToAnima1 = new TranslateAnimation(0, 0, dp2px(-300), 0);
        wmoveToAnima1.setFillAfter(true);

        ScaleAnimation anima11 = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.95f, Animation.ABSOLUTE, 0,
                Animation.RELATIVE_TO_SELF, 1.0f);
        anima11.setInterpolator(new CycleInterpolator(0.5f));
        anima11.setFillAfter(true);

        ScaleAnimation anima12 = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.85f, Animation.ABSOLUTE, 0,
                Animation.RELATIVE_TO_SELF, 1.0f);
        // Same squash but to 85%, for a deeper second bounce after anima11.
        anima12.setInterpolator(new CycleInterpolator(0.5f));
        anima12.setFillAfter(true);

        // 女说闪烁
        AlphaAnimation anima13 = new AlphaAnimation(0.1f, 1f);
        // Fades from 10% to full opacity.
        anima13.setFillAfter(true);
        // 男说闪烁
        AlphaAnimation anima14 = new AlphaAnimation(0.1f, 1f);
        anima14.setFillAfter(true);

        // 水波纹
        AnimationSet animaSet = new AnimationSet(false);
        // shareInterpolator is false, so each child keeps its own interpolator. The ripple moves
        // down 10 dp while fading out, and both parts repeat without end after a 300 ms offset.
        animaSet.setRepeatMode(ScaleAnimation.RESTART);

        TranslateAnimation anima150 = new TranslateAnimation(0, 0, 0, dp2px(10));
        // -1 is Animation.INFINITE.
        anima150.setRepeatCount(-1);
        anima150.setDuration(1500);
        anima150.setStartOffset(300);

        AlphaAnimation anima151 = new AlphaAnimation(1f, 0);
        anima151.setInterpolator(new AccelerateInterpolator(0.5f));
        anima151.setRepeatCount(-1);
        anima151.setDuration(1500);
        anima151.setStartOffset(300);

        animaSet.addAnimation(anima150);
        animaSet.addAnimation(anima151);

        // The add order fixes the indexes initAnimationRunnable uses: 0–1 for childs_1[0], 2–4 for
        // childs_1[1], 5 and 6 for the next two views, and 7 for the ripple.
        animas_1.add(menmoveToAnima1);
        animas_1.add(anima10);
        animas_1.add(wmoveToAnima1);
        animas_1.add(anima11);
        animas_1.add(anima12);

        animas_1.add(anima13);
        animas_1.add(anima14);
        animas_1.add(animaSet);

        // ======================== 中间部分 =========================
        // tip1
        Animation guidance_2_tip1 = new TranslateAnimation(0, 0, dp2px(-150), 0);
        // Each tip slides down 150 dp into place.
        guidance_2_tip1.setFillAfter(true);
        // tip2
        Animation guidance_2_tip2 = new TranslateAnimation(0, 0, dp2px(-150), 0);
        guidance_2_tip2.setFillAfter(true);
        // tip3
        Animation guidance_2_tip3 = new TranslateAnimation(0, 0, dp2px(-150), 0);
        guidance_2_tip3.setFillAfter(true);

        animas_2.add(guidance_2_tip1);
        animas_2.add(guidance_2_tip2);
        animas_2.add(guidance_2_tip3);

        // ======================== 第三页 =========================
        // 学生移动
        Animation womanmoveToAnima1 = new TranslateAnimation(0, 0, dp2px(-300), 0);
        womanmoveToAnima1.setFillAfter(true);

        ScaleAnimation anima30 = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.95f, Animation.ABSOLUTE, 0,
                Animation.RELATIVE_TO_SELF, 1.0f);
        anima30.setInterpolator(new CycleInterpolator(0.5f));
        anima30.setFillAfter(true);

        // 老师移动
        Animation manmoveToAnima1 = new TranslateAnimation(0, 0, dp2px(-300), 0);
        manmoveToAnima1.setFillAfter(true);

        ScaleAnimation anima31 = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.95f, Animation.ABSOLUTE, 0,
                Animation.RELATIVE_TO_SELF, 1.0f);
        anima31.setInterpolator(new CycleInterpolator(0.5f));
        anima31.setFillAfter(true);

        // letter移动
        Animation letterToAnima1 = new TranslateAnimation(0, 0, dp2px(-300), 0);
        letterToAnima1.setFillAfter(true);

        // 语音图标缩放
        ScaleAnimation anima33 = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 1f);
        // Grows to 120% around the bottom-right corner and back within each run, repeating without
        // end.
        anima33.setInterpolator(new CycleInterpolator(0.5f));
        anima33.setRepeatCount(-1);
        anima33.setFillAfter(true);

        animas_3.add(womanmoveToAnima1);
        animas_3.add(anima30);
        animas_3.add(manmoveToAnima1);
        animas_3.add(anima31);
        animas_3.add(letterToAnima1);
        animas_3.add(anima33);

        // 上下飞舞
        Animation anima40 = new TranslateAnimation(0, 0, 0, dp2px(-10));
        // CycleInterpolator(1.0) runs one full sine wave, so the view rises 10 dp, returns, dips
        // 10 dp below and returns on every repeat. With one instance per tip, each tip can start
        // at its own time.
        anima40.setInterpolator(new CycleInterpolator(1.0f));
        anima40.setRepeatCount(-1);
        anima40.setRepeatMode(ScaleAnimation.RESTART);
        anima40.setFillAfter(true);

        Animation anima41 = new TranslateAnimation(0, 0, 0, dp2px(-10));
        anima41.setInterpolator(new CycleInterpolator(1.0f));
        anima41.setRepeatCount(-1);
        anima41.setRepeatMode(ScaleAnimation.RESTART);
        anima41.setFillAfter(true);

        Animation anima42 = new TranslateAnimation(0, 0, 0, dp2px(-10));
        anima42.setInterpolator(new CycleInterpolator(1.0f));
        anima42.setRepeatCount(-1);
        anima42.setRepeatMode(ScaleAnimation.RESTART);
        anima42.setFillAfter(true);

        animas_ex.add(anima40);
        animas_ex.add(anima41);
        animas_ex.add(anima42);
    }

    /**
     * Pairs each view with an animation and a duration that run applies every time. Only the last
     * runnable of each page sets releasesPageLock, with that page's index, and the others pass -1.
     */
    private void initAnimationRunnable() {
        animas_runnable_1.add(new AnimationRunnable(childs_1.get(0), animas_1.get(0), 300, false, -1));
        animas_runnable_1.add(new AnimationRunnable(childs_1.get(0), animas_1.get(1), 300, false, -1));

        animas_runnable_1.add(new AnimationRunnable(childs_1.get(1), animas_1.get(2), 300, false, -1));
        animas_runnable_1.add(new AnimationRunnable(childs_1.get(1), animas_1.get(3), 300, false, -1));
        animas_runnable_1.add(new AnimationRunnable(childs_1.get(1), animas_1.get(4), 300, false, -1));

        animas_runnable_1.add(new AnimationRunnable(childs_1.get(2), animas_1.get(5), 300, false, -1));
        animas_runnable_1.add(new AnimationRunnable(childs_1.get(3), animas_1.get(6), 300, false, -1));

        // Last step of page 0: it starts the endless ripple and sets runnable_0_lock back to true.
        animas_runnable_1.add(new AnimationRunnable(childs_1.get(4), animas_1.get(7), 2000, true, 0));

        // ======================== 中间部分 =========================
        animas_runnable_2.add(new AnimationRunnable(childs_2.get(0), animas_2.get(0), 300, false, -1));
        animas_runnable_2.add(new AnimationRunnable(childs_2.get(1), animas_2.get(1), 300, false, -1));
        animas_runnable_2.add(new AnimationRunnable(childs_2.get(2), animas_2.get(2), 300, false, -1));

        animas_runnable_2.add(new AnimationRunnable(childs_2.get(0), animas_ex.get(0), 2000, false, -1));
        animas_runnable_2.add(new AnimationRunnable(childs_2.get(1), animas_ex.get(1), 2000, false, -1));
        animas_runnable_2.add(new AnimationRunnable(childs_2.get(2), animas_ex.get(2), 2000, true, 1));

        // ======================== 第三页 =========================
        animas_runnable_3.add(new AnimationRunnable(childs_3.get(0), animas_3.get(0), 200, false, -1));
        animas_runnable_3.add(new AnimationRunnable(childs_3.get(0), animas_3.get(1), 200, false, -1));

        animas_runnable_3.add(new AnimationRunnable(childs_3.get(1), animas_3.get(2), 200, false, -1));
        animas_runnable_3.add(new AnimationRunnable(childs_3.get(1), animas_3.get(3), 200, false, -1));

        animas_runnable_3.add(new AnimationRunnable(childs_3.get(2), animas_3.get(4), 200, false, -1));
        animas_runnable_3.add(new AnimationRunnable(childs_3.get(3), animas_3.get(5), 1000, true, 2));
    }

    /**
     * For each page whose lock is true, removes the runnables at indexes below that page's view
     * count from the handler and clears those views' animations. A page whose sequence is still
     * playing is left untouched.
     */
    private void clearAllAnimation() {
        if (runnable_0_lock == true) {
            for (int i = 0; i < childs_1.size(); i++) {
                handler.removeCallbacks(animas_runnable_1.get(i));
                childs_1.get(i).clearAnimation();
            }
        }

        if (runnable_1_lock == true) {
            for (int i = 0; i < childs_2.size(); i++) {
                handler.removeCallbacks(animas_runnable_2.get(i));
                childs_2.get(i).clearAnimation();
            }
        }
        if (runnable_2_lock == true) {
            for (int i = 0; i < childs_3.size(); i++) {
                handler.removeCallbacks(animas_runnable_3.get(i));
                childs_3.get(i).clearAnimation();
            }
        }
    }

    private void removeRunnable() {

    }

    /**
     * Runs onPageLoadFinish for one pager position. mIndex must be 0 to 2 to index vgs.
     */
    private class PageLoadRunnable implements Runnable {
        int mIndex;

        public PageLoadRunnable(int index) {
            mIndex = index;
        }

        @Override
        public void run() {
            onPageLoadFinish(mIndex, vgs[mIndex]);
        }

    }

    /**
     * One scheduled step: it plays one animation on one view and, for the last step of a page,
     * reopens that page's lock.
     */
    private class AnimationRunnable implements Runnable {
        private View target;
        private Animation animation;
        private int duration;
        private boolean releasesPageLock;
        private int pageLockIndex;

        public AnimationRunnable(View target, Animation animation, int duration, boolean releasesPageLock,
                int pageLockIndex) {
            this.target = target;
            this.animation = animation;
            this.duration = duration;
            this.releasesPageLock = releasesPageLock;
            this.pageLockIndex = pageLockIndex;
        }

        @Override
        public void run() {
            // Set on every run because the same Animation object is reused each time the sequence
            // replays.
            animation.setDuration(duration);
            target.startAnimation(animation);
            // The lock is released when this step starts, not when its animation ends. A
            // pageLockIndex outside 0 to 2 matches no case.
            if (releasesPageLock) {
                switch (pageLockIndex) {
                case 0:
                    runnable_0_lock = true;
                    break;
                case 1:
                    runnable_1_lock = true;
                    break;
                case 2:
                    runnable_2_lock = true;
                    break;
                }
            }
        }
    }

    /**
     * Created during construction with this activity. initData attaches it to the pager after the
     * pages are built.
     */
    PagerAdapter mPagerAdapter = new GuidancePagerAdapter(this);
}
