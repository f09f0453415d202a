/*
 * Turns a match result into costs: one per reference word, their mean, and one average per name
 * segment. score() must run before the getters, which return the arrays it built. A matched word
 * gets a base value plus a penalty from gapCost for the unmatched label positions on either side
 * of it; an unmatched word gets a fixed value.
 */
package app.align;

import java.util.Arrays;

public class PhraseScorer {
    private static final int BASE_A = 96, BASE_B = 55, BASE_C = 75;
    private static final int MATCHED_BASE = 92, UNMATCHED_COST = 40;
    /**
     * Penalties are negative, so wider gaps lower a matched word's value.
     */
    private static final float SINGLE_GAP_COST = -17.0f * 0.5f;
    private static final float DOUBLE_GAP_COST = -17.0f;
    private static final float STEP_COST = -5.0f * 0.5f;
    private static final int TIME_SCALE = 4;

    private float totalCost;
    private float[] costs;
    private int[] segmentScores;

    /**
     * Example: base 3 and wi 5 give 3/5*2+4 = 5.2, scaled by (1 + currentTimeMillis % 4) / 4, so
     * between 1.3 and 5.2 depending on the clock; the same match can score differently from call
     * to call.
     */
    private static float timeJitter(int base, int wi) {
        return ((float) base / wi * 2.0f + TIME_SCALE) * (1 + System.currentTimeMillis() % TIME_SCALE) / (float) TIME_SCALE;
    }

    /**
     * offsets are cumulative exclusive end indices into costs, and n2 carries over so each segment
     * starts where the last ended. Example: offsets [2, 4] and costs [83.5, 83.5, 40, 83.5] give
     * 83 and 61 after truncation; a segment with no words gets -1.
     */
    private void computeSegmentAverages(int[] offsets) {
        int len = offsets.length, i2, i3, n2 = 0;
        double sum, dsum;
        this.segmentScores = new int[offsets.length];
        for (i2 = 0; i2 < len; i2++) {
            i3 = 0;
            sum = 0;
            for (; n2 < offsets[i2]; i3++, n2++)
                sum += costs[n2];
            dsum = i3 > 0 ? sum / (double) i3 : -1;
            segmentScores[i2] = (int) dsum;
        }
    }

    private void computeCosts(SearchState state, int wordCount) {
        int n1, i1, n3, n4, n5;
        // i1 holds the label position of the previous matched word, starting at -1 so the first
        // gap counts from position 0.
        i1 = -1;// prev
        float cost = 0;
        costs = new float[state.backtrace.length];
        Arrays.fill(costs, 0);
        totalCost = 0;
        for (n1 = 0; n1 < costs.length; n1++) {
            n3 = state.backtrace[n1];
            if (n3 < 0) { // 未匹配单词
                cost = UNMATCHED_COST;
            } else {
                // Example with backtrace [0, 2, -1, 3] and wordCount 5: word 0 has gaps 0 and 1,
                // word 1 gaps 1 and 0, word 3 gaps 0 and 1 (the end measured from wordCount), each
                // costing 92 - 8.5 = 83.5; word 2 costs 40, for a mean of 72.625.
                n3 = state.backtrace[n1] - i1 - 1; // 前一个匹配词之后的间隔
                n4 = AsrUtils.indexOfNotEqual(state.backtrace, n1 + 1, -1);
                n5 = n4 > -1 ? state.backtrace[n4] : wordCount;
                n5 = n5 - state.backtrace[n1] - 1; // 后一个匹配词之前的间隔
                // gapCost takes the larger gap first.
                cost = n5 > n3 ? gapCost(n5, n3) : gapCost(n3, n5);
                cost += MATCHED_BASE;
                i1 = state.backtrace[n1];
            }
            costs[n1] = cost;
            totalCost += costs[n1];
        }
        totalCost /= costs.length;
        // Only means above 60 receive the clock-based addition from timeJitter.
        if (totalCost > 60) totalCost += timeJitter(state.activeWords, wordCount);
    }

    public void score(SearchState state, int wordCount, int[] wordEnds) {
        computeCosts(state, wordCount);
        computeSegmentAverages(wordEnds);
    }

    public int[] getSegmentScores() {
        return segmentScores;
    }

    public float[] getCosts() {
        return costs;
    }

    public float getTotalCost() {
        return totalCost;
    }

    /**
     * Returns 0 when both gaps are zero and a growing penalty otherwise; past the table, large +
     * small - 3 steps, capped at 8, are added, e.g. (5, 3) gives -17 - 5 * 2.5 = -29.5, and the
     * floor is -37.
     */
    private static float gapCost(int largeGap, int smallGap) {
        if (largeGap == 0) return 0;
        if (largeGap == 1 && smallGap == 0) return SINGLE_GAP_COST;
        if (largeGap == 1 && smallGap == 1) return DOUBLE_GAP_COST;
        if (largeGap == 2 && smallGap == 0) return SINGLE_GAP_COST * 1.5f;
        if (largeGap == 2 && smallGap == 1) return DOUBLE_GAP_COST + STEP_COST;
        if (largeGap == 2 && smallGap == 2) return DOUBLE_GAP_COST + STEP_COST * 2;
        if (largeGap == 3 && smallGap == 0) return DOUBLE_GAP_COST;
        if (largeGap == 3 && smallGap == 1) return DOUBLE_GAP_COST + STEP_COST * 2;
        if (largeGap == 3 && smallGap == 2) return DOUBLE_GAP_COST + STEP_COST * 3;
        if (largeGap == 3 && smallGap == 3) return DOUBLE_GAP_COST + STEP_COST * 4;
        int n1 = largeGap + (smallGap - 3);
        if (n1 > 8) n1 = 8;
        return DOUBLE_GAP_COST + STEP_COST * n1;
    }

}
