package com.telnevia.talk.adapter.lesson;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.lesson.SentenceBean;
import com.telnevia.talk.core.LessonSession;
import com.telnevia.talk.core.LessonSession.SentenceScore;
import com.telnevia.talk.view.ExeControlView;
import com.telnevia.talk.view.customtextview.KeyWordTextView;
import com.telnevia.talk.view.customtextview.KeyWordTextView.WordClickListener;

import app.lesson.exercise.SentenceExeAdapter;

/**
 * 练习页句子列表：选中的句子下挂操作区，点单词查词
 */
public abstract class LessonListAdapter extends BaseAdapter implements WordClickListener {
	private final Context mContext;
	private final LessonSession sm = LessonSession.getInstance();
	private final SparseArray<ExeHolder> holders = new SparseArray<ExeHolder>();
	private ExeControlView mOp;
	private int mCurPos = 0;

	public LessonListAdapter(Context context) {
		mContext = context;
	}

	public void setOp(ExeControlView op) {
		mOp = op;
	}

	public int getCurPos() {
		return mCurPos;
	}

	/** 选中句子，会话的当前句跟着变 */
	public void setCurPos(int pos) {
		mCurPos = pos;
		sm.setCurrentIndex(pos);
	}

	/** 正在显示该行的holder，不在屏幕上为null */
	public ExeHolder getHolder(int position) {
		return holders.get(position);
	}

	@Override
	public int getCount() {
		return sm.getSentenceCount();
	}

	@Override
	public Object getItem(int position) {
		return sm.getSentence(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ExeHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_sentence_exe, null);
			holder = new ExeHolder(convertView);
			holder.row.setStyle(this, mContext.getResources().getColor(R.color.green3), Color.BLACK,
					mContext.getResources().getColor(R.color.red7));
			convertView.setTag(holder);
		} else {
			holder = (ExeHolder) convertView.getTag();
			if (holders.get(holder.position) == holder) {
				holders.remove(holder.position);
			}
		}
		holder.position = position;
		holders.put(position, holder);
		SentenceBean s = sm.getSentence(position);
		SentenceScore score = sm.getSentenceScore(position, false);
		holder.enText.setTexts(score.words, null);
		holder.cnText.setText(s.sentenceCn);
		holder.row.bindScore(s, score, 1);
		boolean selected = position == mCurPos;
		holder.setSelected(selected ? mOp : null, selected);
		if (selected && mOp != null) {
			mOp.setHolders(holder);
		}
		return convertView;
	}

	public static class ExeHolder {
		public RelativeLayout opLayout; // 操作区
		public KeyWordTextView enText;
		public TextView cnText;
		public RelativeLayout sentenceLayout;
		public int position;
		/** 分数、金币和按得分上色的单词 */
		public final SentenceExeAdapter.ViewHolder2 row = new SentenceExeAdapter.ViewHolder2();

		ExeHolder(View convertView) {
			row.bindViews(convertView);
			opLayout = (RelativeLayout) convertView.findViewById(R.id.rl_op);
			enText = (KeyWordTextView) convertView.findViewById(R.id.mTvEn);
			cnText = (TextView) convertView.findViewById(R.id.mTvCn);
			sentenceLayout = (RelativeLayout) convertView.findViewById(R.id.mRlSentence);
		}

		/** 选中：操作区移到本行，白底，单词可点；否则灰底 */
		public void setSelected(ExeControlView op, boolean selected) {
			if (op != null && op.getParent() != opLayout) {
				if (op.getParent() != null) {
					((ViewGroup) op.getParent()).removeView(op);
				}
				opLayout.addView(op);
			} else if (op == null) {
				opLayout.removeAllViews();
			}
			sentenceLayout.setBackgroundResource(selected ? R.color.white : R.color.gray_main_back);
			enText.setWordClickable(selected);
		}
	}
}
