/*
 * Binds timetable entries into list rows. Each row shows the course title, teacher and a compact
 * start day and time, a replay button, an optional make-up request button and an optional make-up
 * time range. Rows are reused through a holder kept in each view's tag. Both buttons forward
 * clicks to the owning fragment and carry the row's bean as their tag. Two line segments per row
 * form a vertical timeline joined across rows.
 */
package app.openclass.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.openclass.TimeTableBean;

import app.agreement.TimeFormatter;
import app.frame.ActivityCallback;
import app.frame.BaseFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import app.adapter.BaseListAdapter;

/**
 * 上课 adapter
 */
public class OverClassAdapter extends BaseListAdapter<TimeTableBean> {

    /**
     * Receives clicks from the apply and replay buttons of every row.
     */
    private BaseFragment fragment;

    public OverClassAdapter(BaseFragment fragment) {
        this.fragment = fragment;
        // Starts with an empty list so bindData's bounds check works before data is supplied.
        items = new ArrayList<>();
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        OverClassHolder holder;
        // A fresh row inflates the layout and stores its holder in the tag; recycled rows reuse
        // that holder and only rebind data.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_over_class_list, null);
            holder = new OverClassHolder();
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (OverClassHolder) convertView.getTag();
        }

        holder.bindData(position);

        return convertView;
    }

    private class OverClassHolder implements ActivityCallback {
        private View lineUpView, lineDownView;

        private TextView dayView, timeView, titleView, teacherView, anotherTimeView;
        private TextView applyView, enterView;     //申请补课, 进入教室

        /**
         * Bean last bound to this row, attached to both buttons as their tag.
         */
        private TimeTableBean bean;

        private final int colorOrange = 0xFFFF8200;
        private final int colorGray = 0xFF999999;

        /**
         * startFormat parses the make-up time strings from the bean; endFormat renders them with a
         * weekday name that depends on the default locale.
         */
        SimpleDateFormat startFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat endFormat = new SimpleDateFormat("yyyy/M/d E HH:mm");

        private void bindViews(View v) {
            dayView = (TextView) v.findViewById(R.id.tv_day);
            timeView = (TextView) v.findViewById(R.id.tv_time);
            titleView = (TextView) v.findViewById(R.id.tv_title);
            teacherView = (TextView) v.findViewById(R.id.tv_teacher);
            applyView = (TextView) v.findViewById(R.id.tv_apply);
            enterView = (TextView) v.findViewById(R.id.tv_enter);
            anotherTimeView = (TextView) v.findViewById(R.id.tv_another_time);
            lineUpView = v.findViewById(R.id.v_line_up);
            lineDownView = v.findViewById(R.id.v_line_down);

            applyView.setOnClickListener(fragment);
            enterView.setOnClickListener(fragment);
        }

        // 填充数据
        private void bindData(int position) {
            // Out-of-range positions leave the row as it was.
            if (position < 0 || position >= items.size() ) {
                return;
            }
            TimeTableBean bean = items.get(position);
            if (bean != null) {
                this.bean = bean;
                titleView.setText(bean.nameCn);
                teacherView.setText("主讲：" + bean.teacherName );

                //上课时间转换
                String dateTime = TimeFormatter.formatDateCompact(bean.startTimeL, System.currentTimeMillis());
                // The compact string must have at least three space-separated parts: part 0
                // becomes the day with colons removed and part 2 the time; fewer parts would throw
                // here.
                String[] strs = dateTime.split(" ");
                String day = strs[0].replace(":", "");
                String time = strs[2];
                dayView.setText(day);
                timeView.setText(time);

                applyView.setText("申请补课");

                enterView.setText("回 看");

                // The replay label is always shown; only its colour and background mark whether
                // replay is available.
                if (bean.lookBack) {
                    enterView.setTextColor(colorOrange);
                    enterView.setBackgroundResource(R.drawable.btn_rectangle_oval_solid_white);
                }else {
                    enterView.setTextColor(colorGray);
                    enterView.setBackgroundResource(R.drawable.btn_rectangle_oval_solid_white_stroke_gray);
                }

                // The make-up request button appears only for status 4.
                applyView.setVisibility(bean.status == 4 ? View.VISIBLE : View.GONE);

                boolean anotherTimeEmpty = bean.tutorLessonStartTime == null || bean.tutorLessonStartTime.isEmpty();
                //补课时间
                if (anotherTimeEmpty) {
                    anotherTimeView.setVisibility(View.GONE);
                }else {
                    anotherTimeView.setVisibility(View.VISIBLE);
                    // The start is shown in full and the end only as its last five characters, the
                    // HH:mm tail of endFormat, so the range reads as start date and time followed
                    // by end time. A parse failure is logged and the label's text is left
                    // unchanged.
                    try {
                        Date startTime = startFormat.parse(bean.tutorLessonStartTime);
                        String startStr = endFormat.format(startTime);
                        Date endTime = startFormat.parse(bean.tutorLessonEndTime);
                        String endStr = endFormat.format(endTime);
                        endStr = endStr.substring(endStr.length() - 5, endStr.length());
                        String anotherTimeStr = String.format("补课时间：%s-%s", startStr, endStr);
                        anotherTimeView.setText(anotherTimeStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                //设置时间轴
                //上面线
                if (position == 0) {
                    lineUpView.setVisibility(View.INVISIBLE);
                }else {
                    lineUpView.setVisibility(View.VISIBLE);
                }
                //下面线
                if (position == items.size() - 1) {
                    lineDownView.setVisibility(View.INVISIBLE);
                }else {
                    lineDownView.setVisibility(View.VISIBLE);
                }
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lineDownView.getLayoutParams();
                // The lower segment is 64dp instead of 42dp when the make-up time line is shown,
                // since the row is taller then.
                layoutParams.height = anotherTimeEmpty ?
                        ActivityCallback.deviceInfo.dpToPx(42) : ActivityCallback.deviceInfo.dpToPx(64);
                lineDownView.setLayoutParams(layoutParams);

                // The fragment's click handler can read the row's bean from the tapped button.
                applyView.setTag(this.bean);
                enterView.setTag(this.bean);
            }
        }
    }
}
