/*
 * Binds each ClassInfoBean in the list to a reused row showing its cover, title, a struck-through
 * original price, the current price and the start-to-end time, and lets the row start an
 * appointment or cancel one. getItemView inflates a row once, attaches a ClassListViewHolder
 * through the view tag and calls bind for each position. Clicks either open SetEnNameFragment with
 * the bean's message or call submitAppoint. The response updates the bean's appointment fields and
 * posts event 7508. Every holder shares the adapter's one Calendar, so binding has to run on a
 * single thread.
 */
package app.openclass.ui;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.openclass.ClassInfoBean;
import com.gardenor.afast.utils.NetUtil;
import com.telnevia.talk.view.RecycleImageView;

import app.agreement.ImageOptions;
import app.fragment.ApiUrls;
import app.fragment.ParamKeys;
import app.frame.ActivityCallback;
import app.frame.Analytics;
import app.frame.BaseFragment;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.net.response.ResponseCodes;

import app.adapter.BaseListAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import app.frame.ViewHelper;

public class ClassListAdapter2 extends BaseListAdapter<ClassInfoBean> implements ActivityCallback {

    /**
     * Shared by all holders; bind sets it to the start time and then to the end time of each bean,
     * so its value is only meaningful within one bind call.
     */
    private Calendar calendar;
    private BaseFragment fragment;
    /**
     * Request ids that submitAppoint sets and that onRequestError and onResponse switch on:
     * REQ_BUY marks a new appointment and REQ_APPOINT marks a cancellation.
     */
    private static final int REQ_BUY = 1017;
    private static final int REQ_APPOINT = 1018;
    /**
     * Image options built once in the constructor and used for every cover: the same rounded
     * nine-patch background for all three drawable slots, and a 3dp radius on all four corners.
     */
    private DisplayImageOptions bgDrawable;
    //行为统计标记
    private String eventId;

    private boolean showBuy;
    private boolean showEnd;

    public ClassListAdapter2(BaseFragment fragment, String eventId, boolean showBuy, boolean showEnd) {
        calendar = Calendar.getInstance();
        this.fragment = fragment;
        this.eventId = eventId;
        int radiusSize = ActivityCallback.deviceInfo.dpToPx(3.0F);
        // dpToPx turns the 3dp radius into pixels for the current screen before it is passed as
        // all four corner radii.
        this.bgDrawable = ImageOptions.create(R.drawable.bg_nine_patch_all_round, R.drawable.bg_nine_patch_all_round, R.drawable.bg_nine_patch_all_round, radiusSize, radiusSize, radiusSize, radiusSize);
        items = new ArrayList<>();
        this.showBuy = showBuy;
        this.showEnd = showEnd;
    }


    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ClassListViewHolder holder;
        // A view is inflated and its children are looked up only when there is no recycled view; a
        // recycled view carries its holder in its tag, so findViewById runs once per row view.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_home_class_tea, null);
            holder = new ClassListViewHolder();
            convertView.setTag(holder);
            //绑定视图
            holder.bindViews(convertView);
        } else {
            holder = (ClassListViewHolder) convertView.getTag();
        }
        // The check on size and null leaves a recycled row showing its previous bean rather than
        // throwing when the list is shorter than the position.
        if (items != null && position < items.size() && items.get(position) != null) {
            holder.bind(items.get(position));
        }
        return convertView;
    }

    /**
     * Holds one row's child views and the bean last bound to it, and also receives that row's
     * clicks and network callbacks, so each response updates whichever bean the holder held when
     * the request was sent.
     */
    private class ClassListViewHolder implements View.OnClickListener, ApiRequest.RequestCallback, ResponseCodes, ParamKeys {

        private RecycleImageView coverView;
        private View classIngLayout;
        private TextView titleView;
        private ImageView classIngIcon;
        private TextView timeView;
        private TextView opView;
        private TextView priceView;
        private ImageView boughtIcon;
        private TextView boughtText;
        private TextView placeholder;
        private View rootView;
        private View maskView;
        private int state;

        private ClassInfoBean bean;

        private void bindViews(View convertView) {
            rootView = convertView.findViewById(R.id.rl_root);
            classIngLayout = convertView.findViewById(R.id.ll_class_ing);
            coverView = convertView.findViewById(R.id.riv_cover);
            titleView = convertView.findViewById(R.id.tv_title);
            opView = convertView.findViewById(R.id.mTvOp);
            timeView = convertView.findViewById(R.id.tv_time);
            classIngIcon = convertView.findViewById(R.id.iv_class_ing);
            priceView = convertView.findViewById(R.id.tv_price);
            boughtIcon = convertView.findViewById(R.id.iv_bought);
            boughtText = convertView.findViewById(R.id.tv_bought);
            maskView = convertView.findViewById(R.id.mViewM);
            // The whole row and the enter button share this holder as their listener, and onClick
            // tells them apart by view id.
            rootView.setOnClickListener(this);
            convertView.findViewById(R.id.mRlEnter).setOnClickListener(this);
        }


        /**
         * 提交预约
         */
        private void submitAppoint() {
            // If appointId is above zero, the bean counts as already appointed and a cancel is
            // sent with appointId; otherwise a new appointment is sent with itemId. courseId goes
            // out in both cases.
            fragment.showLoading(true);
            ApiRequest request = new ApiRequest();
            request.addParam("courseId", bean.courseId);
            if (bean.appointId > 0) {
                request.addParam("appointId", bean.appointId);
                request.setUrl(ApiUrls.CANCEL_APPOINT_URL).setRequestId(REQ_APPOINT);
            } else {
                request.addParam("itemId", bean.itemId);
                request.setUrl(ApiUrls.APPOINT_URL).setRequestId(REQ_BUY);
            }
            request.setCallback(this).send(this);
        }

        //赋值
        private void bind(ClassInfoBean bean) {
            if (bean == null) {
                return;
            }
            this.bean = bean;
            // Also stores the bean on the root view under key_bean, so code holding only the view
            // can get back to its data.
            rootView.setTag(R.id.key_bean, bean);
            //封面图
            coverView.displayImage(bean.cover, bgDrawable);
            //标题
            titleView.setText(bean.courseName);
            //时间
            calendar.setTimeInMillis(bean.startTimeL);
            // An empty or null originalPrice hides the struck-through price; the strike and
            // anti-alias flags are set on the paint each time because views are recycled.
            if (!TextUtils.isEmpty(bean.originalPrice)) {
                opView.setVisibility(View.VISIBLE);
                opView.setText("¥" + bean.originalPrice);
                opView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);// 设置中划线并加清晰
            } else {
                opView.setVisibility(View.GONE);
            }
            //显示价格
            priceView.setText("¥" + bean.price);
            //上课时间
            String startMonth = String.valueOf(calendar.get(Calendar.MONTH) + 1);
            int startDay = calendar.get(Calendar.DAY_OF_MONTH);
            String starHour = String.format(Locale.getDefault(), "%02d", calendar.get(Calendar.HOUR_OF_DAY));
            String starMin = String.format(Locale.getDefault(), "%02d", calendar.get(Calendar.MINUTE));
            calendar.setTimeInMillis(bean.endTimeL);
            String endHour = String.format(Locale.getDefault(), "%02d", calendar.get(Calendar.HOUR_OF_DAY));
            String endMin = String.format(Locale.getDefault(), "%02d", calendar.get(Calendar.MINUTE));
            timeView.setText(startMonth + "月" + startDay + "日" + starHour + ":" + starMin + "-" + endHour + ":" + endMin);

            // The in-class layout is hidden and its icon animation stopped on every bind, so a
            // recycled row does not keep an animation from an earlier bean.
            classIngLayout.setVisibility(View.GONE);
            ViewHelper.stopAnimation(classIngIcon);
        }

        @Override
        public void onRequestError(int type, int error, String msg, Throwable pE) {
            // Loading is hidden first, so the spinner clears whatever the request type; the toast
            // text depends on whether an appointment or a cancellation failed.
            fragment.hideLoading();
            switch (type) {
                case REQ_BUY:
                    fragment.showToast("预约失败");
                    break;
                case REQ_APPOINT:
                    fragment.showToast("取消失败");
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            int vId = v.getId();
            if (vId == R.id.rl_root) {
                Analytics.onEvent(eventId, "我的课程整条&进入教室");
                // The whole-row tap is logged before the network check, so the event is counted
                // even when no connection stops the navigation.
                if (!NetUtil.checkNet(v.getContext())) {
                    fragment.showToast("无网络连接");
                    return;
                }
                new BaseFragment.FragmentBuilder(fragment, new SetEnNameFragment())
                        .put("data", bean.openClass2Msg(null)).start();
            } else if (vId == R.id.mRlEnter) {
                // The enter button opens the classroom when state is 1 or the adapter was built
                // with showEnd; when state is 0 it toggles the appointment. Each path logs its own
                // event, and the label depends on whether appointId is already set.
                if (state == 1 || showEnd) {
                    Analytics.onEvent(eventId, "进入教室");
                    new BaseFragment.FragmentBuilder(fragment, new SetEnNameFragment())
                            .put("data", bean.openClass2Msg(null)).start();
                } else if (state == 0) {
                    Analytics.onEvent(eventId, bean.appointId > 0 ? "已预约" : "预约");
                    submitAppoint();
                }
            }
        }

        @Override
        public boolean onResponse(String url, BaseResponse response) {
            fragment.hideLoading();
            // response.code carries the request id that submitAppoint set.
            switch (response.code) {
                case REQ_BUY:
                    //请求成功
                    bean.appointId = response.getInt(-1, "res", "appointId");
                    //刷新数据
                    bean.appointStatus = 1;
                    bean.appointNum += 1;
                    BaseFragment.postEvent(7508, 0, null);

                    break;
                case REQ_APPOINT:
                    // Setting appointId to -1 makes the next tap send a new appointment; the count
                    // goes down by one and event 7508 is posted, as after a successful
                    // appointment.
                    bean.appointId = -1;
                    //刷新数据
                    bean.appointStatus = 0;
                    bean.appointNum -= 1;
                    BaseFragment.postEvent(7508, 0, null);

                    break;
            }
            return false;
        }
    }

    /**
     * Marks the first bean whose courseId matches by setting appointId to 1, which submitAppoint
     * then treats as appointed. The return is true only when a match is found; a null or empty
     * courseId returns false without searching.
     */
    public boolean markAppointed(String courseId) {
        boolean isMark = false;
        if (!TextUtils.isEmpty(courseId)) {
            for (ClassInfoBean bean : items) {
                if (courseId.equals(bean.courseId)) {
                    bean.appointId = 1;
                    isMark = true;
                    break;
                }
            }
        }
        return isMark;
    }
}
