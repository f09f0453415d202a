/*
 * Lets the user rate a foreign teacher with stars and a written comment, then submits both
 * together with the special and teacher ids read from the fragment arguments. As the bar changes,
 * the star value selects a description label, and the submit button validates the input before
 * sending. On a full successful response, the locally stored special is marked as already rated
 * and the page closes; on an error, a toast is shown.
 */
package app.lesson.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.lesson.SpecialInfoBean;

import app.db.special.SpecialDao;
import app.fragment.ApiUrls;
import app.frame.BaseFragment;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.net.response.ResponseCodes;
import app.ui.home.TitleBarFragment;

/**
 * 给外教评分页面
 */
public class SpecialMarkFragment extends TitleBarFragment implements RatingBar.OnRatingBarChangeListener, ApiRequest.RequestCallback,
		ResponseCodes {
	public static final int REQUEST_SUBMIT_MARK = 3700;

	private RatingBar ratingBar;
	private EditText commentInput;
	private TextView descView;
	/** 评论根据星级的等级 */
	private String ratingDescriptions[] = new String[] { "太差了", "较差", "一般", "还不错", "非常好" };

	private String specialId;
	private String teacherId;
	private String comment;

	/**
	 * Sends the current star rating, the trimmed comment saved by validateAndSubmit, and both ids
	 * to MARK_TEACHER, with this fragment receiving the callbacks.
	 */
	private void submitComment() {
		ApiRequest request = new ApiRequest();
		request.addParam("stars", ratingBar.getRating());
		request.addParam("content", comment);
		request.addParam("specialId", specialId);
		request.addParam("teacherId", teacherId);
		request.setUrl(ApiUrls.MARK_TEACHER).setCallback(this)
				.send(this);
	}

	/**
	 * A rating of 0, or a comment that is empty after trimming, stops with a toast; the comment
	 * field is read only after a rating has been chosen.
	 */
	private void validateAndSubmit() {
		if (ratingBar.getRating() == 0) {
			showToast("请选择星级分数");
		} else {
			comment = commentInput.getText().toString().trim();
			if (TextUtils.isEmpty(comment)) {
				showToast("你还没有写评论呢");
			} else {
				submitComment();
			}
		}
	}

	@Override
	public void onRequestFinished(int requestId, boolean fullData) {
		hideLoading();
		// Only full data marks the cached special as rated and leaves the page, while hideLoading
		// runs in every case. A special missing from the local store is skipped, but the page
		// still closes.
		if (fullData) {
			SpecialInfoBean bean = SpecialDao.findSpecial(specialId, false);
			if (bean != null) {
				bean.hasRemarkedTeacher = true;
				SpecialDao.updateSpecial(bean);
			}
			goBack(false);
		}
	}

	@Override
	public void onRequestError(int requestId, int code, String desc,
			Throwable error) {
		showToast(BaseResponse.selectMessage(code, desc, "提交失败,网络不给力啊"));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_submit) {
			validateAndSubmit();
		} else {
			super.onClick(v);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates and wires the page only on the first call; later calls return the cached
		// rootView, so the arguments are read just once.
		if (rootView == null) {
			rootView = inflater.inflate(
					R.layout.activity_lesson_special_mark, null);

			setPageName("给外教评分页面");
			setup("返回", "给外教评分", null);

			ratingBar = (RatingBar) findView(R.id.mRbMark);
			commentInput = (EditText) findView(R.id.mEdtMark);
			descView = (TextView) findView(R.id.mTvMarkDesc);

			ratingBar.setOnRatingBarChangeListener(this);

			Bundle bundle = getArguments();
			specialId = bundle.getString("specialID");
			teacherId = bundle.getString("teacherID");
		}
		return rootView;
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		// Stars map to labels by their whole part: 3.5 becomes index 2, "一般". A rating of 0 is
		// clamped to the first label, and anything above 5 to the last.
		int index = (int) rating - 1;
		if (index < 0) {
			index = 0;
		} else if (index >= ratingDescriptions.length) {
			index = ratingDescriptions.length - 1;
		}
		descView.setText(ratingDescriptions[index]);
	}

	@Override
	public boolean onResponse(String api, BaseResponse obj) {
		// Reports the response as handled after showing the api string and posting event 2604.
		showToast(api);
		BaseFragment.postEvent(2604, 0, 0);
		return true;
	}

}
