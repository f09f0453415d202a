/*
 * Opens a PDF on a shared worker looper and renders each page that is not yet cached into a JPEG
 * file named after the document path plus "." and the page index, reporting progress to the main
 * thread. One callback serves both handlers: open, close and render messages run on the worker,
 * while opened, page-ready, error and toast messages are posted to the UI handler and passed on to
 * the listener. Every request carries a number that open and reset increase, and worker steps
 * compare against it to drop work that a newer request has superseded. Rendering is a chain of
 * render messages, one page per message, each re-posting the next. Pages are picked in an order
 * driven by the listener's selected and last-viewed pages.
 */
package com.telnevia.talkcore.core;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import ext.frame.WorkerHandler;
import app.frame.ActivityCallback;
import app.frame.DeviceInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * PDF文档渲染管理器
 */
public class PdfLoader implements Handler.Callback {
    /**
     * Messages 1 to 3 go to the worker handler; 10 to 13 go to the UI handler.
     */
    public final static int MSG_OPEN = 1;
    public final static int MSG_CLOSE = 2;
    public final static int MSG_RENDER = 3;
    public final static int MSG_PAGE_ERROR = 10;
    public final static int MSG_OPENED = 11;
    public final static int MSG_PAGE_READY = 12;
    public final static int MSG_TOAST = 13;
    /**
     * Filled from the renderer after opening and set to 0 by open and reset, so the adapter shows
     * no pages in between.
     */
    public int pageCount;
    /**
     * Size of the first page in the renderer's units; it sizes the render bitmap for every page.
     */
    public float pageWidth;
    public float pageHeight;
    /**
     * Created lazily by open on the shared worker looper and dropped by quit.
     */
    public Handler workerHandler;
    public Handler.Callback listener;
    private com.artifex.mupdf.viewer.MuPDFCore renderer = new com.artifex.mupdf.viewer.MuPDFCore(null);
    public ArrayList<String> pagePaths = new ArrayList<>();
    /**
     * requestId starts above openedId, so isCurrentRequest is false until a document finishes
     * opening.
     */
    public int requestId = 1;
    public int openedId = 0;
    public Handler uiHandler = new Handler(Looper.getMainLooper(), this);
    public LogMgr logger = new LogMgr().configure(true, null, "PdfDoc");
    /**
     * Reused for all pages of one document and touched only on the worker thread.
     */
    private Bitmap pageBitmap;
    /**
     * Both are written by the listener when a render message is dispatched: the session's page and
     * the pager's current item.
     */
    public int selectedPage = -1;
    public int lastPage = -1;

    /**
     * Forward the message to the listener.
     */
    private void dispatch(Message msg) {
        if (listener != null)
            listener.handleMessage(msg);
    }

    /**
     * Find the nearest page that hasn't been rendered yet.
     */
    private int findNextUnrendered() {
        // First choice is the selected page, then the page after it, then the page before it; with
        // page 5 selected and cached but page 6 missing, this returns 6.
        int idx = selectedPage;
        if (idx >= 0 && idx < pagePaths.size()) {
            if (pagePaths.get(idx) == null)
                return idx;
            if (idx < pageCount - 1 && pagePaths.get(idx + 1) == null)
                return idx + 1;
            if (idx > 0 && pagePaths.get(idx - 1) == null)
                return idx - 1;
        }
        if (pagePaths.isEmpty())
            return -1;
        // Otherwise the search spreads outward from the last viewed page (0 if out of range),
        // trying after and then before at growing distance; c counts the directions still inside
        // the document, and the loop ends when both run out. With 6 pages, lastPage 3 and only
        // page 0 missing, it checks 4, 2, 5, 1, then 0.
        idx = lastPage;
        if (idx < 0 || idx >= pagePaths.size())
            idx = 0;
        if (pagePaths.get(idx) == null)
            return idx;
        int i = 1;
        for (int c = 1; c > 0; i++) {
            c = 0;
            if (idx + i < pageCount) {
                c = 1;
                if (pagePaths.get(idx + i) == null)
                    return idx + i;
            }
            if (idx - i > -1) {
                ++c;
                if (pagePaths.get(idx - i) == null)
                    return idx - i;
            }
        }
        // Every page already has a path.
        return -1;
    }

    /**
     * Open pdf asynchronously.
     */
    private boolean openDocument(int idx, String path) {
        logger.log(idx + ":openPdf " + idx + ",path=" + path);
        int i, j;
        // Cleared first so a failed open keeps no paths from the previous document.
        pagePaths.clear();
        if (!renderer.openFile(path)) {
            logger.log(idx + ":open pdf fail");
            uiHandler.obtainMessage(MSG_TOAST, "PDF打开错误，请重试").sendToTarget();
            return false;
        }
        // A newer open or reset has increased requestId; returning false makes the caller destroy
        // the renderer.
        if (idx != requestId)
            return false;
        pageCount = renderer.countPages();
        logger.log(idx + ":pageCount=" + pageCount);
        if (idx != requestId)
            return false;
        // If page 0 cannot be loaded, no null slots are added, so pagePaths stays empty and every
        // page counts as missing below.
        if (renderer.gotoPage(0)) {
            pageWidth = renderer.pageWidth;
            pageHeight = renderer.pageHeight;
            logger.log(idx + ":page size=" + pageWidth + "," + pageHeight);
            for (i = 0; i < pageCount; i++)
                pagePaths.add(null);
        }
        if (idx != requestId)
            return false;
        j = 0;
        // A JPEG already present next to the PDF is reused; j counts the pages still to render.
        for (i = 0; i < pageCount; i++) {
            if (idx != requestId)
                return false;
            String p = path + "." + i;
            if (!pagePaths.isEmpty() && new File(p).exists()) {
                logger.log(idx + ":exists:idx=" + i);
                p = "file://" + p;
                pagePaths.set(i, p);
            } else {
                j++;
            }
        }
        if (idx != requestId)
            return false;
        // openedId is set before MSG_OPENED is posted, so the UI side sees isCurrentRequest as
        // true when it handles that message.
        openedId = idx;
        uiHandler.obtainMessage(MSG_OPENED).sendToTarget();
        // Every page is cached, so no bitmap and no render chain are needed.
        if (j == 0)
            return true;
        // Prepare bitmap
        i = (int) pageWidth;
        j = (int) pageHeight;
        DeviceInfo screenInfo = ActivityCallback.deviceInfo;
        // The page is scaled down only when it is larger than the screen in both directions (width
        // against screen height, height against screen width), and the aspect ratio is kept. For a
        // 2000x1500 page on a 1080x1920 screen, 1080*2000 is not above 1920*1500, so the size
        // becomes 1920x1440.
        if (i > screenInfo.screenHeight && j > screenInfo.screenWidth) {
            if (screenInfo.screenWidth * i > screenInfo.screenHeight * j) {
                i = i * screenInfo.screenWidth / j;
                j = screenInfo.screenWidth;
            } else {
                j = j * screenInfo.screenHeight / i;
                i = screenInfo.screenHeight;
            }
        }
        logger.log(idx + ":fix size=" + i + "," + j);
        // A bitmap left from the previous document is reused only if it has exactly the new size.
        if (pageBitmap != null && (pageBitmap.getWidth() != i || pageBitmap.getHeight() != j)) {
            pageBitmap.recycle();
            pageBitmap = null;
        }
        if (pageBitmap == null) {
            pageBitmap = Bitmap.createBitmap(i, j, Bitmap.Config.ARGB_8888);
        }
        // Starts the render chain for this request; arg1 carries the request number.
        workerHandler.obtainMessage(MSG_RENDER, idx, 0, path).sendToTarget();
        return true;
    }

    /**
     * Render page asynchronously.
     */
    private boolean renderPage(int idx, String path) {
        // Stale request: returning true lets the caller recycle the bitmap.
        if (idx != requestId)
            return true;
        FileOutputStream fos = null;
        int i = findNextUnrendered();
        logger.log(idx + ":pdf2Jpg i=" + i);
        // Nothing is left to render; MSG_PAGE_ERROR with the page count in arg2 also marks the end
        // of the chain.
        if (i == -1) {
            uiHandler.obtainMessage(MSG_PAGE_ERROR, idx, pageCount, path).sendToTarget();
            return true;
        }
        int w = pageBitmap.getWidth();
        int h = pageBitmap.getHeight();
        String target = path + "." + i;
        logger.log(idx + ":draw beg:idx=" + i);
        // Renders the whole page into the full bitmap area.
        renderer.drawPage(pageBitmap, i, w, h, 0, 0, w, h, null);
        logger.log(idx + ":save beg:idx=" + i);
        try {
            // Saved as a quality-60 JPEG under path + "." + page index, the same name that
            // openDocument checks when it reuses files.
            fos = new FileOutputStream(target);
            pageBitmap
                    .compress(
                            Bitmap.CompressFormat.JPEG,
                            60,
                            fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (fos != null)
                try {
                    fos.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
        }
        logger.log(idx + ":finish:idx=" + i);
        target = "file://" + target;
        // The slot is filled before the next search so that findNextUnrendered moves on to another
        // page.
        pagePaths.set(i, target);
        // arg1 is the request, arg2 the page index and obj the URI the image view loads.
        uiHandler.obtainMessage(MSG_PAGE_READY, idx, i, target).sendToTarget();
        // One message per page rather than a loop, so messages queued meanwhile, such as close or
        // a new open, run between pages and each pick uses the listener's latest positions;
        // returning false keeps the bitmap.
        if (idx == requestId) {
            i = findNextUnrendered();
            if (i != -1) {
                // Not finished
                logger.log(idx + ":pdf2Jpg go next!");
                // quit may have dropped the handler, which ends the chain.
                if (workerHandler == null)
                    return false;
                workerHandler.obtainMessage(MSG_RENDER, idx, 0, path).sendToTarget();
                return false;
            }
        }
        logger.log(idx + ":pdf2Jpg end!");
        // i is -1 here only when every page is done; after a superseded request it is the page
        // just rendered, and no end message is sent.
        if (i == -1)
            uiHandler.obtainMessage(MSG_PAGE_ERROR, idx, pageCount, path).sendToTarget();
        return true;
    }

    /**
     * Mark this request was ended.
     */
    public void reset() {
        // Raising the request number makes open and render steps still in flight give up; the
        // close message queues behind them, so the renderer is destroyed and the bitmap recycled
        // on the worker.
        ++requestId;
        pageCount = 0;
        if (workerHandler != null)
            workerHandler.obtainMessage(MSG_CLOSE, renderer).sendToTarget();
    }

    /**
     * Cancel pending open requests and drop the worker handler
     */
    public void quit() {
        if (workerHandler == null)
            return;
        // Only pending opens are removed; render and close messages already queued still run, and
        // a render step that finds no handler stops the chain.
        workerHandler.removeMessages(MSG_OPEN);
        workerHandler = null;
    }

    /**
     * Open pdf file asynchronously
     */
    public void open(String url) {
        // Recreates the worker handler if quit dropped it.
        pageCount = 0;
        if (workerHandler == null)
            workerHandler = new Handler(WorkerHandler.getSharedLooper(), this);
        // The new number supersedes any earlier open that is still queued or running.
        int idx = ++requestId;
        workerHandler.obtainMessage(MSG_OPEN, idx, 0, url).sendToTarget();
    }

    /**
     * True once the latest request has finished opening; false after reset or a new open until
     * MSG_OPENED.
     */
    public boolean isCurrentRequest() {
        return requestId == openedId;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg == null)
            return false;
        switch (msg.what) {
            case MSG_OPEN:
                logger.log(msg.arg1 + ":MSG_Open");
                // Opens that are no longer current are skipped; an open that fails or is
                // superseded destroys the renderer.
                if (msg.arg1 == requestId && !openDocument(msg.arg1, (String) msg.obj)) {
                    // Open failed
                    renderer.onDestroy();
                }
                break;
            case MSG_CLOSE:
                logger.log("MSG_Close");
                // Destroys the renderer handed over by reset and frees the render bitmap; a later
                // open reuses the same renderer object.
                com.artifex.mupdf.viewer.MuPDFCore closing = (com.artifex.mupdf.viewer.MuPDFCore) msg.obj;
                if (closing != null)
                    closing.onDestroy();
                if (pageBitmap != null) {
                    pageBitmap.recycle();
                    pageBitmap = null;
                }
                break;
            case MSG_RENDER:
                logger.log(msg.arg1 + ":MSG_Pdf2Jpg");
                // The listener sees the render message first, on the worker thread, so it can set
                // selectedPage and lastPage before a page is chosen.
                dispatch(msg);
                // A finished or stale chain frees the bitmap; openDocument creates a new one for
                // the next document.
                if (renderPage(msg.arg1, (String) msg.obj) && pageBitmap != null) {
                    pageBitmap.recycle();
                    pageBitmap = null;
                }
                break;
            default:
                // Messages posted to uiHandler arrive here on the main thread and are passed on to
                // the listener.
                dispatch(msg);
                break;
        }
        return true;
    }
}
