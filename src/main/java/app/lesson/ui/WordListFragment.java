/*
 * Lists the words of one lesson sentence that the dictionary knows, with translation, US and UK
 * phonetics, per-word scores, playback, a word-book toggle and a record button for each row.
 * onCreateView inflates the layout once and then calls initListView before initData, because
 * initData attaches the adapter to the list view. initData looks up the sentence, splits it into
 * words, keeps only words with a dictionary entry, and fills three parallel lists indexed by list
 * row. It then preselects the first failing or weak word. WordAdapter gives the selected row one
 * cached view, which it uses for recording, volume and playback animation. Each row's
 * WordViewHolder handles that row's clicks, and recording results are written back into
 * scoresList.
 */
package app.lesson.ui;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.dict.word.WordDict;
import app.db.special.SentenceTable;
import app.fragment.FontHelper;
import app.fragment.ParamKeys;
import app.ui.home.TitleBarFragment;
import app.agreement.AudioPlayer;
import app.agreement.CustomToast;
import app.word.detail.WordDetailFragment;
import app.word.detail.WordDetailFragment.TextSizeFitter;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.CnDic;
import com.telnevia.talk.bean.lesson.SentenceBean;
import com.telnevia.talk.core.AppCore;
import com.telnevia.talk.core.LessonSession;
import com.telnevia.talk.view.RoundProgressBar;
import com.telnevia.talk.view.WordPopup;
import com.telnevia.talk.view.customtextview.KeyWordTextView;
import com.telnevia.talk.view.customtextview.TipPopupView;

import app.storage2.UserPrefs;
import app.align.WordSplitter;

import java.util.ArrayList;

import app.frame.Analytics;
import app.frame.AudioRecorder;
import app.frame.AudioRecorder.RecordListener;
import app.frame.BaseFragment.FragmentBuilder;

/**
 * The scroll listener callbacks are empty, so scrolling does not trigger any work.
 */
public class WordListFragment extends TitleBarFragment implements ParamKeys, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, View.OnClickListener {

    public static final String STAT_PAGE = "wordlist";
    /**
     * Consecutive message codes handled by handleMessage; MSG_LOAD_WORDS has no case there and
     * falls to the default branch.
     */
    public static final int MSG_LOAD_WORDS = 6700, MSG_SHOW_TIP = MSG_LOAD_WORDS + 1, MSG_FIT_TEXT = MSG_LOAD_WORDS + 2;

    /**
     * Parallel lists indexed by list row: entry i of wordList, cnList and scoresList describe the
     * same word, each as a one-element array; cnList holds null for sub-words split out of a
     * phrase.
     */
    private ArrayList<String[]> wordList = new ArrayList<String[]>(), cnList = new ArrayList<String[]>();

    /**
     * Holds the score array for each row, or null for every row when the sentence carries no
     * scores; the record callback replaces a row's entry with its new alignment result.
     */
    private ArrayList<int[]> scoresList = new ArrayList<int[]>();

    private String dictPath = null;

    private ListView listView;

    private WordAdapter adapter;

    private WordPopup dictPopup;

    /**
     * Read from preferences in initData; once true, play clicks no longer check the dictionary
     * database before playing.
     */
    private boolean dictTipShown = false;

    public TipPopupView audioPlayer = null;

    private LessonSession coreManager;

    private WordDict wordBookManager;

    private String lessonId;

    private String missionId;

    private String sentenceId;

    /**
     * Read in initData before any row view exists, then handed to each row's KeyWordTextView in
     * bindViews.
     */
    private int colorCorrect, colorBlack, colorWrong;

    /**
     * The shared WordDict instance is kept for the fragment's life and released with
     * release(false) in onDestroy.
     */
    public WordListFragment() {
        wordBookManager = WordDict.getInstance();
    }

    /** 没有句子时：藏起列表，换成空页面 */
    private void showEmptyState(boolean empty) {
        // Hides the list, then adds the empty page at child index 0 so later children draw above
        // it; inflating with rootView as parent but without attaching gives the empty page layout
        // params from the root.
        View list = findView(R.id.mLv);
        if (list != null) {
            list.setVisibility(empty ? View.GONE : View.VISIBLE);
        }
        if (empty && rootView instanceof ViewGroup) {
            View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.frag_null, (ViewGroup) rootView, false);
            ((ViewGroup) rootView).addView(emptyView, 0);
        }
    }

    private void initData() {

        colorCorrect = getResources().getColor(R.color.green3);
        colorBlack = Color.BLACK;
        colorWrong = getResources().getColor(R.color.red7);

        // The arguments must carry lessonId, missionId and sentenceId; the "type" int read later
        // chooses which score array is used.
        Bundle bundle = getArguments();
        lessonId = bundle.getString("lessonId");
        missionId = bundle.getString("missionId");
        sentenceId = bundle.getString("sentenceId");

        dictTipShown = UserPrefs.UserPrefsValues.getBoolean("WordListFrag", "isShowDic");

        // With no sentence the method returns before the adapter exists, so adapter stays null;
        // onPause checks for that.
        SentenceBean bean = SentenceTable.findById(sentenceId);
        if (null == bean) {
            showEmptyState(true);
            return;
        }

        // 句子级别的核心管理对象
        coreManager = LessonSession.getInstance();

        // 获取单词
        WordSplitter splitter = new WordSplitter();
        // Punctuation is stripped before splitting, so "Hi, Tom!" is parsed as "Hi Tom";
        // bean.sentenceEn itself is overwritten.
        bean.sentenceEn = bean.sentenceEn.replaceAll("[,.:;?!\"]", "");
        splitter.parse(bean.sentenceEn);
        // The words, extras and readings arrays are all indexed by the same word position below,
        // so they must be at least as long as mWordList.
        String[] mWordList = splitter.getWords();
        String[] mCnList = splitter.getExtras();
        String[] readings = splitter.getReadings();

        int[] mScoresList = null;
        if (bean.extra != null) {
            // type 1 selects exeArr, any other value selects hardArr; each array holds one score
            // per split word position.
            mScoresList = bundle.getInt("type") == 1 ? bean.extra.exeArr : bean.extra.hardArr;
        }

        // 获取词典地址
        dictPath = AppCore.getDictPath(lessonId, missionId, "dict.json");

        // ----- 填充 wordList、cnList 和 scoresList -----
        loadDictionary();
        int scoreIdx = 0;
        // One Word object is reused as the output of every getWord call; only its ex field is
        // checked here.
        CnDic.Word word = new CnDic.Word();
        // Maps each sentence word position to the first list row it produced, or -1 if it produced
        // none.
        int[] rowOfWord = new int[mWordList.length];
        for (; scoreIdx < mWordList.length; scoreIdx++) {
            int rowsBefore = wordList.size();
            // A word that has a reading and contains a space is treated as a phrase: it is
            // re-split, and each sub-word that has a non-empty dictionary translation becomes its
            // own row, with a null Chinese extra and the phrase's score.
            if (!TextUtils.isEmpty(readings[scoreIdx]) && mWordList[scoreIdx].contains(" ")) {
                splitter.parse(mWordList[scoreIdx]);
                String[] subWords = splitter.getWords();
                for (int k = 0; k < subWords.length; k++) {
                    if (wordBookManager.getWord(subWords[k], word) && !TextUtils.isEmpty(word.ex)) {
                        wordList.add(new String[] {subWords[k]});
                        cnList.add(new String[] {null});
                        // With scores {80, 40} and a third word, scoreIdx 2 is past the end, so
                        // the row gets score 0; with no scores the row's entry is null.
                        scoresList.add(mScoresList != null ? new int[] {scoreIdx < mScoresList.length ? mScoresList[scoreIdx] : 0} : null);
                    }
                }
            } else if (wordBookManager.getWord(mWordList[scoreIdx], word) && !TextUtils.isEmpty(word.ex)) {
                wordList.add(new String[] {mWordList[scoreIdx]});
                cnList.add(new String[] {mCnList[scoreIdx]});
                scoresList.add(mScoresList != null ? new int[] {scoreIdx < mScoresList.length ? mScoresList[scoreIdx] : 0} : null);
            }
            // For words "I", "look at", "it", where "I" is unknown and both halves of "look at"
            // are known, the rows are look(0), at(1), it(2) and rowOfWord becomes {-1, 0, 2}.
            rowOfWord[scoreIdx] = wordList.size() > rowsBefore ? rowsBefore : -1;
        }

        // ----- 设置显示 -----
        adapter = new WordAdapter();
        // listView was set by initListView, which onCreateView runs before this method.
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // ----- 解析分数，定位到不合格的那一项 -----
        if (mScoresList != null) {
            // The scan stops at the first score below 55 (index). A score from 55 to 74 seen
            // earlier is kept as adverbIdx. For {80, 70, 50}, adverbIdx is 1 and index is 2, and
            // index wins below.
            int index = -1, adverbIdx =-1;
            for (int i = 0; i < mScoresList.length; i++) {
                int scores = mScoresList[i];
                if (scores < 55) {
                    index = i;
                    break;
                } else if (adverbIdx < 0 && scores < 75) {
                    adverbIdx = i;
                }
            }
            // The checks use > 0 rather than >= 0, so a failed or weak first word leaves
            // selectedPosition at its default of 0 without scrolling; scrolling to row 0 would
            // change nothing anyway.
            // The scan gives positions in the split sentence words; they are mapped to the first
            // list row of that word, or -1 when the word has no row.
            index = index >= 0 && index < rowOfWord.length ? rowOfWord[index] : -1;
            adverbIdx = adverbIdx >= 0 && adverbIdx < rowOfWord.length ? rowOfWord[adverbIdx] : -1;
            if (index > 0) {
                adapter.selectedPosition = index;
                // Scrolls so the chosen row sits 80 pixels below the top of the list.
                listView.setSelectionFromTop(index, 80);
            } else if (adverbIdx > 0) {
                adapter.selectedPosition = adverbIdx;
                listView.setSelectionFromTop(adverbIdx, 80);
            }
        }
    }

    /**
     * Runs before initData so that the adapter can be attached there.
     */
    private void initListView() {
        listView = (ListView) rootView.findViewById(R.id.mLv);
    }

    /**
     * Loads the lesson's dict.json, whose path initData computed, into the shared dictionary.
     */
    private void loadDictionary() {
        wordBookManager.loadWords(dictPath,true);
    }

    @Override
    public void handleMessage(int what, int arg1, Object msg) {
        switch (what) {
            case MSG_SHOW_TIP:
                View view = (View) msg;
                // msg must be the View the hint is shown above.
                audioPlayer.showAbove("点此播放发音", view);
                break;
            case MSG_FIT_TEXT:
                // bind posts the fitter through the message queue instead of running it inside
                // bind.
                TextSizeFitter fitter = (TextSizeFitter) msg;
                fitter.run();
                break;
            default:
                break;
        }
    }

    /**
     * 显示下载词典提示
     */
    public void showDictTip() {
        // The popup is created once and reused for later calls; its audio path is the same lesson
        // dict.json path.
        if (dictPopup == null) {
            (dictPopup = new WordPopup(this, "tj_word_list")).setAudioPath(AppCore.getDictPath(lessonId, missionId, "dict.json"));
        }
        dictPopup.showDownloadPanel((RelativeLayout) rootView);
        // The flag is saved in preferences, so later instances read true in initData and do not
        // show the tip again.
        UserPrefs.UserPrefsValues.putBoolean("WordListFrag", "isShowDic", true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left) {
            Analytics.onEvent("tj_word_list", "返回");
        }
        // The back button only adds an analytics event; navigation itself is left to the
        // superclass.
        super.onClick(v);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept between view recreations, so the list setup and the entry event run
        // once per fragment instance.
        if (rootView == null) {
            Analytics.onEvent("tj_word_list", "进入");

            rootView = inflater.inflate(R.layout.frag_lesson_wordlist, null);
            setPageName("单词列表页面");
            setup("返回", "词", null);

            initListView();
            initData();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Releases the shared dictionary and the popup, and cancels any recording still running.
        wordBookManager.release(false);
        if (null != dictPopup) {
            dictPopup.release();
            dictPopup = null;
        }
        AudioRecorder.cancel();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Item ids are the position plus 10000 (see getItemId), so subtracting gives the row back.
        int index = (int) (id - 10000);

        if (index >= 0 && index <= wordList.size()) {
            // Opens the word detail page with the row's word text and type 0.
            new FragmentBuilder(this, new WordDetailFragment())
                    .putString("data", wordList.get(position)[0])
                    .putInt("type", 0)
                    .start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // the adapter is not created when the sentence was not found
        if (adapter != null) {
            // Stops rather than cancels, and only if the adapter is recording.
            adapter.stopRecording();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /** 单词 适配器 */
    private class WordAdapter extends BaseAdapter {

        /**
         * The row that owns the cached view and the recorder; it starts at 0 until initData or a
         * click changes it.
         */
        public int selectedPosition = 0;

        /**
         * These fields point into the cached selected-row view, so updateRecordUi, the record
         * callback and playWord always act on the selected row.
         */
        private View itemView;
        private RelativeLayout recRow;
        private ImageView backImage;
        private ImageView recIcon;
        private TextView recText;
        private RoundProgressBar progressBar;
        private KeyWordTextView enText;
        private ImageView usIcon;
        private ImageView ukIcon;

        /**
         * Tracks whether the recorder was started; setRecording compares against it so start and
         * stop each run once.
         */
        private boolean recording = false;

        @Override
        public int getCount() {
            return wordList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Offset by 10000; onItemClick subtracts the same amount.
            return position + 10000;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Giving the selected row its own view type means the list recycles its view
            // separately from normal rows.
            return selectedPosition == position ? 1 : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // the selected row always uses the same cached view
            if (itemView == null) {
                // Built on the first getView call; bindViews tags the view with its holder, so the
                // getTag lookup below works for it too.
                itemView = View.inflate(parent.getContext(), R.layout.item_wordlist, null);
                new WordViewHolder().bindViews(itemView);
                recRow = (RelativeLayout) itemView.findViewById(R.id.mRlRec);
                backImage = (ImageView) itemView.findViewById(R.id.mIvBack);
                recIcon = (ImageView) itemView.findViewById(R.id.mIvRec);
                recText = (TextView) itemView.findViewById(R.id.mTvRec);
                progressBar = (RoundProgressBar) itemView.findViewById(R.id.mPbRec);
                enText = (KeyWordTextView) itemView.findViewById(R.id.mTvEn);
                usIcon = (ImageView) itemView.findViewById(R.id.mIvUS);
                ukIcon = (ImageView) itemView.findViewById(R.id.mIvUK);
            }

            // The selected row always gets the cached view, whatever view was offered for reuse.
            // After selecting row 3 and notifying, row 3 shows the cached view and the old
            // selected row is bound to another view.
            if (position == selectedPosition) {
                convertView = itemView;
            }

            WordViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.item_wordlist, null);
                holder = new WordViewHolder();
                holder.bindViews(convertView);
            } else {
                holder = (WordViewHolder) convertView.getTag();
            }
            // Every returned view is rebound, so recycled views show the data for their new row.
            holder.bind(position);

            return convertView;
        }

        /**
         * 录音/结束录音 动画
         *
         * @param isRec
         *            true :显示录音状态
         */
        private void updateRecordUi(boolean isRec) {
            // The cached view does not exist until the first getView call, so there is nothing to
            // update before then.
            if (recText == null) {
                return;
            }
            if (isRec) {
                recText.setVisibility(View.VISIBLE);
                recIcon.setVisibility(View.GONE);
                backImage.setImageResource(R.drawable.circle_color_green);
            } else {
                recText.setVisibility(View.INVISIBLE);
                recIcon.setVisibility(View.VISIBLE);
                backImage.setImageResource(R.drawable.icon_exe_record_normal);
            }
        }

        /**
         * The UI is updated on every call, but the recorder is touched only when the state
         * changes; cancel picks AudioRecorder.cancel over stop.
         */
        public void setRecording(boolean isRecording, boolean cancel) {
            updateRecordUi(isRecording);

            if (isRecording == recording) return;

            if (isRecording) {
                log("开始录音  " + recording);
                // recording is set only after the start call, so while start runs the flag still
                // reads false.
                startRecording(recordCallback);
                recording = true;
            } else {
                log("结束录音  " + recording);
                if (cancel) {
                    AudioRecorder.cancel();
                } else {
                    AudioRecorder.stop();
                }
                recording = false;
            }
        }

        private RecordListener recordCallback = new RecordListener() {

            @Override
            public void onVolume(double numberOfDecibels) {
                // Volume updates are shown only while recording is set, with the decibel value
                // truncated to an int.
                if (recording) progressBar.setProgress((int) numberOfDecibels);
            }

            /**
             * 录音得分 alignResult : 分数 数组
             */
            @Override
            public void onResult(int recordFail, double totalScores, String[] mWordList, int[] alignResult) {
                log("总分数 >>> " + totalScores + ",recordfail=" + recordFail + "  scores[0] = " + alignResult[0]);

                // A recordFail of -1 takes the else branch, which sends message 2702 to the
                // fragment instead of scoring.
                if (recordFail != -1) {
                    AudioPlayer.saveProgress(recordFail, 1);

                    // 如果录音内容和指定的不符合则返回
                    if (!mWordList[0].equals(wordList.get(selectedPosition)[0]))
                            return;

                        // 75 is the same limit below which initData treats a word as weak.
                        if (alignResult[0] < 75)
                            CustomToast.showDirectionalIconToast(getActivity(), "再试一次",
                                    R.drawable.icon_word_cry, 1);
                        else
                            CustomToast.showDirectionalIconToast(getActivity(), "恭喜通过",
                                    R.drawable.icon_word_laugh, 1);

                        // The score is shown on the cached selected-row view and stored in
                        // scoresList, so later binds of this row show it.
                        enText.setScore(alignResult);
                        enText.showText(false);
                        scoresList.set(selectedPosition, alignResult);
                } else {
                    sendMessage(2702, 0, null);
                }

                // Cancel is used here because the result has already been received.
                setRecording(false, true);
            }

            @Override
            public void onSpeechState(boolean isStart) {

            }
        };

        public void startRecording(RecordListener callback) {
            if (cnList != null && wordList != null) {

                String cnExtra = cnList.get(selectedPosition)[0], extra = wordList.get(selectedPosition)[0];
                // The length comes from the Chinese extra when there is one, otherwise from the
                // word.
                int wordLen = cnExtra != null ? cnExtra.length() : extra.length();
                // After adding 3 and casting to int, words of up to 5 characters get 3, 6 to 11
                // characters get 4, and 12 characters get 5; for example "apple" gives 0.833 + 3 =
                // 3.83, which becomes 3.
                float duration = wordLen > 3 ? 0.16667F * wordLen : 0.5F;

                // The recorder receives the row's full word and extra arrays, plus the current
                // sentence path from the lesson session.
                AudioRecorder.start(wordList.get(selectedPosition), cnList.get(selectedPosition), callback,
                        coreManager.getCurrentSentencePath(), (int) (duration += 3.0F), 1000);
            }
        }

        public void stopRecording() {
            // Does nothing unless a recording was started, and uses stop, not cancel.
            if (recording) {
                updateRecordUi(false);
                AudioRecorder.stop();
                recording = false;
            }
        }

        /** 单词子项 */
        public class WordViewHolder implements View.OnClickListener {

            private RelativeLayout itemRow;

            private ImageView addButton;
            private ImageView backImage;
            private ImageView recIcon;
            private TextView recText;
            private RoundProgressBar progressBar;
            private KeyWordTextView enText;
            private ImageView usIcon;
            private ImageView ukIcon;

            private TextView cnText, usText, ukText;
            private LinearLayout usLayout, ukLayout, soundLayout;

            /**
             * Updated by bind, so click handlers act on the row currently shown even after the
             * view is recycled.
             */
            private int position;

            private CnDic.Word word = new CnDic.Word();
            private String wordId = null;

            /**
             * Created once per holder and then posted again on each bind to refit the phonetic
             * text.
             */
            public TextSizeFitter wordSoundPlayer;

            private void onPlayClicked(boolean us) {
                Analytics.onEvent("tj_word_list", "音频播放");

                // openDb is only tried while the tip has not been shown; if it fails, the download
                // panel is shown instead of playing, and later clicks skip this check.
                if (!dictTipShown && !wordBookManager.openDb(us)) {
                    dictTipShown = true;
                    showDictTip();
                    return;
                }

                if (TextUtils.isEmpty(word.id)) {
                    return;
                }

                // Playing a row makes it the selected row first, so it takes the cached view whose
                // icons playWord animates.
                if (position != WordAdapter.this.selectedPosition) {
                    WordAdapter.this.selectedPosition = position;
                    WordAdapter.this.notifyDataSetChanged();
                }

                playWord(us);
            }

            public void bindViews(View rootView) {
                // Tagging the view lets getView recover this holder when the view is reused.
                rootView.setTag(this);

                itemRow = (RelativeLayout) rootView.findViewById(R.id.mRlRec);

                addButton = (ImageView) rootView.findViewById(R.id.mIvAdd);
                backImage = (ImageView) rootView.findViewById(R.id.mIvBack);
                recIcon = (ImageView) rootView.findViewById(R.id.mIvRec);
                usIcon = (ImageView) rootView.findViewById(R.id.mIvUS);
                ukIcon = (ImageView) rootView.findViewById(R.id.mIvUK);
                enText = (KeyWordTextView) rootView.findViewById(R.id.mTvEn);
                recText = (TextView) rootView.findViewById(R.id.mTvRec);
                cnText = (TextView) rootView.findViewById(R.id.mTvCN);
                usText = (TextView) rootView.findViewById(R.id.mTvUS);
                ukText = (TextView) rootView.findViewById(R.id.mTvUK);
                usLayout = (LinearLayout) rootView.findViewById(R.id.mLlUS);
                ukLayout = (LinearLayout) rootView.findViewById(R.id.mLlUK);
                soundLayout = (LinearLayout) rootView.findViewById(R.id.ll_sound);

                FontHelper.applyTypeface(usText);
                FontHelper.applyTypeface(ukText);

                progressBar = (RoundProgressBar) rootView.findViewById(R.id.mPbRec);

                enText.setScoreColors(colorCorrect, colorBlack, colorWrong);
                
                // Taps on the record area, the add button and either phonetic area all go to
                // onClick.
                itemRow.setOnClickListener(this);
                addButton.setOnClickListener(this);
                usLayout.setOnClickListener(this);
                ukLayout.setOnClickListener(this);
            }

            public void playWord(boolean us) {
                // Any recording and any playback in progress are stopped before the new audio
                // starts.
                AudioRecorder.cancel();
                AudioPlayer.stopPlayback(false);

                // The icons come from the cached selected-row view, not from this holder, which is
                // why onPlayClicked selects the row first.
                ImageView iconView = us ? adapter.usIcon : adapter.ukIcon;

                if (iconView == null)
                    return;

                iconView.setImageResource(R.drawable.animation_list_word_sound);

                // The dictionary plays the word's audio and is given the icon's animation to
                // drive.
                wordBookManager.playAudio(word.id, us, (AnimationDrawable) iconView.getDrawable());

                WordAdapter.this.updateRecordUi(false);
            }

            /**
             * Converts full-width characters to ASCII: U+3000 becomes a space, and characters
             * strictly between U+FF00 and U+FF5F are shifted down by 65248, so U+FF21 'Ａ' becomes
             * 'A' (0x41).
             */
            public String toHalfWidth(String input) {

                char c[] = input.toCharArray();

                for (int i = 0; i < c.length; i++) {
                    if (c[i] == '\u3000') {
                        c[i] = ' ';
                    } else if (c[i] > '\uff00' && c[i] < '\uff5f') {
                        c[i] = (char) (c[i] - 65248);
                    }
                }

                String str = new String(c);// 把字符数组转换成字符串
                return str;
            }

            public void bind(int position) {
                this.position = position;
                wordId = wordList.get(position)[0];

                enText.setTexts(wordList.get(position), null);
                // The size check protects against a scores list that is shorter than the word
                // list.
                if (scoresList.size() > position) {
                    enText.setScore(scoresList.get(position));
                }
                enText.showText(false);

                if (wordBookManager.getWord(wordId, word)) {
                    // Line breaks are removed and full-width characters converted before the
                    // translation is shown.
                    cnText.setText(toHalfWidth(word.ex.replace("\r\n", "")));
                    WordPopup.setPhoneticText(usText, "美 ", word.us);
                    WordPopup.setPhoneticText(ukText, "英 ", word.uk);
                } else {
                    cnText.setText("中文翻译：暂无");
                }

                // The add button's selected state shows whether the word is in the word book.
                if (WordDict.hasWord(word.id)) {
                    addButton.setSelected(true);
                } else {
                    addButton.setSelected(false);
                }

                if (wordSoundPlayer == null) {
                    wordSoundPlayer = new TextSizeFitter(usText, ukText, 32, soundLayout, usIcon);
                }
                sendMessage(MSG_FIT_TEXT, 0, wordSoundPlayer, 0);
            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // Toggles the word in the word book, then refreshes the list so every row
                    // showing this word updates its button.
                    case R.id.mIvAdd: { // 加入单词本
                        if (WordDict.hasWord(word.id)) {
                            Analytics.onEvent("tj_word_list", "已从单词本移除");
                            WordDict.deleteWord(word.id);
                            showToast("已从单词本移除");
                            addButton.setSelected(false);
                        } else {
                            Analytics.onEvent("tj_word_list", "已添加到单词本");
                            showToast("已添加到单词本");
                            WordDict.saveWord(word);
                            addButton.setSelected(true);
                        }
                        WordAdapter.this.notifyDataSetChanged();
                    }
                        break;

                    case R.id.mRlRec: // 录音
                        Analytics.onEvent("tj_word_list", "录音");

                        // Switching rows stops the old row's recording before moving the
                        // selection, so one recording never spans two rows.
                        if (position != WordAdapter.this.selectedPosition) {
                            WordAdapter.this.stopRecording();
                            WordAdapter.this.selectedPosition = position;
                            WordAdapter.this.notifyDataSetChanged();
                        }
                        // Toggles: a second tap on the same row calls setRecording(false, false),
                        // which stops the recording instead of cancelling it.
                        WordAdapter.this.setRecording(!WordAdapter.this.recording, false);
                        break;

                    case R.id.mLlUS: // 美音
                        onPlayClicked(true);
                        break;

                    case R.id.mLlUK: // 英音
                        onPlayClicked(false);
                        break;
                }
            }
        }
    }

    private void reserved() {
    }

}
