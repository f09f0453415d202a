package com.telnevia.talk.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevia.talk.activity.SentenceAct;
import com.telnevia.talk.bean.CnDic;

import java.io.Closeable;

import app.dict.word.WordDict;
import app.frame.ActivityCallback;
import app.frame.Analytics;
import app.frame.BaseFragment;

/**
 * 查词浮层：点到的单词在页面底部弹出词卡（音标、释义、美/英发音、加入或移出单词本）；
 * 另有离线词典下载提示。浮层关闭时关闭 showWord 传入的 Closeable（页面借此恢复播放）。
 */
public class WordPopup implements View.OnClickListener {

    private final BaseFragment fragment;
    private final String statTag;
    private final WordDict dict;
    private final CnDic.Word word = new CnDic.Word();
    private Closeable closeable;

    private LinearLayout wordPanel, downloadPanel;
    private TextView wordText, usText, ukText, meaningText, bookText;
    private View usButton, ukButton, closeButton, downButton, downCloseButton;

    public WordPopup(BaseFragment fragment, String statTag) {
        this.fragment = fragment;
        this.statTag = statTag;
        dict = WordDict.getInstance();
    }

    /** 加载课程的单词表（dict.json），查词先查它 */
    public void setAudioPath(String path) {
        dict.loadWords(path, true);
    }

    /** "美 [ə'pl]"；没有音标时隐藏 */
    public static void setPhoneticText(TextView view, String prefix, String phonetic) {
        if (TextUtils.isEmpty(phonetic)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(prefix + "[" + phonetic + "]");
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示词卡
     *
     * @param en,cn 词典里查不到时显示的英文和中文，可为 null
     * @param closeable 词卡关闭时关闭
     */
    public void showWord(RelativeLayout root, String text, String en, String cn, Closeable closeable) {
        if (this.closeable != null && this.closeable != closeable) {
            close(this.closeable);
        }
        this.closeable = closeable;
        removeView(downloadPanel);
        if (wordPanel == null) {
            buildWordPanel(root.getContext());
        }
        if (dict.getWord(text, word)) {
            wordText.setText(word.wd);
            setPhoneticText(usText, "美 ", word.us);
            setPhoneticText(ukText, "英 ", word.uk);
            meaningText.setText(word.ex);
            usButton.setVisibility(View.VISIBLE);
            ukButton.setVisibility(View.VISIBLE);
            bookText.setVisibility(View.VISIBLE);
            bookText.setText(WordDict.hasWord(word.id) ? "移出单词本" : "加入单词本");
        } else {
            word.copy(null);
            wordText.setText(TextUtils.isEmpty(en) ? text : en);
            usText.setVisibility(View.GONE);
            ukText.setVisibility(View.GONE);
            meaningText.setText(TextUtils.isEmpty(cn) ? "暂无释义" : cn);
            usButton.setVisibility(View.GONE);
            ukButton.setVisibility(View.GONE);
            bookText.setVisibility(View.GONE);
        }
        addView(root, wordPanel);
    }

    /** 显示离线词典下载提示 */
    public void showDownloadPanel(RelativeLayout root) {
        removeView(wordPanel);
        if (downloadPanel == null) {
            Context ctx = root.getContext();
            downloadPanel = newPanel(ctx);
            TextView tip = newText(ctx, "下载离线词典，没有网络也能查词", 15);
            downloadPanel.addView(tip);
            LinearLayout buttons = new LinearLayout(ctx);
            downButton = newText(ctx, "去下载", 15);
            downCloseButton = newText(ctx, "以后再说", 15);
            buttons.addView(downCloseButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            buttons.addView(downButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            downloadPanel.addView(buttons);
            downButton.setOnClickListener(this);
            downCloseButton.setOnClickListener(this);
        }
        addView(root, downloadPanel);
    }

    /** 关闭浮层 */
    public void hidePanels() {
        removeView(wordPanel);
        removeView(downloadPanel);
        if (closeable != null) {
            close(closeable);
            closeable = null;
        }
    }

    public void release() {
        hidePanels();
        dict.release(false);
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton || v == downCloseButton) {
            hidePanels();
        } else if (v == usButton || v == ukButton) {
            Analytics.onEvent(statTag, v == usButton ? "美音" : "英音");
            dict.playAudio(word.id, v == usButton, null);
        } else if (v == bookText) {
            if (WordDict.hasWord(word.id)) {
                WordDict.deleteWord(word.id);
                bookText.setText("加入单词本");
                fragment.showToast("已移出单词本");
            } else {
                WordDict.saveWord(word);
                bookText.setText("移出单词本");
                fragment.showToast("已加入单词本");
            }
        } else if (v == downButton) {
            hidePanels();
            SentenceAct.gotoFrag(v.getContext(), 4300);
        }
    }

    private void buildWordPanel(Context ctx) {
        wordPanel = newPanel(ctx);
        LinearLayout head = new LinearLayout(ctx);
        head.setGravity(Gravity.CENTER_VERTICAL);
        wordText = newText(ctx, "", 20);
        head.addView(wordText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        closeButton = newText(ctx, "关闭", 14);
        head.addView(closeButton);
        wordPanel.addView(head);
        LinearLayout phonetics = new LinearLayout(ctx);
        usText = newText(ctx, "", 14);
        usButton = newText(ctx, "▶", 14);
        ukText = newText(ctx, "", 14);
        ukButton = newText(ctx, "▶", 14);
        phonetics.addView(usText);
        phonetics.addView(usButton);
        phonetics.addView(ukText);
        phonetics.addView(ukButton);
        wordPanel.addView(phonetics);
        meaningText = newText(ctx, "", 15);
        wordPanel.addView(meaningText);
        bookText = newText(ctx, "", 15);
        wordPanel.addView(bookText);
        closeButton.setOnClickListener(this);
        usButton.setOnClickListener(this);
        ukButton.setOnClickListener(this);
        bookText.setOnClickListener(this);
    }

    private static LinearLayout newPanel(Context ctx) {
        LinearLayout panel = new LinearLayout(ctx);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(0xFFFFFFFF);
        int pad = ActivityCallback.deviceInfo.dpToPx(15f);
        panel.setPadding(pad, pad, pad, pad);
        // 吃掉点击，不透到下面的页面
        panel.setClickable(true);
        return panel;
    }

    private static TextView newText(Context ctx, String text, int sp) {
        TextView view = new TextView(ctx);
        view.setText(text);
        view.setTextSize(sp);
        view.setTextColor(0xFF333333);
        int pad = ActivityCallback.deviceInfo.dpToPx(5f);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    private static void addView(RelativeLayout root, View panel) {
        if (panel.getParent() == root) {
            return;
        }
        removeView(panel);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        root.addView(panel, lp);
    }

    private static void removeView(View panel) {
        if (panel != null && panel.getParent() != null) {
            ((ViewGroup) panel.getParent()).removeView(panel);
        }
    }

    private static void close(Closeable c) {
        try {
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
