/*
 * Binds one playable item, identified by a url and a list position, to a set of views, and hands
 * the actual playback to a shared AudioPlaybackManager. setGroup registers the object with that
 * manager. State and progress callbacks change the views only while currentUrl matches the tracked
 * currentId and a position is bound. playWithType either rebinds and starts a new item or toggles
 * the current one based on the last recorded state. AnimationController carries the views, icons
 * and flag that playWithType copies into the player.
 */
package app.media.events;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import app.frame.ActivityCallback;
import app.frame.ViewHelper;

public class VoicePlayer extends AudioPlayer implements ActivityCallback {

    /**
     * A reusable bundle of views and icon resources for one list item, filled through chained
     * setters and read by playWithType.
     */
    public static class AnimationController {

        public ImageView loadingView = null, playingView = null;
        public View containerView = null;

        public int playingResId = -1, pauseResId = -1;
        /**
         * When FLAG_DEFAULT is set, an error leaves the progress bar at its current position
         * instead of resetting it to 0.
         */
        public int flag = 0;

        public static final int FLAG_DEFAULT = 1;

        public AnimationController setViewsFull(ImageView loading, ImageView playing, ProgressBar pb, View v) {
            this.progressBar = pb;
            this.loadingView = loading;
            this.playingView = playing;
            this.containerView = v;
            return this;
        }

        public AnimationController setViewsWithProgress(ImageView loading, ImageView playing, ProgressBar pb) {
            return setViewsFull(loading, playing, pb, null);
        }

        public AnimationController setViews(ImageView loading, ImageView playing) {
            return setViewsFull(loading, playing, null, null);
        }

        public AnimationController setIconIds(int playingId, int pauseId) {
            this.pauseResId = pauseId;
            this.playingResId = playingId;
            return this;
        }

        public ProgressBar progressBar;

        public AnimationController setFlag(int flag) {
            this.flag = flag;
            return this;
        }
    }

    protected String currentUrl = null;
    /**
     * The bound list position; -1 means nothing is bound, and isCurrentUrl is then always false.
     */
    public int position2 = -1;
    protected ImageView loadingView = null, playingView = null;
    protected View containerView = null;
    protected ProgressBar progressBar;

    protected int playingResId = -1, pauseResId = -1, flags;
    protected AudioPlaybackManager group;

    private boolean isCurrentUrl() {
        // The urls match when they are the same reference or equal strings.
        return position2 != -1 && currentUrl != null && (currentUrl == currentId || (currentId != null && currentUrl.equals(currentId)));
    }

    @Override
    public boolean onState(String id, int state) {
        boolean changed = super.onState(id, state);
        if (isCurrentUrl()) {
            // This switches on the stored state, which keeps its previous value when the incoming
            // code is at or above STATE_CODE_LIMIT.
            switch (this.state) {
                case PlayerListener.STATE_COMPLETED:
                    ViewHelper.showPlaying(loadingView, playingView);
                    break;
                case PlayerListener.STATE_PLAYING:
                    // After a pause the view still shows the paused icon.
                    ViewHelper.startAnimation(playingView, playingResId);
                    ViewHelper.showPlaying(loadingView, playingView);
                    break;
                case PlayerListener.STATE_ERROR:
                case PlayerListener.STATE_STOPPED:
                    // Error and stop release the binding and then fall through to reset the views.
                    currentUrl = null;
                    position2 = -1;
                case PlayerListener.STATE_PREPARING:
                case PlayerListener.STATE_READY:
                    // The progress becomes -1, which keeps the bar where it is, only for an error
                    // with FLAG_DEFAULT set; every other case resets it to 0.
                    updateViews(this.state != PlayerListener.STATE_ERROR || !hasFlag(flags, AnimationController.FLAG_DEFAULT) ? 0 : -1);
                    break;
                case PlayerListener.STATE_PAUSED:
                    ViewHelper.startAnimation(playingView, pauseResId);
                    break;
                case PlayerListener.STATE_BUFFERING: {
                    ViewHelper.resetViews(loadingView, playingView);
                    ViewHelper.startAnimation(playingView, playingResId);
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    if (containerView != null) {
                        containerView.setVisibility(View.VISIBLE);
                    }
                }
                break;
                default:
                    break;
            }
        } else if (state == PlayerListener.STATE_BUFFERING && currentUrl != null) {
            updateViews(0);
            currentUrl = null;
            position2 = -1;
        }
        return changed;
    }

    @Override
    public boolean onProgress(String id, int cur, int buffer, int total) {
        if (progressBar != null && isCurrentUrl() && total > 0) {
            // A new total restarts the bar. Setting position to 0 also makes the super call below
            // see a change.
            if (total != this.total) {
                progressBar.setProgress(0);
                position = 0;
                progressBar.setMax(total);
            }
            if (cur != position) {
                progressBar.setProgress(cur);
            }
            // The tracked values update only while the bar is shown for the current item;
            // otherwise the method just returns true.
            return super.onProgress(id, cur, buffer, total);
        }
        return true;
    }

    public void detach() {
        // reset runs while group is still set, because it may call group.stop. The field is
        // cleared only afterwards.
        if (group != null) {
            group.remove(this);
            reset();
            group = null;
        }
    }

    public VoicePlayer setLoadingView(ImageView iv) {
        this.loadingView = iv;
        return this;
    }

    public void pause() {
        if (isCurrentUrl()) {
            group.pause();
        }
    }

    public VoicePlayer setPauseResId(int id) {
        this.pauseResId = id;
        return this;
    }

    public void start(String url, int type) {
        // currentUrl is set before playback is requested, so the state callbacks that follow can
        // match it.
        currentUrl = url;
        group.play(url, type);
    }

    public VoicePlayer setPlayingResId(int id) {
        this.playingResId = id;
        return this;
    }

    public VoicePlayer setPlayingView(ImageView iv) {
        this.playingView = iv;
        return this;
    }

    public VoicePlayer setProgressBar(ProgressBar pb) {
        this.progressBar = pb;
        return this;
    }

    public void reset() {
        // Views are reset whenever any url is held, but playback stops only when this item is the
        // current one.
        if (currentUrl != null) {
            updateViews(0);
            if (isCurrentUrl()) {
                currentUrl = null;
                position2 = -1;
                group.stop(true);
            }
        }
    }

    public void updateViews(int progress) {
        ViewHelper.resetViews(loadingView, playingView);
        // Shows the pause icon, so the item looks idle.
        ViewHelper.startAnimation(playingView, pauseResId);
        if (progressBar != null) {
            if (progress > -1) {
                progressBar.setProgress(progress);
            }
            // A SeekBar stays visible; other progress bars are hidden.
            if (!(progressBar instanceof SeekBar)) {
                progressBar.setVisibility(View.INVISIBLE);
            }
        }
        if (containerView != null) {
            containerView.setVisibility(View.INVISIBLE);
        }
    }

    public void resume() {
        if (isCurrentUrl()) {
            group.resume();
        }
    }

    public void seekTo(String url, int pos) {
        currentUrl = url;
        // The url is adopted first, so the seek happens only if it then matches the tracked id and
        // a position is bound.
        if (isCurrentUrl()) {
            group.seekTo(pos);
        }
    }

    public VoicePlayer setGroup(AudioPlaybackManager up) {
        // Unregisters from the previous group before joining the new one, then registers this
        // object as both key and callback in the new group.
        if (this.group != null) {
            this.group.remove(this);
        }
        this.group = up;
        if (up != null) {
            up.put(this, this);
        }
        return this;
    }

    public static boolean hasFlag(int flag, int mask) {
        return (flag & mask) != 0;
    }

    public int play(String url, int pos, AnimationController cfg) {
        return playWithType(url, pos, cfg, 1);
    }

    public int playWithType(String url, int pos, AnimationController cfg, int type) {
        // A different position, or a different non-null url, starts a fresh item. Example:
        // position2 3 and pos 5 starts anew, while the same position and url toggle.
        if (position2 != pos || currentUrl != null && url != null && !currentUrl.equals(url)) {
            if (currentUrl != null) {
                // Clears the previously bound item's views before rebinding to the new ones.
                updateViews(0);
            }
            setLoadingView(cfg.loadingView).setPlayingView(cfg.playingView).
                    setPlayingResId(cfg.playingResId).setPauseResId(cfg.pauseResId)
                    .setProgressBar(cfg.progressBar).setControlView(cfg.containerView);
            position2 = pos;
            flags = cfg.flag;
            start(url, type);
            // The return codes are 3 for a new item, 2 for resume, 1 for pause, and 0 for a
            // restart or no action.
            return 3;
        }
        // The same item toggles on the last recorded state.
        switch (state) {
            case PlayerListener.STATE_PAUSED:
            case PlayerListener.STATE_COMPLETED:
                resume();
                return 2;
            case PlayerListener.STATE_PREPARING:
            case PlayerListener.STATE_READY:
            case PlayerListener.STATE_STOPPED:
            case PlayerListener.STATE_ERROR:
                // A prepared, stopped or failed item is bound to the given views again and
                // restarted from scratch.
                setLoadingView(cfg.loadingView).setPlayingView(cfg.playingView).
                        setPlayingResId(cfg.playingResId).setPauseResId(cfg.pauseResId)
                        .setProgressBar(cfg.progressBar).setControlView(cfg.containerView);
                flags = cfg.flag;
                start(url, type);
                return 0;
            case PlayerListener.STATE_PLAYING:
            case PlayerListener.STATE_BUFFERING:
                pause();
                return 1;
            default:
                return 0;
        }
    }

    public VoicePlayer setControlView(View v) {
        this.containerView = v;
        return this;
    }
}
