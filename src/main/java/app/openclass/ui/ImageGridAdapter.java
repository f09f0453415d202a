/*
 * Fills a list or grid with one RecycleImageView per image URL string, each as tall as the
 * parent's width divided by a set ratio. The fragment passed in receives every image click. The
 * setters return the adapter, so ratio, reused view id and display options can be chained.
 */
package app.openclass.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import app.frame.ActivityCallback;
import app.frame.BaseFragment;
import app.adapter.BaseListAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.telnevia.talk.view.RecycleImageView;

import java.util.ArrayList;

public class ImageGridAdapter extends BaseListAdapter<String> implements ActivityCallback {

	private BaseFragment mClickListener;// 点击listener
	private DisplayImageOptions mImageOption;// 图片options
	private double mRatio = 0;	// 宽高比
	private int mViewId;// 添加的重用viewId

	public ImageGridAdapter(BaseFragment callback) {
		mClickListener = callback;
		items = new ArrayList<>();
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		ImageHolder holder = null;
		// A new image view gets the configured id and an ImageHolder stored as its tag; recycled
		// views reuse that holder.
		if (convertView == null) {
			RecycleImageView view = new RecycleImageView(parent.getContext());
			convertView = view;
			convertView.setId(mViewId);
			holder = new ImageHolder();
			holder.bindView(view);
			convertView.setTag(holder);
		} else {
			holder = (ImageHolder) convertView.getTag();
		}
		// Height is the parent's measured width divided by mRatio, cut to an int; e.g. width 600
		// and ratio 1.5 give 400. Width stays MATCH_PARENT, set when the params are first created.
		double parentWidth = parent.getMeasuredWidth();
		double defaultHeight = parentWidth / mRatio;
		AbsListView.LayoutParams params = (AbsListView.LayoutParams) convertView.getLayoutParams();
		if (params == null) {
			params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.MATCH_PARENT);
		}
		if (params.height != defaultHeight) {
			params.height = (int) defaultHeight;
		}
		convertView.setLayoutParams(params);
		// Out-of-range positions and null entries leave the view's previous image in place.
		if (position >= 0 && position < items.size()
				&& items.get(position) != null) {
			holder.setImage(items.get(position));
		}
		return convertView;
	}
	
	/**
	 * @Title: setRatio
	 * @Description: 设置宽高比
	 */
	public ImageGridAdapter setRatio(double ratio) {
		mRatio = ratio;
		return this;
	}
	
	/**
	 * @Title: setViewId
	 * @Description: 设置重用ID
	 */
	public ImageGridAdapter setViewId(int viewId){
		mViewId = viewId;
		return this;
	}

	/**
	 * @Title: setImageOption
	 * @Description: 设置图片options
	 */
	public ImageGridAdapter setImageOption(DisplayImageOptions options) {
		mImageOption = options;
		return this;
	}

	private class ImageHolder {

		private RecycleImageView mImageView;
		private String mResId;

		private void bindView(RecycleImageView view) {
			mImageView = view;
			// All images share the fragment as their click listener.
			view.setOnClickListener(mClickListener);
		}

		private void setImage(String resId) {
			mResId = resId;
			mImageView.displayImage(resId, mImageOption);
		}
	}
}
