/*
 * Adds a shared title bar above each screen's own content. A subclass calls initLayout with its
 * layout id. That call inflates activity_base, sends left and right title clicks to onClick,
 * places the content below ll_title, and returns the base RelativeLayout for the caller to show.
 * The initTitle overloads then fill the left, centre and right parts from text, Drawables or
 * resource ids. initLayout must run before any initTitle call, because the title view fields are
 * assigned only there.
 */
package com.telnevia.talk.core;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.gardenor.afast.utils.StringUtil;

public class BaseTitleActivity extends BaseActivity {

	// View
	private View mView;
	// 父view
	public RelativeLayout mLlBase;
	// 标题左侧显示
	public LinearLayout mLlLeft;
	// 标题右侧显示
	public RelativeLayout mLlRight;
	// 标题中间显示
	public LinearLayout mLlTitle;
	// 右侧图片、文字等显示
	public RelativeLayout mLlRightStyle1;
	// 左侧文字显示
	public TextView mTvLeft;
	// 右侧文字显示
	public TextView mTvRight;
	// 标题文字显示
	public TextView mTvTitle;
	//标题旁边显示小三角或展开收起
	public ImageView mIvUp;
	public ImageView mIvPhoto;
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent, so later getIntent calls see it instead of the one that first
		// started the activity.
		setIntent(intent);
	}

	/**
	 * Returns mLlBase, not the inflated content layout, and does not call setContentView itself.
	 * The caller has to set the returned view as content.
	 */
	public View initLayout(int layoutId) {
		initBaseView();
		// 设置标题左右两侧点击事件
		setBaseListener();
		
		View view = View.inflate(this, layoutId, null);
		
		// The content fills its parent and is laid out below ll_title, so it never covers the
		// title bar.
		RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.FILL_PARENT, android.widget.RelativeLayout.LayoutParams.FILL_PARENT);
		layoutParams.addRule(RelativeLayout.BELOW, R.id.ll_title);
		view.setLayoutParams(layoutParams);
		mLlBase.addView(view);
		return mLlBase;
	}

	/**
	 * 初始化整个页面view
	 */
	private void initBaseView() {
		
		// Each call inflates a fresh base layout and repoints every title field at it. Calling
		// initLayout twice leaves the first tree unused.
		mView = View.inflate(this, R.layout.activity_base, null);
		mLlBase = (RelativeLayout) mView.findViewById(R.id.ll_base);
		mLlLeft = (LinearLayout) mView.findViewById(R.id.left);
		mLlRight = (RelativeLayout) mView.findViewById(R.id.right);
		mLlTitle = (LinearLayout) mView.findViewById(R.id.ll_title);
		mLlRightStyle1 = (RelativeLayout) mView.findViewById(R.id.ll_right_style1);
		mTvLeft = (TextView) mView.findViewById(R.id.tv_left);
		mTvRight = (TextView) mView.findViewById(R.id.tv_right);
		mTvTitle = (TextView) mView.findViewById(R.id.tv_title);
		mIvUp = (ImageView)mView.findViewById(R.id.mIvUp);
	}

	/**
	 * 设置标题左右两侧点击事件
	 */
	private void setBaseListener() {
		// Both handlers are this activity. Clicks go to onClick, which is empty in BaseActivity,
		// so a subclass that wants them must override it and compare the view with mLlLeft or
		// mLlRight.
		mLlLeft.setOnClickListener(this);
		mLlRight.setOnClickListener(this);
	}

	public void initTitle(Drawable ldraw, String title) {
		applyLeftBackground(ldraw);
		applyTitle(title);
	}

	public void initTitle(int ldraw, String title) {
		applyLeftBackgroundRes(ldraw);
		applyTitle(title);
	}

	/**
	 * String arguments are read by position: here the first is left text and the last is right
	 * text.
	 */
	public void initTitle(String lstr, String title, String rstr) {
		applyLeftText(lstr);
		applyTitle(title);
		applyRightText(rstr);
	}

	/**
	 * Unlike the overload above, the first String here becomes the right text and the Drawable
	 * becomes the left background. For example, ("Save", "Edit", icon) puts Save on the right.
	 */
	public void initTitle(String rstr, String title, Drawable ldraw) {
		applyLeftBackground(ldraw);
		applyTitle(title);
		applyRightText(rstr);
	}

	public void initTitle(String lstr, String title, int rdraw) {
		applyLeftText(lstr);
		applyTitle(title);
		applyRightBackgroundRes(rdraw);
	}

	public void initTitle(int ldraw, String title, String rstr) {
		applyLeftBackgroundRes(ldraw);
		applyTitle(title);
		applyRightText(rstr);
	}

	/**
	 * Only the title and right side are set; the left side keeps whatever activity_base gives it.
	 */
	public void initTitle(String title, Drawable rdraw) {
		applyTitle(title);
		applyRightBackground(rdraw);
	}

	public void initTitle(String title, int rdraw) {
		applyTitle(title);
		applyRightBackgroundRes(rdraw);
	}

	public void initTitle(Drawable ldraw, String title, Drawable rdraw) {
		applyLeftBackground(ldraw);
		applyTitle(title);
		applyRightBackground(rdraw);
	}
	
	public void initTitle(int ldraw, String title, int rdraw) {
		applyLeftBackgroundRes(ldraw);
		applyTitle(title);
		applyRightBackgroundRes(rdraw);
	}
	
	/**
	 * Text and background are both applied on each side. A null Drawable leaves that side's
	 * background unchanged.
	 */
	public void initTitle(String lstr, Drawable ldraw, String title,
			String rstr, Drawable rdraw) {
		applyLeftText(lstr);
		applyLeftBackground(ldraw);
		applyTitle(title);
		applyRightText(rstr);
		applyRightBackground(rdraw);
	}
	
	public void initTitle(String lstr, int ldraw, String title, String rstr,
			int rdraw) {
		applyLeftText(lstr);
		applyLeftBackgroundRes(ldraw);
		applyTitle(title);
		applyRightText(rstr);
		applyRightBackgroundRes(rdraw);
	}
	
	private void applyLeftText(String left) {
		// Non-empty left text gets the titleColor2 colour and the btn_back icon on its left. Null
		// or empty text makes the left view INVISIBLE, which still takes up its space.
		if (StringUtil.isNotEmpty(left)) {
			mTvLeft.setText(left);
			mTvLeft.setTextColor(getResources().getColor(R.color.titleColor2));
			Drawable drawable = getResources().getDrawable(R.drawable.btn_back);
			// setCompoundDrawables draws a drawable only if its bounds are set, so the bounds are
			// set to its minimum size first.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			mTvLeft.setCompoundDrawables(drawable, null, null, null);
		} else {
			mTvLeft.setVisibility(View.INVISIBLE);
		}
	}

	@SuppressLint("NewApi")
	private void applyLeftBackground(Drawable ldraw) {
		// instanceof is false for null, so a null Drawable leaves the current background as it is.
		if (ldraw instanceof Drawable) {
			mTvLeft.setBackgroundDrawable(ldraw);
		}
	}

	private void applyLeftBackgroundRes(int ldraw) {
		// The id is passed straight through, and 0 removes the background.
		mTvLeft.setBackgroundResource(ldraw);
	}

	private void applyTitle(String title) {
		// Only null is skipped. An empty string still replaces the title with empty text and sets
		// the colour.
		if (title != null) {
			mTvTitle.setText(title);
			mTvTitle.setTextColor(getResources().getColor(R.color.titleColor2));
		}
	}

	private void applyRightText(String right) {
		if (StringUtil.isNotEmpty(right)) {
			// The exact text 难度 also makes mIvUp visible. Any other non-empty text only sets the
			// text and leaves mIvUp as it was. Null or empty right text changes nothing, unlike
			// the left side, which is hidden in that case.
			if("难度".equals(right)){
				mTvRight.setText(right);
				mIvUp.setVisibility(View.VISIBLE);
			}else{
				mTvRight.setText(right);
			}
			
		}
	}

	private void applyRightBackground(Drawable rdraw) {
		// The same null rule as on the left: a null Drawable changes nothing.
		if (rdraw instanceof Drawable) {
			mTvRight.setBackgroundDrawable(rdraw);
		}
	}

	private void applyRightBackgroundRes(int rdraw) {
		// The same rule as applyLeftBackgroundRes: 0 removes the right background.
		mTvRight.setBackgroundResource(rdraw);
	}

}
