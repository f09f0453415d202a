/*
 * Runs a sentence-by-sentence speaking exercise over the shared LessonSession. currentSentence is
 * the cursor: nextSentence increments it and advance decides what happens to that sentence. A
 * played sentence goes through startPassing, and its playback end calls nextSentence again. A
 * recorded sentence goes through finishPassing, and onResult scores it and calls nextSentence.
 * Countdowns are timed by MSG_RECORD_TICK messages posted through the PassingView; handleMessage
 * turns them into onSentenceEnd calls. RetryPassingMode alternates playing and recording and adds
 * a second round with the roles swapped, and ScoredPassingMode adds streak and total scoring.
 * start must be called before the other methods, because it assigns session.
 */
package app.lesson.exercise;

import app.agreement.AudioPlayer;
import app.frame.AudioRecorder;

import android.media.MediaPlayer;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.core.LessonSession;
import com.telnevia.talk.view.ViewSwitchAnimator;
import com.gardenor.afast.log.Logger;

import java.util.Arrays;

/**
 * Base mode: advance never plays audio, so every sentence goes straight to finishPassing.
 */
public class PassingController extends AudioRecorder.RecordListener
        implements AudioPlayer.EvaluateCallback {
    private static final String TAG = "PassingMode";
    /** 达到此分数的句子计入连续高分 */
    public static final int PASS_SCORE_THRESHOLD = 90;
    /**
     * Of these codes, handleMessage reacts only to MSG_RECORD_TICK.
     */
    public static final int MSG_RECORD_START = 2330;
    public static final int MSG_RECORD_TICK = 2331;
    public static final int MSG_SENTENCE_DONE = 2360;
    public static final int MSG_MODE_END = 2361;

    public PassingView view;
    /**
     * -1 means no sentence is active yet; advance maps it to 0. A value of getTotalCount() or more
     * means the round has run past the last sentence.
     */
    protected int currentSentence = -1;
    /**
     * Index last applied through seekTo, which returns early on a repeat. It starts at 0 to match
     * start's setCurrentIndex(0), so seekTo(0) right after start does not animate.
     */
    private int currentIndex = 0;

    public String missId;
    public LessonSession session;
    private ProgressBar progressBar;
    /**
     * startTime and endTime are both 0 while no countdown is running, and the tick guard in
     * handleMessage relies on that. elapsedSec counts whole seconds since startTime.
     */
    public long startTime = 0;
    public long endTime = 0;
    public int elapsedSec = 0;
    /**
     * Last integer volume written to the bar, so identical readings skip redrawing.
     */
    private int lastProgress;
    private int grayColor;

    /**
     * Adds scoring on top of the alternating mode: recorded takes feed streak and totalScore, and
     * played sentences take their score from senScores.
     */
    public static class ScoredPassingMode extends RetryPassingMode {
        /**
         * Counts consecutive recorded takes scoring at least PASS_SCORE_THRESHOLD; any lower take
         * resets it to 0.
         */
        public int streak = 0;
        public int totalScore = 0;
        public int lastScore = 0;
        /**
         * sumScore totals senScores over played sentences. totalScore totals recorded takes and
         * skips scores of 0 or less.
         */
        public int sumScore = 0;
        public int lastSenScore = 0;
        public int answeredCount = 0;

        /**
         * Per-sentence scores indexed like the session's sentences; start resizes this to the
         * session's sentence count.
         */
        private int[] senScores;

        public ScoredPassingMode(int[] arr) {
            senScores = arr;
        }

        @Override
        protected void startPassing() {
            if (view != null) {
                view.setIconState(false);
                view.setButtons(true, false);
            }
            refreshCurrent();
            // Plays the current recording path (the opponent's take), not the lesson mp3 that the
            // base class plays.
            AudioPlayer.play(null, session.getCurrentRecordPath(),
                    this, 6);
        }

        @Override
        public void advance() {
            // At the end of a round this never calls startRetry itself, unlike
            // RetryPassingMode.advance. It only ends the mode when retry is already above 0.
            if (currentSentence >= getTotalCount()) {
                if (view == null) return;
                if (retry > 0) {
                    view.sendMessage(MSG_MODE_END, -1, null, 1500);
                } else {
                    view.setButtons(true, false);
                    view.sendMessage(2302, 0, null, 2500);
                }
                return;
            }
            if (currentSentence == -1) {
                currentSentence = 0;
            }
            if (isMyTurn()) {
                startPassing();
            } else {
                finishPassing(true);
            }
        }

        @Override
        public void onPlayEnd(Object user, int error) {
            // Read before super.onPlayEnd, because that call runs nextSentence and moves
            // currentSentence on to the next sentence.
            lastSenScore = senScores[currentSentence];
            sumScore += lastSenScore;
            super.onPlayEnd(user, error);
            if (view != null) {
                view.showResultScore(-1, lastSenScore, sumScore, false);
            }
        }

        @Override
        public void onResult(int type, double score, String[] words,
                int[] scores) {
            // The cast truncates, so a score of 89.9 becomes 89, which is below the threshold and
            // resets the streak.
            lastScore = (int) score;
            if (lastScore >= PASS_SCORE_THRESHOLD) {
                ++streak;
            } else {
                streak = 0;
            }
            if (lastScore > 0) {
                totalScore += lastScore;
            }
            ++answeredCount;
            // Counters are updated before super.onResult, which saves the result and advances the
            // cursor. The last argument passed to showResultScore becomes true once every sentence
            // has been answered.
            super.onResult(type, score, words, scores);
            if (view != null) {
                view.showResultScore(streak, lastScore, totalScore,
                        answeredCount == session.getSentenceCount());
            }
        }

        @Override
        public void resetScores() {
            // Clears the played-sentence and recorded-sentence scores along with the session
            // scores.
            super.resetScores();
            streak = 0;
            totalScore = 0;
            lastScore = 0;
            sumScore = 0;
            lastSenScore = 0;
            answeredCount = 0;
        }

        @Override
        public void cancel() {
            // Replaces RetryPassingMode.cancel without calling it, so applyPending does not run
            // and the base class's button and countdown reset is skipped.
            resetTimer();
            AudioRecorder.cancel();
            AudioPlayer.stopPlayback(true);
        }

        @Override
        public boolean start(String lessId) {
            // super.start assigns session first, and the resize below needs it. A matching array
            // is kept as is. Otherwise a new array is sized to the sentence count and the overlap
            // is copied. For example, 5 old scores into 3 sentences keeps the first 3, and 2 old
            // scores into 4 sentences leaves the last two at 0. A null array yields all zeros.
            super.start(lessId);
            if (senScores != null
                    && senScores.length == session.getSentenceCount()) {
                return true;
            }
            int[] array = senScores;
            senScores = new int[session.getSentenceCount()];
            if (array == null) return true;
            int count = senScores.length;
            if (count > array.length) {
                count = array.length;
            }
            for (int i = 0; i < count; ++i) {
                senScores[i] = array[i];
            }
            return true;
        }
    }

    public static class RetryPassingMode extends PassingController {
        /**
         * 0 during the first round and 1 during the retry round; isMyTurn adds it to the sentence
         * index to swap roles.
         */
        public int retry = 0;
        /**
         * Which countdown the running timer belongs to: 0 for restart, 1 for the pause before the
         * retry round, 2 for the countdown before that round's first sentence, and -1 for none.
         * onSentenceEnd and applyPending branch on it.
         */
        public int pendingStep = -1;

        @Override
        public void advance() {
            // The first time the round runs past the end, the retry round starts. The second time,
            // with retry at 1, the mode ends.
            if (currentSentence >= getTotalCount()) {
                if (retry > 0) {
                    if (view != null) {
                        view.sendMessage(MSG_MODE_END, -1, null, 0);
                    }
                    return;
                }
                startRetry();
                return;
            }
            if (currentSentence == -1) {
                currentSentence = 0;
            }
            if (isMyTurn()) {
                startPassing();
            } else {
                finishPassing(true);
            }
        }

        /** 播放与录音按句交替，重试轮次互换 */
        public boolean isMyTurn() {
            // True means the sentence is played rather than recorded. With retry 0, sentence 0
            // gives (0+0)%2=0 (played) and sentence 1 gives 1 (recorded); with retry 1 these swap.
            return (currentSentence + retry) % 2 == 0;
        }

        public void startFirstRound() {
            // When this 3-second countdown ends, pendingStep 2 makes onSentenceEnd call
            // nextSentence, which moves the cursor from -1 to 0.
            seekTo(0);
            pendingStep = 2;
            startTimer(3);
            if (view == null) return;
            view.setButtons(true, false);
            view.setCountdown(3);
            view.setRetryVisible(false);
        }

        public void startRetry() {
            // The cursor goes back to -1 so that the chain of a 2-second pause, startFirstRound
            // and a 3-second countdown lands on sentence 0.
            currentSentence = -1;
            retry = 1;
            if (view != null) {
                view.setRetryMode(1, false);
                view.setRetryVisible(true);
            }
            pendingStep = 1;
            startTimer(2);
        }

        @Override
        public void onPlayEnd(Object user, int error) {
            // Overrides the base's empty handler: when a played sentence finishes, the mode moves
            // to the next one.
            nextSentence();
        }

        @Override
        public void restart(boolean outHide) {
            // Clearing retry returns isMyTurn to first-round parity before the restart countdown
            // begins.
            if (retry != 0) {
                retry = 0;
                if (view != null) {
                    view.setRetryMode(0, false);
                }
            }
            seekTo(0);
            resetScores();
            resetTimer();
            currentSentence = -1;
            pendingStep = 0;
            startTimer(3);
            if (view == null) return;
            view.setRecordingState(true, 3);
            view.setIconState(false);
            view.setButtons(true, false);
        }

        @Override
        public void onSentenceEnd(boolean done) {
            if (pendingStep == 0) {
                if (view != null) {
                    // Shows the seconds left, so 3 - 1 = 2 after the first second. The recording
                    // indicator turns off once done is true.
                    view.setRecordingState(!done, 3 - elapsedSec);
                }
                if (done) {
                    pendingStep = -1;
                    nextSentence();
                }
            } else if (pendingStep == 1) {
                if (done) {
                    pendingStep = -1;
                    startFirstRound();
                }
            } else if (pendingStep == 2) {
                if (view != null) {
                    view.setCountdown(3 - elapsedSec);
                }
                if (done) {
                    pendingStep = -1;
                    nextSentence();
                }
            }
        }

        @Override
        public void cancel() {
            // Undoes the view state of whichever countdown is pending before the base cancel stops
            // the recorder and clears the timer. pendingStep itself is left unchanged.
            applyPending();
            AudioPlayer.stopPlayback(true);
            super.cancel();
        }

        private void applyPending() {
            if (pendingStep < 0) return;
            switch (pendingStep) {
            case 0:
                if (view != null) {
                    view.setRecordingState(false, 0);
                }
                break;
            case 1:
                if (view != null) {
                    view.setRetryVisible(false);
                }
                break;
            case 2:
                break;
            }
        }
    }

    /**
     * Fills each text view handed over by the animator with the sentence words at that position;
     * initViews must bind its views first.
     */
    private ViewSwitchAnimator wordTipListener = new ViewSwitchAnimator() {
        @Override
        public void setViewText(int position, TextView textView) {
            showTranslation(position, textView, grayColor);
        }
    };

    private void releasePlayer() {
        AudioRecorder.release();
    }

    public void setView(PassingView view) {
        this.view = view;
    }

    public void bindProgress(View progressHolder) {
        // The holder must be a ProgressBar. A max of 100 is the scale onVolume writes into.
        progressBar = (ProgressBar) progressHolder;
        progressBar.setMax(100);
    }

    /**
     * Resets the session's scores and index for this mode. The base version always returns true.
     */
    public boolean start(String missId) {
        this.missId = missId;
        session = LessonSession.getInstance();
        session.setSessionType("pass");
        session.resetScores();
        session.setCurrentIndex(0);
        return true;
    }

    protected void startPassing() {
        if (view != null) {
            view.setIconState(false);
            view.setButtons(true, false);
        }
        refreshCurrent();
        // Plays the lesson mp3 of the current sentence with this controller as callback, so its
        // onPlayEnd decides what follows.
        AudioPlayer.play(null, session.getCurrentMp3Path(),
                this, 4);
    }

    /**
     * Enables both buttons and hands this controller to session.showScoreFeedback. recordPrepare
     * only controls the ready icon.
     */
    public void finishPassing(boolean recordPrepare) {
        if (view != null) {
            if (recordPrepare) {
                view.setIconState(true);
            }
            view.setButtons(true, true);
        }
        refreshCurrent();
        session.showScoreFeedback(this);
    }

    /**
     * Arms a countdown of sec seconds; for example, sec 3 puts endTime 3000 ms after startTime.
     * The first tick is queued 200 ms out.
     */
    public void startTimer(int sec) {
        elapsedSec = 0;
        startTime = System.currentTimeMillis();
        endTime = startTime + sec * 1000;
        if (view != null) {
            view.sendMessage(MSG_RECORD_TICK, 0, null, 200);
        }
    }

    public void refreshCurrent() {
        seekTo(currentSentence);
    }

    /**
     * seekTo calls this after updating currentIndex, so a seek to 2 switches the animator to 3. A
     * seek to 0 passes false and resets it to positions 0 and 1.
     */
    public void animateToIndex(boolean outHide) {
        wordTipListener.cancelAnimations();
        if (outHide) {
            wordTipListener.switchTo(currentIndex + 1);
        } else {
            wordTipListener.reset(0, 1);
        }
    }

    public void advance() {
        if (currentSentence >= getTotalCount()) {
            if (view != null) {
                view.sendMessage(MSG_MODE_END, -1, null, 0);
            }
            return;
        }
        if (currentSentence == -1) {
            currentSentence = 0;
        }
        finishPassing(false);
    }

    @Override
    public void onPrepared(MediaPlayer player, Object obj) {
    }

    @Override
    public void onPlayEnd(Object user, int error) {
    }

    @Override
    public void onVolume(double progress) {
        // Negative readings are ignored. progressBar must be bound through bindProgress before
        // volume callbacks arrive.
        if (progress < 0) return;
        int pg = (int) progress;
        if (lastProgress == pg) return;
        lastProgress = pg;
        progressBar.setProgress(pg);
    }

    @Override
    public void onResult(int type, double score, String[] words,
            int[] scores) {
        Logger.i(TAG, Arrays.toString(words) + " 得分 " + "mTotal" + score);
        showScore(score, words, scores);
        // Results are saved with a different second argument in ScoredPassingMode than in the
        // other modes. Every result then advances to the next sentence.
        boolean exam = (this instanceof ScoredPassingMode);
        AudioPlayer.saveProgress(type, (exam) ? 5 : 3);
        nextSentence();
    }

    public void showScore(double score, String[] words, int[] scores) {
        session.applyScore(score, scores, 0);
    }

    public void resetScores() {
        session.resetScores();
    }

    /**
     * Zeroing the times makes any tick already delivered return at the guard in handleMessage, and
     * removeMessage drops the queued one.
     */
    public void resetTimer() {
        startTime = 0;
        endTime = 0;
        if (view != null) {
            view.removeMessage(MSG_RECORD_TICK);
        }
    }

    /** Ends the take now; its result comes through onResult as usual. */
    public void stop() {
        AudioRecorder.stop();
    }

    public void showTranslation(int index, TextView textView, int color) {
        LessonSession.SentenceScore score = session.getSentenceScore(index, false);
        if (score == null) {
            textView.setText("");
            return;
        }
        String[] seps = score.words;
        SpannableStringBuilder tv = new SpannableStringBuilder();
        for (int i = 0; i < seps.length; ++i) {
            tv.append(seps[i]);
            tv.append(' ');
            tv.length();
        }
        textView.setText(tv);
    }

    public int getSentenceCount() {
        return session.getDialogRole();
    }

    public int getPassedCount() {
        return session.getDialogType();
    }

    public int getTotalCount() {
        return session.getSentenceCount();
    }

    public void handleMessage(int msg, int arg, Object extra) {
        switch (msg) {
        case MSG_RECORD_TICK:
            // An unarmed or reset timer ends the tick chain here without reposting.
            if (startTime < 1 || endTime < 1) return;
            long now = System.currentTimeMillis();
            if (now > endTime) {
                // Past the deadline, elapsedSec is set to the full length (3 for a 3-second
                // timer), the timer is cleared and the final onSentenceEnd(true) fires with no
                // repost.
                elapsedSec = (int) (endTime - startTime) / 1000;
                endTime = 0;
                startTime = 0;
                onSentenceEnd(true);
                return;
            }
            long diff = now - startTime;
            diff /= 1000;
            // Fires onSentenceEnd(false) once per new whole second. For example, at 1.2 s
            // elapsedSec goes from 0 to 1, while the next tick at 1.4 s changes nothing.
            if (diff > elapsedSec) {
                elapsedSec = (int) diff;
                onSentenceEnd(false);
            }
            if (view != null) {
                view.sendMessage(MSG_RECORD_TICK, 0, null, 200);
            }
            break;
        }
    }

    /**
     * Rewinds to sentence 0 with cleared scores and starts a 3-second countdown; when it ends,
     * onSentenceEnd moves the cursor from -1 to 0.
     */
    public void restart(boolean outHide) {
        seekTo(0);
        resetScores();
        resetTimer();
        currentSentence = -1;
        if (view != null) {
            if (outHide) {
                view.setIconState(true);
            }
            view.setProgressVisible(true);
            view.setButtons(false, false);
            view.setCountdown(3);
        }
        startTimer(3);
    }

    public void initViews(View parent) {
        grayColor = parent.getResources().getColor(R.color.gray_14);
        wordTipListener.init((TextView) parent.findViewById(R.id.tvDismiss),
                (TextView) parent.findViewById(R.id.tvCur),
                (TextView) parent.findViewById(R.id.tvNext),
                (ImageView) parent.findViewById(R.id.ivPopup));
    }

    public void nextSentence() {
        // The increment comes before advance, so -1 becomes 0 and the last index becomes the
        // count, which advance treats as the end.
        ++currentSentence;
        advance();
    }

    /**
     * After the countdown, moves to the next sentence and then hides the progress bar.
     */
    public void onSentenceEnd(boolean done) {
        if (view != null) {
            view.setCountdown(3 - elapsedSec);
        }
        if (done) {
            nextSentence();
            if (view != null) {
                view.setProgressVisible(false);
            }
        }
    }

    public void cancel() {
        AudioRecorder.cancel();
        resetTimer();
        if (view != null) {
            view.setButtons(false, false);
            view.setCountdown(0);
        }
    }

    /**
     * Returns the cursor to -1 and stops both playback and recording, so the next advance starts
     * from sentence 0.
     */
    public void finish() {
        resetTimer();
        currentSentence = -1;
        AudioPlayer.stopPlayback(true);
        AudioRecorder.cancel();
    }

    public void seekTo(int index) {
        if (currentIndex == index) return;
        // Negative or out-of-range indexes are ignored, which includes the -1 cursor passed in by
        // refreshCurrent.
        if (index < 0 || index >= session.getSentenceCount()) return;
        currentIndex = index;
        session.setCurrentIndex(index);
        animateToIndex(index != 0);
    }

    /**
     * Shrinks dismissView by step pixels every 25 ms until its width reaches 0. It then hides that
     * view and shows showView with those layout params, and grows showView back to fullWidth.
     */
    public static class WidthAnimator implements Runnable {
        private View dismissView;
        private View showView;
        private float step;
        private int fullWidth = 0;

        public WidthAnimator bind(View dismissView, View showView) {
            // Pending steps from a previously bound view are removed so that two animations never
            // run at once.
            if (this.dismissView != null) {
                this.dismissView.removeCallbacks(this);
            }
            this.dismissView = dismissView;
            this.showView = showView;
            ViewGroup.MarginLayoutParams lp =
                    (ViewGroup.MarginLayoutParams) dismissView.getLayoutParams();
            // fullWidth is captured once from the first bound view's width, and every later bind
            // restores the view to it.
            if (fullWidth == 0) {
                fullWidth = lp.width;
            }
            lp.width = fullWidth;
            dismissView.setLayoutParams(lp);
            return this;
        }

        public WidthAnimator animate(int duration) {
            dismissView.removeCallbacks(this);
            // Spreads the full width over duration ms in 25 ms steps; for example, width 400 over
            // 500 ms gives a step of 20, so 20 ticks to shrink. bind must be called first.
            step = fullWidth * 25.0f / duration;
            dismissView.postDelayed(this, 25);
            return this;
        }

        @Override
        public void run() {
            ViewGroup.MarginLayoutParams lp = null;
            if (dismissView.getVisibility() == View.VISIBLE) {
                lp = (ViewGroup.MarginLayoutParams) dismissView.getLayoutParams();
                int w = lp.width - (int) step;
                if (w <= 0) {
                    dismissView.setVisibility(View.INVISIBLE);
                    showView.setLayoutParams(lp);
                    showView.setVisibility(View.VISIBLE);
                } else {
                    lp.width = w;
                    dismissView.setLayoutParams(lp);
                }
            } else {
                lp = (ViewGroup.MarginLayoutParams) showView.getLayoutParams();
                int w = lp.width + (int) step;
                // Once showView reaches fullWidth the runnable stops reposting itself, which ends
                // the animation.
                if (w >= fullWidth) {
                    lp.width = fullWidth;
                    showView.setLayoutParams(lp);
                    return;
                } else {
                    lp.width = w;
                    showView.setLayoutParams(lp);
                }
            }
            dismissView.postDelayed(this, 25);
        }
    }

    /**
     * The view side the controller drives. sendMessage's last argument is the delay the controller
     * passes, such as 200 ms for ticks, and removeMessage cancels a queued code.
     */
    public interface PassingView {
        void setRecordingState(boolean isRecording, int ringtone);

        void setButtons(boolean nextEnabled, boolean backEnabled);

        void setIconState(boolean ready);

        void setRetryMode(int retry, boolean score);

        void setRetryVisible(boolean retry);

        void setProgressVisible(boolean visible);

        void setCountdown(int seconds);

        void removeMessage(int message);

        void sendMessage(int message, int what, Object obj, int duration);

        void showResultScore(int streak, int lastScore, int totalScore,
                boolean exam);
    }

}
