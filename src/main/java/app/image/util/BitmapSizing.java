/*
 * Decides how far a bitmap is subsampled at decode time and then scaled, so that it suits a target
 * view size without exceeding the GL texture limit. A static block reads GL_MAX_TEXTURE_SIZE once
 * when the class loads, raises it to at least 2048, and keeps it as a square limit that only
 * computeMaxSampleSize reads. calculateInSampleSize gives the integer decode subsampling, and
 * calculateScale gives the float scale still needed for the chosen scale type. resolveTargetSize
 * replaces a non-positive view dimension with the image's own dimension.
 */
package app.image.util;

import android.opengl.GLES10;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Static helpers for bitmap sampling (inSampleSize) and scale computation.
 */
public final class BitmapSizing {

    private static final int MIN_DIMENSION = 2048;
    private static ImageSize maxSize;

    static {
        int[] maxTextureSize = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
        // A query result below 2048, including 0, is raised to 2048, so the limit is never smaller
        // than that.
        int maxSide = Math.max(maxTextureSize[0], MIN_DIMENSION);
        maxSize = new ImageSize(maxSide, maxSide);
    }

    private BitmapSizing() {
    }

    public static int calculateInSampleSize(ImageSize imageSize, ImageSize targetSize, ViewScaleType scaleType, boolean powersOf2) {
        int width = imageSize.getWidth();
        int height = imageSize.getHeight();
        int reqWidth = targetSize.getWidth();
        int reqHeight = targetSize.getHeight();
        int inSampleSize = 1;

        switch (scaleType) {
            case CROP:
                if (powersOf2) {
                    final int halfWidth = width / 2;
                    final int halfHeight = height / 2;
                    // Doubles while both halved sides still exceed the request, so both decoded
                    // sides stay at least as large as the target. Example: 4000x3000 to 1000x200
                    // stops at 2.
                    while ((halfWidth / inSampleSize) > reqWidth && (halfHeight / inSampleSize) > reqHeight) {
                        inSampleSize *= 2;
                    }
                } else {
                    // Target dimensions must be positive, because integer division by zero throws
                    // ArithmeticException.
                    inSampleSize = Math.min(width / reqWidth, height / reqHeight);
                }
                break;

            case FIT_INSIDE:
                if (powersOf2) {
                    final int halfWidth = width / 2;
                    final int halfHeight = height / 2;
                    // Doubles while either halved side exceeds the request, so the whole image
                    // ends up fitting. Example: 4000x3000 to 1000x200 gives 2, then 4, then 8 (250
                    // and 187 per half).
                    while ((halfWidth / inSampleSize) > reqWidth || (halfHeight / inSampleSize) > reqHeight) {
                        inSampleSize *= 2;
                    }
                } else {
                    inSampleSize = Math.max(width / reqWidth, height / reqHeight);
                }
                break;
            default:
                break;
        }

        // Integer division yields 0 when the image is smaller than the target, so the result is
        // clamped to 1.
        if (inSampleSize < 1) inSampleSize = 1;
        return inSampleSize;
    }

    public static float calculateScale(ImageSize imageSize, ImageSize targetSize, ViewScaleType scaleType, boolean checkSize) {
        int width = imageSize.getWidth();
        int height = imageSize.getHeight();
        int targetWidth = targetSize.getWidth();
        int targetHeight = targetSize.getHeight();

        float scaleX = (float) width / targetWidth;
        float scaleY = (float) height / targetHeight;

        // One target side is recomputed from the other to keep the image's aspect ratio. Example:
        // a 1000x500 image with a 200x200 FIT_INSIDE target gives scaleX 5 and scaleY 2.5, so the
        // target becomes 200x100.
        if (scaleType == ViewScaleType.FIT_INSIDE && scaleX >= scaleY
                || scaleType == ViewScaleType.CROP && scaleX < scaleY) {
            targetHeight = (int) (height / scaleX);
        } else {
            targetWidth = (int) (width / scaleY);
        }

        // Without checkSize it only downscales: 200x100 against 1000x500 returns 0.2, while a
        // larger target returns 1. With checkSize, any change of both sides counts, so a 100x50
        // image can return 2.
        return (checkSize && (targetWidth != width && targetHeight != height))
                || (!checkSize && (targetWidth < width && targetHeight < height)) ? (float) targetWidth / width : 1;
    }

    public static int computeMaxSampleSize(ImageSize imageSize) {
        final int width = imageSize.getWidth();
        final int height = imageSize.getHeight();
        final int maxWidth = maxSize.getWidth();
        final int maxHeight = maxSize.getHeight();
        // Takes the rounded-up ratio for each side and keeps the larger one. Example: 5000x3000
        // against a 4096 limit gives max(2, 1) = 2.
        return Math.max((int) Math.ceil((float) width / maxWidth), (int) Math.ceil((float) height / maxHeight));
    }

    public static ImageSize resolveTargetSize(ImageAware options, ImageSize imageSize) {
        int optionWidth = options.getWidth();
        int width = optionWidth <= 0 ? imageSize.getWidth() : optionWidth;
        int optionHeight = options.getHeight();
        int height = optionHeight <= 0 ? imageSize.getHeight() : optionHeight;
        return new ImageSize(width, height);
    }
}
