package com.telnevia.talk.view;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.telnevia.talk.R;

import app.frame.BaseFragment;

/**
 * 课堂聊天输入框：贴在页面底部，点发送把文字作为消息 1000 交给页面。
 * 输入框和发送键的点击由页面收到后转给 onClick。
 */
public class CommentInputView extends LinearLayout implements View.OnClickListener {

    public EditText editText;
    private View sendButton;
    private BaseFragment fragment;

    public CommentInputView(BaseFragment fragment) {
        super(fragment.getContext());
        this.fragment = fragment;
        inflate(getContext(), R.layout.view_comment_input, this);
        editText = (EditText) findViewById(R.id.mEtText);
        sendButton = findViewById(R.id.mBtnCom);
        editText.setOnClickListener(fragment);
        sendButton.setOnClickListener(fragment);
    }

    /**
     * 可评论、可发言且在上课时间内才能输入
     */
    public void setPermissions(boolean canComment, boolean canSpeak, boolean inClassTime) {
        boolean enabled = canComment && canSpeak && inClassTime;
        editText.setEnabled(enabled);
        sendButton.setEnabled(enabled);
        if (enabled) {
            editText.setHint("");
        } else {
            editText.setHint(inClassTime ? "管理员设置全员禁言，安心上课吧~" : "课程还没开始，暂时不能聊天哦~");
        }
    }

    public void requestInputFocus() {
        fragment.showSoftInput(true, editText);
    }

    public void clearText() {
        editText.setText("");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mBtnCom) {
            String text = editText.getText().toString().trim();
            if (text.length() > 0) {
                fragment.sendMessage(1000, 0, text, 0);
            }
        }
    }
}
