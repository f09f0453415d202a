/*
 * Builds and fills one timetable card for a list. The constructor inflates the card, wraps it in a
 * SingleViewAdapter and sends its taps to the fragment. fillItem appends the card's id to the
 * caller's id list, then renders a bean into the card. render hides the card for a null bean.
 * Otherwise it shows the title, teacher, cover and completion progress, then picks the time
 * display by comparing startTimeL and endTimeL with the current clock.
 */
package app.openclass.ui;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.openclass.TimeTableBean;
import com.telnevia.talk.view.RecycleImageView;

import java.util.ArrayList;

import app.agreement.ImageOptions;
import app.agreement.TimeFormatter;
import app.frame.ActivityCallback;
import app.frame.BaseFragment;
import app.lesson.ui.SingleViewAdapter;
import app.adapter.IdGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import app.frame.ViewHelper;

public class TimeTableHolder implements ActivityCallback {
    private BaseFragment fragment;
    private View itemView;
    public SingleViewAdapter itemPresenter;

    private View rootView;
    private RecycleImageView classImage;
    private TextView titleView;
    private TextView enterButton;
    private TextView teacherView;
    private TextView timeView;
    private ImageView liveIcon;
    private View timeLayout;
    private TextView progressView;
    private ProgressBar progressBar;
    private TimeTableBean bean;

    private DisplayImageOptions coverOptions;

    public TimeTableHolder(BaseFragment f){
        this.fragment = f;
        itemView = LayoutInflater.from(f.getContext()).inflate(R.layout.item_live_class_time_table,null);
        itemPresenter = new SingleViewAdapter(itemView);
        // The fragment receives every tap on the card and can read the shown bean from the
        // key_bean tag that render sets.
        itemView.setOnClickListener(fragment);
        int round = ActivityCallback.deviceInfo.dpToPx(3);
        // Only two corners get the 3 dp radius; the last two radii are 0.
        coverOptions = ImageOptions.create(R.drawable.bg_class_normal_round, R.drawable.bg_class_normal_round, R.drawable.bg_class_normal_round, round, round, 0, 0);
        findViews();
    }

    private void findViews(){
        rootView = itemView.findViewById(R.id.rl_time_table_root);
        classImage = itemView.findViewById(R.id.mIvClass);

        titleView = itemView.findViewById(R.id.mTvClassTitile);
        enterButton = itemView.findViewById(R.id.mTvEnterTimeTable);
        teacherView = itemView.findViewById(R.id.mTvClassTea);
        timeView = itemView.findViewById(R.id.mTvClassTime);
        liveIcon = itemView.findViewById(R.id.mIvClassIng);
        timeLayout = itemView.findViewById(R.id.mLlClassTime);
        progressView = itemView.findViewById(R.id.mTvProgress);
        progressBar = itemView.findViewById(R.id.mPbProgress);

    }

    private void render(TimeTableBean bean){
        this.bean = bean;
        // A null bean hides the inner root view rather than the whole item view.
        if(this.bean==null){
            rootView.setVisibility(View.GONE);
        }else {
            rootView.setVisibility(View.VISIBLE);
            itemView.setTag(R.id.key_bean,this.bean);
            titleView.setText(this.bean.nameCn);
            teacherView.setText("主讲："+this.bean.teacherName);
            classImage.displayImage(this.bean.cover,coverOptions);
            // Integer percent, truncated: 2 of 3 lessons gives 66. A totalNum of zero gives 0.
            int progress = this.bean.totalNum==0?0:this.bean.completeNum*100/this.bean.totalNum;
            progressView.setText(this.bean.completeNum+"/"+this.bean.totalNum+"节 完成"+progress+"%");
            progressBar.setProgress(progress);
            // A start time of 0 skips all time handling. The time row, enter button and live icon
            // then keep whatever an earlier render or the layout set.
            if(this.bean.startTimeL !=0){
                long currentTime = System.currentTimeMillis();
                if(this.bean.startTimeL >currentTime){//未上课
                    long difference = this.bean.startTimeL - currentTime;
                    liveIcon.setVisibility(View.GONE);
                    ViewHelper.stopAnimation(liveIcon);
                    // More than one hour (3,600,000 ms) ahead shows a compact date on grey, and
                    // the enter button is hidden but still holds its space.
                    if(this.bean.startTimeL -currentTime>60*60*1000){//超过一小时
                        timeView.setText(TimeFormatter.formatDateCompact(this.bean.startTimeL,currentTime));
                        timeLayout.setBackgroundResource(R.drawable.btn_half_rectangle_gray2);
                        enterButton.setVisibility(View.INVISIBLE);
                    }else {
                        enterButton.setVisibility(View.VISIBLE);
                        enterButton.setText("进入教室");
                        enterButton.setTextColor(Color.WHITE);
                        enterButton.setBackgroundResource(R.drawable.btn_rectangle_oval_yellow);
                        // Shows whole minutes left, rounded down and never 0. For example, 150,000
                        // ms gives 2 and 30,000 ms gives 1.
                        timeView.setText((difference/1000/60==0?1:difference/1000/60)+"分钟后开课");
                        timeLayout.setBackgroundResource(R.drawable.btn_half_rectangle_yellow2);
                    }
                }else if(this.bean.startTimeL<=currentTime&&currentTime<this.bean.endTimeL){//上课中
                    enterButton.setVisibility(View.VISIBLE);
                    enterButton.setText("进入教室");
                    enterButton.setTextColor(Color.WHITE);
                    enterButton.setBackgroundResource(R.drawable.btn_rectangle_oval_yellow);
                    liveIcon.setVisibility(View.VISIBLE);
                    ViewHelper.startAnimation(liveIcon);
                    timeView.setText("正在上课");
                    timeLayout.setBackgroundResource(R.drawable.btn_half_rectangle_green);
                }
            }

        }
    }

    /**
     * Adds exactly one id, built from the presenter's cardId and 0, to the caller's list, then
     * renders the bean into the card.
     */
    public void fillItem(ArrayList<Long> data,TimeTableBean bean){
        data.add(IdGenerator.makeId(itemPresenter.cardId,0));
        render(bean);
    }

}
