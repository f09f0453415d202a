package app.media.events;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

/**
 * The one short-clip player of the app, over MediaPlayer: one clip at a time, so starting a url
 * stops the clip before it. Listeners register with put(owner, callback) and get every state and
 * progress change through BasePlayer.
 *
 * States reported: LOADING while a clip opens, PLAYING, PAUSED, STOPPED when stopped or replaced,
 * and ERROR (8) when a clip is over, played to the end or failed: the screens wait for 8 to know
 * playback ended, and VoicePlayer treats 8 and STOPPED alike.
 */
public class AudioPlaybackManager extends BasePlayer implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener {

    private static final int LOADING = PlayerListener.STATE_LOADING, PLAYING = PlayerListener.STATE_PLAYING,
            PAUSED = PlayerListener.STATE_PAUSED, ENDED = PlayerListener.STATE_ERROR, STOPPED = PlayerListener.STATE_STOPPED;
    private static final int PROGRESS_INTERVAL_MS = 200;

    private static AudioPlaybackManager instance;

    public static synchronized AudioPlaybackManager getInstance() {
        if (instance == null) {
            instance = new AudioPlaybackManager();
        }
        return instance;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private String url;
    private boolean prepared;
    private int bufferPercent;

    private final Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            if (player != null && prepared) {
                reportProgress();
                if (player.isPlaying()) {
                    handler.postDelayed(this, PROGRESS_INTERVAL_MS);
                }
            }
        }
    };

    /**
     * Starts url (a file path or a web address); the clip playing before is stopped first. type
     * is the caller's kind of clip and does not change how it plays.
     */
    public void play(String url, int type) {
        // The same url restarting is not reported as stopped, so the caller bound to it stays bound.
        release(url != null && url.equals(this.url) ? null : this.url);
        this.url = url;
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mp.setOnPreparedListener(this);
        mp.setOnCompletionListener(this);
        mp.setOnErrorListener(this);
        mp.setOnBufferingUpdateListener(this);
        onState(url, LOADING);
        try {
            mp.setDataSource(url);
            mp.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            end();
        }
    }

    public void pause() {
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
            handler.removeCallbacks(progressTicker);
            onState(url, PAUSED);
        }
    }

    /**
     * Goes on from where the clip paused.
     */
    public void resume() {
        if (player != null && prepared && !player.isPlaying()) {
            player.start();
            onState(url, PLAYING);
            handler.post(progressTicker);
        }
    }

    /**
     * Stops the clip; notify tells the listeners it stopped.
     */
    public void stop(boolean notify) {
        release(notify ? url : null);
        url = null;
    }

    public void seekTo(int ms) {
        if (player != null && prepared) {
            player.seekTo(ms);
            reportProgress();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mp != player) {
            return;
        }
        prepared = true;
        mp.start();
        onState(url, PLAYING);
        handler.post(progressTicker);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mp == player) {
            reportProgress();
            end();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (mp == player) {
            end();
        }
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (mp == player) {
            bufferPercent = percent;
        }
    }

    private void reportProgress() {
        int total = player.getDuration();
        onProgress(url, player.getCurrentPosition(), total * bufferPercent / 100, total);
    }

    /**
     * The clip is over: the player is let go and the listeners hear ENDED.
     */
    private void end() {
        String ended = url;
        release(null);
        url = null;
        onState(ended, ENDED);
    }

    /**
     * Lets the player go; stoppedUrl, when given, is reported as STOPPED.
     */
    private void release(String stoppedUrl) {
        handler.removeCallbacks(progressTicker);
        MediaPlayer mp = player;
        player = null;
        prepared = false;
        bufferPercent = 0;
        if (mp != null) {
            try {
                mp.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (stoppedUrl != null) {
                onState(stoppedUrl, STOPPED);
            }
        }
    }
}
