/*
 * Collects a star rating and a written comment for a teacher and posts them to the mark-teacher
 * endpoint. The special and teacher ids come from the launching intent in initData. The rating bar
 * updates a description label as it moves, and the submit button validates the input before the
 * request is built. The request reports back through the RequestCallback methods; a successful
 * finish returns RESULT_OK to the caller and closes the screen.
 */
package com.telnevia.talk.activity.lesson;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.telnevia.talk.R;
import app.fragment.ApiUrls;
import com.telnevia.talk.core.BaseTitleActivity;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;

/**
 * 给外教发表评论
 */
public class SpecialMarkTeacher extends BaseTitleActivity implements RatingBar.OnRatingBarChangeListener,
		ApiRequest.RequestCallback {

	private static final String TAG = SpecialMarkTeacher.class.getSimpleName();

	private RatingBar mRbMark;
	private EditText mEdtMark;
	private TextView mTvMarkDesc;

	/**
	 * Indexed by the whole-star count minus one, so ratings from 1 to 5 map to indexes 0 to 4.
	 */
	private String[] mMarkDesc = { "太差了", "较差", "一般", "还不错", "非常好" };
	private String mMarkStr;
	private String mSpecialID;
	private String mTeacherID;

	@Override
	public void setLayout() {
		super.setLayout();
		setContentView(initLayout(R.layout.activity_lesson_special_mark));
	}

	@Override
	public void init() {
		super.init();
		initTitle("返回", "给外教评分", "");
		mRbMark = (RatingBar) findViewById(R.id.mRbMark);
		mEdtMark = (EditText) findViewById(R.id.mEdtMark);
		mTvMarkDesc = (TextView) findViewById(R.id.mTvMarkDesc);
	}

	@Override
	public void setEventListener() {
		super.setEventListener();
		mRbMark.setOnRatingBarChangeListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
	}

	@Override
	public void initData() {
		super.initData();
		mSpecialID = getIntent().getStringExtra("specialID");
		mTeacherID = getIntent().getStringExtra("teacherID");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.btn_submit:
			submitMark();
			break;

		default:
			break;
		}
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		// 评分小于一星时没有对应的描述
		if (rating < 1) {
			mTvMarkDesc.setText("");
			return;
		}
		// The rating is truncated, not rounded: 3.5 stars gives index 2, the third description,
		// and 5 stars gives index 4.
		mTvMarkDesc.setText(mMarkDesc[(int) rating - 1]);
	}

	/**
	 * 点击评分
	 */
	private void submitMark() {
		// The checks run in order: stars first, then the comment. The comment is trimmed, so text
		// made only of spaces counts as empty. The trimmed text is kept in mMarkStr for
		// markForTeacher to send.
		if (mRbMark.getRating() == 0) {
			showShortToast("请选择星级分数");
		} else {
			mMarkStr = mEdtMark.getText().toString().trim();
			if (TextUtils.isEmpty(mMarkStr)) {
				showShortToast("你还没有写评论呢");
			} else {
				markForTeacher();
			}
		}
	}

	/**
	 * 提交给外教评论
	 */
	private void markForTeacher() {
		ApiRequest req = new ApiRequest();
		req.addParam("stars", mRbMark.getRating());
		req.addParam("content", mMarkStr);
		req.addParam("specialId", mSpecialID);
		req.addParam("teacherId", mTeacherID);
		req.setUrl(ApiUrls.MARK_TEACHER).setCallback(this).send(this);
	}

	@Override
	public void onRequestError(int requestId, int code, String errorMsg, Throwable e) {
		// Codes above 10000 show the errorMsg passed in; any lower code shows a fixed
		// network-failure toast instead.
		if (code > 10000) {
			showShortToast(errorMsg);
		} else {
			showShortToast("提交失败,网络不给力啊");
		}
	}

	@Override
	public void onRequestFinished(int requestId, boolean isSuccess) {
		hideLoading();
		// Only a successful request sets RESULT_OK and closes the screen. On failure the user
		// stays here with the rating and text still entered and can submit again.
		if (isSuccess) {
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

	@Override
	public boolean onResponse(String msg, BaseResponse resp) {
		showShortToast(msg);
		return true;
	}

}
