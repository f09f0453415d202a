/*
 * Shows one dictionary word (spelling, US and UK phonetics, meaning and up to two example
 * sentences with the word highlighted) and lets the user step through a list of word names.
 * onCreateView reads the "type" argument. Type 0 looks the word up once through the shared
 * WordDict instance. Types 1 and 2 fetch a name list and find the word's index, and previous/next
 * clicks then move that index and reload through showCurrentWord. Each load fills the single
 * reused word object and calls showWord, which refreshes the views and requests ACTION_FIT_TEXT so
 * that handleMessage runs the nested TextSizeFitter.
 */
package app.word.detail;

import app.dict.word.WordDict;
import app.fragment.FontHelper;
import app.fragment.ParamKeys;
import app.ui.home.TitleBarFragment;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.CnDic;
import com.telnevia.talk.view.WordPopup;

import java.util.ArrayList;

import app.frame.ActivityCallback;
import app.frame.Analytics;
import app.frame.ViewHelper;

public class WordDetailFragment extends TitleBarFragment implements ParamKeys {
    public static final int ACTION_LOAD_WORD = 6700;
    /**
     * Message id requested by showWord and handled in handleMessage, which then runs fitTask.
     */
    public static final int ACTION_FIT_TEXT = 6701;

    /**
     * Reused for every word: getWord and queryWord fill this same object rather than replacing it.
     */
    private CnDic.Word word;
    /**
     * Word names for the list modes (types 1 and 2); it stays null in type 0, where only one word
     * is shown.
     */
    private ArrayList<String> wordList;
    private WordDict wordRepository;
    /**
     * Same object as wordRepository (both are set in the constructor); used for playback and
     * released in onDestroy.
     */
    private WordDict audioPlayer;
    /**
     * Position of the shown word in wordList; -1 until locateWord finds it.
     */
    private int wordIndex;
    private TextView tvWord;
    private TextView tvPronUs;
    private TextView tvPronUk;
    private TextView tvWordExp;
    private TextView tvSentenceFirst;
    private TextView tvSentenceFirstCn;
    private TextView tvSentenceSecond;
    private TextView tvSentenceSecondCn;
    private TextView tvPrevWord;
    private TextView tvNextWord;
    private LinearLayout llPron;
    /**
     * Created on the first showWord and then reused, so its available width is measured only once.
     */
    private TextSizeFitter fitTask;
    private ImageView ivUsSound;
    private ImageView ivUkSound;

    public WordDetailFragment() {
        this.word = new CnDic.Word();
        this.wordRepository = WordDict.getInstance();
        this.wordIndex = -1;
        this.audioPlayer = this.wordRepository;
    }

    // Colors every occurrence of lowerWord in lowerText that is not part of a longer word
    private void highlightMatches(SpannableStringBuilder builder, String lowerText, String lowerWord) {
        int color = Color.rgb(255, 130, 0);
        int wordLength = lowerWord.length();
        // indexOf accepts -1 and searches from the start of the text.
        int from = -1;

        while(true) {
            // For example, "go" in "go going to go." matches at 0 and is colored (space after),
            // matches at 3 and is skipped ('i' after), then matches at 12 and is colored ('.'
            // after).
            int start = lowerText.indexOf(lowerWord, from);
            if (start <= -1) {
                return;
            }

            // A letter or digit just before the match means it sits inside a longer word, so the
            // search resumes past it.
            if (start > 0) {
                char before = lowerText.charAt(start - 1);
                if ((before >= 'a' && before <= 'z') || (before >= '0' && before <= '9')) {
                    from = start + wordLength;
                    continue;
                }
            }

            // from now marks the exclusive end of the match, which is both the span end and the
            // next search start.
            from = start + wordLength;
            if (from < lowerText.length()) {
                char after = lowerText.charAt(from);
                if ((after >= 'a' && after <= 'z') || (after >= '0' && after <= '9')) {
                    continue;
                }
            }

            builder.setSpan(new ForegroundColorSpan(color), start, from, 34);
        }
    }

    private SpannableStringBuilder buildHighlightedText(String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        String lowerText = text.toLowerCase();
        String lowerWord = this.word.wd.toLowerCase();
        this.highlightMatches(builder, lowerText, lowerWord);
        // For a word with an apostrophe, also match the form with a space before it, so "don't"
        // also finds "don 't"; both passes add spans to the same builder.
        if (lowerWord.indexOf("'") > -1) {
            this.highlightMatches(builder, lowerText, lowerWord.replace("'", " '"));
        }
        return builder;
    }

    private void bindViews() {
        this.tvWord = (TextView)this.findView(R.id.mTvWord);
        this.tvPronUs = (TextView)this.findView(R.id.mTvProUs);
        this.tvPronUk = (TextView)this.findView(R.id.mTvProUn);
        this.llPron = (LinearLayout)this.findView(R.id.mLlPron);
        FontHelper.applyTypeface(this.tvPronUs);
        FontHelper.applyTypeface(this.tvPronUk);
        this.tvWordExp = (TextView)this.findView(R.id.mTvWordExp);
        this.tvSentenceFirst = (TextView)this.findView(R.id.mTvSentenceF);
        this.tvSentenceFirstCn = (TextView)this.findView(R.id.mTvSentenceFCn);
        this.tvSentenceSecond = (TextView)this.findView(R.id.mTvSentenceS);
        this.tvSentenceSecondCn = (TextView)this.findView(R.id.mTvSentenceSCn);
        this.tvPrevWord = (TextView)this.findView(R.id.mTvPerWord);
        this.tvNextWord = (TextView)this.findView(R.id.mTvNextWord);
        this.ivUsSound = (ImageView)this.findView(R.id.mIvReadUs);
        this.ivUkSound = (ImageView)this.findView(R.id.mIvReadUn);
    }

    /**
     * Entry for types 1 and 2: loads the name list for isTime, finds wordName in it and shows it,
     * or leaves the page when the name is absent.
     */
    private void locateWord(String wordName, boolean isTime) {
        this.wordList = WordDict.listWordNames(isTime);
        this.wordIndex = this.wordList.indexOf(wordName);
        if (this.wordIndex == -1) {
            this.goBack(true);
        } else {
            this.showCurrentWord();
        }
    }

    private void playPronunciation(boolean us) {
        Analytics.onEvent("tj_word_detail", "音频播放");
        // Audio is keyed by the word id, so nothing plays for a word without one.
        if (!TextUtils.isEmpty(this.word.id)) {
            ImageView soundView;
            if (us) {
                soundView = this.ivUsSound;
            } else {
                soundView = this.ivUkSound;
            }

            // The icon's AnimationDrawable is handed over so playAudio can animate the US or UK
            // icon that was tapped.
            this.audioPlayer.playAudio(this.word.id, us, (AnimationDrawable)soundView.getDrawable());
        }
    }

    /**
     * Entry for type 0: one lookup by name. On a miss it shows the not-found view and hides the
     * explanation block and divider.
     */
    private void loadWord(String wordName) {
        boolean found = this.wordRepository.getWord(wordName, this.word);
        // 8 and 0 here are View.GONE and View.VISIBLE; the change-word bar is hidden in both
        // outcomes because this mode has no list to step through.
        ViewHelper.setVisibility(this.rootView, R.id.mRlChangeWord, 8);
        if (!found) {
            ViewHelper.setVisibility(this.rootView, R.id.mTvWordNull, 0);
            ViewHelper.setVisibility(this.rootView, R.id.mRlWordExp, 8);
            ViewHelper.setVisibility(this.rootView, R.id.line2, 8);
            ViewHelper.setVisibility(this.rootView, R.id.mRlChangeWord, 8);
        } else {
            this.showWord();
        }
    }

    private void showWord() {
        if (this.word == null) {
            return;
        }

        this.tvWord.setText(this.word.wd);
        WordPopup.setPhoneticText(this.tvPronUs, "美 ", this.word.us);
        WordPopup.setPhoneticText(this.tvPronUk, "英 ", this.word.uk);
        if (this.fitTask == null) {
            this.fitTask = new TextSizeFitter(this.tvPronUs, this.tvPronUk, 53, this.llPron, this.ivUsSound);
        }

        // The fit itself happens in handleMessage when this message id arrives.
        this.sendMessage(ACTION_FIT_TEXT, 0, null, 0);
        this.tvWordExp.setText(this.word.ex);
        if (this.wordList != null && this.wordList.size() > 0) {
            // Selected state marks the ends of the list: previous is selected at index 0 and next
            // at the last index.
            this.tvPrevWord.setSelected(this.wordIndex <= 0);
            this.tvNextWord.setSelected(this.wordIndex == this.wordList.size() - 1);
        }

        ArrayList<CnDic.Example> examples = this.word.se;
        if (examples != null && examples.size() > 0) {
            // An example with empty English text hides its sentence, translation and number label;
            // otherwise the English is shown with the word highlighted.
            if (examples.size() >= 1) {
                CnDic.Example first = examples.get(0);
                if (TextUtils.isEmpty(first.en)) {
                    this.tvSentenceFirst.setVisibility(View.GONE);
                    this.tvSentenceFirstCn.setVisibility(View.GONE);
                    ViewHelper.setVisibility(this.rootView, R.id.mTextIdxF, View.GONE);
                } else {
                    SpannableStringBuilder firstText = this.buildHighlightedText(first.en);
                    this.tvSentenceFirst.setVisibility(View.VISIBLE);
                    this.tvSentenceFirstCn.setVisibility(View.VISIBLE);
                    ViewHelper.setVisibility(this.rootView, R.id.mTextIdxF, View.VISIBLE);
                    this.tvSentenceFirst.setText(firstText);
                    this.tvSentenceFirstCn.setText(first.cn);
                }
            }

            if (examples.size() >= 2) {
                if (TextUtils.isEmpty(examples.get(1).en)) {
                    this.tvSentenceSecond.setVisibility(View.GONE);
                    this.tvSentenceSecondCn.setVisibility(View.GONE);
                    ViewHelper.setVisibility(this.rootView, R.id.mTextIdxS, View.GONE);
                } else {
                    SpannableStringBuilder secondText = this.buildHighlightedText(examples.get(1).en);
                    this.tvSentenceSecond.setVisibility(View.VISIBLE);
                    this.tvSentenceSecondCn.setVisibility(View.VISIBLE);
                    ViewHelper.setVisibility(this.rootView, R.id.mTextIdxS, View.VISIBLE);
                    this.tvSentenceSecond.setText(secondText);
                    this.tvSentenceSecondCn.setText(examples.get(1).cn);
                }
            } else if (examples.size() == 1) {
                ViewHelper.setVisibility(this.rootView, R.id.mTextIdxS, View.INVISIBLE);
                this.tvSentenceSecond.setText("");
                this.tvSentenceSecondCn.setText("");
            }

        } else {
            // With no examples, both number labels are made invisible.
            ViewHelper.setVisibility(this.rootView, R.id.mTextIdxF, View.INVISIBLE);
            ViewHelper.setVisibility(this.rootView, R.id.mTextIdxS, View.INVISIBLE);
        }

    }

    /**
     * Shows wordList[wordIndex] only when the index is in range, filling word through the static
     * WordDict.queryWord; if the query fails, the views keep the previous word.
     */
    private void showCurrentWord() {
        if (this.wordIndex < this.wordList.size() && this.wordIndex >= 0) {
            if (WordDict.queryWord(this.wordList.get(this.wordIndex), this.word)) {
                this.showWord();
            }
        }
    }

    @Override
    public void handleMessage(int id, int arg, Object extra) {
        // Only ACTION_FIT_TEXT is handled here, and every id is still passed on to the superclass.
        if (id == ACTION_FIT_TEXT && this.fitTask != null) {
            this.fitTask.run();
        }

        super.handleMessage(id, arg, extra);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.left:
                Analytics.onEvent("tj_word_detail", "返回");
                this.goBack(true);
                break;
            case R.id.mLlPronUk:
                this.playPronunciation(false);
                break;
            case R.id.mLlPronUs:
                this.playPronunciation(true);
                break;
            case R.id.mTvNextWord:
                Analytics.onEvent("tj_word_detail", "下一个");
                // At the last index a toast is shown instead of moving; otherwise the index
                // advances and the title is updated, so index 2 of 10 becomes 3 and the title
                // reads "(4/10)".
                if (this.wordIndex >= this.wordList.size() - 1) {
                    this.showToast("已经是最后一个单词了哦~");
                } else {
                    ++this.wordIndex;
                    if (this.wordIndex + 1 <= this.wordList.size()) {
                        this.setTitle("词典(" + (this.wordIndex + 1) + "/" + this.wordList.size() + ")");
                    }

                    this.showCurrentWord();
                }
                break;
            case R.id.mTvPerWord:
                Analytics.onEvent("tj_word_detail", "上一个");
                // At index 0 a toast is shown; otherwise the index steps back and the title shows
                // the new 1-based position.
                if (this.wordIndex <= 0) {
                    this.showToast("已经是第一个单词了哦~");
                } else {
                    --this.wordIndex;
                    this.setTitle("词典(" + (this.wordIndex + 1) + "/" + this.wordList.size() + ")");
                    this.showCurrentWord();
                }
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept when the view is re-created, so the arguments are read and the word
        // loaded only on the first call.
        if (this.rootView == null) {
            Analytics.onEvent("tj_word_detail", "进入");
            Bundle arguments = this.getArguments();
            // Without arguments the page leaves at once and returns no view.
            if (arguments == null) {
                this.goBack(true);
                return null;
            }

            this.rootView = inflater.inflate(R.layout.frag_word_explain, null);
            this.bindViews();
            String data = arguments.getString("data");
            // Type 0 shows a single looked-up word; types 1 and 2 locate the word in the name list
            // from listWordNames(false) or listWordNames(true).
            switch(arguments.getInt("type", 0)) {
                case 0:
                    this.loadWord(data);
                    this.setup("返回", "详情", null);
                    break;
                case 1:
                    this.locateWord(data, false);
                    // The title shows the 1-based position, so index 4 in 20 names gives "(5/20)".
                    this.setup("返回", "词典(" + (this.wordIndex + 1) + "/" + this.wordList.size() + ")", null);
                    break;
                case 2:
                    this.locateWord(data, true);
                    this.setup("返回", "词典(" + (this.wordIndex + 1) + "/" + this.wordList.size() + ")", null);
            }

            this.setPageName("生词详情页");
        }

        return this.rootView;
    }

    @Override
    public void onDestroy() {
        // Releases audio through the shared WordDict before the fragment is torn down.
        this.audioPlayer.release(false);
        super.onDestroy();
    }

    // Shrinks the US and UK phonetic texts until both fit beside the sound icons
    public static class TextSizeFitter implements Runnable {
        /**
         * Passed as the unit to setTextSize; 0 is TypedValue.COMPLEX_UNIT_PX, which matches the
         * pixel sizes read from the paint.
         */
        private static final int DEFAULT_FLAG = 0;
        private View container;
        /**
         * Copy of tvUs's paint taken on the first run; its text size stays at that original size
         * and serves as the baseline for every fit.
         */
        private TextPaint paint;
        /**
         * Width available to both texts together; 0 means not yet measured, so run measures again.
         */
        private int maxWidth = 0;
        private int iconWidth = 0;
        private int measuredWidth = 0;
        private TextView tvUs;
        private TextView tvUk;
        private ImageView icon;
        /**
         * In dp; converted to pixels when maxWidth is computed.
         */
        private int padding;

        public TextSizeFitter(TextView tvUs, TextView tvUk, int space, View out, ImageView iv) {
            this.paint = new TextPaint();
            this.tvUs = tvUs;
            this.tvUk = tvUk;
            this.container = out;
            this.icon = iv;
            this.padding = space;
        }

        public int getMaxWidth() {
            return this.maxWidth;
        }

        /**
         * Measures both visible texts at the baseline size. If their sum exceeds maxWidth, it
         * scales the size down in proportion; otherwise it restores the baseline.
         */
        public void adjustTextSize() {
            float textSize = this.paint.getTextSize();
            int availableWidth = this.getMaxWidth();
            CharSequence usText;
            // 8 is View.GONE; a hidden text counts as zero width.
            if (this.tvUs.getVisibility() != 8) {
                usText = this.tvUs.getText();
            } else {
                usText = null;
            }

            CharSequence ukText = null;
            if (this.tvUk.getVisibility() != 8) {
                ukText = this.tvUk.getText();
            }

            float usWidth;
            if (usText != null) {
                usWidth = this.paint.measureText(usText, 0, usText.length());
            } else {
                usWidth = 0.0F;
            }

            float ukWidth;
            if (ukText != null) {
                ukWidth = this.paint.measureText(ukText, 0, ukText.length());
            } else {
                ukWidth = 0.0F;
            }

            float totalWidth = usWidth + ukWidth;
            if (totalWidth > availableWidth) {
                // Proportional shrink truncated to whole pixels: a baseline of 40 px, maxWidth 300
                // and widths 200 + 160 = 360 give (int)(40 * 300 / 360) = 33.
                float fittedSize = (float)((int)(textSize * availableWidth / totalWidth));
                this.paint.setTextSize(fittedSize);
                if (usText != null) {
                    usWidth = this.paint.measureText(usText, 0, usText.length());
                } else {
                    usWidth = 0.0F;
                }
                if (ukText != null) {
                    ukWidth = this.paint.measureText(ukText, 0, ukText.length());
                } else {
                    ukWidth = 0.0F;
                }
                // Width does not scale exactly with size, so the texts are remeasured and the size
                // drops one more pixel if the pair still overflows, for example 33 becomes 32.
                if (usWidth + ukWidth > availableWidth) {
                    fittedSize--;
                }

                this.tvUs.setTextSize(DEFAULT_FLAG, fittedSize);
                this.tvUk.setTextSize(DEFAULT_FLAG, fittedSize);
                // Restores the paint so the next call measures from the baseline again rather than
                // from the shrunk size.
                this.paint.setTextSize(textSize);
            } else if (this.tvUs.getTextSize() != textSize) {
                this.tvUs.setTextSize(DEFAULT_FLAG, textSize);
                this.tvUk.setTextSize(DEFAULT_FLAG, textSize);
            }

        }

        @Override
        public void run() {
            // The width is worked out once: the container's visible width minus two icon widths
            // and the padding in pixels.
            if (this.maxWidth == 0) {
                // The paint is copied before any shrink so that its text size is the baseline.
                this.paint.set(this.tvUs.getPaint());
                Rect rect = new Rect();
                this.container.getLocalVisibleRect(rect);
                this.maxWidth = rect.width();
                // A zero width means the container has not yet been laid out or shown; maxWidth is
                // left at 0 so a later run tries again.
                if (this.maxWidth == 0) {
                    return;
                }
                // measure(0, 0) uses unspecified measure specs, which gives the icon's natural
                // width.
                this.icon.measure(0, 0);
                this.iconWidth = this.icon.getMeasuredWidth();
                // For example, a visible width of 600 px, an icon of 40 px and padding that
                // converts to 106 px leave 600 - 80 - 106 = 414.
                this.maxWidth -= this.iconWidth * 2 + ActivityCallback.deviceInfo.dpToPx(this.padding);
            }

            this.adjustTextSize();
        }
    }
}
