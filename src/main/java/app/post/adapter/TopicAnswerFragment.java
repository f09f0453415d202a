/*
 * Shows one answer to a topic: a header with the poster's voice recording, an optional teacher
 * review recording, follow and like controls, and under it a pull-to-refresh list of comments
 * paged by comment id. onCreateView reads the arguments, builds the views and, when the network is
 * up, sends the first comment-list request; the first successful response fills answerMain and
 * binds the header, and every response adds comments. All requests call back into this instance,
 * and onResponse and onRequestError branch on the request constants declared below. Item clicks
 * and the comment button store the target comment and author in shared fields, which the delete,
 * report and reply actions then read. Events 8512 and 5002 update the follow state and add new
 * comments.
 */
package app.post.adapter;

import app.ui.home.TitleBarFragment;
import app.acc.coinexpense.TeacherInfoFragment;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.net.response.ResponseCodes;
import app.fragment.ApiUrls;
import app.fragment.ParamKeys;
import app.topic.adapter.AnswerAdapter;
import app.agreement.IconUtil;
import app.agreement.ImageOptions;
import app.agreement.TimeFormatter;
import app.db.special.UserCache.UserSession;
import app.storage2.UserPrefs;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import app.media.events.VoicePlayer.AnimationController;
import app.frame.Analytics;
import app.frame.BaseFragment.FragmentBuilder;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.acc.UserBean;
import com.telnevia.talk.bean.topic.AnswerMain;
import com.gardenor.afast.utils.NetUtil;
import com.telnevia.talk.view.RecycleImageView;
import com.gardenor.afast.view.pulltorefresh.ILoadingLayout;
import com.gardenor.afast.view.pulltorefresh.PullToRefreshBase;
import com.gardenor.afast.view.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

/**
 * Implements the request callback and the click, item-click and seek-bar listeners itself, so
 * every request result and UI event for this page comes back to this one instance and works on the
 * same fields.
 */
public class TopicAnswerFragment extends TitleBarFragment implements ApiRequest.RequestCallback, ResponseCodes, ParamKeys, View.OnClickListener, AdapterView.OnItemClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Argument keys written by newInstance and read back in onCreateView.
     */
    public static final String ANSWER_ID_KEY = "answerId";
    public static final String TITLE_KEY = "title";
	/**
	 * Request ids passed to setRequestId; onResponse and onRequestError compare against the same
	 * values to pick a branch.
	 */
	private static final int LOAD_ANSWER_REQUEST = 1011;	// 加载答案信息
	private static final int LIKE_REQUEST = 1012;	// 赞请求
	private static final int REPORT_REQUEST = 1013;	// 举报请求
	private static final int DELETE_REQUEST = 1014;	// 删除请求
	private static final int FOLLOW_REQUEST = 1015;	// 关注请求
    public static final int COMMENT_REQUEST_BASE = 4900;
	/**
	 * Handled in handleMessage by selecting the first row of the list.
	 */
	public static final int SCROLL_TOP_REQUEST = 4901;	// 通知滚动列表至第一项请求
	/**
	 * Created on first use in showPopupMenu and reused after that; only its content view is
	 * replaced on each call.
	 */
	private PopupWindow popupMenu; // 弹出窗口
	private PullToRefreshListView listView;
	private String title; // 标题
	private Animation rotateAnimation; // 旋转动画
	private AnswerAdapter adapter; // 本页适配
	/**
	 * One controller serves both recordings; onClick points it at the teacher's or the poster's
	 * icons before each play.
	 */
	private AnimationController voicePlayer = new AnimationController(); // 语音动画控制
	
	private ImageView voiceIcon; // 老师录音动画
	private TextView timeLengthText; // 播放时长
	private ImageView teacherLoadingIcon; // 老师录音加载图标
	private RecycleImageView teacherAvatar;
	private TextView teacherNameText;
	private TextView teacherDateText;
	
	private ImageView playIcon;
	private ImageView progressIcon; // 关注进度图标
	private TextView timesText; // 时间
	private SeekBar voiceSeekBar; // 语音播放进度条
	
	private RelativeLayout followLayout; // 关注/取消关注布局
	private TextView followText;
	private ImageView likeIcon;
	private TextView likeCountText; // 赞数量
	private TextView userNameText;
	private TextView userDateText;
	private View headView;
	private RecycleImageView userAvatar;
	private TextView sofaText; // 沙发
	private TextView commentCountText; // 评论数量
	private TextView teacherLabel;
	private RelativeLayout answerCountLayout; // 评论布局
	private RelativeLayout sofaLayout; // 空评论布局
	private RelativeLayout changeLayout;
	private RelativeLayout teacherLayout;
	private LinearLayout bottomLayout; // 底部布局
	
	
	/**
	 * Header slot added to the list once; attachHeader moves headView in and out of it without
	 * removing the list header itself.
	 */
	private FrameLayout headContainer=null;
	private DisplayImageOptions imageOptions = null;
	private TimeFormatter timeHelper;
	private ImageView userLoadingIcon;
	private String replyNick;
	private View divider;
	
	private RelativeLayout errorLayout; // 网络错误布局
	/**
	 * Comments gathered over all loaded pages; cleared when a response arrives with offset 0, and
	 * its last element's commentId becomes the next page offset.
	 */
	private ArrayList<AnswerMain.CommentList> commentList = new ArrayList<AnswerMain.CommentList>(); // 评论内容列表
	/**
	 * Zero means first page or refresh; otherwise it holds the id of the last loaded comment.
	 */
	private int commentOffset = 0; // 评论的偏移id
	/**
	 * Set by onItemClick and read by deleteComment and reportComment, so those act on the last
	 * clicked comment.
	 */
	private int commentId = 0; // 删除评论时的评论id
	/**
	 * Target user for the reply page; set by bindAnswer, onItemClick and the comment button,
	 * whichever ran last.
	 */
	private String reviewedUid;
	private String answerId;
	private String replyAnswerId = null;
	/**
	 * Only assigned here, so onProgressChanged always handles drags by the user.
	 */
	private int seekMode = 1;
	/**
	 * Copied from each list response; when it is 0, onLoadMore stops requesting.
	 */
	private int hasNextPage;
	/**
	 * Stays null until the first successful list response; several click handlers return early
	 * while it is null.
	 */
	private AnswerMain answerMain;
	/**
	 * Follow state shown in the header; toggleFollow flips it before sending, and the follow
	 * response displays it.
	 */
	private boolean followed = false;

    /**
     * Fills the header from answerMain.answerInfo; onResponse calls it once, on the first list
     * response, after answerMain and the views are set.
     */
    private void bindAnswer() {
        final AnswerMain.AnswerInfo answer = answerMain.answerInfo;
        // 根据答案存储当前answerUid
        reviewedUid = answer.answerUid;

        userAvatar.displayImage(answer.answerAvatar, imageOptions);
        teacherAvatar.displayImage(answer.teacherAvatar, imageOptions);
        userNameText.setText(answer.answerNick);
        teacherNameText.setText(answer.teacherNick);

        // The current user's own answer shows no follow control, because toggleFollow also refuses
        // to follow oneself.
        if (answer.answerUid.equals(UserSession.getUserId())) {
            followLayout.setVisibility(View.GONE);
        } else {
            followLayout.setVisibility(View.VISIBLE);
            // The assignment keeps the follow field in step with the server state each time the
            // header is bound.
            followText.setSelected(followed = answerMain.followStatus);
            followText.setText(followed ? "已关注" : "+ 关注");
        }
        TimeFormatter.showCountdown(timeLengthText, answer.timeLength);
        timeHelper.showRelativeTime(userDateText, answer.upTime);
        timeHelper.showRelativeTime(teacherDateText, answer.revTime);
        timesText.setText(answer.revTimeLength + "\'\'");

        // The bar's max is the poster's recording length, matching the countdown in
        // onProgressChanged, which uses timeLength.
        voiceSeekBar.setMax(answer.timeLength);

        // With no comments the header moves into changeLayout and the list is hidden, for example
        // commentNums 0 gives sofa visible and list gone; otherwise it goes back into the list
        // header slot.
        if (answer.commentNums == 0) {
            attachHeader(View.VISIBLE, View.GONE, changeLayout);
        } else {
            attachHeader(View.GONE, View.VISIBLE, headContainer);
            commentCountText.setText("评论(" + answer.commentNums + ")");
        }

        adapter.setVoiceWidth(divider, answer.revTimeLength);

        likeCountText.setText("赞 (" + answer.likeNum + ")");
        if (answer.likeStatus) {
            likeIcon.setImageResource(R.drawable.icon_praise_big_press);
        } else {
            likeIcon.setImageResource(R.drawable.icon_praise_big_normal);
        }
        // The teacher section and its label show only when there is a teacher recording URL.
        if (!TextUtils.isEmpty(answer.teacherVoiceUrl)) {
            teacherLabel.setVisibility(View.VISIBLE);
            teacherLayout.setVisibility(View.VISIBLE);
        } else {
            teacherLabel.setVisibility(View.GONE);
            teacherLayout.setVisibility(View.GONE);
        }
    }
	
	/**
	 * rootView is cached, so views, requests and listeners are set up only on the first call;
	 * later calls return the same view with its state kept.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
		    Analytics.onEvent("tj_topic_comment", "进入");
			rootView = inflater.inflate(R.layout.frag_topic_answer, null); // 绑定根布局文件

			Bundle args;
			if ((args = getArguments()) != null) {
			    answerId = args.getString(ANSWER_ID_KEY);
			    title = args.getString(TITLE_KEY);
				setup(R.string.back, title, ""); // 初始化顶部的标题
			} else {
				setup(R.string.back, "话题", ""); // 初始化顶部的标题
			}

			initViews(); //初始化布局
			// When offline only the error view is shown: pull-to-refresh, event registration and
			// the first request are all skipped.
			if (NetUtil.checkNet(getActivity())) {
				initPullToRefresh(); // 初始化listView的上拉下拉事件监听
			    initData();	// 初始化数据
			    showLoading(false);
			    loadComments();
			} else {
				showErrorView();
			}
			setPageName("单个话题回答页");
		}
		
		return rootView;
	}
	
	/**
	 * 初始化一些属性和变量和请求
	 */
	private void initData() {
		// answerMain is assigned only in onResponse, so this copies the uid only if a response has
		// already arrived.
		if (answerMain != null) {
			reviewedUid = answerMain.answerInfo.answerUid;
		}
		timeHelper = new TimeFormatter();
		voiceSeekBar.setEnabled(true); // 开启进度条
		// Events 8512 and 5002 are registered here; handleMessage handles them as follow changes
		// and new comments.
		registerEvent(8512);
		registerEvent(5002);
	}
	
	/**
	 * 初始化listView的上拉加载
	 */
	private void initPullToRefresh() {
		// Mode BOTH turns on both pull-down refresh and pull-up loading, which reach onLoadMore as
		// different modes.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		// These labels are for the pull-up loading layout.
		final ILoadingLayout loadingLayout = listView.getLoadingLayoutProxy(false, true);
		loadingLayout.setPullLabel("上拉加载...");
		loadingLayout.setRefreshingLabel("正在加载...");
		loadingLayout.setReleaseLabel("松开加载更多...");
		listView.setScrollingWhileRefreshingEnabled(true);
	}
	
	/**
	 * 初始化视图
	 */
	private void initViews() {
	    // Must run before the adapter is built below, since the adapter gets titleHelper.
	    ensureTitleHelper(); // 必须写标题初始化
	    
		// The header is inflated on its own, so its children are looked up through headView, while
		// findView searches the page layout.
		headView = View.inflate(getActivity(), R.layout.frag_topic_answer_head, null); // 获取头部信息的视图
		
		userAvatar = (RecycleImageView) headView.findViewById(R.id.mIvUPhoto); // 用户图标
		teacherAvatar = (RecycleImageView) headView.findViewById(R.id.mIvTPhoto); // 老师图标
		playIcon = (ImageView) headView.findViewById(R.id.mIvPlay); // 版主录音图标
		voiceIcon = (ImageView) headView.findViewById(R.id.mIvVoice); // 老师录音图标
		userLoadingIcon = (ImageView) headView.findViewById(R.id.mIvULoading); // 版主录音加载图标
		teacherLoadingIcon = (ImageView) headView.findViewById(R.id.mIvTLoading); // 老师录音加载图标
		progressIcon = (ImageView) headView.findViewById(R.id.mIvProgress); // 关注进度图标
		userNameText = (TextView) headView.findViewById(R.id.mTvUName); // 用户名
		userDateText = (TextView) headView.findViewById(R.id.mTvUDate); // 用户发表时间
		timeLengthText = (TextView) headView.findViewById(R.id.mTvUTime); // 用户语音时长
		followText = (TextView) headView.findViewById(R.id.mTvFollow); // 关注
		teacherNameText = (TextView) headView.findViewById(R.id.mTvTName); // 老师名
		teacherDateText = (TextView) headView.findViewById(R.id.mTvTDate); // 老师录音发表时间
		timesText = (TextView) headView.findViewById(R.id.mTvTimes); // 老师录音时长
		sofaText = (TextView) headView.findViewById(R.id.mTvSofa); // 沙发
		commentCountText = (TextView) headView.findViewById(R.id.mTvAnserCount); // 评论数量
		teacherLabel = (TextView) headView.findViewById(R.id.mTvTeacher);

		answerCountLayout = (RelativeLayout) headView.findViewById(R.id.mRlAnserCount); // 用户回复评论部分
		sofaLayout = (RelativeLayout) headView.findViewById(R.id.mRlSofa); // 无评论部分
		followLayout = (RelativeLayout) headView.findViewById(R.id.mRlFllow); // 关注
		teacherLayout = (RelativeLayout) headView.findViewById(R.id.mRlTeacher); // 老师部分
		voiceSeekBar = (SeekBar) headView.findViewById(R.id.mSbar); // 语音播放进度

		changeLayout = (RelativeLayout) findView(R.id.mRlChange); // 无评论视图
		bottomLayout = (LinearLayout) findView(R.id.mLlBottom);
		likeIcon = (ImageView) findView(R.id.mIvLike); // 赞图标
		likeCountText = (TextView) findView(R.id.mTvLike); // 赞数
		listView = (PullToRefreshListView) findView(R.id.mLvData);

		// The FrameLayout wraps headView so attachHeader can move the header without changing the
		// list's header views.
		headContainer = new FrameLayout(rootView.getContext());
		listView.getRefreshableView().addHeaderView(headContainer);
		headContainer.addView(headView);
		
		listView.setOnItemClickListener(this);
		divider = findView(R.id.mView);
		
		adapter = new AnswerAdapter(this, titleHelper); // 初始化评论的适配器
		listView.setAdapter(adapter); // 绑定适配器
		// The same placeholder drawable is passed for each image state.
		imageOptions = ImageOptions.create(R.drawable.bg_nologin_person, R.drawable.bg_nologin_person, R.drawable.bg_nologin_person, 300);
		voiceSeekBar.setOnSeekBarChangeListener(this);
		bindListView(listView);
	}
	
	/** 隐藏进度条 */
	private void hideFollowLoading() {
		// Undoes showFollowLoading: stops the spin and shows the follow text again.
		progressIcon.clearAnimation(); // 清除动画
		progressIcon.setVisibility(View.GONE); // 隐藏图标
		followText.setVisibility(View.VISIBLE); // 展示关注
	}
	
	/** 显示进度条 */
	private void showFollowLoading() {
		// The rotation animation is loaded once and reused; the linear interpolator keeps the spin
		// speed steady.
		if (rotateAnimation == null) { // 若动画未生成，生成动画
			rotateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_progress);
			rotateAnimation.setInterpolator(new LinearInterpolator());
		}
		followText.setVisibility(View.GONE); // 隐藏关注
		progressIcon.setVisibility(View.VISIBLE); // 展示进度图标
		progressIcon.startAnimation(rotateAnimation); // 添加旋转动画
	}
	
	/**
	 * 表头添加
	 * @category 添加表头
	 * @param hideSofa 空评论布局的可见性
	 * @param showChange 评论布局及列表的可见性
	 * @param par 父布局
	 */
	private void attachHeader(int hideSofa, int showChange, ViewGroup par) {
		// A view can have only one parent, so headView is first removed from wherever it sits
		// before addView, which would throw otherwise.
		ViewGroup parent = (ViewGroup) headView.getParent();
		if (parent != null) {
			parent.removeViewInLayout(headView);
		}
		par.addView(headView);
		answerCountLayout.setVisibility(showChange);
		listView.setVisibility(showChange);
		sofaLayout.setVisibility(hideSofa);
	}
	
	/**
	 * 显示弹窗菜单
	 * @param uid 评论者id
	 * @param layout 弹窗布局
	 */
	private void showPopupMenu(String uid, int layout) {
		// A null uid is used for the report submenu, which has no delete/reply/report rows to
		// adjust.
		final View view = View.inflate(getActivity(), layout, null);
		if (uid != null) {
			final RelativeLayout deleteLayout = (RelativeLayout) view.findViewById(R.id.mRldelete);
			final RelativeLayout replyLayout = (RelativeLayout) view.findViewById(R.id.mRlReply);
			final RelativeLayout reportLayout = (RelativeLayout) view.findViewById(R.id.mRlReport);
			// On the user's own comment only delete is offered; on other comments delete is hidden
			// and reply and report stay as the layout has them.
			if (uid.equals(UserSession.getUserId())) { // 当前用户为评论者
				deleteLayout.setVisibility(View.VISIBLE); // 删除显示
				replyLayout.setVisibility(View.GONE); // 回复不显示
				reportLayout.setVisibility(View.GONE); // 举报不显示
			} else { // 当前用户非评论者
				deleteLayout.setVisibility(View.GONE);
			}
		}
		view.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in_yiyue));
		// Tapping the menu's background closes it.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupMenu.dismiss();
			}
		});
		// The window fills the screen and is focusable and touchable outside, with a background
		// drawable set, so touches outside the menu can close it.
		if (popupMenu == null) {
			popupMenu = new PopupWindow(getActivity());
			popupMenu.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			popupMenu.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			popupMenu.setBackgroundDrawable(new BitmapDrawable());
			popupMenu.setFocusable(true);
			popupMenu.setOutsideTouchable(true);
		}
		popupMenu.setContentView(view);
		popupMenu.showAtLocation(listView, Gravity.BOTTOM, 0, 0);
		popupMenu.update();
	}
	
	/**
	 * Puts the answer id and title into the arguments that onCreateView reads.
	 */
	public static TopicAnswerFragment newInstance(String answerId, String title) {
	    TopicAnswerFragment fragment = new TopicAnswerFragment();
	    Bundle args = new Bundle();
	    args.putString(ANSWER_ID_KEY, answerId);
	    args.putString(TITLE_KEY, title);
	    fragment.setArguments(args);
	    return fragment;
	}
	
	/**
	 * 评论删除
	 * @category 删除评论
	 */
	private void deleteComment() {
		// Acts on commentId from the last item click; the DELETE_REQUEST branch of onResponse
		// removes the row and updates the count.
		if (!NetUtil.checkNet(getActivity())) {
			showToast(R.string.net_exception2);
			return;
		}
		final ApiRequest request = new ApiRequest().setCallback(this);
		request.setRequestId(DELETE_REQUEST);
		request.setUrl(ApiUrls.COMMENT_DELETE_URL);
		request.addParam("commentId", commentId);
		request.send(this);
	}
	
	/**
	 * Needs answerMain to be loaded; the flag is flipped first, so the request asks for the new
	 * state, for example followed false gives followStatus 1.
	 */
	private void toggleFollow() {
		final String answerUid = answerMain.answerInfo.answerUid;
		if (answerUid != null && !answerUid.equals(UserSession.getUserId())) {
			followed = !followed;
			new ApiRequest().setUrl(ApiUrls.FOLLOW).setCallback(this)
			.setRequestId(FOLLOW_REQUEST).addParam("userId", answerMain.answerInfo.answerUid)
			.addParam("followStatus", followed ? 1 : 0).send(this);
		}
	}
	
	/**
	 * 请求评论
	 * @category 请求评论
	 */
	private void loadComments() {
		// The same request serves the first page, refresh (offset 0) and later pages (offset =
		// last loaded comment id); the answer header comes from the same response.
		showLoading(true, null);
		final ApiRequest request = new ApiRequest().setCallback(this);
		request.setRequestId(LOAD_ANSWER_REQUEST);
		request.setUrl(ApiUrls.COMMENT_LIST_URL);
		request.addParam("answerId", answerId);
		request.addParam("commentId", commentOffset);
		request.send(this);
	}
	
	/**
	 * 赞请求
	 * @category 赞请求
	 * @param type 1为加赞，-1为减赞
	 */
	private void sendPraise(int type) {
		// The praise is keyed by the answer's voiceKey, with number +1 or -1 as chosen in onClick.
		new ApiRequest().setUrl(ApiUrls.PRAISE_URL).setCallback(this)
        .setRequestId(LIKE_REQUEST).addParam("number", type)
        .addParam("url", answerMain.answerInfo.voiceKey).send(this);
	}
	
	/**
	 * 评论举报
	 * @category 评论举报
	 * @param reason 理由
	 */
	private void reportComment(int reason) {
		// The report menu is closed first, so it closes even when the network check fails.
		popupMenu.dismiss();
		if (!NetUtil.checkNet(getActivity())) {
			showToast(R.string.net_exception2);
			return;
		}
		// 举报
		new ApiRequest().setUrl(ApiUrls.REPORT_URL).setCallback(this)
		.setRequestId(REPORT_REQUEST).addParam("reason", reason)
		.addParam("commentId", commentId).addParam("tipoffertype", 1).send(this);
	}
	
	@Override
	public void handleMessage(int eventId, int status, Object obj) {
		// Only used by the follow-change branch to hold the new state.
		boolean attached = false;
		switch (eventId) {
		case SCROLL_TOP_REQUEST:
		    // 滚动到第一项
		    listView.getRefreshableView().setSelection(0);
		    break;
		case 8512: // 关注状态变化
		    final String userId = (String) obj;
		    // Follow changes about other users are ignored; before the answer loads, every change
		    // is accepted. Status 2 means followed, any other value means not followed.
		    if (answerMain != null && !answerMain.answerInfo.answerUid.equals(userId)) break;
		    attached = status == 2;
		    followed = attached;
		    followText.setSelected(attached);
		    followText.setText(followed ? "已关注" : "+ 关注");
		    break;
		case 5002: // 新增评论
            // The payload is a list of new comments; if the count was 0 the header moves back into
            // the list, then the count grows by the list size, for example 0 + 1 gives "评论(1)".
            if (obj != null) {
                ArrayList<AnswerMain.CommentList> list = (ArrayList<AnswerMain.CommentList>) obj;
                adapter.addComments(list);
                if (answerMain != null && answerMain.answerInfo != null) {
                    if (answerMain.answerInfo.commentNums == 0 && list.size() > 0) {
                        attachHeader(View.GONE, View.VISIBLE, headContainer);
                    }
                    answerMain.answerInfo.commentNums += list.size();
                    commentCountText.setText("评论(" + answerMain.answerInfo.commentNums + ")");
                    // 滚动到第一项
                    listView.post(new Runnable() {
                        public void run() {
                            listView.getRefreshableView().setSelection(0);
                        }
                    });
                }
            }
            break;
        default:
            super.handleMessage(eventId, status, obj);
            break;
		}
	}
	
	/**
	 * 展示错误网络布局
	 */
	public void showErrorView() {
		// The error layout is inflated once and added to the root with the list's layout params so
		// it takes the list's place; rootView must be a RelativeLayout.
		if (errorLayout == null) {
			final RelativeLayout parent = (RelativeLayout) rootView;
			final View view = View.inflate(rootView.getContext(), R.layout.common_network_error, null);
			errorLayout = (RelativeLayout) view;
			RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) listView.getLayoutParams();
			parent.addView(errorLayout, params);
		}
		errorLayout.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.GONE);
	}
	
	/**
	 * 打开回复界面(可回复回答者，可回复评论用户)
	 * @category 打开回复页面
	 * @param isAnswer true回复回答者 false回复评论用户
	 */
	public void openReplyPage(boolean isAnswer) {
		// Reads replyNick, reviewedUid and replyAnswerId, so callers set them first, as
		// onItemClick and the comment button do.
		final Bundle bundle = new Bundle();
		bundle.putString("name", replyNick);
		bundle.putString("reviewedId", reviewedUid);
		bundle.putString("answerId", replyAnswerId);
		bundle.putBoolean("is_main", isAnswer);
		final Fragment frag = new TopicReplyFragment();
		frag.setArguments(bundle);
		startFragment(frag, 2);
	}
	
	@Override
	public void onLoadMore(int mode) {
		switch (mode) {
		case 1:
		case 2: //上拉加载更多
			// On the last page no request is sent; message 102 is posted with a 200 delay instead.
			if (hasNextPage == 0) {	// 已是最后一页评论
				sendMessage(102, 0, listView, 200); // 没有更多评论，延时发送通知
			} else {
				// Uses the id of the last loaded comment as the cursor, for example a last comment
				// with id 357 gives commentOffset 357, or 0 when nothing is loaded.
				commentOffset = commentList.size() > 0 ? commentList.get(commentList.size() -1).commentId : 0; // 刷新评论偏移
				loadComments(); // 请求评论
			}
			break;
		case 0://下拉刷新
			commentOffset = 0; // 刷新评论偏移
			loadComments(); // 请求评论
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onRequestError(int eventId, int errorCode, String errorMsg, Throwable exception) {
		if (rootView == null) {
			return;
		}
		if (eventId == LOAD_ANSWER_REQUEST) { // 若请求失败，展示错误网络布局
			// A failed later page keeps the comments already shown; the error view appears only
			// when loading the first page or refreshing fails.
			if (commentOffset == 0) showErrorView();
        } else if (eventId == FOLLOW_REQUEST) {
            hideFollowLoading();
		}
		showLoading(false, listView);
		hideLoading();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mRldelete: // 删除评论
			Analytics.onEvent("tj_topic_comment", "删除");
			// Reset before deleting; onResponse also resets it after each list load.
			titleHelper.reset();
			deleteComment();
			popupMenu.dismiss();
			break;
		case R.id.mRlReply: // 回复留言
			Analytics.onEvent("tj_topic_comment", "回复留言");
			openReplyPage(false);
			popupMenu.dismiss();
			break;
		case R.id.mRlReport: // 弹出举报菜单
			Analytics.onEvent("tj_topic_comment", "举报");
			popupMenu.dismiss();
			showPopupMenu(null, R.layout.pop_topic_report_menu);
			break;
		case R.id.mRlReport1:
			reportComment(1);
			break;
		case R.id.mRlReport2:
			reportComment(2);
			break;
		case R.id.mRlReport3:
			reportComment(3);
			break;
		case R.id.mRlReport4:
			reportComment(4);
			break;
		case R.id.mRlReport5:
			reportComment(5);
			break;
		case R.id.mBtnCancel:
			popupMenu.dismiss();
			break;
		case R.id.mIvUPhoto:
			new FragmentBuilder(this, new TeacherInfoFragment())
			.put("id", answerMain.answerInfo.answerUid).start();
			Analytics.onEvent("tj_topic_comment", "用户头像");
			break;
		case R.id.mLlLike: {
			Analytics.onEvent("tj_topic_comment", "赞");
			// Optimistic: the icon, flag and count change at once, and the like response's
			// likeNumber replaces the count if it is present.
			if (answerMain == null) return;
			int like = 0;
			if (answerMain.answerInfo.likeStatus) {
				like = -1;
				IconUtil.switchIcon(likeIcon, R.drawable.icon_praise_big_press, R.drawable.icon_praise_big_normal);
			} else {
				like = 1;
				IconUtil.switchIcon(likeIcon, R.drawable.icon_praise_big_normal, R.drawable.icon_praise_big_press);
			}
			
			answerMain.answerInfo.likeStatus = !answerMain.answerInfo.likeStatus;
			answerMain.answerInfo.likeNum += like;
			// Keeps the count from going negative, for example 0 with an unlike gives 0, not -1.
			if (answerMain.answerInfo.likeNum < 0) answerMain.answerInfo.likeNum = 0;
			likeCountText.setText("赞 (" + answerMain.answerInfo.likeNum + ")");

			sendPraise(like);	// 赞请求
			break;
		}
		case R.id.mRlRecord:
		    if (answerMain == null) return;
            Analytics.onEvent("tj_topic_comment", "老师点评录音");
			// Slot -2 is the teacher recording; onProgressChanged lets the seek bar move playback
			// only for slot -3.
			voicePlayer.setViews(teacherLoadingIcon, voiceIcon).setIconIds(R.drawable.animation_list_voice, R.drawable.anim_voice03);
			titleHelper.play(answerMain.answerInfo.teacherVoiceUrl, -2, voicePlayer);
			// Resets the poster's countdown text to the full length.
			TimeFormatter.showCountdown(timeLengthText, answerMain.answerInfo.timeLength);
			break;
		case R.id.mRlFllow: // 关注
			Analytics.onEvent("tj_topic_comment", "关注");
			showFollowLoading();
			toggleFollow(); // 关注请求
			break;
		// Commenting on the answer itself: reply fields point at the answer author and this page's
		// answerId.
		case R.id.mTvSofa: //点击沙发
		case R.id.mRlCom: //点击评论
		    Analytics.onEvent("tj_topic_comment", "我要评论");
		    if (answerMain == null) return;
		    final AnswerMain.AnswerInfo answer = answerMain.answerInfo;
            replyNick = answer.answerNick;
		    reviewedUid = answer.answerUid;
		    replyAnswerId = answerId;
		    openReplyPage(true);
		    break;
		case R.id.right:
			break;
		case R.id.mRlplay:
            Analytics.onEvent("tj_topic_comment", "版主录音");
			// Binds the seek bar to the controller so playback progress moves it; nothing plays
			// without a poster voice URL.
			voicePlayer.setViewsWithProgress(userLoadingIcon, playIcon, voiceSeekBar).setIconIds(R.drawable.icon_rank_pause, R.drawable.icon_rank_play);
			if (answerMain != null && answerMain.answerInfo != null && !TextUtils.isEmpty(answerMain.answerInfo.voiceUrl)) {
			    titleHelper.play(answerMain.answerInfo.voiceUrl, -3, voicePlayer);
			}
			break;
		default:
		    super.onClick(v);
			break;
		}
	}
	
	
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Stores the clicked comment's id, author nick, author uid and answer id for the popup's
		// delete, reply and report actions.
		Object item = parent.getItemAtPosition(position);
		if (item == null && !(item instanceof AnswerMain.CommentList))
			return ;
		final AnswerMain.CommentList stir =  (AnswerMain.CommentList) item;
    	commentId = stir.commentId;
		replyNick = stir.reviewNick;
    	final String replyReviewedId = reviewedUid = stir.reviewUid;
    	replyAnswerId = stir.answerId;
    	showPopupMenu(replyReviewedId, R.layout.pop_topic_menu); // 弹出menu布局
    }
	
	@Override
	public boolean onResponse(String eventId, BaseResponse response) {
		if (rootView == null) return false;
		switch (response.code) {
		// Only the first list response sets answerMain and binds the header; later pages and
		// refreshes only change the comment list.
		case LOAD_ANSWER_REQUEST: {
		    showLoading(false, listView);
		    final AnswerMain action = response.getObject(AnswerMain.class, "res");
		    hasNextPage = action.hasNextPage;
		    if (answerMain == null) {
		        final AnswerMain.AnswerInfo answerInfo = action.answerInfo;
		        // A null nick becomes empty so the adapter and header get a string.
		        if (answerInfo.answerNick == null) answerInfo.answerNick = "";
		        answerMain = action;
		        adapter.setNick(answerInfo.answerNick);
		        bindAnswer();
		    }
		    // 添加评论
		    final ArrayList<AnswerMain.CommentList> newComments = action.commentList;
		    if (newComments != null) {
		        // Offset 0 means refresh or first page, so stored comments are replaced rather
		        // than added to.
		        if (commentOffset == 0) commentList.clear();
		        commentList.addAll(newComments);
		    }
		    titleHelper.reset();
		    adapter.setComments(commentList);
			break;
		}
		case LIKE_REQUEST: {
			final String likeNumber = response.getString("res", "likeNumber"); // 创建赞的文本
			if (likeNumber != null)
				likeCountText.setText("赞 (" + likeNumber + ")");
			break;
		}
		case FOLLOW_REQUEST:
		    // Shows the state toggleFollow already set, then stores the returned follow data in
		    // the cached user and sets the "isChange" flag.
		    hideFollowLoading();
		    followText.setSelected(followed);
            followText.setText(followed ? "已关注" : "+ 关注");
			final UserBean.FollowData follow = response.getObject(UserBean.FollowData.class, "res", "followData");
			UserSession.getUser().followData = follow;
			UserSession.saveCachedUser();
			UserPrefs.UserPrefsValues.putBoolean("Acc", "isChange", true);
			break;
		case REPORT_REQUEST: //举报
			showToast("举报成功");
			break;
		case DELETE_REQUEST: //删除评论
			adapter.removeClicked();
			// Pre-decrement: going from 1 to 0 moves the header back to the empty-comments layout;
			// otherwise only the count text changes.
			if (--answerMain.answerInfo.commentNums < 1) {
				attachHeader(View.VISIBLE, View.GONE, changeLayout); // 添加表头
			} else {
				commentCountText.setText("评论(" + answerMain.answerInfo.commentNums + ")");
			}
			showToast("删除成功");
			break;
		default:
		    break;
		}

		hideLoading();
		return false;
	}
	
    @Override
    public void onStop() {
        super.onStop();
    }
	
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        
    }
    
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // A drag by the user seeks only while the poster recording (slot -3) plays; otherwise the
        // bar snaps back to 0 and the countdown stays as it was.
        if (seekMode != 0) {
            if (fromUser) {  
                if (titleHelper.position2 == -3) { // 若正在播放版主录音
                    titleHelper.seekTo(answerMain.answerInfo.voiceUrl, progress); // 跳转时间
                } else {  
                    seekBar.setProgress(0);  
                    return;
                }
            }  
        }
        // Shows the remaining time; the float product keeps precision, for example timeLength 60,
        // max 60, progress 15 gives 60 - 15 = 45.
        if (answerMain != null && answerMain.answerInfo != null) {
            int timeLength = answerMain.answerInfo.timeLength;
            TimeFormatter.showCountdown(timeLengthText, timeLength - (int) ((float) progress * timeLength / seekBar.getMax()));
        }
    }
    
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        
    }

}
