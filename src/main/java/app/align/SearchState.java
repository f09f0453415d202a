/*
 * Mutable search position and per-word score and backtrace arrays that can be copied or reset in
 * place without reallocating.
 */
package app.align;

import java.util.Arrays;

public class SearchState {
    public int silenceFrames;
    public int wordIndex;
    public int frameIndex;
    public int[] backtrace;
    public int[] scores;
    public int activeWords;
    public int lastScore;

    public void copyFrom(SearchState other) {
        frameIndex = other.frameIndex;
        wordIndex = other.wordIndex;
        silenceFrames = other.silenceFrames;
        activeWords = other.activeWords;
        lastScore = other.lastScore;
        // Copies only as many entries as this object's arrays hold, so other's arrays must be at
        // least that long.
        System.arraycopy(other.backtrace, 0, backtrace, 0, backtrace.length);
        System.arraycopy(other.scores, 0, scores, 0, scores.length);
    }
    /**
     * lastScore is left as it is, and every backtrace entry becomes -1.
     */
    public void reset(){
        activeWords=0;
        silenceFrames=0;
        wordIndex=0;
        frameIndex=0;
        Arrays.fill(backtrace,-1);
        Arrays.fill(scores,0);
    }
}
