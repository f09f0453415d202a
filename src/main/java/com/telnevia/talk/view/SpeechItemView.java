package com.telnevia.talk.view;

import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.lesson.SentenceBean;
import com.telnevia.talk.core.LessonSession;
import com.telnevia.talk.view.customtextview.TipPopupView;

import java.io.File;

import app.agreement.AudioPlayer;
import app.db.special.SentenceTable;
import app.db.special.UserCache.UserSession;
import app.frame.ActivityCallback;
import app.frame.AudioRecorder;
import app.frame.BaseFragment;
import app.lesson.exercise.SentenceExeAdapter;
import app.storage2.UserPrefs.UserPrefsValues;

/**
 * 练习页选中句子下面的操作条：听原音、录音评分、听自己的录音。
 * 同一时间只挂在一行（setHolders）上；听完原音接着录音，录完评分、按分数发金币并刷新那一行。
 * 一键播放时（setLoopCB）播这句的录音（没有录音时播原音），播完回调 onLoopError 让页面播下一句，
 * 被打断时回调 onLoopCancel。
 */
public class SpeechItemView extends RelativeLayout implements View.OnClickListener, AudioPlayer.EvaluateCallback {

    public interface LoopCallback {
        /** 播放被打断 */
        void onLoopCancel(SpeechItemView view);

        /** 这一句播完（或放不了），该播下一句了 */
        void onLoopError(SpeechItemView view);
    }

    private static final String PREF_SECTION = "speak";
    private static final String PREF_HELP = "helpIdx";

    private static final int STATE_IDLE = 0;
    private static final int STATE_PLAYING = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_BACK_PLAYING = 3;

    private final BaseFragment fragment;
    private final ImageView playButton;
    private final ImageView recordButton;
    private final ImageView backPlayButton;

    private SentenceExeAdapter.ViewHolder2 holder;
    private LoopCallback loopCB;
    private TipPopupView helpTips;
    private View hideHard;
    private int state = STATE_IDLE;
    /** 1 练习，2 挑战 */
    private int type = 1;
    /** 录音时被要求停下：评分回来后发给页面的事件与位置 */
    private int pendingEvent = 0;
    private int pendingPos = -1;

    public SpeechItemView(BaseFragment fragment) {
        super(fragment.getActivity());
        this.fragment = fragment;
        LinearLayout bar = new LinearLayout(getContext());
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER);
        int pad = ActivityCallback.deviceInfo.dpToPx(8);
        bar.setPadding(pad, pad, pad, pad);
        playButton = addButton(bar, R.drawable.icon_exe_play);
        recordButton = addButton(bar, R.drawable.icon_exe_record_normal);
        backPlayButton = addButton(bar, R.drawable.icon_exe_backplay_null);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private ImageView addButton(LinearLayout bar, int icon) {
        ImageView v = new ImageView(getContext());
        v.setImageResource(icon);
        v.setOnClickListener(this);
        int size = ActivityCallback.deviceInfo.dpToPx(48);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        lp.leftMargin = lp.rightMargin = ActivityCallback.deviceInfo.dpToPx(16);
        bar.addView(v, lp);
        return v;
    }

    /** 得分后（金币数 coins，在 parent 那一行上）提示，页面覆写来播金币动画 */
    protected void showScoreHint(int coins, View parent) {
    }

    /** 第 pos 句录完并评了分 */
    protected void onRecordStop(int pos) {
    }

    /** 录音失败（没有麦克风权限等） */
    protected void onRecordFail() {
    }

    public static int getSavedHelpIdx() {
        Integer idx = UserPrefsValues.getInteger(PREF_SECTION, PREF_HELP);
        return idx == null ? 0 : idx;
    }

    public static void saveHelpAndTest(int idx) {
        UserPrefsValues.putInt(PREF_SECTION, PREF_HELP, idx);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setHolders(SentenceExeAdapter.ViewHolder2 holder) {
        this.holder = holder;
        refreshButtons();
    }

    public void detachHolder(SentenceExeAdapter.ViewHolder2 holder) {
        if (this.holder == holder) {
            this.holder = null;
        }
    }

    public void setHelpTips(TipPopupView tips) {
        helpTips = tips;
    }

    /** 帮助提示：-1 指听原音，1 指录音，2 指听自己的录音 */
    public void showHelpTip(int idx) {
        if (helpTips == null) {
            return;
        }
        if (idx == 1) {
            helpTips.showBelow("点这里录音", recordButton, true);
        } else if (idx == 2) {
            helpTips.showBelow("点这里听自己的录音", backPlayButton, true);
        } else {
            helpTips.showBelow("点这里听原音", playButton, true);
        }
    }

    /** 挑战模式提示条；高分后显示出来，null 时不再提示 */
    public void setHideHard(View view) {
        hideHard = view;
    }

    public void setLoopCB(LoopCallback cb) {
        loopCB = cb;
    }

    /** 空闲时开始播放（一键播放播录音，否则播原音），否则停下 */
    public void togglePlay() {
        if (state != STATE_IDLE) {
            stopAndReset();
            LoopCallback cb = loopCB;
            if (cb != null) {
                cb.onLoopCancel(this);
            }
            return;
        }
        if (loopCB != null && hasRecord()) {
            playFile(LessonSession.getInstance().getCurrentSentencePath(), STATE_BACK_PLAYING);
        } else {
            playFile(LessonSession.getInstance().getCurrentMp3Path(), STATE_PLAYING);
        }
    }

    /**
     * 要切到别的句子前调用：正在录音时停下录音，评分回来后把 evt（带 pos）发给页面，返回 false；
     * 否则停下播放，返回 true（可以马上切）。
     */
    public boolean stopOrDefer(int evt, int pos) {
        if (state == STATE_RECORDING) {
            pendingEvent = evt;
            pendingPos = pos;
            AudioRecorder.stop();
            return false;
        }
        stopPlaying();
        return true;
    }

    /** 停下播放和录音（录音作废），回到空闲 */
    public void stopAndReset() {
        pendingEvent = 0;
        if (state == STATE_RECORDING) {
            AudioRecorder.cancel();
        }
        stopPlaying();
    }

    /** 换行前：停下并离开原来那一行 */
    public void release() {
        stopAndReset();
        holder = null;
    }

    /** 页面销毁 */
    public void releaseSession() {
        loopCB = null;
        stopAndReset();
        AudioRecorder.release();
    }

    @Override
    public void onClick(View v) {
        if (v == playButton) {
            if (state == STATE_PLAYING) {
                stopPlaying();
            } else {
                stopAndReset();
                playFile(LessonSession.getInstance().getCurrentMp3Path(), STATE_PLAYING);
            }
        } else if (v == recordButton) {
            if (state == STATE_RECORDING) {
                AudioRecorder.stop();
            } else {
                stopAndReset();
                startRecord();
            }
        } else if (v == backPlayButton) {
            if (state == STATE_BACK_PLAYING) {
                stopPlaying();
            } else if (hasRecord()) {
                stopAndReset();
                playFile(LessonSession.getInstance().getCurrentSentencePath(), STATE_BACK_PLAYING);
            }
        }
    }

    private boolean hasRecord() {
        String path = LessonSession.getInstance().getCurrentSentencePath();
        return path != null && new File(path).exists();
    }

    private void playFile(String path, int playState) {
        if (path == null) {
            onPlayEnd(null, 1);
            return;
        }
        state = playState;
        refreshButtons();
        AudioPlayer.play(getContext(), path, this, playState);
    }

    private void stopPlaying() {
        if (state == STATE_PLAYING || state == STATE_BACK_PLAYING) {
            AudioPlayer.stopPlayback(true);
        }
        if (state != STATE_RECORDING) {
            state = STATE_IDLE;
        }
        refreshButtons();
    }

    @Override
    public void onPrepared(MediaPlayer mp, Object user) {
    }

    @Override
    public void onPlayEnd(Object user, int error) {
        int played = state;
        state = STATE_IDLE;
        refreshButtons();
        LoopCallback cb = loopCB;
        if (cb != null) {
            // 一键播放：这一句完了
            loopCB = null;
            cb.onLoopError(this);
        } else if (played == STATE_PLAYING && error == 0) {
            // 听完原音接着录
            startRecord();
        }
    }

    private void startRecord() {
        state = STATE_RECORDING;
        refreshButtons();
        LessonSession.getInstance().showScoreFeedback(recordListener);
    }

    private final AudioRecorder.RecordListener recordListener = new AudioRecorder.RecordListener() {
        @Override
        public void onResult(int ms, double score, String[] words, int[] scores) {
            state = STATE_IDLE;
            refreshButtons();
            int evt = pendingEvent;
            int pos = pendingPos;
            pendingEvent = 0;
            if (ms == -1) {
                onRecordFail();
            } else if (ms >= 0) {
                applyScore((int) score, scores);
            }
            if (evt != 0) {
                fragment.sendMessage(evt, pos, null, 0);
            }
        }
    };

    /** 记分、发金币（每句最多 5 个：60 分 1 个，每多 10 分多 1 个，只补比以前多的），刷新那一行 */
    private void applyScore(int score, int[] scores) {
        LessonSession session = LessonSession.getInstance();
        int index = session.getCurrentIndex();
        session.applyScore(score, scores, type);
        SentenceBean sentence = session.getCurrentSentence();
        if (sentence == null) {
            return;
        }
        int gold = score >= 60 ? Math.min(5, (score - 50) / 10) : 0;
        int coins;
        if (type == 2) {
            coins = Math.max(0, gold - sentence.hardGold);
            sentence.hardGold += coins;
        } else {
            coins = Math.max(0, gold - sentence.curGold);
            sentence.curGold += coins;
        }
        SentenceTable.save(sentence);
        if (coins > 0) {
            UserSession.addCoins(coins);
        }
        AudioPlayer.saveProgress(sentence.getMp3Dur(), 1);
        if (holder != null) {
            holder.bindScore(sentence, session.getCurrentSentenceScore(), type);
            showScoreHint(coins, holder.convertView);
        }
        if (hideHard != null && type == 1 && score >= 80) {
            hideHard.setVisibility(View.VISIBLE);
        }
        onRecordStop(index);
    }

    private void refreshButtons() {
        playButton.setSelected(state == STATE_PLAYING);
        recordButton.setSelected(state == STATE_RECORDING);
        backPlayButton.setSelected(state == STATE_BACK_PLAYING);
        backPlayButton.setImageResource(hasRecord() ? R.drawable.icon_exe_backplay_normal : R.drawable.icon_exe_backplay_null);
    }
}
