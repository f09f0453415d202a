/*
 * Lists the sentences of the current LessonSession in practice or challenge mode. Each row shows a
 * role picture, English words with per-word score colors, the Chinese text, a score and remaining
 * coins. getView inflates or reuses a row, records its holder in holders under its position, and
 * calls bindHolder. Only the row at selectedPosition receives the shared SpeechItemView and is
 * bound from the session's current sentence; other rows are bound from their own position with an
 * empty answer area. setLessonView must be called before setType or any getView, since both use
 * lessonView.
 */
package app.lesson.exercise;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.lesson.SentenceBean;
import com.telnevia.talk.core.LessonSession;
import com.telnevia.talk.core.LessonSession.SentenceScore;
import com.telnevia.talk.view.SpeechItemView;
import com.telnevia.talk.view.customtextview.KeyWordTextView;
import com.telnevia.talk.view.customtextview.KeyWordTextView.WordClickListener;

import app.frame.ViewHelper;

public abstract class SentenceExeAdapter extends BaseAdapter {

	public SentenceExeAdapter(Context context,WordClickListener dicListener) {
		this.context = context;
		// This is 12dp in pixels, used as left padding for the sentence text when the role picture
		// column is hidden.
		textPadding = 12*context.getResources().getDisplayMetrics().density;
		greenColor = this.context.getResources().getColor(R.color.green3);
		blackColor = Color.BLACK;
		redColor = this.context.getResources().getColor(R.color.red7);
		lessonManager = LessonSession.getInstance();
		this.dicListener = dicListener;
		// Needs lessonManager set on the line above. roleIcons is filled only here, so a later
		// change of the session's dialog role is not picked up.
		assignRoleIcons(lessonManager.getDialogRole(), roleIcons);
	}

	private static final String TAG = SentenceExeAdapter.class.getSimpleName();
	/**
	 * 对话角色类型值
	 */
	public static final int ROLE_1 = 1, ROLE_2 = 2, ROLE_3 = 3, ROLE_4 = 4,
			ROLE_5 = 5, ROLE_6 = 6, ROLE_7 = 7, ROLE_8 = 8, ROLE_9 = 9,
			ROLE_10 = 10, 
			ROLE_11 = 11, 
			ROLE_12 = 12,
			ROLE_13 = 13,
			ROLE_14 = 14,
			ROLE_15 = 15,
			ROLE_16 = 16,
			ROLE_17 = 17,
			ROLE_18 = 18,
			ROLE_19 = 19,
			ROLE_20 = 20//无角色
			;
	
	/**
	 * 获取对话角色对应两个人的头像ID
	 * @param whichRole 对话角色值
	 * @param roleIcons 返回一个人、两个人的头像ID
	 */
	public static void assignRoleIcons(int whichRole, int[] roleIcons) {
		// Writes index 0 and 1 of roleIcons for the role, so roleIcons must hold at least two
		// entries. ROLE_20 writes 0 to both, which getView and bind read as no role. Any value
		// outside 1 to 20 gets the same pair as ROLE_1.
		switch (whichRole) {
		case ROLE_1:
			roleIcons[0] = R.drawable.icon_man1;
			roleIcons[1] = R.drawable.icon_women1;
			break;
		case ROLE_2:
			roleIcons[0] = R.drawable.icon_man1;
			roleIcons[1] = R.drawable.icon_man2;
			break;
		case ROLE_3:
			roleIcons[0] = R.drawable.icon_women1;
			roleIcons[1] = R.drawable.icon_women2;
			break;
		case ROLE_4:
			roleIcons[0] = R.drawable.icon_man1;
			roleIcons[1] = R.drawable.icon_women1;
			break;
		case ROLE_5:
			roleIcons[0] = R.drawable.icon_women1;
			roleIcons[1] = R.drawable.icon_man1;
			break;
		case ROLE_6:
			roleIcons[0] = R.drawable.icon_man1;
			roleIcons[1] = R.drawable.icon_women1;
			break;
		case ROLE_7:
			roleIcons[0] = R.drawable.icon_women1;
			roleIcons[1] = R.drawable.icon_man1;
			break;
		case ROLE_8:
			roleIcons[0] = R.drawable.icon_child_wm;
			roleIcons[1] = R.drawable.icon_man1;
			break;
		case ROLE_9:
			roleIcons[0] = R.drawable.icon_child_wm;
			roleIcons[1] = R.drawable.icon_women1;
			break;
		case ROLE_10:
			roleIcons[0] = R.drawable.icon_man1;
			roleIcons[1] = R.drawable.icon_child_wm;
			break;
		case ROLE_11:
			roleIcons[0] = R.drawable.icon_women1;
			roleIcons[1] = R.drawable.icon_child_wm;
			break;
		case ROLE_12:
			roleIcons[0] = R.drawable.icon_child_wm;
			roleIcons[1] = R.drawable.icon_child_man;
			break;
		case ROLE_13:
			roleIcons[0] = R.drawable.icon_animal01;
			roleIcons[1] = R.drawable.icon_man1;
			break;
		case ROLE_14:
			roleIcons[0] = R.drawable.icon_animal01;
			roleIcons[1] = R.drawable.icon_women1;
			break;
		case ROLE_15:
			roleIcons[0] = R.drawable.icon_man1;
			roleIcons[1] = R.drawable.icon_animal01;
			break;
		case ROLE_16:
			roleIcons[0] = R.drawable.icon_women1;
			roleIcons[1] = R.drawable.icon_animal01;
			break;
		case ROLE_17:
			roleIcons[0] = R.drawable.icon_animal01;
			roleIcons[1] = R.drawable.icon_child_wm;
			break;
		case ROLE_18:
			roleIcons[0] = R.drawable.icon_child_wm;
			roleIcons[1] = R.drawable.icon_animal01;
			break;
		case ROLE_19:
			roleIcons[0] = R.drawable.icon_animal01;
			roleIcons[1] = R.drawable.icon_animal02;
			break;
		case ROLE_20:
			roleIcons[0] = 0;
			roleIcons[1] = 0;
			break;
		default:
			roleIcons[0] = R.drawable.icon_man1;
			roleIcons[1] = R.drawable.icon_women1;
			break;
		}
	}

	/***至少两个角色id的数组，根据不同角色的类型判定* */
	private int[] roleIcons = new int[2];

	/** * 默认第一个选择的position********* */
	private int selectedPosition = 0;

	/** * 课程展示view，在getSelectedPosition位置时显示课程********* */
	private SpeechItemView lessonView = null;

	/***保存item对应的holder* */
	private SparseArray<ViewHolder2> holders = new SparseArray<ViewHolder2>();

	/***类型exe practice 练习 hard challenge挑战***模式* */
	private int type = 1;

	// 点击单词查词典监听
	private WordClickListener dicListener = null;

	private float textPadding;

	private int greenColor;

	private int blackColor;

	private int redColor;

	private Context context;

	private LessonSession lessonManager;


	/**
	 * Returns null for a position that has not been bound, or whose view getView has since reused
	 * for another position.
	 */
	public ViewHolder2 getHolder(int position){
		return holders.get(position);
	}
	/**
	 * 答案位置*
	 */
	public int getSelectedPosition() {
		return selectedPosition;
	}
	
	
	/***
	 * 设置当前句子索引
	 * @param postion
	 */
	public void setSelectedPosition(int postion) {
		// Setting the same index again is a no-op. Otherwise the session's current index follows,
		// which bindHolder relies on when it reads the current sentence. Nothing is redrawn here.
		if(selectedPosition==postion){
			return;
		}
		selectedPosition = postion;
		lessonManager.setCurrentIndex(postion);
	}

	
	/**
	 * 课程展示view
	 * 
	 * @param lessonView
	 */
	public void setLessonView(SpeechItemView lessonView) {
		this.lessonView = lessonView;
	}
	
	/**
	 * 设置当前课程练习模式
	 */
	public void setType(int type) {
		// 1 is practice and is sent to the session as "exe"; any other value is sent as "hard".
		// bindScore treats only 2 as challenge.
		this.type = type;
		this.lessonView.setType(type);
		lessonManager.setSessionType(this.type == 1?"exe":"hard");
		// Redraws all rows so scores and coins switch to the new mode.
		this.notifyDataSetChanged();
	}
	
	public static class ViewHolder2 {
		public RelativeLayout opLayout;// 答案显示区域

		public KeyWordTextView enText; // 英语
		public TextView cnText;  // 中文

		public TextView scoreText;  // 分数
		public TextView coinText;  // 金币
		public ImageView exePhoto;
		public ImageView scoreIcon;
		public RelativeLayout sentenceLayout;
		public int position;
		public View convertView;

		public void setStyle(WordClickListener dicListener,int greencolor, int blackColor, int redColor) {
			enText.setOnDicListener(dicListener);
			enText.setScoreColors(greencolor, blackColor, redColor);
		}

		public void bindViews(View convertView) {
			this.convertView = convertView;
			opLayout = (RelativeLayout) convertView.findViewById(R.id.rl_op);
			enText = (KeyWordTextView) convertView.findViewById(R.id.mTvEn);
			cnText = (TextView) convertView.findViewById(R.id.mTvCn);
			scoreText = (TextView) convertView.findViewById(R.id.mTVScore);
			coinText = (TextView) convertView.findViewById(R.id.mTVCoin);
			exePhoto = (ImageView) convertView.findViewById(R.id.mIvExephoto);
			scoreIcon = (ImageView) convertView.findViewById(R.id.mIVScore);
			sentenceLayout = (RelativeLayout) convertView.findViewById(R.id.mRlSentence);
		}
		
		public void setAnswerView(View view,boolean playing){
			if (view != null) {
				// The cast expects the answer view's parent, when it has one, to be a
				// RelativeLayout such as another row's opLayout.
				RelativeLayout parent = (RelativeLayout) view.getParent();
				// An Android view can have only one parent. If the answer view is still inside
				// another row's area, that area is emptied before the view is added here; if it is
				// already here, nothing moves.
				if(parent!=opLayout){
					if(parent!=null){
						parent.removeAllViews();
					}
					opLayout.addView(view);
				}
				sentenceLayout.setBackgroundResource(R.color.white);
				enText.setWordClickable(true);
			} else {
				// Without an answer view the row is shown inactive: gray background, and words
				// cannot be clicked for the dictionary.
				opLayout.removeAllViews();
				sentenceLayout.setBackgroundResource(R.color.gray_main_back);
				enText.setWordClickable(false);
			}
		}
		
		
		public void setCoin(int coin) {
			// Only positive counts are shown; INVISIBLE rather than GONE keeps the coin view's
			// space in the layout.
			if(coin>0){
				coinText.setText(coin + "");
				coinText.setVisibility(View.VISIBLE);
			}else{
				coinText.setVisibility(View.INVISIBLE);
			}
		}

		/**获取当前句子分数，并展示**/
		public void bindScore(SentenceBean item, SentenceScore sentenceScore,int type) {
			// Type 2 reads the challenge gold and scores; any other type reads the practice ones.
			// Coins shown are 5 minus gold already earned: curGold 2 shows 3, and curGold 5 or
			// more hides the count.
			if (type == 2) {
				setCoin(5 - item.hardGold);
				setScore((int) sentenceScore.challengeScore);
				setScoreData(sentenceScore.challengeScores,type);
			} else {
				setCoin(5 - item.curGold);
				setScore((int) sentenceScore.practiceScore);
				setScoreData(sentenceScore.practiceScores,type);
			}
		}
		
		public void setScoreData(int[] scores,int type){
			enText.setScore(scores);
			enText.showText(type == 2);
		}

		/***显示分数分为用颜色表示的分数和勾号**/
		public void setScore(int score) {
			// A negative score hides both views while keeping their space, and 0 to 59 shows the
			// failed icon. 60 to 79 shows the number in deep yellow and 80 or more in green; for
			// example, 75 is yellow.
			if (score > -1) {
				if (score >= 60) {
					int color;
					if (score >= 80) {
						color = R.color.green3;
					} else if (score >= 60) {
						color = R.color.bg_ty_yellow_deep;
					} else {
						color = R.color.red7;
					}
					ViewHelper.setTextColorRes(scoreText, color);
					scoreText.setText(score + "");
					scoreText.setVisibility(View.VISIBLE);
					scoreIcon.setVisibility(View.GONE);
				} else {
					scoreText.setVisibility(View.GONE);
					scoreIcon.setVisibility(View.VISIBLE);
					scoreIcon.setImageResource(R.drawable.icon_sentence_failed);
				}

			} else {
				scoreText.setVisibility(View.INVISIBLE);
				scoreIcon.setVisibility(View.INVISIBLE);
			}
		}

		/***初始化句子样式**/
		public void bind(View view, SentenceBean item,
				SentenceScore sentenceScore, int[] roleIcons,int type) {
			// A zero first icon means no role, so the picture is left untouched. Otherwise rows
			// alternate by position parity: even rows get icon 0 and odd rows icon 1. position
			// must already be set, as getView does before bindHolder.
			if(roleIcons[0]!=0)
			exePhoto.setImageResource(roleIcons[position & 1]);
			enText.setTexts(sentenceScore.words, null);
			cnText.setText(item.sentenceCn);
			setAnswerView(view, false);
			bindScore(item, sentenceScore,type);
		}
	}

	@Override
	public int getCount() {
		return lessonManager.getSentenceCount();
	}

	@Override
	public Object getItem(int arg0) {
		return lessonManager.getSentence(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int postion, View convertView, ViewGroup arg2) {

		ViewHolder2 holder;
		// A new row hides its picture column and pads the text when the role has no icons. It gets
		// the dictionary listener and score colors once, since these do not change per position.
		if (convertView == null) {
			convertView = View.inflate(arg2.getContext(), R.layout.item_sentence_exe, null);
			holder = new ViewHolder2();
			convertView.setTag(holder);
			holder.bindViews(convertView);
			if(roleIcons[0]==0){
				ViewHelper.setVisibility(convertView, R.id.mLlPhoto, View.GONE);
				convertView.findViewById(R.id.mLlSen).setPadding((int)textPadding, 0, 0, 0);
			}
			holder.setStyle(dicListener, greenColor, blackColor, redColor);
		} else {
			holder = (ViewHolder2)convertView.getTag();
			// A reused view moving to a new position drops its old entry, so holders does not keep
			// two positions pointing at the same holder.
			int oldP = holder.position;
			if (postion != oldP) {
				holders.remove(oldP);
			}
		}
		
		// item对应的holder保存到holders
		holder.position = postion;
		holders.put(postion, holder);
		
		
		// Only the selected row is treated as playing and receives the shared lesson view.
		boolean playing = selectedPosition == postion;
		bindHolder(playing, holder);
		
		return convertView;
	}
	
	/** ****操作句子***** */
	protected abstract void onItemAction(int position,View view);

	protected void bindHolder(boolean playing, ViewHolder2 holder) {
		// release and setHolders hand the single lessonView to this row before bind moves it into
		// the row's answer area. The sentence comes from the session's current index, which
		// setSelectedPosition sets to match selectedPosition.
		if (playing) {//需要展示课程
			lessonView.release();
			lessonView.setHolders(holder);
			holder.bind(lessonView, lessonManager.getCurrentSentence(), lessonManager.getCurrentSentenceScore(), roleIcons,type);
		} else {
			// Other rows are bound with no answer view, which empties their answer area;
			// lessonView is then detached from this holder.
			holder.bind(null, lessonManager.getSentence(holder.position), lessonManager.getSentenceScore(holder.position,true), roleIcons,type);
			lessonView.detachHolder(holder);
		}
	}
	

}
