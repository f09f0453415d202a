package app.permissions;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Blurs pictures for backgrounds: the picture is scaled down, then box-blurred three times (close
 * to a Gaussian blur).
 */
public class BlurHelper {

    /**
     * Pixel buffers, kept for the next picture of the same size or smaller.
     */
    private int[] pixels, tmp;

    /**
     * Returns a blurred copy of source, scaled by scale (0.5 halves it), with the given radius in
     * pixels of the scaled copy; the copy is also shown in target when target is not null.
     */
    public Bitmap blur(Bitmap source, ImageView target, int radius, float scale) {
        int w = Math.max(1, Math.round(source.getWidth() * scale));
        int h = Math.max(1, Math.round(source.getHeight() * scale));
        Bitmap out = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        if (pixels == null || pixels.length < w * h) {
            pixels = new int[w * h];
            tmp = new int[w * h];
        }
        out.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, tmp, w, h, radius, true);
            boxBlur(tmp, pixels, w, h, radius, false);
        }
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        if (target != null) {
            target.setImageBitmap(out);
        }
        return out;
    }

    /**
     * Lets go of the pixel buffers.
     */
    public void release() {
        pixels = null;
        tmp = null;
    }

    /**
     * One pass of a running-sum box blur along rows (horizontal) or columns, edges clamped.
     */
    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w, len = horizontal ? w : h;
        int step = horizontal ? 1 : w, lineStep = horizontal ? w : 1;
        int div = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int a = 0, red = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[base + clamp(i, len) * step];
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < len; i++) {
                out[base + i * step] = (a / div) << 24 | (red / div) << 16 | (g / div) << 8 | (b / div);
                int add = in[base + clamp(i + r + 1, len) * step];
                int sub = in[base + clamp(i - r, len) * step];
                a += (add >>> 24) - (sub >>> 24);
                red += ((add >> 16) & 0xff) - ((sub >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((sub >> 8) & 0xff);
                b += (add & 0xff) - (sub & 0xff);
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : i >= len ? len - 1 : i;
    }
}
