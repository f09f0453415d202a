/*
 * Builds a word-matching exercise from JSON. Each parsed item gets an English view in enLayout, in
 * data order, and a Chinese view in cnLayout, in shuffled order. Both views share the item through
 * their DragTag. CustomDragLayout reports drag events through the DragListener methods, which
 * restyle and relabel views. submitResult grades the matches recorded in each Chinese view's
 * DragTag.target and sends 1 or 0 to the host.
 */
package app.lesson.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.lesson.QuesContent;
import com.telnevia.talk.view.CustomDragLayout;
import com.telnevia.talk.view.CustomDragLayout.DragTag;

import app.frame.ActivityCallback;
import app.frame.Analytics;
import app.frame.BaseFragment;
import app.frame.JsonUtils;

import java.util.ArrayList;
import java.util.Collections;
import app.frame.ViewHelper;

public class WordMatchPage implements CustomDragLayout.DragListener, ActivityCallback {
	private View pageView;
	private CustomDragLayout dragLayout;
	
	private LinearLayout cnLayout;
	private LinearLayout enLayout;
	private TextView dragView;
	private BaseFragment host;
	
	/**
	 * Replaced by the parsed list in setData, whose positions become each item's t match key.
	 */
	private ArrayList<QuesContent> quesList = new ArrayList<QuesContent>();
	/**
	 * Collects the Chinese views so they can be shuffled before being attached to cnLayout.
	 */
	private ArrayList<TextView> wordViews = new ArrayList<TextView>();
	
	public WordMatchPage(CustomDragLayout dragLayout, BaseFragment host) {
		this.dragLayout = dragLayout;
		this.host = host;
		pageView = View.inflate(dragLayout.getContext(), R.layout.page_red_off_match_word, null);
		dragView = (TextView) this.dragLayout.findViewById(R.id.mTvDragView);
		cnLayout = (LinearLayout) pageView.findViewById(R.id.mLlCn);
		enLayout = (LinearLayout) pageView.findViewById(R.id.mLlEn);
		dragLayout.setDragListener(this);
	}
	
	// Colors each matched pair and reports whether all pairs are correct
	private boolean checkAnswers() {
		// Chinese views with no target are skipped and do not make the result false: two correct
		// matches and one unmatched view grade as true.
		boolean res = true;
		for (int i = 0; i < cnLayout.getChildCount(); i++) {
			View one = cnLayout.getChildAt(i);
			DragTag dragTag = (DragTag) one.getTag();
			QuesContent pic1 = (QuesContent) dragTag.data;
			View child = dragTag.target;
			if(child != null) {
				dragTag = (DragTag) child.getTag();
				QuesContent pic2 = (QuesContent) dragTag.data;
				// Matching compares the t indices set in setData: a Chinese view with t = 2
				// matched to a view whose data has t = 2 turns green; any other pairing turns red.
				one.setBackgroundResource(pic1.t == pic2.t ? R.drawable.btn_rectangle_oval_green : R.drawable.btn_rectangle_oval_red2);
				res = res && (pic1.t == pic2.t);
			}
		}
		// The floating drag view is hidden once grading has colored the answers.
		dragView.setVisibility(View.INVISIBLE);
		return res;
	}
	
	@Override
	public void submitResult() {
		// Message 9001 carries 1 when checkAnswers finds every matched pair correct, 0 otherwise.
		host.sendMessage(9001, checkAnswers()?1:0, null, 0);
	}
	
	@Override
	public void onViewClick(View v) {}

	@Override
	public void onDrop(View view, View dropView, View downView) {
		// A non-null view means a drop onto a target, which takes the dragged view's text and is
		// marked selected; otherwise only the drop view's selection is cleared.
		if(view != null) {
			view.setBackgroundResource(R.drawable.selector_btn_red_off2);
			view.setSelected(true);
			((TextView) view).setText(((TextView) downView).getText());
		} else {
			if(dropView != null) {
				dropView.setSelected(false);
			}
		}
	}

	@Override
	public void onHoverChanged(View dropView, View downView) {
		// Views whose DragTag type is 1 keep their styling when hover changes.
		if(downView != null && ((DragTag) downView.getTag()).type != 1) {
			downView.setBackgroundResource(R.drawable.btn_rectangle_oval_yellow4);
		}
		if(dropView != null && ((DragTag) dropView.getTag()).type != 1) {
			dropView.setBackgroundResource(R.drawable.selector_btn_red_off2);
			dropView.setSelected(false);
		}
	}

	@Override
	public void onDragged(View dropView, View moveView) {
		if(dropView != null) {
			dropView.setSelected(false);
		}
		Analytics.onEvent("tj_redoff1_drag_word", "单词拖动到目标区域");
	}

	@Override
	public void onPickUp(View destChild, View downChild, boolean correct) {
		// After the picked-up text is copied to the destination, an incorrect pick-up resets the
		// picked view to its own Chinese word from its tag data.
		if(downChild != null) {
			downChild.setSelected(true);
			if(destChild != null) {
				((TextView)destChild).setText(((TextView)downChild).getText());
			}
			if(!correct) {
				DragTag dragTag = (DragTag) downChild.getTag();
				if(dragTag != null) {
					QuesContent content = (QuesContent) dragTag.data;
					if(content != null) {
						((TextView) downChild).setText(content.cn);
					}
				}
			}
		}
	}
	
	public View getView() {
		return pageView;
	}
	
	public void setData(String data) {
		// Both layouts and both lists are cleared first, so setData can be called again to load a
		// new set.
		cnLayout.removeAllViews();
		enLayout.removeAllViews();
		wordViews.clear();
		quesList.clear();
		dragLayout.setViews(enLayout, cnLayout, dragView);
		ArrayList<QuesContent> list = JsonUtils.parseList(data, QuesContent.class);
		// If parsing returns null, quesList stays empty and no rows are built.
		if(list != null) {
			quesList = list;
		}
		LayoutInflater inflater = LayoutInflater.from(host.getContext());
		QuesContent content;
		for (int i = 0; i < quesList.size(); i++) {
			content = quesList.get(i);
			// Any t from the data is overwritten with the item's position, which checkAnswers uses
			// as the match key.
			content.t = i;
			TextView textView = (TextView) inflater.inflate(R.layout.item_red_off_match_word2, enLayout, false);
			// English views are attached at once, in data order; Chinese views are attached only
			// after the shuffle.
			ViewHelper.attachView(textView, enLayout, null);
			DragTag dragTag = new DragTag();
			textView.setText(content.en);
			dragTag.data = content;
			textView.setTag(dragTag);
			
			DragTag dragTagCn = new DragTag();
			dragTagCn.data = content;
			textView = (TextView) inflater.inflate(R.layout.item_red_off_match_word1, cnLayout, false);
			textView.setText(content.cn);
			textView.setTag(dragTagCn);
			wordViews.add(textView);
		}
		
		// Only the Chinese column is shuffled, so its order no longer lines up with the English
		// column.
		Collections.shuffle(wordViews);
		for (int i = 0; i < wordViews.size(); i++) {
			ViewHelper.attachView(wordViews.get(i), cnLayout, null);
		}
	}
}
