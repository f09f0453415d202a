/*
 * Shows the user's achievements in a grid. initData sends an ApiRequest to ACHIEVEMENT_LIST with
 * this activity as the callback. onResponse builds a new HonorAdapter from the response and
 * installs it, while onRequestError shows the error text or a fallback. Tapping an item opens a
 * dialog with its name and message under id 1001, and the dialog's right button closes it through
 * onClick.
 */
package com.telnevia.talk.activity.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.telnevia.talk.R;
import com.telnevia.talk.adapter.honor.HonorAdapter;
import com.telnevia.talk.bean.acc.HonorResp;
import app.fragment.ApiUrls;
import com.telnevia.talk.core.BaseTitleActivity;
import app.frame.ClickGuard;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.agreement.DialogHelper;
import com.gardenor.afast.log.Logger;

/**
 * @describe 学霸成就展示页面
 *
 */
public class HonorActivity extends BaseTitleActivity implements
		AdapterView.OnItemClickListener, ApiRequest.RequestCallback {
	private GridView mGv;
	private HonorAdapter mAdapter;
	private ClickGuard mDelay = new ClickGuard();
	@Override
	public void setLayout() {
		super.setLayout();
		setContentView(initLayout(R.layout.activity_acc_honor));
	}
	
	@Override
	public void init() {
		super.init();
		initTitle("返回","学霸成就展","");
		mGv = (GridView) findViewById(R.id.mGv);
	}

	@Override
	public void setEventListener() {
		super.setEventListener();
		mGv.setOnItemClickListener(this);
	}

	@Override
	public void initData() {
		super.initData();
		getAchievementList();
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
		case R.id.mBtnDlgRight:
			// 1001 is the same value as ID_HonorHide, used when the dialog is shown.
			hideDlg(1001);
			break;
		}
	}

	private final static int ID_HonorHide = 1001;
	/**
	 * 
	 * @describe 获取成就列表
	 *
	 */
	private void getAchievementList() {
		showLoading(true);

		// The activity is passed as the listener; its onResponse and onRequestError methods handle the
		// result.
		new ApiRequest().setUrl(ApiUrls.ACHIEVEMENT_LIST)
        .setCallback(this).send(this);
	}

	@Override
	public boolean onResponse(String content, BaseResponse response) {
		Logger.i("HonorActivity", "获取成就成功");
		hideLoading();
		setListHonor(response);
		return true;
	}

	@Override
	public void onRequestError(int operateCode, int httpCode, String errContent,
			Throwable error) {
		hideLoading();
		// Shows the server's error text when present, otherwise a generic "query failed" message.
		showShortToast(TextUtils.isEmpty(errContent) ? "查询失败" : errContent);
	}


	private void setListHonor(BaseResponse response) {
		// A fresh adapter is created for each response, replacing any previous grid contents.
		mAdapter = new HonorAdapter(this,response);
		mGv.setAdapter(mAdapter);
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (mDelay.isFastClick()) {
			return;
		}
		// The cast requires HonorAdapter to return HonorResp.HonorBean items from getItem.
		HonorResp.HonorBean item = (HonorResp.HonorBean) parent.getItemAtPosition(position);
		showClearDialog(item);
	}

	private void showClearDialog(HonorResp.HonorBean honorBeanRep) {
		// 弹出框
		View param = DialogHelper.buildLeftRightDialog(this,
				honorBeanRep.name, "我知道了", "",
				honorBeanRep.msg, ID_HonorHide, this);
		showDlg(ID_HonorHide, param, false, R.style.SpecialDialog);
	}


}
