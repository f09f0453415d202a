/*
 * Lets the user change their nickname. The previous name arrives in the "bundle" extra and
 * prefills a field limited to 12 characters. On save, the trimmed text is validated and then sent
 * with updateNick, and the response goes to resetNickHandler. Validation stops at the first
 * failure: empty text, more than 12 GBK bytes, characters rejected by isValidNickname, then no
 * network.
 */
package com.telnevia.talk.activity.account;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.telnevia.talk.R;
import com.telnevia.talk.api.ApiRequests;
import com.telnevia.talk.bean.BaseNetBean;
import com.telnevia.talk.core.BaseTitleActivity;
import app.frame.ClickGuard;
import com.telnevia.talk.core.net.ResponseHandler;
import app.agreement.PhoneUtils;
import com.gardenor.afast.utils.NetUtil;
import com.gardenor.afast.utils.StringUtil;

import java.io.UnsupportedEncodingException;

/**
 * @Description: 修改昵称
 **/
public class SetNewNickNameActivity extends BaseTitleActivity {

	private EditText edt_new_name;
	private String mOldName; // 原来的名字
	private ClickGuard mDelay = new ClickGuard();
	private ResponseHandler<BaseNetBean> resetNickHandler = new ResetNickResponseHandler(this, BaseNetBean.class);
	String mNewNick;
	private Button btn_save;
	
	@Override
	public void setLayout() {
		super.setLayout();
		setContentView(initLayout(R.layout.activity_acc_newname));
	}
	@Override
	public void init() {
		super.init();
		initTitle("返回","修改昵称","");
		 edt_new_name = (EditText) findViewById(R.id.edt_new_name);
		 btn_save = (Button) findViewById(R.id.btn_save);
	}
	@Override
	public void setEventListener() {
		super.setEventListener();
		btn_save.setOnClickListener(this);
	}

	@Override
	public void initData() {
		super.initData();
		//设置输入框的长度为12个字符
		InputFilter[] filters = {new InputFilter.LengthFilter(12)};
		edt_new_name.setFilters(filters);
		// 获取从上一页面中传递的值
		Bundle data = getIntent().getBundleExtra("bundle");
		if (data != null) {
				   mOldName = data.getString("name");
				   edt_new_name.setText(mOldName);
			
		}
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
		case R.id.btn_save:
			resetNick();
			break;
		default:
			break;
		}
	}
	

	/**
	 * @Description: 修改昵称方法
	 */
	private void resetNick() {

		mNewNick = edt_new_name.getText().toString().trim();

		if (StringUtil.isEmpty(mNewNick)) { // 修改的昵称不能为空

			showShortToast("请输入昵称");
		}else {
			// 判断所填写的昵称大小是否超过限制
			// 判断输入的字符和数字所占的位数
			int len = 0;
			try {
				// GBK uses 2 bytes for each Chinese character and 1 for each ASCII letter or
				// digit. So 6 Chinese characters (12 bytes) pass, 7 (14 bytes) fail, and 12
				// letters (12 bytes) pass. If the encoding is unsupported, len stays 0 and this
				// length check passes.
				len = mNewNick.getBytes("gbk").length;
			} catch (UnsupportedEncodingException e) {
			}
			if (len > 12) {
				showShortToast("昵称不能超过12字符");
			} else if(!PhoneUtils.isValidNickname(mNewNick)){
				showShortToast("抱歉，昵称只支持中英文，数字和下划线");
			} else if (!NetUtil.checkNet(this)) {// 显示网络错误提示
				showShortToast("修改失败，请检查您的网络");
			}else {
				// The loading indicator stays up until resetNickHandler handles the response.
				showLoading(true);
				ApiRequests.updateNick(this, resetNickHandler, mNewNick);
			}
		}

	}

}
