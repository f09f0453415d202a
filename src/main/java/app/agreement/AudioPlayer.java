package app.agreement;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import app.ralvador.StudyTarget;

/**
 * Plays one sound at a time over MediaPlayer; starting a new one ends the one before.
 */
public class AudioPlayer {

    /**
     * Callbacks arrive on the looper of the thread that called play, or the main looper.
     */
    public interface EvaluateCallback {
        /**
         * The sound is ready and has started.
         */
        void onPrepared(MediaPlayer mp, Object user);

        /**
         * The sound is over: error 0 when it finished or was replaced, non-zero when it failed.
         */
        void onPlayEnd(Object user, int error);
    }

    private static MediaPlayer sPlayer;
    private static EvaluateCallback sCallback;
    private static Object sUser;
    private static boolean sEnabled = true;

    /**
     * Plays a file path or URL and returns its player. The context may be null; user is handed
     * back to the callback.
     */
    public static synchronized MediaPlayer play(Context context, String path, EvaluateCallback callback, Object user) {
        MediaPlayer mp = newPlayer(callback, user);
        try {
            mp.setDataSource(path);
            mp.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            finish(mp, 1);
        }
        return mp;
    }

    /**
     * Plays a raw resource as the current sound, like play(context, path, ...).
     */
    public static synchronized MediaPlayer playRaw(Context context, int rawRes, EvaluateCallback callback) {
        MediaPlayer mp = newPlayer(callback, null);
        try {
            AssetFileDescriptor afd = context.getResources().openRawResourceFd(rawRes);
            mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            mp.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            finish(mp, 1);
        }
        return mp;
    }

    /**
     * Plays a short sound effect from a raw resource, beside the current sound, unless sound
     * effects are turned off.
     */
    public static void play(Context context, int rawRes) {
        if (!sEnabled) {
            return;
        }
        MediaPlayer mp = new MediaPlayer();
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                player.start();
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                player.release();
            }
        });
        try {
            AssetFileDescriptor afd = context.getResources().openRawResourceFd(rawRes);
            mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            mp.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            mp.release();
        }
    }

    /**
     * Turns the sound effects of play(context, rawRes) on or off.
     */
    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    /**
     * Stops the current sound. quiet leaves its callback untold; otherwise it hears onPlayEnd
     * with error 0.
     */
    public static synchronized void stopPlayback(boolean quiet) {
        if (quiet) {
            sCallback = null;
        }
        stopCurrent();
    }

    /**
     * Adds ms of speaking or listening practice to today's study time. kind is the practice the
     * time comes from (1 speaking, 3 and 5 passing, 7 mission test, 9 audio lesson).
     */
    public static void saveProgress(int ms, int kind) {
        StudyTarget.addTodayTime(ms / 1000);
    }

    /**
     * Ends the sound before, then makes the player for the next one: it starts once prepared and
     * reports to callback.
     */
    private static MediaPlayer newPlayer(EvaluateCallback callback, Object user) {
        stopCurrent();
        final MediaPlayer mp = new MediaPlayer();
        sPlayer = mp;
        sCallback = callback;
        sUser = user;
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                EvaluateCallback cb;
                Object u;
                synchronized (AudioPlayer.class) {
                    // A player replaced while preparing was already released.
                    if (player != sPlayer) {
                        return;
                    }
                    cb = sCallback;
                    u = sUser;
                }
                player.start();
                if (cb != null) {
                    cb.onPrepared(player, u);
                }
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                finish(player, 0);
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer player, int what, int extra) {
                finish(player, what != 0 ? what : 1);
                return true;
            }
        });
        return mp;
    }

    /**
     * Ends the current sound, if any, and tells its callback with error 0.
     */
    private static synchronized void stopCurrent() {
        MediaPlayer mp = sPlayer;
        if (mp != null) {
            finish(mp, 0);
        }
    }

    private static void finish(MediaPlayer player, int error) {
        EvaluateCallback cb = null;
        Object u = null;
        synchronized (AudioPlayer.class) {
            if (player == sPlayer) {
                cb = sCallback;
                u = sUser;
                sPlayer = null;
                sCallback = null;
                sUser = null;
            }
        }
        try {
            player.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cb != null) {
            cb.onPlayEnd(u, error);
        }
    }
}
