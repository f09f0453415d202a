package com.telnevia.talk.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevia.talk.bean.CnDic;

import java.io.Closeable;
import java.io.IOException;

import app.dict.word.WordDict;

/**
 * 练习页查词浮层：点中的词在词典（WordDict，先查关卡的单词表）里的释义，查不到时显示句中的词和提示；点击关闭
 */
public class DictionaryDialog implements View.OnClickListener {
	protected final Context mContext;
	private LinearLayout mPanel;
	private TextView mTvWord;
	private TextView mTvTrans;
	private ViewGroup mRoot;
	private Closeable mCloseable;

	public DictionaryDialog(Context context) {
		mContext = context;
	}

	/**
	 * @param sep 点中的词
	 * @param content 所在句子，查不到词时显示
	 * @param trans 释义
	 * @param cls 浮层关闭时关闭（取消单词高亮）
	 */
	public void show(View root, String sep, String content, String trans, Closeable cls) {
		hide();
		if (mPanel == null) {
			mPanel = new LinearLayout(mContext);
			mPanel.setOrientation(LinearLayout.VERTICAL);
			mPanel.setBackgroundColor(Color.WHITE);
			mPanel.setPadding(30, 30, 30, 30);
			mTvWord = new TextView(mContext);
			mTvWord.setTextSize(18);
			mTvWord.setTextColor(Color.BLACK);
			mTvTrans = new TextView(mContext);
			mTvTrans.setTextSize(15);
			mPanel.addView(mTvWord);
			mPanel.addView(mTvTrans);
			mPanel.setOnClickListener(this);
		}
		CnDic.Word word = new CnDic.Word();
		if (!TextUtils.isEmpty(sep) && WordDict.getInstance().getWord(sep, word)) {
			mTvWord.setText(word.wd);
			mTvTrans.setText(word.ex);
		} else {
			mTvWord.setText(TextUtils.isEmpty(sep) ? content : sep);
			mTvTrans.setText(TextUtils.isEmpty(trans) ? "暂无释义" : trans);
		}
		mCloseable = cls;
		mRoot = (ViewGroup) root;
		RelativeLayout.LayoutParams lop = new RelativeLayout.LayoutParams(-1, -2);
		lop.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mRoot.addView(mPanel, lop);
	}

	/** 重新显示被打断的浮层 */
	public void resume() {
		if (mRoot != null && mPanel != null && mPanel.getParent() == null) {
			RelativeLayout.LayoutParams lop = new RelativeLayout.LayoutParams(-1, -2);
			lop.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			mRoot.addView(mPanel, lop);
		}
	}

	/** 关闭浮层 */
	public void hide() {
		if (mPanel != null && mPanel.getParent() != null) {
			((ViewGroup) mPanel.getParent()).removeView(mPanel);
		}
		if (mCloseable != null) {
			try {
				mCloseable.close();
			} catch (IOException e) {
			}
			mCloseable = null;
		}
	}

	public void release() {
		hide();
		mRoot = null;
		WordDict.getInstance().release(false);
	}

	@Override
	public void onClick(View v) {
		hide();
	}
}
