/*
 * Feedback form. The user enters a suggestion and an optional contact, and the submit button posts
 * both to the feedback URL together with a timestamp taken when the view was created. ClickGuard
 * drops clicks it flags as too fast, for every button handled here. A successful response shows
 * the server message and closes the page, and a failure hides loading and shows an error toast.
 */
package app.ui.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.telnevia.talk.R;

import app.fragment.ApiUrls;
import app.frame.ClickGuard;
import app.frame.ViewHelper;
import app.net.response.ApiRequest;
import app.net.response.ApiRequest.RequestCallback;
import app.net.response.BaseResponse;
import app.net.response.TimeUtil;
import com.telnevia.talk.core.AppCore;

/**
 * 产品反馈
 */
public class FeedbackFragment extends TitleBarFragment implements RequestCallback {
	public static final int REQ_FEEDBACK_MAX = 6000;
	public static final int MAX_LINES = 10;

	private LinearLayout commentLayout;
	private EditText feedbackEdit;
	private EditText contactEdit;
	private ClickGuard ticker = new ClickGuard();
	private String content;
	/**
	 * Formatted from the current time once, in onCreateView, and sent with every submit from this
	 * page.
	 */
	private String timestamp = "";

	/**
	 * 提交产品反馈
	 */
	private void submitFeedback() {
		content = feedbackEdit.getText().toString().trim();
		String contact = contactEdit.getText().toString().trim();
		// Only the suggestion is required. An empty contact is still sent.
		if (TextUtils.isEmpty(content)) {
			showToast("您还没有填写建议");
			return;
		}

		showLoading(true);

		ApiRequest request = new ApiRequest();
		request.setCallback( this);
		request.addParam( "content", content).addParam("contact", contact);
		request.addParam("_timestamp", timestamp);
		request.setUrl(ApiUrls.URL_FEEDBACK)
		.send(this);
	}

	
	@Override
	public boolean onBackPressed() {
		return goBack(true);
	}
	
	@Override
	public void onRequestError(int reqCode, int failCode, String failMsg, Throwable error) {
		hideLoading();
		String text = BaseResponse.selectMessage(failCode, failMsg, "提交建议失败");
		showToast(text);
	}

	@Override
	public void onClick(View v) {
		// A click flagged by ClickGuard is dropped before any id is handled, including back and
		// help.
		if (ticker.isFastClick()) {return;}
		 
		switch (v.getId()) {
		case R.id.btn_feedback: // 提交反馈
			submitFeedback();
			break;
		case R.id.left:
			goBack(true);
			break;
		case R.id.mTvHelp: // 帮助
			HelpFragment.openHelpPage(this);
			break;

		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.frag_feedback, null);    
			setPageName("产品反馈");
			setup("返回", "产品反馈", null);
			commentLayout = (LinearLayout) rootView.findViewById(R.id.ll_comment_main);
			feedbackEdit = (EditText) commentLayout.findViewById(R.id.edt_feedback);
			contactEdit = (EditText)commentLayout.findViewById(R.id.mEtContact);
			// The group number comes from the app config, with an empty default when the key is
			// missing.
			ViewHelper.setText(rootView ,R.id.mTvQQ , "多说英语反馈QQ群:"+AppCore.getString(AppCore.getConfig(), "qq", ""));
			// Taken once when the view is first built, not at submit time.
			timestamp = TimeUtil.formatTimestamp(System.currentTimeMillis());
		}

		return rootView;
	}
	@Override
	public boolean onResponse(String msg,BaseResponse response){
		// Any successful response hides loading, shows the server's message and leaves the page.
		hideLoading();
		showToast(msg);
		goBack(true);
		return true;
	}
}
