/*
 * Finds, by depth-first search with pruning, an in-order matching of reference ids to label
 * positions that maximizes the number of matched ids. Each search frame is a nested SearchState;
 * match() keeps calling search(), which returns a child frame to go deeper or the parent frame to
 * back up, until it returns null. The shared curState.backtrace holds, per reference index, the
 * matched label position or -1, and each complete assignment goes to tryCandidate, which ranks it
 * against bestState using statistics from computeStats. Matched label positions strictly increase
 * with the reference index, since each child starts just past its parent's match.
 */
package app.align;

import android.util.Log;

import java.util.Arrays;

public class IndexMatcher {
    /**
     * One frame of the search: index is the reference index, start the lowest label position it
     * may use, pos the current candidate. matched is true while looking for a new position and
     * false after handing off to a child, when the frame must undo that child's backtrace before
     * moving on.
     */
    private static class SearchState {
        private SearchState parent = null;
        private boolean matched = true;
        private int index = 0;
        private int pos = 0;
        private int start = 0;

        /**
         * On resume after a child, matched is false, so pos stays at the position just matched
         * instead of being reset to start.
         */
        private void syncPos() {
            if (matched) this.pos = start;
        }

        private boolean isMatched() {
            return this.matched;
        }
    }

    private int maxSpace;
    private int seqLen;
    private int labelCount;
    private int[] refIdxs;
    private int[] labels;
    private app.align.SearchState bestState = new app.align.SearchState();
    private app.align.SearchState curState = new app.align.SearchState();
    private int depth = 0;

    /**
     * Ranks curState against bestState in order: more matched ids, then more entries counted by
     * the second pass of computeStats, then a smaller span from first to last match, then the
     * scores arrays index by index up to the smaller lastScore, the first lower entry winning.
     * Ties keep the current best. frameIndex counts candidates for logging.
     */
    private boolean tryCandidate() {
        computeStats(curState);
        curState.frameIndex++;
        int wi1 = curState.wordIndex, wi2 = bestState.wordIndex;
        if (wi1 > wi2) return updateBest(true);
        if (wi1 < wi2) return updateBest(false);
        wi1 = curState.silenceFrames;
        wi2 = bestState.silenceFrames;
        if (wi1 > wi2) return updateBest(true);
        if (wi1 < wi2) return updateBest(false);
        wi1 = curState.activeWords;
        wi2 = bestState.activeWords;
        if (wi1 < wi2) return updateBest(true);
        if (wi1 > wi2) return updateBest(false);
        wi2 = bestState.lastScore;
        wi1 = curState.lastScore;
        if (wi2 > wi1) wi2 = wi1;
        int[] scores1 = curState.scores, scores2 = bestState.scores;
        for (wi1 = 0; wi1 < wi2; wi1++) {
            if (scores1[wi1] < scores2[wi1]) return updateBest(true);
            if (scores1[wi1] > scores2[wi1]) return updateBest(false);
        }
        if (bestState.lastScore <= curState.lastScore) {
            return updateBest(false);
        }
        return updateBest(false);
    }

    /**
     * Recomputes every ranking statistic of a state from its backtrace alone; with no matches all
     * stay zero and the later passes are skipped.
     */
    private void computeStats(app.align.SearchState state) {
        int[] bts = state.backtrace;
        int i1, i2, n1 = 0, n2 = 0;
        state.lastScore = 0;
        Arrays.fill(state.scores, 0);
        state.wordIndex = 0;
        state.silenceFrames = 0;
        state.activeWords = 0;
        for (i2 = 0; i2 < seqLen; i2++) if (bts[i2] > -1) state.wordIndex++;
        if (state.wordIndex == 0) return;
        // 相邻匹配位置之间的间隔分布
        i1 = 0;
        // n1 is the label position just after the previous match, starting at 0. Example:
        // backtrace [0, 2, -1, 5] gives gaps 1 and 2 (the match at 0 has none), so lastScore is 2;
        // each gap is capped at maxSpace before going to AsrUtils.addToPrefix.
        for (i2 = 0; i2 < seqLen; i2++) {
            if (bts[i2] < 0) continue;
            if (bts[i2] > n1) {
                i1 = bts[i2] - n1;
                if (i1 > maxSpace) i1 = maxSpace;
                if (i1 > state.lastScore) state.lastScore = i1;
                AsrUtils.addToPrefix(state.scores, i1, 1);
            }
            n1 = bts[i2] + 1;
        }
        // 前后相邻位置相差2的匹配数
        for (i1 = 0; i1 < seqLen; i1++) {
            if (bts[i1] < 0) continue;
            n1 = i1 > 0 ? bts[i1 - 1] : -1;
            n2 = i1 < seqLen - 1 ? bts[i1 + 1] : seqLen;
            if (n2 < 1) n2 = seqLen;
            if (n2 == n1 + 2) state.silenceFrames++;
        }
        // 首个与末个匹配位置之间的距离
        for (i1 = 0; i1 < seqLen; i1++) if (bts[i1] > -1) {
            n1 = bts[i1];
            break;
        }
        for (i1 = seqLen - 1; i1 > -1; i1--) if (bts[i1] > -1) {
            n2 = bts[i1];
            break;
        }
        // Example: first match at label 2 and last at 7 give 5.
        state.activeWords = n2 - n1;
    }

    /**
     * Sizes both states' backtraces to the reference length and their scores arrays to maxSpace,
     * the cap applied to gaps in computeStats.
     */
    private void allocate(int seqLen, int labelCount, int maxSpace) {
        this.seqLen = seqLen;
        this.labelCount = labelCount;
        this.maxSpace = maxSpace;
        bestState.backtrace = new int[seqLen];
        bestState.scores = new int[maxSpace];
        curState.backtrace = new int[seqLen];
        curState.scores = new int[maxSpace];
    }

    /**
     * Returns the comparison result, so tryCandidate's return value tells whether curState became
     * the best.
     */
    private boolean updateBest(boolean better) {
        if (better) bestState.copyFrom(curState);
        return better;
    }

    /**
     * Writes one line to the Android log: each label, in parentheses if some backtrace entry holds
     * its position, then the state's statistics and its scores up to lastScore.
     */
    private void logState(app.align.SearchState state, String tag) {
        StringBuilder sb = new StringBuilder(256);
        sb.append(tag + String.format(":[%05d,%02d]", state.frameIndex, depth));
        int[] ls = this.labels;
        for (int i1 = 0, i2 = 0; i1 < labelCount; i1++) {
            i2 = AsrUtils.indexOf(state.backtrace, 0, i1);
            if (i2 > -1) {
                sb.append('(').append(ls[i1]).append(')');
            } else {
                sb.append(' ').append(ls[i1]).append(' ');
            }
        }
        sb.append(String.format("\thit=%d,dist=%d,cont=%d,maxspace=%d:", state.wordIndex, state.activeWords,
                state.silenceFrames, state.lastScore));
        for (int i1 = 0; i1 < state.lastScore; i1++) {
            sb.append(state.scores[i1]).append(' ');
        }
        // Drops the trailing space left by the scores loop.
        int n1 = sb.charAt(sb.length() - 1);
        if (n1 == ' ') sb.setLength(sb.length() - 1);
        Log.e("IdxMatch", sb.append("\r\n").toString());
    }

    private void reset() {
        depth = 0;
        bestState.reset();
        curState.reset();
    }

    // 深度优先搜索的一步：返回下一个要处理的状态，为null时搜索结束
    private SearchState search(SearchState state) {
        // The outer loop walks reference indices from state.index; the inner loop tries successive
        // label positions for that index.
        for (int i2 = 0; state.index < seqLen; ) {
            state.syncPos();
            while (state.pos < labelCount) {
                if (state.isMatched()) {
                    // Prunes when the matches already made (depth) plus every label still ahead
                    // could not exceed the best count.
                    if (bestState.wordIndex > depth + (labelCount - state.pos)) {
                        break;
                    } else {
                        i2 = AsrUtils.indexOf(labels, state.pos, refIdxs[state.index]);
                    }
                    state.pos = i2;
                    // A match descends: this frame waits on a child that starts one label past
                    // this match, keeping positions strictly increasing. At the last reference
                    // index there is no child; the assignment is scored at once and the loop tries
                    // the next position.
                    if (i2 > -1) {
                        curState.backtrace[state.index] = state.pos;
                        if (state.index + 1 != seqLen) {
                            state.matched = false;
                            SearchState child = new SearchState();
                            child.index = state.index + 1;
                            child.pos = child.start = state.pos + 1;
                            child.parent = state;
                            depth++;
                            return child;
                        } else {
                            tryCandidate();
                        }
                    } else {
                        // No later label fits this id, so it stays unmatched and the search moves
                        // on to the next reference index.
                        curState.backtrace[state.index] = -1;
                        break;
                        // 当前index不能再匹配label
                    }
                } else {
                    // Back from a child: clear what it wrote from this index on, then pos++ below
                    // tries the next occurrence for this index.
                    Arrays.fill(curState.backtrace, state.index, seqLen, -1);
                    state.matched = true;
                    depth--;
                }
                state.pos++;
            }
            // Backs up when even matching all remaining reference indices could not beat the best
            // count.
            if (bestState.wordIndex > depth + (seqLen - state.index)) {
                return state.parent;
            }
            state.index++;
        }
        // Every reference index has been decided, so the assignment is scored before backing up.
        tryCandidate();
        return state.parent;
    }

    /**
     * idxs are the reference ids searched in order, labels the sequence they are matched into. The
     * root frame has no parent, so the loop ends when the search backs out of it.
     */
    public void match(int[] idxs, int[] labels, int maxSpace) {
        refIdxs = idxs;
        this.labels = labels;
        allocate(refIdxs.length, labels.length, maxSpace);
        reset();
        SearchState s = new SearchState();
        while (s != null) s = search(s);
    }

    public app.align.SearchState getBest() {
        return bestState;
    }
}
