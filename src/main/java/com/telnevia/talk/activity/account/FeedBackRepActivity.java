/*
 * Shows one feedback entry next to the team's reply. The message id, feedback id and an isLoading
 * flag come from the intent. If the cached MsgTable record for the message already holds feedback
 * data, that data is shown. Otherwise it is fetched from the server by fid, and the response is
 * written back into MsgTable under the message id. When isLoading is set, the message list is also
 * refreshed from the server and saved, and a MSGVACATER broadcast is sent when that request ends.
 * Closing the screen starts HomeActivity if it is not already in the activity stack.
 */
package com.telnevia.talk.activity.account;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.telnevia.talk.R;
import com.telnevia.talk.activity.HomeActivity;
import com.telnevia.talk.api.ApiRequests;
import com.telnevia.talk.bean.MsgBean;
import com.telnevia.talk.bean.MsgsBeanRep;
import com.telnevia.talk.bean.acc.FeedInfoRep;
import com.telnevia.talk.core.ActivityStack;
import com.telnevia.talk.core.BaseTitleActivity;
import com.telnevia.talk.core.BroadCastCode;
import com.telnevia.talk.core.net.ResponseHandler;
import app.db.special.MsgTable;
import app.db.special.UserCache.UserSession;
import com.gardenor.afast.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * @describe 反馈回复详情
 *
 */
public class FeedBackRepActivity extends BaseTitleActivity {

	private ImageView mIvUserPhoto;
	private TextView mTvTeamContent, mTvUserTime, mTvUserContent,
			mTvTeamTime;
	/**
	 * mMsgId keys the local MsgTable record, and mFid identifies the feedback in the server
	 * request.
	 */
	String mMsgId, mFid;
	/**
	 * Stays null when there are no cached messages, so the list request is then sent with no
	 * starting time.
	 */
	private String mLastTime;

	private TextView mTvUserName;
	
	private boolean isLoading = false;
	private ArrayList<MsgBean> mQueryAll;

	@Override
	public void setLayout() {
		super.setLayout();
		setContentView(initLayout(R.layout.activity_acc_feedbackrep));
	}
	
	@Override
	public void init() {
		super.init();
		initTitle("返回","晨星学堂团队","");
		mTvUserTime = (TextView) findViewById(R.id.mTvUserTime);
		mTvUserContent = (TextView) findViewById(R.id.mTvUserContent);
		mTvUserName = (TextView) findViewById(R.id.mTvUserName);
		mTvTeamTime = (TextView) findViewById(R.id.mTvTeamTime);
		mTvTeamContent = (TextView) findViewById(R.id.mTvTeamContent);
		mIvUserPhoto = (ImageView) findViewById(R.id.mIvUserPhoto);
	}

	@Override
	public void setEventListener() {
		super.setEventListener();
	}

	@Override
	public void initData() {
		super.initData();
		setPhoto();
		mTvUserName.setText(UserSession.getUser().nickName);
		mMsgId = getIntent().getStringExtra("msgId");
		mFid = getIntent().getStringExtra("fid");
		isLoading = getIntent().getBooleanExtra("isLoading", false);
		
		MsgBean cached = MsgTable.findById(mMsgId);
		// Serialising the cached feed object and parsing it back as FeedInfoRep converts the
		// stored type into the type that setInfo takes. A missing record or feed yields null,
		// which leads to a server fetch.
		String info = cached != null && cached.mFeed != null ? JSON.toJSONString(cached.mFeed) : null;
		if (StringUtil.isNotEmpty(info)) {
			final FeedInfoRep feedbackInfo = JSON.parseObject(info,
					FeedInfoRep.class);
			setInfo(feedbackInfo);
		} else {
			getFeedBackInfo();
		}
		// The message refresh runs whichever way the detail was obtained.
		if(isLoading){
			getMsgData();
		}
	}
	private void getMsgData() {
		mQueryAll = MsgTable.listAll();
		// Both branches call getMsg. The only difference is whether mLastTime is set from the
		// first listed message's time.
		if (mQueryAll == null || mQueryAll.size() == 0){
			// 获取消息列表
			getMsg();
		}else{
			// 获取消息列表
			mLastTime = mQueryAll.get(0).getMsgTime();
			getMsg();
		}

	}
	/**
	 * 获取消息列表
	 */
	private void getMsg(){
		ApiRequests.getMsgList(this, getMsgListHandler, mLastTime);
	}
	
	private ResponseHandler<MsgsBeanRep> getMsgListHandler = new ResponseHandler<MsgsBeanRep>(this, MsgsBeanRep.class){

		@Override
		public void onSuccess(int statusCode, String content) {	
			if (bean != null && bean.msgList != null) {
				// Messages are saved only when the response has a message list. A null bean or
				// list leaves MsgTable unchanged.
				MsgTable.saveAll(bean.getData(bean.msgList));
			}
		}
		
		@Override
		public void onFailure(int statusCode, Throwable error, String msg) {
			super.onFailure(statusCode, error, msg);
		}
		@Override
		protected void onEndFinish() {
			super.onEndFinish();
			// Tells broadcast receivers about the refresh once the list request has ended.
			Intent intent = new Intent(BroadCastCode.MSGVACATER);
			sendBroadcast(intent);
		}
	};
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		}
	}

	/**
	 * 设置个人头像
	 */
	private void setPhoto() {
		setImageRoundLogder(R.drawable.bg_nologin_person,
				R.drawable.bg_nologin_person, R.drawable.bg_nologin_person);
		mImageLoader.displayImage(UserSession.getUser().avatar, mIvUserPhoto,
				mOptions, mAnimateFirstListener);

	}

	/**
	 * 
	 * @describe 获取反馈详情
	 *
	 */
	private void getFeedBackInfo() {
		showLoading(true);
		ApiRequests.getFeedBackInfo(this, getFeedBackInfoHandler, mFid);
	}

	private ResponseHandler<FeedInfoRep> getFeedBackInfoHandler = new ResponseHandler<FeedInfoRep>(
			this, FeedInfoRep.class) {
		@Override
		public void onSuccess(int statusCode, String content) {
			hideLoading();
			setInfo(bean);
			// Caches the raw response in the message record, so the next opening of this screen
			// uses the cached branch in initData.
			MsgTable.updateFeedback(mMsgId, JSON.parseObject(content, MsgBean.FeedInfoRep.class));
		}

		@Override
		public void onFailure(int statusCode, Throwable error, String msg) {
			hideLoading();
			if (error instanceof RequestFailure) {
				handRequestFailure((RequestFailure) error);
			} else {
				showShortToast("服务器有问题，稍后再试吧");
			}
		}
	};

	final void setInfo(final FeedInfoRep bean) {
		final SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		// The times are in seconds. Multiplying by 1000L keeps the arithmetic in long:
		// 1,700,000,000 × 1000 would overflow an int. Formatting uses the device's default locale
		// and time zone.
		final String feedTime = format.format(new Date(bean.getFeedTime() * 1000L));
		final String revTime = format.format(new Date(bean.getRevTime() * 1000L));


		mTvUserTime.setText(feedTime);
		mTvUserContent.setText(bean.getFeedContent());
		mTvTeamTime.setText(revTime);
		mTvTeamContent.setText(bean.getRevContent());
	}
	
	@Override
	public void finish() {
		// If no HomeActivity is in the stack, one is started, so closing this screen still leaves
		// the app's main screen behind it.
		if(ActivityStack.getInstance().getActivity(HomeActivity.class) == null){
			startActivity(HomeActivity.class);
		}
		super.finish();
	}

}
