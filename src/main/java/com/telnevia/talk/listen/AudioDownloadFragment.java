/*
 * Shows the user's local audio on two swipeable pages: page 0 lists finished downloads and page 1
 * lists the download queue. Both lists are the download manager's own collections, read by the
 * adapters and changed in place by deletion. Each page has its own edit mode and selection set.
 * refreshEditPanel redraws the action buttons, and the id each button is given chooses the branch
 * in onClick. While a row is downloading, its holder polls progress by posting a delayed
 * MSG_ITEM_BUSY message to itself. onResume registers the fragment as the manager's listener and
 * onPause removes it.
 */
package com.telnevia.talk.listen;

import app.agreement.CustomToast;
import app.agreement.ImageOptions;
import app.frame.Analytics;
import app.frame.ViewHelper;
import app.media.events.AudioPlayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import app.storage2.AppPrefs;
import app.ui.home.TitleBarFragment;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.listen.AlbumInfo;
import com.telnevia.talk.player.PlayIconController;
import com.telnevia.talk.view.RoundProgressBar;
import com.telnevia.talk.view.RecycleImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class AudioDownloadFragment extends TitleBarFragment implements AdapterView.OnItemClickListener,
        AudioDownloadManager.Listener, ViewPager.OnPageChangeListener {
    /**
     * Identifier used both to show and to dismiss the mobile-network confirmation dialog opened
     * from handleDownloadClick.
     */
    private static final int DIALOG_NET_TIP = 5501;
    public static final int MSG_ITEM_BUSY = 5522;
    /**
     * Evaluates to 5500; handleMessage has no case for it, so it would reach the superclass.
     */
    public static final int MSG_REFRESH_ALL = MSG_ITEM_BUSY - 22;

    private LinearLayout emptyLayout;
    private TextView emptyText;
    private TextView downloadedTab, downloadingTab;
    private ViewPager viewPager;
    /**
     * Every two-element array here is indexed by page: 0 is the downloaded page and 1 is the
     * download queue page.
     */
    private ListView[] listViews = new ListView[2];
    private PlayIconController player = new PlayIconController();
    /**
     * Selections are cleared whenever edit mode is entered, cancelled or ends after a delete.
     */
    public HashSet<AlbumInfo.Audio>[] selectedSets = new HashSet[2];
    private boolean[] editModes = new boolean[2];
    private RelativeLayout[] pageRoots = new RelativeLayout[2];
    private AudioListAdapter[] adapters = new AudioListAdapter[2];
    private AudioDownloadManager downloadManager;
    private ArrayList<AlbumInfo.Audio>[] audioLists = new ArrayList[2];
    private View[] pageViews = new View[2];

    /**
     * Slots 0 and 1 hold the left button (pause all, count label or select all) of pages 0 and 1.
     * Slots 2 and 3 hold the edit/cancel button of the same pages, which is why the code uses
     * currentPage + 2.
     */
    private TextView[] actionButtons = new TextView[4];
    private int currentPage = 0;
    private DownloadPagerAdapter pagerAdapter = new DownloadPagerAdapter();
    private DisplayImageOptions coverOptions;
    /**
     * Rebuilt by updateTitleText and only copied into views by refreshEditPanel.
     */
    private String countText = "", downloadingText = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView survives view recreation, so views and data are set up once and later calls
        // return the same tree.
        if (null == rootView) {
            Analytics.onEvent("tj_lis_mydownload", "进入");
            rootView = inflater.inflate(R.layout.frag_audio_down, null);
            setPageName("下载页面");
            setup("返回", "我的本地音频", "");
            // initViews must come first because initData attaches adapters to the list views and
            // switchTab touches the tab views.
            initViews();
            initData();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        downloadManager = ListenManager.getInstance().getCache();
        float density = getResources().getDisplayMetrics().density;
        // The corner radius is 8 dp turned into pixels; at density 2.0 it becomes 16.
        coverOptions = ImageOptions.create(R.drawable.bg_lesson_normal_small, R.drawable.bg_lesson_normal_small,
                R.drawable.bg_lesson_normal_small, (int) (8 * density));

        selectedSets[0] = new HashSet<AlbumInfo.Audio>();
        selectedSets[1] = new HashSet<AlbumInfo.Audio>();
        // These are the manager's fields themselves, so the identity checks against
        // downloadManager.audios elsewhere tell the two pages apart.
        audioLists[0] = downloadManager.audios;
        audioLists[1] = downloadManager.queue;

        adapters[0] = new AudioListAdapter(0);
        adapters[1] = new AudioListAdapter(1);

        // Unfinished work is restored and slots are filled before the adapters are attached, so
        // the first draw already sees the restored queue.
        downloadManager.restoreUnfinished();
        downloadManager.fillDownloadSlots(ListenManager.getInstance());

        listViews[0].setAdapter(adapters[0]);
        listViews[1].setAdapter(adapters[1]);
        updateTitleText();
        // Starts on the downloaded tab, matching the initial currentPage of 0.
        switchTab(true);
    }

    private void updateEmptyView() {
        if (pageRoots == null) {
            return;
        }

        // A single empty view is created lazily and handed to the current page's root each time,
        // so both pages share it.
        if (emptyLayout == null) {
            emptyLayout = (LinearLayout) View.inflate(getActivity(), R.layout.frag_null, null);
            emptyText = (TextView) emptyLayout.findViewById(R.id.mTvNull);
            RecycleImageView imageView = (RecycleImageView) emptyLayout.findViewById(R.id.mIvNull);
            imageView.displayResource(R.drawable.bg_lesson_null, null);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        ViewHelper.attachView(emptyLayout, pageRoots[currentPage], params);
    }

    private void initViews() {
        viewPager = (ViewPager) findView(R.id.mVpDown);
        // Both pages inflate the same layout, so the same ids exist twice; lookups must go through
        // pageViews[i], not findView.
        pageViews[0] = View.inflate(rootView.getContext(), R.layout.page_download, null);
        pageViews[1] = View.inflate(rootView.getContext(), R.layout.page_download, null);

        downloadedTab = (TextView) findView(R.id.mTvDown);
        downloadingTab = (TextView) findView(R.id.mTvDownloadling);

        player.bind((ImageView) findView(R.id.mIvUp), R.drawable.animation_list_music, R.drawable.icon_muisc05);
        actionButtons[0] = (TextView) pageViews[0].findViewById(R.id.mTvPause);
        actionButtons[1] = (TextView) pageViews[1].findViewById(R.id.mTvPause);
        actionButtons[2] = (TextView) pageViews[0].findViewById(R.id.mTvEdit);
        actionButtons[3] = (TextView) pageViews[1].findViewById(R.id.mTvEdit);
        listViews[0] = (ListView) pageViews[0].findViewById(R.id.mLvDownList);
        listViews[1] = (ListView) pageViews[1].findViewById(R.id.mLvDownList);
        pageRoots[0] = (RelativeLayout) pageViews[0].findViewById(R.id.mRlRoot);
        pageRoots[1] = (RelativeLayout) pageViews[1].findViewById(R.id.mRlRoot);

        // Only the downloaded page opens the player on a row tap; queue rows react only through
        // their holder's click handlers.
        listViews[0].setOnItemClickListener(this);

        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
    }

    private void refreshEditPanel() {
        if (downloadManager == null)
            return;
        // The delete bar is shown only while the current page is in edit mode.
        ViewHelper.setVisibility(pageViews[currentPage], R.id.mRlAudioDel,
                editModes[currentPage] ? View.VISIBLE : View.GONE);
        downloadingTab.setText(downloadingText);
        adapters[0].notifyDataSetChanged();
        adapters[1].notifyDataSetChanged();
        // An empty list hides the button header and shows the shared empty view instead of the
        // buttons.
        if (audioLists[currentPage].size() == 0) {
            setListVisible(false);
        } else {
            setListVisible(true);
            if (editModes[currentPage]) {
                // In edit mode the edit button turns into Cancel, and the left button reflects the
                // select-all state.
                setActionButton(actionButtons[currentPage + 2], R.id.mTvCancel, "取消");
                updateSelectAllText();
            } else {
                // Outside edit mode, the downloaded page's left button is a non-clickable count
                // label (id 0). The queue page's left button is Pause All.
                if (audioLists[currentPage] == downloadManager.audios) {
                    setActionButton(actionButtons[currentPage], 0, countText);
                } else {
                    setActionButton(actionButtons[currentPage], R.id.mTvPause, "全部暂停");
                }
                setActionButton(actionButtons[currentPage + 2], R.id.mTvEdit, "编辑");
            }
        }
    }

    private void switchTab(boolean doneTab) {
        // The empty view is attached to the new page before refreshEditPanel sets its visibility.
        updateEmptyView();
        updateTabState(doneTab);
        refreshEditPanel();
    }

    private void updateTabState(boolean doneTab) {
        downloadedTab.setSelected(doneTab);
        downloadingTab.setSelected(!doneTab);
        emptyText.setText(doneTab ? "下载的听力音频会出现在这里" : "还没有下载任务哦");
    }

    private void updateSelectAllText() {
        // The check uses >=, so a full selection offers to clear all; with 3 of 3 selected the
        // button reads 取消全选.
        if (selectedSets[currentPage].size() >= audioLists[currentPage].size()) {
            setActionButton(actionButtons[currentPage], R.id.mTvCancelAll, "取消全选");
        } else {
            setActionButton(actionButtons[currentPage], R.id.mTvSelectAll, "全选");
        }
    }

    private void updateTitleText() {
        // With 5 audios the label becomes "5篇音频(共<size>)". The downloading label has no count for
        // an empty queue, and reads "下载中(3)" for a queue of three.
        countText = downloadManager.audios.size() + "篇音频(共"
                + downloadManager.getBufferedSizeText(getActivity()) + ")";
        downloadingText = (downloadManager.queue.size() == 0) ? "下载中" : "下载中(" + downloadManager.queue.size()
                + ")";
    }

    // The button's id selects the click action; id 0 makes it a plain label
    private void setActionButton(TextView textView, int id, String text) {
        // Replacing the view id is what routes later clicks into the matching case of onClick.
        textView.setId(id);
        textView.setText(text);
        if (id == 0) {
            textView.setOnClickListener(null);
            textView.setClickable(false);
        } else {
            textView.setOnClickListener(this);
        }
    }

    private void setListVisible(boolean listMode) {
        if (emptyLayout != null)
            emptyLayout.setVisibility(listMode ? View.GONE : View.VISIBLE);
        // The pause/edit header is visible only when the list has items.
        ViewHelper.setVisibility(pageViews[currentPage], R.id.mRlPauseTitle, listMode ? View.VISIBLE : View.GONE);
    }

    @Override
    public void handleMessage(int what, int arg1, Object obj) {
        switch (what) {
        case MSG_ITEM_BUSY: {
            // The holder travels in the message; updateProgress decides whether to schedule the
            // next poll.
            AudioItemHolder holder = (AudioItemHolder) obj;
            holder.updateProgress();
            break;
        }
        default: {
            super.handleMessage(what, arg1, obj);
            break;
        }
        }
    }

    public void selectAll(boolean on) {
        // Only the current page's selection is touched. Clearing first means selectAll(false)
        // empties the set.
        selectedSets[currentPage].clear();
        if (on) {
            for (AlbumInfo.Audio a : audioLists[currentPage]) {
                selectedSets[currentPage].add(a);
            }
        }
        updateSelectAllText();
        adapters[currentPage].notifyDataSetChanged();
    }

    @Override
    public void onDataChanged() {
        // Called by the download manager while registered, and also after local state changes.
        updateTitleText();
        if (editModes[currentPage]) {
            // If the list empties while editing, edit mode ends so the panel falls back to the
            // empty view.
            if (audioLists[currentPage].size() == 0) {
                selectedSets[currentPage].clear();
                editModes[currentPage] = false;
            } else {
                // On the queue page, items that left the queue are dropped from the selection so
                // the select-all comparison stays accurate.
                if (selectedSets[currentPage].size() > 0 && audioLists[currentPage] == downloadManager.queue) {
                    for (Iterator<AlbumInfo.Audio> iter = selectedSets[currentPage].iterator(); iter.hasNext();) {
                        AlbumInfo.Audio a = iter.next();
                        if (audioLists[currentPage].contains(a) == false) {
                            iter.remove();
                        }
                    }
                }
            }
        }
        refreshEditPanel();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int page) {
        currentPage = page;
        // Switching to an empty queue page while it was in edit mode leaves edit mode first.
        if (editModes[page] && page == 1 && audioLists[1].size() == 0) {
            selectedSets[currentPage].clear();
            editModes[currentPage] = false;
        }
        switchTab(page == 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.mTvPause: {
            Analytics.onEvent("tj_lis_mydownload", "全部暂停");
            // Only the queue adapter is refreshed, since only queue rows show download state.
            downloadManager.markAllStopped();
            adapters[1].notifyDataSetChanged();
            break;
        }
        case R.id.mTvEdit: {
            Analytics.onEvent("tj_lis_mydownload", "编辑");
            // Entering edit mode always starts with nothing selected.
            selectedSets[currentPage].clear();
            editModes[currentPage] = true;
            refreshEditPanel();
            break;
        }
        case R.id.mTvCancel: {
            Analytics.onEvent("tj_lis_mydownload", "取消");
            selectedSets[currentPage].clear();
            editModes[currentPage] = false;
            refreshEditPanel();
            break;
        }
        case R.id.mTvSelectAll: {
            Analytics.onEvent("tj_lis_mydownload", "全选");
            selectAll(true);
            break;
        }
        case R.id.mBtn_del: {
            Analytics.onEvent("tj_lis_mydownload", "删除");
            // A delete with nothing selected only shows a toast and keeps edit mode on.
            if (selectedSets[currentPage].size() == 0) {
                showToast("至少选择一个删除");
                break;
            }
            deleteSelected();
            editModes[currentPage] = false;
            updateTitleText();
            refreshEditPanel();
            break;
        }
        case R.id.mTvCancelAll: {
            Analytics.onEvent("tj_lis_mydownload", "取消全选");
            selectAll(false);
            break;
        }
        case R.id.mIvUp: {
            // While editing, tapping the play icon does nothing.
            if (!editModes[currentPage]) {
                Analytics.onEvent("tj_lis_mydownload", "播放icon");
                Analytics.onEvent("tj_lis_playicon", "我的本地音频页");
                startFragment(new AudioListenFragment(), 2);
            }
            break;
        }
        case R.id.tv_left: {
            Analytics.onEvent("tj_lis_mydownload", "返回");
            goBack(true);
            break;
        }
        case R.id.mTvDown: {
            Analytics.onEvent("tj_lis_mydownload", "已下载tab");
            // setCurrentItem leads to onPageSelected, which performs the actual tab switch.
            viewPager.setCurrentItem(0);
            break;
        }
        case R.id.mTvDownloadling: {
            Analytics.onEvent("tj_lis_mydownload", "下载中tab");
            viewPager.setCurrentItem(1);
            break;
        }
        default:
            break;
        }
    }

    public void deleteSelected() {
        // Removes selected items through the iterator so the manager's list can be changed while
        // walking it. Rows in state -2 also have their task cancelled. Example: list [A, B, C]
        // with {B} selected skips A, removes B, then stops before C because the set is empty.
        for (Iterator<AlbumInfo.Audio> it = audioLists[currentPage].iterator(); it.hasNext();) {
            AlbumInfo.Audio a = it.next();
            if (selectedSets[currentPage].remove(a)) {
                if (a.dinfo.mState == -2) {
                    downloadManager.cancelTask(a);
                }
                it.remove();
            } else {
                continue;
            }
            if (selectedSets[currentPage].size() == 0) {
                break;
            }
        }
        // After removal the manager refills its download slots and persists the lists.
        downloadManager.fillDownloadSlots(ListenManager.getInstance());
        downloadManager.save();
        if (audioLists[currentPage] == downloadManager.audios) {
            updateTitleText();
        }
        // Clears anything still selected that was not found in the list.
        selectedSets[currentPage].clear();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Analytics.onEvent("tj_lis_mydownload", "已下载音频item");
        // item ids are the list position offset by 1000
        if (id < 1000) {
            return;
        }
        // Example: id 1003 gives index 3. The bound check guards against a list that shrank after
        // the row was drawn.
        int index = (int) (id - 1000);
        if (index >= audioLists[currentPage].size()) {
            return;
        }
        ListenManager manager = ListenManager.getInstance();
        // Playback starts at index when setItems returns true or the tracker state is not 6; the
        // player page opens in either case.
        if (manager.getPlayList().setItems(1, audioLists[currentPage], index)
                || manager.tracker.state != 6) {
            manager.playWithSleepCheck(index);
        }
        startFragment(new AudioListenFragment(), 2);
    }

    @Override
    public void onPause() {
        super.onPause();
        AppPrefs.AppPrefsValues.putBoolean("mp3down", "mp3down", false);
        ListenManager manager = ListenManager.getInstance();
        manager.scheduleTick(false);
        // Detaching the listener stops manager callbacks while paused; onResume reattaches it and
        // calls onDataChanged to catch up on changes made in between.
        downloadManager.listener = null;
        manager.remove(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ListenManager listenManager = ListenManager.getInstance();
        listenManager.scheduleTick(true);
        listenManager.put(this, player);
        downloadManager.listener = this;
        onDataChanged();
        AudioPlayer ap = listenManager.tracker;
        // Brings the title-bar play icon in line with the tracker's current state and position.
        player.onStateChanged(ap.state, ap.position);
        player.refresh();
    }

    private void setItemBusy(boolean eanble, AudioItemHolder holder) {
        // Any pending poll for this holder is removed first, so at most one poll per holder is
        // scheduled at a time; enabling posts a new one after 100 ms.
        removeMessage(MSG_ITEM_BUSY, holder);
        if (eanble) {
            sendMessage(MSG_ITEM_BUSY, 0, holder, 100);
        }
    }

    /**
     * One holder lives per recycled row view, stored as its tag; it is rebound to new positions
     * and keeps the audio it last showed.
     */
    private class AudioItemHolder implements View.OnClickListener {
        private RelativeLayout stateLayout;
        private RecycleImageView albumImage;
        private TextView nameText, listenCountText;
        private ImageView stateIcon, tickIcon;
        private RoundProgressBar progressBar;
        private AlbumInfo.Audio audio;
        private int page;
        View itemView;

        public AudioItemHolder(View view, int page) {
            this.itemView = view;
            this.page = page;
            albumImage = (RecycleImageView) view.findViewById(R.id.mIvAlbum);
            nameText = (TextView) view.findViewById(R.id.mTvName);
            listenCountText = (TextView) view.findViewById(R.id.mTvListenCount);
            stateLayout = (RelativeLayout) view.findViewById(R.id.mRlDownState);
            progressBar = (RoundProgressBar) view.findViewById(R.id.mRpDownPrg);
            stateIcon = (ImageView) view.findViewById(R.id.mIvDownState);
            tickIcon = (ImageView) view.findViewById(R.id.mIvTick);
            view.setTag(this);
        }

        /**
         * State -1 starts a download according to the network mode; -2 pauses it and cancels its
         * task; -3 is ignored; any other state is set back to -1 without a cancel. Afterwards the
         * fragment refreshes, the slots are refilled and the lists are saved.
         */
        public void handleDownloadClick(AlbumInfo.Audio a) {
            setItemBusy(false, this);
            AlbumInfo.DownInfo dinfo = a.dinfo;
            switch (dinfo.mState) {
            case -1: {
                Analytics.onEvent("tj_lis_mydownload", "下载开始");
                // 0: no network, 1: start directly, 2: ask before downloading
                switch (downloadManager.networkMode) {
                case 1: {
                    // A direct start records mMobile as 0; the dialog's continue button records 1.
                    dinfo.mMobile = 0;
                    dinfo.mState = 0;
                    downloadManager.fillDownloadSlots(ListenManager.getInstance());
                    setItemBusy(true, this);
                    break;
                }
                case 0: {
                    CustomToast.showPlainDialogToast(itemView.getContext(), "网络似乎断开了，请检查连接");
                    break;
                }
                case 2: {
                    View view = View.inflate(itemView.getContext(), R.layout.dlg_left_right, null);
                    Button rightBtn = (Button) ViewHelper.setText(view, R.id.mBtnDlgRight, "取消");
                    Button leftBtn = (Button) ViewHelper.setText(view, R.id.mBtnDlgLeft, "继续下载");
                    ViewHelper.setText(view, R.id.mTvContent, R.string.wifi_error_hide);

                    // The holder listens to both dialog buttons, so its current audio is the one
                    // started on confirmation.
                    rightBtn.setOnClickListener(this);
                    leftBtn.setOnClickListener(this);
                    showDialog(DIALOG_NET_TIP, view, false, R.style.SpecialDialog);
                    break;
                }
                }
                break;
            }
            case -2: {
                Analytics.onEvent("tj_lis_mydownload", "下载暂停");
                dinfo.mState = -1;
                downloadManager.cancelTask(a);
                break;
            }
            case -3:
                break;
            default: {
                Analytics.onEvent("tj_lis_mydownload", "下载暂停");
                dinfo.mState = -1;
                break;
            }
            }
            onDataChanged();
            downloadManager.fillDownloadSlots(ListenManager.getInstance());
            downloadManager.save();
        }

        public void updateProgress() {
            // The pending poll is consumed here and is rescheduled at the end only while the state
            // is -2.
            setItemBusy(false, this);
            AlbumInfo.DownInfo dinfo = audio.dinfo;
            // State -3 triggers a full refresh and no further polling for this row.
            if (dinfo.mState == -3) {
                onDataChanged();
                return;
            }
            CharSequence oldText = listenCountText.getText();
            long totalSize = dinfo.mTotal;
            // The size text is filled in once a total above 1 is known, replacing the unknown-size
            // placeholder.
            if (oldText.equals("未知大小") && totalSize > 1) {
                listenCountText.setText(Formatter.formatFileSize(listenCountText.getContext(), totalSize));
            }
            // The long sizes are cast to int for the progress bar, and the bar is only updated
            // when the value differs.
            if (progressBar.getMax() != (int) totalSize) {
                progressBar.setMax((int) totalSize);
            }
            if (progressBar.getProgress() != (int) dinfo.mCur) {
                progressBar.setProgress((int) dinfo.mCur);
            }
            if (dinfo.mState == -2) {
                setItemBusy(true, this);
            }
        }

        public void bindItem(int position) {
            // Cancels polling for the previous binding before the holder shows another audio.
            setItemBusy(false, this);
            // An out-of-range position leaves the row's previous content unchanged.
            if (position >= audioLists[page].size() || position < 0) {
                return;
            }
            AlbumInfo.Audio a = audioLists[page].get(position);
            audio = a;
            AlbumInfo.DownInfo dinfo = audio.dinfo;
            // Downloaded rows hide the state control. Queue rows show a pause icon for state -1
            // and a download icon otherwise, and start polling.
            if (page == 0) {
                stateLayout.setVisibility(View.GONE);
            } else {
                stateLayout.setVisibility(View.VISIBLE);
                stateLayout.setOnClickListener(this);
                stateIcon.setImageResource(dinfo.mState == -1 ? R.drawable.audio_pasue
                        : R.drawable.audio_download);
                setItemBusy(true, this);
            }
            // Totals of 1 or less are shown as unknown size.
            if (dinfo.mTotal > 1) {
                listenCountText.setText(Formatter.formatFileSize(listenCountText.getContext(), dinfo.mTotal));
            } else {
                listenCountText.setText("未知大小");
            }
            albumImage.displayImage(a.coverImage, coverOptions);
            nameText.setText(a.nameCn);

            // In edit mode each row shows its tick and takes taps to toggle selection; otherwise
            // the row itself is not clickable.
            if (editModes[page]) {
                tickIcon.setVisibility(View.VISIBLE);
                tickIcon.setImageResource(selectedSets[currentPage].contains(a) ? R.drawable.selected
                        : R.drawable.selectno);
                itemView.setOnClickListener(this);
            } else {
                tickIcon.setVisibility(View.GONE);
                itemView.setOnClickListener(null);
                itemView.setClickable(false);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.mBtnDlgLeft: {
                // Confirming on mobile data queues the download with state 0 and mMobile 1, then
                // the case falls into the dismiss below.
                AlbumInfo.DownInfo dinfo = audio.dinfo;
                dinfo.mState = 0;
                dinfo.mMobile = 1;
                downloadManager.fillDownloadSlots(ListenManager.getInstance());
                setItemBusy(true, this);
            }
            // falls through: the dialog is closed for both buttons
            case R.id.mBtnDlgRight: {
                dismissDialog(DIALOG_NET_TIP);
                break;
            }
            case R.id.mRlRoot: {
                // Toggles the selection and swaps the tick icon directly without redrawing the
                // list.
                if (selectedSets[currentPage].contains(audio)) {
                    tickIcon.setImageResource(R.drawable.selectno);
                    selectedSets[currentPage].remove(audio);
                } else {
                    tickIcon.setImageResource(R.drawable.selected);
                    selectedSets[currentPage].add(audio);
                }
                updateSelectAllText();
                break;
            }
            case R.id.mRlDownState: {
                handleDownloadClick(audio);
                break;
            }
            default:
                break;
            }
        }
    }

    /**
     * Binds one page's live list; getCount reads it on every call, so additions and removals show
     * after notifyDataSetChanged.
     */
    private class AudioListAdapter extends BaseAdapter {
        private int page;

        public AudioListAdapter(int page) {
            this.page = page;
        }

        @Override
        public int getCount() {
            return audioLists[page].size();
        }

        @Override
        public Object getItem(int position) {
            // Rows carry no item object; onItemClick recovers the row from the id instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Position 0 gives id 1000, matching the offset removed in onItemClick.
            return 1000 + position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AudioItemHolder holder;
            // New row views get a holder fixed to this adapter's page; recycled ones reuse the
            // holder stored as their tag.
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.item_audio_down, null);
                holder = new AudioItemHolder(convertView, page);
            } else {
                holder = (AudioItemHolder) convertView.getTag();
            }
            holder.bindItem(position);
            return convertView;
        }
    }

    /**
     * Serves the two prebuilt page views, adding and removing the same instances rather than
     * inflating new ones.
     */
    class DownloadPagerAdapter extends PagerAdapter {
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews[position]);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews[position]);
            return pageViews[position];
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are matched by identity, since instantiateItem returns the page view itself.
            return arg0 == arg1;
        }
    }
}
