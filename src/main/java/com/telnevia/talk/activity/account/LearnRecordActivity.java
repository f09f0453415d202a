/*
 * Shows a user's study record: today's, total and streak counts, a circular gauge whose orange
 * fill rises with the ratio of current to total level, and a horizontally scrolling line chart of
 * daily minutes. setLayout inflates the views and, once layout has run, derives column width, node
 * radius and stroke width from screen density. initData then requests the record or shows a
 * no-network state. On a parsed reply, updateLearnRecord rebuilds the chart as three stacked
 * layers (guide lines, connecting segments drawn by DayBarDrawable, and date labels) sharing the
 * same horizontal offsets, and addWaterDrop starts a drop animation that later hands a splash
 * animation to the ring drawable. Pixel heights in the chart come from minutes times mRate, which
 * calcDispRate must set before items are added.
 */
package com.telnevia.talk.activity.account;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.acc.LearnRecordList;
import app.fragment.ApiUrls;
import com.telnevia.talk.core.BaseTitleActivity;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import com.gardenor.afast.log.Logger;
import com.gardenor.afast.utils.NetUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 我的--> 学习记录
 */
public class LearnRecordActivity extends BaseTitleActivity implements
		ApiRequest.RequestCallback {

	static final String TAG = LearnRecordActivity.class.getSimpleName();

	/** 星期 - 汉字 */
	private static final String[] mWeeks = new String[] { "星期日", "星期一", "星期二",
			"星期三", "星期四", "星期五", "星期六" };

	/** 当天分钟数 */
	private TextView mtvToday = null;
	/** 累计分钟数 */
	private TextView mtvTotal = null;
	/** 连续天数 */
	private TextView mtvContinue = null;
	/** 级别百分比 */
	private ImageView mivPercent = null;
	/** 图片水滴 */
	ImageView mWaterView = null;

	/** 历史记录 */
	private RelativeLayout mllHistory = null;
	/** 扇形外圈 */
	RelativeLayout mRlLyout = null;
	/** 初次学习 */
	private RelativeLayout mRlLearn = null;
	/** 学习纪录 */
	private RelativeLayout rl_scrollView = null;
	/** 线条 */
	private RelativeLayout mRlLine = null;
	/** 时间 */
	private RelativeLayout mRlText = null;
	/** 历史分页 */
	HorizontalScrollView mScrollView = null;
	/** 扇形 */
	private RingProgressDrawable mArc = new RingProgressDrawable();

	/** 布局:起始色 */
	private int mYellow;
	/** 布局:终止色 */
	private int mGray;
	/** 布局:异常色 */
	private int mRed;
	/** 画笔:渐变色[起始色 -> 终止色] */
	private Paint mPYtoG;
	/** 画笔:渐变色[终止色 -> 起始色] */
	private Paint mPGtoY;
	/** 画笔:起始色 */
	private Paint mPYellow;
	/** 画笔:终止色 */
	private Paint mPGray;
	/** 画笔:异常渐变色 */
	private Paint mPLayer;

	/** 时间、线 */
	private LinearLayout mLlItemData;
	/** 显示比例：时间 */
	private double mRate = 4D;
	/** 当前坐标 */
	private int mOffset = 0;
	/** 单个时间宽度 */
	private int mItemW = 0;
	/** 线条宽度 */
	private int mPaintW = 8;
	/** 节点半径 */
	private int mRadius = 0;
	/** 扇形边框 高*/
	private int mSpindriftHeight;
	/** 水滴动画 */
	AnimationDrawable mAnim = null;

	/**
	 * 打印log
	 */
	private static void _log(String msg) {
		Log.e("LearnRecordActivity", msg);
	}

	@Override
	public void setLayout() {
		super.setLayout();

		View v = initLayout(R.layout.activity_acc_learn_record);
		setContentView(v);
		mScrollView = (HorizontalScrollView) v.findViewById(R.id.mScrollView);
		mtvToday = (TextView) v.findViewById(R.id.tv_today_value);
		mtvTotal = (TextView) v.findViewById(R.id.tv_total_value);
		mtvContinue = (TextView) v.findViewById(R.id.tv_continue_value);
		mllHistory = (RelativeLayout) v.findViewById(R.id.rl_history);
		mRlLine = (RelativeLayout) v.findViewById(R.id.mRlLine);
		mRlText = (RelativeLayout) v.findViewById(R.id.mRlText);
		mLlItemData = (LinearLayout) v.findViewById(R.id.mLlItemData);
		mRlLyout = (RelativeLayout) v.findViewById(R.id.rl_round_level);
		mRlLearn = (RelativeLayout) v.findViewById(R.id.mRlLearn);
		rl_scrollView = (RelativeLayout)v.findViewById(R.id.rl_scrollView);
		mivPercent = (ImageView) v.findViewById(R.id.v_round_level);

		// Ring dimensions are loaded from resources before the drawable is attached, so
		// getRingInset and draw use device pixels rather than the field defaults.
		mArc.loadRingDimens(this.getResources());
		mivPercent.setImageDrawable(mArc);  

		// View尚未绘制完成时宽高为0，延后到布局完成后再计算
		mllHistory.post(new CalcItemSpaceRunnable(this, v));
	}

	// ----------------------------[区域：扇形 - 开始]-----------------------------
	/**
	 * 在扇形的中间显示学习记录：今日
	 */
	private void setTodayMinutes(int value) {
		mtvToday.setText("" + value);
	}

	/**
	 * 在扇形的中间显示学习记录：累计
	 */
	private void setTotalMinutes(int value) {
		// Text shrinks for wide numbers: above 9999 it uses size 15, and from 1000 to 9999 size
		// 20; values up to 999 keep whatever size the view already has.
		if (value > 9999) {
			mtvTotal.setTextSize(15);
		} else if (value > 999) {
			mtvTotal.setTextSize(20);
		}
		mtvTotal.setText("" + value);
	}

	/**
	 * 在扇形的中间显示学习记录：连续天数
	 */
	private void setContinueDays(int value) {
		mtvContinue.setText("" + value);
	}

	/**
	 * 设置扇形进度条
	 * 
	 * @param level 目前级别
	 */
	private void setLearnProgress(double level) {
		// Fractions below 0.08 are raised to it so some fill stays visible. The fraction maps onto
		// the 0 to 10000 drawable level, e.g. 0.6 becomes 6000, and values above 1 are capped
		// later in RingProgressDrawable.draw.
		level = (level < 0.08) ? 0.08 : level;
		mivPercent.setImageLevel((int) (10000 * level));
		mivPercent.postInvalidate();
	}

	// ----------------------------[区域：扇形 - 结束]-----------------------------

	// ----------------------------[区域：历史横向分页 - 开始]-----------------------------
	/**
	 * 计算 自定义源码内所有长度与当前设备的比率
	 */
	final void calcItemSpace(View v) {
		// 获取设备分辨率与160DPI的比率
		float d = getResources().getDisplayMetrics().density;
		// Density is truncated to a whole number before scaling; with density 2.0 a column is 108
		// px, the node radius 10 px and the line stroke (int)(2 * 4 * 2 / 3) = 5 px.
		int d2 = (int) d;

		v.getMeasuredWidth();

		mItemW = (int) (d2 * 54); // 单个分页的长度
		mRadius = (int) (d2 * 5); // 节点半径
		mPaintW = (int) (d2 * 4.0f * 2 / 3);
	}

	/** 计算合适的显示比例 */
	private void calcDispRate(int maxminutes) {
		// 时间可显示区域=[LinearLayout高 - 2 * 节点半径]
		double maxV = mLlItemData.getMeasuredHeight() - mRadius * 2;
		// Pixels per minute, chosen so the largest value puts its node center one radius below the
		// top, since DayBarDrawable places nodes at bottom minus height minus radius. E.g. a 260
		// px layer, radius 10 and a maximum of 30 minutes gives 8 px per minute. The layer must
		// already be measured.
		mRate = maxV / maxminutes;
	}

	/** 清空历史记录(重置数据) */
	private void clearAllHistory() {
		// Only the outer history container is emptied and the column offset reset; the counters
		// and the gauge go back to zero until new data is set.
		mllHistory.removeAllViews();
		mOffset = 0;

		setTodayMinutes(0);
		setTotalMinutes(0);
		setContinueDays(0);
		setLearnProgress(0);
	}

	/**
	 * 增加一条历史记录
	 * 
	 * @param minutes
	 *            分钟数
	 */
	private int addHistoryItem(int minutes, String date, Date d) {
		String strWeek = "";
		// Accepts either month-day or year-month-day with '-' separators and always shows
		// month/day. The shared Date gets the parsed fields so getDay yields the weekday; with two
		// parts, the year already in the Date is kept.
		String[] ss = date.split("-");
		try {
			if (ss.length == 2) {
				date = ss[0] + "/" + ss[1];
				int month = Integer.parseInt(ss[0]);
				int day = Integer.parseInt(ss[1]);
				// Setting day 1 before the month keeps a large current day from rolling into the
				// next month, e.g. the 31st moved into a 30-day month, before the real day is set.
				d.setDate(1);
				d.setMonth(month-1);
				d.setDate(day);
				strWeek = mWeeks[d.getDay()];
			} else if (ss.length == 3) {
				date = ss[1] + "/" + ss[2];
				int year = Integer.parseInt(ss[0]);
				int month = Integer.parseInt(ss[1]);
				int day = Integer.parseInt(ss[2]);
				d.setYear(year - 1900);
				d.setDate(1);
				d.setMonth(month-1);
				d.setDate(day);
				strWeek = mWeeks[d.getDay()];
			}
		} catch (Exception e) {

		}
		
		// If the numbers fail to parse, the weekday stays blank while the date text is still
		// shown.
		LinearLayout llText = (LinearLayout) View.inflate(this,
				R.layout.item_learn_text, null);

		// 时间 - 星期X
		TextView mTvWeek = (TextView) llText.findViewById(R.id.mTvWeek);
		mTvWeek.setText(strWeek);

		// 时间 - 分钟数
		TextView tvMinutes = (TextView) llText.findViewById(R.id.tv_dur);
		// A zero-minute day hides its label; otherwise the label sits above the node, raised by
		// the bar height plus one node diameter.
		if (minutes == 0) {
			tvMinutes.setVisibility(View.GONE);
		} else {
			LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) 
					tvMinutes.getLayoutParams();
			llp.bottomMargin = (int) (minutes  * mRate) + mRadius * 2;
			tvMinutes.setLayoutParams(llp);
			tvMinutes.setText(minutes + getString(R.string.minutes));
		}

		// 时间 - 日期
		TextView date2 = (TextView) llText.findViewById(R.id.tv_date);
		date2.setText(date);

		// 增加到分页上去
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				mItemW, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Text and line columns share mOffset, so each day's label and guide line align with the
		// node that DayBarDrawable draws at the column center.
		lp.leftMargin = mOffset;
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mRlText.addView(llText, lp);

		// 线条
		View viewLine = View.inflate(this, R.layout.item_learn_line, null);
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
				mItemW, RelativeLayout.LayoutParams.MATCH_PARENT);
		lp2.leftMargin = mOffset;
		lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mRlLine.addView(viewLine, lp2);

		// Advances one column and returns the node height in pixels for the connecting segment;
		// e.g. 20 minutes at 8 px per minute returns 160.
		mOffset += mItemW;
		return (int) (minutes  * mRate);
	}
	// ----------------------------[区域：历史横向分页 - 结束]-----------------------------

	// -------------------------[区域：开始扇形水滴动画效果]--------------------------
	/**
	 * 显示水滴效果
	 */
	final void addWaterDrop(){
		// The splash animation is kept in mAnim until startWaterSpindrift hands it to the ring.
		// The drop view is centered horizontally with its top margin at the ring inset, the top of
		// the water area.
		mAnim = (AnimationDrawable)getResources().getDrawable(R.drawable.animation_list_spindrift);
		mWaterView = new ImageView(this);
		mWaterView.setImageResource(R.drawable.animation_list_water);
		
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rlp.topMargin = mArc.getRingInset();
		mWaterView.setLayoutParams(rlp);
		mRlLyout.addView(mWaterView);
		
		mWaterView.postDelayed(new WaterDropStartRunnable(this), 200);
	}
	
	/**
	 * 开始扇形中水滴效果
	 */
	final void startAniamtion(ImageView imageView){
		// Casts the view's drawable, so the view must hold an AnimationDrawable, as the drop view
		// set up in addWaterDrop does.
		AnimationDrawable animation = (AnimationDrawable)imageView.getDrawable();
		// 开始执行动画效果
		animation.start();
		// Frame durations are summed so WaterAnimEndRunnable runs once one full pass has played,
		// e.g. 8 frames of 50 ms give 400 ms.
		int duration = 0;
		for(int i = 0; i < animation.getNumberOfFrames(); ++i)
			duration += animation.getDuration(i);
		Logger.i(TAG, "duration >>> " + duration);
		// 使用延时让强行停止效果
		Handler handl = new Handler();
		handl.postDelayed(new WaterAnimEndRunnable(this), duration);
		
	}
	
	/**
	 * Computes how far the drop falls to reach the water surface: cDHeight is the water area
	 * inside the rings, and delta is its filled part at the current level. E.g. a 300 px gauge
	 * with inset 24 gives 252; level 6000 gives delta 151, so the surface is 101 px below the area
	 * top, less half the drop's height so its center meets the surface.
	 */
	final void startWaterMove() {
		// 得到整个圆形动画效果中显示在圆形边框内的长度
		int cDHeight = mivPercent.getMeasuredHeight() - mArc.getRingInset() * 2;
		// 获取到目前动画级别
		int level = mArc.getLevel();
		// 计算目前触发动画效果的长度
		int delta = (level * cDHeight) / 10000;
		// 计算动画移动距离
		mSpindriftHeight = cDHeight - delta;
		Logger.i(TAG, "height - dHeight >>> "+ (cDHeight - delta) + "  dHeight >>> " + delta
				 + "  level >>> " + level);
		mSpindriftHeight -= (mWaterView.getMeasuredHeight() / 2);
		
		// The drop moves vertically from the inset to that distance over 500 ms while
		// accelerating, and fillAfter keeps it at the end position; WaterMoveListener is attached
		// to receive the animation's events.
		TranslateAnimation scaleAnim = new TranslateAnimation(0, 0, mArc.getRingInset(), mSpindriftHeight);
		scaleAnim.setDuration(500L);
		scaleAnim.setRepeatCount(0);
		scaleAnim.setFillAfter(true);
		scaleAnim.setInterpolator(new AccelerateInterpolator());
		mWaterView.startAnimation(scaleAnim);
		scaleAnim.setAnimationListener(new WaterMoveListener(this, scaleAnim));
	}
	
	/** 
	 * 开始水滴效果
	 */
	final void startWaterSpindrift(){
		// mAnim is cleared after handing it over, so the splash plays at most once per
		// addWaterDrop call.
		if(null != mAnim){
			mArc.setSpindriftAnimation(mAnim);
			mAnim.start();
			mAnim = null;
		}
	}

	// ----------------------------[区域：历史横向分页 - 开始]-----------------------------
	/** 测试数据：数据填充 */
	private void setTestData() {
		clearAllHistory();
		
		calcDispRate(80);
		setTodayMinutes(27);
		setTotalMinutes(3080);
		setContinueDays(21);
		setLearnProgress(0.6d);
	}

	// ----------------------------[区域：历史横向分页 - 结束]-----------------------------
	
	@Override
	public void init() {
		super.init();
		initTitle(getString(R.string.back), getString(R.string.learn_history_title), "");
		
		// 初始化画笔
		initPaint();	
	}
	
	/**
	 * 初始化画笔颜色
	 */
	private void initPaint() {
		// 颜色
		mYellow = getResources().getColor(R.color.bg_ty_yellow2);
		mGray = getResources().getColor(R.color.gray_17);
		mRed = getResources().getColor(R.color.red9);
		// bar - y2g
		mPYtoG = new Paint();
		// Both gradient paints start with a fixed 0 to 200 px vertical shader, which
		// DayBarDrawable replaces with one running along each segment before use.
		Shader mSY2G = new LinearGradient(0, 0, 0, 200.0f,
				mYellow, mGray,
				Shader.TileMode.MIRROR);
		mPYtoG.setShader(mSY2G);
		mPYtoG.setStrokeWidth(5.0f);
		mPYtoG.setStyle(Paint.Style.FILL);
		mPYtoG.setAntiAlias(true);
		// bar - g2y
		mPGtoY = new Paint();
		Shader mSG2Y = new LinearGradient(0, 0, 0, 200.0f,
				mGray, mYellow,
				Shader.TileMode.MIRROR);
		mPGtoY.setShader(mSG2Y);
		mPGtoY.setStrokeWidth(5.0f);
		mPGtoY.setStyle(Paint.Style.FILL);
		mPGtoY.setAntiAlias(true);
		// bar - all y
		mPYellow = new Paint();
		mPYellow.setColor(mYellow);
		mPYellow.setStrokeWidth(5.0f);
		mPYellow.setStyle(Paint.Style.FILL);
		mPYellow.setAntiAlias(true);
		// bar - all g
		mPGray = new Paint();
		mPGray.setColor(mGray);
		mPGray.setStrokeWidth(5.0f);
		mPGray.setStyle(Paint.Style.FILL);
		mPGray.setAntiAlias(true);
		// bar - y2r2y2g
		mPLayer = new Paint();
		// mPLayer has no color of its own; DayBarDrawable gives it a red-to-transparent shader for
		// each area it fills.
		mPLayer.setStrokeWidth(5.0f);
		mPLayer.setStyle(Paint.Style.FILL);
		mPLayer.setAntiAlias(true);
	}
	@Override
	public void initData() {
		super.initData();
		// Without a network, the no-network state is posted to the gauge layout's queue and a
		// toast is shown; no request is made.
		if (NetUtil.checkNet(this)) {	
			getLearnRecord();
		} else {
			mRlLyout.post(new NoNetworkRunnable(this));
			showShortToast("请检查网络");
		}
	}
	
	/**
	 * 更新学习记录界面（绘制学习记录）
	 */
	final void updateLearnRecord(LearnRecordList list) {
		
		// Resets counters and gauge first; total and streak are then set from the reply when it is
		// not null.
		clearAllHistory();

		if (list != null) {
			setTotalMinutes(list.times);
			setContinueDays(list.days);
			// A total below 1 is raised to 1 so the ratio never divides by zero; e.g. cur 3 with
			// total 0 gives a fraction of 3, which the ring caps at full.
			if (list.total < 1) {
				list.total = 1;
			}
			setLearnProgress((double) list.cur / (double) list.total);
		}

		// 请求返回的记录
		if (list != null && null != list.perDay && list.perDay.length != 0) {
			rl_scrollView.setVisibility(View.VISIBLE);
			mRlLearn.setVisibility(View.GONE);
			// The last daily record is treated as today; its seconds are shown in whole minutes.
			LearnRecordList.Item[] records = list.perDay;
			
			// 显示今日学习时间
			setTodayMinutes(records[records.length - 1].seconds / 60);

			// 以最大分钟数(至少30)计算显示比例
			int maxTrans = 1;
			// The scale uses the largest day in minutes but no less than 30, so short sessions,
			// e.g. a maximum of 12, are drawn against 30 and do not fill the chart.
			for (int i = 0; i < records.length; ++i) {
				if(records[i].seconds / 60 > maxTrans){
					maxTrans = records[i].seconds / 60;
				}
			}
			calcDispRate(maxTrans < 30 ? 30 : maxTrans);

			Date d = new Date();
			// deltLX puts the first segment's start node at the center of the first column; later
			// segments shift left by one node diameter so each starts where the previous one
			// ended. E.g. with column 108 and radius 10, the first segment spans 54 to 162, and
			// the second starts at 172 - 20 + 10 = 162.
			int deltLX = mItemW / 2 - mRadius;
			int lastHeight = -1;
			int i = 0;
			for (; i < records.length; ++i) {
				// 增加一项记录
				int h = addHistoryItem(records[i].seconds / 60, records[i].date, d);
				// A segment needs two nodes, so the first record only sets lastHeight; n records
				// produce n - 1 segments.
				if (lastHeight != -1) {
					View view = new View(LearnRecordActivity.this);
					// 通过自定义Drawable画线条和填充
					view.setBackgroundDrawable(new DayBarDrawable(lastHeight, h));
					LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
							mItemW + mRadius * 2, LinearLayout.LayoutParams.MATCH_PARENT);
					// 第一段向右偏移到节点中心，之后每段向左重叠两个半径
					llp.leftMargin = deltLX;
					deltLX = -mRadius * 2;
					view.setLayoutParams(llp);
					// 添加进现有路径中
					mLlItemData.addView(view);
				}
				lastHeight = h;
			}
			// 如果仅有一天的记录，设置完后再添加一条数据节点
			if (records.length == 1) {
				// With a single record no segment exists, so one is added with a current height of
				// -1, which DayBarDrawable draws as a lone node.
				View view = new View(LearnRecordActivity.this);
				// 通过自定义Drawable画线条和填充
				view.setBackgroundDrawable(new DayBarDrawable(lastHeight, -1));
				LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
						mItemW + mRadius * 2, LinearLayout.LayoutParams.MATCH_PARENT);
				llp.leftMargin = deltLX;
				// 添加进现有路径中
				view.setLayoutParams(llp);
				mLlItemData.addView(view);
			}

			// The layers are added in this order, guide lines first and labels last, so later
			// layers draw on top.
			mllHistory.addView(mRlLine);
			mllHistory.addView(mLlItemData);
			mllHistory.addView(mRlText);
			
			
			// 补充空数据
			if (i < 7) {
				// After the loop, i equals the record count. Fewer than 7 records are padded with
				// zero-minute columns dated from tomorrow onward, one day per step, so at least
				// seven columns exist; these get labels and guide lines but no segments.
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				Date date = new Date();
				for (; i < 7; ++i) {
					date.setTime(date.getTime() + 86400000L);
					addHistoryItem(0, format.format(date), d);
				}
			}
			// 滚动到最新记录
			mScrollView.post(new ScrollToEndRunnable(this));
		} else {
			// With no daily records, the chart area is hidden and the first-study panel is shown
			// instead.
			rl_scrollView.setVisibility(View.GONE);
			mRlLearn.setVisibility(View.VISIBLE);
		}
	}

	/** 显示扇形和柱状条之间的渐变色 */
	public class DayBarDrawable extends Drawable {

		/**
		 * Draws one segment between two adjacent day nodes. Heights are pixel offsets above the
		 * bottom node row, and a current height of -1 means only the start node is drawn.
		 */
		private int prevHeight;
		private int curHeight;

		/** 初始化条形的高度位置 */
		public DayBarDrawable(int lastHeight, int curHeight) {
			this.prevHeight = lastHeight;
			this.curHeight = curHeight;
		}

		@Override
		public void draw(Canvas canvas) {
			Rect bounds = getBounds();
			// 开始X坐标
			int x1 = bounds.left + mRadius;
			// Nodes sit one radius in from each side and one radius above their height, so a
			// height of 0 puts the node center one radius above the bottom.
			int y1 = bounds.bottom - prevHeight - mRadius;
			// 终点X坐标
			int x2 = bounds.right - mRadius;
			int y2 = bounds.bottom - curHeight - mRadius;

			// 标识当前日无数据
			if (curHeight == -1) {
				// 画无数据点样式
				drawDot(canvas, x1, y1, prevHeight);
				return;
			}

			// Line color depends on which ends have data: gray when neither, yellow when both, and
			// a gradient along the segment when only one does.
			Paint p = null;

			// 两个点都没有数据
			if (prevHeight == 0 && curHeight == 0) {
				p = mPGray;
			}
			// 两个点均有数据
			else if (prevHeight != 0 && curHeight != 0) {
				p = mPYellow;
			}
			// 前置无->当前有
			else if (prevHeight == 0 && curHeight != 0) {
				Shader mSG2Y = new LinearGradient(x1, y1, x2, y2, mGray,
						mYellow, Shader.TileMode.MIRROR);
				mPGtoY.setShader(mSG2Y);
				p = mPGtoY;
			}
			// 前置有->当前无
			else if (prevHeight != 0 && curHeight == 0) {
				Shader mSY2G = new LinearGradient(x1, y1, x2, y2, mYellow,
						mGray, Shader.TileMode.MIRROR);
				mPYtoG.setShader(mSY2G);
				p = mPYtoG;
			}

			/** 绘制异常面 */
			if (prevHeight != 0 || curHeight != 0) {
				// 画面
				Path path = new Path();
				// The area under the segment, down to the node baseline, is filled whenever either
				// end has data, with red fading to transparent from the higher node down to the
				// baseline.
				path.moveTo(x1, bounds.bottom - mRadius);
				path.lineTo(x1, y1);
				path.lineTo(x2, y2);
				path.lineTo(x2, bounds.bottom - mRadius);
				path.close();
				Shader mSYtoRtoY = new LinearGradient(0, y1 < y2 ? y1 : y2, 0,
						bounds.bottom - mRadius, mRed, getResources()
								.getColor(android.R.color.transparent),
						Shader.TileMode.CLAMP);
				mPLayer.setShader(mSYtoRtoY);
				canvas.drawPath(path, mPLayer);
			}

			/** 绘制渐变色 -- 显示扇形和柱状条之间 */
			// 绘制线条
			p.setStrokeWidth(mPaintW);
			canvas.drawLine(x1, y1, x2, y2, p);
			// 第一个点和最后一个点绘制Ico图标
			drawDot(canvas, x1, y1, prevHeight);
			drawDot(canvas, x2, y2, curHeight);
		}

		/**
		 * 绘制数据节点图标：有数据为黄色，无数据为灰色
		 */
		private void drawDot(Canvas canvas, int x1, int y1, int maxHeight) {
			// Yellow for a positive height, gray for zero.
			canvas.drawCircle(x1, y1, mRadius, maxHeight > 0 ? mPYellow : mPGray);
		}

		@Override
		public void setAlpha(int alpha) {
		}

		@Override
		public void setColorFilter(ColorFilter cf) {
		}

		@Override
		public int getOpacity() {
			return 0;
		}
	}

	// ----------------------------[区域：扇形 - 开始]-----------------------------

	private static class RingProgressDrawable extends Drawable
	implements Drawable.Callback {
		/**
		 * Draws the circular gauge: two ring outlines, then a water fill whose height follows the
		 * drawable level from 0 to 10000, painted into an offscreen bitmap and shown through an
		 * oval. It also acts as callback for an optional splash animation so its frame changes
		 * redraw the gauge.
		 */
		private Paint paint = new Paint();
		private RectF rect = new RectF();
		private BitmapShader waterShader;

		private int outerRingColor = 0xFF5E9399;
		private int innerRingColor = 0xFFD4E8E6;
		private int waterColor = 0xFFFF9700;
		private int fillColor = 0xFFFFFFFF;

		private Bitmap bitmap = null;
		private Canvas bitmapCanvas = new Canvas();
		private Paint fillPaint = new Paint();
		
		private AnimationDrawable spindriftAnim = null;

		/**
		 * Pixel defaults, replaced by loadRingDimens.
		 */
		private int outerSpace = 4; // 外边框 与 中间空白需要隔开的宽度
		private int innerSpace = 10; // 里边框 与 中间空白需要隔开的宽度
		private int frameSpace = 10; // 框 与 中间空白需要隔开的宽度
		private int outerWidth = 2; // 外边框 宽
		private int innerWidth = 4; // 里边框 宽

		public RingProgressDrawable() {
			paint.setAntiAlias(true);
			fillPaint.setStyle(Paint.Style.FILL);
			fillPaint.setAntiAlias(true);
		}

		public void loadRingDimens(Resources res) {
			outerSpace = res.getDimensionPixelOffset(
					R.dimen.learn_record_ring_space_o);
			innerSpace = res.getDimensionPixelOffset(
					R.dimen.learn_record_ring_space_i);
			frameSpace = res.getDimensionPixelOffset(
					R.dimen.learn_record_ring_space_f);
			outerWidth = res.getDimensionPixelOffset(
					R.dimen.learn_record_ring_width_o);
			innerWidth = res.getDimensionPixelOffset(
					R.dimen.learn_record_ring_width_i);

			_log("loadDims:" + outerSpace + ","
					+ innerSpace + ","
					+ frameSpace + ","
					+ outerWidth + ","
					+ innerWidth);
		}

		public int getRingInset() {
			// Distance from the bounds edge to the water area, since draw insets by all three
			// spaces in turn; e.g. 4 + 10 + 10 gives 24.
			return outerSpace + innerSpace + frameSpace;
		}

		@Override
		public void draw(Canvas canvas) {
			final int saveCount = canvas.save();

			rect.set(getBounds());

			// 绘制外边框圆圈
			rect.inset(outerSpace, outerSpace);
			paint.setColor(outerRingColor);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(outerWidth);

			float sweepAngle = 360.0f;
			canvas.drawArc(rect, 0, sweepAngle, false, paint);

			// 绘制里边框圆圈
			rect.inset(innerSpace, innerSpace);
			paint.setColor(innerRingColor);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(innerWidth);

			sweepAngle = 360.0f;
			canvas.drawArc(rect, 0, sweepAngle, false, paint);

			// 绘制水滴动画效果
			rect.inset(frameSpace, frameSpace);
			paint.setStyle(Paint.Style.FILL);

			float level = getLevel();
			// 防止越界
			if (level < 0) { // 小于0
				level = 0;
			}

			if (level > 10000) { // 大于10000
				level = 10000;
			}

			// Water height is the level's share of the inner area, e.g. 200 px at level 6000 gives
			// 120 px; the part above becomes white and the part below orange in the bitmap.
			float dHeight = (rect.height() * level) / 10000f;
			rect.bottom -= dHeight;

			fillPaint.setColor(fillColor);
			bitmapCanvas.drawRect(rect, fillPaint);

			fillPaint.setColor(waterColor);
			float t = rect.top;
			// rect is reused for the water band; t keeps the area top so the full area can be
			// restored for the final oval.
			rect.top = rect.bottom;
			rect.bottom += dHeight;
			bitmapCanvas.drawRect(rect, fillPaint);

			if(spindriftAnim != null){
				Drawable curr = spindriftAnim.getCurrent();

				if (curr instanceof BitmapDrawable) {
					Bitmap map = ((BitmapDrawable) curr).getBitmap();
					Rect r = new Rect();
					r.set(0, 0, map.getWidth(), map.getHeight());
					// The current splash frame is drawn centered on the water surface, shifted up
					// by half its height and stretched to the area width.
					rect.top -= r.height() / 2;
					float t2 = rect.bottom;
					rect.bottom = rect.top + r.height();
					bitmapCanvas.drawBitmap(map, r, rect, paint);
					rect.bottom = t2;
				}			
				
				// Once the last frame is showing, the reference is dropped, so later draws skip
				// the splash.
				if (spindriftAnim.getCurrent() == spindriftAnim
						.getFrame(spindriftAnim.getNumberOfFrames() - 1)) {
					spindriftAnim = null;
				}
			}
			rect.top = t;

			// Drawing the bitmap shader through a rounded rectangle whose corner radii are half
			// the width and height clips the white and orange bands to an oval.
			paint.setShader(waterShader);

			canvas.drawRoundRect(rect, rect.width() / 2, rect.height() / 2,
					paint);

			paint.setShader(null);

			canvas.restoreToCount(saveCount);
		}

		@Override
		public void setAlpha(int alpha) {
			paint.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter cf) {
			paint.setColorFilter(cf);
		}

		@Override
		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}

		@Override
		protected void onBoundsChange(Rect bounds) {
			super.onBoundsChange(bounds);
			rect.set(bounds);
			// The offscreen bitmap matches the bounds and rect coordinates are in bounds space, so
			// the shader lines the bands up with the oval; it is recreated on every bounds change.
			bitmap = Bitmap.createBitmap(bounds.width(), bounds.height(),
					Bitmap.Config.ARGB_8888);
			waterShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			bitmapCanvas.setBitmap(bitmap);
		}
		
		public void setSpindriftAnimation(AnimationDrawable anim){
			spindriftAnim = anim;
			// Registering as callback routes the animation's invalidate and scheduling requests
			// through the methods below to this drawable's own host.
			spindriftAnim.setCallback(this);
		}

		@Override
		public void invalidateDrawable(Drawable who) {
			super.invalidateSelf();
		}

		@Override
		public void scheduleDrawable(Drawable who, Runnable what, long when) {
			super.scheduleSelf(what, when);
		}

		@Override
		public void unscheduleDrawable(Drawable who, Runnable what) {
			super.unscheduleSelf(what);
		}
	}
	// ----------------------------[区域：扇形 - 结束]-----------------------------

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Only the title bar's left button is handled; it closes the screen.
		case R.id.left: // 返回
			finish();
			break;
		}
	}

	/***************************service data******************************/
	@Override
	public boolean onResponse(String url, BaseResponse res) {
		// The payload is read from the "res" field. On success the chart and gauge are rebuilt and
		// the drop animation added, and the return value reports whether parsing succeeded.
		LearnRecordList obj = res.getObject(LearnRecordList.class, new String[]{"res"});
		boolean ok = (obj != null);
		if (obj == null) { // 查询失败
			showShortToast("查询失败");
		} else {
			updateLearnRecord(obj);
			addWaterDrop();
		}
		return ok;
	}

	/**
	 * 网络链接异常处理
	 */
	@Override
	public void onRequestError(int reqId, int errId, String errMsg, Throwable err) {
		// Error codes up to 10000 show a generic failure text; larger codes show the message from
		// the error.
		showShortToast(errId <= 10000 ? "查询失败" : errMsg);
	}

	@Override
	public void onRequestFinished(int reqId, boolean isJsonParseError) {
		// Hides the loading indicator shown by getLearnRecord, whatever the outcome.
		hideLoading();
	}
	
	/** 
	 * 获取用户学习记录
	 */
	private void getLearnRecord() {
		showLoading(true);
		ApiRequest req = new ApiRequest();
		// This activity receives the reply through onResponse or onRequestError.
		req.setCallback(this).setUrl(ApiUrls.LEARN_RECORD).send(this);
	}

	
}
