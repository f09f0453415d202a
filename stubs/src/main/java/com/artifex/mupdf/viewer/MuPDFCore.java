// Stand-in for the MuPDF viewer core (native libmupdf_java), which the app uses to render PDF
// pages to bitmaps. There is no PDF engine here: openFile answers false (the document cannot be
// opened), so no page is counted, loaded or drawn.
package com.artifex.mupdf.viewer;

import android.content.Context;
import android.graphics.Bitmap;

public class MuPDFCore {
    /** Size of the page last loaded by gotoPage. */
    public float pageWidth;
    public float pageHeight;

    public MuPDFCore(Context context) {
    }

    public boolean openFile(String path) {
        return false;
    }

    public int countPages() {
        return 0;
    }

    public boolean gotoPage(int page) {
        return false;
    }

    public void drawPage(Bitmap bitmap, int page, int pageW, int pageH, int patchX, int patchY,
                         int patchW, int patchH, Object cookie) {
    }

    public void onDestroy() {
    }
}
