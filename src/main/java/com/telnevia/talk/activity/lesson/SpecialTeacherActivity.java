/*
 * Shows the name, college text and photo of one teacher fetched through LessonApi, with a button
 * that opens the feedback screen. initData reads the teacher id and starts the request. The
 * response goes to getTeacherInfoHandler, and setTeacherData fills the views from the returned
 * TeacherInfoRep.
 */
package com.telnevia.talk.activity.lesson;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.account.FeedBackActivity;
import com.telnevia.talk.bean.lesson.TeacherInfoBean;
import com.telnevia.talk.bean.lesson.TeacherInfoRep;
import com.telnevia.talk.core.BaseTitleActivity;
import app.frame.ClickGuard;
import com.telnevia.talk.core.net.ResponseHandler;
import com.telnevia.talk.api.LessonApi;
import com.gardenor.afast.utils.StringUtil;

/**
 * @title 关于口语老师
 */
public class SpecialTeacherActivity extends BaseTitleActivity {
	
	private Button mBtnAdvice;
	private ImageView mIvTeacherPhoto;
	private TextView mTvTeaName;
	private TextView mTvTeaContent;
	
	private String mTeacherID;
	
	/**
	 * Shared by every tap in onClick to drop clicks that come too soon after the previous one.
	 */
	private ClickGuard mDelay = new ClickGuard();
	private ResponseHandler<TeacherInfoRep> getTeacherInfoHandler = new TeacherInfoHandler(this, TeacherInfoRep.class);
	
	@Override
	public void setLayout() {
		super.setLayout();
		setContentView(initLayout(R.layout.activity_lesson_special_teacher));
	}
	
	@Override
	public void init() {
		super.init();
		initTitle("返回", "关于口语老师", "");
		mBtnAdvice = (Button) findViewById(R.id.mBtnAdvice);
		mIvTeacherPhoto = (ImageView) findViewById(R.id.mIvTeacherPhoto);
		mTvTeaName = (TextView) findViewById(R.id.mTvTeaName);
		mTvTeaContent = (TextView) findViewById(R.id.mTvTeaContent);
	}
	
	@Override
	public void setEventListener() {
		super.setEventListener();
		mBtnAdvice.setOnClickListener(this);
	}
	
	@Override
	public void initData() {
		super.initData();
		// The launching intent must carry a Bundle under the key "bundle". A teacherID that is
		// empty or absent in it falls back to a fixed default id, so a request is always sent.
		mTeacherID = getIntent().getBundleExtra("bundle").getString("teacherID");
		if(StringUtil.isEmpty(mTeacherID)){
			mTeacherID = "4203";
		}
		getTeacherInfo();
	}
	
	@Override
	public void onClick(View v) {
		// The fast-click check runs before super.onClick, so a dropped tap also skips the base
		// class handling.
		if (mDelay.isFastClick()) { return; }
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.mBtnAdvice:
			startActivity(FeedBackActivity.class);
			break;

		default:
			break;
		}
	}
	
	/**
	 * 获取老师信息
	 */
	private void getTeacherInfo(){
		showLoading(true);
		LessonApi.getTeacherInfo(mContext, getTeacherInfoHandler, mTeacherID);
	}
	
	/**
	 * 获取老师信息返回
	 */
	final void setTeacherData(TeacherInfoRep res) {
		// The name and college texts are set first. setImageRoundLogder is then given the same
		// teacher drawable for all three arguments, and the avatar URL is displayed with the
		// inherited loader, options and listener.
		TeacherInfoBean bean = res.getTeacherInfo();
		String teacherPhotoUrl = bean.getAvatar();
		mTvTeaName.setText(bean.getTeaName());
		mTvTeaContent.setText(bean.getCollege());
		setImageRoundLogder(R.drawable.bg_teacher_normal,R.drawable.bg_teacher_normal,R.drawable.bg_teacher_normal);
		mImageLoader.displayImage(teacherPhotoUrl, mIvTeacherPhoto,mOptions,mAnimateFirstListener);
	}
	
}
