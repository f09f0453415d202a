/*
 * Shows a popup agreement text and reports its agree and exit buttons to an AgreementListener. The
 * body comes from a template in which a "{useragreement}" placeholder is replaced by a block of
 * tappable agreement titles. onCreateView inflates the layout once, then bindViews wires the views
 * and showAgreement fills them. Later calls return the cached view without rebuilding it.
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

import java.util.List;

import app.agreement.AgreementsHelper;
import app.frame.BaseFragment;
import app.frame.ViewHelper;

public class PrivacyAgreementDialog extends BaseFragment implements View.OnClickListener {
	/**
	 * Loop cursor for showAgreement, kept as a field and never reset, so the loop starts from its
	 * current value, which is 0 on a new instance.
	 */
	private int              agreementIndex;
	private int              offset = 0;
	private TextView         agreeView, exitView, contentView;
	private AgreementListener listener;

	/**
	 * Needs bindViews to have run first because it writes into contentView. Returns early, leaving
	 * the body unset, when the config or its agreement list is null.
	 */
	private void showAgreement() {
		UserAgreementConfigBean.CommonAgreement commonAgreement = ((AgreementsHelper) null).getPopupAgreement(this);
		if (commonAgreement == null) return;

		ViewHelper.setText(rootView, R.id.mTvTitle, commonAgreement.title);
		List<UserAgreementConfigBean.Agreement> agreements = commonAgreement.agreement;
		if (agreements == null) return;
		String              content         = commonAgreement.contents;
		SpannableStringBuilder totalBorder      = new SpannableStringBuilder("");
		SpannableStringBuilder links            = new SpannableStringBuilder("");
		for (; agreementIndex < agreements.size(); agreementIndex++) {
			UserAgreementConfigBean.Agreement agreement = agreements.get(agreementIndex);
			if (agreement==null) continue;
			String a = agreement.title;
			String b = agreement.url;
			// Entries without a URL are dropped. Each kept title is preceded by a newline, so
			// linked titles A and B give "\nA\nB" before the closing newline.
			if (!TextUtils.isEmpty(b)) {
				totalBorder.append("\n");
				SpannableString span = new SpannableString(a);
				// A tap opens a web page for this agreement's title and URL. The draw state shows
				// grey text without the default link underline.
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
				if (agreementIndex > 0) links.append(" 、");
				links.append(span);
			}
		}
		totalBorder.append("\n");
		if (!TextUtils.isEmpty(content)) {
			try {
				// The title block goes between the template text before and after the placeholder,
				// so "Read {useragreement} now" becomes "Read \nA\nB\n now". If the placeholder is
				// missing, indexOf returns -1, substring throws, and the catch leaves contentView
				// unset.
				int    i   = content.indexOf("{useragreement}");
				String top = content.substring(0, i);
				String bot = content.substring(i + "{useragreement}".length());
				SpannableStringBuilder stringBuilder = new SpannableStringBuilder("");
				stringBuilder.append(top);
				stringBuilder.append(totalBorder);
				stringBuilder.append(bot);
				contentView.setText(stringBuilder);
				// Without LinkMovementMethod the clickable spans would render but ignore taps.
				contentView.setMovementMethod(LinkMovementMethod.getInstance());
			} catch (Exception ignored) {
				ignored.printStackTrace();
			}
		}
	}

	public void bindViews(View view) {
		agreeView = (TextView) view.findViewById(R.id.tv_agree);
		exitView = (TextView) view.findViewById(R.id.tv_exit);
		contentView = (TextView) view.findViewById(R.id.tv_content);
		agreeView.setOnClickListener(this);
		exitView.setOnClickListener(this);
	}

	public void setListener(AgreementListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_agree) {
			if (listener != null) listener.onAgree();
		} else if (v.getId() == R.id.tv_exit) {
			if (listener != null) listener.onExit();
		}
	}

	public interface AgreementListener {
		void onExit();

		void onAgree();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// rootView also marks that setup is done, so showAgreement runs only once per instance.
		if (rootView == null) {
			rootView = LayoutInflater.from(getContext()).inflate(R.layout.frg_privacy_agreement_dialog, null);
			bindViews(rootView);
			showAgreement();
		}
		return rootView;
	}

}
