/*
 * Wraps ImageView so images shown through Universal Image Loader load only while the view is
 * attached to a window, and are dropped when it detaches. displayImage records the URI and
 * options, and starts a load at once only if the view is attached; otherwise onAttachedToWindow
 * starts it. onDetachedFromWindow clears the drawable and marks the image pending, so the next
 * attach loads it again.
 */
package com.telnevia.talk.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class RecycleImageView extends ImageView {
	
	private boolean attached = false;
	// set when the image has to be (re)loaded once the view is attached
	private boolean pendingLoad = false;

	private String imageUrl;
	private DisplayImageOptions displayOptions;
	
	public RecycleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RecycleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RecycleImageView(Context context) {
		super(context);
	}

	
	public RecycleImageView displayResource(int resId, DisplayImageOptions options) {
		return displayImage("drawable://" + resId, options);
	}
	
	public RecycleImageView displayImage(String uri, DisplayImageOptions options) {
		if (TextUtils.isEmpty(uri) && options != null && options.shouldShowImageForEmptyUri()) {
			this.imageUrl = uri;
			this.displayOptions = options;
			pendingLoad = false;
			// Shows the empty-URI placeholder directly, without the loader, and clears pendingLoad
			// so a later attach starts no load.
			setImageDrawable(options.getImageForEmptyUri(getResources()));
		} else if (this.imageUrl != uri && (this.imageUrl == null || uri == null || !uri.equals(this.imageUrl))) {
			this.imageUrl = uri;
			this.displayOptions = options;
			pendingLoad = true;
			if (attached) {
				ImageLoader.getInstance().displayImage(imageUrl, this, displayOptions);
			}
		}
		return this;
	}
	
    @Override
    protected void onAttachedToWindow() {
    	attached = true;
        if (pendingLoad && !TextUtils.isEmpty(imageUrl)) {
        	ImageLoader.getInstance().displayImage(imageUrl, this, displayOptions);
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        if (!TextUtils.isEmpty(imageUrl)) {
        	pendingLoad = true;
        	// Drops the shown image while off screen but keeps imageUrl, so it can be reloaded on
        	// the next attach.
        	setImageDrawable(null);
        }
    }

}
