/*
 * Shows a message center whose list merges messages stored in MsgTable with new ones fetched from
 * MESSAGE_LIST. initPages first shows what the table holds, then requests messages newer than the
 * first entry's msgTime. onResponse saves them, reloads the whole table into the adapter and swaps
 * between the list and an empty-state view. Tapping an item marks it read in both the table and
 * memory, then opens a screen chosen by msgType. Red dots come from RongManager flags, and a popup
 * menu can mark everything read or clear the chat flag.
 */
package app.ui.home;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.MsgBean;
import com.telnevia.talk.bean.lesson.PkResult;
import com.telnevia.talk.core.LoginManager;
import com.telnevia.talk.rong.RongManager;
import com.telnevia.talk.view.RecycleImageView;
import com.gardenor.afast.view.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;

import app.db.special.MsgTable;
import app.frame.Analytics;
import app.frame.BaseFragment;
import app.frame.ClickGuard;
import app.frame.JsonUtils;
import app.fragment.ApiUrls;
import app.fragment.ParamKeys;
import app.lesson.ui.LessonPkPassedFragment;
import app.lesson.ui.SpecialLessonFragment;
import com.telnevia.talk.bean.lesson.SpecialInfoBean;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.net.response.ResponseCodes;
import app.post.adapter.PostDetailFragment;
import app.post.adapter.TopicAnswerFragment;
import app.ui.message.MessageAdapter;

/**
 * 消息中心
 */
public class MessageFragment extends TitleBarFragment implements PullToRefreshBase.OnRefreshListener2<ListView>,
		AdapterView.OnItemClickListener, ApiRequest.RequestCallback, ResponseCodes,
		ParamKeys {
	/**
	 * Request ids; REQ_MSG_REFRESH is also posted as a delayed message by pull-down refresh when
	 * the list is empty.
	 */
	public static final int REQ_MSG_LIST = 3100;// 加载消息列表
	public static final int REQ_MSG_REFRESH = 3101;// 刷新消息

	private LinearLayout nullView;
	private RelativeLayout rankNullView;

	private TextView[] tabTitles = new TextView[2];
	private View[] tabIndicators = new View[2];
	private View[] pages = new View[2];
	private View msgRedDot;// 消息tag的红点
	private View chatRedDot;// 聊天tag的红点

	private MessagePagerAdapter pageListener = new MessagePagerAdapter();
	private ViewPager pager;// page滚动

	private PopupWindow popupWindow;

	/* 消息列表 */
	private ListView listView;
	private MessageAdapter msgAdapter;
	private ArrayList<MsgBean> messages;

	private ClickGuard clickGuard = new ClickGuard();
	/**
	 * Written by onPageSelected to track the selected tab index.
	 */
	private int currentPage;
	/**
	 * Request cursor: the msgTime of messages.get(0). It stays null when the table started empty
	 * and no refresh has set it.
	 */
	private String lastTime;

	private void bindListener() {
		listView.setOnItemClickListener(this);
	}

	private void initViews() {
		tabTitles[0] = (TextView) findView(R.id.mTvMsg);
		tabTitles[1] = (TextView) findView(R.id.mTvChat);
		tabIndicators[0] = findView(R.id.mViewMsg);
		tabIndicators[1] = findView(R.id.mViewChat);
		pager = (ViewPager) findView(R.id.mVpMsg);
		chatRedDot = findView(R.id.mVRedChat);
		msgRedDot = findView(R.id.mVRedMsg);
	}

	/**
	 * popupWindow is created on first call and reused, but each call inflates fresh content whose
	 * own tap dismisses the window.
	 */
	private void showPopup(int layoutId) {
		final View popBody = View.inflate(getActivity(), layoutId, null);
		popBody.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in_yiyue));
		popBody.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		if (popupWindow == null) {
			popupWindow = new PopupWindow(getActivity());
			popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			// A non-null background lets the outside-touchable, focusable window be dismissed by
			// outside touches and the back key.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
		}

		popupWindow.setContentView(popBody);
		// pager only supplies the window token; the popup fills the screen from the bottom.
		popupWindow.showAtLocation(pager, Gravity.BOTTOM, 0, 0);
		popupWindow.update();
	}

	/** 加载消息 */
	private void loadMessages() {
		// The loading indicator is hidden in both onResponse and onRequestError, so each request
		// ends it either way.
		showLoading(true);

		ApiRequest httpReq = new ApiRequest().setCallback(this);
		httpReq.setUrl(ApiUrls.MESSAGE_LIST);
		httpReq.addParam("lastTime", lastTime);
		httpReq.send(this);
	}

	/**
	 * Inflated lazily, and only once, into pages[0], which is cast to RelativeLayout. Later calls
	 * just make it visible again, and nothing happens before initPages has built pages[0].
	 */
	private void showNullView() {
		if (pages[0] == null) {
			return;
		}
		if (nullView == null) {
			nullView = (LinearLayout) View.inflate(getActivity(), R.layout.frag_null, null);

			TextView mTvNull = (TextView) nullView.findViewById(R.id.mTvNull);
			RecycleImageView mIvNull = (RecycleImageView) nullView.findViewById(R.id.mIvNull);

			mTvNull.setText("你还没有收到消息");
			mIvNull.displayResource(R.drawable.bg_lesson_null, null);

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			((RelativeLayout) pages[0]).addView(nullView, lp);
		}
		nullView.setVisibility(View.VISIBLE);
	}

	private void bindAdapter() {
		listView.setAdapter(msgAdapter);
	}

	private void refreshRedDots() {
		// Flag 1 drives the message tab dot and flag 2 the chat tab dot.
		msgRedDot.setVisibility(RongManager.hasFlagEnabled(1) ? View.VISIBLE : View.INVISIBLE);
		chatRedDot.setVisibility(RongManager.hasFlagEnabled(2) ? View.VISIBLE : View.INVISIBLE);
	}

	private void initPages() {
		// 信息列表
		pages[0] = View.inflate(rootView.getContext(), R.layout.page_msg, null);
		listView = (ListView) pages[0].findViewById(R.id.mListMsg);
		rankNullView = (RelativeLayout) pages[0].findViewById(R.id.mRlRankNull);

		msgAdapter = new MessageAdapter(getActivity());

		bindListener();// 绑定监听
		bindAdapter();// 绑定适配器

		// 先在数据库读取消息列表
		messages = MsgTable.listAll();

		if (messages == null || messages.size() == 0) {
			loadMessages();
		} else {
			msgAdapter.setMessages(messages);
			lastTime = messages.get(0).msgTime;
			loadMessages();
		}

		// One object is both adapter and page-change listener.
		pager.setOnPageChangeListener(pageListener);
		pager.setAdapter(pageListener);
		pager.setCurrentItem(0);// 默认显示消息
	}

	@Override
	public void onRequestError(int id, int errCode, String errMsg, Throwable error) {
		hideLoading();

		// The toast is shown only when checkErrCode returns true; selectMessage falls back to the
		// given text.
		if (LoginManager.checkErrCode(errCode)) {
			String errmsg = BaseResponse.selectMessage(errCode, errMsg, "获取消息失败，请检查您的网络状况");
			showToast(errmsg);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right:
			showPopup(R.layout.pop_msg_menu);
			break;
		case R.id.mBtnCancel:
			popupWindow.dismiss();
			break;
		case R.id.mRlNotify:
			// Updates the database first, then flips each in-memory "n" status to "y", so the
			// adapter shows the change without a reload.
			MsgTable.markAllRead();
			msgRedDot.setVisibility(View.GONE);

			// 同步列表中的状态
			for (MsgBean msg : messages) {
				if ("n".equals(msg.msgStatus)) {
					msg.msgStatus = "y";
				}
			}
			msgAdapter.notifyDataSetChanged();
			popupWindow.dismiss();
			break;
		case R.id.mLlMsg:
			pager.setCurrentItem(0);
			break;
		case R.id.mLlChat:
			pager.setCurrentItem(1);
			break;
		case R.id.mTvLeft:
			goBack(true);
			Analytics.onEvent("tj_msg_center", "返回");
			break;
		case R.id.mRlChat:
			chatRedDot.setVisibility(View.GONE);
			RongManager.clearChatFlag();
			
			popupWindow.dismiss();
			break;
		default:
			break;
		}
		// Runs after every case, including the ones handled above, so the base class sees every
		// click.
		super.onClick(v);// 分发点击事件
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			Analytics.onEvent("tj_msg_center", "进入");
			rootView = inflater.inflate(R.layout.activity_acc_msg, null);
			setPageName("消息页面");
			setRightIcon(R.drawable.icon_play_more);

			if (!RongManager.isConnected()) {
				RongManager.connect(true);
			}

			initViews();
			initPages();
		}
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Analytics.onEvent("tj_msg_center", "点击单条消息");

		// The analytics event is logged before this guard, so rejected fast repeat clicks are
		// still counted.
		if (clickGuard.isFastClick()) {
			return;
		}
		Object obj = parent.getItemAtPosition(position);
		if (!(obj instanceof MsgBean)) {
			return;
		}
		MsgBean msg = (MsgBean) obj;
		log("更新消息状态: " + msg.msgId);

		// Only unread ("n") messages touch the database. The item's dot is hidden in every case.
		if ("n".equals(msg.msgStatus)) {
			MsgTable.markRead(msg.msgId);
			msg.msgStatus = "y";
		}

		ImageView dot = (ImageView) view.findViewById(R.id.mIvDot);
		dot.setVisibility(View.GONE);

		// Each type parses msgExt into its own bean: 5 opens a web page, 1 a special lesson, 4 a
		// PK result, 6 a post, 3 a topic answer and 2 a feedback thread. Other types only get the
		// read marking.
		switch (msg.msgType) {
		case 5:
			MsgBean.AcResp req = JsonUtils.fromJson(msg.msgExt, MsgBean.AcResp.class);
			if (TextUtils.isEmpty(req.h5Url)) {
				break;
			}

			// Request code 2 is used for the web page result.
			startForResult(BaseWebFragment.newInstance(req.title, req.h5Url, 5), 2);
			log("打开活动页面 >>> ");
			break;
		case 1:
			SpecialInfoBean special = JsonUtils.fromJson(msg.msgExt, SpecialInfoBean.class);
			new BaseFragment.FragmentBuilder(MessageFragment.this, new SpecialLessonFragment())
					.putString(SpecialLessonFragment.EXTRA_SPECIAL_ID, special.specialId).start();
			break;
		case 4:
			PkResult result = JsonUtils.fromJson(msg.msgExt, PkResult.class);
			if (TextUtils.isEmpty(result.pkId)) {
				break;
			}
			new BaseFragment.FragmentBuilder(MessageFragment.this, new LessonPkPassedFragment())
					.putString("pkid", result.pkId).putInt("type", 1).start();
			log("打开PK结果页面 >>> ");
			break;
		case 6:
			MsgBean.PostAnswerResp answerPost = JsonUtils.fromJson(msg.msgExt, MsgBean.PostAnswerResp.class);// 解析数据
			new BaseFragment.FragmentBuilder(MessageFragment.this, new PostDetailFragment())
					.putString("userId", answerPost.replyUserId)
					.putString("data", answerPost.postId)
					.start();
			log("打开帖子详情页面: " + msg.msgExt);
			break;
		case 3:
			String answerId = msg.subId;
			MsgBean.AnswerResp answer = JsonUtils.fromJson(msg.msgExt, MsgBean.AnswerResp.class);

			// The guard checks subId, while the values passed on come from the parsed msgExt.
			if (TextUtils.isEmpty(answerId)) {
				break;
			}
			new BaseFragment.FragmentBuilder(MessageFragment.this, new TopicAnswerFragment())
					.putString("answerId", answer.answerId).putString("title", answer.title).start();
			log("打开话题回答消息的内容: " + msg.msgExt);
			break;
		case 2:
			String feedId = msg.subId;
			if (TextUtils.isEmpty(feedId)) {
				break;
			}
			new BaseFragment.FragmentBuilder(MessageFragment.this, new FeedbackDetailFragment())
					.putString("feedId", feedId).putString("msgId", msg.msgId).start();
			log("打开反馈消息的内容: " + msg.msgExt);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// With messages present, it refetches from the first entry's time. Otherwise it posts
		// REQ_MSG_REFRESH after 500 ms.
		if (messages.size() > 0) {
			lastTime = messages.get(0).msgTime;
			loadMessages();
		} else {
			sendMessage(REQ_MSG_REFRESH, 0, null, 500);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshRedDots();
	}

	@Override
	public boolean onResponse(String result, BaseResponse resp) {
		hideLoading();

		// The list is read from the response's "res" object, under "msgList".
		String[] arrJson = { "res", "msgList" };
		ArrayList<MsgBean> list = resp.getList(MsgBean.class, arrJson);

		// MsgTable fills each message's subId before the null/empty check below, so that check
		// sees its result.
		list = MsgTable.fillSubIds(list);
		if (list != null && list.size() > 0) {
			log("成功获取消息 >>>");
			try {
				// 插入数据库
				MsgTable.saveAll(list);
				// Reloading the whole table after the save shows cached and new messages merged.
				// If saving fails, the adapter keeps its previous list.
				messages = MsgTable.listAll();// 插入后的消息列表
				msgAdapter.setMessages(messages);
			} catch (Exception e) {
				log("插入数据库错误" + e.toString());
			}

			if (nullView != null) {
				nullView.setVisibility(View.GONE);
			}

			listView.setVisibility(View.VISIBLE);
		} else {
			// The empty view replaces the list only when nothing is cached; with cached messages,
			// an empty reply leaves the list as is.
			if ((messages == null || messages.size() == 0)) {
				listView.setVisibility(View.GONE);
				showNullView();
			}

			log("没有新的消息 >>>");
		}
		
		// Returns true whether or not new messages arrived.
		return true;
	}

	@Override
	public void handleMessage(int event, int arg, Object obj) {
	}

	/**
	 * Pages come straight from the pages array, and instantiateItem returns the view itself, hence
	 * the identity check in isViewFromObject. getCount returns 1, so only pages[0] is ever
	 * instantiated.
	 */
	class MessagePagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public boolean isViewFromObject(View v, Object o) {
			return v == o;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(pages[position]);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			if (position == 1) {
				View view = pages[1];
			}

			container.addView(pages[position]);
			return pages[position];
		}

		@Override
		public void onPageSelected(int pos) {
			currentPage = pos;

			// Each time tab 0 is selected, the fetch from lastTime runs again.
			if (pos == 0) {
				loadMessages();
			}

			// The selected tab shows its indicator and orange title; the other index (pos == 0 ? 1
			// : 0) gets a hidden indicator and a black title.
			tabIndicators[pos].setVisibility(View.VISIBLE);
			tabIndicators[pos == 0 ? 1 : 0].setVisibility(View.INVISIBLE);
			tabTitles[pos].setTextColor(Color.rgb(255, 130, 0));
			tabTitles[pos != 0 ? 0 : 1].setTextColor(Color.rgb(0, 0, 0));
		}

		@Override
		public void onPageScrolled(int id, float v, int pix) {

		}

		@Override
		public void onPageScrollStateChanged(int idx) {

		}
	}
}
