/*
 * Shows the post-payment success page under a purchase title and logs analytics events for
 * entering the page, going back and viewing classes, with back navigation and the view-my-class
 * button leaving the page in different ways.
 */
package app.openclass.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.HomeAct;
import com.telnevia.talk.activity.SentenceAct;

import app.frame.Analytics;
import app.frame.BaseFragment.FragmentBuilder;
import app.ui.home.HomeFragment;
import app.ui.home.TitleBarFragment;

/**
 * 支付成功
 */
public class PaySuccessFragment extends TitleBarFragment {

	public static final int REQUEST_PAY_SUCCESS = 8800;

	private static final String EVENT_PAY_SUCCESS = "tj_pay_class_success";

	/**
	 * Consumes the back press and calls goBack(true) in place of the default handling.
	 */
	@Override
	public boolean onBackPressed() {
		goBack(true);
		return true;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.left://返回按钮
				Analytics.onEvent(EVENT_PAY_SUCCESS, "返回");
				onBackPressed();
				break;
			case R.id.mTvScanMyClass://查看我的班级
				// Sets HomeFragment.pendingTab to 3 before starting HomeAct, then starts
				// SentenceAct straight after it.
				HomeFragment.pendingTab = 3;
				new FragmentBuilder(view.getContext(), HomeAct.class, 1900).start();

				new FragmentBuilder(view.getContext(), SentenceAct.class, 8400).start();

				Analytics.onEvent(EVENT_PAY_SUCCESS, "查看我的班课");
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated only once; later calls reuse rootView, so the enter event is logged
		// only on first creation.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.frag_pay_class_success, null);
			//设置标题栏
			setup("", "购买", "");
			Analytics.onEvent(EVENT_PAY_SUCCESS, "进入");
		}
		return rootView;
	}
}
