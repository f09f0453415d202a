/*
 * Lists lessons as cards with a cover, a title, a difficulty label and new, done and take markers,
 * and opens a lesson's mission screen when a card is tapped. setLessons replaces the list and
 * refreshes it. updateLastTime and markNewLessonRead change items or the new-lesson set and then
 * refresh. updateLessonTime changes an item without refreshing. Each row's AddLessonHolder is kept
 * as the view's tag and rebinds on reuse, reading the adapter's shared newCallback, doneCallback,
 * showId and listType.
 */
package app.lesson.exercise;

import app.fragment.LessonConfig;
import app.db.special.MyLessonCache;
import app.lesson.ui.LessonMissionFragment;
import app.agreement.ImageOptions;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.lesson.LessonBean;
import com.telnevia.talk.view.RecycleImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

import app.storage2.AppPrefs;
import app.storage2.UserPrefs;

import app.frame.ActivityCallback;
import app.frame.Analytics;
import app.frame.BaseFragment;

/**
 * 课表
 */
public class LessonAdapter extends BaseAdapter implements ActivityCallback {

    /**
     * Null until setLessons runs. getCount then reports 0, so the list shows no rows.
     */
    public ArrayList<LessonBean> lessons = null;
    /**
     * Holds the ids of lessons still marked new. It may be null, in which case no new icon shows
     * and marking a lesson read does nothing.
     */
    private UserPrefs.UserPrefsSection newCallback;
    /**
     * Checked by courseId for the done icon. Unlike newCallback it is used without a null check,
     * so a non-null section must be passed in.
     */
    private UserPrefs.UserPrefsSection doneCallback;
    private BaseFragment baseFrame;
    private boolean showId = false;
    private DisplayImageOptions coverOptions;
    /**
     * 0 or 1 picks which analytics event a tap logs. Other values log no event.
     */
    private int listType = 0;

    public LessonAdapter(BaseFragment frame, UserPrefs.UserPrefsSection doneCallback, UserPrefs.UserPrefsSection newCallback) {
        this.newCallback = newCallback;
        this.doneCallback = doneCallback;
        baseFrame = frame;
        // A 4 dp radius is converted to pixels and applied to all four corners of the cover
        // images.
        final int round = ActivityCallback.deviceInfo.dpToPx(4F);
        coverOptions = ImageOptions.create(R.drawable.bg_lesson_normal_small, round, round, round, round);
        // Lesson ids are prefixed to titles only when debug mode and the stored isShowId flag are
        // both on.
        showId = LessonConfig.debugMode && AppPrefs.AppPrefsValues.getBoolean("debug", "isShowId");
    }

    private class AddLessonHolder implements
            View.OnClickListener {
        private TextView titleText;
        private TextView descText;
        private TextView gradeText;
        private TextView takeText;
        private RecycleImageView coverImage;
        private ImageView newIcon;
        private ImageView doneIcon;

        private int position;

        public void bind(LessonBean lb, int pos) {
            position = pos;
            // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift.
            newIcon.setVisibility(newCallback != null && newCallback.contains(lb.id()) ? View.VISIBLE : View.INVISIBLE);
            titleText.setText(showId ? String.format("(%s)%s", lb.id(), lb.courseName) : lb.courseName);
            descText.setText(lb.courseNameEn);

            // Levels 1 and 2 get their own labels. Any other value, including 0, gets the
            // challenge label.
            final int hardLevel = lb.hardLevel;
            String levelStr;
            if (1 == hardLevel) {
                levelStr = "难度 : 新手级";
            } else if (2 == hardLevel) {
                levelStr = "难度 : 提高级";
            } else {
                levelStr = "难度 : 挑战级";
            }
            gradeText.setText(levelStr);

            if (!TextUtils.isEmpty(lb.coursePic)) {
                coverImage.displayImage(lb.coursePic, coverOptions);
            }

            // updateTime is filled lazily. A value of 0 triggers one cache lookup and stores the
            // result plus 1, so later binds skip the lookup. The take label shows only when the
            // stored value is 2, for example when the lookup returns 1.
            if (lb.updateTime == 0) {
                lb.updateTime = MyLessonCache.exists(lb.id()) + 1;
            }
            takeText.setVisibility(lb.updateTime == 2 ? View.VISIBLE : View.GONE);

            boolean canShow = doneCallback.contains(lb.courseId);
            doneIcon.setVisibility(canShow ? View.VISIBLE : View.GONE);
        }

        public void initViews(View view) {
            view.setTag(this);
            view.setOnClickListener(this);
            titleText = (TextView) view.findViewById(R.id.tv_add_title);
            descText = (TextView) view.findViewById(R.id.tv_add_desc);
            gradeText = (TextView) view.findViewById(R.id.tv_add_grade);
            takeText = (TextView) view.findViewById(R.id.tv_add_take);
            coverImage = (RecycleImageView) view.findViewById(R.id.iv_lesson_img);
            newIcon = (ImageView) view.findViewById(R.id.img_lesson_add_new);
            doneIcon = (ImageView) view.findViewById(R.id.mIvLessonDone);
        }

        @Override
        public void onClick(View v) {
            if (listType == 0) {
                Analytics.onEvent("tj_select", "全部课程");
            } else if (listType == 1) {
                Analytics.onEvent("tj_search", "搜索结果item");
            }

            // Reads the position saved by bind, which is why bind must update it each time a row
            // is reused.
            final LessonBean lb = lessons.get(position);
            markNewLessonRead(lb.id());

            new BaseFragment.FragmentBuilder(baseFrame,
                    new LessonMissionFragment())
                    .put("lessonId", lb.id())
                    .start();
        }
    }

    /**
     * Removes the id from the in-memory set and from the stored newlessons entries, then refreshes
     * so the new icon hides. An id that is not in the set changes nothing.
     */
    private void markNewLessonRead(String lessonId) {
        if (newCallback == null) {
            return;
        }
        if (newCallback.contains(lessonId)) {
            newCallback.remove(lessonId);
            UserPrefs.UserPrefsValues.remove("newlessons", lessonId);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return lessons != null ? lessons.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Only the upper bound is checked. A position past the end returns null instead of
        // throwing.
        if (lessons != null && position < lessons.size()) {
            return lessons.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int po) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup paren) {
        AddLessonHolder holder;
        // A fresh row gets its holder, which stores itself as the tag. A reused row gets the same
        // holder back through getTag.
        if (convertView == null) {
            convertView = View.inflate(paren.getContext(),
                    R.layout.item_lesson_addlesson, null);
            holder = new AddLessonHolder();
            holder.initViews(convertView);
        } else {
            holder = (AddLessonHolder) convertView.getTag();
        }

        LessonBean lb = lessons.get(position);
        holder.bind(lb, position);
        return convertView;
    }


    /**
     * Sets updateTime on the first lesson whose id matches, then stops. It does not refresh, so
     * the change shows on the next bind or notify. A value of 2 makes the take label appear.
     */
    public void updateLessonTime(String lessonId, int updateStatus) {
        if (lessons == null) {
            return;
        }
        for (LessonBean lb : lessons) {
            if (lessonId.equals(lb.id())) {
                lb.updateTime = updateStatus;
                break;
            }
        }
    }

    /**
     * 跟新最后一次课程进度
     *
     * @param lastTime 课程进度
     * @param couserId 课程ID
     */
    public void updateLastTime(int lastTime, String couserId) {
        if (lessons == null || lessons.size() == 0) {
            return;
        }
        if (TextUtils.isEmpty(couserId)) {
            return;
        }
        boolean update = false;
        // Every lesson with this courseId is updated, not just the first, and each stores lastTime
        // plus 1, so 3 becomes 4. The list refreshes only if at least one lesson matched.
        for (int i = 0; i < lessons.size(); i++) {
            LessonBean lb = lessons.get(i);
            if (lb.courseId.equals(couserId)) {
                lb.lastTime = lastTime + 1;
                update = true;
            }
        }
        if (update) {
            notifyDataSetChanged();
        }
    }

    public void setListType(int type) {
        listType = type;
    }

    /**
     * Keeps the given list itself, so later changes to it through updateLessonTime or
     * updateLastTime affect these rows.
     */
    public void setLessons(ArrayList<LessonBean> allLesson) {
        lessons = allLesson;
        notifyDataSetChanged();
    }

}
