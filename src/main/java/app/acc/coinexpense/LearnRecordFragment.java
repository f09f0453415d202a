/*
 * Shows a learning record screen: today's and total study minutes, the streak of days, a circular
 * water-level gauge, and a horizontally scrolling chart of seconds studied per day. On first view
 * creation the fragment binds views and builds paints. It then either requests the record from the
 * server or, with no network, posts a message that shows the empty state. The chart geometry
 * (column width, dot margin, stroke width) comes from the layout message and must be set before
 * showRecord runs. showRecord adds one label column and one grid column per day, plus one
 * BarSegmentDrawable per pair of neighbouring days. startWaterAnimation then drops a droplet into
 * the gauge and, when it lands, starts the splash animation on the gauge drawable.
 */
package app.acc.coinexpense;

import app.net.response.ResponseCodes;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.acc.LearnRecordList;
import com.gardenor.afast.utils.NetUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.fragment.ApiUrls;
import app.frame.BaseFragment;
import app.lesson.ui.SpecialExplainFragment;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.core.main.resource.WaterLevelDrawable;
import app.ui.home.TitleBarFragment;

/**
 * 总学习情况(学习记录)
 */
public class LearnRecordFragment extends TitleBarFragment implements ApiRequest.RequestCallback, ResponseCodes {

	public static final int PAGE_CODE = 4700;

	private TextView todayValue = null;
	private TextView totalValue = null;
	private TextView continueValue = null;
	private ImageView levelImage = null;
	private ImageView waterView = null;
	private RelativeLayout historyLayout = null;
	private RelativeLayout roundLevelLayout = null;
	private RelativeLayout learnEmptyLayout = null;
	private RelativeLayout scrollContentLayout = null;
	private RelativeLayout lineLayout = null;
	private RelativeLayout textLayout = null;

	private HorizontalScrollView scrollView = null;
	private LinearLayout dataContainer;

	private WaterLevelDrawable levelDrawable = new WaterLevelDrawable();
	/** 水花动画 **/
	AnimationDrawable spindriftAnimation = null;
	/** 高度比例 **/
	private double pixelsPerMinute = 4.0;
	/** 每列X轴所在位置 **/
	private int xOffset = 0;

	/** 柱子宽 **/
	private int columnWidth = 0;
	/** 线粗细 **/
	private int lineStrokeWidth = 8;
	/** 圆点边距 **/
	private int dotMargin = 0;
	/** 水渐变动画终结位置 **/
	private int waterTargetY;
	// 颜色
	private int yellowColor;
	private int grayColor;
	private int redColor;
	private int transparentColor;
	private Paint upGradientPaint;
	private Paint downGradientPaint;
	private Paint solidPaintA;
	private Paint solidPaintB;
	private Paint linePaint;
	

	/** 布局加载完毕 **/
	private static final int REQ_LOAD_LAYOUT = 301;
	/** 学习记录历史 **/
	private static final int REQ_LOAD_HISTORY = 302;

	/**
	 * Host activity, captured in onCreateView and used as the context for every view built in
	 * code.
	 */
	private Context activity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		activity = getActivity();

		// rootView is kept across view recreation, so views, paints and the record request are set
		// up only once.
		if (null == rootView) {

			rootView = inflater.inflate(R.layout.frag_learn_record, null);
			setup(getString(R.string.back), getString(R.string.learn_history_title), null);

			setRightIcon(R.drawable.icon_hide);

			initViews();

			initPaints();
			loadData();
			setPageName("学习记录页面");
		}
		return rootView;
	}

	private static final String[] WEEKDAY_NAMES = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	/**
	 * Add a day to the chart view.
	 * 
	 * @param timeValue
	 *            : 时间长(秒)
	 * @param dateValue
	 *            ：日期(mm-dd 或 yyyy-mm-dd)
	 * @param date
	 *            : 用于计算星期的日期
	 * @return 该天对应的高度
	 */
	private double addDayColumn(int timeValue, String dateValue, Date date) {

		// Stays empty if the date cannot be parsed, leaving the weekday label blank.
		String weekDayName = "";
		/** 为日期 */
		String[] sDate = dateValue.split("-");
		try {
			// A two-part "03-07" becomes the label "03/07" and keeps whatever year the shared Date
			// already holds. A three-part value also sets the year. The day is first set to 1 so
			// that switching month cannot roll over. For example, Jan 31 switched to February
			// would otherwise become a date in March. The label is rewritten before parsing, so it
			// changes even when parsing then fails.
			if (2 == sDate.length) {
				dateValue = sDate[0] + "/" + sDate[1];
				int month = Integer.parseInt(sDate[0]);
				int day = Integer.parseInt(sDate[1]);
				date.setDate(1);
				// month starts from 0
				date.setMonth(month - 1);
				date.setDate(day);
				weekDayName = WEEKDAY_NAMES[date.getDay()];
			} else if (3 == sDate.length) {
				dateValue = sDate[1] + "/" + sDate[2];
				int year = Integer.parseInt(sDate[0]);
				int month = Integer.parseInt(sDate[1]);
				int day = Integer.parseInt(sDate[2]);
				date.setYear(year - 1900);
				date.setDate(1);
				// month starts from 0
				date.setMonth(month - 1);
				date.setDate(day);
				weekDayName = WEEKDAY_NAMES[date.getDay()];
			}
		} catch (Exception e) {
		}

		// 每一列包含日期和星期
		LinearLayout item = (LinearLayout) View.inflate(activity, R.layout.item_learn_text, null);
		TextView mTvWeek = (TextView) item.findViewById(R.id.mTvWeek);
		mTvWeek.setText(weekDayName);
		TextView tv_dur = (TextView) item.findViewById(R.id.tv_dur);
		if (0 == timeValue) {
			tv_dur.setVisibility(View.GONE);
		} else {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tv_dur.getLayoutParams();
			// Lifts the duration label above the day's dot, e.g. 600 s at 0.5 px/s with dotMargin
			// 10 gives 300 + 20 = 320 px.
			lp.bottomMargin = (int) (timeValue * pixelsPerMinute) + dotMargin * 2;
			tv_dur.setLayoutParams(lp);

			// Integer minutes from 60 s up, so 119 s shows as 1 minute; under 60 s shows seconds,
			// e.g. "45秒".
			tv_dur.setText(timeValue >= 60 ? timeValue / 60 + getString(R.string.minutes) : timeValue + "秒");
		}
		((TextView) item.findViewById(R.id.tv_date)).setText(dateValue);

		// The label item and the grid line use the same left margin and width, so they stack into
		// one aligned column.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(columnWidth, LayoutParams.WRAP_CONTENT);
		lp.leftMargin = xOffset;
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		textLayout.addView(item, lp);

		// 添加一列
		View line = View.inflate(activity, R.layout.item_learn_line, null);
		lp = new RelativeLayout.LayoutParams(columnWidth, LayoutParams.MATCH_PARENT);
		lp.leftMargin = xOffset;
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lineLayout.addView(line, lp);

		xOffset += columnWidth;
		
		// The returned pixel height is what BarSegmentDrawable uses as the day's point above the
		// baseline.
		return timeValue * pixelsPerMinute;
	}

	private void startWaterAnimation() {
		// 水流动画
		spindriftAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.animation_list_spindrift);
		// 小水滴
		waterView = new ImageView(activity);
		waterView.setImageResource(R.drawable.animation_list_water);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
		        LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp.topMargin = levelDrawable.getInset();
		waterView.setLayoutParams(lp);
		roundLevelLayout.addView(waterView);

		waterView.postDelayed(new Runnable() {

			@Override
			public void run() {
				startWaterFall(waterView);
			}
		}, 200);
	}

	/**
	 * 刷新高度比例
	 * 
	 * @param highestValue
	 */
	private void updateScale(int highestValue) {
		// Example: container height 400, dotMargin 10, highest day 760 s gives 380 / 760 = 0.5
		// px/s, so the highest dot's centre sits dotMargin below the top. showRecord never passes
		// less than 30.
		pixelsPerMinute = 1.0 * (dataContainer.getMeasuredHeight() - dotMargin * 2) / highestValue;
	}

	/**
	 * Reset text views
	 */
	private void resetViews() {
		// Removes the three chart layers, which showRecord adds back in order, and rewinds column
		// placement.
		historyLayout.removeAllViews();
		xOffset = 0;

		setTodayMinutes(0);
		setTotalMinutes(0);
		setContinueDays(0);
		setLevel(0.00);
	}

	/**
	 * 请求学习记录
	 */
	private void requestRecord() {
		// The result arrives in onResponse or onRequestError, and both hide the loading view.
		showLoading(true);
		new ApiRequest().setCallback(this).setUrl(ApiUrls.LEARN_RECORD).send(this);
	}

	private void loadData() {
		if (!NetUtil.checkNet(activity)) {
			// Offline: handleMessage turns this into showRecord(null), which shows the empty
			// state, followed by the water animation.
			sendMessage(REQ_LOAD_HISTORY, 0, null, 0);
			showToast("请检查您的网络");
		} else {
			requestRecord();
		}
	}

	/**
	 * 初始化画笔和shader
	 */
	private void initPaints() {

		Resources res = getResources();
		yellowColor = res.getColor(R.color.bg_ty_yellow2);
		grayColor = res.getColor(R.color.gray_17);
    redColor = res.getColor(R.color.red9);
		transparentColor = res.getColor(android.R.color.transparent);
		
		// 颜色渐变
		upGradientPaint = new Paint();
		// BarSegmentDrawable.draw gives this paint and downGradientPaint a new shader spanning the
		// segment before each use, and sets their stroke width to lineStrokeWidth.
		LinearGradient shaderUp = new LinearGradient(0, 0, 0, 200, yellowColor, grayColor, Shader.TileMode.MIRROR);
		upGradientPaint.setShader(shaderUp);
		upGradientPaint.setStrokeWidth(5);
		upGradientPaint.setStyle(Style.FILL);
		upGradientPaint.setAntiAlias(true);

		downGradientPaint = new Paint();
		LinearGradient downShader = new LinearGradient(0, 0, 0, 200, grayColor, yellowColor, Shader.TileMode.MIRROR);
		downGradientPaint.setShader(downShader);
		downGradientPaint.setStrokeWidth(5);
		downGradientPaint.setStyle(Style.FILL);
		downGradientPaint.setAntiAlias(true);

		// 颜色不变
		solidPaintA = new Paint();
		solidPaintA.setColor(yellowColor);
		solidPaintA.setStrokeWidth(5);
		solidPaintA.setStyle(Style.FILL);
		solidPaintA.setAntiAlias(true);

		solidPaintB = new Paint();
		solidPaintB.setColor(grayColor);
		solidPaintB.setStrokeWidth(5);
		solidPaintB.setStyle(Style.FILL);
		solidPaintB.setAntiAlias(true);
		
		//红色渐变
		linePaint = new Paint();
		linePaint.setStrokeWidth(5);
		linePaint.setStyle(Style.FILL);
		linePaint.setAntiAlias(true);
	}

	/**
	 * 初始化view
	 */
	private void initViews() {

		scrollView = (HorizontalScrollView) findView(R.id.mScrollView);
		todayValue = (TextView) findView(R.id.tv_today_value);
		totalValue = (TextView) findView(R.id.tv_total_value);
		continueValue = (TextView) findView(R.id.tv_continue_value);
		historyLayout = (RelativeLayout) findView(R.id.rl_history);
		lineLayout = (RelativeLayout) findView(R.id.mRlLine);
		textLayout = (RelativeLayout) findView(R.id.mRlText);
		dataContainer = (LinearLayout) findView(R.id.mLlItemData);

		roundLevelLayout = (RelativeLayout) findView(R.id.rl_round_level);
		learnEmptyLayout = (RelativeLayout) findView(R.id.mRlLearn);
		scrollContentLayout = (RelativeLayout) findView(R.id.rl_scrollView);

		levelImage = (ImageView) findView(R.id.v_round_level);
		// The drawable is initialised before being set as the image, so its inset and level are
		// ready for the water animation.
		levelDrawable.init(getResources());
		levelImage.setImageDrawable(levelDrawable);
		/** 初始化完成加载布局 **/
		sendMessage(REQ_LOAD_LAYOUT, 0, rootView, 0);
	}

	/**
	 * 连续学习天数
	 * 
	 * @param days
	 */
	private void setContinueDays(int days) {
		continueValue.setText("" + days);
	}

	/**
	 * 圆水平图标
	 * 
	 * @param level
	 */
	private void setLevel(double level) {
		// The gauge never looks empty: at least 8% is shown. The result is scaled to the 0 to
		// 10000 Drawable level range, e.g. 0.35 gives 3500 and 0.02 gives 800.
		level = (level < 0.08) ? 0.08 : level;
		levelImage.setImageLevel((int) (level * 10000));
		levelImage.postInvalidate();
	}

	/**
	 * 今日学习时间
	 * 
	 * @param todayMinutes
	 */
	private void setTodayMinutes(int todayMinutes) {
		todayValue.setText("" + todayMinutes);
	}

	/**
	 * 累计学习时间
	 * 
	 * @param totalMinutes
	 */
	private void setTotalMinutes(int totalMinutes) {
		// Text only shrinks here: 1000 to 9999 uses size 20, above 9999 uses 15, and 999 or less
		// keeps the current size.
		if (totalMinutes > 9999) {
			totalValue.setTextSize(15);
		} else if (totalMinutes > 999) {
			totalValue.setTextSize(20);
		}
		totalValue.setText("" + totalMinutes);
	}

	private void startWaterFall(ImageView mWaterView) {
		// The droplet's image is the animation_list_water AnimationDrawable. Summing its frame
		// durations delays the fall until one pass has played, e.g. 5 frames of 80 ms gives 400
		// ms.
		AnimationDrawable fallDrawable = (AnimationDrawable) mWaterView.getDrawable();
		fallDrawable.start();

		// 获取帧动画播放的总时间
		int duration = 0;
		for (int i = 0; i < fallDrawable.getNumberOfFrames(); i++) {
			duration += fallDrawable.getDuration(i);
		}

		log("duration >>> " + duration);

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				moveWaterDown();
			}
		}, duration);
	}

	private void moveWaterDown() {

		// Fluid area inside the gauge's inset. Example: gauge 300 px, inset 20 gives 260; level
		// 5000 gives 130 px of water, so the surface is at 130. Subtracting half of a 40 px
		// droplet lands its centre there, at 110.
		int height = levelImage.getMeasuredHeight() - levelDrawable.getInset() * 2;
		int level = levelDrawable.getLevel();
		int dHeight = height * level / 10000;

		waterTargetY = height - dHeight;

		log("height - dHeight >>> " + waterTargetY + "  dHeight >>> " + dHeight + "  level >>> " + level);

		waterTargetY -= waterView.getMeasuredHeight() / 2;

		final TranslateAnimation moveDownAnim = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
		        Animation.ABSOLUTE, levelDrawable.getInset(), Animation.ABSOLUTE, waterTargetY);
		moveDownAnim.setDuration(500);
		moveDownAnim.setRepeatCount(0);
		// 保持位移后的状态
		moveDownAnim.setFillAfter(true);
		// 加速效果
		moveDownAnim.setInterpolator(new AccelerateInterpolator());

		waterView.startAnimation(moveDownAnim);

		moveDownAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				log("移动动画开始 >>> ");
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				log("移动动画结束 >>> ");
				moveDownAnim.cancel();
				// 先把小水滴隐藏并移除
				waterView.setImageResource(android.R.color.transparent);
				waterView.setVisibility(View.INVISIBLE);
				roundLevelLayout.removeView(waterView);
				stopSpindrift();
			}
		});

	}

	/**
	 * 开启水花动画
	 */
	private void stopSpindrift() {
		// The null check makes this fire once per startWaterAnimation, because the field is
		// cleared after the splash is handed to the gauge.
		if (null != spindriftAnimation) {
			levelDrawable.setSpindrift(spindriftAnimation);
			spindriftAnimation.start();
			spindriftAnimation = null;
		}
	}

	@Override
	public void handleMessage(int what, int arg1, Object objReq) {
		if (REQ_LOAD_LAYOUT == what) {
			/** 坐标轴 **/
			float density = (int) getResources().getDisplayMetrics().density;
			int measuredWidth = ((View) objReq).getMeasuredWidth();
			
			columnWidth = (int) (density * 54);
			dotMargin = (int) (density * 5);
			lineStrokeWidth = (int) (density * 8 / 3);
		} else if (what == REQ_LOAD_HISTORY) {
			showRecord(null);
			startWaterAnimation();
		}
	}
	

	/**
	 * 显示学习记录
	 * 
	 * @param lrlist
	 */
	private void showRecord(LearnRecordList lrlist) {
		resetViews();

		/** 顶部数据 **/
		if (lrlist != null) {
			setTotalMinutes(lrlist.times);
			setContinueDays(lrlist.days);
			// Clamping total to at least 1 avoids dividing by zero, and writes the value back into
			// the record.
			lrlist.total = (lrlist.total < 1) ? 1 : lrlist.total;
			setLevel(1.00 * lrlist.cur / lrlist.total);
		}

		// 没有可显示的历史记录
		if (lrlist == null || lrlist.perDay == null || lrlist.perDay.length == 0) {
			scrollContentLayout.setVisibility(View.GONE);
			learnEmptyLayout.setVisibility(View.VISIBLE);
			return;
		} else {
			scrollContentLayout.setVisibility(View.VISIBLE);
			learnEmptyLayout.setVisibility(View.GONE);
		}

		LearnRecordList.Item[] recordItems = lrlist.perDay;

		// 今日原修数据
		setTodayMinutes(recordItems[recordItems.length - 1].seconds / 60);

		// 计算最大时间长，用最大的高度做等量换算
		int highestValue = 1;
		for (int i = 0; i < recordItems.length; i++) {
			if (recordItems[i].seconds > highestValue) {
				highestValue = recordItems[i].seconds;
			}
		}

		// A floor of 30 s keeps small days from filling the chart, e.g. a 10 s maximum reaches
		// only a third of the height.
		updateScale(highestValue < 30 ? 30 : highestValue);

		// Each drawable insets its dots by dotMargin, so the first dot lands at columnWidth / 2,
		// the centre of the first column. Each segment is columnWidth + 2·dotMargin wide, and
		// later ones overlap by 2·dotMargin. As a result each left dot sits on the previous right
		// dot: with 108 and 10 the dots fall at 54, 162, 270 and so on.
		int startLeft = columnWidth / 2 - dotMargin;

		Date date = new Date();

		// 连续式曲线的前一个点
		double prevY = -1;
		// Declared outside the loop so that, afterwards, it holds the number of days for the
		// padding below.
		int i = 0;
		for (; i < recordItems.length; i++) {
			double currentY;
			currentY = addDayColumn(recordItems[i].seconds, recordItems[i].date, date);
			if (prevY != -1) {
				View segmentView = new View(activity);
				segmentView.setBackgroundDrawable(new BarSegmentDrawable(prevY, currentY));
				
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(columnWidth + 2
                * dotMargin, LinearLayout.LayoutParams.MATCH_PARENT);
				lp.leftMargin = startLeft;
				
				segmentView.setLayoutParams(lp);
				dataContainer.addView(segmentView);

				startLeft = -dotMargin * 2;
			}
			prevY = currentY;
		}

		// With a single day no pair exists, so a segment with the -1 end marker draws only that
		// day's dot.
		if (recordItems.length == 1) {
			View segmentView = new View(activity);

			segmentView.setBackgroundDrawable(new BarSegmentDrawable(prevY, -1));

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(columnWidth + 2  * dotMargin,
                    LinearLayout.LayoutParams.MATCH_PARENT);
			lp.leftMargin = startLeft;
			
			segmentView.setLayoutParams(lp);
			dataContainer.addView(segmentView);
		}

		// Grid lines are added first, then the curve, then the labels, so the text draws on top.
		historyLayout.addView(lineLayout);
		historyLayout.addView(dataContainer);
		historyLayout.addView(textLayout);

		// 如果时间小于７天，补全七天
		if (i < 7) {
			SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			Date mDate = new Date();
			while (i < 7) {

				mDate.setTime(mDate.getTime() + 86400000);// 一天的毫秒数
				addDayColumn(0, mDateFormat.format(mDate), date);
				i++;
			}
		}

		// 将滑动条滑到最右侧
		scrollView.post(new Runnable() {
			@Override
			public void run() {
				scrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
			}
		});
	}

	@Override
	public void onRequestError(int requestid, int error, String strMessage, Throwable throwable) {
		hideLoading();
		// Uses the server's message for the error code when one is available, else "查询失败".
		showToast(BaseResponse.selectMessage(error, strMessage, "查询失败"));
	}

	@Override
	public boolean onResponse(String strResult, BaseResponse response) {
		hideLoading();
		// Reads the "res" object of the response into the record; a null result shows the failure
		// toast and returns false.
		LearnRecordList llrlist = response.getObject(LearnRecordList.class, new String[] { "res" });
		if (null == llrlist) {
			showToast("查询失败");
			return false;
		} else {
			showRecord(llrlist);
			// 开启水流动画
			startWaterAnimation();
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		// The right title-bar icon opens SpecialExplainFragment with k_explain set to 1; any other
		// click goes to the base class.
		if (v.getId() == R.id.right) {
			new BaseFragment.FragmentBuilder(this, new SpecialExplainFragment()).put("k_explain", 1).start();
		} else
			super.onClick(v);
	}

	/**
	 * 曲线分段背景的绘制
	 */
	public class BarSegmentDrawable extends Drawable {
		/**
		 * Pixel heights of the two neighbouring days above the baseline, as returned by
		 * addDayColumn; a curValue of -1 marks a lone final point.
		 */
		private double prevValue, curValue;

		public BarSegmentDrawable(double prevValue, double curValue) {
			this.prevValue = prevValue;
			this.curValue = curValue;
		}

		/**
		 * 画圆点
		 * 
		 * @param canvas
		 * @param xPos
		 * @param yPos
		 * @param value
		 */
		private void drawDot(Canvas canvas, int xPos, int yPos, double value) {
			
			Paint paint;
			// Days with study time get a yellow dot and zero days a gray one; the radius equals
			// dotMargin.
			if (value > 0) {
				paint = solidPaintA;
			} else {
				paint = solidPaintB;
			}
			
			canvas.drawCircle(xPos, yPos, dotMargin, paint);
		}

		@Override
		public void draw(Canvas canvas) {

			// top and bottom are the y positions of the left and right points, not box edges.
			// Example: bounds.bottom 400, dotMargin 10, prev 120, cur 0 gives top 270 and bottom
			// 390.
			Rect bounds = getBounds();
			// 柱子的左
			int left = bounds.left + dotMargin;
			// 柱子的顶
			int top = (int) (bounds.bottom - prevValue - dotMargin);
			// 柱子的右
			int right = bounds.right - dotMargin;
			// 柱子的底
			int bottom = (int) (bounds.bottom - curValue - dotMargin);

			// 连续式曲线的最后一个点
			if (-1 == curValue) {
				drawDot(canvas, left, top, prevValue);
				return;
			}

			// 不同色的连接色的渐变
			if ((0 != prevValue || 0 != curValue)) {
				final Path path = new Path();
				path.moveTo(left, (bounds.bottom - dotMargin));
				path.lineTo(left, top);
				path.lineTo(right, bottom);
				path.lineTo(right, (bounds.bottom - dotMargin));
				path.close(); // automatically closes the path

				LinearGradient redShader = new LinearGradient(0, (top < bottom) ? top : bottom, 0, (bounds.bottom -  dotMargin),
                        redColor, transparentColor, Shader.TileMode.CLAMP);
				linePaint.setShader(redShader);
				canvas.drawPath(path, linePaint);
			}
			// 线画笔
			Paint paint = null;
			// The four branches cover every zero/non-zero pair, so a paint is always chosen. The
			// gradients run along the line from gray to yellow or from yellow to gray.
			if (0 == prevValue && 0 == curValue) { // 0和0之间颜色不渐变
				paint = solidPaintB;
			} else if (0 != prevValue && 0 != curValue) {
				paint = solidPaintA;
			} else if (0 == prevValue && 0 != curValue) { // 0到非0，颜色渐变
				LinearGradient downShader = new LinearGradient(left, top, right, bottom, grayColor, yellowColor,
				        Shader.TileMode.MIRROR);
				downGradientPaint.setShader(downShader);
				paint = downGradientPaint;
			} else if (0 != prevValue && 0 == curValue) {// 非0到0，颜色渐变
				LinearGradient shaderUp = new LinearGradient(left, top, right, bottom, yellowColor, grayColor,
				        Shader.TileMode.MIRROR);
				upGradientPaint.setShader(shaderUp);
				paint = upGradientPaint;
			}
			// Stroke width is set on the shared paint each time, overriding the 5 set in
			// initPaints.
			paint.setStrokeWidth(lineStrokeWidth);

			canvas.drawLine(left, top, right, bottom, paint);

			// 画两个圆点
			drawDot(canvas, left, top, prevValue);
			drawDot(canvas, right, bottom, curValue);
		}

		@Override
		public int getOpacity() {
			return 0;
		}

		@Override
		public void setAlpha(int alpha) {
		}

		@Override
		public void setColorFilter(ColorFilter cf) {
		}
	}
}
