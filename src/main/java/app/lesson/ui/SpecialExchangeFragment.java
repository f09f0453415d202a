/*
 * Lets the user spend gold to unlock a special teacher-review lesson, and shows a sample review.
 * onCreateView builds the page once, reads a SpecialInfoBean from the "data" argument, binds the
 * views and requests the sample review. Tapping the price opens a confirmation dialog, and
 * confirming sends the exchange request. onResponse and onRequestError tell the two requests apart
 * by their ids. A successful exchange deducts the cost from the cached gold, stores status 3
 * through SpecialDao, disables the button and posts event 2603 with the updated info.
 */
package app.lesson.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.lesson.ReviewDemoBean;
import com.telnevia.talk.bean.lesson.SpecialInfoBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.gardenor.afast.utils.NetUtil;
import com.telnevia.talk.view.RecycleImageView;
import app.media.events.VoicePlayer;

import app.agreement.ImageOptions;
import app.db.special.SpecialDao;
import app.db.special.UserCache;
import app.fragment.ApiUrls;
import app.fragment.ParamKeys;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.net.response.ResponseCodes;
import app.ui.home.TitleBarFragment;
import app.frame.BaseFragment;
import app.frame.time.TimeStamp;

public class SpecialExchangeFragment extends TitleBarFragment implements ApiRequest.RequestCallback, ParamKeys, ResponseCodes {

	/**
	 * Request ids that come back in the callbacks to tell the review fetch from the exchange.
	 */
	private static final int REQUEST_DETAIL = 6901;
	private static final int REQUEST_EXCHANGE = 6902;
	/**
	 * One id shared by showDialog and dismissDialog for the confirmation dialog.
	 */
	private static final int DIALOG_EXCHANGE = 6903;
	public static final int REQUEST_DEFAULT = 6900;
	/**
	 * Gets its views in initViews and is handed to titleHelper.play to animate the voice icon
	 * while the teacher's voice plays.
	 */
	private VoicePlayer.AnimationController voiceAnimation = new VoicePlayer.AnimationController().setIconIds(R.drawable.animation_list_voice, R.drawable.anim_voice03);
	private SpecialInfoBean specialInfo;
	private ReviewDemoBean reviewDemo;
	private RecycleImageView myRecordImage;
	private TextView exchangeText, timesText, correctText, vocabularyText, pronText, answerPointText;
	private ProgressBar starBar;
	private ImageView voiceImage, loadingImage;

	private void tryExchange() {
		// Gold is checked again when the user confirms, as well as before the dialog opened, and
		// nothing is sent without a network.
		if (UserCache.UserSession.getCurGold() >= specialInfo.cost) {
			if (NetUtil.checkNet(getActivity())) {
				showLoading(true);
				log("开始兑换特殊关卡");
				ApiRequest request = new ApiRequest().setCallback(this).setRequestId(REQUEST_EXCHANGE);
				request.setUrl(ApiUrls.SPECIAL_EXCHANGE);
				// The lesson to unlock is sent as specialInfo.courseId under the key "lessonId".
				request.addParam("lessonId", specialInfo.courseId);
				request.send(this);
			} else {
				showToast(R.string.net_exception);
			}
		} else {
			showToast("金币不足，多多练习获取金币！");
		}

	}

	private void initViews() {
		ensureTitleHelper();
		starBar = (ProgressBar) findView(R.id.mProStars);
		timesText = (TextView) findView(R.id.mTvTimes);
		correctText = (TextView) findView(R.id.mTvCorrect);
		answerPointText = (TextView) findView(R.id.mTvAswerPoint);
		exchangeText = (TextView) findView(R.id.mTvExchange);
		vocabularyText = (TextView) findView(R.id.mTvVocabulary);
		pronText = (TextView) findView(R.id.mTvPron);
		voiceImage = (ImageView) findView(R.id.mIvVoice);
		loadingImage = (ImageView) findView(R.id.mIvLoading);
		myRecordImage = (RecycleImageView) findView(R.id.mIvMyRec);
		// The label shows the cost; for example, a cost of 50 gives "50金币兑换".
		exchangeText.setText(specialInfo.cost + "金币兑换");
		voiceAnimation.setViews(loadingImage, voiceImage);
	}

	private void showExchangeDialog() {
		// The confirmation dialog opens only if the cached gold covers the cost; otherwise only a
		// toast appears.
		if (UserCache.UserSession.getCurGold() >= specialInfo.cost) {
			View v = View.inflate(getActivity(), R.layout.dialog_exchange_special, null);
			((TextView) v.findViewById(R.id.mTvContent)).setText(specialInfo.cost + " 金币兑换外教点评");
			showDialog(DIALOG_EXCHANGE, v, false, R.style.SpecialDialog);
		} else {
			showToast(R.string.hide_coin);
		}
	}

	private void fillReview() {
		DisplayImageOptions options = ImageOptions.create(R.drawable.bg_nologin_person,
				R.drawable.bg_nologin_person, R.drawable.bg_nologin_person, 300);
		int stars = 0;
		// Stars follow the score: above 99 gives 5, 90–99 gives 4, 80–89 gives 3, 70–79 gives 2,
		// 50–69 gives 1 and anything lower gives 0. For example, 85 gives 3.
		if (reviewDemo.score > 99) {
			stars = 5;
		} else if (reviewDemo.score > 89) {
			stars = 4;
		} else if (reviewDemo.score > 79) {
			stars = 3;
		} else if (reviewDemo.score > 69) {
			stars = 2;
		} else if (reviewDemo.score > 49) {
			stars = 1;
		}
		starBar.setProgress(stars);
		timesText.setText(reviewDemo.revTimeLength + "''");
		answerPointText.setText(reviewDemo.score + "");
		correctText.setText("语法/句型结构：" + reviewDemo.revCorrect);
		vocabularyText.setText("词汇/表达：" + reviewDemo.revVocabulary);
		pronText.setText("发音：" + reviewDemo.revPronunciation);
		myRecordImage.displayImage(reviewDemo.teacherAvatar, options);
		// Status 3 or 4 means the lesson is already exchanged, so the button is shown as done and
		// disabled.
		if (specialInfo.specialMissionStatus == 3 || specialInfo.specialMissionStatus == 4) {
			exchangeText.setSelected(true);
			exchangeText.setEnabled(false);
			exchangeText.setText("已兑换");
		}
	}

	public void requestReview() {
		showLoading(true);
		new ApiRequest().setCallback(this).setRequestId(REQUEST_DETAIL)
				.setUrl(ApiUrls.REVIEW_DEMO).send(this);
	}

	@Override
	public void onRequestError(int requestCode, int statusCode, String des,
							   Throwable e) {
		// Loading is hidden on either failure. A failed review fetch is otherwise silent, while a
		// failed exchange shows the message chosen by selectMessage or the fallback text.
		hideLoading();
		switch (requestCode) {
			case REQUEST_DETAIL:
				break;
			case REQUEST_EXCHANGE:
				des = BaseResponse.selectMessage(statusCode, des, "解锁外教关卡失败,请检查您的网络状况");
				showToast(des);
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left:
				goBack(true);
				break;
			// There is no break here, so after sending the exchange, control falls into the cancel
			// case and the dialog is dismissed either way.
			case R.id.mBtnExchange:
				tryExchange();
			case R.id.mBtnExCancel:
				dismissDialog(DIALOG_EXCHANGE);
				break;
			case R.id.mTvExchange:
				showExchangeDialog();
				break;
			case R.id.mRlMyRecord:
				// Nothing plays until the sample review has loaded.
				if (reviewDemo == null) break;
				titleHelper.play(reviewDemo.teacherVoiceUrl, 1, voiceAnimation);
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// rootView is kept across calls, so setup, view binding and the review request run only on
		// the first creation.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.frag_apply_comment, null);
			setPageName("外教解锁页面");
			setup("返回", "邀请外教点评", null);
			specialInfo = (SpecialInfoBean) getArguments().getSerializable("data");
			initViews();
			requestReview();
		}
		return rootView;
	}

	@Override
	public boolean onResponse(String json, BaseResponse path) {
		hideLoading();
		// Replies are matched on path.code against the request ids.
		switch (path.code) {
			case REQUEST_DETAIL:
				reviewDemo = path.getObject(ReviewDemoBean.class, new String[]{"res"});
				if (reviewDemo != null)
					fillReview();
				break;
			case REQUEST_EXCHANGE:
				// The cached balance is lowered locally by the cost and floored at 0 rather than
				// fetched again.
				int gold = UserCache.UserSession.getCurGold() - specialInfo.cost;
				UserCache.UserSession.setCurGold(gold < 0 ? 0 : gold);
				specialInfo.specialMissionStatus = 3;
				SpecialDao.updateSpecial(specialInfo);
				TimeStamp.millis = System.currentTimeMillis();
				showToast("兑换成功");
				exchangeText.setSelected(true);
				exchangeText.setEnabled(false);
				exchangeText.setText("已兑换");
				BaseFragment.postEvent(2603, 0, specialInfo);
				break;
		}
		// Returns false for every reply.
		return false;
	}

}
