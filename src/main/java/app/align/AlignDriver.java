/*
 * Aligns a set of name phrases against recognized speech text and scores how well each was said.
 * alignNames must run first: it tokenizes the names through WordTokenizer and keeps the word-id
 * map, the reference ids and each name's word end offsets. scoreText then maps recognized text to
 * ids with that map, lets IndexMatcher pick the best in-order match of reference ids, and has
 * PhraseScorer turn it into an average score and one score per name. reset clears this shared
 * state, and the debug log, when enabled, records each step.
 */
package app.align;

import java.util.Arrays;
import java.util.HashMap;

public class AlignDriver {
    /**
     * orgIdxs holds the reference word ids of all names in order; nameLens holds each name's
     * exclusive end index into orgIdxs, used to split per-word costs by name; selPos holds the
     * per-name scores of the last scoreText.
     */
    private int[] orgIdxs, nameLens, selPos;
    private HashMap<String, Integer> dicMap;
    private String[] nameTxts;
    private float sumScore;
    public StringBuilder debugLog = null;
    public boolean failOnError = true;

    private void logFloats(String tag, float[] a) {
        log(tag, Arrays.toString(a));
    }

    private void logInts(String tag, int[] a) {
        log(tag, Arrays.toString(a));
    }

    private void logStrings(String tag, String[] a) {
        log(tag, Arrays.toString(a));
    }

    /**
     * Appends without a null check, so callers must test debugLog first.
     */
    private void log(String tag, String content) {
        debugLog.append(tag);
        debugLog.append(content);
        debugLog.append('\n');
    }

    /**
     * Requires a successful alignNames beforehand, since it reads dicMap, orgIdxs and nameLens,
     * which reset sets to null. The reference ids are the searched sequence and the recognized ids
     * the labels, and the recognized length serves both as the gap cap for matching and as the
     * word count for gap costs.
     */
    public void scoreText(String resTxt) {
        SentenceIds resIdxs = new SentenceIds();
        resIdxs.load(dicMap, resTxt);
        int[] es = resIdxs.getIds();
        if (debugLog != null) log("score beg=", "" + System.currentTimeMillis());
        IndexMatcher m = new IndexMatcher();
        m.match(orgIdxs, es, es.length);
        SearchState ss = m.getBest();
        PhraseScorer sc = new PhraseScorer();
        sc.score(ss, es.length, nameLens);
        float[] scores = sc.getCosts();
        sumScore = sc.getTotalCost();
        selPos = sc.getSegmentScores();
        if (debugLog != null) {
            log("score end=", "" + System.currentTimeMillis());
            log("resTxt=", resTxt);
            logInts("resIdxs=", es);
            log("match=", "hit:" + ss.wordIndex + ",cont:" + ss.silenceFrames + ",dist:"
                    + ss.activeWords + ",space:" + ss.lastScore + ",seq:" + ss.frameIndex);
            logInts("selPos=", ss.backtrace);
            logInts("spaces=", ss.scores);
            logFloats("orgScore=", scores);
            logInts("nameScores=", selPos);
            log("sumScore=", String.format("%1.4f", sumScore));
        }
    }

    /**
     * Called at the start of alignNames, so one driver can be reused for a new set of names.
     */
    public void reset() {
        dicMap = null;
        orgIdxs = null;
        nameLens = null;
        nameTxts = null;
        selPos = null;
        sumScore = 0;
    }

    /**
     * Enabling keeps an existing buffer and its text; disabling drops the buffer and everything
     * logged so far.
     */
    public void setDebug(boolean enable) {
        if (enable) {
            if (debugLog == null) debugLog = new StringBuilder(1024);
        } else {
            debugLog = null;
        }
    }

    /**
     * Before any scoring this returns zeros, one per name, so nameTxts must already be set by
     * alignNames.
     */
    public int[] getSelPos() {
        if (selPos == null) return new int[nameTxts.length];
        return selPos;
    }

    public String[] getNameTxts() {
        return nameTxts;
    }

    public float getSumScore() {
        return sumScore;
    }

    public String getDebugLog() {
        return debugLog != null ? debugLog.toString() : null;
    }

    /**
     * Returns null without storing ids when tokenizing fails and failOnError is true; with
     * failOnError false it carries on with whatever the tokenizer holds. The debug buffer is
     * emptied here so each alignment starts a fresh log.
     */
    public String[] alignNames(String[] nameArr, String[] origWords, CoreAdapter asrCore) {
        reset();
        nameTxts = nameArr;
        if (debugLog != null) debugLog.setLength(0);
        if (debugLog != null) {
            logStrings("nameTxts=", nameArr);
            logStrings("orgWords=", origWords);
        }
        WordTokenizer tk = new WordTokenizer(asrCore);
        if (!tk.setSentence(nameArr, origWords)) {
            if (debugLog != null) logStrings("errWords=", tk.getUnknownWords());
            if (failOnError) return null;
        }
        dicMap = tk.getWordIdMap();
        orgIdxs = tk.getWordIds();
        nameLens = tk.getWordEnds();

        // The returned words come from the tokenizer's normalized list, not from the caller's
        // origWords.
        origWords = tk.getNormalizedWords();
        if (debugLog != null) {
            logInts("nameLens=", nameLens);
            logInts("orgIdxs=", orgIdxs);
            log("dicMap=", dicMap.toString());
            logStrings("fullWords=", origWords);
        }
        return origWords;
    }

}
