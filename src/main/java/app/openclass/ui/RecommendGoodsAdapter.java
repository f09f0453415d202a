/*
 * Fills a list of GoodsListBean course series: each row shows a title with an optional rounded "荐"
 * badge, a month-and-day date range, the price, the cover, a lesson count, and an ended-or-bought
 * badge with a mask. getItemView reuses rows through a RecommendViewHolder kept in the view tag,
 * and the holder's bind reads the bean straight from the adapter's items by position. Tapping a
 * row checks the network and then opens PayWebFragment on the bean's buy URL. The flags from the
 * constructor choose the badge, the ended styling and the bought icon, and every holder shares one
 * Calendar.
 */
package app.openclass.ui;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.openclass.GoodsListBean;
import com.telnevia.talk.view.RecycleImageView;

import app.agreement.ImageOptions;
import app.agreement.RoundedSpan;
import app.frame.ActivityCallback;
import app.frame.Analytics;
import app.frame.BaseFragment;
import app.frame.NetLis;
import app.fragment.ParamKeys;

import app.adapter.BaseListAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Calendar;

public class RecommendGoodsAdapter extends BaseListAdapter<GoodsListBean> implements ActivityCallback {

    private Calendar calendar;
    private BaseFragment fragment;
    private DisplayImageOptions bgDrawable;
    private String eventId;
    private boolean showRecommend;
    private boolean showEnd;
    private boolean showBuy;

    public RecommendGoodsAdapter(BaseFragment fragment, String eventId, boolean showRecommend, boolean showEnd, boolean showBuy) {
        calendar = Calendar.getInstance();
        this.fragment = fragment;
        this.eventId = eventId;
        this.showRecommend = showRecommend;
        this.showEnd = showEnd;
        this.showBuy = showBuy;
        items = new ArrayList<>();
        int radiusSize = ActivityCallback.deviceInfo.dpToPx(3.0F);
        // The image options use one rounded nine-patch drawable and a 3dp corner radius, converted
        // to pixels for this device.
        bgDrawable = ImageOptions.create(R.drawable.bg_nine_patch_all_round, radiusSize, radiusSize, radiusSize, radiusSize);
    }


    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        RecommendViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_openclass_recommend_tea, null);
            holder = new RecommendViewHolder();
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RecommendViewHolder) convertView.getTag();
        }
        // Positions outside the items range skip binding, so the recycled view keeps whatever it
        // last showed.
        if (position >= 0 && position < items.size()) {
            holder.bind(position);
        }
        return convertView;
    }

    private class RecommendViewHolder implements View.OnClickListener, ParamKeys {
        private TextView titleView;
        private TextView timeView;
        private TextView priceView;
        private TextView durationView;
        private TextView opView;
        private RecycleImageView coverView;
        private View rootView;
        private View maskView;
        private ImageView boughtIcon;

        private GoodsListBean bean;

        private void bindViews(View convertView) {
            titleView = convertView.findViewById(R.id.tv_title);
            timeView = convertView.findViewById(R.id.tv_time);
            durationView = convertView.findViewById(R.id.tv_duration);
            opView = convertView.findViewById(R.id.mTvOp);
            priceView = convertView.findViewById(R.id.tv_price);
            boughtIcon = convertView.findViewById(R.id.iv_bought);
            maskView = convertView.findViewById(R.id.mViewM);
            coverView = convertView.findViewById(R.id.riv_cover);
            rootView = convertView.findViewById(R.id.rl_root);
            rootView.setOnClickListener(this);
            // The original-price view is hidden once, when the row is created, and bind never
            // shows it.
            opView.setVisibility(View.GONE);
        }

        private void bind(int position) {
            bean = items.get(position);
            if (showRecommend) {
                // Rounded "荐" badge in front of the title
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                ssb.append("荐");
                int radiusSize = ActivityCallback.deviceInfo.dpToPx(3.0F);
                ssb.setSpan(new RoundedSpan(radiusSize, 0xFFFFFFFF, 0xFFFF5556, 11)
                                .setSize(15, 15)
                                .setMargins(0, 0, ActivityCallback.deviceInfo.dpToPx(2.0F), 0),
                        ssb.length() - 1, ssb.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.append(bean.goodsName);
                titleView.setText(ssb);
            } else {
                titleView.setText(bean.goodsName);
            }
            // A class counts as ended as soon as the current time passes startTimeL. With showEnd
            // set, an ended row shows the badge and the mask and is disabled, so the click
            // listener on rootView does not fire.
            boolean isClassEnd = System.currentTimeMillis() > bean.startTimeL;
            if (isClassEnd && showEnd) {
                boughtIcon.setVisibility(View.VISIBLE);
                maskView.setVisibility(View.VISIBLE);
                rootView.setEnabled(false);
            } else {
                rootView.setEnabled(true);
                boughtIcon.setVisibility(View.INVISIBLE);
                maskView.setVisibility(View.INVISIBLE);
            }

            // Month is zero-based, hence the +1. A series running 5 March to 20 April shows
            // "3月5日-4月20日"; the times of day are not shown.
            calendar.setTimeInMillis(bean.startTimeL);
            String starMonth = String.valueOf(calendar.get(Calendar.MONTH) + 1);
            int starDate = calendar.get(Calendar.DATE);
            calendar.setTimeInMillis(bean.endTimeL);
            String endMonth = String.valueOf(calendar.get(Calendar.MONTH) + 1);
            int endDate = calendar.get(Calendar.DATE);
            timeView.setText(starMonth + "月" + starDate + "日" + "-" + endMonth + "月" + endDate + "日");
            priceView.setText("¥" + bean.price);

            coverView.displayImage(bean.cover, bgDrawable);

            // A lessonNum of 0 hides the count; for example, 12 shows "12次课".
            if (bean.lessonNum == 0) {
                durationView.setVisibility(View.GONE);
            } else {
                durationView.setVisibility(View.VISIBLE);
                durationView.setText(bean.lessonNum + "次课");
            }
            if (boughtIcon == null) {
                return;
            }
            // This step only picks the badge image after the first block has set its visibility: a
            // started class gets the ended icon; a bought one gets the bought icon and is shown
            // only when showBuy is set, so with showBuy off it stays INVISIBLE from the earlier
            // branch; anything else is hidden with GONE.
            if (System.currentTimeMillis() > bean.startTimeL) {
                boughtIcon.setImageResource(R.drawable.icon_class_end);
            } else if (bean.buyStatus == 1) {
                if (showBuy) {
                    boughtIcon.setVisibility(View.VISIBLE);
                }
                boughtIcon.setImageResource(R.drawable.icon_class_bought);
            } else {
                boughtIcon.setVisibility(View.GONE);
            }

        }

        @Override
        public void onClick(View v) {
            int vId = v.getId();
            if (vId == R.id.rl_root) {
                Analytics.onEvent(eventId, "系列课程卡片");
                // A network type of 0 is treated as no connection; the click is logged before this
                // check.
                if (NetLis.getNetworkType(v.getContext()) == 0) {
                    fragment.showToast("网络连接失败,请检查你的网络");
                    return;
                }
                if (bean != null) {
                    // The buy URL goes in as "data", with a fixed title, type 1 and the class
                    // start time under key_time.
                    new BaseFragment.FragmentBuilder(fragment, new PayWebFragment())
                            .putString("data", bean.buyUrl)
                            .putString("title", "课程介绍")
                            .putInt("type", 1)
                            .putLong("key_time", bean.startTimeL)
                            .start();
                }
            }
        }
    }
}
