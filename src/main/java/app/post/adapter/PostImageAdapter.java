/*
 * Shows a post's images one per row, each scaled to the full screen width. The row's root view
 * keeps the image view as its tag, and the image view keeps the bound content item as its tag.
 */
package app.post.adapter;

import app.agreement.ImageOptions;
import app.frame.ActivityCallback;
import app.frame.BaseFragment;

import app.adapter.BaseListAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.topic.PostInfo;
import com.telnevia.talk.view.RecycleImageView;

import java.util.ArrayList;

public class PostImageAdapter extends BaseListAdapter<PostInfo.Content> implements ActivityCallback {

	private BaseFragment host;
	/**
	 * 图片显示宽度
	 */
	private int imageWidth;
	public DisplayImageOptions placeholderLoader = null;

	public PostImageAdapter(BaseFragment f) {
		host = f;
		items = new ArrayList<PostInfo.Content>();
		placeholderLoader = ImageOptions.create(R.drawable.icon_album_img);
		// The screen width is read once here, and every image is scaled to it.
		imageWidth = ActivityCallback.deviceInfo.screenWidth;
	}

	@Override
	public View getItemView(int i, View view, ViewGroup viewGroup) {
		RecycleImageView recycleImageView = null;
		if (view == null) {
			view = View.inflate(viewGroup.getContext(), R.layout.item_post_image, null);
			recycleImageView = (RecycleImageView) view.findViewById(R.id.mIvBg);
			view.setTag(recycleImageView);

		} else {
			recycleImageView = (RecycleImageView) view.getTag();
		}
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recycleImageView.getLayoutParams();
		PostInfo.Content item = items.get(i);
		recycleImageView.setTag(item);
		try {
			//根据图片宽高，屏幕显示宽度设置合适高度
			params.height = item.height * imageWidth / item.width;
			params.width = imageWidth;
			recycleImageView.setLayoutParams(params);
			recycleImageView.displayImage(item.value, placeholderLoader);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}
}
