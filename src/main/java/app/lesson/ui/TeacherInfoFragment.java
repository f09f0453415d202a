/*
 * Shows one teacher's photo, name and introduction, fetched from the server. onCreateView inflates
 * the page once and starts the request for the "teacherID" argument, falling back to a fixed id
 * when that argument is empty. The response is read at "res"/"teacherInfo" and bound to the views.
 * The loading indicator is hidden on both success and error. The advice button opens the feedback
 * screen.
 */
package app.lesson.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.lesson.TeacherInfoBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.gardenor.afast.utils.StringUtil;
import com.telnevia.talk.view.RecycleImageView;

import app.agreement.ImageOptions;
import app.fragment.ApiUrls;
import app.frame.ClickGuard;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.net.response.ResponseCodes;
import app.ui.home.FeedbackFragment;
import app.ui.home.TitleBarFragment;

public class TeacherInfoFragment extends TitleBarFragment implements ApiRequest.RequestCallback, ResponseCodes {
	private RecycleImageView imageView;
	private TextView nameText,introduceText;
	private String teacherId;
	private ClickGuard guard = new ClickGuard();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			// Inflated without a parent, and created only once per instance because the root is
			// reused.
			rootView = inflater.inflate(R.layout.activity_lesson_special_teacher, null);
			setPageName("外教信息页面");
			setup("返回", "关于口语老师", null);
			imageView = (RecycleImageView) findView(R.id.mIvTeacherPhoto);
			nameText = (TextView) findView(R.id.mTvTeaName);
			introduceText = (TextView) findView(R.id.mTvTeaContent);
			initTeacher();
		}
		return rootView;
	}

	public static final int REQUEST_TEACHER_INFO = 3900;

	/** 初始化老师信息 */
	public void initTeacher() {
		Bundle bundle = getArguments();
		teacherId = bundle.getString("teacherID");
		if (StringUtil.isEmpty(teacherId)) {
			teacherId = "4203";
		}

		requestTeacherInfo();
	}

	private void requestTeacherInfo() {
		showLoading(true);
		ApiRequest req = new ApiRequest().setCallback(this);
		req.addParam("tid", teacherId);
		req.setUrl(ApiUrls.TEACHER_INFO).send(this);
	}

	@Override
	public boolean onResponse(String msg, BaseResponse resp) {
		String[] path = new String[] { "res", "teacherInfo" };
		TeacherInfoBean info = resp.getObject(TeacherInfoBean.class, path);
		// A response without a teacher object leaves the views unchanged but still hides loading.
		if (info != null) {
			bindTeacherInfo(info);
		}
		hideLoading();
		// Returns true here, whereas LessonListFragment's onResponse returns false.
		return true;
	}

	private void bindTeacherInfo(TeacherInfoBean info) {
		/**
		 * 头像
		 * */
		String url = info.getAvatar();
		/**
		 * 名字
		 * */
		nameText.setText(info.getTeaName());
		/**
		 * 介绍
		 * */
		introduceText.setText(info.getCollege());
		
		// The same placeholder drawable is used for all three image states, with 300 as the final
		// option value.
		DisplayImageOptions options = ImageOptions.create(R.drawable.bg_teacher_normal, R.drawable.bg_teacher_normal, R.drawable.bg_teacher_normal, 300);
		imageView.displayImage(url, options);
	}

	@Override
	public void onRequestError(int id, int state, String msg, Throwable tr) {
		hideLoading();
        showToast(BaseResponse.selectMessage(state, msg, "获取老师信息失败"));
	}

	@Override
	public void onClick(View v) {
		// Taps judged too fast by ClickGuard are ignored before any id dispatch.
		if (guard.isFastClick())
			return;
		switch (v.getId()) {
		case R.id.mBtnAdvice:
			// Opens the feedback screen; other ids fall through to the title bar's click handling.
			startFragment(new FeedbackFragment(), 2);
			break;

		default:
			super.onClick(v);
			break;
		}
	}
}
