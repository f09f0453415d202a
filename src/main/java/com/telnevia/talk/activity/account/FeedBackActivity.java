/*
 * Collects a recommendation score and a written suggestion, then submits them. Tapping the score
 * row opens FeedBackSourceActivity with request code 100, and onActivityResult stores the returned
 * "source" label in mScore and displays it. Submitting checks that a score was picked and that the
 * trimmed text is not empty, shows a loading indicator and sends both values through
 * ApiRequests.submitFeedback. The handler hides the indicator and then either closes the screen or
 * reports the error.
 */
package com.telnevia.talk.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.api.ApiRequests;
import com.telnevia.talk.bean.BaseNetBean;
import com.telnevia.talk.core.BaseTitleActivity;
import app.frame.ClickGuard;
import com.telnevia.talk.core.net.ResponseHandler;
import com.gardenor.afast.utils.StringUtil;

/**
 * @describe 提交建议
 *
 */
public class FeedBackActivity extends BaseTitleActivity {
	private TextView tv_feedback, tv_source;
	private EditText edt_feedback;
	private RelativeLayout rl_backfeed;
	private Button btn_feedback;
	/**
	 * mScore holds the label the picker returned, for example "8分", until feedBack strips the
	 * suffix.
	 */
	private String mScore, mContent;
	/**
	 * One guard is shared by the Back button, the score row and the submit button, so a quick
	 * second tap on any of them is ignored.
	 */
	private ClickGuard mDelay = new ClickGuard();

	@Override
	public void setLayout() {
		super.setLayout();
		setContentView(initLayout(R.layout.activity_acc_feedback));
	}
	
	@Override
	public void init() {
		super.init();
		initTitle("返回","给我们提建议","");
		tv_feedback = (TextView) findViewById(R.id.tv_feedback);
		tv_source = (TextView) findViewById(R.id.tv_source);
		edt_feedback = (EditText) findViewById(R.id.edt_feedback);
		rl_backfeed = (RelativeLayout) findViewById(R.id.rl_backfeed);
		btn_feedback = (Button) findViewById(R.id.btn_feedback);
	}

	@Override
	public void setEventListener() {
		super.setEventListener();
		rl_backfeed.setOnClickListener(this);
		btn_feedback.setOnClickListener(this);
	}

	@Override
	public void initData() {
		super.initData();
	}


	@Override
	public void onClick(View v) {
		if (mDelay.isFastClick()) {
			return;
		}
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;

		case R.id.rl_backfeed:
			Intent intent = new Intent(this, FeedBackSourceActivity.class);
			startActivityForResult(intent, 100);
			break;
			
		case R.id.btn_feedback:
			feedBack();
			break;
		}
	}


	/**
	 * 
	 * @describe 提交建议
	 *
	 */
	private void feedBack() {
		if (StringUtil.isEmpty(mScore)) {
			showShortToast("您还没有选择推荐意愿");
		} else {
			// Strips the suffix, so "8分" becomes "8". A later resubmission leaves "8" unchanged.
			mScore = mScore.replace("分", "");
			mContent = edt_feedback.getText().toString().trim();
			if (StringUtil.isEmpty(mContent)) {
				showShortToast("您还没有填写建议");
			} else {
				// The loading indicator stays up until one of the handler callbacks hides it.
				showLoading(true);
				ApiRequests.submitFeedback(this, feedBackHandler, mScore, mContent);
			}
		}
	}

	private ResponseHandler<BaseNetBean> feedBackHandler = new ResponseHandler<BaseNetBean>(
			this, BaseNetBean.class) {
		@Override
		public void onSuccess(int statusCode, String content) {
			hideLoading();
			// The toast is still shown after finish, because it is not tied to this screen's
			// views.
			finish();
			showShortToast("您的建议我们已收到，感谢您的反馈");
		}

		@Override
		public void onFailure(int statusCode, Throwable error, String msg) {
			hideLoading();
			// RequestFailure errors go to the shared handRequestFailure path. Any other error
			// shows a generic retry toast.
			if (error instanceof RequestFailure) {
				handRequestFailure((RequestFailure) error);
			} else {
				showShortToast("提交失败，请稍后再试");
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result of the score picker (request 100) with RESULT_OK is handled. Cancelling
		// leaves the previous score in place.
		if (resultCode == RESULT_OK && requestCode == 100) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				mScore = bundle.getString("source");
			}
			// The label changes only when a non-empty score came back.
			if (StringUtil.isNotEmpty(mScore)) {
				tv_source.setVisibility(View.VISIBLE);
				tv_source.setText(mScore);
				tv_feedback.setText("推荐意愿: ");
			}
		}
	}

}
