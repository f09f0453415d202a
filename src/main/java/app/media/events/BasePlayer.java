/*
 * Sends player callbacks to every registered listener, using itself as a map from arbitrary keys
 * to callbacks. An inner AudioPlayer filters progress reports, so listeners hear about progress
 * only when a value changed. States are always forwarded, because the tracker's onState returns
 * true.
 */
package app.media.events;

import java.util.HashMap;
import java.util.Map;

public class BasePlayer extends HashMap<Object, PlayerListener.Callback> implements PlayerListener.Callback {

    public AudioPlayer tracker = new AudioPlayer();

    @Override
    public boolean onState(String id, int state) {
        if (tracker.onState(id, state)) {
            notifyState(id, state);
        }
        return true;
    }

    @Override
    public boolean onProgress(String id, int cur, int buffer, int total) {
        if (tracker.onProgress(id, cur, buffer, total)) {
            notifyProgress(id, cur, buffer, total);
        }
        return true;
    }

    public void notifyProgress(String id, int cur, int buffer, int total) {
        // Null callbacks are skipped, and each listener's return value is ignored.
        for (Map.Entry<Object, PlayerListener.Callback> who : this.entrySet()) {
            PlayerListener.Callback progress = who.getValue();
            if (progress != null) {
                progress.onProgress(id, cur, buffer, total);
            }
        }
    }

    public void notifyState(String id, int state) {
        for (Map.Entry<Object, PlayerListener.Callback> who : this.entrySet()) {
            PlayerListener.Callback progress = who.getValue();
            if (progress != null) {
                progress.onState(id, state);
            }
        }
    }

    @Override
    public boolean equals(Object object) {
        // Identity equality replaces HashMap's content comparison, so two players with equal
        // listener maps are still different objects.
        return object == this;
    }
}
