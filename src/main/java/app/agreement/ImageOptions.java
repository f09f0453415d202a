package app.agreement;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 图片加载参数（Universal Image Loader 的 DisplayImageOptions）：加载中/地址为空/加载失败时的占位图，
 * 内存和磁盘缓存，圆角。圆角半径给 300 这样大于图片一半的值就是圆形（头像）。
 */
public class ImageOptions {

	public static final ImageLoader loader = ImageLoader.getInstance();

	/** 一张占位图，不做圆角 */
	public static DisplayImageOptions create(int res) {
		return builder(res, res, res).build();
	}

	/** 一张占位图，四角同一半径 */
	public static DisplayImageOptions create(int res, int radius) {
		return create(res, res, res, radius);
	}

	/** 一张占位图，四角半径依次为左上、右上、右下、左下 */
	public static DisplayImageOptions create(int res, int topLeft, int topRight, int bottomRight, int bottomLeft) {
		return create(res, res, res, topLeft, topRight, bottomRight, bottomLeft);
	}

	/** 加载中、地址为空、加载失败三张占位图，四角同一半径 */
	public static DisplayImageOptions create(int loadingRes, int emptyRes, int failRes, int radius) {
		return create(loadingRes, emptyRes, failRes, radius, radius, radius, radius);
	}

	/** 三张占位图，四角半径依次为左上、右上、右下、左下 */
	public static DisplayImageOptions create(int loadingRes, int emptyRes, int failRes, int topLeft, int topRight,
			int bottomRight, int bottomLeft) {
		DisplayImageOptions.Builder b = builder(loadingRes, emptyRes, failRes);
		if (topLeft == topRight && topRight == bottomRight && bottomRight == bottomLeft) {
			if (topLeft > 0) {
				b.displayer(new RoundedBitmapDisplayer(topLeft));
			}
		} else {
			b.displayer(new CornersDisplayer(new float[] { topLeft, topLeft, topRight, topRight, bottomRight,
					bottomRight, bottomLeft, bottomLeft }));
		}
		return b.build();
	}

	private static DisplayImageOptions.Builder builder(int loadingRes, int emptyRes, int failRes) {
		return new DisplayImageOptions.Builder().showImageOnLoading(loadingRes).showImageForEmptyUri(emptyRes)
				.showImageOnFail(failRes).cacheInMemory(true).cacheOnDisk(true);
	}

	/** 按参数把 uri 的图片显示到 view */
	public static void display(String uri, ImageView view, DisplayImageOptions options) {
		loader.displayImage(uri, view, options);
	}

	/** 按参数把资源图片显示到 view */
	public static void display(int resId, ImageView view, DisplayImageOptions options) {
		loader.displayImage("drawable://" + resId, view, options);
	}

	/** 头像加载监听：每个地址第一次显示时渐显 */
	public static class AvatarDisplayListener extends SimpleImageLoadingListener {

		static final Set<String> displayedUris = Collections.synchronizedSet(new HashSet<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null && displayedUris.add(imageUri)) {
				FadeInBitmapDisplayer.animate(view, 500);
			}
		}
	}

	/** 四角半径不同的圆角显示 */
	private static class CornersDisplayer implements BitmapDisplayer {
		private final float[] radii;

		CornersDisplayer(float[] radii) {
			this.radii = radii;
		}

		@Override
		public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
			imageAware.setImageDrawable(new CornersDrawable(bitmap, radii));
		}
	}

	private static class CornersDrawable extends Drawable {
		private final float[] radii;
		private final BitmapShader shader;
		private final RectF bitmapRect;
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Path path = new Path();

		CornersDrawable(Bitmap bitmap, float[] radii) {
			this.radii = radii;
			shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			bitmapRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
			paint.setShader(shader);
		}

		@Override
		protected void onBoundsChange(Rect bounds) {
			super.onBoundsChange(bounds);
			RectF rect = new RectF(bounds);
			Matrix m = new Matrix();
			m.setRectToRect(bitmapRect, rect, Matrix.ScaleToFit.FILL);
			shader.setLocalMatrix(m);
			path.reset();
			path.addRoundRect(rect, radii, Path.Direction.CW);
		}

		@Override
		public void draw(Canvas canvas) {
			canvas.drawPath(path, paint);
		}

		@Override
		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}

		@Override
		public void setAlpha(int alpha) {
			paint.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter cf) {
			paint.setColorFilter(cf);
		}
	}
}
