package app.agreement;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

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

    /**
     * Plays a file path or URL. The context may be null; user is handed back to the callback.
     */
    public static synchronized void play(Context context, String path, EvaluateCallback callback, Object user) {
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
        try {
            mp.setDataSource(path);
            mp.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            finish(mp, 1);
        }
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
