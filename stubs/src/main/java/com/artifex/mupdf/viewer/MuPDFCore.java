// Stand-in for the MuPDF viewer core (native libmupdf_java), which the app uses to render PDF
// pages to bitmaps. It is no PDF engine: it opens the file, counts its pages (the "/Type /Page"
// objects), takes the first MediaBox as the page size and draws every page as a plain white page
// with a grey frame, so the slides and the whiteboard over them can run.
package com.artifex.mupdf.viewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MuPDFCore {
    /** Size of the page last loaded by gotoPage. */
    public float pageWidth;
    public float pageHeight;

    private int pages;
    private float width = 595, height = 842;

    public MuPDFCore(Context context) {
    }

    public boolean openFile(String path) {
        String text;
        try {
            text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.ISO_8859_1);
        } catch (IOException e) {
            return false;
        }
        if (!text.startsWith("%PDF")) {
            return false;
        }
        Matcher page = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])").matcher(text);
        pages = 0;
        while (page.find()) {
            pages++;
        }
        Matcher box = Pattern.compile("/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s*\\]").matcher(text);
        if (box.find()) {
            width = Float.parseFloat(box.group(3)) - Float.parseFloat(box.group(1));
            height = Float.parseFloat(box.group(4)) - Float.parseFloat(box.group(2));
        }
        return pages > 0;
    }

    public int countPages() {
        return pages;
    }

    public boolean gotoPage(int page) {
        if (page < 0 || page >= pages) {
            return false;
        }
        pageWidth = width;
        pageHeight = height;
        return true;
    }

    public void drawPage(Bitmap bitmap, int page, int pageW, int pageH, int patchX, int patchY,
                         int patchW, int patchH, Object cookie) {
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint frame = new Paint();
        frame.setStyle(Paint.Style.STROKE);
        frame.setColor(Color.GRAY);
        canvas.drawRect(1, 1, patchW - 2, patchH - 2, frame);
    }

    public void onDestroy() {
    }
}
