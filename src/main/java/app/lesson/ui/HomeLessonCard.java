/*
 * Shows the user's first two unfinished lessons from the local lesson cache on the home screen, or
 * an empty prompt when there are none. loadLessons reads the cache and refreshViews draws it.
 * onLessonsLoaded stores a server list in the cache inside one transaction, bumps the shared
 * TimeStamp.millis and reloads. shouldRequest throttles server requests by the last request time
 * and the last successful sync time, and both are also written to the "home_lesson" user
 * preferences. Clicks on a lesson or on its start button open that lesson.
 */
package app.lesson.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.IdGenerator;
import app.agreement.ImageOptions;
import app.db.special.MyLessonCache;
import app.fragment.ParamKeys;
import app.frame.ActivityCallback;
import app.frame.Analytics;
import app.frame.BaseFragment;
import app.frame.DeviceInfo;
import app.net.response.TimeUtil;
import app.storage2.DatabaseHelper;
import app.storage2.CacheApi.CacheStore;
import app.storage2.UserPrefs.UserPrefsValues;
import app.storage2.AppPrefs.AppPrefsSection;
import app.storage2.AppPrefs.AppPrefsValues;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.SentenceAct;
import com.telnevia.talk.bean.lesson.LessonBean;
import com.telnevia.talk.core.LessonSession;
import com.telnevia.talk.view.AnimTextView;
import com.telnevia.talk.view.RecycleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import app.frame.time.TimeStamp;
import app.frame.ViewHelper;

public class HomeLessonCard implements ActivityCallback,ParamKeys,View.OnClickListener {
    public static final String PREF_NAME="home_lesson";
    //已有课程时两次请求的最短间隔（秒）
    private static final int SHORT_SYNCTIME=30;
    //非强制请求的最短间隔（秒）
    private static final int SYNC_SECS=60*60*24;
	
	private BaseFragment fragment;
    private DisplayImageOptions bgOptions;
    private LessonBean currentLesson;
    private LessonBean nextLesson;
    //显示的View
    private TextView titleView;
    private TextView titleView2;
    private TextView startButton;
    private AnimTextView progressView;
    private AnimTextView progressView2;
    private ImageView doneIcon;
    private ImageView doneIcon2;
    private RecycleImageView coverView;
    private RecycleImageView coverView2;
    private View firstCardView;
    private View secondRow;
    private View emptyView;
	public SingleViewAdapter emptyHolder;

    /**
     * Last percentages drawn for each row, starting at 0, so a rise animates from the previous
     * value.
     */
    private int lastPercent;
    private int lastPercent2;
	
	/**
	 * Both are seconds from TimeUtil.nowSeconds; starting at 0 lets the first shouldRequest pass.
	 */
	private int lastRequestTime=0;
    private int lastSyncTime=0;
    /**
     * The TimeStamp.millis value seen at the last reload; -1 makes the first loadLessons run.
     */
    private long lastRefreshMillis=-1;

    public HomeLessonCard(BaseFragment fragment) {
        DeviceInfo util=ActivityCallback.deviceInfo;
        bgOptions=ImageOptions.create(R.drawable.bg_lesson_normal_small,util.dpToPx(3), util.dpToPx(3), util.dpToPx(3), util.dpToPx(3));
        this.fragment=fragment;
        firstCardView=View.inflate(this.fragment.getContext(), R.layout.item_recommend_lesson, null);
        // The empty layout becomes the root and the lesson card is added into it, so one adapter
        // row holds both and refreshViews toggles which one is visible.
        View v=View.inflate(this.fragment.getContext(), R.layout.item_recommend_lesson_null, null);
        emptyView = v.findViewById(R.id.ll_empty);
        ((ViewGroup)v).addView(firstCardView);
        emptyHolder=new SingleViewAdapter(v);
        bindEmptyButton(emptyView);
        bindCard(firstCardView);
        loadLessons();
    }

    private void bindEmptyButton(View cardView){
        ViewHelper.setClickListener(cardView, R.id.mTvGoLesson, this);
    }

    private void bindCard(View cardView){
        titleView = (TextView) cardView.findViewById(R.id.mTvName);
        coverView = (RecycleImageView) cardView.findViewById(R.id.mIvLesson);
        startButton=(TextView) cardView.findViewById(R.id.mTvStart);
        progressView=(AnimTextView)cardView.findViewById(R.id.mTvPro);
        coverView.setOnClickListener(this);
        startButton.setOnClickListener(this);
        startButton.setVisibility(View.VISIBLE);
        startButton.setTag("RecommendMyLessonmWith");
        progressView.setVisibility(View.VISIBLE);
        ViewHelper.setVisibility(cardView, R.id.mTvPresent, View.VISIBLE);
        //二号
        secondRow=cardView.findViewById(R.id.mRlLesson1);
        titleView2 = (TextView) secondRow.findViewById(R.id.mTvName2);
        coverView2 = (RecycleImageView) secondRow.findViewById(R.id.mIvLesson2);
        coverView2.setOnClickListener(this);
        progressView2=(AnimTextView) secondRow.findViewById(R.id.mTvPro2);
        progressView2.setVisibility(View.VISIBLE);
        ViewHelper.setVisibility(cardView, R.id.mTvPresent2, View.VISIBLE);
    }

    private void refreshViews(){
        // The first row is visible only while currentLesson is set, so its click handlers do not
        // read a null lesson.
        if(currentLesson==null){
            emptyView.setVisibility(View.VISIBLE);
            firstCardView.setVisibility(View.GONE);
        }else{
            // Rate is a fraction truncated to a whole percent; for example 0.456 becomes 45.
            int percent=(int)(currentLesson.rate*100);
            firstCardView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            titleView.setText(currentLesson.courseName);
            coverView.displayImage(currentLesson.coursePic, bgOptions);
            // Only a rise animates; an equal or lower value is set at once.
            if(percent>lastPercent){
                progressView.animateNumber(""+lastPercent,""+percent);
            }else{
                progressView.setNumber(""+percent,false);
            }
            lastPercent=percent;
            // Runs on every redraw that has a lesson, but the guide opens only once unless the
            // debug flag is on.
            showGuide();
        }
        if(nextLesson!=null){
            int percent=(int) (nextLesson.rate*100);
            secondRow.setVisibility(View.VISIBLE);
            titleView2.setText(nextLesson.courseName);
            coverView2.displayImage(nextLesson.coursePic, bgOptions);
            if(percent>lastPercent2){
                progressView2.animateNumber(""+lastPercent2,""+percent);
            }else{
                progressView2.setNumber(""+percent,false);
            }
            lastPercent2=percent;
        }else{
            secondRow.setVisibility(View.GONE);
        }
    }

    public void addLessonIds(ArrayList<Long> list){
        // The whole card takes a single id: item 0 under the empty holder's card id.
        list.add(IdGenerator.makeId(emptyHolder.cardId, 0));
    }

    /**
     * 是否需要发送请求
     */
    public boolean shouldRequest(boolean force){
        // The minimum gap since the last request is 3 s when no lesson is shown and 30 s
        // otherwise. For example, a request 10 s after the previous one is refused while a lesson
        // is present.
        int requestTime=lastRequestTime;
        int current=TimeUtil.nowSeconds();
        if(current<requestTime+(currentLesson==null?3:SHORT_SYNCTIME)){
            return false;
        }
        int lastSyncTime=this.lastSyncTime;
        // Without force, a successful sync within the last 24 hours also blocks the request.
        if(!force&&current<lastSyncTime+SYNC_SECS){
            return false;
        }
        // Records the accepted request so the short gap applies to the next call.
        lastRequestTime=current;
        UserPrefsValues.putInt("home_lesson","lastreq",current);
        return true;
    }

    //未显示过课程引导或调试开关打开时显示引导
    public void showGuide() {
        boolean isGuide=AppPrefsValues.getBoolean("guide","lesson");
        CacheStore debugStore=new AppPrefsSection("debug");
        if(!isGuide||debugStore.getBoolean("isLessonGuide")){
            new BaseFragment.FragmentBuilder(fragment,new LessonGuideFragment()).start();
            // Set after the guide starts so it is not shown again.
            AppPrefsValues.putBoolean("guide","lesson",true);
        }
    }

    //时间戳变化时从本地缓存重新加载前两个课程
    public boolean loadLessons(){
        long loadMillis = lastRefreshMillis;
        // A shared timestamp. Reloading is skipped when it equals the value seen at the last
        // reload, so callers bump it to force a reload.
        long current=TimeStamp.millis;
        if(loadMillis==current){
            return false;
        }
        lastRefreshMillis = current;
        // Up to two cached lessons are loaded. The first fills the main row and the second, if
        // present, fills the lower row. Both are cleared first so a shorter list hides stale rows.
        ArrayList<LessonBean> list= MyLessonCache.loadUnrated(2);
        currentLesson=null;
        nextLesson=null;
        if(list!=null&&list.size()>0){
            currentLesson=list.get(0);
            if(list.size()>1){
                nextLesson=list.get(1);
            }
        }
        refreshViews();
        return true;
    }

    //保存从服务器获得的课程列表
    public void onLessonsLoaded(ArrayList<LessonBean> list){
        // The sync time is recorded even for an empty list, so an empty reply also restarts the
        // 24-hour wait.
        UserPrefsValues.putInt("home_lesson","lastok",lastSyncTime=TimeUtil.nowSeconds());
        if(list!=null&&list.size()>0){
            DatabaseHelper.beginTransaction();
            // Inside one transaction the cache marks entries outdated against the new list and
            // saves it, and lessons with a rate of 1 or more are recorded as done.
            MyLessonCache.markOutdated(list);
            MyLessonCache.saveAll(list);
            for(LessonBean l:list){
                if(l.rate>=1){
                    LessonSession.markLessonDone(l.courseId,2);
                }
            }
            DatabaseHelper.endTransaction();
            // Bumping the timestamp makes the loadLessons call below actually reload.
            TimeStamp.millis=System.currentTimeMillis();
            loadLessons();
        }else{
            // An empty reply only marks cached entries outdated; the views are not reloaded.
            MyLessonCache.markOutdated(null);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.mTvGoLesson:
                Analytics.onEvent("tj_home","现在就去");
                new BaseFragment.FragmentBuilder(v.getContext(),SentenceAct.class,2800).putInt("type",0).start();
                break;
            // mIvLesson and mTvStart both open the current lesson, using request code 2000 and the
            // lesson id extra.
            case R.id.mIvLesson:
                Analytics.onEvent("tj_home","我的课程卡片");
                new BaseFragment.FragmentBuilder(v.getContext(),SentenceAct.class,2000).putString("lessonId",currentLesson.courseId).start();
                break;
            case R.id.mIvLesson2:
                Analytics.onEvent("tj_home","我的课程卡片");
                new BaseFragment.FragmentBuilder(v.getContext(),SentenceAct.class,2000).putString("lessonId",nextLesson.courseId).start();
                break;
            case R.id.mTvStart: //开始
                Analytics.onEvent("tj_home","开始");
                new BaseFragment.FragmentBuilder(v.getContext(),SentenceAct.class,2000).putString("lessonId",currentLesson.courseId).start();
                break;
        }
    }
}
