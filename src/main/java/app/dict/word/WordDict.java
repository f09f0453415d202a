/*
 * Manages an English word dictionary: saved words live in a "word" table written through DbWriter
 * and read through QueryCursor, lookups use an in-memory cache filled from JSON, and misses fall
 * back to an offline dictionary database. Pronunciations come from separate US and UK SQLite files
 * that store MP3 blobs, or from a URL that is downloaded once and kept as a hashed file. One
 * reference-counted instance holds the cache and three AudioDb handles. Every getInstance call
 * must be paired with release(false). playAudio may start a download whose result arrives in
 * onPostDownload and onPostUI, and only the newest request is played.
 */
package app.dict.word;

import app.agreement.AudioPlayer;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.telnevia.talk.bean.CnDic;
import com.telnevia.talk.bean.CnDic.DictBean;
import com.telnevia.talk.bean.CnDic.Example;
import com.telnevia.talk.bean.CnDic.Word;
import com.telnevia.talk.bean.CnDic.WordBase;
import com.telnevia.talk.core.AppCore;
import com.gardenor.afast.utils.ToastUtils;

import app.permissions.HashUtil;
import app.frame.JsonUtils;
import app.frame.NetLis;
import app.storage2.DatabaseHelper;
import app.storage2.DbWriter;
import app.storage2.QueryCursor;
import download.DownloadConstants;
import download.DownloadManager;
import download.DownloadTask;
import ext.frame.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 字典库管理,包含数据库缓存管理以及和后台交互
 */

public class WordDict implements AudioPlayer.EvaluateCallback, DownloadConstants.PostUiListener {

    /**
     * The "word" table is used in the user database, the app database and the offline dictionary
     * file. The "mp3" table is read only from the audio database files.
     */
    public static final String TABLE_WORD = "word";
    public static final String TABLE_MP3 = "mp3";

    public static final String COL_ID = "id";
    public static final String COL_WD = "wd";
    public static final String COL_US = "us";
    public static final String COL_UK = "uk";
    public static final String COL_EX = "ex";
    public static final String COL_FLAG = "flag";
    /**
     * COL_RES is the blob column that loadAudio reads from the mp3 table. WordTableSchema does not
     * create it.
     */
    public static final String COL_RES = "res";
    public static final String COL_SE = "se";
    public static final String COL_TS = "ts";

    /**
     * Bound with sWordArgs so one query matches either the spelling as given or its lowercase
     * form.
     */
    public static final String WHERE_WD = "wd=? or wd=?";
    public static final String WHERE_ID = "id=?";

    private static WordDict sInstance;
    private static boolean sEnabled = true;
    /**
     * These argument arrays are shared: loadAudio fills sIdArgs and queryWordFrom fills sWordArgs,
     * and each call overwrites the array just before its query.
     */
    private static String[] sIdArgs = new String[1];
    private static String[] sWordArgs = new String[2];

    /**
     * Holds the animation for a pending download. playAudio sets it and onPostUI uses and clears
     * it.
     */
    private AnimationDrawable mPlayingAnim;
    /**
     * Keys are word.wd exactly as it appears in the loaded JSON.
     */
    private HashMap<String, CnDic.Word> mWordCache = new HashMap<>(20);
    /**
     * Starts at 1 for the call that creates the instance. Each later getInstance adds one.
     */
    private int mRefCount = 1;
    /**
     * The file path last loaded by loadWords in path mode, used to skip loading the same file
     * again.
     */
    private String mLastPath = null;

    public static class WordTableSchema implements DatabaseHelper.MigrationStep {

        /**
         * Selects which schema version threshold onUpgrade applies.
         */
        private boolean isGlobal = false;

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // && binds tighter than ||. For example, oldVersion 5 with isGlobal false gives 5<9,
            // so the table is created. With isGlobal true, 5<2 is false and nothing happens.
            if (oldVersion < 9 && !isGlobal || oldVersion < 2 && isGlobal) {
                onCreate(db);
            }
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The columns are id, wd, us, uk, ex, ts and se. The flag and res columns are not part
            // of this table.
            StringBuilder sb = new StringBuilder(2048);
            sb.append("create table ").append(TABLE_WORD);
            sb.append(" (");
            sb.append(COL_ID).append(" integer primary key, ");
            sb.append(COL_WD).append(" text, ");
            sb.append(COL_US).append(" text, ");
            sb.append(COL_UK).append(" text, ");
            sb.append(COL_EX).append(" text, ");
            sb.append(COL_TS).append(" int, ");
            sb.append(COL_SE).append(" text ");
            sb.append(")");
            db.execSQL(sb.toString());
        }

        /**
         * Returns this so the call can be chained where the step is registered.
         */
        public WordTableSchema setGlobal(boolean global) {
            this.isGlobal = global;
            return this;
        }
    }

    /**
     * Version 1 with empty callbacks: opens an existing file without creating or changing its
     * schema, so the file must already contain its tables.
     */
    private static class WordDbHelper extends SQLiteOpenHelper {

        public WordDbHelper(Context context, String name) {
            super(context, name, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * Wraps one SQLite file and a scratch MP3 path. It serves the US and UK audio and also the
     * offline dictionary (mDictDb), which uses only open and db.
     */
    private static class AudioDb {

        private SQLiteDatabase db = null;
        private String dbName;
        private String mp3Path;
        private String cachedId;
        /**
         * Dictionary id passed to CnDic.loadDict and matched by findDbById.
         */
        private String voiceId;
        private WordDbHelper helper;

        /**
         * Only resolves file paths. Nothing is opened until open() is called.
         */
        public AudioDb(String dictId, String mp3Name, String dbName) {
            this.voiceId = dictId;
            this.dbName = AppCore.getFilePath(dbName);
            this.mp3Path = AppCore.getFilePath(mp3Name);
        }

        /**
         * Creates missing parent directories and overwrites the file. Returns true only when the
         * write and the first close both succeed. The second close covers the exception path, and
         * closing an already closed FileOutputStream has no effect.
         */
        private static boolean writeFile(byte[] data, String filePath) {
            boolean bOK = false;
            File file = new File(filePath);
            File dir = file.getParentFile();
            FileOutputStream fos = null;
            boolean dirOK;

            try {
                dirOK = dir.exists();
                if (!dirOK) {
                    dirOK = dir.mkdirs();
                }
                if (dirOK) {
                    fos = new FileOutputStream(file);
                    fos.write(data);
                    fos.close();
                    bOK = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return bOK;
        }

        /**
         * Clears db and helper so that the next open() builds both again. It shares the object's
         * monitor with DictDownloadTask.onPostDownload.
         */
        public synchronized void close() {
            if (db != null) {
                db.close();
                db = null;
            }
            if (helper != null) {
                helper.close();
                helper = null;
            }
        }

        /**
         * Opens the database if needed, reads the blob for wordId and writes it to mp3Path.
         * Returns false when the database is unavailable, no row matches, the blob is null, or the
         * write fails. Every word of one accent shares mp3Path, so the file holds only the most
         * recently loaded word.
         */
        public synchronized boolean loadAudio(String wordId) {

            if (!open(false)) {
                return false;
            }

            if (cachedId != null && cachedId.equals(wordId)) {
                return true;
            }

            Cursor cursor = null;
            boolean bOK = false;
            try {
                sIdArgs[0] = wordId;
                // Only the first matching row is read, and only its COL_RES value is used.
                cursor = db.query(TABLE_MP3, null, WHERE_ID, sIdArgs, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToNext()) {
                        byte[] bt = cursor.getBlob(cursor.getColumnIndex(COL_RES));
                        if (bt != null) {
                            bOK = writeFile(bt, mp3Path);
                        }
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (cursor != null) {
                    cursor.close();
                }
            }

            return bOK;
        }

        public boolean isOpen() {
            return db != null;
        }

        /**
         * With forceCopy it closes first and reopens. An already open handle is returned as it is.
         */
        public synchronized boolean open(boolean forceCopy) {

            if (forceCopy) {
                close();
            }

            if (db != null) {
                return true;
            }

            DictBean bean = CnDic.loadDict(voiceId);
            // Refuses to open when the dictionary has no metadata, has never been stored locally
            // (localTime 0), or is being downloaded.
            if (bean == null || bean.localTime == 0 || bean.isDowning) {
                return false;
            }

            try {
                if (helper == null) {
                    // Any exception while creating or opening is swallowed, so open() then returns
                    // false.
                    helper = new WordDbHelper(AppUtils.getAppContext(), dbName);
                }
                if (db == null) {
                    db = helper.getReadableDatabase();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return db != null;
        }
    }

    /**
     * Unzips a finished dictionary download into the app's files directory and then records the
     * result in CnDic.
     */
    public static class DictDownloadTask extends DownloadConstants.UnzipListener {

        public String dictId;

        public DictDownloadTask(String dictId) {
            super(AppCore.getAppContext().getFilesDir().getAbsolutePath(), true);
            this.dictId = dictId;
        }

        @Override
        public boolean onPostDownload(DownloadTask task, boolean bOK) {

            boolean bResult = true;
            // findDbById resolves only the US and UK ids. Other dictionaries, and calls made while
            // no instance exists, unzip without closing anything.
            AudioDb audioDb = findDbById(dictId);

            if (bOK && audioDb != null) {
                // Locking the AudioDb object makes its synchronized open, close and loadAudio wait
                // until the unzip has finished. The file is therefore replaced while no handle is
                // open on it.
                synchronized (audioDb) {
                    audioDb.close();
                    bResult = super.onPostDownload(task, bOK);
                    audioDb.open(false);
                }
            } else {
                bResult = super.onPostDownload(task, bOK);
            }

            if (bResult) {
                // Download info is updated only when unzipping succeeded.
                CnDic.updateDownloadInfo(dictId, false, bResult);
            }

            return bResult;
        }
    }

    /** Reads the offline dictionary (dict.db of dictionary 1, unpacked into files/). */
    private static class DictCursor extends QueryCursor {
        /**
         * Borrows the handle of the live instance's mDictDb. Returns false when no instance exists
         * or the dictionary cannot be opened, so the query fails instead of opening a database
         * here.
         */
        @Override
        public boolean ensureDatabase() {
            if (db == null && sInstance != null && sInstance.mDictDb.open(false)) {
                db = sInstance.mDictDb.db;
            }
            return db != null;
        }
    }

    private AudioDb mDictDb = null;
    private AudioDb mUsDb = null;
    private AudioDb mUkDb = null;
    private DownloadTask mDownloadTask = null;

    private WordDict() {
        // The ids "1" and "2" are what findDbById matches against DictDownloadTask ids. mDictDb
        // passes CnDic.BaseDic as both its MP3 name and its database name.
        mUsDb = new AudioDb("1", "us.mp3", "mp3_us.db");
        mUkDb = new AudioDb("2", "uk.mp3", "mp3_uk.db");
        mDictDb = new AudioDb(CnDic.BaseID, CnDic.BaseDic, CnDic.BaseDic);
    }

    public static void saveWord(Word word) {
        insertWord(word, true);
    }

    /**
     * A word without an id is ignored. ts stores the current Unix time in seconds: 1700000000123
     * ms becomes 1700000000, which is what the time sort in listWords orders by. se is stored as
     * JSON.
     */
    public static void insertWord(Word word, boolean isUserDb) {
        if (!TextUtils.isEmpty(word.id)) {
            new DbWriter.RowWriter(isUserDb)
                    .setTarget(TABLE_WORD, COL_ID, word.id)
                    .putString(COL_WD, word.wd)
                    .putString(COL_US, word.us)
                    .putString(COL_UK, word.uk)
                    .putString(COL_EX, word.ex)
                    .putString(COL_SE, JsonUtils.toJson(word.se))
                    .putInt(COL_TS, (int) (System.currentTimeMillis() / 1000))
                    .save();
        }
    }

    /**
     * Deletes from the user database only. An empty id does nothing.
     */
    public static void deleteWord(String id) {
        if (!TextUtils.isEmpty(id)) {
            DbWriter.DbOps.delete(true, TABLE_WORD, COL_ID, id);
        }
    }

    /**
     * Turns "|#|" separators into CRLF, so "a|#|b" becomes "a\r\nb". Null or empty input gives "".
     */
    private static String decodeExample(String src) {

        if (TextUtils.isEmpty(src)) {
            return "";
        }

        return src.replace("|#|", "\r\n");
    }

    /**
     * Returns the US or UK database whose voiceId equals id. Any other id, or no live instance,
     * gives null.
     */
    private static AudioDb findDbById(String id) {

        AudioDb db = null;
        if (sInstance != null && !TextUtils.isEmpty(id)) {
            AudioDb usDb = sInstance.mUsDb;
            if (usDb.voiceId.equals(id)) {
                db = usDb;
            } else {
                AudioDb ukDb = sInstance.mUkDb;
                if (ukDb.voiceId.equals(id)) {
                    db = ukDb;
                }
            }
        }

        return db;
    }

    /**
     * "abc" becomes "[abc]". Null or empty input gives "".
     */
    private static String wrapBrackets(String src) {

        if (TextUtils.isEmpty(src)) {
            src = "";
        } else {
            src = "[" + src + "]";
        }

        return src;
    }

    public static boolean hasWord(String id) {
        return existsWord(id, true, COL_ID);
    }

    /**
     * Chooses the user database or the app database and checks whether any row has value in the
     * given column.
     */
    public static boolean existsWord(String value, boolean isUserDb, String column) {

        if (TextUtils.isEmpty(value)) {
            return false;
        }

        SQLiteDatabase db = isUserDb ? DatabaseHelper.getDatabase() : DatabaseHelper.getAppDatabase();
        return QueryCursor.rowExists(db, TABLE_WORD, column, value);
    }

    /**
     * Returns false on the first ASCII capital at or after start. Other characters are ignored.
     * ("Hello",1) gives true, ("HeLlo",1) gives false, and a start at or past the end gives true.
     */
    public static boolean isAllLowerFrom(String src, int start) {
        char ch;
        int len = src.length();
        while (start < len) {
            ch = src.charAt(start++);
            if (ch >= 'A' && ch <= 'Z') {
                return false;
            }
        }
        return true;
    }

    /**
     * Orders by ts descending or alphabetically by wd. The column map assigns indices 0 to 3 in
     * the order the columns are added.
     */
    public static ArrayList<WordBase> listWords(boolean isSortTime) {
        ArrayList<WordBase> list = new ArrayList<>();
        QueryCursor cursor = new QueryCursor();
        String orderBy = isSortTime ? COL_TS + " desc" : COL_WD;
        if (cursor.query(TABLE_WORD, null, null, null, null, null, orderBy, null)) {
            cursor.createColumnMap(4)
                    .add(COL_ID)
                    .add(COL_WD)
                    .add(COL_EX)
                    .add(COL_TS);
            // The loop is a do-while because a successful query leaves the cursor on the first
            // row.
            do {
                WordBase w = new WordBase();
                w.id = cursor.getString(0);
                w.wd = cursor.getString(1);
                w.ex = cursor.getString(2);
                w.ts = cursor.getInt(3);
                list.add(w);
            } while (cursor.moveToNext());
        }
        // closeAll also runs when nothing matched.
        cursor.closeAll();
        return list;
    }

    public static ArrayList<String> listWordNames(boolean isSortTime) {
        ArrayList<String> list = new ArrayList<>();
        QueryCursor cursor = new QueryCursor();
        String orderBy = isSortTime ? COL_TS + " desc" : COL_WD;
        if (cursor.query(TABLE_WORD, null, null, null, null, null, orderBy, null)) {
            cursor.createColumnMap(1).add(COL_WD);
            do {
                list.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.closeAll();
        return list;
    }

    public static boolean queryWord(String word, Word info) {
        return queryWordFrom(word, info, true);
    }

    /**
     * Reads from the user database, or from the offline dictionary through DictCursor. "Apple" is
     * matched as "Apple" or "apple", and only the first row is used. info is changed only when a
     * row is found, and se becomes null when its column is empty.
     */
    public static boolean queryWordFrom(String word, Word info, boolean isUserDb) {

        boolean bOK = false;
        if (TextUtils.isEmpty(word)) {
            return false;
        }

        QueryCursor cursor = isUserDb ? new QueryCursor(true) : new DictCursor();
        sWordArgs[0] = word;
        sWordArgs[1] = word.toLowerCase();
        if (cursor.query(TABLE_WORD, null, WHERE_WD, sWordArgs, null, null, null, null)) {
            info.id = cursor.getString(COL_ID);
            info.wd = cursor.getString(COL_WD);
            info.us = cursor.getString(COL_US);
            info.uk = cursor.getString(COL_UK);
            info.ex = cursor.getString(COL_EX);
            if (!TextUtils.isEmpty(cursor.getString(COL_SE))) {
                info.se = JsonUtils.parseList(cursor.getString(COL_SE), Example.class);
            } else {
                info.se = null;
            }
            bOK = true;
        }

        cursor.closeAll();
        return bOK;
    }

    /**
     * The first call creates the instance with a count of 1. Each later call increments the count
     * and needs its own release(false).
     */
    public static WordDict getInstance() {
        if (sInstance == null) {
            sInstance = new WordDict();
        } else {
            sInstance.mRefCount++;
        }
        return sInstance;
    }

    /**
     * user is the AnimationDrawable given to AudioPlayer.play. The retry toast is shown only when
     * such an animation was given.
     */
    @Override
    public void onPlayEnd(Object user, int errorType) {

        //停止动画
        if (user != null && user instanceof AnimationDrawable) {
            AnimationDrawable anim = (AnimationDrawable) user;
            if (anim.isRunning()) {
                anim.stop();
            }

            if (errorType != 0) {
                ToastUtils.showShortToast("音频加载失败，点击重试");
            }
        }
    }

    /**
     * Stops a running animation before starting it, so it always restarts from the beginning.
     */
    @Override
    public void onPrepared(MediaPlayer mp, Object user) {
        //播放动画
        if (user != null && user instanceof AnimationDrawable) {
            AnimationDrawable anim = (AnimationDrawable) user;
            if (anim.isRunning()) {
                anim.stop();
            }
            anim.start();
        }
    }

    public void clearCache() {
        mWordCache.clear();
    }

    /**
     * force closes everything whatever the count. Otherwise the count is decremented: after two
     * getInstance calls, the first release(false) leaves 1, and the second reaches 0, clears the
     * cache, closes all three databases and drops the instance. A count already at 0 makes the
     * call do nothing.
     */
    public void release(boolean force) {

        if (!force && mRefCount == 0) {
            return;
        }

        if (!force) {
            mRefCount -= 1;
            if (mRefCount != 0) {
                return;
            }
        }

        clearCache();
        mUsDb.close();
        mUkDb.close();
        mDictDb.close();
        sInstance = null;
    }

    /**
     * Checks the cache for the lowercase form, then for the original spelling, then the user
     * database's wd column in the same order. The second lookup is skipped when toLowerCase
     * returned the same object.
     */
    public boolean containsWord(String word) {

        boolean bFound = false;

        if (TextUtils.isEmpty(word)) {
            return false;
        }

        String lowerWord = word.toLowerCase();
        if (mWordCache.get(lowerWord) != null
                || (lowerWord != word && mWordCache.get(word) != null)) {
            bFound = true;
        } else {
            bFound = existsWord(lowerWord, true, COL_WD);
            if (!bFound && lowerWord != word) {
                bFound = existsWord(word, true, COL_WD);
            }
        }

        return bFound;
    }

    /**
     * On success the downloaded file is moved to its target. The task is removed from the manager
     * in every case. A task that is no longer the latest also has listener2 cleared.
     */
    @Override
    public boolean onPostDownload(DownloadTask task, boolean bOK) {

        if (bOK) {
            //先重命名
            DownloadConstants.RenameListener.moveToTarget(task);
        }
        DownloadManager.removeTask(task.taskId);

        if (mDownloadTask != task) {
            task.listener2 = null;
        }

        return bOK;
    }

    /**
     * A newer playAudio call replaces mDownloadTask, so results of older tasks are ignored. flags
     * 404 means the word has no audio.
     */
    @Override
    public boolean onPostUI(DownloadTask task, boolean bOK) {

        //处理结果,最新的会覆盖上一个
        if (mDownloadTask != task) {
            return true;
        }

        mDownloadTask = null;

        //主线程，拿到结果再播放
        if (bOK) {
            // file2 is the target that onPostDownload moved the download to.
            AudioPlayer.play(null, task.file2.getAbsolutePath(), this, mPlayingAnim);
        } else if (task.flags == 404) {
            ToastUtils.showShortToast("暂无单词音频");
        } else {
            ToastUtils.showShortToast("音频加载失败，点击重试");
        }

        mPlayingAnim = null;
        return true;
    }

    /**
     * This check also extracts the blob to the accent's mp3Path, which playAudio then plays.
     */
    public boolean hasAudio(String wordId, boolean isUs) {
        AudioDb db = isUs ? mUsDb : mUkDb;
        return db.loadAudio(wordId);
    }

    /**
     * Tries the exact key, then the lowercase key, and copies a hit into info. On a miss, the
     * lowercased word is queried in the offline dictionary, so "Apple" is looked up as "apple"
     * twice.
     */
    public boolean getWord(String word, Word info) {

        CnDic.Word result = mWordCache.get(word);
        if (result == null) {
            word  = word.toLowerCase();
            result = mWordCache.get(word);
        }

        if (result != null) {
            info.copy(result);
            return true;
        }

        return queryWordFrom(word, info, false);
    }

    /**
     * Tries the local audio database first, then a cached download, then a new download. Clearing
     * the pending task first means that an earlier download's onPostUI is ignored.
     */
    public boolean playAudio(String wordId, boolean isUs, AnimationDrawable animation) {

        if (TextUtils.isEmpty(wordId)) {
            return false;
        }

        mPlayingAnim = null;
        mDownloadTask = null;

        //优先从本地播放
        if (hasAudio(wordId, isUs)) {
            AudioDb db = isUs ? mUsDb : mUkDb;
            AudioPlayer.play(null, db.mp3Path, this, animation);
            return true;
        }

        String urlBase = CnDic.loadUrl();
        if (TextUtils.isEmpty(urlBase)) {
            return false;
        }

        String url = null;
        try {
            // urlBase takes three values: wordId mod 100, wordId and the accent. "12345" gives
            // "45", "12345" and "us". A non-numeric id throws here, and the method returns false.
            url = String.format(urlBase, String.valueOf(Integer.parseInt(wordId) % 100), wordId, (isUs ? "us" : "uk"));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        // The cache file is named after a hash of the URL, so each word and accent pair maps to
        // one file in the audio directory.
        String mp3Path = new File(AppCore.getAudioDir(), HashUtil.hash(url) + ".mp3").getAbsolutePath();
        if (new File(mp3Path).exists()) {
            AudioPlayer.play(null, mp3Path, this, animation);
            return true;
        }

        //无网络时不下载
        if (NetLis.getNetworkType(AppUtils.getAppContext()) != 0) {
            mPlayingAnim = animation;
            mDownloadTask = DownloadManager.download(wordId, url, new File(mp3Path), this);
        } else {
            ToastUtils.showShortToast("单词播放失败,请检查你的网络");
            return false;
        }

        // true means playback started or a download was queued.
        return true;
    }

    /**
     * With isPath, dataset is a JSON file path: loading is skipped when the same path is already
     * cached; otherwise the cache is cleared and reloaded. Without isPath, dataset is JSON text:
     * words are added to the cache and also inserted into the app database. Returns false for an
     * empty dataset, a missing file, a read error or a null parse result. Exceptions thrown later
     * are caught and still return true.
     */
    public boolean loadWords(String dataset, boolean isPath) {

        SQLiteDatabase db = null;

        if (isPath) {
            // Compares by reference first so that two null paths count as equal.
            if (mWordCache != null && !mWordCache.isEmpty() && (dataset == mLastPath || (dataset != null && mLastPath != null && dataset.equals(mLastPath)))) {
                return true;
            }

            mLastPath = dataset;
            clearCache();
        }

        if (TextUtils.isEmpty(dataset)) {
            return false;
        }

        FileInputStream fis = null;
        if (isPath) {
            File file = new File(dataset);
            if (!file.exists()) {
                return false;
            }
            try {
                fis = new FileInputStream(file);
                // The buffer is sized to the file length, and the string is built from the bytes
                // read using the platform default charset.
                byte[] buf = new byte[(int) file.length()];
                int len = fis.read(buf);
                fis.close();
                dataset = new String(buf, 0, len);
            } catch (Exception e) {
                e.printStackTrace();
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
                return false;
            }
        }

        try {
            ArrayList<Word> words = JsonUtils.parseList(dataset, Word.class);
            if (words == null) {
                return false;
            }
            for (Word word : words) {
                if (!TextUtils.isEmpty(word.id) && !TextUtils.isEmpty(word.wd)) {

                    // The transaction opens lazily on the first valid word, so input with no valid
                    // entries never touches the database.
                    if (!isPath && db == null) {
                        db = DatabaseHelper.getAppDatabase();
                        db.beginTransaction();
                    }

                    word.ex = decodeExample(word.ex);
                    // Entries without an id or wd are skipped. Cache keys keep their JSON case,
                    // and getWord also tries the lowercase form.
                    mWordCache.put(word.wd, word);
                    if (!isPath) {
                        insertWord(word, false);
                    }
                }
            }

            if (!isPath && db != null) {
                db.setTransactionSuccessful();
                db.endTransaction();
            }
        } catch (Exception e) {
            // Ending without setTransactionSuccessful rolls back the transaction's writes, but
            // cache entries already added stay.
            if (!isPath && db != null) {
                db.endTransaction();
            }
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Opens the US or UK audio database without forcing a reopen.
     */
    public boolean openDb(boolean isUs) {
        AudioDb db = isUs ? mUsDb : mUkDb;
        return db.open(false);
    }
}
