/*
 * Mission ranking screen. It reads a mission id from the launching intent, shows the current
 * user's name and avatar, and requests that mission's ranking from the server. The response is
 * split into the user's own rank, which picks the passed or not-passed header, and a rank list
 * handed to RankAdapter. If the network is missing, or an error code is below 10000, an inflated
 * error overlay is shown instead. The confirm button starts a record-audio permission check, and
 * that check's dialog buttons come back through onClick. The adapter is stopped on pause and on
 * destroy.
 */
package com.telnevia.talk.activity.lesson;

import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.SentenceAct;
import com.telnevia.talk.adapter.lesson.RankAdapter;
import com.telnevia.talk.bean.acc.UserBean;
import com.telnevia.talk.bean.ranking.MissionRankRep;
import app.fragment.ApiUrls;
import com.telnevia.talk.core.BaseTitleActivity;
import app.permissions.PermissionHelper;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.db.special.UserCache.UserSession;
import com.gardenor.afast.log.Logger;
import com.gardenor.afast.utils.NetUtil;

import java.util.ArrayList;

/**
 * 关卡排行榜
 */
public class PassRankingActivity extends BaseTitleActivity implements
		ApiRequest.RequestCallback {

	static final String TAG = PassRankingActivity.class.getSimpleName();
	/** 录音权限检测失败的dialog */
	static final int ID_RECORD_FAIL = 1;

	TextView mTvName;// 名字
	private TextView mTvRank, mTvPercent, mTvScore, mTvUpHide, mTvNotPass;// 排名，胜率，得分
	RelativeLayout mRlNotPass;// 未通过
	private RelativeLayout mRlRankingTop, mRlRoot, mRlRankNull;// 排行榜，顶部,"暂无排名"
	private LinearLayout mLlRankInfo;// 个人信息内容部分
	private ImageView mIvPhoto, mIvPhotoBg;// 头像，头像背景
	private Button mBtnConfirm;// 上榜
	private ListView mListView;// 排行榜
	private RankAdapter mAdapter;// 排行榜适配器

	// 网络错误页面
	private RelativeLayout mRlNetWorkError;// 网络错误
	private LinearLayout mLlTitle;// 网络错误后的标题容器
	/**
	 * Taken from the "missionId" intent extra. It is sent as the request parameter and given to
	 * the adapter, and stays null if the extra is absent.
	 */
	String mMissionID;// 关卡ID

	@Override
	public void setLayout() {
		super.setLayout();
		setContentView(initLayout(R.layout.activity_lesson_ranking_pass));
	}

	@Override
	public void init() {
		super.init();
		// 初始化顶部
		initTitle("返回", "关卡排行榜", "");

		mTvName = (TextView) findViewById(R.id.mTvName);
		mTvRank = (TextView) findViewById(R.id.mTvRank);
		mTvPercent = (TextView) findViewById(R.id.mTvPercent);// 胜率
		mTvScore = (TextView) findViewById(R.id.mTvScore);// 得分
		mTvUpHide = (TextView) findViewById(R.id.mTvUpHide);
		mTvNotPass = (TextView) findViewById(R.id.mTvNotPass);
		mBtnConfirm = (Button) findViewById(R.id.mBtnConfirm);// "上榜"按钮

		mRlNotPass = (RelativeLayout) findViewById(R.id.mRlNotPass);
		mRlRankingTop = (RelativeLayout) findViewById(R.id.mRlRankingTop);// 最顶部用户信息排名
		mRlRoot = (RelativeLayout) findViewById(R.id.mRlRoot);
		mRlRankNull = (RelativeLayout) findViewById(R.id.mRlRankNull);// 暂无排名

		mLlRankInfo = (LinearLayout) findViewById(R.id.mLlRankInfo);
		mListView = (ListView) findViewById(R.id.mListView);

		// 头像以及头像的框
		mIvPhoto = (ImageView) findViewById(R.id.mIvPhoto);
		mIvPhotoBg = (ImageView) findViewById(R.id.mIvPhotoBg);
	}

	@Override
	public void setEventListener() {
		super.setEventListener();
		mBtnConfirm.setOnClickListener(this);
	}

	@Override
	public void initData() {
		super.initData();
		mMissionID = getIntent().getStringExtra("missionId");

		Logger.i(TAG, "闯关页面 missionID: " + mMissionID);

		// One user object feeds both the header and the adapter, which receives the user's id.
		UserBean user = UserSession.getUser();
		setMyInfo(user);

		mAdapter = new RankAdapter(this, user.getId(), mMissionID);

		mListView.setAdapter(mAdapter);

		getPassRanking();
	}

	private void setMyInfo(UserBean user) {
		// The name is filled in by a runnable posted to mTvName's message queue, so it runs after
		// the current call returns rather than immediately.
		mTvName.post(new MyInfoRunnable(this, user));

		// Sets the placeholder images before displayImage starts loading the avatar into mIvPhoto.
		setImageRoundLogder(R.drawable.bg_nologin_person,
				R.drawable.bg_nologin_person, R.drawable.bg_nologin_person);
		mImageLoader.displayImage(user.avatar, mIvPhoto, mOptions,
				mAnimateFirstListener);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.left:// 返回键
			finish();
			break;
		case R.id.mBtnConfirm:// 上榜
			checkRecordPermission(true);
			break;
		case R.id.mBtnRecHide:// 打开录音权限说明页面
			SentenceAct.gotoFrag(this, 2700);
			hideDlg(ID_RECORD_FAIL);
			break;
		case R.id.mBtnRecCancle:// 取消
			hideDlg(ID_RECORD_FAIL);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		// The adapter gets false here and true in onDestroy. Both calls depend on initData having
		// created mAdapter.
		mAdapter.stop(false);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mAdapter.stop(true);
		super.onDestroy();
	}

	// 获取闯关排行
	public void getPassRanking() {
		// Without a network no request is sent and no loading indicator is shown. Only the error
		// overlay appears.
		if (NetUtil.checkNet(this)) {
			showLoading(true);

			String url = ApiUrls.MISSION_RANK;
			new ApiRequest().setUrl(url).setCallback(this)
					.addParam("missionId", mMissionID).send(this);
		} else {
			showNetWorkError();
		}
	}

	/** 网络错误 */
	private void showNetWorkError() {
		// The overlay is inflated and added to mRlRoot only on first use, then reused. Each call
		// hides the overlay's own title row, the ranking header and the list.
		if (mRlNetWorkError == null || mLlTitle == null) {
			mRlNetWorkError = (RelativeLayout) View.inflate(this,
					R.layout.mission_network_error, null);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			mLlTitle = (LinearLayout) mRlNetWorkError.findViewById(R.id.ll_title);
			mRlRoot.addView(mRlNetWorkError, params);
		}

		mLlTitle.setVisibility(View.GONE);
		mRlNetWorkError.setVisibility(View.VISIBLE);
		mRlRankingTop.setVisibility(View.GONE);
		mListView.setVisibility(View.GONE);
	}

	@Override
	public boolean onResponse(String message, BaseResponse response) {
		// Both values come from under "res", at "myRank" and "rankList". Either may be null, and
		// setInfo handles both cases.
		MissionRankRep.MyRank myRank = response.getObject(MissionRankRep.MyRank.class, "res", "myRank");
		ArrayList<MissionRankRep.RankList> rankList = response.getList(MissionRankRep.RankList.class, "res",
				"rankList");

		setInfo(myRank, rankList);
		hideLoading();

		return true;
	}

	@Override
	public void onRequestError(int requestCode, int errorCode, String errorMsg,
			Throwable e) {
		// Codes below 10000 count as connection failures and show the overlay. Higher codes show
		// the server's message, so 500 shows the overlay while 10002 shows a toast.
		if (errorCode < 10000) {
			showNetWorkError();
		} else
			showShortToast(errorMsg);

		hideLoading();
	}

	/** 获取排行成功后显示 --- 个人信息 */
	private void setInfo(MissionRankRep.MyRank myRank, ArrayList<MissionRankRep.RankList> rankList) {
		// A rank of -2 means the mission is not passed; any other value means passed. The "no
		// ranking" placeholder is only checked when myRank is present. The header is shown and the
		// adapter updated in every case, even with a null list.
		if (myRank != null) {// 是否通过关卡
			if (myRank.rank == -2) {// 未通过
				showNotPass(myRank);
			} else {// 通过
				showPass(myRank);
			}

			if (rankList == null || rankList.size() == 0) {
				mRlRankNull.setVisibility(View.VISIBLE);// 显示"暂无排名"
				mListView.setVisibility(View.GONE);
			}
		} else {
			showNotPass(myRank);
		}

		mRlRankingTop.setVisibility(View.VISIBLE);
		mAdapter.setData(rankList);
	}

	/** 通过关卡 */
	private void showPass(MissionRankRep.MyRank myRank) {
		// Ranks 1 to 100 are shown as numbers. -1, or anything above 100, becomes "100+", so 37
		// shows "37" and 150 shows "100+".
		if (myRank.rank != -1 && myRank.rank <= 100) {
			mTvRank.setText(myRank.rank + "");
		} else {
			mTvRank.setText("100+");
		}
		mTvRank.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getResources().getDimension(R.dimen.wordSize_middle));
		mTvRank.setTextColor(getResources().getColor(R.color.yellow3));
		mTvUpHide.setVisibility(View.INVISIBLE);
		mBtnConfirm.setVisibility(View.GONE);
		mIvPhotoBg.setVisibility(View.VISIBLE);

		mTvPercent.setText(myRank.beatRate);
		mTvScore.setText(myRank.highestScore);

		mTvNotPass.setVisibility(View.INVISIBLE);
		mLlRankInfo.setVisibility(View.VISIBLE);
	}

	/** 未通过关卡 */
	private void showNotPass(MissionRankRep.MyRank myRank) {
		// With no rank object or no highest score, the info block is hidden and the button says
		// start the mission. With a score, the beat rate and score are shown, the button asks to
		// get on the board, and the rank reads "暂无".
		if (myRank == null || TextUtils.isEmpty(myRank.highestScore)) {
			mTvNotPass.setVisibility(View.VISIBLE);
			mLlRankInfo.setVisibility(View.INVISIBLE);

			mTvUpHide.setVisibility(View.INVISIBLE);
			mTvRank.setText("暂无");
			mBtnConfirm.setText("开始闯关");
		} else {
			mTvRank.setText("暂无");
			mTvUpHide.setVisibility(View.VISIBLE);
			mBtnConfirm.setText("我要上榜");

			mTvUpHide.setVisibility(View.VISIBLE);
			mTvPercent.setText(myRank.beatRate);
			mTvScore.setText(myRank.highestScore);

			mTvNotPass.setVisibility(View.INVISIBLE);
			mLlRankInfo.setVisibility(View.VISIBLE);
		}

		mBtnConfirm.setVisibility(View.VISIBLE);
	}

	/** 检测录音权限 */
	private void checkRecordPermission(boolean showDialog) {
		// The showDialog flag is passed to RecordCheckCallback together with this activity. The
		// button handler always passes true.
		PermissionHelper.checkRecordAudio(this, new RecordCheckCallback(this, showDialog));
	}
}
