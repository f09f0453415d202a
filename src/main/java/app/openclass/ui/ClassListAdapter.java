/*
 * Binds class entries into reusable list rows showing cover, title, teacher, a month-day time
 * range, tags, live or ended state, and optional price and purchase details. getItemView creates
 * or reuses a ClassViewHolder for each row. bindData resets every view state from the current
 * bean, so a recycled row does not keep the previous row's look. The constructor flags showBuy and
 * showEnd decide which price, buyer-count, mask and know-more views appear. Row and know-more
 * clicks go through the host fragment to open SetEnNameFragment, and markBought updates the item
 * list in place.
 */
package app.openclass.ui;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.openclass.ClassInfoBean;
import com.telnevia.talk.view.FlowLayout;
import com.gardenor.afast.utils.NetUtil;
import com.telnevia.talk.view.RecycleImageView;

import app.frame.ActivityCallback;
import app.frame.Analytics;
import app.frame.BaseFragment;
import app.frame.BaseFragment.FragmentBuilder;
import app.fragment.ParamKeys;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.net.response.ResponseCodes;
import app.agreement.ImageOptions;
import app.adapter.BaseListAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import app.frame.ViewHelper;

/**
 * 课程列表Adapter
 */
public class ClassListAdapter extends BaseListAdapter<ClassInfoBean> implements ActivityCallback {

	/**
	 * Request ids that the holder's onRequestError and onResponse branch on to pick the failure
	 * toast or the booking update.
	 */
	public static final int REQUEST_APPOINT = 1017;
	public static final int REQUEST_CANCEL = 1018;

	private boolean showBuy;    // 是否显示购买信息
	private boolean showEnd;    // 是否显示了解更多

	/**
	 * Cover images use one placeholder for every load state and 3dp corners; avatars fall back to
	 * a default person drawable and are sized at 70dp.
	 */
	private DisplayImageOptions coverOptions;
	private DisplayImageOptions avatarOptions;

	/**
	 * Host fragment that hides the loading indicator, shows toasts and starts the next fragment
	 * when a row is clicked.
	 */
	private BaseFragment fragment;
	/**
	 * One Calendar is shared by every holder: bindData sets it to the start time and reads those
	 * fields, then sets it to the end time, so the start fields must be read before the second
	 * setTimeInMillis.
	 */
	private Calendar calendar = Calendar.getInstance();

	/**
	 * Event id passed to Analytics.onEvent when a row or its know-more view is clicked.
	 */
	private String evtId;

	public ClassListAdapter(BaseFragment fragment, String evtId, boolean showBuy, boolean showEnd) {
		super();

		this.fragment = fragment;
		this.evtId = evtId;

		int roundCorner = deviceInfo.dpToPx(3);
		coverOptions = ImageOptions.create(R.drawable.bg_nine_patch_all_round, R.drawable.bg_nine_patch_all_round, R.drawable.bg_nine_patch_all_round, roundCorner, roundCorner, roundCorner, roundCorner);
		avatarOptions = ImageOptions.create(R.drawable.bg_nologin_person, deviceInfo.dpToPx(70));

		// markBought iterates items without a null check, so it relies on this list being created
		// here.
		items = new ArrayList<>();

		this.showBuy = showBuy;
		this.showEnd = showEnd;
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		ClassViewHolder holder;
		// A new row inflates the layout and stores its holder as the view tag; a recycled row gets
		// its holder back from that tag.
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), R.layout.item_home_class, null);

			// 使用holder
			holder = new ClassViewHolder();
			convertView.setTag(holder);

			holder.bindViews(convertView);
		} else {
			holder = (ClassViewHolder) convertView.getTag();
		}

		// Out-of-range positions and null entries are not bound, so such a row keeps whatever its
		// last bound bean showed.
		if (items != null && position < items.size() && items.get(position) != null) {

			holder.bindData(items.get(position));
		}
		return convertView;
	}

	/**
	 * Holds one row's views and its current bean; also serves as the row's click listener and as a
	 * request callback that updates the bean after a booking or cancel.
	 */
	private class ClassViewHolder implements View.OnClickListener, ApiRequest.RequestCallback, ResponseCodes, ParamKeys {

		/**
		 * Replaced on each bindData, so clicks and responses act on the item most recently bound
		 * to this row.
		 */
		private ClassInfoBean bean;

		private View rootView;
		private View classIngLayout;
		private RecycleImageView cover;
		private RecycleImageView avatar;
		private TextView titleView;
		private TextView teacherView;
		private TextView timeView;
		private ImageView classIngIcon;
		private TextView knowMoreView;
		private TextView numBoughtView;
		private TextView priceView;
		private TextView rmbView;
		private ImageView boughtIcon;
		private TextView boughtTextView;
		private TextView originalPriceView;
		private FlowLayout tagLayout;
		private View maskView;//mask

		private final int colorOrange = Color.rgb(0xff, 0x82, 0);
		private final int colorGray = Color.rgb(0x99, 0x99, 0x99);

		private void bindViews(View view) {
			rootView = view.findViewById(R.id.rl_root);
			classIngLayout = view.findViewById(R.id.ll_class_ing);
			cover = (RecycleImageView) view.findViewById(R.id.riv_cover);
			avatar = (RecycleImageView) view.findViewById(R.id.riv_avatar);
			titleView = (TextView) view.findViewById(R.id.tv_title);
			teacherView = (TextView) view.findViewById(R.id.tv_teacher);
			timeView = (TextView) view.findViewById(R.id.tv_time);
			classIngIcon = (ImageView) view.findViewById(R.id.iv_class_ing);

			knowMoreView = (TextView) view.findViewById(R.id.mTvKnowMore);
			numBoughtView = (TextView) view.findViewById(R.id.tv_num_bought);
			priceView = (TextView) view.findViewById(R.id.tv_price);
			rmbView = (TextView) view.findViewById(R.id.tv_rmb);
			originalPriceView = (TextView) view.findViewById(R.id.tv_original_price);
			boughtIcon = (ImageView) view.findViewById(R.id.iv_bought);
			boughtTextView = (TextView) view.findViewById(R.id.tv_bought);
			maskView = view.findViewById(R.id.mViewM);
			tagLayout = (FlowLayout) view.findViewById(R.id.mFlTag);
			// The whole row and the know-more view both route into onClick, which handles them the
			// same way.
			rootView.setOnClickListener(this);
			knowMoreView.setOnClickListener(this);
		}

		private void bindData(ClassInfoBean info) {
			if (info == null) {
				return;
			}

			bean = info;
			// The bean is also stored on the root view under key_bean, so code that holds only the
			// view can reach the item.
			rootView.setTag(R.id.key_bean, bean);
			cover.displayImage(bean.cover, coverOptions);
			titleView.setText(bean.courseName);
			// Line count is known only after layout, so the check runs in a posted Runnable: a
			// one-line title gives the tag row a 6dp bottom margin and a wrapped title gives 0.
			// Both branches set the margin because the row may be recycled.
			titleView.post(new Runnable() {
				@Override
				public void run() {
					if (titleView.getLineCount() == 1) {
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tagLayout.getLayoutParams();
						layoutParams.bottomMargin = deviceInfo.dpToPx(6);
						tagLayout.setLayoutParams(layoutParams);
					} else {
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tagLayout.getLayoutParams();
						layoutParams.bottomMargin = 0;
						tagLayout.setLayoutParams(layoutParams);
					}
				}
			});
			// 课程时间
			calendar.setTimeInMillis(bean.startTimeL);
			// Calendar.MONTH is zero-based, hence +1; month and day are not padded, while hours
			// and minutes are. A class on March 5 from 09:05 to 10:30 reads 3月5日09:05-10:30.
			String month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
			int date = calendar.get(Calendar.DATE);
			String hourStart = String.format(Locale.getDefault(), "%02d", calendar.get(Calendar.HOUR_OF_DAY));
			String minuteStart = String.format(Locale.getDefault(), "%02d", calendar.get(Calendar.MINUTE));
			calendar.setTimeInMillis(bean.endTimeL);
			String hourStop = String.format(Locale.getDefault(), "%02d", calendar.get(Calendar.HOUR_OF_DAY));
			String minuteStop = String.format(Locale.getDefault(), "%02d", calendar.get(Calendar.MINUTE));
			timeView.setText(month + "月" + date + "日" + hourStart + ":" + minuteStart + "-" + hourStop + ":" + minuteStop);
			// Without teacher info the avatar falls back to the default person drawable and the
			// name is cleared, so a recycled row does not show the previous teacher.
			if (bean.teacherInfo != null) {
				avatar.displayImage(bean.teacherInfo.avatar, avatarOptions);
				teacherView.setText(bean.teacherInfo.name);
			} else {
				avatar.displayResource(R.drawable.bg_nologin_person, avatarOptions);
				teacherView.setText("");
			}

			OpenClassListAdapter.fillTags(bean, tagLayout, false);

			// At exactly endTimeL a class is neither ended nor in progress, because isEnd needs
			// time > end and isClassing needs time < end.
			long time = System.currentTimeMillis();
			// 已经结束
			boolean isEnd = time > bean.endTimeL;
			// 上课中
			boolean isClassing = bean.startTimeL <= time && time < bean.endTimeL;

			if (showBuy) {
				numBoughtView.setVisibility(View.VISIBLE);
				priceView.setVisibility(View.VISIBLE);
				// While in progress the count shows people online (onlineNum); otherwise it shows
				// people who bought (appointNum).
				numBoughtView.setText(isClassing ? bean.onlineNum + "人在线" : bean.appointNum + "人购买");
				priceView.setText(bean.price);
				rmbView.setVisibility(View.VISIBLE);
				boughtTextView.setVisibility(View.GONE);
				// An ended class in know-more mode gets a mask, a selected bought icon and a
				// disabled row, so taps on the row stop reaching onClick.
				if (showEnd && isEnd) {
					boughtIcon.setSelected(true);
					maskView.setVisibility(View.VISIBLE);
					rootView.setEnabled(false);
					boughtIcon.setVisibility(View.VISIBLE);
				} else {
					rootView.setEnabled(true);
					boughtIcon.setSelected(false);
					maskView.setVisibility(View.INVISIBLE);
					// A class counts as bought when buyStatus is 1, or when its price is "0" and
					// it has a positive appointId; markBought sets both fields to 1.
					if (bean.buyStatus == 1 || ("0".equals(bean.price) && bean.appointId > 0)) {
						//已经购买
						boughtIcon.setVisibility(View.VISIBLE);
					} else {
						boughtIcon.setVisibility(View.GONE);
					}
				}
			} else {
				// Without buy info the price, count and bought icon are hidden and the bought text
				// is shown instead.
				numBoughtView.setVisibility(View.GONE);
				priceView.setVisibility(View.GONE);
				rmbView.setVisibility(View.GONE);
				boughtIcon.setVisibility(View.GONE);
				boughtTextView.setVisibility(View.VISIBLE);
			}

			// The price keeps a 97dp right margin when the know-more view sits beside it and 12dp
			// otherwise.
			RelativeLayout.LayoutParams price_params = (RelativeLayout.LayoutParams) priceView.getLayoutParams();
			if (showEnd) {
				knowMoreView.setVisibility(View.VISIBLE);
				// For an ended class, know-more is selected and disabled, so it shows the ended
				// style and takes no clicks.
				knowMoreView.setSelected(isEnd);
				knowMoreView.setEnabled(!isEnd);
				price_params.setMargins(0, 0, deviceInfo.dpToPx(97), 0);
			} else {
				knowMoreView.setVisibility(View.GONE);
				price_params.setMargins(0, 0, deviceInfo.dpToPx(12), 0);
			}
			priceView.setLayoutParams(price_params);

			// The live badge animates only while the class is in progress; stopping it on every
			// other bind keeps recycled rows from animating.
			if (isClassing) {
				classIngLayout.setVisibility(View.VISIBLE);
				ViewHelper.startAnimation(classIngIcon);
			} else {
				classIngLayout.setVisibility(View.GONE);
				ViewHelper.stopAnimation(classIngIcon);
			}
			try {

				// The struck-through original price shows only when the price is visible
				// (showBuy), the price is non-empty and isFree equals 免费 (free); any exception
				// while filling it hides the view.
				if (priceView.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(bean.price) && "免费".equals(bean.isFree)) {
					originalPriceView.setVisibility(View.VISIBLE);
					originalPriceView.setText("¥" + bean.originalPrice);
					originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
				} else {
					originalPriceView.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				originalPriceView.setVisibility(View.GONE);
			}
		}

		/**
		 * Hides the loading indicator and shows a failure toast for a booking (预约失败) or cancel
		 * (取消失败) request; any other id only hides loading.
		 */
		@Override
		public void onRequestError(int id, int status, String exception, Throwable e) {
			fragment.hideLoading();
			switch (id) {
				case REQUEST_APPOINT:
					fragment.showToast("预约失败");
					break;
				case REQUEST_CANCEL:
					fragment.showToast("取消失败");
					break;
			}
		}

		/**
		 * Both clickable views log the same analytics event. With a network connection they open
		 * SetEnNameFragment with the bean converted by openClass2Msg(null) under "data"; otherwise
		 * a no-network toast is shown.
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.mTvKnowMore:
				case R.id.rl_root: {
					Analytics.onEvent(evtId, "我的课程整条&进入教室");
					if (NetUtil.checkNet(v.getContext())) {
						new FragmentBuilder(fragment, new SetEnNameFragment()).put("data", bean.openClass2Msg(null)).start();
					} else {
						fragment.showToast("无网络连接");
					}
				}
				break;
			}
		}

		/**
		 * Branches on response.code. After a booking it stores res.appointId (-1 if absent), sets
		 * appointStatus to 1 and adds one to the count; after a cancel it resets appointId to -1
		 * and subtracts one. Both cases rewrite the count as sign-ups (人报名) and post event 7508.
		 * Returns false.
		 */
		@Override
		public boolean onResponse(String url, BaseResponse response) {
			fragment.hideLoading();
			switch (response.code) {
				case REQUEST_APPOINT:
					bean.appointId = response.getInt(-1, "res", "appointId");
					bean.appointStatus = 1;
					bean.appointNum++;
					numBoughtView.setText(bean.appointNum + "人报名");
					BaseFragment.postEvent(7508, 0, null);
					break;
				case REQUEST_CANCEL:
					bean.appointId = -1;
					bean.appointStatus = 0;//取消
					bean.appointNum--;
					numBoughtView.setText(bean.appointNum + "人报名");
					BaseFragment.postEvent(7508, 0, null);
					break;
			}
			return false;
		}
	}

	/**
	 * 标记为已购买
	 */
	public boolean markBought(String courseId) {
		// Returns false for a null or empty id. Only the first item with a matching courseId is
		// updated, with appointId and buyStatus set to 1; rows are not redrawn here and pick up
		// the change on their next bind.
		if (TextUtils.isEmpty(courseId)) {
			return false;
		}
		for (ClassInfoBean bean : items) {
			if (courseId.equals(bean.courseId)) {
				bean.appointId = 1;
				bean.buyStatus = 1;
				return true;
			}
		}
		return false;
	}
}
