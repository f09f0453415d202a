/*
 * Shows one listening album as a list of audio rows with an optional large header, and keeps each
 * row's play and download state current. onCreateView reads the album id and type from the
 * arguments, builds the views, binds any cached album data and fetches fresh data through
 * ApiRequest; onResponse rebinds the result and writes it back to the cache. Player state comes in
 * through onState while the page is resumed, because onResume registers it with ListenManager and
 * onPause removes it. Rows are drawn by AlbumAdapter through AlbumItemHolder, which handles
 * download permission, queueing and a 100 ms progress poll routed through handleMessage. For album
 * type 1, onScroll fades the title bar between a transparent style over the header image and a
 * white style.
 */
package com.telnevia.talk.listen;

import app.ui.home.TitleBarFragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.activity.SentenceAct;
import com.telnevia.talk.bean.listen.AlbumInfo;
import com.telnevia.talk.player.PlayIconController;
import com.telnevia.talk.view.RoundProgressBar;
import com.gardenor.afast.utils.NetUtil;
import com.gardenor.afast.utils.ToastUtils;
import com.gardenor.afast.utils.ViewHolder;
import com.telnevia.talk.view.RecycleImageView;
import com.gardenor.afast.view.pulltorefresh.PullToRefreshBase;

import app.fragment.ApiUrls;
import app.fragment.ParamKeys;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.net.response.ResponseCodes;
import app.agreement.ImageOptions;
import app.media.events.AudioPlayer;
import app.media.events.PlayerListener;
import app.permissions.CacheStore;
import app.permissions.PermissionDialogs;
import app.permissions.PermissionHelper;
import app.frame.Analytics;
import app.frame.BaseFragment.FragmentBuilder;
import app.frame.ViewHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class AlbumDetailFragment extends TitleBarFragment implements ResponseCodes, ParamKeys,
        ApiRequest.RequestCallback, PullToRefreshBase.OnRefreshListener2, PlayerListener.Callback,
        AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
    /**
     * Offset added to every adapter position to form a row id. onItemClick ignores ids below it
     * and subtracts it to recover the audio index.
     */
    public static final int ITEM_ID_BASE = 10000;

    /**
     * Request id given to the album detail request.
     */
    private static final int REQ_ALBUM = 1023;

    /**
     * Request code used when a sentence item opens SentenceAct.
     */
    public static final int REQUEST_SENTENCE = 5300;
    public static final int MSG_DOWNLOAD_REFRESH = 5301;
    public static final int MSG_NET_RETRY = 5302;

    /**
     * Dialog id for the continue-download confirmation shown by AlbumItemHolder.startDownload and
     * dismissed from its onClick.
     */
    private static final int MSG_DOWNLOAD_DIALOG = 5301;

    /**
     * Same value as ITEM_ID_BASE. getItemId adds it and onItemClick subtracts ITEM_ID_BASE, so the
     * two must stay equal.
     */
    private static final int ITEM_ID_OFFSET = ITEM_ID_BASE;
    private ListView albumListView;
    private View headView;
    private RelativeLayout containerView;
    private ImageView loadingView;
    private ImageView backIcon;
    private TextView backTextView;
    private TextView titleView;
    private RelativeLayout titleBar;
    private TextView headNameView;
    private TextView descView;
    private View titleLine;
    private RecycleImageView headBgView;
    /**
     * Drawable placed left of the duration text in audio rows. Its bounds are set once in
     * initViews, because setCompoundDrawables needs explicit bounds.
     */
    public Drawable listenTimeIcon;

    private String albumId;
    private int albumType;
    /**
     * Holder whose download icon or dialog button was clicked last. onRequestPermissionsResult
     * forwards the permission result to it.
     */
    public AlbumItemHolder pendingHolder;

    private AlbumAdapter adapter;
    /**
     * Index into audioList of the audio currently playing, or -1 when none. AlbumItemHolder.bind
     * compares it with each row position to show the playing animation.
     */
    private int playingPosition = -1;
    private AlbumInfo albumInfo;
    /**
     * Same list object as albumInfo.audio once bindAlbumInfo has run. The adapter, onItemClick and
     * onState all index into it.
     */
    private ArrayList<AlbumInfo.HotItem> audioList;
    private DisplayImageOptions coverOptions;
    private DisplayImageOptions itemCoverOptions;
    private AudioDownloadManager downloadManager;
    private ListenManager playManager;
    /**
     * Drives the music icon in the title bar. Its icon pair is swapped by setTitleStyle so it
     * shows on either background.
     */
    private PlayIconController musicAnimator = new PlayIconController();
    private RelativeLayout networkErrorView;
    /** 为 true 时 onDestroy 不调用父类实现,只复位此标记 */
    private boolean destroyPending = false;

    /**
     * True gives the white title bar with dark back icon, visible title and divider line. False
     * gives the transparent bar over the header image with white icons. The music icon pair is
     * switched as well, and refresh() is called so the running icon picks up the new drawables.
     */
    private void setTitleStyle(boolean bWhite) {
        if (bWhite) {
            titleView.setVisibility(View.VISIBLE);
            titleBar.setBackgroundColor(Color.WHITE);
            backIcon.setImageResource(R.drawable.btn_back);
            musicAnimator.setIcons(R.drawable.animation_list_music, R.drawable.icon_muisc05);
            titleLine.setVisibility(View.VISIBLE);
            backTextView.setTextColor(0xff525252);
        } else {
            titleView.setVisibility(View.INVISIBLE);
            titleBar.setBackgroundColor(Color.TRANSPARENT);
            backIcon.setImageResource(R.drawable.btn_back2);
            musicAnimator.setIcons(R.drawable.animation_list_music_white, R.drawable.icon_muisc_white01);
            backTextView.setTextColor(Color.WHITE);
            titleLine.setVisibility(View.INVISIBLE);
        }

        musicAnimator.refresh();
    }

    /**
     * Does nothing until an album has arrived. The header views exist only for type 1, so they are
     * filled only then. The title text is set for every type. syncDownloadInfo(true) always
     * refreshes the list, even when no download data changed, because the row data itself has just
     * been replaced.
     */
    private void bindAlbumInfo() {
        if (albumInfo == null || albumInfo.album == null) {
            return;
        }

        if (albumType == 1) {
            descView.setText(albumInfo.album.description == null ? "" : albumInfo.album.description);
            headNameView.setText(albumInfo.album.nameCn == null ? "" : albumInfo.album.nameCn);
            headBgView.displayImage(albumInfo.album.detailImage, coverOptions);
        }

        titleView.setText(albumInfo.album.nameCn == null ? "" : albumInfo.album.nameCn);
        audioList = albumInfo.audio;
        syncDownloadInfo(true);
    }

    /**
     * Sends the album detail request with REQ_ALBUM as its id. The result comes back through
     * onResponse or onRequestError on this fragment.
     */
    private void requestAlbum() {
        ApiRequest request = new ApiRequest().setCallback(this);
        request.setRequestId(REQ_ALBUM);
        request.setUrl(ApiUrls.ALBUM_DETAIL);
        request.addParam("albumId", albumId);
        request.send(this);
    }

    /**
     * Only type 1 albums have the header image, so only they get the scroll-driven title fading.
     * This also keeps onScroll from touching headNameView and descView, which are null for other
     * types.
     */
    private void initScrollListener() {
        if (albumType == 1) {
            albumListView.setOnScrollListener(this);
        }
    }

    /**
     * The error overlay is inflated once, then shown again on later calls. The root view must be a
     * RelativeLayout, since it is cast to add the overlay at full size.
     */
    private void showNetworkError() {
        if (rootView == null) {
            return;
        }
        if (networkErrorView == null) {
            networkErrorView = (RelativeLayout) View.inflate(rootView.getContext(), R.layout.common_network_error, null);
            android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
                    android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
                    android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
            ((RelativeLayout) rootView).addView(networkErrorView, params);
        }
        networkErrorView.setVisibility(View.VISIBLE);

        // Over the error page the back control uses the dark style, and the play icon and list are
        // hidden.
        backIcon.setImageResource(R.drawable.btn_back);
        ViewHelper.setTextColorRes(backTextView, R.color.titleColor);

        ViewHelper.setVisibility(rootView, R.id.mIvUp, View.INVISIBLE);
        albumListView.setVisibility(View.GONE);
    }

    /**
     * albumType must already be read from the arguments, because it decides whether a header is
     * added. downloadManager and playManager are assigned here, before onResume and the adapter
     * use them.
     */
    private void initViews() {
        listenTimeIcon = getResources().getDrawable(R.drawable.icon_audio_listentime);
        listenTimeIcon.setBounds(0, 0, listenTimeIcon.getMinimumWidth(), listenTimeIcon.getMinimumHeight());
        containerView = (RelativeLayout) findView(R.id.mRlContainer);
        albumListView = (ListView) findView(R.id.mAlbum);
        titleView = (TextView) findView(R.id.tv_title);
        backTextView = (TextView) findView(R.id.tv_left);
        backIcon = (ImageView) findView(R.id.mIvLeft);
        loadingView = (ImageView) findView(R.id.mIvLoading);
        titleBar = (RelativeLayout) findView(R.id.mRlTitle);
        titleLine = findView(R.id.mTitLine);
        ImageView mIvUp = (ImageView) findView(R.id.mIvUp);
        if (albumType == 1) {
            headView = View.inflate(getActivity(), R.layout.frag_album_head, null);
            descView = (TextView) headView.findViewById(R.id.mTvListenDesc);
            headNameView = (TextView) headView.findViewById(R.id.mTvAlbumHeadName);
            headBgView = (RecycleImageView) headView.findViewById(R.id.mIvHeadBG);
            albumListView.addHeaderView(headView);
            musicAnimator.bind(mIvUp, R.drawable.animation_list_music_white, R.drawable.icon_muisc_white01);
        } else {
            setTitleStyle(true);
            RelativeLayout.LayoutParams lvParams = (android.widget.RelativeLayout.LayoutParams) albumListView
                    .getLayoutParams();
            // Without a header, the list is pushed down by 50 dp so it starts below the opaque
            // title bar. At density 3 the margin is 150 px.
            lvParams.setMargins(0, (int) (50 * rootView.getContext().getResources().getDisplayMetrics().density), 0, 0);

            mIvUp.setImageResource(R.drawable.icon_muisc05);

            musicAnimator.bind(mIvUp, R.drawable.animation_list_music, R.drawable.icon_muisc05);
        }

        ViewHelper.setClickListener(rootView, R.id.tv_left, this);
        ViewHelper.setClickListener(rootView, R.id.mIvUp, this);

        downloadManager = ListenManager.getInstance().getCache();
        adapter = new AlbumAdapter();
        albumListView.setAdapter(adapter);
        albumListView.setOnItemClickListener(this);

        playManager = ListenManager.getInstance();
    }

    /**
     * View.setAlpha exists only from API 11. On older devices both alpha helpers do nothing, so
     * the title bar only switches style.
     */
    @SuppressLint("NewApi")
    private void setViewAlpha(View view, float alpha) {
        if (Build.VERSION.SDK_INT >= 11) {
            view.setAlpha(alpha);
        }
    }

    @SuppressLint("NewApi")
    private void setTitleAlpha(float alpha) {
        if (Build.VERSION.SDK_INT >= 11) {
            headNameView.setAlpha(alpha);
            descView.setAlpha(alpha);
        }
    }

    /**
     * Only states 6 and 9 keep a playing row. The playing id is mapped to its index in audioList,
     * and any other state clears the mark. The adapter is refreshed only when playingPosition
     * actually changes, to avoid redrawing the list on every callback. Returns false.
     */
    @Override
    public boolean onState(String id, int state) {
        musicAnimator.onState(id, state);

        if (state == 6 || state == 9) {
            int newPos = AlbumStore.indexOfAudio(audioList, id);
            if (newPos == -1) {
                if (playingPosition != -1) {
                    playingPosition = -1;
                    adapter.notifyDataSetChanged();
                }
            } else if (playingPosition != newPos) {
                playingPosition = newPos;
                adapter.notifyDataSetChanged();
            }
        } else {
            if (playingPosition != -1) {
                playingPosition = -1;
                adapter.notifyDataSetChanged();
            }
        }
        return false;
    }

    @Override
    public void onRequestError(int ackCode, int flags, String tskId, Throwable tr) {
        // When cached data is already on screen, a failed refresh leaves it in place. The error
        // page appears only when there is nothing to show.
        if (albumInfo == null) {
            showNetworkError();
        }
        ViewHelper.hideLoading(loadingView, albumListView);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Progress poll posted by AlbumItemHolder.setProgressUpdating with the holder as
            // msg.obj. refreshDownloadProgress reposts it while the download is unfinished.
            case MSG_DOWNLOAD_REFRESH:
                AlbumItemHolder userData = (AlbumItemHolder) msg.obj;
                userData.refreshDownloadProgress();
                return true;
            // Posted 700 ms after a pull-up refresh fails with no network. It is consumed here
            // with no further action.
            case MSG_NET_RETRY:
                return true;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIvUp:
                Analytics.onEvent("tj_lis_playicon", "专辑详情页");
                Analytics.onEvent("tj_lis_album", "播放icon");
                // 跳转到音频播放页面
                startFragment(new AudioListenFragment(), 2);
                break;
            case R.id.tv_left:
                // 返回
                Analytics.onEvent("tj_lis_album", "返回");
                goBack(true);
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across view recreation, so the layout, arguments, cache read and
        // request run only on the first call. A later call returns the existing tree.
        if (rootView == null) {
            Analytics.onEvent("tj_lis_album", "进入");
            rootView = inflater.inflate(R.layout.frag_album, null);

            setPageName("趣听专辑页面");
            Bundle bundle = getArguments();
            if (bundle != null) {
                albumId = bundle.getString("albumId");
                // A missing type defaults to 1, the header style.
                albumType = bundle.getInt("type", 1);
            }

            float scale = rootView.getResources().getDisplayMetrics().density;
            coverOptions = ImageOptions.create(R.drawable.icon_album_img,
                    R.drawable.icon_album_img, R.drawable.icon_album_img, 0);
            itemCoverOptions = ImageOptions.create(R.drawable.bg_lesson_normal_small,
                    R.drawable.bg_lesson_normal_small, R.drawable.bg_lesson_normal_small, (int) (3 * scale));
            initViews();
            initScrollListener();
            // Cache file is named "album" plus the album id. The album and its fetch time are
            // stored under the keys that onResponse writes.
            CacheStore cache = new CacheStore(ListenManager.getInstance().getCacheDir(), "album" + albumId, true);
            cache.load();
            albumInfo = cache.getObject("albumId", AlbumInfo.class);
            if (albumInfo != null) {
                long cacheTime = cache.getLong("last_request_time", 0L);
                bindAlbumInfo();
                // Cached data is shown at once and refetched only when it is more than 10 seconds
                // old and a network is present. For example, data saved 4 s ago is shown without a
                // request, while data saved 15 s ago is shown and then replaced when onResponse
                // arrives.
                if (System.currentTimeMillis() - cacheTime > 10 * 1000) {
                    if (NetUtil.checkNet(getActivity())) {
                        requestAlbum();
                    }
                }
            } else {
                // With no cache and no network the error page is shown. Otherwise a loading view
                // covers the list until onResponse or onRequestError hides it.
                if (NetUtil.checkNet(getActivity()) == false) {
                    showNetworkError();
                } else {
                    ViewHelper.showLoading(loadingView, albumListView);
                    requestAlbum();
                }
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        log("onDestroy:" + destroyPending);
        // When the flag is set, it is cleared and goBack runs in place of the parent's destroy
        // handling.
        if (destroyPending) {
            destroyPending = false;
            goBack(true);
            return;
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ids at or above ITEM_ID_BASE come only from AlbumAdapter.getItemId, so other rows such
        // as the header are skipped. Subtracting the base gives the audio index regardless of the
        // header: id 10002 gives index 2.
        if (id < ITEM_ID_BASE) {
            return;
        }
        position = (int) (id - ITEM_ID_BASE);
        if (position >= audioList.size()) {
            return;
        }
        AlbumInfo.HotItem item = audioList.get(position);
        // Type 2 items open SentenceAct, passing the item's own id as the album id. Other items go
        // to the audio player.
        if (item.type == 2) {
            // 跳转到句子播放页面,带参数
            new FragmentBuilder(getActivity(), SentenceAct.class, REQUEST_SENTENCE).putString("albumId", item.id)
                    .putInt("type", 2).start();

        } else {
            Analytics.onEvent("tj_lis_album", "音频item");
            ListenManager manager = ListenManager.getInstance();
            // Hands the album's audio list to the play list with the clicked index. Playback
            // starts when setItems returns true or the tracker is not in state 6, so the player
            // page opens without restarting a track that is already playing.
            if (manager.getPlayList().setItems(3, albumInfo.audio, position) || manager.tracker.state != 6) {
                ListenManager.getInstance().playWithSleepCheck(position);
            }

            // 跳转到音频播放页面
            startFragment(new AudioListenFragment(), 2);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes what onResume set up: stops the tick and unregisters this page, so onState is not
        // called while paused.
        playManager.scheduleTick(false);
        playManager.remove(this);

        if (titleView != null) {
            titleView.setSelected(false);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Pull-up refresh shows a toast and schedules MSG_NET_RETRY when offline. Otherwise it
        // refetches the album.
        if (!NetUtil.checkNet(getActivity())) {
            // 网络未连接
            ToastUtils.showShortToast(getActivity().getString(R.string.net_exception2));
            sendMessage(MSG_NET_RETRY, 0, null, 700);
        } else {
            requestAlbum();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission requests from rows go through the fragment, so the result is handed to the
        // holder that asked for it.
        if (pendingHolder != null) {
            pendingHolder.handlePermissionResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        playManager.scheduleTick(true);
        // Picks up download info for items queued while the page was hidden. The list is refreshed
        // only if some item gained info.
        syncDownloadInfo(false);
        playManager.put(this, this);
        AudioPlayer player = playManager.tracker;
        // Replays the player's current id and state, because state changes sent while paused were
        // never received.
        onState(player.currentId, player.state);

        if (titleView != null) {
            titleView.setSelected(true);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int scrolledY = 0;

        // Thresholds start at 0 and are set once on the first scroll; topThreshold then stays at
        // -20, so this runs only once. They are pixel values for the first child's top edge: at
        // density 2, mid is -98 and hide is -116.
        if (topThreshold == 0) {
            // 首次滑动时按屏幕密度初始化阈值
            float scale = view.getResources().getDisplayMetrics().density;
            topThreshold = -20;
            midThreshold = -(int) (49 * scale);
            hideThreshold = -(int) (58 * scale);
        }

        // Once the header has scrolled fully out of view, its top can no longer be read. A fixed
        // value 100 px below hideThreshold stands in for it, so repeated calls return early at the
        // first check.
        if (firstVisibleItem > 0) {
            scrolledY = hideThreshold - 100;
            /* 滑动看不见item */

            if (scrolledY == lastScrollTop) {
                return;
            } else if (lastScrollTop > midThreshold) {
                setTitleStyle(true);
            }

            if (lastScrollTop > hideThreshold) {
                setViewAlpha(titleBar, 1f);
                setTitleAlpha(0f);
            }

            lastScrollTop = scrolledY;
            return;
        }

        // With no laid-out child there is nothing to measure, so this call does nothing.
        View firstChild = view.getChildAt(0);
        if (firstChild == null) {
            return;
        }
        scrolledY = firstChild.getTop();
        if (scrolledY == lastScrollTop) {
            return;
        }

        // The header is near its rest position, so the transparent style is fully shown. The style
        // is switched back only when the last position was in the white range.
        if (scrolledY >= topThreshold) {
            /* 滑动到大图 */
            if (lastScrollTop <= midThreshold) {
                // 最小页面切换到最大
                setTitleStyle(false);
            }

            setTitleAlpha(1f);
            setViewAlpha(titleBar, 1f);
        } else if (scrolledY > midThreshold) {
            /* 滑动到大图与最小衔接部分，title图标与字体颜色渐变, 背景在上方显示 , title名字渐现 */
            float swipePercent = (1f * (scrolledY - midThreshold)) / (topThreshold - midThreshold);
            setViewAlpha(titleBar, swipePercent);
            setTitleAlpha(0.5f + (swipePercent * 0.5f));
            if (lastScrollTop <= midThreshold) {
                // 最小页面切换到渐变
                setTitleStyle(false);
            }
        } else if (scrolledY > hideThreshold) {
            /* 滑动到大图与最小衔接部分，title图标与字体颜色渐变, 背景在下方显示 */
            float swipePercent = (1f * (scrolledY - midThreshold)) / (hideThreshold - midThreshold);
            setViewAlpha(titleBar, swipePercent);
            setTitleAlpha(0.5f -swipePercent*0.5f);
            if (lastScrollTop > midThreshold) {
                // 渐变页面到最小
                setTitleStyle(true);
            }
        } else {
            /* 滑动到最小页面 */
            setViewAlpha(titleBar, 1f);
            setTitleAlpha(0f);
            if (lastScrollTop > midThreshold) {
                setTitleStyle(true);
            }
        }

        // Remembered so the next call can skip unchanged positions and switch style only when a
        // threshold is crossed.
        lastScrollTop = scrolledY;

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public boolean onResponse(String token, BaseResponse resp) {
        // Stores the album under the id this page was opened with. It then rebinds, saves the
        // album with the current time for the freshness check in onCreateView, and hides the
        // loading view.
        albumInfo = resp.getObject(AlbumInfo.class, "res");
        if (albumInfo != null && albumInfo.album != null) {
            albumInfo.album.id = albumId;
        }
        bindAlbumInfo();
        CacheStore cache = new CacheStore(ListenManager.getInstance().getCacheDir(), "album" + albumId, true);
        cache.put("albumId", albumInfo);
        cache.put("last_request_time", System.currentTimeMillis());
        cache.commit();
        ViewHelper.hideLoading(loadingView, albumListView);
        return true;
    }

    /**
     * Scroll thresholds in pixels for the header's top edge, plus the last top seen. Zero means
     * onScroll has not yet set them.
     */
    private int topThreshold = 0;
    private int hideThreshold = 0;
    private int midThreshold = 0;
    private int lastScrollTop = 0;

    @Override
    public boolean onProgress(String keyChanged, int current, int buffered, int total) {
        return false;
    }

    /**
     * 数据绑定需要操作下载列表,为还没有下载信息的条目从下载管理器补上
     *
     * @param forceAdapter 为 true 时无论是否有变化都刷新列表
     */
    public void syncDownloadInfo(boolean forceAdapter) {
        if (audioList == null) {
            if (forceAdapter) {
                adapter.notifyDataSetChanged();
            }
            return;
        }

        // Items that already have download info are kept as they are. Others are looked up first
        // among stored audio and then in the download queue.
        for (int i = 0; i < audioList.size(); i++) {
            AlbumInfo.Audio item = audioList.get(i);
            if (item.dinfo != null) {
                continue;
            }

            /* 缓存数据，需刷新 */
            AlbumInfo.Audio cache = downloadManager.getAudioById(item.id);
            if (cache == null) {
                cache = downloadManager.findInQueue(item.id);
            }
            if (cache != null) {
                item.dinfo = cache.dinfo;
                forceAdapter = true;
            }
        }

        if (forceAdapter) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Row holder, kept on its view as the tag and reused by AlbumAdapter.getView. Because a holder
     * moves between items, bind cancels any progress poll left over from the previous item.
     */
    private class AlbumItemHolder implements View.OnClickListener {
        private RecycleImageView coverView;
        private TextView nameView;
        private TextView countView;
        private TextView timeView;
        private ImageView newIcon;
        private RoundProgressBar downProgress;
        private ImageView downStateIcon;
        private RelativeLayout downStateLayout;
        private ImageView playingIcon;
        private View rootView;
        private AlbumInfo.HotItem item;

        public AlbumItemHolder(View v) {
            rootView = v;
            coverView = (RecycleImageView) v.findViewById(R.id.mIvAlbum);
            newIcon = (ImageView) v.findViewById(R.id.mIvListenNew);
            nameView = (TextView) v.findViewById(R.id.mTvName);
            countView = (TextView) v.findViewById(R.id.mTvListenCount);
            playingIcon = (ImageView) v.findViewById(R.id.mIvListening);
            downStateLayout = (RelativeLayout) v.findViewById(R.id.mRlDownState);
            downStateIcon = (ImageView) v.findViewById(R.id.mIvDownState);
            downProgress = (RoundProgressBar) v.findViewById(R.id.mRpDownPrg);

            timeView = (TextView) ViewHolder.get(v, R.id.mTvTime);

            v.setTag(this);
            downStateLayout.setOnClickListener(this);
        }

        /**
         * Queues the current item for download and confirms it with a toast, without the
         * network-mode checks of startDownload.
         */
        private void addDownload() {
            downloadManager.addToQueue(item, ListenManager.getInstance());
            showToast(R.string.download_add);
        }

        /**
         * Request code 10095 comes from the dialog's continue button and queues directly. Any
         * other code runs startDownload. When permissions 3 and 4 are not both held, an
         * explanation dialog is shown first. Its positive button asks for STORAGE_PERMISSIONS with
         * the same code, and the answer returns through handlePermissionResult.
         */
        private void requestDownloadPermission(final int requestCode) {
            if (PermissionHelper.hasPermission(AlbumDetailFragment.this.getActivity(), 3)
                    && PermissionHelper.hasPermission(AlbumDetailFragment.this.getActivity(), 4)) {
                if (requestCode == 10095) {
                    addDownload();
                } else {
                    startDownload();
                }
            } else {
                Context context = AlbumDetailFragment.this.getContext();
                if (context == null) {
                    return;
                }
                String title = context.getString(R.string.permission_explain_title);
                String message = context.getString(R.string.sdcard_permission_explain_msg2);
                // 打开权限说明对话框
                PermissionDialogs.showPermissionDialogIfNeeded(new WeakReference<Context>(context),
                        title, message, "android.permission.RECORD_AUDIO", false, new PermissionDialogs.DialogCallback() {
                            @Override
                            public void onPositive() {
                                AlbumDetailFragment.this.requestPermissions(PermissionDialogs.STORAGE_PERMISSIONS, requestCode);
                            }

                            @Override
                            public void onNegative() {
                                PermissionDialogs.showSettingsDialogRes(AlbumDetailFragment.this.getContext(),
                                        R.string.sdcard_permission_hint_msg);
                            }
                        });
            }
        }

        private void startDownload() {
            Analytics.onEvent("tj_lis_album", "下载");
            // Cancels then reposts the poll, so only one refresh message per holder is pending.
            setProgressUpdating(false);
            setProgressUpdating(true);
            AlbumInfo.DownInfo dinfo = item.dinfo;
            // The three modes act differently. Mode 2 only reports an existing download, or asks
            // for confirmation before a new one; the dialog's buttons call back into onClick. Mode
            // 1 queues at once and reports the state. Mode 0 reports an error unless the download
            // is already complete.
            switch (downloadManager.networkMode) {
                case 2:
                    if (dinfo != null) {
                        if (dinfo.mCur == dinfo.mTotal) {
                            showToast(R.string.download_end);
                        } else {
                            showToast(R.string.download_ing);
                        }
                    } else {
                        View wifiContent = View.inflate(rootView.getContext(), R.layout.dlg_left_right, null);
                        Button dlgRight = (Button) ViewHelper.setText(wifiContent, R.id.mBtnDlgRight, "取消");
                        Button dlgLeft = (Button) ViewHelper.setText(wifiContent, R.id.mBtnDlgLeft, "继续下载");
                        ViewHelper.setText(wifiContent, R.id.mTvContent, R.string.wifi_error_hide);
                        dlgRight.setOnClickListener(this);
                        dlgLeft.setOnClickListener(this);
                        showDialog(MSG_DOWNLOAD_DIALOG, wifiContent, false, R.style.SpecialDialog);
                    }
                    break;
                case 1:
                    // 加入到下载队列
                    downloadManager.addToQueue(item, ListenManager.getInstance());
                    // When mCur is above mTotal, no toast is shown.
                    if (dinfo != null) {
                        if (dinfo.mTotal == dinfo.mCur) {
                            showToast(R.string.download_end);
                        } else if (dinfo.mTotal > dinfo.mCur) {
                            // 正在下载中
                            showToast(R.string.download_ing);
                        }
                    } else {
                        // 加入下载列表
                        showToast(R.string.download_add);
                    }
                    break;
                case 0:
                    if (dinfo != null) {
                        int msg = dinfo.mTotal == dinfo.mCur ? R.string.download_end : R.string.download_net_error;
                        showToast(msg);
                    } else {
                        // 无网络
                        showToast(R.string.download_net_error);
                    }
                    break;
            }
        }

        /**
         * Messages carry the holder as their object, so removal cancels only this row's pending
         * poll. The poll fires 100 ms after posting.
         */
        private void setProgressUpdating(boolean enable) {
            if (enable) {
                sendMessage(MSG_DOWNLOAD_REFRESH, 0, this, 100);
            } else {
                removeMessage(MSG_DOWNLOAD_REFRESH, this);
            }
        }

        /**
         * Turns seconds into minutes and seconds with two-digit padding. 125 gives "02:05" and
         * 3725 gives "62:05", since minutes are not split into hours.
         */
        private String formatDuration(int playTime) {
            if (playTime == 0) {
                return "00:00";
            }
            int minute = playTime / 60;
            int second = playTime % 60;
            return String.format("%02d:%02d", minute, second);
        }

        /**
         * Runs from the poll message. It updates the progress ring and reposts itself every 100 ms
         * until the state becomes -3, when the done icon replaces the ring and polling stops.
         */
        public void refreshDownloadProgress() {
            setProgressUpdating(false);
            AlbumInfo.DownInfo dinfo = item.dinfo;
            if (dinfo != null) {
                if (dinfo.mState == -3) {
                    downStateIcon.setImageResource(R.drawable.icon_down_ok);
                    downProgress.setVisibility(View.GONE);
                } else {
                    downProgress.setMax((int) dinfo.mTotal);
                    downProgress.setProgress((int) dinfo.mCur);
                    setProgressUpdating(true);
                }
            }
        }

        public void handlePermissionResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
            // Granting needs exactly two results, both granted. Any other outcome goes to
            // PermissionDialogs.requestPermissions with the hint text, and codes other than 10088
            // and 10095 are ignored.
            if (requestCode == 10088 || requestCode == 10095) {
                if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    if (requestCode == 10088) {
                        startDownload();
                    } else if (requestCode == 10095) {
                        addDownload();
                    }
                } else {
                    PermissionDialogs.requestPermissions(AlbumDetailFragment.this.getActivity(), permissions, R.string.sdcard_permission_hint_msg);
                }
            }
        }

        public void bind(int position) {
            setProgressUpdating(false);
            // position is an adapter index, which is also the index into audioList and is what
            // playingPosition is compared with.
            item = audioList.get(position);
            coverView.displayImage(item.coverImage, itemCoverOptions);
            nameView.setText(item.nameCn);

            // Sentence rows show an episode count and hide the download and playing controls.
            if (item.type == 2) {
                // 语句
                timeView.setText(item.audioNumber + "集");
                timeView.setCompoundDrawables(null, null, null, null);
                downStateLayout.setVisibility(View.GONE);
                playingIcon.setVisibility(View.GONE);

            } else {
                downStateLayout.setVisibility(View.VISIBLE);
                String playTimes = formatDuration(item.playSeconds);
                timeView.setText("" + playTimes);
                timeView.setCompoundDrawables(listenTimeIcon, null, null, null);
                // addTime must be a decimal string of epoch milliseconds, or parseLong throws. The
                // new badge shows when it lies within the last 86,400,000 ms.
                long addTime = Long.parseLong(item.addTime);
                // 一天内更新
                newIcon.setVisibility((System.currentTimeMillis() - addTime) < 24 * 3600 * 1000 ? View.VISIBLE
                        : View.GONE);

                if (playingPosition == position) {
                    playingIcon.setVisibility(View.VISIBLE);
                    ViewHelper.startAnimation(playingIcon);
                } else {
                    playingIcon.setVisibility(View.GONE);
                    ViewHelper.stopAnimation(playingIcon);
                }

                // With download info, an unfinished download shows the ring and starts polling,
                // and state -3 shows the done icon. Without info, an empty ring out of 100 is
                // drawn.
                if (item.dinfo != null) {
                    if (item.dinfo.mState != -3) {
                        downProgress.setVisibility(View.VISIBLE);
                        downStateIcon.setImageResource(R.drawable.audio_download);
                        downProgress.setMax((int) item.dinfo.mTotal);
                        downProgress.setProgress((int) item.dinfo.mCur);
                        setProgressUpdating(true);
                    } else {
                        downStateIcon.setImageResource(R.drawable.icon_down_ok);
                        downProgress.setVisibility(View.GONE);
                    }
                } else {
                    downProgress.setVisibility(View.VISIBLE);
                    downProgress.setMax(100);
                    downProgress.setProgress(0);
                    downStateIcon.setImageResource(R.drawable.audio_download);
                }

            }

            ListenManager.setTimesText(countView, item.totalPlayTimes);
        }

        @Override
        public void onClick(View v) {
            // Recorded before any branch so a later permission result reaches this holder.
            pendingHolder = AlbumItemHolder.this;
            switch (v.getId()) {
                case R.id.mRlDownState:
                    requestDownloadPermission(10088);
                    break;
                case R.id.mBtnDlgLeft:
                    // 继续下载
                    requestDownloadPermission(10095);
                case R.id.mBtnDlgRight:
                    AlbumDetailFragment.this.dismissDialog(MSG_DOWNLOAD_DIALOG);
                    break;
            }
        }
    }


    /**
     * Serves audioList with ids offset by ITEM_ID_OFFSET. It reports zero rows until an album is
     * bound.
     */
    public class AlbumAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return audioList != null ? audioList.size() : 0;
        }

        @Override
        public long getItemId(int position) {
            return position + ITEM_ID_OFFSET;
        }


        @Override
        public Object getItem(int position) {
            return audioList.get(position);
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AlbumItemHolder holder;
            // A new row view gets a holder that tags itself onto the view. A recycled view returns
            // that holder from getTag.
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.item_album_audio, null);
                holder = new AlbumItemHolder(convertView);
            } else {
                holder = (AlbumItemHolder) convertView.getTag();
            }
            holder.bind(position);
            return convertView;
        }
    }
}
