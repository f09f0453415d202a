/*
 * Shows one lesson question in one of two modes. Mode 3 plays a sentence's audio and highlights
 * its marked words for the learner to read aloud. Mode 4 lays out shuffled words as disabled chips
 * for the learner to say in order. bindQuestion resets the view, parses the JSON question,
 * prepares the word array and hands off to showQuestion, which feeds the answer text to the
 * WordSplitter and builds the display. One tap on the record area starts recording the splitter's
 * words and a second stops it; onResult then scores the attempt and posts message 9003 with the
 * outcome to the parent fragment.
 */
package app.lesson.ui;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.lesson.MissionBean;
import com.telnevia.talk.bean.lesson.RedOffBean;
import com.telnevia.talk.core.AppCore;
import com.telnevia.talk.view.FlowLayout;
import com.telnevia.talk.view.customtextview.KeyWordTextView;
import com.gardenor.afast.utils.MD5Utils;
import app.media.events.VoicePlayer;

import app.agreement.AudioPlayer;
import app.align.WordSplitter;
import app.frame.ActivityCallback;
import app.frame.Analytics;
import app.frame.AudioRecorder;
import app.frame.BaseFragment;
import app.frame.JsonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import app.frame.ViewHelper;

/**
 * 句子发音 / 单词排序
 */
public class RedOffReadView extends AudioRecorder.RecordListener implements ActivityCallback, AudioPlayer.EvaluateCallback {

    private View rootView;
    private BaseFragment parentFrame;
    /**
     * playIcon is looked up only when a mode 3 question is bound, so it stays null until then and
     * onPlayEnd checks for that.
     */
    private ImageView playIcon, recordIcon;
    private KeyWordTextView sentenceEnView;
    private TextView sentenceCnText, completeText;
    private ProgressBar volumeBar;
    private FlowLayout answerFlow;
    private RelativeLayout recordLayout;
    private int mode = 0; //0:none 3:句子读 4:单词排序
    /**
     * Set on the first record tap and cleared in onResult; while true, volume updates are shown
     * and the play button is refused.
     */
    private boolean recording = false;
    /**
     * In mode 3 these are the words of decode, matched by index with wrongIndexes; in mode 4 they
     * are the shuffled answer chips.
     */
    private String[] sentenceWords;
    /**
     * Indexes of the bracketed words in sentenceEn; cleared by every resetView.
     */
    private ArrayList<Integer> wrongIndexes = new ArrayList<>();
    /**
     * Parsed again on each bind; bindQuestion rewrites its mp3Url to an absolute path and, in mode
     * 4, overwrites sentenceEn with decode.
     */
    private RedOffBean question;
    /**
     * Filled in showQuestion from decode; the record tap passes its words and extras to
     * AudioRecorder.
     */
    private WordSplitter evaluator = new WordSplitter();
    private MissionBean mission;
    /**
     * True once the mode 3 audio has been auto-played or played by a guide tap, so a guide tap
     * plays it at most once per question.
     */
    private boolean autoPlayed;

    public RedOffReadView(BaseFragment parentFrame, MissionBean mission, VoicePlayer player) {
        this.parentFrame = parentFrame;
        this.mission = mission;
        rootView = View.inflate(parentFrame.getContext(), R.layout.page_red_off_read, null);
        recordLayout = (RelativeLayout) rootView.findViewById(R.id.rlRecord);
        sentenceCnText = (TextView) rootView.findViewById(R.id.mTvQue3SenCn);
        answerFlow = (FlowLayout) rootView.findViewById(R.id.mFlowAnswer);
        sentenceEnView = (KeyWordTextView) rootView.findViewById(R.id.mTvQue3SenEn);
        completeText = (TextView) rootView.findViewById(R.id.mTvComplete);
        recordIcon = (ImageView) rootView.findViewById(R.id.mIvRecord);
        volumeBar = (ProgressBar) rootView.findViewById(R.id.pbVolume);
    }

    /**
     * Each chip stores its word as its tag and is disabled, so it only displays the word.
     */
    private void addAnswerView(FlowLayout answerFlow, ViewGroup.MarginLayoutParams params, String s) {
        TextView v = (TextView) View.inflate(rootView.getContext(), R.layout.item_red_off_answer, null);
        v.setText(s);
        v.setTextColor(0xFF333333);
        v.setBackgroundResource(R.drawable.btn_rectangle_oval_gray_red_off);
        v.setTag(s);
        answerFlow.addView(v, params);
        v.setEnabled(false);
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Clears the state left by the previous question; bindQuestion calls it first. The tips view
     * gets visibility 0, which is View.VISIBLE, and the record area that onResult hid is shown
     * again.
     */
    public void resetView() {
        sentenceEnView.setVisibility(View.GONE);
        if (playIcon != null)
            playIcon.setVisibility(View.GONE);
        volumeBar.setProgress(0);
        sentenceWords = null;
        wrongIndexes.clear();
        answerFlow.removeAllViews();
        recordIcon.setVisibility(View.VISIBLE);
        completeText.setVisibility(View.GONE);
        answerFlow.setVisibility(View.GONE);
        recording = false;
        recordLayout.setVisibility(View.VISIBLE);
        ViewHelper.setVisibility(rootView, R.id.mTvTips, 0);
    }

    /**
     * Any mode other than 3 or 4, an empty sentenceEn in mode 3 or an empty sentenceCn in mode 4
     * returns after the reset without calling showQuestion, leaving the question unshown.
     */
    public void bindQuestion(String bean, int mode, boolean autoPlay) {
        resetView();
        this.mode = mode;
        question = JsonUtils.fromJson(bean, RedOffBean.class);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sentenceCnText.getLayoutParams();
        switch (mode) {
            case 3:
                playIcon = (ImageView) rootView.findViewById(R.id.mIvPlay);
                playIcon.setVisibility(View.VISIBLE);
                params.leftMargin = deviceInfo.dpToPx(5);
                // mp3Url arrives as a file name inside the lesson's directory and is turned into
                // an absolute path so AudioPlayer can open it directly.
                if (!TextUtils.isEmpty(question.mp3Url)) {
                    question.mp3Url = new File(AppCore.getLessonDir(mission.lessonId, mission.missionId), question.mp3Url).getAbsolutePath();
                }
                if (TextUtils.isEmpty(question.sentenceEn)) return;
                question.sentenceEn = question.sentenceEn.trim();
                sentenceWords = question.sentenceEn.split(" ");
                if (sentenceWords == null) return;
                // words from "[" up to "]" are collected as the marked ones
                boolean wrong = false;
                // Example: "I [like green] apples" splits into I, [like, green], apples. Index 1
                // starts with "[" and has no "]", so it is added and wrong turns on. Index 2
                // contains "]", so it is added and wrong turns off, giving [1, 2]. A lone "[word]"
                // is added without turning wrong on.
                for (int i = 0; i < sentenceWords.length; i++) {
                    if (sentenceWords[i].startsWith("[")) {
                        wrongIndexes.add(i);
                        if (!sentenceWords[i].contains("]")) {
                            wrong = true;
                        }
                    } else if (sentenceWords[i].contains("]")) {
                        wrongIndexes.add(i);
                        wrong = false;
                    } else {
                        if (wrong) {
                            wrongIndexes.add(i);
                        }
                    }
                }
                // The displayed words come from decode while the indexes were counted on
                // sentenceEn, so both strings must split into the same number of words for the
                // highlights to line up.
                sentenceWords = question.decode.split(" ");
                break;
            case 4:
                params.leftMargin = deviceInfo.dpToPx(25);
                // In mode 4, sentenceEn becomes the decoded answer, which onResult shows as the
                // correct order.
                question.sentenceEn = question.decode;
                ArrayList<String> ans = JsonUtils.parseList(question.sentences, String.class);
                sentenceWords = new String[ans.size()];
                for (int i = 0; i < ans.size(); i++) {
                    sentenceWords[i] = ans.get(i);
                }
                if (sentenceWords == null) return;
                if (TextUtils.isEmpty(question.sentenceCn)) return;
                // Arrays.asList is backed by the array, so shuffling the list reorders
                // sentenceWords in place.
                Collections.shuffle(Arrays.asList(sentenceWords));
                break;
            default:
                return;
        }
        showQuestion(autoPlay);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlRecord: {
                // Any sentence playback is stopped first; calling onPlayEnd with null and -1 just
                // restores the static play icon.
                AudioPlayer.stopPlayback(true);
                onPlayEnd(null, -1);
                Analytics.onEvent(mode == 3 ? "tj_redoff3_read" : "tj_redoff4_sort", "音频播放icon");
                if (recording) {
                    AudioRecorder.stop();
                } else {
                    recording = true;
                    // Recording length is estimated per expected word, using its extra text when
                    // present and the word itself otherwise. Lengths over 3 add len × 0.16667 and
                    // shorter ones add 0.5. For "hello" and "I" that is 0.833 + 0.5 = 1.33, plus
                    // 3, truncated to 4 for start.
                    float duration = 0;
                    String[] extras = evaluator.getExtras();
                    String[] words = evaluator.getWords();
                    for (int i = 0; i < words.length; i++) {
                        int len = extras[i] == null ? words[i].length() : extras[i].length();
                        duration += len > 3 ? len * 0.16667f : 0.5f;
                    }
                    completeText.setVisibility(View.VISIBLE);
                    recordIcon.setVisibility(View.GONE);
                    // The record file is keyed by lesson, mission and the MD5 of the mode number
                    // as text, so each mode writes its own file for a mission.
                    AudioRecorder.start(words, extras, this, AppCore.getRecordFile(mission.lessonId, mission.missionId,
                            MD5Utils.encode("" + mode)).getAbsolutePath(), (int) (duration + 3), 1000);
                }
                break;
            }
            case R.id.mIvPlay:
                Analytics.onEvent("tj_redoff3_read", "音频播放icon");
                if (!recording)
                    AudioPlayer.play(rootView.getContext(), question.mp3Url, this, 8);
                break;
            case R.id.mIvGuide:
                // The guide tap plays the sentence only in mode 3 and only if it has not played
                // yet for this question.
                if (mode == 3 && !autoPlayed) {
                    autoPlayed = true;
                    AudioPlayer.play(rootView.getContext(), question.mp3Url, this, 8);
                }
                break;
        }
    }

    private void showQuestion(boolean autoPlay) {
        // The splitter gets decode with , . : ; ? ! and double quotes removed, so recording and
        // scoring work on bare words.
        evaluator.parse(question.decode.replaceAll("[,.:;?!\"]", ""));
        if (!TextUtils.isEmpty(question.sentenceCn))
            sentenceCnText.setText(question.sentenceCn);
        volumeBar.setProgress(0);
        volumeBar.setMax(100);
        if (mode == 4) {
            answerFlow.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.rightMargin = deviceInfo.dpToPx(10);
            // Every chip except the last shares one params object. The last one gets a fresh
            // object with a 15dp bottom margin, so the object already given to earlier chips is
            // not changed.
            for (int i = 0; i < sentenceWords.length; i++) {
                if (i == sentenceWords.length - 1) {
                    params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.rightMargin = deviceInfo.dpToPx(10);
                    params.bottomMargin = deviceInfo.dpToPx(15);
                }
                addAnswerView(answerFlow, params, sentenceWords[i]);
            }
        } else if (mode == 3) {
            // Remembers whether the audio started here, so a later guide tap does not play it a
            // second time.
            autoPlayed = autoPlay;
            if (autoPlay)
                AudioPlayer.play(rootView.getContext(), question.mp3Url, this, 8);
            sentenceEnView.setVisibility(View.VISIBLE);
            sentenceEnView.setScoreColors(0xFF48CB6A, 0xFF333333, 0xFFFF5555);
            sentenceEnView.setTexts(sentenceWords, null);
            // Before any attempt, bracketed words get score 0 and all others 60, so the marked
            // words are coloured apart from the rest.
            int[] score = new int[sentenceWords.length];
            for (int i = 0; i < sentenceWords.length; i++) {
                score[i] = wrongIndexes.contains(i) ? 0 : 60;
            }
            sentenceEnView.setScore(score);
            sentenceEnView.showText(true);
        }
    }

    @Override
    public void onPlayEnd(Object user, int errorCode) {
        // In mode 4 playIcon was never looked up, so there is no icon to reset.
        if (playIcon == null)
            return;
        ViewHelper.stopAnimation(playIcon);
        playIcon.setImageResource(R.drawable.icon_red_off_play4);
    }

    @Override
    public void onPrepared(MediaPlayer mp, Object user) {
        // Switches to the animated icon once the media is ready to play.
        playIcon.setImageResource(R.drawable.animation_red_off_play);
        ViewHelper.startAnimation(playIcon);
    }

    @Override
    public void onVolume(double volume) {
        // Volume reports that arrive after onResult has cleared recording are ignored.
        if (recording)
            volumeBar.setProgress((int) volume);
    }

    @Override
    public void onResult(int code, double score, String[] words, int[] serror) {
        // Clearing the flag first stops volume updates and lets the play button work again.
        recording = false;
        // result is true when the score is below the pass mark
        boolean result = mode == 3 ? score < 70 : score < 60;
        if (mode == 3) {
            // In mode 3 the recorder's code is replaced with 0 on a fail and 90 on a pass. Marked
            // words get that value and all others 60, so serror must hold at least as many entries
            // as sentenceWords.
            code = result ? 0 : 90;
            for (int i = 0; i < sentenceWords.length; i++) {
                serror[i] = wrongIndexes.contains(i) ? code : 60;
            }
            sentenceEnView.setScore(serror);
            sentenceEnView.showText(false);
        }
        // A pass uses the header "答案:" and a fail uses an error header. Mode 4 then appends the
        // whole answer, and mode 3 appends each marked word after a space, e.g. " [like green]".
        String message = !result ? "答案:\n" : (mode == 4 ? "顺序/发音错误:\n" : "句子/发音错误:\n");
        if (mode == 4) {
            message += question.sentenceEn;
        } else {
            for (Integer i : wrongIndexes) {
                message += " ";
                message += sentenceWords[i];
            }
        }
        // Argument 1 means pass and 0 means fail. The recorder is then released, and the record
        // area and tips stay hidden until the next resetView.
        parentFrame.sendMessage(9003, !result ? 1 : 0, message, 0);
        AudioRecorder.release();
        recordLayout.setVisibility(View.GONE);
        ViewHelper.setVisibility(rootView, R.id.mTvTips, View.GONE);
        // Progress is saved with the code rewritten for mode 3, or in mode 4 with the code the
        // recorder reported.
        AudioPlayer.saveProgress(code, 7);
    }


}
