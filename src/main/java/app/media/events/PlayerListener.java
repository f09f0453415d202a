/*
 * Defines the state codes, event codes and callback contract shared by the players. It also
 * provides fixed-point helpers that express progress as a rate between 0 and RATE_SCALE.
 */
package app.media.events;

public interface PlayerListener {

    public interface Callback {
        boolean onState(String id, int state);

        boolean onProgress(String id, int cur, int buffer, int total);
    }

    /**
     * STATE_PREPARED and STATE_READY share 2, and STATE_BUFFERING and STATE_LOADING share 6, so a
     * switch cannot tell the members of each pair apart.
     */
    static final int STATE_IDLE = 0, STATE_PREPARING = 1, STATE_PREPARED = 2, STATE_READY = 2, STATE_PLAYING = 3, STATE_STOPPED = 4, STATE_SEEKING = 5,
            STATE_BUFFERING = 6, STATE_PAUSED = 7, STATE_ERROR = 8, STATE_COMPLETED = 9, STATE_LOADING = 6;
    public static final int STATE_CODE_LIMIT = 1000;

    static final int FLAG_ON = 1, FLAG_OFF = 0;

    static final int UNSET = -1, ERROR_INVALID = -2, ERROR_UNSUPPORTED = -3;

    static final int EVENT_BASE = 100, EVENT_PREPARED = EVENT_BASE + 1, EVENT_COMPLETE = EVENT_BASE + 2,
            EVENT_PROGRESS = EVENT_BASE + 3, EVENT_ERROR = EVENT_BASE + 4, EVENT_BUFFERING = EVENT_BASE + 5,
            EVENT_CUSTOM_START = 1001, EVENT_CUSTOM_END = 1002;

    /**
     * A rate of 1.0 is stored as 1,000,000.
     */
    public static final int RATE_SCALE = 1000000;

    static class PlayProgress {
        public static int scaleToTotal(long curRate, int total) {
            // Example: a rate of 500000 with a total of 200 gives 100. A rate at or above the
            // scale returns the total unchanged.
            return curRate < RATE_SCALE ? (int) (curRate * total / RATE_SCALE)
                    : total;
        }

        public static int rateOf(long cur, long total) {
            // Example: 30 of 120 gives 250000. When cur is not below total, including 0 of 0, it
            // returns the full scale and never divides.
            return cur < total ? (int) (cur * RATE_SCALE / total)
                    : RATE_SCALE;
        }

        public static int toRateUnits(float rate) {
            // Example: 0.25 gives 250000, and any rate of 1 or more is clamped to the full scale.
            return rate >= 1 ? RATE_SCALE : (int) (rate * RATE_SCALE);
        }
    }
}
