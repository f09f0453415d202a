package app.ui.home;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.frame.ActivityCallback;
import app.frame.ViewHelper;
import app.agreement.AgreementsHelper;

import com.telnevia.talk.R;

/** 关于我们页面 */
public class AboutUsFragment extends TitleBarFragment {
	public static final int aboutRequestCode = 0x1004;
	private TextView infoView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// rootView is cached, so this setup runs only on first creation and later calls return the
		// same view tree.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.frag_aboutus, null);
			setPageName("关于我们页面");
			setup("返回", "关于我们", null);

			ViewHelper.setText(rootView, R.id.txt_aboutus_version, ActivityCallback.deviceInfo.versionName + " ");
			infoView = (TextView) findView(R.id.mTvInfo);
			infoView.setText(AgreementsHelper.buildCopyrightSpan(this));
			infoView.setMovementMethod(LinkMovementMethod.getInstance());
		}

		return rootView;
	}

}
