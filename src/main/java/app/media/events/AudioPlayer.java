/*
 * Tracks the last reported state and progress of one media id. The progress fields reset to -1
 * when the id changes or playback is preparing or stopped. onState always returns true, and
 * onProgress returns whether any value changed, so callers can skip repeated updates.
 */
package app.media.events;

public class AudioPlayer implements PlayerListener.Callback {

    public int state = PlayerListener.STATE_IDLE;
    public int total = -1, position = -1, buffered = -1;
    public String currentId;

    @Override
    public boolean onState(String id, int state) {
        // This check runs before currentId is overwritten, so it compares the incoming id with the
        // previous one.
        if (currentId == null || id == null || !id.equals(currentId) || state == PlayerListener.STATE_PREPARING || state == PlayerListener.STATE_STOPPED) {
            total = position = buffered = -1;
        }
        currentId = id;
        // Codes at or above STATE_CODE_LIMIT do not replace the stored state.
        if (state < PlayerListener.STATE_CODE_LIMIT) {
            this.state = state;
        }
        return true;
    }

    @Override
    public boolean onProgress(String id, int cur, int buffer, int total) {
        boolean changed = false;
        if (this.total != total) {
            this.total = total;
            changed = true;
        }
        if (buffered != buffer) {
            buffered = buffer;
            changed = true;
        }
        if (position != cur) {
            position = cur;
            changed = true;
        }
        return changed;
    }
}
