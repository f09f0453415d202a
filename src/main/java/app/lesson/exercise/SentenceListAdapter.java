/*
 * Lists the session's sentences, each with its word-scored text, translation and score, and
 * highlights the current index with a white background and a progress bar. playSentence sets the
 * session's current index, scrolls to it and posts playback. playListener then starts the progress
 * ticker once the audio is prepared. When playback ends, it either plays the next sentence (in
 * loop mode) or calls onFinished. holders maps positions to bound rows so that these callbacks can
 * find the current row's bar. Subclasses supply onKeywordTip and onFinished, and setListView must
 * be called before playSentence.
 */
package app.lesson.exercise;

import app.agreement.AudioPlayer;

import android.content.Context;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.lesson.SentenceBean;
import com.telnevia.talk.core.LessonSession;
import com.telnevia.talk.view.ProgressTicker;
import com.telnevia.talk.view.customtextview.KeyWordTextView;
import app.frame.ViewHelper;

public abstract class SentenceListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Shared session whose current index decides which row is highlighted and which sentence
     * plays.
     */
    private LessonSession lessonCache;
    private int colorGreen;
    private int colorBlack;
    private int colorRed;
    /**
     * Non-null from the moment playback is posted until it ends or stopAll runs; getView uses it
     * to tell whether to resume the ticker.
     */
    private MediaPlayer player = null;
    private ListView listView;
    public boolean loop = false;
    /**
     * Maps list positions to the holders currently bound to them; getView removes a holder's old
     * entry when it is recycled.
     */
    private SparseArray<SentenceViewHolder> holders;
    private KeyWordTextView.TipListener keywordListener = new KeyWordTextView.TipListener() {
        @Override
        public void showTip(View parent, Rect rect, String content) {
            onKeywordTip(parent, rect, content);
        }
    };

    private AudioPlayer.EvaluateCallback playListener =
            new AudioPlayer.EvaluateCallback() {
        @Override
        public void onPrepared(MediaPlayer player, Object obj) {
            // Starts the player only if the current row is bound. If that row has been scrolled
            // away, the player is not started from this callback.
            SentenceViewHolder holder = holders.get(
                    lessonCache.getCurrentIndex());
            if (holder != null) {
                startPlayback(SentenceListAdapter.this.player,
                                holder.progressBar);
            }
        }

        @Override
        public void onPlayEnd(Object user, int error) {
            // player is cleared first so that getView treats every row as idle. In loop mode the
            // next index is requested, and playSentence ends the loop when that index equals the
            // count.
            SentenceListAdapter.this.player = null;
            progressAnimator.stop();
            if (loop) {
                playSentence(lessonCache.getCurrentIndex() + 1, loop);
            } else {
                if (progressAnimator != null) {
                    progressAnimator.stop();
                }
                onFinished();
            }
        }
    };
    private ProgressTicker progressAnimator = new ProgressTicker();

    public SentenceListAdapter(Context context) {
        super();
        this.context = context;
        holders = new SparseArray<>();
        colorGreen = context.getResources().getColor(R.color.green3);
        // Mid-range word colour, an opaque black, next to the resource colours for high and low
        // scores.
        colorBlack = 0xFF000000;
        colorRed = context.getResources().getColor(R.color.red7);
        lessonCache = LessonSession.getInstance();
        lessonCache.setCurrentIndex(0);
    }

    /**
     * The ticker is sized to the clip's duration so the bar fills as playback runs. Any exception
     * from the player is swallowed here.
     */
    private void startPlayback(MediaPlayer player, final ProgressBar pb) {
        try {
            int duration = player.getDuration();
            progressAnimator.start(pb, duration);
            player.start();
        } catch (Exception e) {
        }
    }

    @Override
    public int getCount() {
        return lessonCache.getSentenceCount();
    }

    @Override
    public Object getItem(int position) {
        return lessonCache.getSentence(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int positon, View convertView, ViewGroup parent) {
        SentenceViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context,
                    R.layout.item_sentence_pass_through, null);
            holder = new SentenceViewHolder();
            convertView.setTag(holder);
            holder.bindViews(convertView);
            holder.bindKeyword(keywordListener, colorGreen, colorBlack,
                    colorRed);
        } else {
            holder = (SentenceViewHolder) convertView.getTag();
            // A recycled row moving to a new position pauses the ticker if it was showing the
            // playing sentence, and drops its old mapping.
            if (positon !=  holder.position) {
                if (player != null
                        && holder.position == lessonCache.getCurrentIndex()) {
                    progressAnimator.pause();
                }
                holders.remove(holder.position);
            }
        }
        // Only the current row shows the bar. It resumes the ticker onto this row's bar during
        // playback, or shows an empty bar otherwise.
        if (positon == lessonCache.getCurrentIndex()) {
            if (player != null) {
                progressAnimator.resume(holder.progressBar);
            } else {
                holder.progressBar.setProgress(0);
            }
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.rlItem.setBackgroundResource(R.color.white);
        } else {
            holder.progressBar.setVisibility(View.GONE);
            holder.rlItem.setBackgroundResource(android.R.color.transparent);
        }
        holder.position = positon;
        holders.put(positon, holder);
        // A score entry must exist for every position, because bind reads its words and practice
        // scores.
        holder.bind(null, lessonCache.getSentence(holder.position),
                lessonCache.getSentenceScore(holder.position, false),
                lessonCache.getDialogRole());
        return convertView;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    protected abstract void onKeywordTip(View parent, Rect rect, String tip);

    public void playSentence(int index, boolean isloop) {
        // -1 means the current sentence, wrapping to 0 from the last one. With 5 sentences,
        // current index 4 plays 0 and current index 2 replays 2.
        if (index == -1) {
            index = lessonCache.getCurrentIndex();
            if (index == lessonCache.getSentenceCount() - 1) {
                index = 0;
            }
        }
        if (progressAnimator != null) {
            progressAnimator.stop();
        }
        // An index equal to the count is the end of a loop: looping stops and onFinished is
        // called.
        if (index == lessonCache.getSentenceCount()) {
            loop = false;
            onFinished();
            return;
        }
        lessonCache.setCurrentIndex(index);
        notifyDataSetChanged();
        loop = isloop;
        // Scrolls so the playing row sits 200 px below the top.
        listView.setSelectionFromTop(index, 200);
        // Playback is posted to the list's message queue, so it starts after this method returns;
        // player is assigned only then.
        listView.post(new Runnable() {
            @Override
            public void run() {
                player = AudioPlayer.play(context,
                        lessonCache.getCurrentSentencePath(), playListener,
                        null);
            }
        });
    }

    /**
     * Clears player and loop before stopping playback, so the end callback sees no loop and calls
     * onFinished instead of continuing.
     */
    public void stopAll() {
        player = null;
        loop = false;
        if (progressAnimator != null) {
            progressAnimator.stop();
        }
        AudioPlayer.stopPlayback(true);
    }
    
    public abstract void onFinished();
    
    public static class SentenceViewHolder {
        public ProgressBar progressBar;
        public KeyWordTextView enText;
        public TextView cnText;
        public TextView scoreText;
        public ImageView scoreIcon;
        public View itemView;
        public LinearLayout llSentence;
        public RelativeLayout rlItem;
        public int position;

        public void bindKeyword(KeyWordTextView.TipListener wordTipListener,
                int colorHigh, int colorMid, int colorLow) {
            enText.setOnKeywordListener(wordTipListener);
            enText.setScoreColors(colorHigh, colorMid, colorLow);
        }

        public void bindViews(View view) {
            this.itemView = view;
            enText = (KeyWordTextView) view.findViewById(R.id.mTvEn);
            cnText = (TextView) view.findViewById(R.id.mTvCn);
            scoreText = (TextView) view.findViewById(R.id.mTVScore);
            scoreIcon = (ImageView) view.findViewById(R.id.mIVScore);
            progressBar = (ProgressBar) view.findViewById(R.id.mPbPlay);
            llSentence = (LinearLayout) view.findViewById(R.id.ll_sentence);
            rlItem = (RelativeLayout) view.findViewById(R.id.mRlItem);
        }

        public void bindScore(SentenceBean sb, LessonSession.SentenceScore it) {
            showScore((int) it.practiceScore);
            setWordScores(it.practiceScores);
        }

        public void setWordScores(int[] wodScores) {
            enText.setScore(wodScores);
            enText.showTextClickable();
        }

        /**
         * A negative score hides the text but keeps its space. Below 60 shows the failure icon, 60
         * to 79 uses yellow and 80 or more uses green; for example, 75 shows "75" in yellow.
         */
        public void showScore(int mScore) {
            if (mScore > -1) {
                if (mScore >= 60) {
                    int scoreColor = R.color.red7;
                    if (mScore >= 80) {
                        scoreColor = R.color.green3;
                    } else if (mScore >= 60) {
                        scoreColor = R.color.bg_ty_yellow_deep;
                    }
                    ViewHelper.setTextColorRes(
                            scoreText, scoreColor);
                    scoreText.setText(mScore + "");
                    scoreText.setVisibility(View.VISIBLE);
                    scoreIcon.setVisibility(View.GONE);
                } else {
                    scoreText.setVisibility(View.GONE);
                    scoreIcon.setVisibility(View.VISIBLE);
                    scoreIcon.setImageResource(R.drawable.icon_sentence_failed);
                }
            } else {
                scoreText.setVisibility(View.INVISIBLE);
            }

        }

        public void bind(View view, SentenceBean sentenceCache,
                LessonSession.SentenceScore it, int role) {
            // The English text comes from the score entry's words and the translation from the
            // sentence bean. The view and role arguments are not read here.
            enText.setTexts(it.words, null);
            cnText.setText(sentenceCache.sentenceCn);
            bindScore(sentenceCache, it);
        }
    }
}
