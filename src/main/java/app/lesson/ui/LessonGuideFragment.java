/*
 * Runs a three-sentence speaking tutorial: each sentence is shown with its translation, the model
 * audio can be played, and the learner records, gets scored and earns coins before moving on or
 * dismissing the guide. The sentences come from an embedded JSON list, and a small embedded
 * pronunciation dictionary is written to the cache and loaded into the recorder. Click handlers
 * change the shared flags recording, playing and backPlaying, and each one first stops whatever
 * other audio or recording is running, so only one of the three runs at a time. Recorder results
 * flow through recordCallback into the score display and the coin tally. Coin totals are sent to
 * the server when the fragment is destroyed.
 */
package app.lesson.ui;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.lesson.SentenceBean;
import com.telnevia.talk.core.AppCore;
import com.telnevia.talk.view.ProgressTicker;
import com.telnevia.talk.view.customtextview.KeyWordTextView;
import com.gardenor.afast.utils.MD5Utils;
import com.telnevia.talk.view.RecycleImageView;

import app.agreement.AudioPlayer;
import app.align.FileUtils;
import app.align.WordSplitter;
import app.lesson.ui.LessonSpeakFragment.CoinFlyAnimator;
import app.fragment.ApiUrls;
import app.frame.Analytics;
import app.frame.AudioRecorder;
import app.frame.JsonUtils;
import app.frame.ViewHelper;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.permissions.PermissionDialogs;
import app.permissions.PermissionHelper;
import app.storage2.AppPrefs;
import app.ui.home.TitleBarFragment;

import java.io.Closeable;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Serves as both the word-click listener for the sentence view and the callback for the coin
 * upload request, and both of those handlers do nothing.
 */
public class LessonGuideFragment extends TitleBarFragment implements KeyWordTextView.WordClickListener, ApiRequest.RequestCallback{

    /**
     * Used as the log tag and also as the preference group that stores whether permission has been
     * asked before.
     */
    public static final String TAG = "LessonGuideFrag";
    private TextView scoreText;
    private KeyWordTextView enText;
    private TextView coinText;
    private TextView nextText;
    private TextView recordText;
    private ImageView recordIcon;
    private ImageView backgroundImage;
    private ImageView scoreIcon;
    private ImageView endCoinIcon;
    private RecycleImageView guideButton;
    private RelativeLayout guideContainer;
    private RelativeLayout coinLayout;
    private TextView animCoinText;
    private ProgressBar recordProgress;
    private TextView totalCoinText;
    private TextView cnText;
    private TextView guideTitleText;
    private ImageView teacherIcon;

    private ImageView playButton;
    private ProgressBar listenProgress;
    private RelativeLayout backPlayLayout;
    private ImageView backPlayIcon;
    private ProgressBar backPlayProgress;

    public static final int REQUEST_BASE = 7400;
    /**
     * Request id for the coin upload, kept above REQUEST_BASE so it stays apart from other request
     * ids built on that base.
     */
    private static final int REQUEST_RECORD_STAT = REQUEST_BASE + 1;

    /**
     * Tips are used in pairs: slots 0 and 2 form the first-sentence "tap play" hint, and slots 1
     * and 3 form the hint shown after listening or after a weak first attempt.
     */
    private ImageView[] tipImages = new ImageView[4];
    /**
     * Ranges from 0 to 2 while sentences are shown and is pinned to 3 once the guide is finished
     * through the next button.
     */
    private int sentenceIndex = 0;
    private ArrayList<SentenceBean> sentences;
    private SentenceBean currentSentence;
    /**
     * One ticker is shared by the model-audio and playback progress bars, which works only because
     * starting one kind of audio always stops the other first.
     */
    private ProgressTicker progressAnimator = new ProgressTicker();
    private boolean recording = false;
    private boolean playing = false;
    private boolean backPlaying = false;
    /**
     * Holds one recording file per sentence, and each slot is assigned in showCurrentSentence
     * before that sentence can be recorded.
     */
    private File[] recordFiles = new File[3];
    /**
     * Flags showing whether tip pair 0 or tip pair 1 is currently shown, or has already been
     * shown, so each hint appears once.
     */
    private boolean[] tipShown = new boolean[2];
    private final static String STAT_EVENT_KEY = "tj_lesson_guide";
    private WordSplitter sentenceParser = new WordSplitter();
    private CoinFlyAnimator coinAnimator = new CoinFlyAnimator();
    private MediaPlayer playPlayer, backPlayPlayer;
    private ProgressBar coinProgress;
    /**
     * Three sentences at most 10 coins each, so the total can never pass 30.
     */
    private int maxCoin = 30;
    private int coinCount;
    /**
     * Best coin award per sentence, from 0 to 10. Only improvements over this value are added to
     * coinCount, so re-recording can never earn the same coins twice.
     */
    private int[] bestScores = new int[3];
    public static final String PERMISSION_CHECK_KEY = "isGuideCheckPermission";

    /**
     * Receives volume and final scoring from the recorder. It always runs on a recording that
     * finishFromRecordRound or setRecording started for the current sentence.
     */
    AudioRecorder.RecordListener recordCallback = new AudioRecorder.RecordListener() {
        @Override
        public void onVolume(double volume) {
            // Volume updates that arrive after recording was switched off are ignored so the bar
            // stays hidden.
            if (recording) {
                recordProgress.setProgress((int) volume);
            }
        }

        @Override
        public void onResult(int ms, double total, String[] words, int[] scores) {
            int sentenceScore = 0;

            // Clamped so that bestScores, which has three slots, is never indexed out of range
            // even after sentenceIndex has been pinned to 3.
            int maxIndex = sentenceIndex;
            if (maxIndex > 2) {
                maxIndex = 2;
            }

            // The recorder can finish on its own, for example at the time limit, so the record
            // button's visuals and the flag are reset here as well as on a user tap.
            if (recording) {
                setRecordViews(!recording);
                recording = !recording;
            }

            // Any finished attempt unlocks the next button, including a failed one.
            nextText.setSelected(true);
            nextText.setEnabled(true);
            // A length of -1 marks a result with no usable recording; the message is passed on and
            // no score or coins are given.
            if (ms == -1) {
                sendMessage(2702, 0, null);
                return;
            }

            backPlayIcon.setImageResource(R.drawable.icon_exe_backplay_normal);
            backPlayLayout.setEnabled(true);
            AudioPlayer.saveProgress(ms, 1);
            if (sentenceIndex == 0) {
                // every word scored low on the first sentence: show the hint tip
                boolean success = true;
                // The hint appears only when no word scored above 54. For example, scores {40, 50,
                // 54} show it, while {40, 55} do not.
                for (int item : scores) {
                    if (item > 54) {
                        success = false;
                    }
                }
                if (success) {
                    // The empty-string tag marks that this low-score hint image has already been
                    // set, so it is shown at most once.
                    if (sentenceIndex == 0 && tipImages[1].getTag() == null) {
                        tipShown[1] = true;
                        tipImages[1].setTag("");
                        tipImages[1].setImageResource(R.drawable.tip_lesson_guide3);
                        tipImages[1].setVisibility(View.VISIBLE);
                        tipImages[3].setVisibility(View.VISIBLE);
                    }
                }
            }
            for (int i = 0; i < scores.length; i++) {
                sentenceScore += scores[i];
            }

            // The sentence score is the integer mean of the word scores; for example, {70, 80, 95}
            // sums to 245 and shows 81.
            showScore(sentenceScore / scores.length);

            showWordScores(scores, 1);

            // Maps the mean score to a coin award in steps: 85 or more gives 10, 80 to 84 gives 8,
            // 75 to 79 gives 6, 70 to 74 gives 4, 60 to 69 gives 2, and below 60 gives 0.
            int coin = sentenceScore / scores.length;
            int add = 0;
            if (coin > 84) {
                add = 10;
            } else if (coin > 79) {
                add = 8;
            } else if (coin > 74) {
                add = 6;
            } else if (coin > 69) {
                add = 4;
            } else if (coin > 59) {
                add = 2;
            }

            // Only the improvement is credited. For example, a best of 4 followed by a mean of 77
            // (award 6) adds 2 coins, animates +2, and leaves 10 - 6 = 4 as the coins still
            // available for this sentence.
            if (add > bestScores[maxIndex]) {
                int delta = add - bestScores[maxIndex];
                bestScores[maxIndex] = add;
                coinCount += delta;
                if (rootView != null) {
                    if (sentenceIndex < 3) {
                        coinAnimator.playCoinAnimation(coinText, delta);
                    }
                }

                // coinText shows how many coins can still be earned on this sentence and is hidden
                // once all 10 are earned.
                delta = 10 - bestScores[maxIndex];
                if (delta > 0) {
                    coinText.setText("" + delta);
                } else {
                    coinText.setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public void onProgress(int time) {
        }
    };
    /**
     * The three fixed tutorial sentences. Their mp3Url is empty because loadSentences swaps the
     * hardGold field for bundled raw audio ids.
     */
    private static final String SENTENCES_JSON = "[" +
            "{" +
            "    \"sentenceId\": \"-1\"," +
            "    \"sentenceEn\": \"What's the weather like today?\"," +
            "    \"sentenceCn\": \"今天天气怎么样？\"," +
            "    \"mp3Url\": \"\"," +
            "    \"order\": \"0\"," +
            "    \"curGold\": \"0\"," +
            "    \"hardGold\": \"0\"" +
            "}," +
            "{\n" +
            "    \"sentenceId\": \"-1\"," +
            "    \"sentenceEn\": \"It's nice and warm.\"," +
            "    \"sentenceCn\": \"挺暖和的。\"," +
            "    \"mp3Url\": \"\"," +
            "    \"order\": \"0\"," +
            "    \"curGold\": \"0\"," +
            "    \"hardGold\": \"0\"" +
            "}," +
            "{\n" +
            "    \"sentenceId\": \"-1\"," +
            "\n" +
            "    \"sentenceEn\": \"I hope the weather stays this way.\"," +
            "    \"sentenceCn\": \"我希望天气总是这么好。\"," +
            "    \"mp3Url\": \"\"," +
            "    \"order\": \"0\"," +
            "    \"curGold\": \"0\"," +
            "    \"hardGold\": \"0\"" +
            "}" +
            "]";
    /**
     * Word-to-phoneme lines for each word in the tutorial sentences. A suffix such as (2) marks an
     * alternative pronunciation the recorder may accept.
     */
    private static final String PRONUNCIATION_DICT = "and AH N D\n" +
            "and(2) AE N D\n" +
            "hope HH OW P\n" +
            "i AY\n" +
            "it's IH T S\n" +
            "like L AY K\n" +
            "nice N AY S\n" +
            "nice(2) N IY S\n" +
            "stays S T EY Z\n" +
            "the DH AH\n" +
            "the(2) DH IY\n" +
            "this DH IH S\n" +
            "today T AH D EY\n" +
            "warm W AO R M\n" +
            "way W EY\n" +
            "weather W EH DH ER\n" +
            "what's W AH T S\n" +
            "what's(2) HH W AH T S";

    private AudioPlayer.EvaluateCallback playCallback = new AudioPlayer.EvaluateCallback() {

        @Override
        public void onPrepared(MediaPlayer mp, Object data) {
            // Starts the progress bar against the player's duration before starting playback, so
            // the bar and the audio begin together.
            try {
                progressAnimator.start(listenProgress, playPlayer.getDuration());
                playPlayer.start();
                playing = true;
                playButton.setImageResource(R.drawable.icon_exe_pause);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPlayEnd(Object data, int errType) {
            // On the first sentence, finishing the model audio reveals the second hint pair if it
            // has not been shown yet.
            if (sentenceIndex == 0) {
                if (!tipShown[1] && tipImages[1].getVisibility() != View.VISIBLE) {
                    tipImages[1].setVisibility(View.VISIBLE);
                    tipImages[3].setVisibility(View.VISIBLE);
                    tipShown[1] = true;
                }
            }
            // Called with false because this callback belongs to the model-audio player.
            LessonGuideFragment.this.stopPlayback(false);
        }
    };

    private AudioPlayer.EvaluateCallback backPlayCallback = new AudioPlayer.EvaluateCallback() {

        @Override
        public void onPrepared(MediaPlayer mp, Object data) {
            try {
                // Same sequence as the model player, but it drives the playback progress bar and
                // the playback icon instead.
                progressAnimator.start(backPlayProgress, backPlayPlayer.getDuration());
                backPlayPlayer.start();
                backPlaying = true;
                backPlayIcon.setImageResource(R.drawable.icon_exe_pause);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPlayEnd(Object data, int errType) {
            LessonGuideFragment.this.stopPlayback(true);
        }
    };

    /**
     * 上传用户学习指南获得的gold
     */
    private void uploadCoinStat() {
        // Sends the coins earned in this session; the response and errors are ignored by
        // onResponse and onRequestError.
        new ApiRequest()
                .setRequestId(REQUEST_RECORD_STAT)
                .setCallback(this)
                .addParam("num", coinCount)
                .setUrl(ApiUrls.LESSON_GUIDE_URL)
                .send(this);
    }

    private void showCurrentSentence() {
        // Resets every per-sentence control. Playback stays disabled and the next button stays
        // locked until recordCallback delivers a result.
        currentSentence = sentences.get(sentenceIndex);
        // The parser output (words, readings, extras) is reused later by setRecording, so it must
        // always describe the sentence on screen.
        sentenceParser.parse(currentSentence.sentenceEn);
        enText.setText(currentSentence.sentenceEn);
        enText.setTexts(sentenceParser.getWords(), sentenceParser.getReadings());
        cnText.setText(currentSentence.sentenceCn);
        // The recording path is a cache file keyed on a hash of the sentence index, so
        // re-recording a sentence overwrites the same file.
        recordFiles[sentenceIndex] = AppCore.getCacheFile(MD5Utils.encode("LessonGuide" + sentenceIndex));

        backPlayIcon.setImageResource(R.drawable.icon_exe_backplay_null);
        nextText.setSelected(false);
        nextText.setEnabled(false);
        // The teacher icon alternates, and only the second sentence uses the male icon.
        teacherIcon.setImageResource(sentenceIndex == 1 ? R.drawable.icon_man1 : R.drawable.icon_women1);
        if (sentenceIndex <= 2) {
            guideTitleText.setText("新手指南(" + (sentenceIndex + 1) + "/" + 3 + ")");
        }
        backPlayProgress.setProgress(0);
        backPlayProgress.setVisibility(View.INVISIBLE);
        backPlayLayout.setEnabled(false);
        scoreText.setText("");
        scoreIcon.setVisibility(View.INVISIBLE);
        if (coinText.getVisibility() != View.VISIBLE) {
            coinText.setVisibility(View.VISIBLE);
        }
        coinText.setText("10");
        // The last sentence unlocks the next button at once and relabels it, so pressing it ends
        // the guide through the index check in onClick.
        if (sentenceIndex == 2) {
            nextText.setEnabled(true);
            nextText.setSelected(true);
            nextText.setText("发现更多");
        }
        if (sentenceIndex == 0) {
            if (!tipShown[0]) {
                tipImages[0].setVisibility(View.VISIBLE);
                tipImages[2].setVisibility(View.VISIBLE);
                tipShown[0] = true;
            }
        }
        // The return-to-guide button must stay inactive while a sentence is shown, because
        // onBackPressed and the container click branch both check its visibility.
        if (guideButton.isEnabled()) {
            guideButton.setEnabled(false);
        }
    }


    private boolean checkRecordPermission() {
        // Recording needs both the audio permission and storage write permission; the result is
        // returned right away, so the caller does not start recording on this tap even if a dialog
        // follows.
        boolean hasAudio = PermissionHelper.hasPermission(getContext(), 2);
        boolean hasStorage = PermissionHelper.hasStorageWritePermission(getContext());
        boolean perm = hasAudio && hasStorage;
        if (!perm) {
            final boolean isAskedPermission = AppPrefs.AppPrefsValues.getBoolean(TAG, PERMISSION_CHECK_KEY);
            // After the first request, later denials send the user to the settings dialog instead
            // of asking again.
            if (isAskedPermission) {
                PermissionDialogs.showSettingsDialogRes(getContext(), R.string.all_permission_hint_msg3);
            } else {
                final String title = getString(R.string.permission_explain_title);
                final String msg = getString(R.string.audio_permission_explain_msg2);
                PermissionDialogs.showPermissionDialogIfNeeded(new WeakReference<Context>(getContext()),
                        title,
                        msg,
                        Manifest.permission.RECORD_AUDIO,
                        false,
                        new PermissionDialogs.DialogCallback() {

                            @Override
                            public void onPositive() {
                                // Request code 10093 is matched in onRequestPermissionsResult,
                                // which resumes recording once both permissions are granted.
                                ActivityCompat.requestPermissions(getActivity(), PermissionDialogs.AUDIO_PERMISSIONS, 10093);
                            }

                            @Override
                            public void onNegative() {
                                PermissionDialogs.showSettingsDialogRes(getContext(), R.string.all_permission_hint_msg3);
                            }
                        });
            }

            // The flag is set after either branch, so the explanation dialog is offered at most
            // once.
            AppPrefs.AppPrefsValues.putBoolean(TAG, PERMISSION_CHECK_KEY, true);
        }

        return perm;
    }

    /**
     * Handles a record-button tap by switching recording on or off, not only by ending it. Any
     * playing audio is stopped first so the microphone does not pick it up.
     */
    private void finishRecordRound() {
        if (playing || backPlaying) {
            AudioPlayer.stopPlayback(true);
            stopPlayback(backPlaying);
        }
        // Not cancelled, so a stop reaches the recorder through stop() rather than cancel(), and
        // the recorder then scores the attempt.
        setRecording(!recording, false);
        // Recording on the first sentence dismisses whichever hint pairs are showing.
        if (sentenceIndex == 0) {
            if (tipShown[0]) {
                if (tipImages[0].getVisibility() == View.VISIBLE) {
                    tipImages[0].setVisibility(View.GONE);
                    tipImages[2].setVisibility(View.GONE);
                    tipShown[0] = false;
                }
            }
            if (tipImages[1].getVisibility() == View.VISIBLE) {
                if (tipShown[1]) {
                    tipImages[1].setVisibility(View.GONE);
                    tipImages[3].setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Updates the record visuals on every call, even when the state does not change. The recorder
     * is touched only when bOn differs from the current flag.
     */
    private void setRecording(boolean bOn, boolean bCancel) {
        setRecordViews(bOn);
        if (bOn != recording) {
            String[] answers;
            float recordTime = 0;
            if (!bOn) {
                log("结束录音  " + recording);
                // Cancel drops the attempt and is used when recording is interrupted by
                // navigation; stop keeps it for scoring.
                if (bCancel) {
                    AudioRecorder.cancel();
                } else {
                    AudioRecorder.stop();
                }

                recording = bOn;
                return;
            }

            log("开始录音  " + recording);
            // Extras act as aliases. When one is present for a word, its length replaces the
            // word's length in the time budget.
            answers = sentenceParser.getWords();
            String[] aliases = sentenceParser.getExtras();
            // recording time limit grows with the length of each word
            for (int itr = 0; itr < answers.length; itr++) {
                int wordLength = (aliases[itr] == null ? answers[itr] : aliases[itr]).length();
                recordTime += wordLength > 3 ? wordLength * 0.16667f : 0.5f;
            }
            AudioRecorder.start(sentenceParser.getWords(), sentenceParser.getExtras(), recordCallback,
                    recordFiles[sentenceIndex].getAbsolutePath(), (int) (recordTime + 3.0f), 1000);
            recording = true;
        }
    }

    private void loadPronunciationDict() {
        // Without storage permission the dictionary is not written. onRequestPermissionsResult
        // calls this again once permission is granted.
        if (PermissionHelper.hasStorageWritePermission(getContext())) {
            final File cacheFile = new File(AppCore.getCacheDir(), "guidedic");
            // Deleting first ensures the file holds exactly the embedded dictionary before the
            // recorder loads it.
            if (cacheFile.exists()) {
                cacheFile.delete();
            }
            final String absoluteFilePath = cacheFile.getAbsolutePath();
            FileUtils.writeText(PRONUNCIATION_DICT, absoluteFilePath);
            AudioRecorder.getInstance().loadDict(absoluteFilePath);
        }
    }

    private void loadSentences() {
        // Each sentence's hardGold is overwritten with a raw resource id, which the play handler
        // passes to playRaw as the model audio.
        sentences = (ArrayList<SentenceBean>) JsonUtils.parseList(SENTENCES_JSON, SentenceBean.class);
        if (sentences != null && sentences.size() > 0) {
            sentences.get(0).hardGold = R.raw.lesson_record1;
            sentences.get(1).hardGold = R.raw.lesson_record2;
            sentences.get(2).hardGold = R.raw.lesson_record3;
        }
        // The bar's maximum matches maxCoin, so coinCount maps straight onto its progress.
        coinProgress.setMax(maxCoin);
        totalCoinText.setText("0/" + maxCoin);
        showCurrentSentence();
    }

    private void bindViews() {
        coinProgress = (ProgressBar) findView(R.id.mPbCoin);
        listenProgress = (ProgressBar) findView(R.id.mPbListen);
        backPlayProgress = (ProgressBar) findView(R.id.mPbBackPlay);
        recordProgress = (ProgressBar) findView(R.id.mPbRec);
        cnText = (TextView) findView(R.id.mTvCn);
        scoreText = (TextView) findView(R.id.mTVScore);
        coinText = (TextView) findView(R.id.mTVCoin);
        enText = (KeyWordTextView) findView(R.id.mTvEn);
        nextText = (TextView) findView(R.id.mTvNext);
        recordText = (TextView) findView(R.id.mTvRecord);
        teacherIcon = (ImageView) findView(R.id.mIvTea);
        playButton = (ImageView) findView(R.id.mIvPlay);
        backPlayIcon = (ImageView) findView(R.id.mIvBackPlay);
        recordIcon = (ImageView) findView(R.id.mIvRecord);
        backgroundImage = (ImageView) findView(R.id.mIvBG);
        guideButton = (RecycleImageView) findView(R.id.mRIvGui);
        guideContainer = (RelativeLayout) findView(R.id.mRlGuiCont);
        scoreIcon = (ImageView) findView(R.id.mIVScore);
        endCoinIcon = (ImageView) findView(R.id.mIvEndCoin);
        animCoinText = (TextView) findView(R.id.mTvAnimCoin);
        coinLayout = (RelativeLayout) findView(R.id.mRlCoin);
        totalCoinText = (TextView) findView(R.id.tv_total);
        guideTitleText = (TextView) findView(R.id.mTvLessonGuide);
        tipImages[0] = (ImageView) findView(R.id.mIvTips1);
        tipImages[1] = (ImageView) findView(R.id.mIvTips2);
        tipImages[2] = (ImageView) findView(R.id.mIvTips3);
        tipImages[3] = (ImageView) findView(R.id.mIvTips4);
        backPlayLayout = (RelativeLayout) findView(R.id.rl_backplay);
        enText.setOnDicListener(this);
        Context context = rootView.getContext();
        int colorNormal = context.getResources().getColor(R.color.green3);
        int colorError = context.getResources().getColor(R.color.red7);
        enText.setScoreColors(colorNormal, Color.BLACK, colorError);
        // The coin animator is given this fragment so its animation end can come back through
        // handleMessage as message 2204.
        coinAnimator.bindViews(this, animCoinText, endCoinIcon);
    }


    /**
     * Ends the guide. If the window has a view tagged for the lesson-recommend target with a
     * visible area, the start marker is moved over it and the return button is shown. Otherwise,
     * when that target is present but has a zero-size visible rect, the fragment closes.
     */
    private void dismissGuide() {
        boolean reset = false;
        if (rootView != null) {
            View rootView = this.rootView.getRootView();
            if (rootView != null) {
                View targetView = rootView.findViewWithTag("RecommendMyLessonmWith");
                if (targetView != null) {
                    Rect rect = new Rect();
                    targetView.getGlobalVisibleRect(rect);
                    // A zero width or height means the target is not on screen, so there is
                    // nothing to point at.
                    reset = rect.width() == 0 || rect.height() == 0;
                    if (!reset) {
                        //调整位置
                        View showTarget = findView(R.id.mTvStart);
                        int x = rect.left;
                        int y = rect.top;
                        View mask = (View) showTarget.getParent();
                        mask.getGlobalVisibleRect(rect);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) showTarget.getLayoutParams();
                        // Converts the target's window position into margins relative to the
                        // marker's parent. For example, a target at (200, 500) inside a parent at
                        // (0, 100) gives margins 200 and 400.
                        params.leftMargin = x - rect.left;
                        params.topMargin = y - rect.top;
                        showTarget.setLayoutParams(params);
                    }
                }
            }
        }

        // reset stays false when rootView or the tagged view is missing, so those cases also show
        // the return button instead of closing.
        if (reset) {
            goBack(true);
        } else {
            // 0 equals View.VISIBLE.
            ViewHelper.setVisibility(rootView, R.id.mTvStart1, 0);
            guideButton.setEnabled(true);
            guideButton.setVisibility(View.VISIBLE);
            guideContainer.setVisibility(View.GONE);
        }
    }


    private void pausePlay() {
        if (playing) {
            AudioPlayer.stopPlayback(true);
            stopPlayback(false);
        }
    }

    private void pauseBackPlay() {
        if (backPlaying) {
            AudioPlayer.stopPlayback(true);
            stopPlayback(true);
        }
    }

    /**
     * Only resets the UI and flags. Callers that stop audio themselves must first call
     * AudioPlayer.stopPlayback.
     */
    private void stopPlayback(boolean isBackPlay) {
        progressAnimator.stop();
        if (isBackPlay) {
            backPlayIcon.setImageResource(R.drawable.icon_exe_backplay_normal);
            backPlayProgress.setVisibility(View.INVISIBLE);
            backPlaying = false;
        } else {
            playButton.setImageResource(R.drawable.icon_exe_play);
            playing = false;
        }
    }

    private void stopRecording() {
        if (recording) {
            // Cancelled rather than stopped, so leaving a sentence mid-recording does not score
            // it.
            setRecording(!recording, true);
        }
    }

    private void setRecordViews(boolean bOn) {
        if (bOn) {
            recordProgress.setVisibility(View.VISIBLE);
            recordText.setVisibility(View.VISIBLE);
            recordIcon.setVisibility(View.GONE);
            backgroundImage.setImageResource(R.drawable.icon_exe_record_normal2);
        } else {
            recordProgress.setVisibility(View.GONE);
            recordText.setVisibility(View.INVISIBLE);
            recordIcon.setVisibility(View.VISIBLE);
            backgroundImage.setImageResource(R.drawable.icon_exe_record_normal);
        }
    }

    @Override
    public void handleMessage(int what, int arg, Object data) {
        switch (what) {
            // The coin animator reports when its animation ends, and the progress bar is updated
            // only when it returns true.
            case 2204: {
                if (coinAnimator.handleAnimationEnd((Animation) data)) updateCoinProgress();
            }
            break;
            case 2202: {
                // Places the coin marker in proportion along the bar. For example, a 300 px bar
                // with 12 of 30 coins gives a left margin of 120 px.
                int progressWidth = coinProgress.getMeasuredWidth();
                int x = progressWidth * coinCount / maxCoin;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) coinLayout.getLayoutParams();
                params.leftMargin = x;
                coinLayout.setLayoutParams(params);
            }
            break;
        }
    }

    @Override
    public boolean onBackPressed() {
        boolean buttonShown = guideButton.getVisibility() == View.VISIBLE;
        if (!buttonShown) {
            pausePlay();
            stopRecording();
            pauseBackPlay();
            dismissGuide();
            return true;
        }
        return false;
    }

    public void updateCoinProgress() {
        coinProgress.setProgress(coinCount);
        // The marker position is worked out in handleMessage under message 2202 rather than here.
        sendMessage(2202, 0, null, 0);
        totalCoinText.setText(coinCount + "/" + maxCoin);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBtnDismiss:
                pausePlay();
                stopRecording();
                pauseBackPlay();
                Analytics.onEvent(STAT_EVENT_KEY, "叉号按钮");
                dismissGuide();
                break;
            case R.id.mRlContainer:
                // A container tap closes the fragment only after the guide is dismissed; in that
                // case it falls through into the return-button case.
                if (guideButton.getVisibility() != View.VISIBLE) {
                    break;
                }
            case R.id.mRIvGui:
                goBack(true);
                break;
            case R.id.mTvNext:
                // Moving on hides the second hint pair whenever it is showing.
                if (tipImages[1].getVisibility() == View.VISIBLE) {
                    if (tipShown[1]) {
                        tipImages[1].setVisibility(View.GONE);
                        tipImages[3].setVisibility(View.GONE);
                    }
                }
                sentenceIndex++;
                pausePlay();
                stopRecording();
                pauseBackPlay();
                // Past the last sentence the guide is dismissed and the index is pinned to 3, so
                // another tap still dismisses instead of reading past the list.
                if (sentenceIndex < 0 || sentenceIndex > 2) {
                    Analytics.onEvent(STAT_EVENT_KEY, "发现更多课程");
                    dismissGuide();
                    sentenceIndex = 3;
                } else {
                    Analytics.onEvent(STAT_EVENT_KEY, "下一句");
                    showCurrentSentence();
                }
                break;
            case R.id.rl_record:
                Analytics.onEvent(STAT_EVENT_KEY, "录音");
                // When permission is missing, the tap only triggers the dialogs, and recording
                // resumes from the permission result instead.
                if (checkRecordPermission()) {
                    finishRecordRound();
                }
                break;
            case R.id.rl_play: {
                Analytics.onEvent(STAT_EVENT_KEY, "播放外教录音");
                stopRecording();
                pauseBackPlay();
                // The play button toggles: it stops the model audio if it is playing, and
                // otherwise starts the current sentence's raw audio.
                if (playing) {
                    AudioPlayer.stopPlayback(true);
                    stopPlayback(false);
                } else {
                    playPlayer = AudioPlayer.playRaw(rootView.getContext(), sentences.get(sentenceIndex).hardGold, playCallback);
                }
                // Any play tap on the first sentence clears the visible hints, like a record tap
                // does.
                if (sentenceIndex == 0) {
                    if (tipShown[0]) {
                        if (tipImages[0].getVisibility() == View.VISIBLE) {
                            tipImages[0].setVisibility(View.GONE);
                            tipImages[2].setVisibility(View.GONE);
                            tipShown[0] = false;
                        }
                    }
                    if (tipImages[1].getVisibility() == View.VISIBLE) {
                        if (tipShown[1]) {
                            tipImages[1].setVisibility(View.GONE);
                            tipImages[3].setVisibility(View.GONE);
                        }
                    }
                }
            }
            break;
            case R.id.rl_backplay: {
                Analytics.onEvent(STAT_EVENT_KEY, "播放自己的录音");
                stopRecording();
                pausePlay();
                // Plays back the file recorded for the current sentence. The button is only
                // enabled after a result has arrived.
                if (backPlaying) {
                    AudioPlayer.stopPlayback(true);
                    stopPlayback(true);
                } else {
                    backPlayPlayer = AudioPlayer.play(rootView.getContext(), recordFiles[sentenceIndex].getAbsolutePath(), backPlayCallback, null);
                }
            }
            break;
        }
    }

    public void showWordScores(int[] grades, int evalType) {
        // The word view colours each word by its score; evalType 2 is the only value that makes
        // showText receive true.
        enText.setScore(grades);
        enText.showText(evalType == 2);
    }

    /**
     * 显示总体评分
     */
    public void showScore(final int score) {
        // A negative score hides both score views. Below 60 shows the failure icon. Scores of 80
        // or more use green and scores of 60 to 79 use the yellow colour.
        if (score > -1) {
            if (score < 60) {
                scoreText.setVisibility(View.GONE);
                scoreIcon.setVisibility(View.VISIBLE);
                scoreIcon.setImageResource(R.drawable.icon_sentence_failed);
            } else {
                int colorRes = R.color.red7;
                if (score >= 80) {
                    colorRes = R.color.green3;
                } else if (score >= 60) {
                    colorRes = R.color.bg_ty_yellow_deep;
                }
                ViewHelper.setTextColorRes(scoreText, colorRes);
                scoreText.setText("" + score);
                scoreText.setVisibility(View.VISIBLE);
                scoreIcon.setVisibility(View.GONE);
            }
        } else {
            scoreText.setVisibility(View.INVISIBLE);
            scoreIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onWordClick(String wd, String en, String cn, Closeable c) {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so views are bound and sentences loaded only once even if
        // the view is requested again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_lesson_guide, null);
            bindViews();
            loadSentences();
        }
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uploading here means the earned coin count is reported however the guide was left.
        uploadCoinStat();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 10093) {
            // Requires exactly two results, both granted, matching the audio and storage pair
            // requested under code 10093.
            final boolean isGranted = grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED;
            if (isGranted) {
                loadPronunciationDict();
                // Continues the tap that asked for permission by loading the dictionary and then
                // starting the recording.
                finishRecordRound();
            } else {
                PermissionDialogs.requestPermissions(getActivity(), permissions, R.string.all_permission_hint_msg3);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on each resume so the recorder has the tutorial words even after storage
        // permission was granted outside the app.
        loadPronunciationDict();
    }

    @Override
    public boolean onResponse(String rawResult, BaseResponse response) {
        return false;
    }

    @Override
    public void onRequestError(int id, int retryCount, String msg, Throwable e) {

    }
}
