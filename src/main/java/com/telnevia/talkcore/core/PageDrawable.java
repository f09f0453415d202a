/*
 * Draws the page bitmap as a plain bitmap drawable, then has the shared dot renderer paint its
 * overlay over the same bounds for this page index.
 */
package com.telnevia.talkcore.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

public class PageDrawable extends BitmapDrawable {

    public int pageIndex;
    public DotRenderer renderCallback;

    public PageDrawable(Bitmap bitmap, int idx, DotRenderer dot) {
        super(bitmap);
        pageIndex = idx;
        renderCallback = dot;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        renderCallback.draw(canvas, getBounds(), pageIndex);
    }
}
