/*
 * Shows one feedback thread: the user's message and the team's reply with their times, plus the
 * current user's avatar and nickname. The feedback is first looked up in the local message table,
 * by msgId when one is given, or otherwise by message type 2 and feedId. When no local entry
 * matches feedId, it fetches the message list since the newest stored time, saves it, and takes
 * msgId from the entry whose subId equals feedId. If no feedback was found locally, it is also
 * requested from the server, and both responses are handled in onResponse.
 */
package app.ui.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.MsgBean;
import com.telnevia.talk.view.RecycleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import app.agreement.ImageOptions;
import app.db.special.MsgTable;
import app.db.special.UserCache.UserSession;
import app.fragment.ApiUrls;
import app.net.response.ApiRequest;
import app.net.response.ApiRequest.RequestCallback;
import app.net.response.BaseResponse;
import app.net.response.ResponseCodes;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 问题反馈详情Fragment
 */
public class FeedbackDetailFragment extends TitleBarFragment implements RequestCallback, ResponseCodes {
	public static final int REQ_DETAIL_MAX = 3500;

	public static final String EXTRA_MSG_ID = "msgId";
	public static final String EXTRA_FEED_ID = "feedId";

	/** 建议时间、内容, 回复时间、内容 */
	private static final int REQ_FEED_INFO = 1400;
	/** 获取消息列表 */
	private static final int REQ_MSG_LIST = 1401;

	private TextView tvUserContent;
	private TextView tvUserTime;

	private TextView tvTeamTime;
	private TextView tvTeamContent;

	// 用户信息
	private RecycleImageView ivUserPhoto;
	private TextView tvUserName;

	/** 消息ID */
	private String msgId;
	/** 反馈完整信息 */
	private MsgBean.FeedInfoRep feedInfo;
	private String feedId;

	
	/**
	 * 请求详情反馈
	 */
	private void requestFeedInfo() {
		showLoading(true);
		new ApiRequest().setCallback( this ).setRequestId(REQ_FEED_INFO).setUrl(ApiUrls.URL_FEED_INFO).addParam("fid", feedId).send(this);
	}

	/**
	 * 重新获取消息列表
	 * 
	 * @param lastTime
	 */
	private void requestMsgList(final String lastTime) {
		new ApiRequest().setCallback( this ).setRequestId(REQ_MSG_LIST).setUrl(ApiUrls.URL_MSG_LIST).addParam("lastTime", lastTime).send(this);
	}

	/**
	 * 显示反馈详情
	 */
	private void showFeedInfo() {
		// Server times are in seconds. Multiplying by the long literal 1000L converts them to
		// milliseconds in long arithmetic for Date.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		String feedTime = sdf.format(new Date(feedInfo.feedTime * 1000L));
		String revTime = sdf.format(new Date(feedInfo.revTime * 1000L));
		tvUserTime.setText(feedTime);
		tvUserContent.setText(feedInfo.feedContent);
		tvTeamTime.setText(revTime);
		tvTeamContent.setText(feedInfo.revContent);
	}

	private void loadUserAvatar() {
		// The default person image serves as the placeholder, empty and failure image.
		DisplayImageOptions options = ImageOptions.create(R.drawable.bg_nologin_person, R.drawable.bg_nologin_person, R.drawable.bg_nologin_person, 300);
		ivUserPhoto.displayImage(UserSession.getUser().avatar, options);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.frag_feedback_resp, null);

			setPageName("反馈详情页面");
			setup("返回", "多说英语团队", null);

			tvUserTime = (TextView) findView(R.id.mTvUserTime);
			tvUserContent = (TextView) findView(R.id.mTvUserContent);
			tvUserName = (TextView) findView(R.id.mTvUserName);

			tvTeamTime = (TextView) findView(R.id.mTvTeamTime);
			tvTeamContent = (TextView) findView(R.id.mTvTeamContent);
			ivUserPhoto = (RecycleImageView) findView(R.id.mIvUserPhoto);

			loadUserAvatar();
			tvUserName.setText(UserSession.getUser().nickName);

			Bundle bundle = getArguments();
			if (bundle != null) {
				msgId = bundle.getString(EXTRA_MSG_ID);
				feedId = bundle.getString(EXTRA_FEED_ID);
			}

			// Without msgId, the feedback is matched through a type 2 message whose sub id is
			// feedId. If none is stored, the message list is refreshed from the newest local time
			// so a match can be saved.
			if (TextUtils.isEmpty(msgId)) {
				MsgBean bean = MsgTable.findByTypeAndSub( 2, feedId);
				if (bean == null) {
					String lastTime = MsgTable.latestTime();
					requestMsgList(lastTime);
				} else {
					feedInfo = bean.mFeed;
					msgId = bean.msgId;
				}
			} else {
				MsgBean bean = MsgTable.findById(msgId);
				if (bean != null) {
					feedInfo = bean.mFeed;
				}

			}

			// Whenever neither lookup supplied the feedback, it is requested from the server. This
			// can be in addition to the message list request above.
			if (feedInfo == null) {
				requestFeedInfo();
			} else {
				showFeedInfo();
			}
		}

		return rootView;
	}

	@Override
	public boolean onResponse(String msg, BaseResponse response) {
		ArrayList<MsgBean> list = null;
		String[] key = null;

		switch (response.code) {
		case REQ_FEED_INFO: // 详细反馈信息

			key = new String[] { "res" };
			MsgBean.FeedInfoRep feedInfo = response.getObject(MsgBean.FeedInfoRep.class, key);
			// The stored message is updated only when msgId is known: from the arguments, from a
			// local match, or from an earlier message list response.
			if (feedInfo != null) {
				this.feedInfo = feedInfo;
				showFeedInfo();

				if (!TextUtils.isEmpty(msgId)) {
					MsgTable.updateFeedback(msgId, feedInfo);
				}
			}

			break;

		case REQ_MSG_LIST: // 更新消息中心的消息列表
			key = new String[] { "res", "msgList" };
			list = response.getList(MsgBean.class, key);

			// Sub ids are filled in before matching because entries are compared by subId.
			list = MsgTable.fillSubIds(list);

			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size(); ++i) {
					MsgBean bean = list.get(i);
					if (bean.msgType != 2) {
						continue;
					}
					String subId = bean.subId;
					if (subId == null) {
						continue;
					}
					// The matching entry takes whatever feedback is loaded at this moment, which
					// is still null if the feed info response has not arrived yet. The entry is
					// marked with status "y" before everything is saved.
					if (feedId.equals(subId)) {
						msgId = bean.msgId;
						bean.mFeed = this.feedInfo;
						bean.msgStatus = "y";
						break;
					}
				}
				MsgTable.saveAll(list);
			}

			break;

		default:
			break;
		}

		// Loading is hidden after every response, including unknown codes.
		hideLoading();
		return true;
	}

	@Override
	public void onRequestError(int reqCode, int failCode, String failMsg, Throwable error) {
		// selectMessage chooses between the failure code and message and the fixed fallback text
		// about the network.
		String text = BaseResponse.selectMessage(failCode, failMsg, "获取详情反馈失败，请检查您的网络状况");
		showToast(text);
		hideLoading();
	}
}
