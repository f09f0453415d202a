/*
 * Runs the open-class room screen: a 16:9 PDF area on top and a four-page ViewPager below it
 * (course description, teacher, recommendations or timetable, and chat). onCreateView builds the
 * views once, then initSizes calls refreshAll. refreshAll reads the host OpenClassAct's class
 * message, rebuilds the list adapters and requests the first data. After that, onPageSelected
 * loads each tab's data only on its first visit, and onResponse or onRequestError fills the page.
 * Two handleMessage overloads keep the screen in step with the shared classMsg and
 * TalkEngine.state: one takes the fragment's own queued messages (the control auto-hide timer,
 * event 8001, chat sends), the other takes engine events (mic, chat, online count, speak
 * permission).
 */
package app.openclass.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.OpenClassAct;
import com.telnevia.talk.activity.SentenceAct;
import com.telnevia.talk.bean.openclass.ClassDescBean;
import com.telnevia.talk.bean.openclass.ClassInfoBean;
import com.telnevia.talk.bean.openclass.ClassMsg;
import com.telnevia.talk.bean.openclass.GoodsListBean;
import com.telnevia.talk.bean.openclass.OpenClassTeaInfo;
import com.telnevia.talk.bean.openclass.TimeTableBean;
import com.telnevia.talk.view.CheckOverSizeTextView;
import com.telnevia.talk.view.CommentInputView;
import com.telnevia.talkcore.core.PdfPageAdapter;
import com.telnevia.talkcore.core.TalkEngine;
import com.gardenor.afast.utils.NetUtil;
import com.telnevia.talk.view.RecycleImageView;

import app.chat.publicmsg.PublicMsgAdapter;
import app.fragment.ApiUrls;
import app.fragment.ParamKeys;
import app.lesson.ui.SingleViewAdapter;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.net.response.ResponseCodes;
import app.net.response.TimeUtil;
import app.db.special.UserCache;
import app.agreement.DialogHelper;
import app.agreement.ImageOptions;
import app.classroom.protocol.ProtocolConstants;
import app.adapter.DividerItem;
import app.adapter.IdGenerator;
import drawable.SolidColorDrawable;
import app.frame.Analytics;
import app.frame.BaseFragment;
import app.frame.ClickGuard;
import app.frame.DeviceInfo;
import app.frame.ActivityCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import app.frame.ViewHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 开放课教室
 *
 */
public class OpenClassFragment extends BaseFragment implements ProtocolConstants, Observer,
		ViewPager.OnPageChangeListener, ApiRequest.RequestCallback, ParamKeys, ResponseCodes,
		View.OnClickListener, AbsListView.OnScrollListener, View.OnTouchListener,
		CheckOverSizeTextView.OnOverSizeChangedListener {

	/**
	 * Analytics page key for every event sent here; it is also passed to each list adapter built
	 * in initLists.
	 */
	private static final String statsPage = "tj_openclass_half";
	// 请求序号
	private static final int REQ_CLASS_DESC = 7501;
	/**
	 * Request ids are echoed back to onResponse and onRequestError to pick the branch. REQ_BUY and
	 * REQ_APPOINT below share 7506, so the response to requestPay is handled in the REQ_APPOINT
	 * branch; if either value changes, those two paths split apart.
	 */
	private static final int REQ_TEACHER = 7502;
	private static final int REQ_RECOMMEND = 7503;
	private static final int REQ_TIME_TABLE = 7504;
	private static final int REQ_APPOINT = 7506;
	public static final int REQ_CLASS_INIT = 7500;
	public static final int REQ_SENTENCE = 7510;
	public static final int MODE_REPLAY = 1;
	public static final int MODE_NORMAL = 0;
	public static final int RESULT_FAIL = 1;
	public static final int RESULT_OK = 0;
	public static final int RESULT_PARTIAL = 2;
	public static final int REQ_BUY = 7506;
	public static final int MSG_SHOW_PAY = 7508;
	/**
	 * Posted by showTeaInfo and handled in handleMessage, where it shows the show-more arrow only
	 * when the teacher description overflows.
	 */
	public static final int MSG_TEA_SHOW_MORE = 7509;
	// 延时
	public static final int DELAY_MS = 5000;
	public static final int ONE_HOUR_MS = 3600000;
	/**
	 * Mirrors whether the control layer mRlPdfLayer is visible; every tap on the PDF area flips it
	 * through setPdfVisible.
	 */
	private boolean isPdfShown = true;
	/**
	 * Shared by every onClick path, so a second tap arriving too soon after the first is dropped
	 * before any branch runs.
	 */
	private ClickGuard clickGuard = new ClickGuard();

	/**
	 * Singleton fetched in refreshAll. Every method that reads talkEngine.state assumes refreshAll
	 * has already run.
	 */
	private TalkEngine talkEngine;
	/**
	 * Renderer owned by the engine; this fragment only attaches it to pdfLayout once progress
	 * reaches 100.
	 */
	private PdfPageAdapter pdfAdapter;
	/** 下载进度每1%的偏移像素 */
	private int pdfStep;
	/** PDF布局 */
	private ViewGroup pdfLayout;
	/**
	 * Set once in initSizes from the device width; the download-label step calculation reads it.
	 */
	private int screenWidth;

	/**
	 * Inflated at most once, when progress 0 first arrives; after that downloadLayout holds the
	 * inflated view.
	 */
	private ViewStub downloadStub;
	/** 页面适配器 */
	class PageAdapter extends PagerAdapter {

		/**
		 * Identity comparison works because instantiateItem returns the page view itself as its
		 * key.
		 */
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only detaches the view. pageViews keeps it, so the next instantiateItem reattaches
			// the same view with its lists and text intact.
			container.removeView(pageViews[position]);
		}

		@Override
		public int getCount() {
			// Always 4, the fixed size of pageViews; page index equals tab index in tabViews and
			// tabLines.
			return pageViews.length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ViewHelper.attachView(pageViews[position], container, null);
			return pageViews[position];
		}

	}

	// 各页面
	private View[] pageViews = new View[4];
	// 页签控件
	private TextView[] tabViews = new TextView[4];
	// 页签线
	private View[] tabLines = new View[4];
	// 跳转来源类型
	private int enterType = 0;
	/** 视频 */
	private ImageView videoView;
	/** 老师声音 */
	private ImageView teaVoiceView;
	/** 我要发言 */
	private ImageView handsUpView;

	// 老师是否在教室
	private ImageView teaPhotoView;
	// 返回
	private ImageView backView;
	// 输入框
	private CommentInputView inputDialog;
	// 置底按钮
	private ImageView toTopView;
	// 老师头部
	private View teaHeadView;
	public TextView sendText;
	public TextView personText;
	public TextView planText;
	public TextView descText;
	public TextView nameText;

	public TextView teacherNameText;
	private View lineView;
	public TextView recommendText;
	private CheckOverSizeTextView teaDescView;
	private RecycleImageView teaAvatarView;
	private ImageView showMoreView;

	// 预支付条
	private RelativeLayout payLayout;
	// 底部购买条
	public LinearLayout payBottomLayout;
	private ListView chatList;
	// 老师头部
	private SingleViewAdapter teaHeadHolder;
	private IdGenerator chatListAdapter;
	private ListView recommList;
	private ClassListAdapter recommHolder;
	private DividerItem spacerAdapter;
	private ListView timeTableList;
	private IdGenerator tableListAdapter;
	private OpenClassListAdapter goodsAdapter;
	private ClassListAdapter timeTableHolder;
	private TimeTableAdapter timeTableHelper;
	private PublicMsgAdapter publicMsgAdapter;

	// 下载时效果
	private ViewGroup downloadLayout;
	private SeekBar downloadSeek;
	private TextView downloadText;
	private View downloadScroll;
	private int currentTab;
	private PageAdapter pageAdapter;
	private ViewPager pager;
	private ArrayList<GoodsListBean> goodsList;
	private ArrayList<ClassInfoBean> classList;
	private ArrayList<ClassInfoBean> recommClassList;
	private ArrayList<TimeTableBean> timeTable;
	// 图片下载参数
	private DisplayImageOptions bgRound;
	private DisplayImageOptions bgSmall;

	private DisplayImageOptions teaIconOpts;
	public TextView chatStopText;
	private ClassDescBean classDesc;
	private OpenClassTeaInfo teaInfo;
	private ClassMsg classMsg;
	private View loadingLayout;
	private ImageView loadingView;

	@Override
	public void onOverSizeChanged(boolean isOverSize) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * Checks connectivity first so no text goes to the engine while offline. After sending, the
	 * chat list is refreshed so the new line appears.
	 */
	private void sendChatMessage(String text) {
		if (!NetUtil.checkNet(rootView.getContext())) {
			showToast(R.string.net_exception2);
			return;
		}
		talkEngine.sendText(text, true);
		refreshChatList();
	}

	/** 显示课程描述 */
	private int showSection(String str, int titleResId, TextView text) {
		// Returns 1 when the section was filled and 0 otherwise, so showClassDesc can add the
		// results to count visible sections. An empty or null string leaves the title and text
		// views as they were; it does not hide them.
		int result = 0;
		if (!TextUtils.isEmpty(str)) {
			// 填充详情
			ViewHelper.setVisibility(pageViews[0], titleResId, View.VISIBLE);
			text.setVisibility(View.VISIBLE);
			text.setText(str);
			result = 1;
		}
		return result;
	}

	/**
	 * true lazily creates the input view, attaches it to rootView and focuses it with the current
	 * speak permissions. false mirrors the typed text into the mTvMsg preview and hides the view.
	 * false does nothing if the view was never created.
	 */
	private void toggleInputDialog(boolean manualChange) {
		if (manualChange) {
			if (null == inputDialog) {
				inputDialog = new CommentInputView(this);
				ViewHelper.attachView(inputDialog, (ViewGroup) rootView, null);
			}
			inputDialog.setVisibility(View.VISIBLE);
			// Permissions are refreshed on every open because canAllSay, canSay and class time can
			// change while the view is hidden.
			inputDialog.setPermissions(
					talkEngine.state.canAllSay,
					talkEngine.state.canSay,
					isInClassTime());
			inputDialog.requestInputFocus();
		} else {
			if (null == inputDialog) {
				return;
			}
			final EditText editText = inputDialog.editText;
			if (null != editText) {
				String msg = editText.getText().toString();
				// The draft stays visible in the preview field after the input view closes.
				ViewHelper.setText(rootView, R.id.mTvMsg, msg);
				// 1.有内容 2.可以评论 3.可以发言
				sendText.setSelected(msg.trim().length() > 0
						&& talkEngine.state.canAllSay && talkEngine.state.canSay);
			}
			// Hidden, not removed, so the typed text survives until clearText is called after a
			// send.
			inputDialog.setVisibility(View.GONE);
			showLoading(false, null);
		}
	}

	/**
	 * A single loadingLayout instance serves every page: showing attaches it to the given layout
	 * at full size, and hiding detaches it by passing a null parent. Callers hide it at the start
	 * of onResponse and onRequestError before handling any result.
	 */
	private void toggleLoading(boolean shown, ViewGroup layout) {
		if (shown) {
			if (null == loadingLayout) {
				loadingLayout = View.inflate(rootView.getContext(), R.layout.common_loading,
						null);
				loadingView = (ImageView)loadingLayout.findViewById(R.id.mIvLoading);
			}
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			ViewHelper.attachView(loadingLayout, layout, params);
			ViewHelper.startAnimation(loadingView);
		} else {
			ViewHelper.stopAnimation(loadingView);
			ViewHelper.attachView(loadingLayout, null, null);
		}
	}

	/**
	 * shown=true makes the control layer visible and restarts the auto-hide timer. force decides
	 * whether rl_setting is shown with it; callers pass mDownPro == 100, so the settings row
	 * appears only after the PDF has finished downloading.
	 */
	private void setPdfVisible(boolean shown, boolean force) {
		isPdfShown = shown;
		// The back and voice buttons are marked selected while the overlay is hidden, so they can
		// switch their look for the bare PDF.
		backView.setSelected(!shown);
		teaVoiceView.setSelected(!shown);
		int layoutVisible = shown ? View.VISIBLE : View.GONE;
		ViewHelper.setVisibility(rootView, R.id.mRlPdfLayer,
				layoutVisible);
		if (shown) {
			// 重设自动隐藏
			sendMessage(0, 2, null, DELAY_MS);
			ViewHelper.setVisibility(rootView, R.id.rl_setting,
					force ? View.VISIBLE : View.GONE);
		}
	}

	/** 课程简介 */
	private void showClassDesc(boolean required, boolean isNull) {
		// required=true skips filling the sections entirely; this is the error path, so the count
		// stays 0 and the fallback text appears. isNull chooses that text. Example: onRequestError
		// passes (true, false) and gets the network-failure message; a response whose four fields
		// are all empty passes (false, true) and gets the "no intro yet" message.
		int shownSectionCount = 0;
		if (!required && classDesc != null) {
			// 课程名称
			shownSectionCount += showSection(classDesc.courseName, R.id.mTvTitle1,
					nameText);
			// 课程介绍
			shownSectionCount += showSection(classDesc.intro, R.id.mTvTitle2, descText);
			// 授课对象
			shownSectionCount += showSection(classDesc.occup, R.id.mTvTitle3, personText);
			// 课程安排
			shownSectionCount += showSection(classDesc.schedule, R.id.mTvTitle4, planText);
		}
		// In timetable mode (enterType 1) the fourth title is relabelled as a course period
		// whenever a schedule exists.
		if (null != classDesc && !TextUtils.isEmpty(classDesc.schedule) && enterType == 1) {
			ViewHelper.setText(pageViews[0], R.id.mTvTitle4, "课程周期");
		}
		// With no sections shown, the layout is centred so the single fallback message sits in the
		// middle of the page.
		if (shownSectionCount == 0) {
			descLayout.setGravity(Gravity.CENTER);
			ViewHelper.setVisibility(pageViews[0], R.id.mTvClassDescNull,
					View.VISIBLE);
			ViewHelper.setText(pageViews[0], R.id.mTvClassDescNull,
					isNull ? "课程还没有简介哦~" : "网络连接失败,请检查你的网络");
		} else {
			ViewHelper.setVisibility(pageViews[0], R.id.mTvClassDescNull,
					View.GONE);
			descLayout.setGravity(Gravity.LEFT);
		}
	}

	/** 老师信息显示 */
	private void showTeaInfo() {
		// The page counts as empty only when teaInfo is null or all of desc, name and avatar are
		// empty; any one filled field shows the header with fallback text for the rest.
		if (null == teaInfo || (TextUtils.isEmpty(teaInfo.desc) && TextUtils.isEmpty(teaInfo.name)
				&& TextUtils.isEmpty(teaInfo.avatar))) {
			ViewHelper.setVisibility(pageViews[1], R.id.mTvRecommNull,
					View.VISIBLE);
			ViewHelper.setText(pageViews[1], R.id.mTvRecommNull,
					"还没有老师推荐哦~");
			recommList.setVisibility(View.GONE);
		} else {
			ViewHelper.setVisibility(pageViews[1], R.id.mTvRecommNull,
					View.GONE);
			recommList.setVisibility(View.VISIBLE);
			// Hidden while its text is replaced, then made visible again at the end of the method.
			teaDescView.setVisibility(View.GONE);
			teaDescView.setText(TextUtils.isEmpty(teaInfo.desc) ? "暂无简介" : teaInfo.desc);
			teacherNameText.setText(TextUtils.isEmpty(teaInfo.name) ? "Acme外教" : teaInfo.name);
			teaAvatarView.displayImage(teaInfo.avatar, teaIconOpts);
			// The overflow check is queued through the message loop instead of run inline, so it
			// happens after this method returns and the text is set.
			sendMessage(MSG_TEA_SHOW_MORE, 0, null, 0);
		}
		teaDescView.setVisibility(View.VISIBLE);
		lineView.setVisibility(View.VISIBLE);
		// The recommendation heading appears only when classList has courses; otherwise the line
		// becomes INVISIBLE, which keeps its space in the layout.
		if (null != classList && classList.size() > 0) {
			recommendText.setVisibility(View.VISIBLE);
			lineView.setVisibility(View.VISIBLE);
		} else {
			recommendText.setVisibility(View.GONE);
			lineView.setVisibility(View.INVISIBLE);
		}
		// 刷新老师头部
		chatListAdapter.clear();
		// The list is rebuilt with the header as item 0. onResponse adds the course items after
		// this call, so the header always stays first.
		chatListAdapter.getIds().add(teaHeadHolder.itemId(0));
	}

	/** 请求课程简介 */
	private void requestClassDesc() {
		// The spinner covers only the description layout. courseType sends enterType + 1, so
		// enterType 0 sends 1 and enterType 1 sends 2.
		toggleLoading(true, descLayout);
		ApiRequest request = new ApiRequest().setCallback(this);
		request.setRequestId(REQ_CLASS_DESC) //
				.setUrl(ApiUrls.COURSE_INFO);
		request.addParam("courseId", classMsg.classId);
		request.addParam("isWechat",
				Analytics.isWechatInstalled(ActivityCallback.deviceInfo.context) ? 1 : 0);
		// In timetable mode lessonId narrows the request to one lesson.
		if (enterType == 1) {
			// 课表模式带上课程id
			request.addParam("lessonId", classMsg.cId);
		}
		request.addParam("courseType", enterType + 1).send(this);
	}

	/**
	 * Connectivity is checked before the request; when offline it shows the failure text on page 2
	 * and sends nothing. No spinner is shown for this request.
	 */
	private void requestTimeTable() {
		if (!NetUtil.checkNet(rootView.getContext())) {
			ViewHelper.setVisibility(pageViews[2], R.id.mTvRecommNull,
					View.VISIBLE);
			ViewHelper.setText(pageViews[2], R.id.mTvRecommNull,
					"网络连接失败，请检查网络后再重试");
			return;
		} else {
			ViewHelper.setVisibility(pageViews[2], R.id.mTvRecommNull,
					View.GONE);
		}
		// 在线课时间表
		ApiRequest request = new ApiRequest().setCallback(this);
		request.setRequestId(REQ_TIME_TABLE) //
				.setUrl(ApiUrls.LESSON_LIST_URL);
		request.addParam("classId", classMsg.classId) //
				.send(this);
	}

	/**
	 * Same offline guard as requestTimeTable, then a spinner on page 2 and a request keyed by
	 * classMsg.cId.
	 */
	private void requestRecommend() {
		if (!NetUtil.checkNet(rootView.getContext())) {
			ViewHelper.setVisibility(pageViews[2], R.id.mTvRecommNull,
					View.VISIBLE);
			ViewHelper.setText(pageViews[2], R.id.mTvRecommNull,
					"网络连接失败，请检查网络后再重试");
			return;
		} else {
			ViewHelper.setVisibility(pageViews[2], R.id.mTvRecommNull,
					View.GONE);
		}
		// 小课推荐
		toggleLoading(true, (ViewGroup) pageViews[2]);
		ApiRequest request = new ApiRequest().setCallback(this);
		request.setRequestId(REQ_RECOMMEND) //
				.setUrl(ApiUrls.RECOMMEND_URL);
		request.addParam("courseId", classMsg.cId).addParam(
				"isWechat", Analytics.isWechatInstalled(rootView.getContext()) ? 1 : 0)
				.send(this);
	}

	// 老师信息
	private void requestTeaInfo() {
		// Offline shows the failure text on the teacher page and sends nothing; online hides that
		// text and shows a spinner before requesting by teacher id and course id.
		if (!NetUtil.checkNet(rootView.getContext())) {
			ViewHelper.setVisibility(pageViews[1], R.id.mTvRecommNull,
					View.VISIBLE);
			ViewHelper.setText(pageViews[1], R.id.mTvRecommNull,
					"网络连接失败，请检查网络后再重试");
			return;
		} else {
			ViewHelper.setVisibility(pageViews[1], R.id.mTvRecommNull,
					View.GONE);
		}
		// 教师详情请求
		toggleLoading(true, (ViewGroup) pageViews[1]);
		ApiRequest request = new ApiRequest().setCallback(this);
		request.setRequestId(REQ_TEACHER) //
				.setUrl(ApiUrls.TEACHER_URL);
		request.addParam("teacherId", classMsg.teaId).addParam("courseId", classMsg.cId);
		request.addParam("courseType", enterType + 1).send(this);
	}

	// 计算了下大小
	private void initSizes() {
		// 设置播放器尺寸
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pdfLayout
				.getLayoutParams();
		// Sizes the PDF area to full width at 16:9. For example, width 1080 gives height 1080 * 9
		// / 16 = 607 with integer division. It then builds the image options and calls refreshAll,
		// so the first data load happens while the view is being created.
		final DeviceInfo deviceInfo = ActivityCallback.deviceInfo;
		screenWidth = params.width = deviceInfo.screenWidth;
		params.height = deviceInfo.screenWidth * 9 / 16;
		pdfLayout.setLayoutParams(params);
		// 初始化各组件图片参数
		int cornersRadiusPixels = deviceInfo.dpToPx(3.0F);
		bgRound = ImageOptions.create(R.drawable.bg_class_normal_round,
				R.drawable.bg_class_normal_round, R.drawable.bg_class_normal_round,
				cornersRadiusPixels, cornersRadiusPixels, 0, 0);
		bgSmall = ImageOptions.create(R.drawable.bg_lesson_normal_small, cornersRadiusPixels,
				cornersRadiusPixels, cornersRadiusPixels, cornersRadiusPixels);
		teaIconOpts = ImageOptions.create(R.drawable.icon_tea_online,
				R.drawable.icon_tea_online, R.drawable.icon_tea_online, 300);
		refreshAll();
	}

	// 刷新支付条
	private void refreshPayBar() {
		// Fills the pre-pay bar from classMsg: buyer count, price, struck-through original price
		// and a time line. It is only called from refreshPayState when the class is unbought and
		// not in timetable mode.
		TextView countT = (TextView) payLayout.findViewById(R.id.mTvPayCount);
		TextView priceT = (TextView) payLayout.findViewById(R.id.mTvNewPrice);
		TextView marketT = (TextView) payLayout.findViewById(R.id.mTvOldPrice);
		TextView textT = (TextView) payBottomLayout.findViewById(R.id.mTvClassTime);
		TextView conT = (TextView) payBottomLayout.findViewById(R.id.mTvPayC);
		// 购买人数
		countT.setText(classMsg.appointNum + "人已购买");
		// 新价格
		priceT.setText("" + classMsg.price);
		// 老价格
		Paint paint = marketT.getPaint();
		// setFlags replaces every paint flag with strike-through, so anti-aliasing has to be set
		// again on the next line.
		paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		paint.setAntiAlias(true);
		marketT.setText(" ¥" + classMsg.originalPrice + "元 ");
		// 课程时间
		long serverTime = System.currentTimeMillis();
		// startTimeL == -1 means no start time, which counts as started. Otherwise the elapsed
		// minutes are shown; for example, 150000 ms after the start, 150000 / 1000 / 60 = 2
		// minutes. After endTimeL neither branch runs and the text keeps its previous value.
		if (classMsg.startTimeL == -1
				|| (serverTime >= classMsg.startTimeL && serverTime <= classMsg.endTimeL)) {
			long spend = (serverTime - classMsg.startTimeL) / 1000 / 60;
			textT.setText(classMsg.startTimeL == -1 ? "课程已开始" : "课程已开始" + spend + "分钟");
		} else if (serverTime <= classMsg.startTimeL) {
			textT.setText("课程还未开始");
		}
		conT.setText("立即购买(" + classMsg.price + "元)");
	}

	/** 列表初始化 */
	private void initLists() {
		// Runs on every refreshAll, so each refresh builds new adapters and drops the old items.
		// The teacher page always chains header, courses and spacer. The third page's chain
		// depends on enterType.
		publicMsgAdapter = new PublicMsgAdapter();
		chatList.setAdapter(publicMsgAdapter);
		chatList.setOnScrollListener(this);
		// 老师页列表和推荐/课表列表
		tableListAdapter = new IdGenerator();
		chatListAdapter = new IdGenerator();
		teaHeadHolder = new SingleViewAdapter(teaHeadView);
		recommHolder = new ClassListAdapter(this, statsPage, true, false);
		spacerAdapter = new DividerItem();
		chatListAdapter.addAdapter(teaHeadHolder);
		chatListAdapter.addAdapter(recommHolder);
		chatListAdapter.addAdapter(spacerAdapter);
		// 空行
		spacerAdapter.setDrawable(new SolidColorDrawable.BorderDrawable().setBorders(0xFFF2F2F2, 1, 1)
				.setColorAndHeight(0xFFCCCDCF, 22));
		spacerAdapter.setDrawable(new SolidColorDrawable.SideBorderDrawable() //
				.setSides(0x00FFFFFF, ActivityCallback.deviceInfo.dpToPx(35.0F), 0) //
				.setColorAndHeight(0xFFCCCDCF, 1));
		recommList.setDivider(null);
		recommList.setAdapter(chatListAdapter);
		// enterType 0 lists goods first and then recommended classes; any other value lists only
		// the timetable. Only the matching holders are built, so code that uses goodsAdapter or
		// timeTableHelper must check the mode first.
		if (enterType == 0) {
			// 推荐
			timeTableHolder = new ClassListAdapter(this, statsPage, true, false);
			goodsAdapter = new OpenClassListAdapter(this, statsPage, false, false, false);
			tableListAdapter.addAdapter(goodsAdapter);
			tableListAdapter.addAdapter(timeTableHolder);
		} else {
			// 课表
			timeTableHelper = new TimeTableAdapter(this, statsPage);
			tableListAdapter.addAdapter(timeTableHelper);
		}
		// The spacer adapter is shared by both chains; items from either list use its ids as
		// separators.
		tableListAdapter.addAdapter(spacerAdapter);
		timeTableList.setDivider(null);
		timeTableList.setAdapter(tableListAdapter);
	}

	/**
	 * Pages 1 and 2 inflate the same layout, so ids such as mLv and mTvRecommNull must always be
	 * looked up through the specific pageViews entry, never through rootView.
	 */
	private void initPageViews() {
		pageViews[0] = View.inflate(rootView.getContext(), R.layout.page_class_desc, null);
		pageViews[1] = View.inflate(rootView.getContext(), R.layout.page_class_common, null);
		pageViews[2] = View.inflate(rootView.getContext(), R.layout.page_class_common, null);
		pageViews[3] = View.inflate(rootView.getContext(), R.layout.page_class_chat, null);
		// The teacher header is a separate view; it is wrapped by SingleViewAdapter in initLists
		// and becomes the first row of page 1's list.
		teaHeadView = View.inflate(rootView.getContext(), R.layout.head_class_tea, null);
		// 课程名信息
		nameText = (TextView) pageViews[0].findViewById(R.id.mTvClassName);
		descText = (TextView) pageViews[0].findViewById(R.id.mTvClassDesc);
		personText = (TextView) pageViews[0].findViewById(R.id.mTvClassPerson);
		planText = (TextView) pageViews[0].findViewById(R.id.mTvClassPlan);
		descLayout = (LinearLayout) pageViews[0].findViewById(R.id.mLlClassDesc);
		// 老师页列表
		recommList = (ListView) pageViews[1].findViewById(R.id.mLv);
		// 各组件
		showMoreView = (ImageView) teaHeadView.findViewById(R.id.mIvShowMore);
		teaAvatarView = (RecycleImageView) teaHeadView.findViewById(R.id.mRIvTeaPhoto);
		teacherNameText = (TextView) teaHeadView.findViewById(R.id.mTvTeaName);
		teaDescView = (CheckOverSizeTextView) teaHeadView.findViewById(R.id.mTvTeaDesc);
		recommendText = (TextView) teaHeadView.findViewById(R.id.mTvClassRecomm);
		lineView = teaHeadView.findViewById(R.id.line);
		// 推荐/课表列表
		timeTableList = (ListView) pageViews[2].findViewById(R.id.mLv);
		chatList = (ListView) pageViews[3].findViewById(R.id.mLv);
		toTopView = (ImageView) pageViews[3].findViewById(R.id.mIvToTop);
		sendText = (TextView) pageViews[3].findViewById(R.id.mTvSent);
		chatStopText = (TextView) pageViews[3].findViewById(R.id.mTvChatStop);
	}

	/** 获取所有控件 */
	private void initViews() {
		// Collects the root's widgets, builds the pages through initPageViews, selects tab 0 and
		// attaches the pager. This must run before initSizes and refreshAll, which use these
		// fields.
		rootView = findView(R.id.mRoot);
		pdfLayout = (ViewGroup) findView(R.id.mRlPdf);
		// 老师语音
		teaVoiceView = (ImageView) findView(R.id.mIvTeaVoice);
		// 我要上麦
		handsUpView = (ImageView) findView(R.id.mIvHandsUp);
		// 老师是否在教室
		teaPhotoView = (ImageView) findView(R.id.mIvTeaPhoto);
		// 返回按键
		backView = (ImageView) findView(R.id.mIvBack);
		// 预下载进度条
		downloadStub = (ViewStub) findView(R.id.mVsbDown);
		// 页面内容
		pager = (ViewPager) findView(R.id.mVp);
		// 预付款
		payLayout = (RelativeLayout) findView(R.id.mRlPay);
		payBottomLayout = (LinearLayout) findView(R.id.mLlPay);
		// 视频
		videoView = (ImageView) findView(R.id.mIvVideo);
		// 页签
		tabViews[0] = (TextView) findView(R.id.mTvTab1);
		tabViews[1] = (TextView) findView(R.id.mTvTab2);
		tabViews[2] = (TextView) findView(R.id.mTvTab3);
		tabViews[3] = (TextView) findView(R.id.mTvTab4);
		// 页签底层线
		tabLines[0] = findView(R.id.mLine1);
		tabLines[1] = findView(R.id.mLine2);
		tabLines[2] = findView(R.id.mLine3);
		tabLines[3] = findView(R.id.mLine4);
		// 初始化页面
		initPageViews();
		// 首个页签选中
		tabViews[0].setSelected(true);
		tabLines[0].setSelected(true);
		// 设置显示页
		pageAdapter = new PageAdapter();
		// currentTab starts at 0, matching the tab selected above, so the first onPageSelected can
		// clear the right tab.
		pager.setAdapter(pageAdapter);
		pager.setOnPageChangeListener(this);
	}

	/**
	 * Reads the device clock. A start of -1 always counts as in class; otherwise both ends are
	 * inclusive.
	 */
	private boolean isInClassTime() {
		long serverTime = System.currentTimeMillis();
		return classMsg.startTimeL == -1
				|| (serverTime >= classMsg.startTimeL && serverTime <= classMsg.endTimeL);
	}

	private LinearLayout descLayout;

	// 购买
	private void requestPay() {
		// showLoading(true) is paired with hideLoading, which runs in both the REQ_APPOINT
		// response branch and onRequestError.
		showLoading(true);
		ApiRequest request = new ApiRequest();
		request.addParam("courseId", classMsg.cId);
		request.addParam("itemId", classMsg.itemId);
		request.setUrl(ApiUrls.PAY_URL).setRequestId(REQ_BUY);
		request.setCallback(this).send(this);
	}

	/** 初始化时相关参数 */
	public void refreshAll() {
		// 清空老师页列表
		if (null != chatListAdapter) {
			// Clears items left from the previous class before the adapters are rebuilt.
			chatListAdapter.clear();
			chatListAdapter.notifyDataSetChanged();
		}
		if (null != tableListAdapter) {
			tableListAdapter.clear();
			tableListAdapter.notifyDataSetChanged();
		}
		if (null != payLayout) {
			payLayout.setVisibility(View.GONE);
		}
		if (null != payBottomLayout) {
			payBottomLayout.setVisibility(View.GONE);
		}
		// 下载失败提示
		ViewHelper.setVisibility(rootView, R.id.mTvPdfNull, View.GONE);
		// 下载提示框
		ViewHelper.setVisibility(rootView, R.id.mLlDownHint, View.GONE);
		// Nulling these makes onPageSelected request the data again on the next visit to each tab.
		goodsList = null;
		recommClassList = null;
		teaInfo = null;
		timeTable = null;
		recommList.setVisibility(View.GONE);
		timeTableList.setVisibility(View.GONE);
		// 来源
		classMsg = ((OpenClassAct) getActivity()).mCm;
		enterType = classMsg.mEnterType;
		ViewHelper.setText(rootView, R.id.mTvOnlineNum,
				"在线 " + classMsg.onlineNum + "人");
		// refreshAll re-fetches the engine and its renderer on every call.
		talkEngine = TalkEngine.getInstance();
		pdfAdapter = talkEngine.renderer;
		tabViews[2].setText(enterType == 1 ? "课表" : "推荐");
		ViewHelper.setText(rootView, R.id.mTvPDFName, classMsg.courseName);
		// 初始化列表功能
		initLists();
		// Starts the auto-hide countdown for the PDF controls.
		sendMessage(0, 2, null, DELAY_MS);
		// enterType 0 requests the description directly, because page 0 is usually already current
		// and onPageSelected may not fire. Timetable mode jumps to page 2 and lets onPageSelected
		// load the lessons.
		if (enterType == 0) {
			requestClassDesc();
			pager.setCurrentItem(0);
		} else {
			pager.setCurrentItem(2);
		}
		// Replays the stored download state, so a refresh shows the same progress, hint or PDF
		// that the host last recorded.
		handleDownProgress(classMsg.mDownPro);
		// 显示视频按键
		videoView.setVisibility(classMsg.isVideo == 0 || classMsg.mClassIsEnd
				? View.GONE : View.VISIBLE);
		// 设置购买框
		refreshPayState();
		// 老师声音更新
		refreshTeaVoice();
		// 老师是否在教室
		teaPhotoView.setSelected(classMsg.mTeacherInClass);
	}

	/**
	 * Handles the fragment's own queued messages. Type 0 with arg1 2 is the auto-hide timer. 8001
	 * is the event registered in onCreateView. 1000 carries chat text from the input view.
	 * REQ_SENTENCE opens SentenceAct.
	 */
	@Override
	public void handleMessage(int type, int arg1, Object arg2) {
		switch (type) {
		case 0:
			if (arg1 == 2) {
				// 定时事件触发
				setPdfVisible(false, false);
			}
			break;
		case 8001:
			// arg1 1 marks the goods item with id arg2 as bought, and the list is redrawn only
			// when markBought reports a change; this only applies to the recommendation mode list.
			if (arg1 == 1) {
				// 购买后更新商品状态
				if (enterType == 0 && tableListAdapter != null
						&& goodsAdapter != null) {
					if (goodsAdapter.markBought((String) arg2)) {
						tableListAdapter.notifyDataSetChanged();
					}
				}
			} else if (arg1 == 2 || arg1 == 3) {
				if (null != payLayout) {
					payLayout.setVisibility(View.GONE);
				}
				if (null != payBottomLayout) {
					payBottomLayout.setVisibility(View.GONE);
				}

				// 没返回预约id时标记为已购买已预约
				if (classMsg.appointId < 1) {
					// Without an appointment id from the server, the class is marked bought and
					// appointed with a placeholder id of 1, so the reopened room treats it as
					// purchased.
					classMsg.buyStatus = 1;
					classMsg.appointStatus = 1;
					classMsg.appointId = 1;
				}

				// 跳转进入教室
				Intent intent = new Intent(rootView.getContext(),
						OpenClassAct.class);
				// The reopened room gets the updated class message as a bundle, and the event's
				// arg1 becomes its type extra.
				intent.putExtra("data", classMsg.toBundle(null));
				intent.putExtra("type", arg1);
				this.startActivity(intent);
			}
			break;
		case 1000:
			// 发送聊天文字
			sendChatMessage((String) arg2);
			// Clear and close run only after the send, so the text is read before it is cleared.
			inputDialog.clearText();
			toggleInputDialog(false);
			break;
		case MSG_TEA_SHOW_MORE:
			// Relies on the description text already being laid out; see the queueing in
			// showTeaInfo.
			int visible = teaDescView.isOverSize() ? View.VISIBLE : View.GONE;
			ViewHelper.setVisibility(pageViews[1], R.id.mIvShowMore, visible);
			break;
		case REQ_SENTENCE:
			new FragmentBuilder(rootView.getContext(),
					SentenceAct.class, 8800).start();
			break;
		}

	}

	/**
	 * Always consumes Back and asks for confirmation instead. The dialog's left button
	 * (mBtnDlgLeft) leaves through onClick and the right one dismisses it. The dialog id
	 * REQ_APPOINT is the one dismissDialog uses.
	 */
	@Override
	public boolean onBackPressed() {
		showDialog(REQ_APPOINT, DialogHelper.createLeftRightDialog(
				rootView.getContext(), "取消", "退出", "你确定要离开教室吗？", 0), false,
				R.style.SpecialDialog);
		return true;
	}

	/** 设置购买框 */
	public void refreshPayState() {
		// 已购买且未结束时提示已开课时长
		if (!classMsg.mClassIsEnd && classMsg.mIsBuy) {
			// For a bought class that has not ended, shows how long it has run, with at least 1
			// minute. Example: 30 s after the start gives secondsSpan 30, minutesSpan 0, shown as
			// 1. With startTimeL -1, -1 / 1000 is 0, so the span is positive and the plain
			// "started" text shows.
			int secondsSpan = TimeUtil.nowSeconds() - (int) (classMsg.startTimeL / 1000);
			if (secondsSpan > 0) {
				int minutesSpan = secondsSpan / 60;
				showToast(classMsg.startTimeL == -1 ? "课程已开始" : "课程已开始" + (minutesSpan <= 0 ? 1 : minutesSpan) + "分钟");
			}
		}
		// The top bar is shown only for unbought classes outside timetable mode. The bottom bar is
		// hidden here and only reappears through showPayLayout on engine message 2001.
		if (classMsg.mIsBuy || enterType == 1) {
			payLayout.setVisibility(View.GONE);
			payBottomLayout.setVisibility(View.GONE);
		} else {
			payLayout.setVisibility(View.VISIBLE);
			refreshPayBar();
		}
		// Bought classes get the speak button whether or not the start has passed, because the
		// final else matches the first branch. Unbought classes get the empty-chat notice in its
		// place.
		if (System.currentTimeMillis() > classMsg.startTimeL && classMsg.mIsBuy) {
			// 发言按钮
			chatList.setEmptyView(null);
			chatStopText.setVisibility(View.GONE);
			ViewHelper.setVisibility(pageViews[3], R.id.mLlBtn,
					View.VISIBLE);
		} else if (!classMsg.mIsBuy) {
			chatStopText.setVisibility(View.VISIBLE);
			chatList.setEmptyView(chatStopText);
			chatStopText.setText("购买课程后,可进行文字聊天");
			ViewHelper.setVisibility(pageViews[3], R.id.mLlBtn,
					View.GONE);
		} else {
			chatList.setEmptyView(null);
			chatStopText.setVisibility(View.GONE);
			ViewHelper.setVisibility(pageViews[3], R.id.mLlBtn,
					View.VISIBLE);
		}
	}

	/**
	 * Does nothing before the views exist. Once shown, the bar's touch listener is onTouch, which
	 * consumes every touch so nothing underneath receives it.
	 */
	public void showPayLayout() {
		if (null == payBottomLayout) {
			return;
		}
		payBottomLayout.setVisibility(View.VISIBLE);
		payBottomLayout.setOnTouchListener(this);
	}

	// 刷新聊天区域
	public void refreshChatList() {
		if (null == publicMsgAdapter) {
			return;
		}
		// The adapter is handed the engine's pendingMessages list directly, and the list then
		// jumps to the last row. With an empty list last is -1.
		publicMsgAdapter.setMessages(talkEngine.state.pendingMessages);
		int last = chatList.getAdapter().getCount() - 1;
		chatList.setSelection(last);
		if (talkEngine.state.pendingMessages.size() <= last) {
		}
	}

	/** 下载状态 */
	public void handleDownProgress(int progress) {
		// Negative codes are states and 0 to 100 is progress. -5 and -1 show the retry hint. -2
		// means no material and hides the overlay. -3 asks before downloading on a non-wifi
		// network. -4 only reshows the hint with its current text. 0 starts the progress bar, 1 to
		// 99 move it, and 100 attaches the PDF.
		if (progress == -5 || progress == -1) {
			setPdfVisible(true, false);
			// 下载失败
			ViewHelper.setVisibility(rootView, R.id.mLlDownHint, View.VISIBLE);
			ViewHelper.setText(rootView, R.id.mTvDownHint, "下载失败，点击尝试重新下载");
			ViewHelper.setText(rootView, R.id.mTvDownCon, "重新下载");
			if (null != downloadLayout) {
				downloadLayout.setVisibility(View.GONE);
			}
		} else if (progress == -2) {
			if (null != downloadLayout) {
				downloadLayout.setVisibility(View.GONE);
			}
			// 没有教材
			ViewHelper.setVisibility(rootView, R.id.mLlDownHint, View.INVISIBLE);
			ViewHelper.setVisibility(rootView, R.id.mTvPdfNull, View.VISIBLE);
			setPdfVisible(false, false);
		} else if (progress == -3) {
			// Non-wifi case: the overlay stays up so the confirm hint can be tapped, since
			// mLlDownHint goes through onClick.
			setPdfVisible(true, false);
			if (null != downloadLayout) {
				downloadLayout.setVisibility(View.GONE);
			}

			ViewHelper.setText(rootView, R.id.mTvDownHint, "您当前未使用wifi网络，下载教材将产生网络流量");
			ViewHelper.setText(rootView, R.id.mTvDownCon, "继续下载");
			ViewHelper.setVisibility(rootView, R.id.mLlDownHint, View.VISIBLE);
		} else if (progress == -4) {
			if (null != downloadLayout) {
				downloadLayout.setVisibility(View.GONE);
			}
			ViewHelper.setVisibility(rootView, R.id.mLlDownHint, View.VISIBLE);
		} else if (progress == 0) {
			setPdfVisible(true, false);
			// 提示显示
			if (null == downloadLayout) {
				// The stub can be inflated only once, so the views are cached and later 0 events
				// only make the layout visible again.
				downloadLayout = (ViewGroup) downloadStub.inflate();
				downloadSeek = (SeekBar) downloadLayout.findViewById(R.id.mSbar);
				downloadSeek.setEnabled(false);
				downloadText = (TextView) downloadLayout.findViewById(R.id.mTvDown);
				downloadScroll = downloadLayout.findViewById(R.id.mLlDown);
			}
			downloadLayout.setVisibility(View.VISIBLE);
			// 隐藏下载提示
			ViewHelper.setVisibility(rootView, R.id.mLlDownHint, View.INVISIBLE);
			// 测量后计算进度文字的偏移
			downloadText.postDelayed(new Runnable() {
				// Posted so the label has been measured before its width is read. The step is the
				// pixels per 1%: with width 1080, a 100 dp margin of 300 px and a 120 px label,
				// (1080 - 300 + 60) / 100 = 8. The start offset is -150 + 60 + 45 = -45 when 15 dp
				// is 45 px.
				@Override
				public void run() {
					final DeviceInfo deviceInfo = ActivityCallback.deviceInfo;
					// 距离左间距
					int marginLeftPixels = deviceInfo.dpToPx(100.0F);
					int topWidth = downloadText.getMeasuredWidth() / 2;
					pdfStep = (screenWidth - marginLeftPixels + topWidth) / 100;
					int marginScrollLeft = deviceInfo.dpToPx(15.0F);
					downloadScroll.scrollTo(-marginLeftPixels / 2 + topWidth
							+ marginScrollLeft, 0);
				}
			}, 0);
		}
		// 正在下载中
		else if (progress > 0 && progress < 100) {
			// Progress that arrives before the bar was inflated, or while it is hidden, is
			// dropped.
			if (null == downloadScroll || downloadLayout.getVisibility() != View.VISIBLE) {
				return;
			}
			// A negative scroll moves the label to the right: progress 50 with step 8 scrolls to
			// -400, keeping the percentage over the thumb.
			downloadScroll.scrollTo(-pdfStep * progress, 0);
			downloadText.setText(progress + "%");
			downloadSeek.setProgress(progress);
		} else if (progress == 100) {
			// While mIsFull is set the PDF is not attached here; onResume then attaches it once
			// mPdfInUI is still unset.
			if (classMsg.mIsFull) {
				return;
			}
			// 销毁进度条
			classMsg.mPdfInUI = 1;
			// Detaches the progress view by giving it a null parent before the renderer takes over
			// pdfLayout.
			ViewHelper.attachView(downloadLayout, null, null);
			// 添加pdf
			pdfAdapter.attachTo(pdfLayout);
			// Taps on PDF pages come back to onClick, where they toggle the controls.
			pdfAdapter.setOnPageClickListener(this);
			sendMessage(0, 2, null, DELAY_MS);
		}
	}

	/** 教师声音更新 */
	public void refreshTeaVoice() {
		// The voice icon animates while classMsg says the teacher is speaking and returns to its
		// still frame otherwise.
		if (classMsg.mTeaSpeaking) {
			ViewHelper.startAnimation(teaVoiceView,
					R.drawable.animation_list_ac_voice);
		} else {
			ViewHelper.stopAnimation(teaVoiceView);
			teaVoiceView.setImageResource(R.drawable.ac_voice1);
		}
	}

	// 初始化布局组件
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// rootView is kept across calls, so inflation, view setup, sizing and the 8001
		// registration run once per fragment instance; later calls return the same tree.
		if (rootView == null) {
			Analytics.onEvent(statsPage, "进入"); // 统计教室开启
			rootView = inflater.inflate(R.layout.frag_openclass, null);
			initViews();
			initSizes();
			registerEvent(8001);
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	// 布局控件点击事件
	@Override
	public void onClick(View v) {
		// The guard runs before anything else, including closing the input view.
		if (clickGuard.isFastClick()) {
			return;
		}
		// Any click outside the input controls closes the input view first, which also stores the
		// draft in the preview field.
		if (v.getId() != R.id.mBtnCom && v.getId() != R.id.mEtText
				&& v.getId() != R.id.mLlBtn) {
			// 避免自定义输入框和回复按键冲突
			toggleInputDialog(false);
		}
		switch (v.getId()) {
		// 点击8000号控件
		case 8000:
			// The numeric id 8000 is handled the same way as a tap on the PDF area.
			setPdfVisible(!isPdfShown, classMsg.mDownPro == 100);
			break;
		// 用户退出
		case R.id.mBtnDlgLeft:
			// Portrait orientation is requested before leaving the room.
			getActivity().setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			goBack(true);
			break;
		case R.id.mBtnDlgRight:
			dismissDialog(REQ_APPOINT);
			break;
		// 分享
		case R.id.mIvShare:
			Analytics.onEvent(statsPage, "分享");
			createShare(3).setText("我在多说英语和老外聊【" + classMsg.courseName + "】,你也一起来吧。").share();
			break;
		// 标题对应箭头
		case R.id.mIvShowMore:
		case R.id.mRlTea:
		case R.id.mTvTeaDesc:
			Analytics.onEvent(statsPage, "老师简介下拉");
			// Toggles between the full and collapsed description and swaps the arrow image to
			// match.
			if (teaDescView.isOverSize()) {
				teaDescView.displayAll();
				showMoreView.setImageResource(R.drawable.icon_arrow_close);
			} else {
				teaDescView.collapse(4);
				showMoreView.setImageResource(R.drawable.icon_arrow_open);
			}
			break;
		// 置底
		case R.id.mIvToTop:
			Analytics.onEvent(statsPage, "查看最新评论");
			// Jumps to the newest chat row, the last item of the list.
			chatList.smoothScrollToPosition(chatList.getCount() - 1);
			break;
		// 打开输入框
		case R.id.mLlBtn:
			toggleInputDialog(true);
			break;
		case R.id.mLlDownHint:
		case R.id.mRlPdf:
			// 点击pdf区域出现隐藏工具框
			setPdfVisible(!isPdfShown, classMsg.mDownPro == 100);
			break;
		// 购买
		case R.id.mTvPay:
		case R.id.mTvPayC:
			Analytics.onEvent(statsPage, "立即购买");
			// Free classes with no bound mobile number go to binding first unless the user skipped
			// it; otherwise they pay directly. Paid classes open the buy page from
			// classDesc.buyUrl, so the tap does nothing until the description has loaded.
			sendMessage(8001);
			if ("免费".equals(classMsg.isFree)) {
				if (TextUtils.isEmpty(UserCache.UserSession.getUser().mobile) && !BindMobileFragment.skipped) {
					new FragmentBuilder(this, new BindMobileFragment()) //
							.putInt("key_view_type", 2) //
							.start();
				} else {
					requestPay();
				}
			} else {
				if (classDesc != null) {
					new FragmentBuilder(getContext(), SentenceAct.class, 8000)
							.putString("data", classDesc.buyUrl)
									.putString("title", "购买")
									.putInt("type", 2)
									.putString("id", classMsg.cId).start();
				}
			}
			break;
		// 简介tab
		case R.id.mTvTab1:
			pager.setCurrentItem(0);
			break;
		// 老师tab
		case R.id.mTvTab2:
			pager.setCurrentItem(1);
			break;
		// 推荐tab
		case R.id.mTvTab3:
			pager.setCurrentItem(2);
			break;
		// 讨论tab
		case R.id.mTvTab4:
			pager.setCurrentItem(3);
			break;
		// 其他交给输入框处理
		default:
			// The input view gets the first look at clicks it may own, before the host activity
			// receives the same click.
			if (null != inputDialog) {
				inputDialog.onClick(v);
			}
			// the classroom's controls (hand, full screen, pages, download) are the host's
			((OpenClassAct) getActivity()).onClick(v);
			break;
		}
	}

	/** 页面切换启动 */
	@Override
	public void onPageSelected(int arg0) {
		// 从讨论页切出时隐藏面板
		if (currentTab == 3) {
			// Leaving the chat tab clears the panel that showLoading controls.
			showLoading(false, null);
		}
		// Only the previous tab is cleared, which relies on currentTab matching the selected tab
		// since initViews.
		if (arg0 != currentTab) {
			tabViews[currentTab].setSelected(false);
			tabLines[currentTab].setVisibility(View.INVISIBLE);
			tabViews[arg0].setSelected(true);
			tabLines[arg0].setVisibility(View.VISIBLE);
			currentTab = arg0;
		}
		// Each tab loads only while its data is null; the timetable also reloads when it came back
		// empty. Revisiting a loaded tab sends no request.
		switch (arg0) {
		// 简介
		case 0:
			Analytics.onEvent(statsPage, "简介Tab");
			if (classDesc == null) {
				requestClassDesc();
			}
			break;
		// 老师
		case 1:
			Analytics.onEvent(statsPage, "老师tab");
			if (teaInfo == null) {
				requestTeaInfo();
			}
			break;
		// 推荐
		case 2:
			if (enterType == 0) {
				Analytics.onEvent(statsPage, "推荐tab");
				// Recommendations are requested only while both lists are null; a response with
				// any non-null list stops further automatic requests.
				if (null == recommClassList && null == goodsList) {
					requestRecommend();
				}
			} else {
				Analytics.onEvent(statsPage, "课表tab");
				if (timeTable == null || timeTable.size() == 0) {
					requestTimeTable();
				}
			}
			break;
		// 讨论
		case 3:
			Analytics.onEvent(statsPage, "讨论tab");
			break;
		}
	}

	@Override
	public void onResume() {
		// Covers a download that finished while the fragment was paused; the attach code in
		// handleDownProgress runs once per class message.
		super.onResume();
		// 显示pdf
		if (classMsg.mDownPro == 100 && classMsg.mPdfInUI != 1) {
			classMsg.mPdfInUI = 1;
			handleDownProgress(100);
		}
	}

	/**
	 * Shows the jump-to-newest button when at least 10 rows lie below the visible window. Example:
	 * 50 rows, 8 visible, first at 30 gives 50 - 8 - 30 = 12, so it is shown.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		if (totalItemCount - visibleItemCount - firstVisibleItem >= 10) {
			toTopView.setVisibility(View.VISIBLE);
		} else {
			toTopView.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides the shared spinner before any branch runs. It dispatches on response.code against the
	 * request ids and always returns false.
	 */
	@Override
	public boolean onResponse(String url, BaseResponse response) {
		toggleLoading(false, null);
		switch (response.code) {
		case REQ_CLASS_DESC:
			// 这是简介说明
			String[] userKeys = { "res" };
			classDesc = response.getObject(ClassDescBean.class, userKeys);
			// Nothing is rendered when the description object is missing, so the spinner is gone
			// but the page stays as it was.
			if (null != classDesc) {
				showClassDesc(false, true);
			}
			break;
		case REQ_TEACHER:
			// 老师信息
			String[] teaKeys = { "res", "teacherInfo" };
			teaInfo = response.getObject(OpenClassTeaInfo.class, teaKeys);
			String[] claKeys = { "res", "courseList" };
			classList = response.getList(ClassInfoBean.class, claKeys);
			// showTeaInfo resets the list to the header alone; the courses are then appended after
			// it, using spacer item 0 as the separator.
			showTeaInfo();
			if (null != classList && classList.size() > 0) {
				recommHolder.addItems(chatListAdapter.getIds(), classList,
						spacerAdapter.itemId(0), true);
			}
			chatListAdapter.notifyDataSetChanged();
			break;
		case REQ_RECOMMEND:
			// 小课推荐
			String[] recommKeys = { "res", "courseList" };
			recommClassList = response
					.getList(ClassInfoBean.class, recommKeys);
			String[] goodsKeys = { "res", "goodList" };
			goodsList = response.getList(GoodsListBean.class, goodsKeys);
			// The list is cleared first, so a repeated request replaces the items instead of
			// adding to them.
			tableListAdapter.clear();
			if ((goodsList != null && goodsList.size() > 0) ||
					(recommClassList != null && recommClassList.size() > 0)) {
				timeTableList.setVisibility(View.VISIBLE);
				ViewHelper.setVisibility(pageViews[2], R.id.mTvRecommNull,
						View.GONE);
				tableListAdapter.clear();
				// Goods go in before recommended classes, matching the adapter order set in
				// initLists.
				if (goodsList != null) {
					goodsAdapter.addItems(tableListAdapter.getIds(),
							goodsList, spacerAdapter.itemId(0));
				}
				if (recommClassList != null) {
					timeTableHolder.addItems(tableListAdapter.getIds(), recommClassList,
							spacerAdapter.itemId(0), true);
				}
			} else {
				ViewHelper.setVisibility(pageViews[2], R.id.mTvRecommNull,
						View.VISIBLE);
				ViewHelper.setText(pageViews[2], R.id.mTvRecommNull,
						"暂无相关内容哦~");
				timeTableList.setVisibility(View.GONE);
			}
			tableListAdapter.notifyDataSetChanged();
			break;
		case REQ_TIME_TABLE:
			// 课程表
			String[] tableKeys = { "res", "lessonList" };
			timeTable = response.getList(TimeTableBean.class, tableKeys);
			// Only the timetable holder is used here, which exists only in timetable mode.
			tableListAdapter.clear();
			if (null != timeTable && timeTable.size() != 0) {
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				int position = -1;
				// The loop does not stop at a match, so the last lesson whose start and end equal
				// this class's is chosen. Example: if entries 2 and 5 both match, the list scrolls
				// to 5.
				for (int i = 0; i < timeTable.size(); i++) {
					TimeTableBean timeBean = timeTable.get(i);
					// 找到与当前课程时间相同的课
					if (classMsg.startTimeL == timeBean.startTimeL
							&& classMsg.endTimeL == timeBean.endTimeL) {
						position = i;
					}
				}
				// 找到当前正在上课课程并默认选中
				ArrayList<Integer> indexes = new ArrayList<Integer>();
				long serverTime = System.currentTimeMillis();
				// Every lesson whose start is at or before now and whose end is after now is
				// marked as selected, so more than one can be highlighted.
				for (int i = 0; i < timeTable.size(); i++) {
					TimeTableBean timeTableBean = timeTable.get(i);
					if (timeTableBean.startTimeL <= serverTime
							&& serverTime < timeTableBean.endTimeL) {
						indexes.add(i);
					}
				}
				if(indexes.size()>0){
					timeTableHelper.setSelectedPositions(indexes,true);
				}
				timeTableHelper.addItems(tableListAdapter.getIds(), timeTable, spacerAdapter.itemId(1));
				if (position != -1) {
					// Scrolls to the matched lesson after the items are added; when nothing
					// matches the list keeps its position.
					timeTableList.setSelection(position);
				}
				timeTableList.setVisibility(View.VISIBLE);
				ViewHelper.setVisibility(pageViews[2], R.id.mTvRecommNull,
						View.GONE);
			} else {
				timeTableList.setVisibility(View.GONE);
				ViewHelper.setVisibility(pageViews[2], R.id.mTvRecommNull,
						View.VISIBLE);
				ViewHelper.setText(pageViews[2], R.id.mTvRecommNull,
						"暂无课表哦~");
			}
			tableListAdapter.notifyDataSetChanged();
			break;
		// Pay result. A missing appointId reads as 0, which leaves mIsBuy false. Event 8001 with
		// arg1 3 reaches handleMessage, which hides both pay bars and reopens the room. Event 1223
		// is posted only when the class is today.
		case REQ_APPOINT: // requestPay
			hideLoading();
			// 购买了课程之后将状态保存起来
			classMsg.appointId = response.getInt(0, "res", "appointId");
			classMsg.mIsBuy = classMsg.appointId > 0;
			// SentenceAct opens 50 ms later through the REQ_SENTENCE message instead of here.
			sendMessage(REQ_SENTENCE, 0, null, 50);
			postEvent(8001, 3, classMsg.cId);
			if (ClassInfoBean.isClassToday(classMsg.startTimeL)) {
				BaseFragment.postEvent(1223, 0, null);
			}
			break;
		}
		return false;
	}

	// 网络状态返回
	@Override
	public void onRequestError(int requestCode, int errCode, String errMsg, Throwable error) {
		// Both spinners are cleared on every error. Only the description, teacher and pay requests
		// show something more; recommendation and timetable failures just remove the spinner.
		toggleLoading(false, null);
		hideLoading();
		switch (requestCode) {
		case REQ_CLASS_DESC:
			// 简介请求失败
			showClassDesc(true, false);
			break;
		case REQ_TEACHER:
			// teaInfo is still null after an error, so this shows the empty-teacher state.
			showTeaInfo();
			break;
		case REQ_APPOINT:
			showToast("购买失败");
			break;
		}
	}

	/**
	 * Handles engine messages. After its own branch every message is also passed to the base
	 * class, whose return value is used.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// 重置上麦状态
		case 1001:
			// The hands-up animation stops only if the mic was on before the local state is reset
			// to 0.
			if (talkEngine.state.micState == 2) {
				ViewHelper.stopAnimation(handsUpView);
			}
			talkEngine.state.micState = 0;
			break;
		// 刷新聊天
		case 1205:
			refreshChatList();
			break;
		// 上麦更改状态
		case 1208:
			setMicState(talkEngine.state.micStatus);
			break;
		// 在线人数
		case 1300:
			// The count comes from the engine's active members, which replaces the initial
			// onlineNum text set in refreshAll.
			ViewHelper.setText(rootView, R.id.mTvOnlineNum, "在线 "
					+ talkEngine.state.countActive() + "人");
			break;
		case 2001:
			// The bottom buy bar appears only in recommendation mode, for an unbought class, when
			// the event's arg1 is positive.
			if (enterType == 0 && !classMsg.mIsBuy && msg.arg1 > 0) {
				showPayLayout();
			}
			break;
		case 10003:
			// msg.arg2 为老师是否在教室
			teaPhotoView.setSelected(msg.arg2 == 1);
			break;
		// 发言权限变化
		case 1210:
		case 1211:
			// The empty-chat notice is set only while the list has no rows; when speaking is
			// allowed it is removed again. Its text depends on whether the class is in progress.
			if (!talkEngine.state.canSay) {
				if (publicMsgAdapter.isEmpty()) {
					chatList.setEmptyView(chatStopText);
					chatStopText.setVisibility(View.VISIBLE);
					String str = isInClassTime() ? "管理员设置全员禁言，安心上课吧~" : "课程还没开始，暂时不能聊天哦~";
					chatStopText.setText(str);
				}
			} else {
				chatStopText.setVisibility(View.GONE);
				chatList.setEmptyView(null);
			}
			// An open input view gets the new permissions at once; a closed one gets them the next
			// time it opens.
			if (null != inputDialog) {
				inputDialog.setPermissions(
						talkEngine.state.canAllSay,
						talkEngine.state.canSay,
						isInClassTime());
			}
			break;
		}
		return super.handleMessage(msg);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Consumes every touch on the view it is attached to, the bottom pay bar, so taps do not
		// reach the content below.
		return true;
	}

	@Override
	public void update(Observable observable, Object object) {
		// Only int[] payloads of length 2 or more are read; a zero in the second slot shows the
		// network-lost toast and anything else is ignored.
		if (null != object && object instanceof int[]) {
			int[] ns = (int[]) object;
			if (ns.length < 2) {
				return;
			}
			if (ns[1] == 0) {
				showToast("网络断开了，请检查网络");
			}
		}
	}

	/**
	 * Stores the new state in classMsg, updates the button and audio, and writes
	 * talkEngine.state.micState last. The checks before that compare against the previous value,
	 * so audio turns on once on entering 2 and off once on leaving 2.
	 */
	protected void setMicState(int micState) {
		// 本地状态处理
		classMsg.mMicState = micState;
		if (micState == 2) {
			// 上麦成功会打开麦克风
			if (talkEngine.state.micState != 2) {
				// Audio and the prompt toast happen only on the change into state 2, not on a
				// repeated 2.
				talkEngine.setAudioEnabled(true);
				showToast("您已上麦，请发言");
			}
			// 设置说话按键背景
			ViewHelper.startAnimation(handsUpView,
					R.drawable.animation_list_public_mic2_volume);
			if (null != handsUpView) {
				// 不可点击
				handsUpView.setEnabled(false);
			}
		} else if (micState == 1) {
			// 下麦时关闭麦克风
			if (talkEngine.state.micState == 2) {
				ViewHelper.stopAnimation(handsUpView);
				talkEngine.setAudioEnabled(false);
			}
			if (null != handsUpView) {
				// 可点击
				handsUpView.setEnabled(true);
				// The raised-hand toast shows only after a local tap set mHandClick, and the flag
				// is cleared so it shows once.
				if (classMsg.mHandClick) {
					classMsg.mHandClick = false;
					showToast("已举手");
				}
				handsUpView.setImageResource(R.drawable.public_mic_queueing);
			}
		} else {
			// 下麦时关闭麦克风
			if (talkEngine.state.micState == 2) {
				ViewHelper.stopAnimation(handsUpView);
				talkEngine.setAudioEnabled(false);
			}
			if (null != handsUpView) {
				// 可点击
				handsUpView.setEnabled(true);
				if (classMsg.mHandClick) {
					classMsg.mHandClick = false;
					showToast("已取消举手");
				}
				handsUpView.setImageResource(R.drawable.public_mic_hands_up);
			}
		}
		// This must stay the last step: moving it earlier would make the transition checks above
		// see the new value and skip the audio changes.
		talkEngine.state.micState = micState;
	}
}
