/*
 * Lays out recommended lessons in rows of two for a list. setSections flattens the server sections
 * into one items list with two entries per row. It adds the matching row, title and divider ids to
 * the caller's id list, and uses a store of done lessons to place finished lessons behind
 * unfinished ones. getItemView reads entries 2n and 2n+1 for row n and binds them through a
 * RecommendHolder kept in the row view's tag. A null second entry hides the right cell.
 */
package app.lesson.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapter.BaseListAdapter;
import app.adapter.DividerItem;
import app.adapter.IdGenerator;
import app.agreement.ImageOptions;
import app.frame.ActivityCallback;
import app.frame.Analytics;
import app.frame.BaseFragment;
import app.frame.DeviceInfo;
import app.storage2.UserPrefs.UserPrefsSection;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.SentenceAct;
import com.telnevia.talk.bean.lesson.LessonBean;
import com.telnevia.talk.bean.lesson.RecommendBean;
import com.telnevia.talk.core.LessonSession;
import com.telnevia.talk.view.RecycleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import app.frame.ViewHelper;

public class RecommendLessonAdapter extends BaseListAdapter<LessonBean> implements ActivityCallback {
    private BaseFragment fragment;
    private DisplayImageOptions bgOptions;
    /**
     * Store of done lesson ids, and a lesson found here is treated as done in setSections. Call
     * refreshDoneLessons before setSections to pick up newly finished lessons.
     */
    private UserPrefsSection purchaseInfo;

    public RecommendLessonAdapter(BaseFragment fragment) {
        DeviceInfo util=ActivityCallback.deviceInfo;
        bgOptions=ImageOptions.create(R.drawable.bg_lesson_normal_small, util.dpToPx(3), util.dpToPx(3), util.dpToPx(3), util.dpToPx(3));
        purchaseInfo= LessonSession.getDoneLessonsStore(true);
        this.fragment=fragment;
        // Flat list with two entries per row; a null entry marks an empty right cell.
        items=new ArrayList<LessonBean>(8);
    }

    class RecommendHolder implements View.OnClickListener {

        private RecycleImageView coverView2;
        private RecycleImageView coverView;
        private TextView heatView2;
        private TextView heatView;
        private TextView nameView;
        private TextView nameView2;
        private LessonBean lesson;
        private LessonBean lesson2;
        private RelativeLayout container;
        private RelativeLayout container2;
        private ImageView doneIcon;
        private ImageView doneIcon2;

        /**
         * Below 10000 the number is shown as is, and 10000 to 10999 reads 1万. Above that it is
         * shown in tens of thousands with one decimal; for example 12345 gives 1.2万.
         */
        private String formatHeat(int v){
            String str="";
            if(v<10000){
                str=""+v;
            }else if(v>=10000&&v<11000){
                str="1万";
            }else if(v>=11000){
                str=String.format("%.1f万",v*0.0001d);
            }
            return str;
        }

        public void bindViews(View bv){
            nameView = (TextView) bv.findViewById(R.id.mTvName);
            nameView2 = (TextView) bv.findViewById(R.id.mTvName2);
            coverView = (RecycleImageView) bv.findViewById(R.id.mIvLesson);
            coverView2 = (RecycleImageView) bv.findViewById(R.id.mIvLesson2);
            container = (RelativeLayout) bv.findViewById(R.id.mRlLesson0);
            container2 = (RelativeLayout) bv.findViewById(R.id.mRlLesson1);
            heatView = (TextView) bv.findViewById(R.id.mTvLessonP);
            heatView2 = (TextView) bv.findViewById(R.id.mTvLessonP2);
            heatView.setVisibility(View.VISIBLE);
            heatView2.setVisibility(View.VISIBLE);
            ViewHelper.setVisibility(bv, R.id.mIvPersonBg, View.VISIBLE);
            ViewHelper.setVisibility(bv, R.id.mIvPersonBg2, View.VISIBLE);
            doneIcon=(ImageView)bv.findViewById(R.id.mIvDone);
            doneIcon2=(ImageView)bv.findViewById(R.id.mIvDone2);
            // The holder is stored on the row view so getItemView can reuse it when the view is
            // recycled.
            bv.setTag(this);
        }

        /**
         * pair0 must be non-null; pair1 may be null.
         */
        public void bind(LessonBean pair0, LessonBean pair1) {
            lesson=pair0;
            lesson2=pair1;
            nameView.setText(pair0.courseName);
            coverView.displayImage(pair0.coursePic, bgOptions);
            container.setOnClickListener(this);
            container.setTag(pair0.courseId);
            // The done mark needs a rate of exactly 1, which setSections sets for lessons in the
            // done store.
            doneIcon.setVisibility(pair0.rate==1?View.VISIBLE:View.GONE);
            heatView.setText(formatHeat(pair0.lessonHeat));
            if(pair1==null){
                // INVISIBLE keeps the empty cell's space in the layout, and removing the listener
                // stops clicks on it.
                container2.setVisibility(View.INVISIBLE);
                container2.setOnClickListener(null);
            }else{
                doneIcon2.setVisibility(pair1.rate==1?View.VISIBLE:View.GONE);
                container2.setVisibility(View.VISIBLE);
                container2.setOnClickListener(this);
                container2.setTag(pair1.courseId);
                heatView2.setText(formatHeat(pair1.lessonHeat));
                nameView2.setText(pair1.courseName);
                coverView2.displayImage(pair1.coursePic, bgOptions);
            }
        }

        @Override
        public void onClick(View v) {
            // Picks the lesson by which container was clicked; the tags set in bind are not read
            // here.
            String courseId=null;
            switch(v.getId()){
                case R.id.mRlLesson0:
                    courseId=lesson.courseId;
                    break;
                case R.id.mRlLesson1:
                    courseId=lesson2.courseId;
                    break;
            }
            Analytics.onEvent("tj_recommend_section","课程内容");
            new BaseFragment.FragmentBuilder(v.getContext(), SentenceAct.class, 2000)
                    .putString("lessonId", courseId).start();
        }
    }

    @Override
    public View getItemView(int position, View ov, ViewGroup p) {
        RecommendHolder rh=null;
        if(ov==null){
            ov=View.inflate(p.getContext(), R.layout.item_recommend_lesson, null);
            rh=new RecommendHolder();
            rh.bindViews(ov);
        }else{
            rh=(RecommendHolder)ov.getTag();
        }
        // Row n shows entries 2n and 2n+1; for example row 3 binds items 6 and 7.
        position*=2;
        rh.bind(items.get(position), items.get(position + 1));
        return ov;
    }

    @Override
    public void onItemClick(AdapterView adapt, View cv, int pos) {
        super.onItemClick(adapt, cv, pos);
    }

    public void refreshDoneLessons() {
        purchaseInfo= LessonSession.getDoneLessonsStore(true);
    }

    public void setSections(ArrayList<Long> ids, ArrayList<RecommendBean.Section> secList,
                  RecommendTitleAdapter infoAdapter, DividerItem divider) {
        items.clear();
        ArrayList<LessonBean> purchase=new ArrayList<LessonBean>(8);
        ArrayList<LessonBean> noPurchase=new ArrayList<LessonBean>(8);
        // Sections without lessons add no title, rows or divider.
        for(RecommendBean.Section sec:secList){
            if(sec.lessons==null||sec.lessons.size()==0){
                continue;
            }
            // Category -1 shows all its lessons in server order without the done split, and adds
            // size/2 row ids; for example 6 lessons give 3 rows.
            if(sec.category==-1){
                infoAdapter.addTitle(ids, "相关课程", "换一批").ext(103, null, 2, R.drawable.icon_recommend_change);
                noPurchase.addAll(sec.lessons);
                IdGenerator.addIds(ids, cardId, items.size()/2, sec.lessons.size()/2);
            }else{
                // Positive categories get a title with a more action, 0 gets a plain title, and
                // other negatives get none.
                if(sec.category>0){
                    infoAdapter.addTitle(ids, sec.name, "更多").ext(102, sec, 1, R.drawable.icon_enter);
                }else if(sec.category==0){
                    infoAdapter.addTitle(ids, sec.name, null);
                }
                for(LessonBean bean:sec.lessons){
                    // Done lessons get rate 1 so bind shows the done mark, and they are held back
                    // as filler.
                    if(purchaseInfo.contains(bean.courseId)){
                        bean.rate=1f;
                        purchase.add(bean);
                    }else{
                        noPurchase.add(bean);
                    }
                }
                //显示数量补成偶数，每行两个课程
                int showSize=sec.showNum;
                if(showSize>sec.lessons.size()){
                    showSize=sec.lessons.size();
                }
                if((showSize&1)!=0){
                    showSize++;
                }
                //未完成的课程不够时用已完成的补足
                if(noPurchase.size()<showSize){
                    int size=noPurchase.size();
                    for(int i=0;size<showSize&&i<purchase.size();size++,i++){
                        noPurchase.add(purchase.get(i));
                    }
                }else if(noPurchase.size()>showSize){
                    for(int i=noPurchase.size()-1;i>=showSize;i--){
                        noPurchase.remove(i);
                    }
                }
                // Still short only when the section had exactly showSize minus one lessons. Then a
                // single null fills the right cell, as with 5 lessons and showSize 6.
                if(noPurchase.size()<showSize){
                    noPurchase.add(null);
                }
                // Row ids start at the current row index, items.size()/2, because this section's
                // lessons are appended only below.
                IdGenerator.addIds(ids, cardId, items.size()/2, showSize/2);
            }
            items.addAll(noPurchase);
            noPurchase.clear();
            purchase.clear();
            // Each shown section ends with a divider id.
            ids.add(IdGenerator.makeId(divider.cardId, 0));
        }
    }
}
