/*
 * Supplies list rows for course goods: getItemView inflates a row once and keeps an ItemHolder in
 * its tag, and each call rebinds that holder to the item at the given position. bind fills the
 * title, the date range, the lesson count, sales, price, images and tags, and sets the ended or
 * bought state from the start time and the constructor flags. A click on the row or its know-more
 * view opens PayWebFragment with the bound goods. Every row shares one Calendar. markBought
 * changes only the data, so a row shows the change on its next bind.
 */
package app.openclass.ui;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.openclass.ClassInfoBean;
import com.telnevia.talk.bean.openclass.GoodsListBean;
import com.telnevia.talk.view.FlowLayout;
import com.telnevia.talk.view.RecycleImageView;

import java.util.ArrayList;
import java.util.Calendar;

import app.fragment.ParamKeys;
import app.agreement.ImageOptions;
import app.agreement.RoundedSpan;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import app.adapter.BaseListAdapter;
import app.frame.ActivityCallback;
import app.frame.Analytics;
import app.frame.BaseFragment;
import app.frame.NetLis;

public class OpenClassListAdapter extends
		BaseListAdapter<GoodsListBean> implements ActivityCallback {

	/**
	 * Shared by every row; bind sets it to the start time and then to the end time, so its value
	 * outside bind has no meaning.
	 */
	private Calendar calendar = Calendar.getInstance();
	private BaseFragment fragment;
	private String eventId;

	/**
	 * Reuses the existing TextView children of tagLayout before it creates new ones, so a recycled
	 * row does not pile up views. Example: systemClass true and tag "A B" give "系统班 A B", three
	 * tags; if the layout already has five children, the first three are updated and the last two
	 * are set to GONE.
	 */
	public static void fillTags(ClassInfoBean classInfo, FlowLayout tagLayout,
			boolean systemClass) {
		String tags;
		if (systemClass && TextUtils.isEmpty(classInfo.tag)) {
			tags = "系统班";
		} else if (systemClass) {
			tags = "系统班 " + classInfo.tag;
		} else {
			tags = classInfo.tag;
			if (tags == null) {
				tags = "";
			}
		}

		if (TextUtils.isEmpty(tags)) {
			return;
		}
		// The first tag gets no left margin and each later tag gets a 5dp gap.
		MarginLayoutParams layoutParams1 = new MarginLayoutParams(
				MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.MATCH_PARENT);
		MarginLayoutParams layoutParams2 = new MarginLayoutParams(
				MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.MATCH_PARENT);
		layoutParams2.leftMargin = deviceInfo.dpToPx(5);

		int color = tagLayout.getResources().getColor(R.color.bg_ty_yellow);

		// Splitting on single spaces turns a double space into an empty token, which the loop
		// skips without advancing i.
		String[] split = tags.trim().split(" ");
		int viewCount = tagLayout.getChildCount();
		int padding = deviceInfo.dpToPx(2);

		int i = 0;
		for (String tag : split) {
			if (tag.trim().isEmpty()) {
				continue;
			}
			// i counts only non-empty tags, so it indexes the children in order; each existing
			// child must be a TextView for the cast.
			if (i < viewCount) {
				TextView child = (TextView) tagLayout.getChildAt(i);
				child.setVisibility(View.VISIBLE);
				child.setText(tag);
			} else {
				TextView tx1 = new TextView(tagLayout.getContext());
				tx1.setText(tag);
				tx1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
				tx1.setGravity(Gravity.CENTER);
				tx1.setBackgroundResource(R.drawable.btn_rectangle_transparent);
				tx1.setTextColor(color);
				tx1.setPadding(padding, 0, padding, 0);
				tagLayout.addView(tx1, i > 0 ? layoutParams2 : layoutParams1);
			}
			i++;
		}
		// Hides the surplus children left over from an earlier bind that had more tags.
		while (i < viewCount) {
			View childAt = tagLayout.getChildAt(i);
			childAt.setVisibility(View.GONE);
			i++;
		}
	}

	private DisplayImageOptions coverOptions;
	private DisplayImageOptions avatarOptions;
	/**
	 * Prefixes titles with a rounded badge.
	 */
	private boolean showRecommend;
	/**
	 * Lets the bought icon show for purchased items that have not started.
	 */
	private boolean showBuy;
	/**
	 * Enables the ended mask, the disabled row and the know-more button.
	 */
	private boolean showEnd;

	/**
	 * The image options are built once here and shared by every row.
	 */
	public OpenClassListAdapter(BaseFragment fragment, String eventId,
			boolean showRecommend, boolean showEnd, boolean showBuy) {
		this.fragment = fragment;
		this.eventId = eventId;
		this.showRecommend = showRecommend;
		this.showEnd = showEnd;
		this.showBuy = showBuy;
		items = new ArrayList<GoodsListBean>();

		int round = deviceInfo.dpToPx(3);
		coverOptions = ImageOptions.create(
				R.drawable.bg_nine_patch_all_round, round, round, round, round);
		int size = deviceInfo.dpToPx(70);
		avatarOptions = ImageOptions.create(
				R.drawable.bg_nologin_person, size);
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		ItemHolder itemHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_openclass_recommend, null);
			itemHolder = new ItemHolder();
			itemHolder.bindViews(convertView);
			convertView.setTag(itemHolder);
		} else {
			itemHolder = (ItemHolder) convertView.getTag();
		}
		// Guards against a position outside items, for example after the list has shrunk; the
		// recycled row then keeps its old content.
		if (position >= 0 && position < items.size()) {
			itemHolder.bind(position);
		}
		return convertView;
	}

	/**
	 * Holds one row's views and the goods last bound to it; the click handler acts on that goods,
	 * not on the list position.
	 */
	private class ItemHolder implements OnClickListener, ParamKeys {
		private TextView titleView;

		private TextView classCountView;

		private TextView timeView;

		private TextView teacherView;
		private TextView salesView;
		private TextView priceView;
		private RecycleImageView coverView;

		private RecycleImageView avatarView;
		private FlowLayout tagLayout;
		private GoodsListBean goods;
		private View rootView;
		private TextView knowMoreView;
		private View maskView;
		private ImageView boughtIcon;

		private void bindViews(View view) {
			titleView = (TextView) view.findViewById(R.id.tv_title);
			classCountView = (TextView) view.findViewById(R.id.tv_class_count);
			timeView = (TextView) view.findViewById(R.id.tv_time);
			teacherView = (TextView) view.findViewById(R.id.tv_teacher);
			salesView = (TextView) view.findViewById(R.id.tv_num);
			knowMoreView = (TextView) view.findViewById(R.id.mTvKnowMore);

			priceView = (TextView) view.findViewById(R.id.tv_price);

			boughtIcon = (ImageView) view.findViewById(R.id.iv_bought);

			maskView = view.findViewById(R.id.mViewM);

			coverView = (RecycleImageView) view.findViewById(R.id.riv_cover);

			avatarView = (RecycleImageView) view.findViewById(R.id.riv_avatar);

			rootView = view.findViewById(R.id.rl_root);

			tagLayout = (FlowLayout) view.findViewById(R.id.mFlTag);
			rootView.setOnClickListener(this);
			knowMoreView.setOnClickListener(this);
		}

		private void bind(int position) {
			goods = items.get(position);

			if (showRecommend) {
				SpannableStringBuilder builder = new SpannableStringBuilder();
				builder.append("荐");
				int tagRadius = deviceInfo.dpToPx(3);
				// The span covers only the single badge character just appended, so the name
				// appended afterwards stays unstyled.
				builder.setSpan(
						new RoundedSpan(tagRadius, 0xffffffff, 0xffff5556, 11)
								.setSize(15, 15).setMargins(0, 0,
										deviceInfo.dpToPx(2), 0),
						builder.length() - 1, builder.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.append(goods.goodsName);

				titleView.setText(builder);
			} else {
				titleView.setText(goods.goodsName);
			}

			// Posted so that it runs after layout, when getLineCount reflects the new text. A
			// one-line title gets a 6dp bottom margin on the tag layout and a longer title gets
			// none.
			titleView.post(new Runnable() {

				@Override
				public void run() {

					if (titleView.getLineCount() == 1) {
						RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) tagLayout
								.getLayoutParams();
						layoutParams.bottomMargin = deviceInfo.dpToPx(6);
						tagLayout.setLayoutParams(layoutParams);
					} else {
						RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) tagLayout
								.getLayoutParams();
						layoutParams.bottomMargin = 0;
						tagLayout.setLayoutParams(layoutParams);
					}

				}
			});

			// The course counts as started once the current epoch milliseconds pass startTimeL.
			boolean isStartClass = System.currentTimeMillis() > goods.startTimeL;

			if (isStartClass && showEnd) {
				boughtIcon.setVisibility(View.VISIBLE);
				maskView.setVisibility(View.VISIBLE);
				rootView.setEnabled(false);
			} else {
				rootView.setEnabled(true);
				boughtIcon.setVisibility(View.INVISIBLE);
				maskView.setVisibility(View.INVISIBLE);
			}

			RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) priceView
					.getLayoutParams();

			// With showEnd the price keeps 97dp free on its right; without it, the know-more view
			// is gone and the margin drops to 12dp.
			if (showEnd) {
				knowMoreView.setVisibility(View.VISIBLE);
				knowMoreView.setSelected(isStartClass);
				knowMoreView.setEnabled(!isStartClass);
				layoutParams.setMargins(0, 0, deviceInfo.dpToPx(97), 0);
			} else {
				knowMoreView.setVisibility(View.GONE);
				layoutParams.setMargins(0, 0, deviceInfo.dpToPx(12), 0);
			}
			priceView.setLayoutParams(layoutParams);
			// Calendar.MONTH is zero-based, so 1 is added. Example: a start on 5 March and an end
			// on 2 April give "3月5日-4月2日", in the device's default time zone.
			calendar.setTimeInMillis(goods.startTimeL);

			String startMonth = String
					.valueOf(calendar.get(Calendar.MONTH) + 1);
			int startDay = calendar.get(Calendar.DATE);

			calendar.setTimeInMillis(goods.endTimeL);
			String endMonth = String.valueOf(calendar.get(Calendar.MONTH) + 1);
			int endDay = calendar.get(Calendar.DATE);

			timeView.setText(startMonth + "月" + startDay + "日-" + endMonth + "月"
					+ endDay + "日");
			// Zero or a negative lesson count hides the text but keeps its space.
			if (goods.lessonNum <= 0) {
				classCountView.setVisibility(View.INVISIBLE);
			} else {
				classCountView.setVisibility(View.VISIBLE);
				classCountView.setText(goods.lessonNum + "次课");
			}
			salesView.setText(goods.sales + "人购买");
			priceView.setText(goods.price);
			coverView.displayImage(goods.cover, coverOptions);

			if (goods.teacherInfo != null) {
				avatarView.displayImage(goods.teacherInfo.avatar, avatarOptions);
				teacherView.setText(goods.teacherInfo.name);
			} else {
				avatarView.displayResource(R.drawable.bg_nologin_person, avatarOptions);
				teacherView.setText("");
			}
			// Always passes true, so every row carries the system-class tag first.
			fillTags(goods, tagLayout, true);

			if (boughtIcon == null) {
				return;
			}

			// A started course always shows the ended icon, whose visibility was set above.
			// Otherwise buyStatus 1 shows the bought icon only when showBuy is set, and any other
			// status removes the icon.
			if (System.currentTimeMillis() > goods.startTimeL) {
				boughtIcon.setImageResource(R.drawable.icon_class_end);
			} else {
				if (goods.buyStatus == 1) {
					if (showBuy) {
						boughtIcon.setVisibility(View.VISIBLE);
					}
					boughtIcon.setImageResource(R.drawable.icon_class_bought);
				} else {
					boughtIcon.setVisibility(View.GONE);
				}
			}
		}

		/**
		 * Any network type of 0 stops the click with a toast. Otherwise it opens PayWebFragment
		 * with type 1, which that fragment reads as its orderType, and with the start time under
		 * KEY_TIME.
		 */
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.mTvKnowMore || id == R.id.rl_root) {

				Analytics.onEvent(eventId, "系列课程卡片");
				int networkType = NetLis.getNetworkType(v.getContext());
				if (networkType == 0) {
					fragment.showToast("网络连接失败,请检查你的网络");
					return;
				}

				// goods is null only if the holder has never been bound.
				if (goods != null) {
					new BaseFragment.FragmentBuilder(fragment,
							new PayWebFragment()).putString("data", goods.buyUrl)
							.putString("title", "课程介绍").putInt("type", 1)
							.putString("id", goods.goodsId)
							.putLong(PayWebFragment.KEY_TIME, goods.startTimeL)
							.start();
				}
			}

		}
	}

	/**
	 * Marks the first item whose goodsId matches and returns true; an empty id or no match returns
	 * false. Views are not refreshed here.
	 */
	public boolean markBought(String goodsId) {
		if (TextUtils.isEmpty(goodsId)) {
			return false;
		}
		for (GoodsListBean goodsListBean : items) {
			if (goodsId.equals(goodsListBean.goodsId)) {
				goodsListBean.buyStatus = 1;
				return true;
			}
		}
		return false;
	}

}
