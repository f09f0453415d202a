/*
 * Shows an about screen with the app's version name and a feedback QQ group read from the app
 * config, and closes when the title bar's left view is clicked.
 */
package com.telnevia.talk.activity.account;

import android.view.View;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.core.BaseTitleActivity;
import com.telnevia.talk.core.AppCore;
import com.gardenor.afast.utils.PhoneInfoUtils;

public class AboutUsActivity extends BaseTitleActivity {

	private TextView txt;
	private TextView mTvQQ;// 用户反馈QQ群

	@Override
	public void setLayout() {
		super.setLayout();
		setContentView(initLayout(R.layout.activity_acc_aboutus));
	}

	@Override
	public void init() {
		super.init();
		initTitle("返回", "关于我们", "");
		txt = findViewById(R.id.txt_aboutus_version);
		mTvQQ = findViewById(R.id.mTvQQ);
	}
 
	@Override
	public void setEventListener() {
		super.setEventListener();
	}

	@Override
	public void initData() {
		super.initData();
		txt.setText(PhoneInfoUtils.getCurrentVersionName(this));
		// If the config has no "qq" entry, the empty default leaves only the label prefix.
		mTvQQ.setText("用户反馈QQ群 " + AppCore.getString(AppCore.getConfig(), "qq", ""));
	}
 

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		default:
			break;
		}
	}

}
