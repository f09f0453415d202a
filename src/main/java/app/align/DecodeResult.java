/*
 * Plain holder of public fields for one decoding result: per-word arrays, a word-index map,
 * hypothesis, alignment, search state and confidence.
 */
package app.align;

import java.util.HashMap;

public class DecodeResult {
    public String[] words;
    public String[] phones;
    public int[] wordIds;
    public int[] frameStarts;
    public int[] frameEnds;
    public float[] scores;
    public String[] wordNames;
    public HashMap<String, Integer> wordIndex;
    public String hypothesis;
    public int[] alignment;
    public SearchState state;
    public float confidence;
}
