/*
 * Builds and keeps two home-list views: a footer that shows the user's identity and links to more
 * courses and to identity choice, and a daily-target panel with a progress ring, minutes studied
 * against the goal, a share button and a day counter. Both views read one StudyTarget object
 * fetched once in the constructor. refreshTarget redraws the target panel from that object and
 * writes day-count changes back with save(). Each click logs an analytics event before it opens
 * another screen.
 */
package app.lesson.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.db.special.UserCache;
import app.fragment.ParamKeys;
import app.frame.ActivityCallback;
import app.frame.Analytics;
import app.frame.BaseFragment;
import app.ralvador.StudyTarget;
import app.ralvador.TargetHintFragment;
import app.ralvador.TargetShareFragment;
import app.net.response.ResponseCodes;
import com.telnevia.talk.view.CircleProgressDrawable;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.SentenceAct;
import com.telnevia.talk.view.AnimTextView;
import app.frame.ViewHelper;

public class HomeFooterCard implements View.OnClickListener,ResponseCodes,ParamKeys {
    /**
     * Indexed by study level minus one, so level 1 maps to the first entry and level 5 to the
     * last.
     */
    private String[] identityOptions;
    private BaseFragment fragment;

    private View footView;
	private View targetView;
	/**
	 * Each holder wraps one inflated view and is public so the owner can place it.
	 */
	public SingleViewAdapter targetHolder;
	public SingleViewAdapter footHolder;
    private TextView identityView;
	//每天目标的部分组件
    private TextView tagTimeView;
    private TextView timeTargetView;
    private TextView shareView;
    private AnimTextView diffTimeView;
    private ImageView learnTimeIcon;

	/**
	 * True until refreshTarget first meets an unset day count; only that first time does the
	 * counter animate in.
	 */
	private boolean firstLoad;
    private CircleProgressDrawable progressDrawable;
    private StudyTarget studyPlan;

    public HomeFooterCard(BaseFragment fragment){
        identityOptions=new String[]{"小学","初中","高中","大学","上班族"};
        firstLoad=true;
        studyPlan=UserCache.UserSession.getStudyData();
        this.fragment=fragment;
        footView= View.inflate(this.fragment.getContext(), R.layout.item_home_footview,null);
        targetView=View.inflate(this.fragment.getContext(),R.layout.item_recommend_target,null);
        targetHolder=new SingleViewAdapter(targetView);
        footHolder=new SingleViewAdapter(footView);
        identityView=(TextView) footView.findViewById(R.id.mTvIdentity);
        ViewHelper.setClickListener(footView,R.id.mTvMore,this);
        ViewHelper.setClickListener(footView,R.id.mBtnId,this);
        tagTimeView=(TextView)targetView.findViewById(R.id.mTvTagTime);
        timeTargetView=(TextView)targetView.findViewById(R.id.mTvTimeTarget);
        shareView=(TextView)targetView.findViewById(R.id.mTvShare);
        diffTimeView=(AnimTextView)targetView.findViewById(R.id.mTvDiffTime);
        learnTimeIcon=(ImageView)targetView.findViewById(R.id.mIvLearnTime);
        shareView.setOnClickListener(this);
        ViewHelper.setClickListener(targetView,R.id.mRlTargetTime,this);
        // Draws the target panel at once from the cached study data.
        refreshTarget();
    }

    public void showHintDialog(){
        // 0 means no hint. 1 and 2 pass through as the hint type. 3 first marks the target as set
        // and saves it, then still opens the hint with type 3. Any other value opens nothing.
        int state=studyPlan.getHintState();
        if(state!=0){
            int hintType=3;
            switch(state){
                case 1:
                    hintType=1;
                    break;
                case 2:
                    hintType=2;
                    break;
                case 3:
                    studyPlan.isSet=1;
                    studyPlan.save();
                    break;
                default:
                    hintType=-1;
                    break;
            }
            if(hintType!=-1){
                new BaseFragment.FragmentBuilder(fragment,new TargetHintFragment()).putInt("hintType",hintType).start();
            }
        }
    }
    public void refreshTarget(){
        // Levels outside 1 to 5 fall back to the fixed high-school label rather than indexing past
        // the array.
        int identityIndex=studyPlan.level-1;
        if(identityOptions.length>identityIndex && identityIndex>-1){
            if(identityView!=null) {
                identityView.setText("当前身份:" + identityOptions[identityIndex]);
            }
        }else{
            if(identityView!=null) {
                identityView.setText("当前身份:高中");
            }
        }
        // Created once and reused, so later refreshes animate from the ring's current progress.
        if(progressDrawable==null){
            progressDrawable=new CircleProgressDrawable(shareView.getContext(), 0xffff5555,0xffffcc00,0.07619048f);
        }
        learnTimeIcon.setImageDrawable(progressDrawable);

        // Values are seconds shown as whole minutes, and the studied figure is capped at the goal.
        // Example: times 450 and target 600 show 7 of 10 minutes.
        tagTimeView.setText(""+Math.min(studyPlan.times/60, studyPlan.target/60));
        timeTargetView.setText((studyPlan.target/60)+"分钟");

        // Ratio of time studied to the goal, capped at 1; the example above gives 0.75.
        float progress=studyPlan.times*1.f/(studyPlan.target*1.f);
        if(progress>1){
            progress=1;
        }
        // The ring animates only when the value has changed, and only after a one-second delay.
        if(progress!=progressDrawable.progress){
            final float progress2=progress;
            learnTimeIcon.postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressDrawable.setProgress(progress2, 1000);
                }
            }, 1000);
        }

        // Selected once the goal is reached, matching the check made in onClick.
        shareView.setSelected(studyPlan.target<=studyPlan.times);

        // The counter never shows less than 1 day.
        int showValue=Math.max(studyPlan.totalDays,1);
        // An oldTotalDays of -1 means no count has been shown yet. The first such refresh animates
        // the number in and later ones set it plainly. Both record the count so the next refresh
        // can compare against it.
        if(studyPlan.oldTotalDays==-1){
            if(firstLoad){
                firstLoad=false;
                studyPlan.save();
                diffTimeView.setNumber(""+showValue,true);
            }else{
                diffTimeView.setText(""+showValue);
                diffTimeView.setText(""+showValue);
            }
            studyPlan.oldTotalDays =studyPlan.totalDays;
            studyPlan.save();
        }else if(studyPlan.oldTotalDays!=studyPlan.totalDays){
            diffTimeView.animateNumber(""+studyPlan.oldTotalDays,""+showValue);
            studyPlan.oldTotalDays =studyPlan.totalDays;
            studyPlan.save();
        }else{
            diffTimeView.setText(""+showValue);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.mTvMore:
                Analytics.onEvent("tj_home","更多课程");
                // Request codes 2800 and 5600 and the int extras are passed to SentenceAct with
                // each launch.
                new BaseFragment.FragmentBuilder(v.getContext(),SentenceAct.class,2800).putInt("type",0).start();
                break;
            case R.id.mBtnId:
                Analytics.onEvent("tj_home","选择我的身份");
                new BaseFragment.FragmentBuilder(v.getContext(), SentenceAct.class, 5600).putInt("targetId", 3).start();
                break;
            case R.id.mTvShare:
                Analytics.onEvent("tj_home","分享");
                // Sharing needs the daily goal met; otherwise only a toast is shown.
                if(studyPlan.target>studyPlan.times){
                    fragment.showToast("先完成今天的学习目标吧");
                    break;
                }
                new BaseFragment.FragmentBuilder(fragment, new TargetShareFragment()).start();
                break;
            case R.id.mRlTargetTime:
                Analytics.onEvent("tj_home","每日目标圆圈");
                new BaseFragment.FragmentBuilder(v.getContext(), SentenceAct.class, 5600).putInt("targetId", 2).start();
                break;
        }
    }
}
