/*
 * Shows one class's header (cover, title, time, completion percentage) above a two-page pager
 * whose lists hold the class's lessons that have not ended (page 0) and that have ended (page 1).
 * onCreateView builds the views once and sends three requests; onResponse and onRequestError route
 * each result by request id into the header, the two shared item lists, or the make-up application
 * flow. Both list adapters read the same list objects that onResponse refills, and one onClick
 * handles every button, using view tags set in the item holder or the dialog to find the lesson.
 * The canApply flag lets only one make-up query run at a time.
 */
package app.openclass.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.openclass.LessonListClassBean;
import com.telnevia.talk.bean.openclass.TimeTableBean;
import com.telnevia.talk.bean.openclass.TutorLessonBean;
import com.telnevia.talk.player.VideoAct;
import com.gardenor.afast.utils.NetUtil;
import com.telnevia.talk.view.RecycleImageView;

import app.agreement.ImageOptions;
import app.agreement.TimeFormatter;
import app.fragment.ApiUrls;
import app.fragment.ParamKeys;
import app.frame.Analytics;
import app.frame.BaseFragment.FragmentBuilder;
import app.frame.ActivityCallback;
import app.frame.ViewHelper;
import app.lesson.ui.SpecialExplainFragment;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.ui.home.TitleBarFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 已上课程、未上课程列表
 */
public class ClassRecordFragment extends TitleBarFragment implements ApiRequest.RequestCallback, View.OnClickListener, ParamKeys, ViewPager.OnPageChangeListener{
    /**
     * Base for this screen's request ids: the class info, not-ended table, ended table and make-up
     * queries are 7601 to 7604, and DIALOG_ID is 7600 + 500 = 8100.
     */
    public static final int            REQUEST_BASE        = 7600;
    /**
     * Event key shared by every Analytics.onEvent call here; only the second argument changes per
     * action.
     */
    private static final String        TRACK_KEY           = "tj_buyrecord";
    private        TextView               tvProgress;
    private        View                   indicatorEnd;
    private        ProgressBar            progressBar;
    private        View                   emptyViewNotEnd;
    private        TextView               tvNotEnd;
    private        View                   emptyViewEnd;
    private        TextView               tvEnd;
    private        View                   errorViewNotEnd;
    private        View                   errorViewEnd;
    private        ListView               listNotEnd;
    private        ListView               listEnd;
    private        ClassListAdapter       adapterNotEnd;
    private        ClassListAdapter       adapterEnd;
    private        String                 classId;
    /**
     * The adapters keep references to these two lists, so they are refilled in place (clear then
     * addAll) and never reassigned.
     */
    private        ArrayList<TimeTableBean> notEndItems;
    private        ArrayList<TimeTableBean> endItems;
    /**
     * Set on each apply click, then read in onResponse for the lesson id passed on and used as the
     * tag of the dialog's right button.
     */
    private        TimeTableBean            selectedBean; //申请补课的课程
    private        Context                context;
    private        DisplayImageOptions                    coverOptions;
    private        RecycleImageView       coverImage;
    private        ViewPager              viewPager;
    private        TextView               tvTitle;
    /**
     * Index 0 is the not-ended page and index 1 the ended page; each RelativeLayout holds its
     * ListView plus any empty or error view laid over it.
     */
    private        RelativeLayout         []pages;
    private        TextView               tvTime;
    private        View                   indicatorStart;
    /**
     * Cleared when a make-up query is sent; reset on error, on a non-empty result, and when the
     * end-class dialog is shown or cancelled, so taps while a query runs are ignored.
     */
    private boolean          canApply               = true;
    private static final int REQ_CLASS_INFO          = REQUEST_BASE + 1;
    private static final int REQ_NOT_END_TABLE       = REQUEST_BASE + 2;
    private static final int REQ_END_TABLE           = REQUEST_BASE + 3;
    private static final int REQ_APPLY_MAKEUP        = REQUEST_BASE + 4;

    private static final int DIALOG_ID               = REQUEST_BASE + 500;

    /**
     * The result comes back to onResponse under REQ_CLASS_INFO and fills the header.
     */
    private void loadClassInfo() {
        new ApiRequest().setRequestId(REQ_CLASS_INFO).setUrl(ApiUrls.CLASS_INFO).addParam("classId", classId).setCallback(this).send(this);
    }

    /**
     * Both tables use the same URL; isEnd picks the request id (7603 or 7602) and the flag sent (1
     * or 0), and onResponse tells the two results apart only by that id.
     */
    private void loadTimeTable(boolean isEnd) {
        new ApiRequest().setRequestId(isEnd ? REQ_END_TABLE : REQ_NOT_END_TABLE).setUrl(ApiUrls.CLASS_TIME_TABLE).addParam("isEnd", isEnd ? 1 : 0).addParam("classId", classId).setCallback(this).send(this);
    }

    /**
     * 上课时间小于当前时间,且结束时间大于当前时间,则是正在上课中
     *
     * @return true正在上课中
     */
    public static boolean isInProgress(long startL, long endL) {
        // The start is inclusive and the end exclusive: with start 100 and end 200, a current time
        // of 100 counts as in progress and 200 does not.
        long currentTime = System.currentTimeMillis();
        return startL <= currentTime && currentTime < endL;
    }

    /**
     * 播放回看视频
     */
    private void playLookBack(TimeTableBean bean) {
        Analytics.onEvent(TRACK_KEY, "回看");
        // Without a network the method stops here, so no dialog is dismissed and no player is
        // opened.
        if (!NetUtil.checkNet(context)) {
            showToast("请检查您的网络");
            return;
        }
        // Needs both the lookBack flag and a non-empty video id; the dialog is dismissed first
        // because this is also reached from the end-class dialog's right button.
        if (bean.lookBack && bean.ccVideoId != null && !bean.ccVideoId.isEmpty()) {
            dismissDialog(DIALOG_ID);
            Intent intent = new Intent(getContext(), VideoAct.class);
            intent.putExtra("key_video_source", bean.ccVideoId);
            intent.putExtra("key_video_title", bean.nameCn);
            startActivity(intent);
        } else {
            showToast("该课程暂无回看视频");
        }
    }

    private void showEndClassDialog(String text) {
        // Built fresh on each call; the left button cancels and the right button plays the replay
        // of selectedBean, which it carries as its tag.
        View         view = View.inflate(getContext(), R.layout.dialog_buy_record_end_class, null);
        view.findViewById(R.id.mTvLeft).setOnClickListener(this);
        View         right = view.findViewById(R.id.mTvRight);
        right.setOnClickListener(this);
        right.setTag(selectedBean);
        TextView tvContent = view.findViewById(R.id.tv_content);
        tvContent.setText(text);
        showDialog(DIALOG_ID, view, true, R.style.SpecialDialog);
        // Re-enables applying now that the query has finished, even though the dialog is still
        // open.
        canApply = true;
    }

    /**
     * Empty views are inflated once per page and shown again by visibility later; the page's error
     * view is hidden first so the two never overlap.
     */
    private void showEmptyView(int pos) {
        if (pos == 0) {
            if (errorViewNotEnd != null) errorViewNotEnd.setVisibility(View.GONE);
            if (emptyViewNotEnd == null) {
                // rootView is passed only to supply layout params (attach is false); the view is
                // then added to the page container over the list.
                emptyViewNotEnd = LayoutInflater.from(getContext()).inflate(R.layout.frag_buy_record_empty_list, (ViewGroup) rootView, false);
                TextView tvError = emptyViewNotEnd.findViewById(R.id.mTvNetError);
                TextView tvGoBuy = emptyViewNotEnd.findViewById(R.id.mTvGoBuy);
                tvError.setText("课程已结束，去购买新课程吧~");
                tvGoBuy.setVisibility(View.VISIBLE);
                tvGoBuy.setOnClickListener(this);
                pages[0].addView(emptyViewNotEnd);
            } else {
                emptyViewNotEnd.setVisibility(View.VISIBLE);
            }
        } else if (pos == 1) {
            if (errorViewEnd != null) errorViewEnd.setVisibility(View.GONE);
            if (emptyViewEnd == null) {
                emptyViewEnd = LayoutInflater.from(getContext()).inflate(R.layout.frag_buy_record_empty_list, (ViewGroup) rootView, false);
                TextView tvError = emptyViewEnd.findViewById(R.id.mTvNetError);
                tvError.setText("暂无已结束课程哦~");
                pages[1].addView(emptyViewEnd);
            } else {
                emptyViewEnd.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hides the list and any empty view, then shows the page's error view, inflating it only the
     * first time; the retry view is tagged with the page index that onClick reads back.
     */
    private void showNetError(int pos) {
        if (pos == 0) {
            if (emptyViewNotEnd != null) emptyViewNotEnd.setVisibility(View.GONE);
            listNotEnd.setVisibility(View.INVISIBLE);
            if (errorViewNotEnd == null) {
                errorViewNotEnd = View.inflate(rootView.getContext(), R.layout.common_network_error, null);
                View view = errorViewNotEnd.findViewById(R.id.mRlNetError);
                view.setTag(pos);
                view.setOnClickListener(this);
                pages[0].addView(errorViewNotEnd);
            } else {
                errorViewNotEnd.setVisibility(View.VISIBLE);
            }
        } else if (pos == 1) {
            if (emptyViewEnd != null) emptyViewEnd.setVisibility(View.GONE);
            listEnd.setVisibility(View.INVISIBLE);
            if (errorViewEnd == null) {
                errorViewEnd = View.inflate(rootView.getContext(), R.layout.common_network_error, null);
                View view = errorViewEnd.findViewById(R.id.mRlNetError);
                view.setTag(pos);
                pages[1].addView(errorViewEnd);
            } else {
                errorViewEnd.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void handleMessage(int class_id, int cmd, Object data) {
        // Event 8902 is registered in onCreateView; when it arrives both timetables are fetched
        // again, while the header is left as it was.
        switch (class_id) {
            case 8902:
                loadTimeTable(false);
                loadTimeTable(true);
                break;
            default:
                super.handleMessage(class_id, cmd, data);
        }
    }

    @Override
    public void onRequestError(int requestCmd, int errorType, String errorMsg, Throwable error) {
        // A failed table request replaces that page with its error view; a failed make-up query
        // clears the loading state and re-enables applying, since onResponse will not run for it.
        switch (requestCmd) {
            case REQ_NOT_END_TABLE:
                showNetError(0);
                break;
            case REQ_END_TABLE:
                showNetError(1);
                break;
            case REQ_APPLY_MAKEUP:
                hideLoading();
                showToast("查询失败，请稍后重试");
                canApply = true;
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Most cases read a bean or page index from tags that bind, showNetError or
        // showEndClassDialog put on the clicked view.
        switch (v.getId()) {
            case R.id.mRlNetError: {//网络错误
                // 0 or 1, the page index stored by showNetError; any other value does nothing.
                int tag = (int) v.getTag();
                if (tag == 0) {
                    loadTimeTable(false);
                } else if (tag == 1) {
                    loadTimeTable(true);
                }
                break;
            }
            case R.id.right://帮助
                Analytics.onEvent(TRACK_KEY, "帮助");
                new FragmentBuilder(this, new SpecialExplainFragment()).putInt("k_explain", 4).start();
                break;
            case R.id.mTvRight: {//回看
                // Tag set to selectedBean in showEndClassDialog.
                TimeTableBean bean = (TimeTableBean) v.getTag();
                if (bean != null) {
                    playLookBack(bean);
                }
                break;
            }
            case R.id.mTvLeft://取消申请补课
                dismissDialog(DIALOG_ID);
                // Resets the guard so the user can tap apply again after closing the dialog.
                canApply = true;
                break;
            case R.id.rl_root:
                // Only not-ended rows get this tag and a listener in bind, so ended rows never
                // reach this case.
                TimeTableBean bean2 = (TimeTableBean) v.getTag(R.id.key_bean);
                Analytics.onEvent(TRACK_KEY, "进入教室");
                if (bean2 == null) return;
                new FragmentBuilder(this, new SetEnNameFragment()).putBundle("data", bean2.payClass2Msg(null)).start();
                break;
            case R.id.tv_enter: {//进入教室
                // bind stores the page flag under local_id: on the ended page this button plays
                // the replay, otherwise it opens the classroom flow with the lesson's bundle.
                final boolean isEnd                    = (boolean) v.getTag(R.id.local_id);
                TimeTableBean bean = (TimeTableBean) v.getTag();
                if (bean == null) return;
                if (isEnd) {
                    playLookBack(bean);
                } else {
                    Analytics.onEvent(TRACK_KEY, "进入教室");
                    new FragmentBuilder(this, new SetEnNameFragment()).putBundle("data", bean.payClass2Msg(null)).start();
                }
                break;
            }
            case R.id.mTvGoBuy://购买课程
                Analytics.onEvent(TRACK_KEY, "现在就去");
                startFragment(new GoodsListFragment(), 2);
                break;
            case R.id.tv_apply: {
                // Stored before the guard is checked, because the dialog and ApplyClassFragment
                // read it once the response arrives.
                selectedBean = (TimeTableBean) v.getTag();
                if (!canApply) return;
                Analytics.onEvent(TRACK_KEY, "申请补课");
                // The response arrives as REQ_APPLY_MAKEUP in onResponse; until then canApply
                // stays false and the loading view stays up.
                new ApiRequest().setRequestId(REQ_APPLY_MAKEUP).setUrl(ApiUrls.TUTOR_LESSONS).addParam("lessonId", selectedBean.lessonId).setCallback(this).send(this);
                canApply = false;
                showLoading(true);
                break;
            }
            case R.id.tv_not_end:
                // Only switches the page; onPageSelected then updates the tab colours and
                // indicators.
                if (viewPager.getCurrentItem() != 0) {
                    viewPager.setCurrentItem(0, true);
                }
                break;
            case R.id.tv_end:
                if (viewPager.getCurrentItem() != 1) {
                    viewPager.setCurrentItem(1, true);
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across view recreation, so views are built and data requested only on
        // the first call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_my_class_table, container, false);

            String className = null;
            Bundle bundle    = getArguments();
            if (bundle != null) {
                // Arguments give the class id under "id" and its display name under "data";
                // without a name the title falls back to a generic label.
                classId = bundle.getString("id");
                className = bundle.getString("data");
            }

            setup("返回", className == null ? "班课" : className, "");
            setRightIcon(R.drawable.icon_hide);

            context = getContext();
            // Rounds all four corners of the cover by 3dp; the same drawable is used for loading,
            // empty and failed images.
            int radius = ActivityCallback.deviceInfo.dpToPx(3.0F);
            coverOptions = ImageOptions.create(R.drawable.bg_class_normal_round, R.drawable.bg_class_normal_round, R.drawable.bg_class_normal_round, radius, radius, radius, radius);
            coverImage = (RecycleImageView) findView(R.id.riv_cover);
            tvTitle = (TextView) findView(R.id.tv_class_title);
            tvTime = (TextView) findView(R.id.tv_time);
            tvProgress = (TextView) findView(R.id.tv_progress);
            progressBar = (ProgressBar) findView(R.id.pb_progress);
            tvNotEnd = (TextView) findView(R.id.tv_not_end);
            tvEnd = (TextView) findView(R.id.tv_end);
            indicatorStart = findView(R.id.v_indicator_0);
            indicatorEnd = findView(R.id.v_indicator_1);
            viewPager = (ViewPager) findView(R.id.vp);
            viewPager.addOnPageChangeListener(this);

            // The lists must exist before the adapters are built, because each adapter's
            // constructor captures one of them.
            notEndItems = new ArrayList<>();
            endItems = new ArrayList<>();
            listNotEnd = new ListView(context);
            listNotEnd.setDivider(null);
            adapterNotEnd = new ClassListAdapter(false);
            listNotEnd.setAdapter(adapterNotEnd);
            listEnd = new ListView(context);
            listEnd.setDivider(null);
            adapterEnd = new ClassListAdapter(true);
            listEnd.setAdapter(adapterEnd);
            pages = new RelativeLayout[2];
            pages[0] = new RelativeLayout(context);
            // -1 is MATCH_PARENT for width and height, so each list fills its page.
            pages[0].addView(listNotEnd, -1, -1);
            pages[1] = new RelativeLayout(context);
            pages[1].addView(listEnd, -1, -1);
            ClassPagerAdapter pagerAdapter = new ClassPagerAdapter();
            viewPager.setAdapter(pagerAdapter);

            //请求数据
            if (!TextUtils.isEmpty(classId)) {
                loadClassInfo();
                loadTimeTable(false);
                loadTimeTable(true);
            }
            registerEvent(8902);
        }
        return rootView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The selected tab gets the darker text colour and a visible indicator; the other gets the
        // lighter colour and an invisible one.
        tvNotEnd.setTextColor(position == 0 ? 0xff333333 : 0xff777777);
        indicatorStart.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
        tvEnd.setTextColor(position == 1 ? 0xff333333 : 0xff777777);
        indicatorEnd.setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Serves the two prebuilt page containers instead of creating views, so the lists and overlays
     * keep their state when the pager removes and re-adds a page.
     */
    private class ClassPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages[position]);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pages[position]);
            return pages[position];
        }
    }

    private class ClassListAdapter extends BaseAdapter {
        private static final int              PAGE_SIZE = 5;
        private              boolean          isEnd;
        private              ArrayList<TimeTableBean> items;

        private ClassListAdapter(boolean isEnd) {
            this.isEnd = isEnd;
            // Points at the fragment's shared list, so notifyDataSetChanged after a refill shows
            // the new rows.
            items = isEnd ? endItems : notEndItems;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // View-holder pattern: the holder is created with a new row view, stored in its tag,
            // and rebound for each position.
            ItemHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_over_class_list, parent, false);
                holder = new ItemHolder();
                holder.bindViews(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            holder.bind(isEnd, position);
            return convertView;
        }

        private class ItemHolder {
            private final int          colorOrange = Color.rgb(0xff, 0x82, 0x00);
            private final int          colorGray   = Color.rgb(0x99, 0x99, 0x99);
            /**
             * The full pattern parses the make-up times from the bean strings; the short pattern
             * formats them for display.
             */
            SimpleDateFormat fullTimeFormat            = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat shortTimeFormat           = new SimpleDateFormat("yyyy/M/d E HH:mm");
            private        TimeTableBean bean;
            private        TextView        tvDay;
            private        TextView        tvTime;
            private        TextView        tvAnotherTime;
            private        TextView        tvClassTitle;
            private        TextView        tvTeacher;
            private        TextView        tvApply;     //申请补课
            private        TextView        tvEnter;    //进入教室/预习/回看
            private        View   lineUp;
            private        View   lineDown;
            private        View   tutorTag;
            private        View   divider;
            private        View   rootLayout;
            private        ImageView liveIcon;

            private void bindViews(View convertView) {
                tvDay = convertView.findViewById(R.id.tv_day);
                tvTime = convertView.findViewById(R.id.tv_time);
                tvClassTitle = convertView.findViewById(R.id.tv_title);
                tvTeacher = convertView.findViewById(R.id.tv_teacher);
                tvApply = convertView.findViewById(R.id.tv_apply);
                tvEnter = convertView.findViewById(R.id.tv_enter);
                tvAnotherTime = convertView.findViewById(R.id.tv_another_time);
                liveIcon = convertView.findViewById(R.id.iv_live);
                lineUp = convertView.findViewById(R.id.v_line_up);
                lineDown = convertView.findViewById(R.id.v_line_down);
                tutorTag = convertView.findViewById(R.id.iv_tutor_tag);
                divider = convertView.findViewById(R.id.v_divider);
                rootLayout = convertView.findViewById(R.id.rl_root);
            }

            /**
             * Reads the fragment list directly; a position out of range returns early and leaves
             * the recycled row's old content.
             */
            private void bind(final boolean isEnd, int position) {
                if (!isEnd) {
                    if (position < 0 || position >= notEndItems.size()) return;
                    bean = notEndItems.get(position);
                } else {
                    if (position < 0 || position >= endItems.size()) return;
                    bean = endItems.get(position);
                }
                // Timeline lines: the first row hides its upper line and the last row hides its
                // lower line and divider; with three rows, row 0 has no upper line, row 2 no lower
                // line, and row 1 keeps both.
                if (position == 0) {
                    lineUp.setVisibility(View.GONE);
                } else {
                    lineUp.setVisibility(View.VISIBLE);
                }
                if ((!isEnd && position == notEndItems.size() - 1) || (isEnd && position == endItems.size() - 1)) {
                    lineDown.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                } else {
                    lineDown.setVisibility(View.VISIBLE);
                    divider.setVisibility(View.VISIBLE);
                }
                if (!isEnd) {
                    // Only not-ended rows get the root click listener and the key_bean tag that
                    // onClick reads.
                    rootLayout.setTag(R.id.key_bean, bean);
                    rootLayout.setOnClickListener(ClassRecordFragment.this);
                    final String lesName = bean.nameCn;
                    tvClassTitle.setText(lesName);
                    tvTeacher.setText("主讲：" + bean.teacherName);
                    // Takes the first space-separated token, minus colons, as the day and the
                    // third as the time, so the formatted string must have at least three tokens.
                    String   date = TimeFormatter.formatDateCompact(bean.startTimeL, System.currentTimeMillis());
                    String[] times = date.split(" ");
                    String   day = times[0].replace(":", "");
                    String   time = times[2];
                    tvDay.setText(day);
                    this.tvTime.setText(time);
                    tvAnotherTime.setVisibility(View.GONE);
                    // The tutor tag shows only when status is 5.
                    if (bean.status != 5) {
                        tutorTag.setVisibility(View.GONE);
                    } else {
                        tutorTag.setVisibility(View.VISIBLE);
                    }
                    // A lesson running now gets the filled "enter classroom" style and the
                    // animated live icon; below Lollipop the animation starts 50ms later through
                    // postDelayed.
                    if (isInProgress(bean.startTimeL, bean.endTimeL)) {
                        tvEnter.setBackgroundResource(R.drawable.btn_rectangle_oval_yellow);
                        tvEnter.setTextColor(0xffffffff);
                        tvEnter.setText("进入教室");
                        liveIcon.setVisibility(View.VISIBLE);
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            postDelayed(new Runnable() {
                                public void run() {
                                    ViewHelper.startAnimation(liveIcon);
                                }
                            }, 50);
                        } else {
                            ViewHelper.startAnimation(liveIcon);
                        }
                    } else {
                        tvEnter.setBackgroundResource(R.drawable.btn_rectangle_oval_yellow_white);
                        tvEnter.setTextColor(0xffff8200);
                        tvEnter.setText("预习");
                        liveIcon.setVisibility(View.INVISIBLE);
                        // The animation is stopped because a recycled row may still be animating
                        // from an in-progress lesson.
                        ViewHelper.stopAnimation(liveIcon);
                    }
                } else {
                    // Clears any listener left by a not-ended row that this recycled view showed
                    // before.
                    rootLayout.setOnClickListener(null);
                    final String lesName = bean.nameCn;
                    tvClassTitle.setText(lesName);
                    tvTeacher.setText("主讲：" + bean.teacherName);
                    String   date = TimeFormatter.formatDateCompact(bean.startTimeL, System.currentTimeMillis());
                    String[] times = date.split(" ");
                    String   day = times[0].replace(":", "");
                    String   time = times[2];
                    tvDay.setText(day);
                    this.tvTime.setText(time);
                    tvApply.setText("申请补课");
                    tvEnter.setText("回 看");
                    // Replay-capable lessons get the orange style; others look greyed out but stay
                    // clickable, and playLookBack then shows a toast.
                    if (bean.lookBack) {
                        tvEnter.setTextColor(colorOrange);
                        tvEnter.setBackgroundResource(R.drawable.btn_rectangle_oval_solid_white);
                    } else {
                        tvEnter.setTextColor(colorGray);
                        tvEnter.setBackgroundResource(R.drawable.btn_rectangle_oval_solid_white_stroke_gray);
                    }
                    // The apply button shows only for status 4.
                    tvApply.setVisibility(bean.status == 4 ? View.VISIBLE : View.GONE);
                    // The make-up line shows only when a start time exists; if parsing throws, the
                    // exception is caught and the line stays visible.
                    if (bean.tutorLessonStartTime == null || bean.tutorLessonStartTime.isEmpty()) {
                        tvAnotherTime.setVisibility(View.GONE);
                    } else {
                        tvAnotherTime.setVisibility(View.VISIBLE);
                        try {
                            Date from       = fullTimeFormat.parse(bean.tutorLessonStartTime);
                            String fromTime   = shortTimeFormat.format(from);
                            Date   lessonEnd = fullTimeFormat.parse(bean.tutorLessonEndTime);
                            String endTime    = shortTimeFormat.format(lessonEnd);
                            // The short pattern ends in HH:mm, so the last five characters are the
                            // end time and the line reads as the full start, a dash, then the
                            // end's hour and minute.
                            endTime = endTime.substring(endTime.length() - 5, endTime.length());
                            fromTime += "-" + endTime;
                            tvAnotherTime.setText("补课时间：" + fromTime);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    tvApply.setTag(bean);
                    tvApply.setOnClickListener(ClassRecordFragment.this);
                }

                // The lower timeline line is 64dp when the make-up line is visible and 42dp
                // otherwise, to match the row's height.
                RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) lineDown.getLayoutParams());
                layoutParams.height = ActivityCallback.deviceInfo.dpToPx(tvAnotherTime.getVisibility() == View.VISIBLE ? 64.0F : 42.0F);
                lineDown.setLayoutParams(layoutParams);

                // The enter button carries the bean and the page flag that the tv_enter case
                // reads.
                tvEnter.setTag(bean);
                tvEnter.setTag(R.id.local_id, isEnd);
                tvEnter.setOnClickListener(ClassRecordFragment.this);
            }
        }
    }

    @Override
    public boolean onResponse(String url, BaseResponse response) {
        // Hides loading for every response, including the make-up query that showed it.
        hideLoading();
        // The switch compares response.code with the request ids set when each request was sent.
        switch (response.code) {
            case REQ_CLASS_INFO: {
                LessonListClassBean classBean = response.getObject(LessonListClassBean.class, "res", "classInfo");
                if (classBean != null) {
                    coverImage.displayImage(classBean.cover, coverOptions);
                    tvTitle.setText(classBean.name);
                    tvTime.setText(classBean.classTime);
                    // a class without lessons counts as not started
                    int progress = classBean.progressTotal == 0 ? 0 : classBean.progressComplete * 100 / classBean.progressTotal;
                    progressBar.setProgress(progress);
                    if (progress == 0) {
                        tvProgress.setText("课程未开始");
                    } else {
                        tvProgress.setText("已完成" + progress + "%");
                    }
                }
                break;
            }
            case REQ_NOT_END_TABLE: {
                ArrayList<TimeTableBean> items = response.getList(TimeTableBean.class, "res", "classTimeTable");
                // Cleared and refilled in place so the adapter's reference stays valid; a null
                // list leaves the page empty.
                notEndItems.clear();
                if (items != null) {
                    notEndItems.addAll(items);
                }
                adapterNotEnd.notifyDataSetChanged();
                listNotEnd.setVisibility(View.VISIBLE);
                if (errorViewNotEnd != null) errorViewNotEnd.setVisibility(View.INVISIBLE);
                // An empty result shows the empty view; otherwise an empty view left from an
                // earlier load is hidden.
                if (notEndItems.size() == 0) {
                    showEmptyView(0);
                } else if (emptyViewNotEnd != null) {
                    emptyViewNotEnd.setVisibility(View.GONE);
                }
                break;
            }
            case REQ_END_TABLE: {
                ArrayList<TimeTableBean> items = response.getList(TimeTableBean.class, "res", "classTimeTable");
                endItems.clear();
                if (items != null) {
                    endItems.addAll(items);
                }
                adapterEnd.notifyDataSetChanged();
                listEnd.setVisibility(View.VISIBLE);
                if (errorViewEnd != null) errorViewEnd.setVisibility(View.INVISIBLE);
                if (endItems.size() == 0) {
                    showEmptyView(1);
                } else if (emptyViewEnd != null) {
                    emptyViewEnd.setVisibility(View.GONE);
                }
                break;
            }
            case REQ_APPLY_MAKEUP:
                ArrayList<TutorLessonBean> items = response.getList(TutorLessonBean.class, "res", "lessonList");
                // No lessons offered makes the server's reminder text the dialog message (canApply
                // is reset in showEndClassDialog); otherwise the offered lessons and the selected
                // lesson id go to ApplyClassFragment.
                if (items == null || items.isEmpty()) {
                    String mes = response.getRemindMsg();
                    showEndClassDialog(mes);
                } else {
                    new FragmentBuilder(this, new ApplyClassFragment()).putList("data", items).put("id", selectedBean.lessonId).start();
                    canApply = true;
                }
                break;
        }
        // Always returns false after handling the response.
        return false;
    }
}
