/*
 * Lets the user set a level, an avatar gender and a daily study target, then saves them to the
 * cached StudyTarget. The mode argument chooses which of two inflated layouts are built: a person
 * page with a five-step grade SeekBar and an avatar that toggles gender on tap, and a target page
 * with a five-step duration SeekBar driving a TargetRingDrawable dial; mode 0 builds both and
 * shows the person page first. onCreateView builds the views once, loadData then copies the stored
 * values into them, and each SeekBar change snaps to a multiple of 10 and updates the selected
 * index, label colours and animations. submit writes only the values that differ from those
 * loaded, stamps the time, saves, posts MSG_SAVE_TARGET and reports the target.
 */
package app.ralvador;

import app.db.special.UserCache;
import app.graphics.TargetRingDrawable;
import app.net.response.TimeUtil;
import app.ui.home.TitleBarFragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telnevia.talk.R;

import app.frame.Analytics;
import app.frame.BaseFragment;

public class RalvaDorFragment extends TitleBarFragment implements SeekBar.OnSeekBarChangeListener,
        Animation.AnimationListener {
    /**
     * Analytics ids: page views for the two pages, and one event id used for entry, next and
     * completion.
     */
    private static final String PV_LEARN_TARGET = "tj_pv_learn_target";
    private static final String PV_PERSONAL_DATA = "tj_pv_personaldata";
    private static final String EVENT_TARGET_SET = "tj_target_set";
    /**
     * MSG_SAVE_TARGET is posted through BaseFragment.postEvent after each save.
     */
    public static final int REQUEST_TARGET_SET = 5600;
    public static final int MSG_SAVE_TARGET = 5601;

    public static final String ARG_TARGET_ID = "targetId";

    private static final int GENDER_FEMALE = 1;
    private static final int GENDER_MALE = 2;
    /**
     * Modes: 0 shows the person page then the target page, 1 shows only the person page with a
     * finish label, 2 shows only the target page without its back-to-person button, and 3 shows
     * only the person page with its left text and finish label.
     */
    public static final int TARGET_TYPE_ZERO = 0;
    public static final int TARGET_TYPE_ONE = 1;
    public static final int TARGET_TYPE_TWO = 2;
    public static final int TARGET_TYPE_THREE = 3;

    /**
     * Stays TARGET_TYPE_ONE when the fragment has no arguments.
     */
    private int mode = TARGET_TYPE_ONE;

    private int lastTargetProgress = -10;

    /**
     * Orange marks the selected level and unit labels; unselected level labels go dark and
     * unselected unit labels gray.
     */
    private static final int COLOR_ORANGE = Color.rgb(253, 131, 0);
    private static final int COLOR_DARK = Color.rgb(51, 51, 51);
    private static final int COLOR_GRAY = Color.rgb(153, 153, 153);

    private RelativeLayout targetLayout;
    private RelativeLayout personLayout;
    private TextView targetLeftText;
    private TextView personLeftText;

    private SeekBar targetSeekBar;
    private Button targetPreButton;
    private ImageView clockImage;
    private TargetRingDrawable targetView;
    private RelativeLayout targetTitleLayout;
    /**
     * Label arrays are indexed by SeekBar progress / 10, one TextView per step 0..4.
     */
    private TextView[] targetLevelLabels = new TextView[5];
    private TextView[] unitLabels = new TextView[5];

    private SeekBar gradeSeekBar;
    private Button personNextButton;
    private RelativeLayout personTitleLayout;
    private TextView[] gradeLabels = new TextView[5];

    private ImageView learnTimeImageNext;
    private ImageView learnTimeImage;

    /**
     * One duration per target SeekBar step; reportTarget receives them divided by 60, so 1200 is
     * sent as 20, and duration / 10 gives the dial angle in degrees.
     */
    private int[] TARGET_DURATIONS = new int[] { 300, 600, 1200, 1800, 2700 };

    private long startTime = 0;
    /**
     * True until the first programmatic change of the target SeekBar, which turns the dial without
     * animation; later programmatic changes animate over 300 ms.
     */
    private boolean firstProgressFlag = true;

    /**
     * 0 while the person page is current, 1 after Next moves on; read by onResume and
     * onBackPressed.
     */
    private int step = 0;

    /**
     * targetLevel is the 1-based level written to storage, kept at gradeLevel + 1 by
     * highlightSeekBar; targetIndex is the selected duration step 0..4.
     */
    private int targetLevel = -1;
    private int targetIndex = -1;
    private float targetAngle = 30;

    /**
     * Values as loaded, compared in submit to decide whether anything changed; -1 means nothing
     * was stored, so any selection counts as a change.
     */
    private int originalTargetIndex = -1;
    private int originalGender = -1;
    private int originalLevel = -1;

    /**
     * gradeLevel is the grade step 0..4 that picks the avatar, and gradeProgress its SeekBar
     * position (gradeLevel * 10); lastGradeProgress is the last step position seen from a
     * programmatic change.
     */
    private int gradeProgress = 20;
    private int lastGradeProgress;
    private int gradeLevel = 2;

    // 身份的形象
    private int avatarGender = GENDER_FEMALE;

    /**
     * Kept so that onAnimationEnd can tell the grade slide apart from the gender flip, which share
     * this listener.
     */
    private AnimationSet flipAnimation;

    /**
     * Avatar resources indexed by gradeLevel; an avatarGender of 1 selects maleAvatars, and any
     * other value selects femaleAvatars.
     */
    private int[] maleAvatars = new int[] { R.drawable.icon_user_male1,
            R.drawable.icon_user_male2, R.drawable.icon_user_male3, R.drawable.icon_user_male4,
            R.drawable.icon_user_male5 };
    private int[] femaleAvatars = new int[] { R.drawable.icon_user_female1,
            R.drawable.icon_user_female2, R.drawable.icon_user_female3, R.drawable.icon_user_female4,
            R.drawable.icon_user_female5 };

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // Views are built only on the first call; later calls return the inherited rootView
        // unchanged, keeping the user's selections.
        if (rootView == null) {
            Analytics.onEvent(EVENT_TARGET_SET, "进入");
            // A FrameLayout, so both page layouts can be stacked and switched by visibility.
            rootView = new FrameLayout(getActivity());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            rootView.setLayoutParams(params);
            Bundle bundle = getArguments();
            if (bundle != null) {
                // When arguments exist without this key, getInt gives 0, which selects
                // TARGET_TYPE_ZERO.
                mode = bundle.getInt(ARG_TARGET_ID);
            }
            // initViews must run before loadData, which writes into the SeekBars and images that
            // initViews finds.
            initViews();
            loadData();
            setPageName("学习目标页");
        }
        return this.rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // step tells which page is showing, for the page-view event.
        if (step == 0) {
            Analytics.onEvent(PV_PERSONAL_DATA, "身份选择进入");
        } else {
            Analytics.onEvent(PV_LEARN_TARGET, "学习目标进入");
        }
    }

    private void initViews() {
        // Modes 0, 1 and 3 inflate the person layout, and modes 0 and 2 the target layout; any
        // other mode builds neither.
        switch (mode) {
        case TARGET_TYPE_ZERO:
            // Both layouts are added, the target one last, so switchPage(true) is needed to show
            // only the person page first.
            this.initPersonView();
            this.initTargetView();
            this.switchPage(true);
            this.targetLeftText.setVisibility(View.VISIBLE);
            this.personLeftText.setVisibility(View.VISIBLE);
            this.personTitleLayout.setBackgroundColor(Color.rgb(255, 255,
                    255));
            this.targetTitleLayout.setBackgroundColor(Color.rgb(255, 255,
                    255));
            break;
        case TARGET_TYPE_ONE:
            this.initPersonView();
            this.personNextButton.setText("完 成");
            break;
        case TARGET_TYPE_TWO:
            this.initTargetView();
            this.targetTitleLayout
                    .setBackgroundColor(Color.rgb(255, 255, 255));
            this.targetLeftText.setVisibility(View.VISIBLE);
            this.targetPreButton.setVisibility(View.GONE);
            break;
        case TARGET_TYPE_THREE:
            this.initPersonView();
            this.personTitleLayout.setBackgroundColor(Color.rgb(255, 255, 255));
            this.personLeftText.setVisibility(View.VISIBLE);
            this.personNextButton.setText("完 成");
            break;
        }
    }

    private void loadData() {
        // Each mode loads data only into the views that initViews built for it.
        StudyTarget studyTarget = UserCache.UserSession.getStudyData();
        switch (mode) {
        case TARGET_TYPE_ONE:
            this.applyPersonData(studyTarget);
            break;
        case TARGET_TYPE_TWO:
            this.applyTargetData(studyTarget);
            break;
        case TARGET_TYPE_THREE:
            this.applyPersonData(studyTarget);
            break;
        case TARGET_TYPE_ZERO:
            this.applyPersonData(studyTarget);
            this.applyTargetData(studyTarget);
            break;
        }

        this.startTime = studyTarget.lastModifyTime;
    }

    private void applyTargetData(StudyTarget data) {
        // Finds the stored target among TARGET_DURATIONS, e.g. 1200 gives index 2.
        for (int i = 0; i < TARGET_DURATIONS.length; i++) {
            if (TARGET_DURATIONS[i] == data.target) {
                targetIndex = i;
                break;
            }
        }

        // An unknown target falls back to step 0 and, like a target whose isSet is not 1, leaves
        // originalTargetIndex at -1, so submit saves.
        if (targetIndex == -1) {
            targetIndex = 0;
        } else if (data.isSet == 1) {
            originalTargetIndex = targetIndex;// 原始选中分钟
        }

        this.lastTargetProgress = this.targetIndex * 10;
        // Integer division, e.g. 1200 / 10 = 120 degrees, a third of the ring.
        this.targetAngle = this.TARGET_DURATIONS[this.targetIndex] / 10;

        targetSeekBar.setProgress(lastTargetProgress);// 定位时间
        float rotate = targetAngle / 360;// 表的指针转的比
        targetView.animateTo(rotate, 0);// 表的指针转的动画
        // Must follow setting targetIndex, since highlightSeekBar recolours the label at the old
        // targetIndex.
        highlightSeekBar(targetSeekBar);
    }

    private void applyPersonData(StudyTarget data) {
        // Stored levels are 1-based: level 3 gives gradeLevel 2 and, after highlightSeekBar,
        // targetLevel 3 again, equal to originalLevel. An unset level defaults to step 2, which
        // becomes targetLevel 3. The level must be 1..5 to index the avatar arrays.
        if (data.level > 0) {
            this.targetLevel = data.level - 1;
            gradeLevel = targetLevel;
            originalLevel = data.level;// 初始定义的等级
        } else {
            this.targetLevel = 2;
            gradeLevel = targetLevel;
        }

        // Gender 0 means unset; it starts at 1, with originalGender left at -1.
        if (data.sex == 0) {
            this.avatarGender = GENDER_FEMALE;
        } else {
            this.avatarGender = data.sex;
            originalGender = data.sex;
        }

        this.gradeProgress = gradeLevel * 10;
        // Flipped here and flipped back by toggleGender below, so avatarGender ends as loaded;
        // e.g. sex 2 becomes 1 here, which picks maleAvatars for the first images, then 2 again,
        // whose images are set when the flip animation ends.
        this.avatarGender = this.avatarGender == 1 ? GENDER_MALE : GENDER_FEMALE;

        if (learnTimeImage != null) {
            learnTimeImage
                    .setImageResource(this.avatarGender == 1 ? maleAvatars[gradeLevel] : femaleAvatars[gradeLevel]);
            learnTimeImageNext.setImageResource(this.avatarGender == 1 ? maleAvatars[gradeLevel] : femaleAvatars[gradeLevel]);
        }

        this.gradeSeekBar.setProgress(gradeProgress);// 定位等级
        this.highlightSeekBar(gradeSeekBar);
        this.toggleGender();
    }

    private void saveTarget(StudyTarget studyTarget) {
        // Re-reads the step from the SeekBar, e.g. progress 30 gives index 3 and target 1800;
        // isSet 1 marks the target as chosen.
        targetIndex = targetSeekBar.getProgress() / 10;
        studyTarget.target = TARGET_DURATIONS[targetIndex];// 目标时间
        studyTarget.isSet = 1;
    }

    private void initPersonView() {
        // The person layout is added to the root and its views are cached, with this fragment
        // listening to the grade SeekBar.
        personLayout = (RelativeLayout) View.inflate(rootView.getContext(),
                R.layout.frag_person_data, null);
        ((ViewGroup) rootView).addView(personLayout);
        gradeSeekBar = (SeekBar) personLayout
                .findViewById(R.id.mSbar1);
        personNextButton = (Button) personLayout
                .findViewById(R.id.mBtnNext);
        personTitleLayout = (RelativeLayout) personLayout
                .findViewById(R.id.mRlTitle1);
        gradeLabels[0] = (TextView) personLayout
                .findViewById(R.id.mTvGradeLevel1);
        gradeLabels[1] = (TextView) personLayout
                .findViewById(R.id.mTvGradeLevel2);
        gradeLabels[2] = (TextView) personLayout
                .findViewById(R.id.mTvGradeLevel3);
        gradeLabels[3] = (TextView) personLayout
                .findViewById(R.id.mTvGradeLevel4);
        gradeLabels[4] = (TextView) personLayout
                .findViewById(R.id.mTvGradeLevel5);
        personLeftText = (TextView) personLayout
                .findViewById(R.id.tv_left_p);
        learnTimeImage = (ImageView) personLayout.findViewById(R.id.mIvLearnTime1);
        learnTimeImageNext = (ImageView) personLayout.findViewById(R.id.mIvLearnTime1Next);
        gradeSeekBar.setOnSeekBarChangeListener(this);
    }

    private void initTargetView() {
        targetLayout = (RelativeLayout) View.inflate(rootView.getContext(),
                R.layout.frag_learn_target, null);
        ((ViewGroup) rootView).addView(targetLayout);
        targetLeftText = (TextView) targetLayout
                .findViewById(R.id.tv_left);
        targetPreButton = (Button) targetLayout
                .findViewById(R.id.mBtnPre);
        targetSeekBar = (SeekBar) targetLayout
                .findViewById(R.id.mSbar);
        clockImage = (ImageView) targetLayout
                .findViewById(R.id.mIvClock);
        // Ring and marker colours for the dial drawable, which is shown in the clock ImageView.
        int ringboard = Color.rgb(60, 61, 80);
        int target = Color.rgb(127, 69, 82);
        targetView = new TargetRingDrawable(rootView.getContext(), ringboard,
                target, R.drawable.icon_target_point2,
                R.drawable.icon_target_point1);

        clockImage.setImageDrawable(targetView);
        targetTitleLayout = (RelativeLayout) targetLayout
                .findViewById(R.id.mRlTitle);
        targetLevelLabels[0] = (TextView) targetLayout
                .findViewById(R.id.mTvLevel1);
        targetLevelLabels[1] = (TextView) targetLayout
                .findViewById(R.id.mTvLevel2);
        targetLevelLabels[2] = (TextView) targetLayout
                .findViewById(R.id.mTvLevel3);
        targetLevelLabels[3] = (TextView) targetLayout
                .findViewById(R.id.mTvLevel4);
        targetLevelLabels[4] = (TextView) targetLayout
                .findViewById(R.id.mTvLevel5);
        unitLabels[0] = (TextView) targetLayout
                .findViewById(R.id.mTvUnit1);
        unitLabels[1] = (TextView) targetLayout
                .findViewById(R.id.mTvUnit2);
        unitLabels[2] = (TextView) targetLayout
                .findViewById(R.id.mTvUnit3);
        unitLabels[3] = (TextView) targetLayout
                .findViewById(R.id.mTvUnit4);
        unitLabels[4] = (TextView) targetLayout
                .findViewById(R.id.mTvUnit5);
        targetPreButton.setVisibility(View.VISIBLE);
        targetSeekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Off-step positions are rounded to the nearest multiple of 10, e.g. 27 becomes 30 and 24
        // becomes 20; setProgress then calls back here with fromUser false, and that call handles
        // the rounded value.
        if (progress % 10 != 0) {
            progress = (progress + 5) / 10 * 10;
            seekBar.setProgress(progress);
        } else {
            // Updates label colours and targetIndex, or gradeLevel and targetLevel, before any
            // animation reads them.
            highlightSeekBar(seekBar);
            // 是用户触发的
            if (fromUser) {
                // 时间选择框
                if (seekBar == targetSeekBar) {
                    // The dial follows each user drag over 300 ms.
                    this.rotateTarget(300);
                } else if (seekBar == gradeSeekBar) {
                    this.playGenderAnimation();
                }
            } else {
                // 时间选择框
                if (seekBar == this.targetSeekBar) {
                    if (firstProgressFlag) {
                        this.rotateTarget(0);
                        firstProgressFlag = !firstProgressFlag;
                    } else if (!firstProgressFlag) {
                        this.rotateTarget(300);
                    }
                } else if (seekBar == this.gradeSeekBar) {// 选择等级框
                    // Programmatic grade changes animate only when the step really changed;
                    // lastGradeProgress is updated only on this path.
                    if (this.lastGradeProgress != progress) {
                        this.playGenderAnimation();
                        this.lastGradeProgress = progress;
                    }
                }
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.mBtnPre:
            this.showPersonPage();
            Analytics.onEvent(PV_PERSONAL_DATA, "身份选择进入");
            break;

        // On the target page, mode 0 goes back to the person page and mode 2 leaves the fragment.
        case R.id.tv_left:
            if (mode == 0) {
                this.showPersonPage();
            }
            if (mode == 2) {
                goBack(true);
            }
            break;

        case R.id.tv_left_p:
            goBack(true);
            break;

        // submit returns early when nothing changed, but the page closes either way.
        case R.id.mBtnComplete:
            this.submit();
            Analytics.onEvent(EVENT_TARGET_SET, "每日学习目标页-完成");
            goBack(true);
            break;
        case R.id.ll1:
            // setProgress reaches onProgressChanged, which moves targetIndex to the new step; the
            // explicit rotateTarget then animates to it, even when that step was already selected.
            targetSeekBar.setProgress(0);
            this.rotateTarget(300);
            break;
        case R.id.ll2:
            targetSeekBar.setProgress(10);
            this.rotateTarget(300);
            break;
        case R.id.ll3:
            targetSeekBar.setProgress(20);
            this.rotateTarget(300);
            break;
        case R.id.ll4:
            targetSeekBar.setProgress(30);
            this.rotateTarget(300);
            break;
        case R.id.ll5:
            targetSeekBar.setProgress(40);
            this.rotateTarget(300);
            break;
        case R.id.mBtnNext:
            // Modes with only the person page save and close here; mode 0 moves on to the target
            // page and sets step to 1.
            if (mode == TARGET_TYPE_ONE || mode == TARGET_TYPE_THREE) {
                this.submit();
                this.goBack(true);
                break;
            }
            if (mode == TARGET_TYPE_ZERO) {
                this.switchPage(false);
            }
            this.step = 1;
            Analytics.onEvent(EVENT_TARGET_SET, "个人资料页-下一步");
            Analytics.onEvent(PV_LEARN_TARGET, "学习目标进入");
            break;
        // A tap on the avatar toggles gender with the flip animation.
        case R.id.mIvLearnTime1:
            this.toggleGender();
            break;
        case R.id.mTvGradeLevel1:
            // Skips a tap on the level already selected; otherwise setProgress updates the
            // highlight and gradeLevel through onProgressChanged before the slide starts.
            if (this.lastGradeProgress == 0) {
                return;
            }
            this.gradeSeekBar.setProgress(0);
            this.playGenderAnimation();
            break;
        case R.id.mTvGradeLevel2:
            if (this.lastGradeProgress == 10) {
                return;
            }
            this.gradeSeekBar.setProgress(10);
            this.playGenderAnimation();
            break;
        case R.id.mTvGradeLevel3:
            if (this.lastGradeProgress == 20) {
                return;
            }
            this.gradeSeekBar.setProgress(20);
            this.playGenderAnimation();
            break;
        case R.id.mTvGradeLevel4:
            if (this.lastGradeProgress == 30) {
                return;
            }
            this.gradeSeekBar.setProgress(30);
            this.playGenderAnimation();
            break;
        case R.id.mTvGradeLevel5:
            if (this.lastGradeProgress == 40) {
                return;
            }
            this.gradeSeekBar.setProgress(40);
            this.playGenderAnimation();
            break;
        }
    }

    @Override
    public boolean onBackPressed() {
        // True only for mode 0 with step 1: back returns to the person page and is consumed; in
        // every other case it returns false.
        if (!(mode != TARGET_TYPE_ZERO || step != 1)) {
            showPersonPage();
            return true;
        }
        return false;
    }

    /**
     * 左右切换头像动画。
     */
    private void playGenderAnimation() {
        // The current avatar slides left by 1.5 of its width while shrinking to 0.8 around its
        // bottom-right corner.
        flipAnimation = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                -1.5f, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);
        translateAnimation.setDuration(300);
        translateAnimation.setFillAfter(true);
        flipAnimation.addAnimation(translateAnimation);
        flipAnimation.setFillAfter(true);

        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0.8f, 1, 0.8f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setDuration(300);
        scaleAnimation.setStartOffset(0);// 执行前的等待时间
        flipAnimation.addAnimation(scaleAnimation);
        this.learnTimeImage.startAnimation(flipAnimation);

		// 右端
        AnimationSet flipAnimation2 = new AnimationSet(true);
        // The next image shows the avatar for the new gradeLevel and slides in from one width to
        // the right while growing from 0.8 to 1; both sets run for 300 ms.
        this.learnTimeImageNext.setImageResource(this.avatarGender == 1 ?
                this.maleAvatars[this.gradeLevel] :
                this.femaleAvatars[this.gradeLevel]);
        TranslateAnimation translateAnimation2 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        translateAnimation2.setDuration(300);
        translateAnimation2.setFillAfter(true);

        flipAnimation2.addAnimation(translateAnimation2);
        ScaleAnimation scaleAnimation2 = new ScaleAnimation(0.8f, 1, 0.8f, 1,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
        scaleAnimation2.setFillAfter(true);
        scaleAnimation2.setDuration(300);
        scaleAnimation2.setStartOffset(0);// 执行前的等待时间
        flipAnimation2.addAnimation(scaleAnimation2);
        this.learnTimeImageNext.startAnimation(flipAnimation2);
        // Only the outgoing set has a listener; when it ends, onAnimationEnd gives learnTimeImage
        // the new avatar.
        flipAnimation.setAnimationListener(this);
    }

    private void showPersonPage() {
        // Re-applies the SeekBar position from gradeLevel and resets step to 0 for onResume and
        // onBackPressed.
        switchPage(true);
        this.gradeProgress = this.gradeLevel * 10;
        this.gradeSeekBar.setProgress(this.gradeProgress);
        this.step = 0;
    }

    private void submit() {
        StudyTarget studyTarget = UserCache.UserSession.getStudyData();
        // Each mode compares only the fields its pages edit; when none changed, it returns before
        // saving, posting or reporting.
        switch (mode) {
        case TARGET_TYPE_ZERO:
            // Mode 0 saves level, gender and target together when any one of them differs.
            if ((originalLevel != targetLevel)
                    || (originalGender != avatarGender)
                    || originalTargetIndex != targetIndex) {
                this.saveTo(studyTarget);
                saveTarget(studyTarget);
            } else {
                return;
            }
            break;
        case TARGET_TYPE_ONE:
        case TARGET_TYPE_THREE:
            if ((originalLevel != targetLevel) || (originalGender != avatarGender)) {
                this.saveTo(studyTarget);
            } else {
                return;
            }
            break;
        case TARGET_TYPE_TWO:
            if (originalTargetIndex != targetIndex) {
                saveTarget(studyTarget);
            } else {
                return;
            }
            break;
        }

        // Stamped only after a change, then saved, broadcast and reported with the target divided
        // by 60, e.g. 1800 is reported as 30.
        studyTarget.lastModifyTime = TimeUtil.nowSeconds();
        studyTarget.save();

        BaseFragment.postEvent(MSG_SAVE_TARGET, 0x01, null);
        TimeUtil.reportTarget(studyTarget.level, studyTarget.target / 60, studyTarget.sex,
                studyTarget.lastModifyTime);
    }

    private void saveTo(StudyTarget studyTarget) {
        // targetLevel is 1-based, e.g. step 2 is saved as 3.
        studyTarget.level = targetLevel;// 等级
        studyTarget.sex = avatarGender;// 性别
    }

    private void highlightSeekBar(SeekBar seekBar) {
        // Progress 0..40 maps to index 0..4; the old label is recoloured before the index is
        // replaced, so targetIndex and gradeLevel must already be valid indices 0..4.
        int i = seekBar.getProgress() / 10;
        if (seekBar == this.targetSeekBar) {// 定时选择框
            this.targetLevelLabels[this.targetIndex]
                    .setTextColor(COLOR_DARK);
            this.targetLevelLabels[i]
                    .setTextColor(COLOR_ORANGE);
            this.unitLabels[this.targetIndex].setTextColor(COLOR_GRAY);
            this.unitLabels[i].setTextColor(COLOR_ORANGE);
            targetIndex = i;
        } else if (seekBar == this.gradeSeekBar) {
            gradeLabels[gradeLevel].setTextColor(COLOR_DARK);
            gradeLabels[i].setTextColor(COLOR_ORANGE);
            this.gradeLevel = i;
            targetLevel = i + 1;
        }
    }

    private void toggleGender() {
        // Swaps 1 and 2; any other value becomes 1.
        this.avatarGender = this.avatarGender == 1 ? GENDER_MALE : GENDER_FEMALE;
        this.flipAvatar();
    }

    private void flipAvatar() {
        // Collapses the avatar horizontally to zero width around its centre in 200 ms; the image
        // swap and the re-expansion happen in onAnimationEnd.
        ScaleAnimation animation = new ScaleAnimation(1f, 0f, 1f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        animation.setAnimationListener(this);
        animation.setFillAfter(true);
        this.learnTimeImage.startAnimation(animation);
        learnTimeImageNext.setAnimation(animation);
    }

    /**
     * @param step true：个人资料页；false：学习目标页。
     */
    private void switchPage(boolean step) {
        // true shows the person layout and hides the target layout, false does the reverse; a
        // layout not built for the mode is skipped.
        if (step) {
            if (personLayout != null) {
                personLayout.setVisibility(View.VISIBLE);
            }
            if (targetLayout != null) {
                targetLayout.setVisibility(View.GONE);
            }
        } else {
            if (targetLayout != null) {
                targetLayout.setVisibility(View.VISIBLE);
            }
            if (personLayout != null) {
                personLayout.setVisibility(View.GONE);
            }
        }
    }

    private void rotateTarget(int duration) {
        // Angle in degrees from the selected duration, e.g. 600 / 10 = 60, passed to animateTo as
        // a fraction of a turn, 60 / 360 ≈ 0.167.
        float angle = this.TARGET_DURATIONS[this.targetIndex] / 10;
        float rotateDegrees = angle / 360;
        this.targetView.animateTo(rotateDegrees, duration);
        this.targetAngle = angle;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // After the grade slide, only the new avatar needs to be put in place.
        if (animation == this.flipAnimation) {
            this.learnTimeImage
                    .setImageResource(this.avatarGender == 1 ? this.maleAvatars[this.gradeLevel] : this.femaleAvatars[this.gradeLevel]);
        } else {
            // Any other ending here is the flip collapse: both images get the avatar for the new
            // gender and grade, then widen from 0 back to full width over 300 ms.
            this.learnTimeImage
                    .setImageResource(this.avatarGender == 1 ? this.maleAvatars[this.gradeLevel] : this.femaleAvatars[this.gradeLevel]);
            this.learnTimeImageNext.setImageResource(this.avatarGender == 1 ?
                    this.maleAvatars[this.gradeLevel] :
                    this.femaleAvatars[this.gradeLevel]);
            ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 1, 1,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(300);
            scaleAnimation.setFillAfter(true);
            this.learnTimeImage.startAnimation(scaleAnimation);
            this.learnTimeImageNext.startAnimation(scaleAnimation);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
