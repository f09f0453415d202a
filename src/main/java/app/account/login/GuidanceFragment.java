/*
 * Shows a three-page onboarding pager with a row of indicator dots, plus login and register
 * buttons that open LoginFragment with login_type 1202 or 1203. onCreateView finds the views once,
 * then calls initPages on every creation to refill the page list and attach the adapter.
 * onDestroyView stops pending frame messages and releasePager empties that list, so the two must
 * stay paired. GuideFrame can play a frame animation through the fragment's message queue under
 * message id 101, which onDestroyView cancels. Analytics events are logged on entry, on resume and
 * on each button press.
 */
package app.account.login;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telnevia.talk.R;
import com.telnevia.talk.view.RecycleImageView;

import java.util.ArrayList;

import app.frame.Analytics;
import app.frame.BaseFragment;
import app.frame.ActivityCallback;
import app.frame.ViewHelper;

public class GuidanceFragment extends BaseFragment implements ActivityCallback, View.OnClickListener, ViewPager.OnPageChangeListener {

    public static final int PAGE_ID = 1100;
    /**
     * 统计标签
     */
    private final static String STAT_EVENT = "tj_pv_sprog";
    private ViewPager pager;
    /**
     * 引导按钮的Group
     */
    private RelativeLayout buttonLayout;
    /**
     * 底部引导指示小圆点的Group
     */
    private LinearLayout dotGroup;
    /**
     * 引导界面
     */
    private ArrayList<GuideFrame> pages = new ArrayList<GuidanceFragment.GuideFrame>();

    private int currentDot = 0; // 当前的位置
    private ImageView[] dots = null; // 引导指示小圆点
    private int savedItem = 0;// 销毁前保存的当前位置
    private int pendingItem = 0;

    /**
     * Each page view is built once by GuideFrame and kept in pages, so instantiateItem just
     * attaches that same view, and isViewFromObject can compare by identity because the returned
     * key is the view itself.
     */
    PagerAdapter adapter = new PagerAdapter() {
        /** 删除页卡 */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaching here lets instantiateItem add the same view again later without it already
            // having a parent.
            container.removeView((View) object);
        }

        /** 得到每个页卡 */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View ret = pages.get(position).root;
            container.addView(pages.get(position).root);
            return ret;
        }

        /** 这个页数 */
        @Override
        public int getCount() {
            return pages.size();
        }

        /** 判断页卡视图是否对应该对象 */
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    };

    /**
     * One guide page, optionally animated by stepping through drawable frames and then resting on
     * stopFrame.
     */
    private class GuideFrame implements Runnable {
        public RecycleImageView frameView, backView;
        public View root;
        private ArrayList<Integer> frames;
        private int lastFrame = 0;
        private int stopFrame;
        private long startTime;

        public GuideFrame(int layoutID) {
            root = View.inflate(getActivity(), layoutID, null);
        }

        /**
         * Only this constructor sets frames and stopFrame and loads the background image, so run
         * and showStopFrame rely on a page built with it.
         */
        public GuideFrame(int layoutID, int backID, ArrayList<Integer> animations, int stopFrameID,
                int aniFrameViewID, int aniFrameViewID2) {
            frames = animations;
            stopFrame = stopFrameID;
            root = View.inflate(getActivity(), layoutID, null);
            backView = (RecycleImageView) root.findViewById(R.id.mRLBack);
            backView.displayResource(backID, null);
        }

        public void start(int frameInterval) {
            // Clearing any message 101 for this runnable first keeps a restart from running two
            // frame loops at once.
            removeMessage(101, this);
            sendMessage(101, 0, this, 0);
            startTime = SystemClock.uptimeMillis();
        }

        public void showStopFrame() {
            removeMessage(101, this);
            frameView.displayResource(stopFrame, null);
        }

        // 每40毫秒切换一帧，帧播放完后显示停止帧
        @Override
        public void run() {
            long currentTime = SystemClock.uptimeMillis();
            // The index is elapsed milliseconds divided by 40 in integer arithmetic, so 130 ms
            // gives frame 3; Math.round receives a whole number and changes nothing.
            int flag = Math.round((currentTime - startTime) / 40L);
            if (flag > -1 && flag < frames.size()) {
                if (flag != lastFrame)
                    frameView.displayResource(frames.get(flag), null);
                // The next tick is queued 40 ms later; once the index passes the last frame, the
                // loop ends by showing the stop frame instead of queuing again.
                sendMessage(101, 0, this, 40);
            } else
                showStopFrame();
        }
    }

    /**
     * The current position is saved before the adapter is detached, because getCurrentItem no
     * longer reflects it afterwards.
     */
    private void releasePager() {
        savedItem = pager.getCurrentItem();
        pager.setAdapter(null);
        // Emptying the list is needed so initPages on the next onCreateView does not append a
        // second set of three pages.
        pages.clear();
        System.gc();
    }

    private void createDots() {
        if (dotGroup.getChildCount() > 0)
            dotGroup.removeAllViews();
        // Three dots match the three pages from initPages; onPageSelected indexes this array by
        // page position, so both counts must change together.
        dots = new ImageView[3];
        LinearLayout.LayoutParams layoutParam = null;
        for (int i = 0; i < 3; i++) {
            if (rootView == null)
                return;
            ImageView img = new ImageView(rootView.getContext());
            layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParam.rightMargin = layoutParam.leftMargin = ActivityCallback.deviceInfo.dpToPx(4.0F);
            img.setLayoutParams(layoutParam);
            if (i == 0) {
                img.setImageResource(R.drawable.guide_dot_red);
            } else {
                img.setImageResource(R.drawable.guide_dot_normal);
            }
            dots[i] = img;
            dotGroup.addView(img);
        }
    }

    private void initPages() {
        GuideFrame page1 = new GuideFrame(R.layout.item_gui);
        GuideFrame page2 = new GuideFrame(R.layout.item_gui2);
        GuideFrame page3 = new GuideFrame(R.layout.item_gui3);
        pages.add(page1);
        pages.add(page2);
        pages.add(page3);
        pager.setAdapter(adapter);
        // This only moves the red dot to savedItem, taking it off currentDot first.
        onPageSelected(savedItem);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                Analytics.onEvent(STAT_EVENT, "登录");
                new FragmentBuilder(this, new LoginFragment()).put("login_type", 1202)
                        .start();
                break;
            case R.id.btn_reg:
                Analytics.onEvent(STAT_EVENT,"注册");
                new FragmentBuilder(this, new LoginFragment()).put("login_type",
                        1203).start();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Analytics.onEvent(STAT_EVENT, "进入");
        // The inflated rootView is reused if the fragment's view is created again, so view
        // lookups, listeners and dots are set up only the first time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_guidance_main, null);
            setPageName("引导页面");
            buttonLayout = (RelativeLayout) rootView.findViewById(R.id.mRlBtn);
            dotGroup = (LinearLayout) rootView.findViewById(R.id.mLlGroup);
            pager = (ViewPager) rootView.findViewById(R.id.vp_page);
            pager.setOnPageChangeListener(this);
            createDots();
            ViewHelper.setClickListener(rootView, R.id.btn_login, this);
            ViewHelper.setClickListener(rootView, R.id.btn_reg, this);
        }
        // Runs on every creation because onDestroyView emptied pages and removed the adapter.
        initPages();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cancels every pending frame message before the pages are released, so no frame callback
        // runs against a page that is gone.
        removeMessage(101);
        releasePager();
        super.onDestroyView();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // Resets the old dot before marking the new one; position must lie in 0 to 2.
        dots[currentDot].setImageResource(R.drawable.guide_dot_normal);
        dots[position].setImageResource(R.drawable.guide_dot_red);
        currentDot = position;
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	Analytics.onEvent(STAT_EVENT, "新手引导页进入");
    }

}
