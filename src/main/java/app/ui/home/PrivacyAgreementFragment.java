/*
 * First-install agreement page. It loads the agreement config and fills a title, a subtitle and a
 * footer line. The subtitle comes from a "{useragreement}" template with tappable agreement
 * titles, and the footer lists the same links. Agreeing stores a true flag in shared preferences
 * and then sends a message. Rejecting opens PrivacyAgreementDialog, whose exit button force-quits
 * the app and whose agree button takes the same path as the main agree button.
 */
package app.ui.home;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.privacy.UserAgreementConfigBean;
import com.gardenor.afast.utils.IntentUtils;

import java.util.List;

import app.agreement.AgreementsHelper;
import app.agreement.SpHelper;
import app.fragment.ParamKeys;
import app.frame.BaseFragment;
import app.frame.ViewHelper;

public class PrivacyAgreementFragment extends BaseFragment implements View.OnClickListener, ParamKeys {
	public static final int    REQUEST_CODE  = 9300;
	public static final String TAG_AGREEMENT = "agreement";
	/**
	 * Loop cursor for bindAgreementContent, kept as a field and never reset, so on a new instance
	 * it starts at 0.
	 */
	private             int    agreementIndex;
	private             TextView titleView, subTitleView, fullAgreementView;
	private PrivacyAgreementDialog dialog;

	private void onAgreeClicked() {
		// The flag is written before the message is sent. The preference store name and the key
		// are both "agreement".
		SpHelper.putBooleanToSp(TAG_AGREEMENT, TAG_AGREEMENT, true);
		sendMessage(1002, 0, null);
	}

	private void bindAgreementContent() {
		// Depends on findViews having run. Returns early when the config, its userAgreement or its
		// agreement list is null. In the last case only the title is set.
		UserAgreementConfigBean userAgreementConfigBean = ((AgreementsHelper) null).loadAgreementConfig(this);
		if (userAgreementConfigBean == null) return;
		UserAgreementConfigBean.CommonAgreement commonAgreement = userAgreementConfigBean.userAgreement;
		if (commonAgreement == null) return;
		titleView.setText(commonAgreement.title);
		List<UserAgreementConfigBean.Agreement> agreements = commonAgreement.agreement;
		if (agreements == null) return;
		String              content         = commonAgreement.contents;
		if (TextUtils.isEmpty(content)) {
			content = userAgreementConfigBean.userAgreement != null && userAgreementConfigBean.userAgreement != null ? userAgreementConfigBean.userAgreement.contents : content;
		}
		SpannableStringBuilder totalBorder      = new SpannableStringBuilder("");
		SpannableStringBuilder links            = new SpannableStringBuilder("");
		// Builds two outputs from the same spans. totalBorder puts each linked title on its own
		// line for the subtitle, and links joins them for the footer.
		for (; agreementIndex < agreements.size(); agreementIndex++) {
			UserAgreementConfigBean.Agreement agreement = agreements.get(agreementIndex);
			if (agreement==null) continue;
			String a = agreement.title;
			String b = agreement.url;
			if (!TextUtils.isEmpty(b)) {
				totalBorder.append("\n");
				SpannableString span = new SpannableString(a);
				span.setSpan(new ClickableSpan() {
					@Override
					public void onClick(@NonNull View arg0) {
						startFragment(BaseWebFragment.newInstance(a, b, 5), 2);
					}

					@Override
					public void updateDrawState(@NonNull TextPaint ds) {
						super.updateDrawState(ds);
						ds.setColor(Color.parseColor("#666666"));
						ds.setUnderlineText(false);
					}
				}, 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				span.setSpan(new StyleSpan(Typeface.BOLD), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				span.setSpan(new BackgroundColorSpan(Color.parseColor("#00000000")), 0, span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				totalBorder.append(span);
				// The separator depends on the list index, not on how many links were added. With
				// URLs at indexes 0 and 2, links reads "A 、C". With URLs at indexes 1 and 2 only,
				// it reads " 、B 、C".
				if (agreementIndex > 0) links.append(" 、");
				links.append(span);
			}
		}
		totalBorder.append("\n");
		if (!TextUtils.isEmpty(content)) {
			try {
				// "Read {useragreement} now" becomes "Read \nA\nB\n now". If the placeholder is
				// absent, substring throws and the subtitle keeps its layout text, but the footer
				// below is still built.
				int    i   = content.indexOf("{useragreement}");
				String top = content.substring(0, i);
				String bot = content.substring(i + "{useragreement}".length());
				SpannableStringBuilder stringBuilder = new SpannableStringBuilder("");
				stringBuilder.append(top);
				stringBuilder.append(totalBorder);
				stringBuilder.append(bot);
				subTitleView.setText(stringBuilder);
				subTitleView.setMovementMethod(LinkMovementMethod.getInstance());
			} catch (Exception ignored) {
				ignored.printStackTrace();
			}
		}

		// 底部全文协议链接
		SpannableStringBuilder fullAgreeBuilder = new SpannableStringBuilder("");
		// The footer reads the bottom01 text, a space, the linked titles, a space, then the
		// bottom02 text. The titles stay tappable through the movement method set next.
		fullAgreeBuilder
				.append(getResources().getString(R.string.agreement_update_full_bottom01)).append(" ")
				.append(links).append(" ")
				.append(getResources().getString(R.string.agreement_update_full_bottom02));
		fullAgreementView.setText(fullAgreeBuilder);
		fullAgreementView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	private void findViews() {
		titleView = (TextView) findView(R.id.mTvTitle);
		subTitleView = (TextView) findView(R.id.mTvSubTitle);
		fullAgreementView = (TextView) findView(R.id.mTvFullAgreement);
	}

	private void showRejectDialog() {
		// The dialog is created and given its listener once, then reused. Because it caches its
		// root view, later rejects show the content built on the first one.
		if (dialog == null) {
			dialog = new PrivacyAgreementDialog();

			dialog.setListener(new PrivacyAgreementDialog.AgreementListener() {
				@Override
				public void onExit() {
					IntentUtils.forceQuitApp();
				}

				@Override
				public void onAgree() {
					onAgreeClicked();
				}

			});
		}
		startFragment(dialog, 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_agree:
				onAgreeClicked();
				break;
			case R.id.tv_reject:
				showRejectDialog();
				break;

			default:
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// findViews must come before bindAgreementContent, which writes into those views. The
		// rootView check keeps this setup to the first call.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.frg_privacy_agreement, null);
			setPageName("首次安装协议页面");
			findViews();
			ViewHelper.setClickListener(rootView, R.id.tv_agree, this);
			ViewHelper.setClickListener(rootView, R.id.tv_reject, this);
			bindAgreementContent();
		}
		return rootView;
	}

	@Override
	public boolean onBackPressed() {
		return true;
	}

}
