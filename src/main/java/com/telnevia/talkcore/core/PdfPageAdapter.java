/*
 * Shows a PDF as a ViewPager with one image view per page, filling each view from the JPEG files
 * the loader writes and drawing a cursor dot over the session's current page. It acts as the
 * loader's listener: opened messages install this adapter, page-ready messages load the new image
 * into the visible view, and render messages report the selected and viewed pages that set the
 * render order. Page views are pooled between destroyItem and instantiateItem. Loaded bitmaps go
 * through this class as displayer, so each one is wrapped in a page drawable that shares a single
 * dot renderer. The session document must be set before attach, attach must run before openPdf,
 * and the pager needs a parent before the adapter is installed.
 */
package com.telnevia.talkcore.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.SparseArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnevia.talk.view.RecycleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

import app.classroom.protocol.ClientSession;
import app.classroom.protocol.ProtocolConstants;
import app.frame.ActivityCallback;

import java.util.ArrayList;
import app.frame.ViewHelper;

public class PdfPageAdapter extends PagerAdapter implements Handler.Callback, BitmapDisplayer, ProtocolConstants, OnClickListener, OnPageChangeListener, ActivityCallback {
    /**
     * 指定页(下标)
     */
    public final static int MSG_SET_PAGE = 2001;
    /**
     * 上一页
     */
    public final static int PAGE_PREV = -2;
    /**
     * 下一页
     */
    public final static int PAGE_NEXT = -3;

    public static final int VIEW_ID = 8000;
    public static final int OVERLAY_ID = 8001;

    /**
     * Colour passed to the placeholder helper while a page has no image yet.
     */
    public static int placeholderColor; // 替换项为空图

    /**
     * Built in attach with memory caching only, since the pages already exist as files.
     */
    private DisplayImageOptions displayOptions;

    public ViewPager pager;
    public PdfLoader loader = new PdfLoader();
    public ClientSession document;

    private Context context;
    private OnClickListener clickListener;
    /**
     * Shared by every page drawable; activeIndex picks the page that shows the dot, and
     * offsetX/offsetY place it.
     */
    private DotRenderer cursorState = new DotRenderer();
    public LogMgr logger = new LogMgr().configure(true, null, "PDFManager");
    /**
     * Views removed by destroyItem wait here until instantiateItem reuses them.
     */
    private ArrayList<RecycleImageView> recycledViews = new ArrayList<>(4);
    /**
     * Views currently in the pager, keyed by page position, so loader messages can reach the view
     * for a given page.
     */
    private SparseArray<RecycleImageView> visibleViews = new SparseArray<>();
    private TextView pageLabel;

    /**
     * Display a loaded page bitmap together with the cursor overlay.
     */
    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // The tag holds the page position stored by instantiateItem.
        ImageView imageView = (ImageView) imageAware.getWrappedView();
        int pageIndex = (Integer) imageView.getTag();
        logger.log("display:idx=" + pageIndex);
        // Placeholders are centred without scaling; the loaded page is fitted to the view.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageAware.setImageDrawable(new PageDrawable(bitmap, pageIndex, cursorState));
    }

    /**
     * Change the page of current document.
     */
    public void goToPage(int page) {
        logger.log("changePage:" + page);
        int idx;
        // When the session page differs from the page showing the dot, both the old and the new
        // page views are invalidated so the dot moves.
        if (document.page != cursorState.activeIndex) {
            idx = cursorState.activeIndex;
            View view = visibleViews.get(idx);
            if (view != null)
                view.invalidate();
            idx = cursorState.activeIndex = document.page;
            view = visibleViews.get(idx);
            if (view != null)
                view.invalidate();
        }
        // Before a document is opened there is nothing to scroll.
        if (pager.getAdapter() == null)
            return;
        idx = pager.getCurrentItem();
        // page is either an index or PAGE_PREV/PAGE_NEXT, and a neighbouring index is reached by
        // one step from the current item. With current item 4 and page 3, idx == page + 1 holds,
        // and the pager moves to 3.
        if (idx == page + 1 || page == PAGE_PREV) {
            pager.setCurrentItem(idx - 1);
        } else if (idx == page - 1 || page == PAGE_NEXT) {
            pager.setCurrentItem(idx + 1);
        } else if (idx != page)
            pager.setCurrentItem(page);
    }

    /**
     * Close current document and cancel loading it.
     */
    public void close() {
        // The loader is stopped first so that later page messages fail the request checks.
        loader.reset();
        cursorState.activeIndex = -1;
        logger.log("close:" + loader.requestId);
        attachTo(null);
        pager.setAdapter(null);
        // The label has to be set again after a close.
        pageLabel = null;
        visibleViews.clear();
    }

    /**
     * Close the document and drop the worker handler.
     */
    public void destroy() {
        close();
        loader.quit();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        RecycleImageView view = (RecycleImageView) object;
        // Removed views go back to the pool and leave the position map.
        recycledViews.add(view);
        visibleViews.remove(position);
        logger.log("destroyItem:" + position);
        container.removeView(view);
    }

    public int getCurrentPage() {
        // Returns page 0 while no document is open or a newer request is still pending.
        return loader.isCurrentRequest() ? pager.getCurrentItem() : 0;
    }

    public void attach(Context context) {
        // Later calls return at once, so the pager and display options are built once per adapter.
        if (this.context != null)
            return;
        this.context = context.getApplicationContext();
        loader.listener = this;
        // Reads document, which must be set before this call.
        cursorState.init(document);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pager = new ViewPager(this.context);
        pager.setLayoutParams(params);
        pager.setId(VIEW_ID);
        pager.setOnPageChangeListener(this);
        // This adapter is the displayer, so every loaded bitmap passes through display().
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(0)
                .showImageForEmptyUri(0)
                .showImageOnFail(0)
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .displayer(this)
                .build();
    }

    /**
     * Open document by given path asynchronously.
     *
     * @param inputFilePath The path to pdf document.
     */
    public void openPdf(String inputFilePath) {
        // Removing the adapter hides the old pages until MSG_OPENED installs it again.
        pager.setAdapter(null);
        loader.open(inputFilePath);
        logger.log("open:" + loader.requestId + ",path=" + inputFilePath);
    }

    @Override
    public int getCount() {
        return loader.pageCount >= 0 ? loader.pageCount : 0;
    }

    public void setLogListener(FileLogWriter listener) {
        logger.writer = listener;
        loader.logger.writer = listener;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg == null)
            return false;
        int idx;
        switch (msg.what) {
            case PdfLoader.MSG_RENDER:
                // Runs on the worker thread before each page render: the session page is tried
                // first, then pages spreading out from the pager's current item.
                loader.selectedPage = document.page;
                loader.lastPage = pager.getCurrentItem();
                break;
            case PdfLoader.MSG_OPENED:
                logger.log(loader.openedId + ":PdfDoc.MSG_Opened;req=" + loader.requestId + ",parent=" + pager.getParent() + ",adapter=" + pager.getAdapter());
                // The adapter is installed only for the current request, with the pager in a view
                // tree and no adapter yet; attachTo sends this message again when the pager gets a
                // parent later.
                if (loader.isCurrentRequest() && pager.getParent() != null && pager.getAdapter() == null) {
                    logger.log(loader.openedId + ":setAdapter");
                    pager.setAdapter(this);
                    idx = document.page;
                    if (idx <= -1)
                        idx = 0;
                    // A page above 0 is reached with setCurrentItem, whose page-selected callback
                    // informs the session. Page 0 is already showing after setAdapter, so this
                    // message is reused as MSG_SET_PAGE with page 0 and the page count.
                    if (idx > 0) {
                        pager.setCurrentItem(idx);
                    } else {
                        msg.what = MSG_SET_PAGE;
                        msg.arg1 = 0;
                        msg.arg2 = loader.pageCount;
                        document.callback.handleMessage(msg);
                    }
                    if (pageLabel != null)
                        pageLabel.setText((document.page + 1) + " / " + loader.pageCount);
                }
                break;
            case PdfLoader.MSG_PAGE_READY:
                logger.log(msg.arg1 + ":PdfDoc.MSG_PageFin:idx=" + msg.arg2 + "," + (msg.arg1 == loader.requestId));
                // Only pages of the opened, still-current document are handled; a page that is off
                // screen is read from pagePaths when its view is created.
                if (msg.arg1 == loader.openedId && loader.isCurrentRequest()) {
                    RecycleImageView imageView = visibleViews.get(msg.arg2);
                    if (imageView != null) {
                        logger.log(msg.arg1 + ":update:idx=" + msg.arg2);
                        imageView.displayImage(String.valueOf(msg.obj), displayOptions);
                    }
                }
                break;
            case PdfLoader.MSG_TOAST:
                logger.log("PdfDoc.MSG_TOAST");
                // Uses the application context stored by attach.
                Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT).show();
                break;
        }
        return true;
    }

    /**
     * Set click callback to each page in ViewPager.
     */
    public void setOnPageClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RecycleImageView imageView;
        // Pooled views already carry the background, id and click listener.
        if (recycledViews.size() > 0) {
            imageView = recycledViews.remove(0);
        } else {
            imageView = new RecycleImageView(container.getContext());
            imageView.setBackgroundColor(0xFF000000); // Black background
            imageView.setId(VIEW_ID); // Global ID
            imageView.setOnClickListener(this);
        }
        visibleViews.append(position, imageView);

        String path;
        // display() reads this tag to know which page the bitmap belongs to.
        imageView.setTag(position); // Set index value
        // A position without a rendered file gets a null path.
        if (position > -1 && position < loader.pagePaths.size()) {
            path = loader.pagePaths.get(position);
        } else {
            path = null;
        }
        logger.log("instantiateItem:" + position + "," + path);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        if (path != null) {
            ViewHelper.applyPlaceholder(imageView, placeholderColor);
            imageView.displayImage(path, displayOptions);
        } else {
            // Clears the image a reused view may still hold and shows the placeholder until
            // MSG_PAGE_READY supplies the file.
            imageView.displayImage(null, null); // Clear old image
            ViewHelper.applyPlaceholder(imageView, placeholderColor);
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void attachTo(ViewGroup parent) {
        logger.log("setParent:" + parent);
        // A null parent is also passed through here when close detaches the pager.
        ViewHelper.attachView(pager, parent, null, 0);

        // Re-attached after the document was opened but without an adapter:
        // send the opened message again so the adapter gets set
        if (parent != null && loader.isCurrentRequest() && pager.getAdapter() == null) {
            loader.uiHandler.sendEmptyMessageDelayed(PdfLoader.MSG_OPENED, 40);
        }
    }

    /**
     * Change color of the cursor overlay
     */
    public void setCursorColor(int color) {
        cursorState.setColor(color);
    }

    /**
     * Set the view that shows the page number
     */
    public void setPageLabel(TextView label) {
        pageLabel = label;
    }

    /**
     * Update cursor position and refresh
     */
    public void updateCursorPos(int idx, int xParams, int yParams) {
        // Each argument packs a size in the high 16 bits and a coordinate in the low 16 bits, both
        // read as signed shorts. For example, xParams (800 << 16) | 200 gives width 800, x 200 and
        // offsetX 0.25.
        short page_width = (short) (((xParams >> 16) & 0xFFFF));
        short page_height = (short) (((yParams >> 16) & 0xFFFF));
        short x = (short) (xParams & 0xFFFF);
        short y = (short) (yParams & 0xFFFF);
        logger.log("updateCursorPos:" + idx + ",(" + x + "," + y + ")/(" + page_width + "," + page_height + ")");
        // Offsets are stored as fractions of the sender's page size.
        cursorState.offsetX = (x * 1f / page_width);
        cursorState.offsetY = (y * 1f / page_height);
        logger.log("DocUILayer:" + cursorState.offsetX + "," + cursorState.offsetY);
        refreshPage(idx);
    }

    /**
     * Refresh page(include cursor) by index
     */
    public void refreshPage(int idx) {
        logger.log("updatePage:" + idx);
        // Acts only with an opened current document and views in the pager; invalidating the view
        // redraws its page drawable, and the dot with it.
        if (loader.isCurrentRequest() && pager.getChildCount() != 0) {
            View view = visibleViews.get(idx);
            if (view != null)
                view.invalidate();
        }
    }

    @Override
    public void onClick(View v) {
        logger.log("onClick:" + v);
        if (clickListener != null)
            clickListener.onClick(v);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int pos) {
        logger.log("onPageSelected:" + pos);
        // The message is taken from the pool; handleMessage is called directly, so it is recycled
        // once that call returns.
        Message msg = Message.obtain();
        msg.what = MSG_SET_PAGE;
        msg.arg1 = pos;
        msg.arg2 = loader.pageCount;
        // arg1 is the new page index and arg2 the page count, as in the MSG_OPENED branch.
        document.callback.handleMessage(msg);
        msg.recycle();
        if (pageLabel != null)
            pageLabel.setText((pos + 1) + " / " + loader.pageCount);
    }
}
