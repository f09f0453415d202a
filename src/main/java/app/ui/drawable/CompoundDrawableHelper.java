/*
 * Image target for Universal Image Loader. It sets a loaded image on a TextView as a compound
 * drawable of fixed size on one side, or as the background of any other view. The side, width and
 * height come from the constructor.
 */
package app.ui.drawable;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.imageaware.ViewAware;

public class CompoundDrawableHelper extends ViewAware {

	public int side = 0;
	public int width = 100, height = 100;

	public CompoundDrawableHelper(View v, int side, int width, int height) {
		super(v, false);
		this.side = side;
		this.width = width;
		this.height = height;
	}

	@Override
	protected void setImageBitmapInto(Bitmap loadedBitmap, View root) {
		setImageDrawableInto(new BitmapDrawable(loadedBitmap), root);
	}

	@Override
	protected void setImageDrawableInto(Drawable drawable, View root) {
		// A null view or drawable is ignored.
		if (root != null && drawable != null) {
			if (root instanceof TextView) {
				// setCompoundDrawables draws using the drawable's own bounds, so they are set to
				// width × height first. A side value outside 0–3 attaches nothing.
				drawable.setBounds(0, 0, width, height);
				TextView tv = (TextView) root;
				// side: 0 left, 1 top, 2 right, 3 bottom
				switch (side) {
				case 0:
					// Each call sets all four sides, so the other three are cleared.
					tv.setCompoundDrawables(drawable, null, null, null);
					break;
				case 1:
					tv.setCompoundDrawables(null, drawable, null, null);
					break;
				case 2:
					tv.setCompoundDrawables(null, null, drawable, null);
					break;
				case 3:
					tv.setCompoundDrawables(null, null, null, drawable);
					break;
				}
			} else {
				root.setBackgroundDrawable(drawable);
			}
		}
	}

}
