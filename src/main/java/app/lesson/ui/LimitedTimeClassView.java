/*
 * Shows one limited-time sale card. The constructor inflates the card layout, wraps it in a
 * SingleViewAdapter held in holder, and caches its child views; setBean then supplies the
 * ClassInfoBean to show. collectIds reports the holder's item id and fills the views, branching on
 * whether the bean is a GoodsListBean, and then starts a countdown. The countdown posts this
 * object as a Runnable through the fragment about once a second, and each run redraws the hours,
 * minutes and seconds left until the bean's sale end. When time runs out it posts
 * REQUEST_COUNTDOWN as an event instead of scheduling another run. A tap on the card logs an
 * analytics event and, when a network is available, opens SentenceAct with data taken from the
 * bean.
 */
package app.lesson.ui;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.SentenceAct;
import com.telnevia.talk.bean.openclass.ClassInfoBean;
import com.telnevia.talk.bean.openclass.GoodsListBean;
import com.telnevia.talk.view.FlowLayout;
import com.gardenor.afast.utils.NetUtil;
import com.telnevia.talk.view.RecycleImageView;

import app.agreement.ImageOptions;
import app.fragment.ParamKeys;
import app.frame.ActivityCallback;
import app.frame.Analytics;
import app.frame.BaseFragment;
import app.openclass.ui.OpenClassListAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Serves as its own countdown Runnable and as the click listener of the card's root view.
 */
public class LimitedTimeClassView implements ActivityCallback, Runnable, View.OnClickListener, ParamKeys {
	private BaseFragment fragment;
	private String evtId;
	private TextView hourView, minuteView, secondView, totalCountView, boughtCountView, classCountView,
			titleView, timeView, rmbView, priceView, originalPriceView, teacherView;
	private RecycleImageView coverImage, avatarImage;
	private FlowLayout tagLayout;
	/**
	 * Shared scratch calendar: bindData sets it to the start time and then to the end time to read
	 * their fields, so each read must follow the matching set.
	 */
	private Calendar calendar;

	private View rootView, totalLayout;
	/**
	 * Null until setBean is called; bindData draws nothing and run does nothing while it is null.
	 */
	public ClassInfoBean bean;

	public SingleViewAdapter holder;
	/**
	 * Event code that run posts once the sale end has passed.
	 */
	public  static final int REQUEST_COUNTDOWN = 8270;

	private DisplayImageOptions coverOptions, avatarOptions;

	public LimitedTimeClassView(BaseFragment fragment, String evtId) {
		this.fragment = fragment;
		this.evtId = evtId;

		calendar = Calendar.getInstance();
		// The same 3dp radius, converted to pixels once here, is used for all four corners of the
		// cover image.
		final int round = deviceInfo.dpToPx(3);
		coverOptions = ImageOptions
				.create(R.drawable.bg_nine_patch_all_round, R.drawable.bg_nine_patch_all_round, R.drawable.bg_nine_patch_all_round, round, round, round, round);
		avatarOptions = ImageOptions.create(R.drawable.bg_nologin_person, deviceInfo.dpToPx(70));

		View v = LayoutInflater.from(this.fragment.getContext()).inflate(R.layout.item_limited_time_class, null);
		holder = new SingleViewAdapter(v);
		bindViews(v);
	}

	private void bindViews(View parentView) {
		hourView = (TextView) parentView.findViewById(R.id.tv_hour);
		minuteView = (TextView) parentView.findViewById(R.id.tv_minute);
		secondView = (TextView) parentView.findViewById(R.id.tv_second);

		totalCountView = (TextView) parentView.findViewById(R.id.tv_total_count);
		boughtCountView = (TextView) parentView.findViewById(R.id.tv_num_bought);

		titleView = (TextView) parentView.findViewById(R.id.tv_title);
		timeView = (TextView) parentView.findViewById(R.id.tv_time);
		priceView = (TextView) parentView.findViewById(R.id.tv_price);
		teacherView = (TextView) parentView.findViewById(R.id.tv_teacher);
		coverImage = (RecycleImageView) parentView.findViewById(R.id.riv_cover);
		avatarImage = (RecycleImageView) parentView.findViewById(R.id.riv_avatar);
		tagLayout = (FlowLayout) parentView.findViewById(R.id.fl_tag);

		classCountView = (TextView) parentView.findViewById(R.id.tv_class_count);
		rmbView = (TextView) parentView.findViewById(R.id.tv_rmb);

		rootView = parentView.findViewById(R.id.rl_root);
		totalLayout = parentView.findViewById(R.id.ll_total);
		originalPriceView = (TextView) parentView.findViewById(R.id.tv_original_price);
		
		// Only the root view gets this listener, which is why onClick checks for rl_root.
		rootView.setOnClickListener(this);
	}

	/**
	 * Registers this object as the fragment's listener and schedules one run about a second later;
	 * nothing is scheduled when the fragment is null.
	 */
	private void startCountdown() {
		if (null != fragment) {
			fragment.setListener(this);
			fragment.postDelayed(this, 1000);
		}
	}

	/**
	 * Returns early without touching any view when no bean is set; otherwise it ends by starting
	 * the countdown, so every call schedules a run.
	 */
	private void bindData() {
		if (null == bean) {
			return;
		}
		// Goods beans show the stock total, sales and lesson count; plain class beans hide the
		// total block but keep its space (INVISIBLE) and use appointNum as the bought count.
		if (bean instanceof GoodsListBean) {
			totalLayout.setVisibility(View.VISIBLE);
			totalCountView.setText(((GoodsListBean) bean).total + "");
			boughtCountView.setText(((GoodsListBean) bean).sales + "人购买");

			titleView.setText(((GoodsListBean) bean).goodsName);

			int lessonNum = ((GoodsListBean) bean).lessonNum;
			// A lesson count of 0 hides the label instead of showing "0次课".
			if (lessonNum == 0) {
				classCountView.setVisibility(View.GONE);
			} else {
				classCountView.setVisibility(View.VISIBLE);
				classCountView.setText(lessonNum + "次课");
			}
		} else {
			totalLayout.setVisibility(View.INVISIBLE);
			boughtCountView.setText(bean.appointNum + "人购买");

			titleView.setText(bean.courseName);

			classCountView.setVisibility(View.GONE);
		}

		rootView.setTag(R.id.key_bean, bean);
		coverImage.displayImage(bean.cover, coverOptions);
		priceView.setText(bean.price + "");
		// The struck-through original price appears only for a non-goods bean whose price parses
		// to 0; for example, price "0" with originalPrice 99 shows "¥99" struck through. A price
		// that is null or not a number throws, and the catch hides the label.
		try {
			if (bean instanceof GoodsListBean) {
				originalPriceView.setVisibility(View.GONE);
			} else {
				if (Float.parseFloat(bean.price) == 0) {
					originalPriceView.setVisibility(View.VISIBLE);
					originalPriceView.setText("¥" + bean.originalPrice);
					originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
				} else {
					originalPriceView.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			originalPriceView.setVisibility(View.GONE);
		}

		// Posted so the check runs after the title is laid out and getLineCount is known: a
		// one-line title gives the tag row a 6dp bottom margin, and a wrapped title gives none.
		titleView.post(new Runnable() {
			@Override
			public void run() {
				if (titleView.getLineCount() == 1) {
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tagLayout.getLayoutParams();
					params.bottomMargin = deviceInfo.dpToPx(6);
					tagLayout.setLayoutParams(params);
				} else {
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tagLayout.getLayoutParams();
					params.bottomMargin = 0;
					tagLayout.setLayoutParams(params);
				}
			}
		});

		// Calendar months are zero-based, hence the +1. Only the start's month and day are shown,
		// and the end adds just its time; for example, a start of March 3 09:05 and an end of
		// 10:30 give "3月3日09:05-10:30".
		calendar.setTimeInMillis(bean.startTimeL);

		String date = String.valueOf(calendar.get(Calendar.MONTH) + 1);
		int day = calendar.get(Calendar.DATE);

		String hour = String.format(Locale.getDefault(), "%02d", calendar.get(Calendar.HOUR_OF_DAY));
		String minute = String.format(Locale.getDefault(), "%02d", calendar.get(Calendar.MINUTE));
		
		calendar.setTimeInMillis(bean.endTimeL);
		String hour2 = String.format(Locale.getDefault(), "%02d", calendar.get(Calendar.HOUR_OF_DAY));
		String minute2 = String.format(Locale.getDefault(), "%02d", calendar.get(Calendar.MINUTE));

		timeView.setText(date + "月" + day + "日" + hour + ":" + minute + "-" + hour2 + ":" + minute2);

		if (bean.teacherInfo != null) {
			avatarImage.displayImage(bean.teacherInfo.avatar, avatarOptions);
			teacherView.setText(bean.teacherInfo.name);
		} else {
			avatarImage.displayResource(R.drawable.bg_nologin_person, avatarOptions);
			teacherView.setText("");
		}
		
		OpenClassListAdapter.fillTags(bean, tagLayout, bean instanceof GoodsListBean);

		startCountdown();
	}

	/**
	 * saleEndTime is in seconds and is scaled to milliseconds to compare with the clock; the
	 * result is false when no bean is set.
	 */
	protected boolean isOnSale() {
		return bean != null && bean.saleEndTime * 1000L > System.currentTimeMillis();
	}

	public void setBean(ClassInfoBean bean) {
		this.bean = bean;
	}

	public void stopCountdown() {
		if (null != fragment) {
			fragment.setListener(this);
		}
	}

	/**
	 * Adds the holder's id for position 0 to ids and then binds the current bean, so setBean must
	 * come first for the card to be filled and the countdown started.
	 */
	public void collectIds(ArrayList<Long> ids) {
		ids.add(holder.itemId(0));
		bindData();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.rl_root) {
			// The event is logged before the network check, so taps made while offline are counted
			// too.
			Analytics.onEvent(evtId, "限时抢购");

			if (!NetUtil.checkNet(v.getContext())) {
				fragment.showToast(R.string.net_exception2);
				return;
			}

			// Goods open with the buy url, a fixed title, type 1, the goods id and the start time;
			// other classes pass the message built by openClass2Msg(null), under a different
			// request code.
			if (bean instanceof GoodsListBean) {
				new BaseFragment.FragmentBuilder(v.getContext(), SentenceAct.class, 8000).putString("data", ((GoodsListBean) bean).buyUrl)
						.putString("title", "课程介绍").putInt("type", 1).putString("id", ((GoodsListBean) bean).goodsId)
						.putLong("key_time", bean.startTimeL).start();
			} else {
				new BaseFragment.FragmentBuilder(v.getContext(), SentenceAct.class, 8300).put("data", bean.openClass2Msg(null))
						.start();
			}
		}

	}

	@Override
	public void run() {
		// A saleEndTime of 0 means there is no countdown: run returns without redrawing or
		// rescheduling.
		if (bean != null && bean.saleEndTime != 0) {
			long left = bean.saleEndTime * 1000L - System.currentTimeMillis();
			// Once the end has passed, the event is posted and the loop stops, because
			// startCountdown is not called on this branch.
			if (left <= 0) {
				BaseFragment.postEvent(REQUEST_COUNTDOWN, 0, null);
			} else {
				calendar.setTimeInMillis(left);

				// Hours do not wrap at 24, so 26 hours left shows "26". For example, 3,725,000 ms
				// gives 1 hour, the remaining 125,000 ms gives 2 minutes, and the remaining 5,000
				// ms gives 5 seconds, shown as 01:02:05. After the hours are removed, the
				// remainder is under 3,600,000, so the int casts keep its value.
				int hour = (int) (left / (1000 * 3600));
				left -= hour * 3600 * 1000;
				int minute = (int) left / (1000 * 60);
				left -= minute * 60 * 1000;
				int second = (int) left / 1000;

				hourView.setText(String.format(Locale.getDefault(), "%02d", hour));
				minuteView.setText(String.format(Locale.getDefault(), "%02d", minute));
				secondView.setText(String.format(Locale.getDefault(), "%02d", second));

				// Schedules the next tick only while time remains.
				startCountdown();
			}

		}
	}

}
