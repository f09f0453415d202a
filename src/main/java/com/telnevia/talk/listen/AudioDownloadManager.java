/*
 * Keeps a queue of audio items waiting for their mp3 files, a queue of lyric URLs, and up to two
 * live download tasks, moving each finished audio from queue into the inherited audios list.
 * fillDownloadSlots is the scheduler: addToQueue, setNetworkMode and onTaskFinished call it to
 * start a missing lyric first and then mp3 downloads until two tasks run. DownInfo.mState holds
 * both the negative state codes and a positive failure count, which pickNextAudio reads to choose
 * the next item. Files are named by HashUtil.hash of the trimmed URL; restoreUnfinished reconciles
 * both lists with the files on disk, and cleanupOldFiles deletes stale files in saveDir.
 */
package com.telnevia.talk.listen;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.telnevia.talk.bean.listen.AlbumInfo.Audio;
import com.telnevia.talk.bean.listen.AlbumInfo.DownInfo;

import app.permissions.CacheStore;
import app.permissions.HashUtil;
import app.storage2.AppPrefs;
import download.DownloadConstants;
import download.DownloadManager;
import download.DownloadTask;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 音频下载器
 * 
 * 维护下载下来的mp3文件和歌词文件以及下载队列。
 * 下载状态有几种：
 * 未开始：0; 下载中：-2; 已下载：-3；失败：-1
 */
public class AudioDownloadManager extends AlbumStore implements DownloadConstants, FileFilter {
    /**
     * Retry limit for mState: when onTaskFinished counts up to 20 the item becomes STATE_FAILED,
     * and pickNextAudio skips any value of 20 or more.
     */
    public static final int MAX_RETRY = 20; //重试次数
    /**
     * State codes are negative so they never clash with the positive failure counts kept in the
     * same field.
     */
    public static final int STATE_FAILED = -1;//该任务失败了
    public static final int STATE_DOWNLOADING = -2;
    public static final int STATE_DONE = -3; //该任务成功了
    
    /**
     * On a change, any mode other than NETWORK_WIFI pauses all tasks; under NETWORK_MOBILE only
     * audios queued while on mobile (mMobile == 1) are started.
     */
    public static final int NETWORK_OFF = 0;//无网
    public static final int NETWORK_WIFI = 1;//非移动网络
    public static final int NETWORK_MOBILE = 2;//移动网络
    /**
     * Used as both group and key of a boolean preference set to true whenever an audio is queued
     * or finishes downloading.
     */
    public static final String MP3_TAG = "mp3down";
    /**
     * 3,600,000 fits in an int; cleanupOldFiles widens hourToKeep to long before multiplying so
     * large hour counts do not overflow.
     */
    public static final int ONE_HOUR_MS = 1000 * 60 * 60;
    
    public AudioDownloadManager.Listener listener;
    public File saveDir;
    /**
     * Saved as "last_del_ime" so the one-hour gap between cleanups holds across restarts.
     */
    private long lastCleanupTime = 0;
    /**
     * Only meaningful while cleanupOldFiles runs listFiles with this object as the filter.
     */
    private long cleanupCutoff = 0;
    
    public File lrcDir = null;
    public ArrayList<Audio> queue = new ArrayList<Audio>(8);//要下载的队列
    public ArrayList<String> lrcQueue = new ArrayList<String>(8);
    /**
     * Lyric URL whose task is running; while it is non-null no other lyric starts, and a task with
     * this URL is treated as a lyric, not an audio.
     */
    private String currentLrcUrl = null;
    /**
     * Holds lyric and mp3 tasks together, so a running lyric takes one of the two slots.
     */
    public ArrayList<DownloadTask> tasks = new ArrayList<DownloadTask>(2);
    public int networkMode = NETWORK_OFF;
    
    @Override
    public boolean accept(File pathname) {
        // Deletion happens as a side effect and false is always returned, so listFiles yields an
        // empty array; the filter is only a way to visit every file.
        if (pathname.lastModified() < cleanupCutoff) {
            pathname.delete();
        }
        return false;
    }
    
    // 加载或保存下载列表
    @Override
    protected void onPersist(CacheStore store, boolean load) {
        if (load) {
            ArrayList<Audio> inProgress = store.getList("in_progress", Audio.class);
            // Defaults to now when nothing was saved, so the first cleanup waits at least an hour
            // after the first load.
            lastCleanupTime = store.getLong("last_del_ime", System.currentTimeMillis());
            if (inProgress == null) {
                queue.clear();
            } else {
                queue = inProgress;
                // A download that was running when the list was saved has no task now, so it waits
                // again.
                for (Audio audio : queue) {
                    if (audio != null && audio.dinfo != null && audio.dinfo.mState == STATE_DOWNLOADING) {
                        audio.dinfo.mState = 0;
                    }
                }
            }
        } else {
            store.put("in_progress", queue);
            store.putLong("last_del_ime", lastCleanupTime);
        }
    }
    
    // 添加下载任务到下载队列， 开始下载
    public void addToQueue(Audio audio, PostDownloadListener listener) {
        // Both URLs must be present; a URL of only spaces passes here and becomes empty after
        // trimming, which fillDownloadSlots handles.
        if (audio.mp3Url == null || audio.lrcUrl == null) {
            return;
        }
        // An id already downloaded or already queued is ignored, so repeated taps add nothing.
        if (containsAudio(audio.id)) {
            return;
        }
        AppPrefs.AppPrefsValues.putBoolean(MP3_TAG, MP3_TAG, true);
        audio.mp3Url = audio.mp3Url.trim(); // 去除URL前后的空格字符
        audio.lrcUrl = audio.lrcUrl.trim();
        DownInfo dinfo = audio.makeDownInfo();
        dinfo.mState = 0;
        // Records whether the item was queued on a mobile network; pickNextAudio starts only such
        // items while the mode is mobile.
        dinfo.mMobile = networkMode == NETWORK_MOBILE ? 1 : 0;
        queue.add(audio);
        queueLrc(audio);//加入歌词到下载列表中
        fillDownloadSlots(listener);// 添加任务
        if (this.listener != null) {
            this.listener.onDataChanged();
        }
        save();
    }
    
    // 将歌词的URL加入到下载列表中
    public boolean queueLrc(Audio audio) {
        // The lyric file is the URL hash plus ".txt" in lrcDir; returns true only when the URL was
        // newly added, not when the file exists or it is already queued.
        String lrcHash = HashUtil.hash(audio.lrcUrl);
        File lrcFile = new File(lrcDir, lrcHash + ".txt");
        if (lrcFile.exists()) {
            return false;
        }
        
        if (lrcQueue.contains(audio.lrcUrl)) {
            return false;
        }
        
        lrcQueue.add(audio.lrcUrl);
        return true;
    }
    
    /**
     * Copies each task's progress back to its audio and resets the state to 0 so pickNextAudio can
     * choose it again; a running lyric URL goes back to the end of lrcQueue.
     */
    public void pauseAllTasks() {
        for (Iterator<DownloadTask> it = tasks.iterator(); it.hasNext();) {
            DownloadTask task = it.next();
            Audio audio = AlbumStore.findAudioByUrl(queue, task.getUrl());
            if (audio != null) {
                DownInfo dinfo = audio.makeDownInfo();
                dinfo.mState = 0;
                dinfo.mCur = task.getDownloaded();
                dinfo.mTotal = task.getTotal();
                dinfo.lastFail = System.currentTimeMillis();
            }
            it.remove();
            DownloadManager.removeTask(task.taskId);
        }
        if (currentLrcUrl != null) {
            lrcQueue.add(currentLrcUrl);
            currentLrcUrl = null;
        }
    }
    
    //将没下载完成的文件放在下载队列里
    public void restoreUnfinished() {
        // dirty is set only when an item moves between audios and queue, so a pass that changes
        // nothing does not save.
        boolean dirty = false;
        long now = System.currentTimeMillis();
        ArrayList<Audio> delays = new ArrayList<Audio>();
        // Downloaded.
        for (Iterator<Audio> it = audios.iterator(); it.hasNext();) {
            Audio audio = it.next();
            if (audio == null) {
                it.remove();
                continue;
            }
            DownInfo dinfo = audio.makeDownInfo();
            audio.mp3Url = audio.mp3Url.trim();
            audio.lrcUrl = audio.lrcUrl.trim();
            String mp3Hash = HashUtil.hash(audio.mp3Url);
            File mp3File = new File(saveDir, mp3Hash + ".mp3");
            if (mp3File.exists() == false) {
                dirty = true;
                dinfo.mState = 0;
                dinfo.mCur = 0;
                delays.add(audio);
                it.remove();
                // Keeps any partial files of the missing mp3 fresh so cleanupOldFiles does not
                // delete them before the download resumes.
                touchPartFiles(now, saveDir, mp3Hash);
                continue;
            }
            
            dinfo.mState = STATE_DONE;
            dinfo.mCur = mp3File.length();
            dinfo.mTotal = dinfo.mCur;
            refreshFileTimestamp(mp3File, now);
            queueLrc(audio);
        }
        
        // Second pass: queued audios whose mp3 is already on disk move to audios; the others have
        // their partial files refreshed and lyrics queued.
        for (Iterator<Audio> it = queue.iterator(); it.hasNext();) {
            Audio audio = it.next();
            if (audio == null) {
                it.remove();
                continue;
            }
            
            DownInfo dinfo = audio.makeDownInfo();
            audio.mp3Url = audio.mp3Url.trim();
            audio.lrcUrl = audio.lrcUrl.trim();
            String mp3Hash = HashUtil.hash(audio.mp3Url);
            File mp3File = new File(saveDir, mp3Hash + ".mp3");
            if (mp3File.exists()) {
                dinfo.mState = STATE_DONE;
                dinfo.mCur = mp3File.length();
                dinfo.mTotal = dinfo.mCur;
                it.remove();
                this.audios.add(audio);
                dirty = true;
                refreshFileTimestamp(mp3File, now);
                continue;
            }
            touchPartFiles(now, saveDir, mp3Hash);
            queueLrc(audio);
        }
        
        // Appended after the second pass so the reset items are not checked twice and wait behind
        // the audios already queued.
        queue.addAll(delays);
        if (dirty) {
            save();
        }
    }
    
    //更新下载任务的进度为当前任务的进度
    public void updateTaskProgress() {
        for (Iterator<DownloadTask> it = tasks.iterator(); it.hasNext();) {
            DownloadTask task = it.next();
            // The running lyric task has no audio in queue, so it must be skipped here or the next
            // check would remove it.
            if (currentLrcUrl != null && currentLrcUrl.equals(task.getUrl())) {
                continue;
            }
            
            Audio audio = AlbumStore.findAudioByUrl(queue, task.getUrl());
            if (audio == null) {
                //任务不存在的话，移除
                DownloadManager.removeTask(task.taskId);
                it.remove();
                continue;
            }
            DownInfo dinfo = audio.makeDownInfo();
            // A total of 0 or 1 leaves the stored progress untouched, so a task without a real
            // size does not wipe known values.
            if (task.getTotal() > 1) {
                dinfo.mCur = task.getDownloaded();
                dinfo.mTotal = task.getTotal();
            }
        }
    }
    
    /**
     * 删除保存目录中超过指定小时数未修改的文件
     */
    public void cleanupOldFiles(int hourToKeep) {
        long now = System.currentTimeMillis();
        // At most one cleanup per hour: a call 30 minutes after the last one returns at once.
        if (saveDir == null || now - lastCleanupTime <= ONE_HOUR_MS) {
            return ;
        }
        
        // Example: hourToKeep 24 sets the cutoff 86,400,000 ms before now, and accept deletes
        // every file in saveDir modified earlier.
        cleanupCutoff = now - (long) hourToKeep * ONE_HOUR_MS;
        saveDir.listFiles(this);
        lastCleanupTime = now;
        save();
    }
    
    /**
     * Sums mTotal over downloaded audios, which restoreUnfinished and onTaskFinished set to the
     * file size, and formats it with Android's Formatter.
     */
    public String getBufferedSizeText(Context context) {
        long size = 0;
        for (Audio audio: audios) {
            if (audio == null || audio.dinfo == null) {
                continue;
            }
            size += audio.dinfo.mTotal;
        }
        return Formatter.formatFileSize(context, size);
    }

    public Audio findInQueue(String id) {
        return AlbumStore.findAudioById(queue, id);
    }
    
    //处理任务列表
    public void onTaskFinished(PostDownloadListener listener, DownloadTask task, boolean success) {
        long now = System.currentTimeMillis();
        boolean needSave = false, queueFound = false;
        if (task != null) {
            tasks.remove(task);
            // A task is identified as the lyric download by URL equality; a failed lyric returns
            // to the end of lrcQueue.
            if (currentLrcUrl != null && currentLrcUrl.equals(task.getUrl())) {
                if (success == false) {
                    lrcQueue.add(currentLrcUrl);
                }
                currentLrcUrl = null;
            } else {
                Audio audio = AlbumStore.findAudioByUrl(queue, task.getUrl());
                if (audio != null) {
                    DownInfo dinfo = audio.makeDownInfo();
                    dinfo.lastFail = now;
                    if (success) {
                        queueFound = true;
                        AppPrefs.AppPrefsValues.putBoolean(MP3_TAG, MP3_TAG, true);
                        dinfo.mTotal = dinfo.mCur = task.getTotal();
                        dinfo.mState = STATE_DONE;
                        dinfo.mMobile = 0;
                        queue.remove(audio);
                        audios.add(audio);
                    } else {
                        // A running item is at -2, so it is reset to 0 before counting; a state of
                        // 3 becomes 4 here.
                        if (dinfo.mState == STATE_DOWNLOADING) {
                            dinfo.mState = 0;
                        }
                        dinfo.mState++;
                        // 失败4次  则转移到最后
                        if ((dinfo.mState & 3) == 0) {
                            queue.remove(audio);
                            queue.add(audio);
                            queueFound = true;
                        }
                        if (dinfo.mState == MAX_RETRY) {
                            dinfo.mState = STATE_FAILED;
                            dinfo.mMobile = 0;
                        }
                    }
                }
            }
        }
        // A plain failure that neither moves the item nor starts a new task changes nothing worth
        // saving, so no save or listener call follows.
        needSave = needSave || queueFound;
        needSave = fillDownloadSlots(listener) || needSave;
        if (needSave) {
            save();// 保存下载列表
            if (this.listener != null) {
                this.listener.onDataChanged();
            }
        }
    }


    /**
     * 判断下载列表是否有该hostid
     */
    public boolean containsAudio(String hostid) {
        return getAudioById(hostid) != null || findInQueue(hostid) != null;
    }

    /**
     * 当网络发生改变时，非WiFi网络下暂停所有任务
     */
    public void setNetworkMode(int mode, PostDownloadListener listener) {
        // Repeating the current mode does nothing, so running tasks are not paused and refilled
        // needlessly.
        if (networkMode == mode) {
            return;
        }
        networkMode = mode;
        // Switching to mobile first pauses every task, then the refill below starts only items
        // whose mMobile is 1.
        if (networkMode != NETWORK_WIFI) {
            pauseAllTasks();
        }
        if (networkMode != NETWORK_OFF) {
            fillDownloadSlots(listener);
        }
    }
    
    /**
     * 取消队列中的任务并标记为失败
     */
    public void markAllStopped() {
        // Every queued item ends as STATE_FAILED, and pickNextAudio skips failed items, so nothing
        // in the queue restarts after this.
        for (Audio audio: queue) {
            DownInfo dinfo = audio.dinfo;
            if (dinfo.mState == STATE_DOWNLOADING) {
                cancelTask(audio);
            }
            dinfo.mState = STATE_FAILED;
            dinfo.mMobile = 0;
        }
        save();
    }
    
    public void cancelTask(Audio a) {
        // Matches by mp3 URL; removing through the iterator lets every matching task be cancelled
        // in one pass.
        for (Iterator<DownloadTask> it = tasks.iterator(); it.hasNext();) {
            DownloadTask task = it.next();
            if (task.getUrl().equals(a.mp3Url)) {
                it.remove();
                task.cancel(true);
                DownloadManager.removeTask(task.taskId);
            }
        }
    }
    
    //将不完整的队列放进下载列表中
    public boolean fillDownloadSlots(PostDownloadListener listener) {
        // With no network nothing is started and false tells the caller there is nothing to save.
        if (networkMode == NETWORK_OFF) {
            return false;
        }
        long now = System.currentTimeMillis();
        // Pops lyric URLs until it finds one whose file is missing and starts it; URLs whose files
        // already exist are dropped, and an empty queue leaves currentLrcUrl null.
        if (currentLrcUrl == null && tasks.size() < 2) {
            do {
                if (lrcQueue.size() <= 0) {
                    currentLrcUrl = null;
                    break;
                }
                currentLrcUrl = lrcQueue.remove(0);//获取歌词URL
                String md5 = HashUtil.hash(currentLrcUrl) + ".txt";
                File lrcFile = new File(lrcDir, md5);
                if (lrcFile.exists() == false) {
                    DownloadTask task = DownloadManager.download(md5, currentLrcUrl,
                            lrcFile.getAbsoluteFile(), listener);
                    tasks.add(task);
                    break;
                }
            } while (true);
        }
        
        boolean needSave = false;
        // Example: no tasks and one missing lyric queued gives a lyric task plus one mp3 task,
        // filling both slots.
        while (tasks.size() < 2) {
            Audio audio = pickNextAudio();
            if (audio == null) {
                break;
            }
            DownInfo dinfo = audio.makeDownInfo();
            dinfo.lastFail = now;
            // Setting MAX_RETRY makes pickNextAudio skip the item, so this loop cannot pick the
            // same empty URL again.
            if (TextUtils.isEmpty(audio.mp3Url)) {
                dinfo.mState = MAX_RETRY;
                dinfo.mMobile = 0;
                queue.remove(audio);
                queue.add(audio);
                continue;
            }
            
            String mp3Hash = HashUtil.hash(audio.mp3Url) + ".mp3";
            File mp3File = new File(saveDir, mp3Hash);
            // An mp3 already on disk is adopted without a download, and the loop goes on to fill
            // the slot with another item.
            if (mp3File.exists()) {
                dinfo.mCur = mp3File.length();
                dinfo.mTotal = dinfo.mCur;
                dinfo.mState = STATE_DONE;
                dinfo.mMobile = 0;
                queue.remove(audio);
                this.audios.add(audio);
                needSave = true;
                continue;
            }
            
            DownloadTask task = DownloadManager.download(mp3Hash, audio.mp3Url, mp3File, listener);
            if (tasks.contains(task)) {
                continue;
            }
            dinfo.mState = STATE_DOWNLOADING;
            tasks.add(task);
            needSave = true;
        }
        // True when an audio was started or adopted from disk; lyric starts alone do not make it
        // true.
        return needSave;
    }
    
    //找到一个需要下载且失败尝试不大于重试次数-1的歌曲
    private Audio pickNextAudio() {
        // Returns the first queued audio, in queue order, whose state is a failure count below
        // MAX_RETRY rather than a state code.
        if (queue == null || queue.size() == 0) {
            return null;
        }
        
        for (Audio audio: queue) {
            DownInfo dinfo = audio.makeDownInfo();
            if (dinfo.mState == STATE_DONE || dinfo.mState == STATE_DOWNLOADING
                    || dinfo.mState == STATE_FAILED || dinfo.mState >= MAX_RETRY) {
                continue;
            }
            
            // Example: on mobile an item queued on wifi (mMobile 0) is passed over and the search
            // continues.
            if (networkMode != NETWORK_MOBILE || dinfo.mMobile == 1) {
                return audio;
            }
        }
        return null;
    }

    /**
     * Called after addToQueue and after onTaskFinished when it saves, so views can reload the
     * lists.
     */
    public interface Listener {
        void onDataChanged();
    }
    
    
    /**
     * Refreshes the ".pt.mp3" and ".pt.mp3.ts" files beside an unfinished mp3 so cleanup keeps
     * them.
     */
    private static void touchPartFiles(long now, File saveDir, String mp3Hash) {
        File partFile = new File(saveDir, mp3Hash + ".pt.mp3");
        if (partFile.exists()) {
            refreshFileTimestamp(partFile, now);
        }
        File tsFile = new File(saveDir, mp3Hash + ".pt.mp3.ts");
        if (tsFile.exists()) {
            refreshFileTimestamp(tsFile, now);
        }
    }
    
    //重写文件首字节以刷新文件的修改时间
    public static void refreshFileTimestamp(File file, long timestamp) {
        // Files touched within the last ten minutes (ONE_HOUR_MS / 6 = 600,000 ms) are left alone,
        // which saves a write per call.
        if (file.lastModified() >= timestamp - ONE_HOUR_MS / 6) {
            return;
        }
        RandomAccessFile randomFile = null;
        try {
            randomFile = new RandomAccessFile(file, "rw");
            // Writing the first byte back unchanged updates the modification time without altering
            // the content; errors are printed and swallowed.
            int b = randomFile.read();
            randomFile.seek(0);
            randomFile.write(b);
            randomFile.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (randomFile != null) {
                try {
                    randomFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
