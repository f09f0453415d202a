/*
 * Shows the saved word book as a sectioned list. loadWords pulls words from WordDict and
 * interleaves header entries (null id) that group them either by first letter or by day.
 * WordAdapter then renders headers and words with two row types. The alphabeticalOrder flag,
 * toggled by the title-bar icon, drives both the grouping and the type passed to
 * WordDetailFragment on a tap. A long press stores a word's position and opens a popup; its delete
 * button calls deleteSelectedWord, which edits the same list in place and keeps the header counts
 * consistent.
 */
package app.word.detail;

import app.dict.word.WordDict;
import app.fragment.ParamKeys;
import app.ui.home.TitleBarFragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.CnDic;
import com.telnevia.talk.bean.CnDic.WordBase;
import com.telnevia.talk.view.RecycleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import app.frame.Analytics;
import app.frame.BaseFragment;
import app.frame.ViewHelper;

/**
 * 单词本
 */
public class WordBookFragment extends TitleBarFragment implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener,ParamKeys{
	private TextView titleView;
	private View sortIcon;
	private LinearLayout emptyView;
	private ListView listView;
	/**
	 * Flat list of rows shared with the adapter. An entry with a null id is a section header whose
	 * ts holds the number of words under it; every other entry is a word from WordDict.
	 */
	private ArrayList<WordBase> words = new ArrayList<WordBase>();
	private WordAdapter adapter=null;
	private boolean alphabeticalOrder = true;
	private int selectedPosition;
	private PopupWindow popupWindow;
	private int wordCount;				// 单词本的总单词数量
	public static final int MAX_WORD_COUNT = 6400;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built only once; later calls return the cached rootView, so the list and its
		// order survive re-showing. setupList runs before the title is set because loadWords is
		// what sets wordCount.
		if (rootView == null) {
			Analytics.onEvent("tj_my_word", "进入");
			rootView = inflater.inflate(R.layout.frag_word, null);
			listView = (ListView) findView(R.id.mLvWord);
			titleView = (TextView) findView(R.id.mTvTitle);
			sortIcon = findView(R.id.mIvRight);
			
			// 初始化listView
			setupList();
			
			titleView.setText(wordCount == 0 ? "单词本" : "单词本(" + wordCount + ")");
			
			sortIcon.setSelected(!alphabeticalOrder);
			
			setPageName("单词本页");
		}
		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			Analytics.onEvent("tj_my_word", "返回");
			goBack(true);
			break;
		case R.id.mIvRight:
			Analytics.onEvent("tj_my_word", (alphabeticalOrder ? "字母顺序" : "时间顺序"));
			alphabeticalOrder = !alphabeticalOrder;
			loadWords(alphabeticalOrder);
			if (adapter != null)
				adapter.notifyDataSetChanged();
			sortIcon.setSelected(!alphabeticalOrder);
			break;
		case R.id.mRlDel:
			Analytics.onEvent("tj_my_word", "删除");
			deleteSelectedWord();
			// The count is lowered before the comparison, so deleting the last word (1 to 0) shows
			// the plain title without a number.
			titleView.setText(--wordCount <= 0 ? "单词本" : "单词本(" + wordCount + ")");
			// falls through to close the popup
		case R.id.mBtnCancel:
			popupWindow.dismiss();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Analytics.onEvent("tj_my_word", "单词item");
		// Adapter item ids are position plus 10000, so subtracting 10000 recovers the row index:
		// id 10003 gives row 3. Header rows fail the id check and open nothing.
		int p = (int) (id - 10000);
		if(p>=0&&p<words.size()&&words.get(p).id != null){
			new BaseFragment.FragmentBuilder(this, new WordDetailFragment()).putString("data",words.get(p).wd).putInt("type",alphabeticalOrder?2:1).start();
		}
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
		// Any in-range row consumes the long press, but only word rows open the delete popup and
		// set selectedPosition.
		int p = (int) (id - 10000);
		if(p>=0&&p<words.size()){
			if(words.get(p).id != null){
				showDeletePopup(R.layout.pop_word_del);
				selectedPosition = p;
			}
			return true;
		}
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 删除选中的单词
	 */
	private void deleteSelectedWord() {
		// After the word is removed, the loop walks back to the nearest header above it, which
		// heads its section, and lowers that header's count. When the count reaches 0, as for a
		// section that held one word, the header is removed too, so no empty section remains.
		WordBase remove = words.remove(selectedPosition);
		for (int i = selectedPosition - 1; i >= 0; --i) {
			WordBase wb = words.get(i);
			if (wb.id == null) {
				if (--wb.ts <= 0) {
					words.remove(i);
				}
				break;
			}
		}
		if (remove != null)
			WordDict.deleteWord(remove.id);
		if (words.size() <= 0) {
			showEmptyView(true);
		} else {
			showEmptyView(false);
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 初始化单词本
	 */
	private void setupList() {
		// The adapter and the item listeners are attached only when there is at least one row; an
		// empty book shows only the empty view.
		if (adapter == null) {
			adapter = new WordAdapter();
		}
		loadWords(alphabeticalOrder);
		if (words.size() <= 0) {
			showEmptyView(true);
		} else {
			showEmptyView(false);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
			listView.setOnItemLongClickListener(this);
		}
	}
	
	/**
	 * 显示单词本无单词时的空页面
	 * @param show
	 */
	private void showEmptyView(boolean show) {
		// The empty view is inflated and added to the root once, filling it, which relies on
		// rootView being a RelativeLayout. Later calls only swap visibility between it and the
		// list.
		if (emptyView == null) {
			emptyView = (LinearLayout) View.inflate(getActivity(), R.layout.frag_null, null);
			TextView nullTv = (TextView) emptyView.findViewById(R.id.mTvNull);
			RecycleImageView mIvNull = (RecycleImageView) emptyView.findViewById(R.id.mIvNull);
			nullTv.setText("练习时可将单词添加至生词本哦~");
			mIvNull.displayResource(R.drawable.bg_lesson_null, null);
			((RelativeLayout) rootView).addView(emptyView,
					new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		}
		emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
		listView.setVisibility(show ? View.GONE : View.VISIBLE);
	}

	/**
	 * 单词本数据排序
	 */
	private void loadWords(boolean isTime) {
		// Rebuilds words from scratch. When the flag is false, each run of words sharing a first
		// character gets an upper-cased letter header; when true, words are grouped by day. Words
		// with empty text are skipped, line breaks are stripped from each explanation, and every
		// added word bumps its header's ts.
		words.clear();
		ArrayList<CnDic.WordBase> wordsitem = WordDict.listWords(isTime);
		if (wordsitem != null && wordsitem.size() > 0) {
			wordCount = wordsitem.size();
			CnDic.WordBase title = null;
			char firstChar = '\0';
			if (!isTime) {
				// 组合列表数据
				for (WordBase wb : wordsitem) {
					if (TextUtils.isEmpty(wb.wd))
						continue;
					// The raw first character is compared, so a lower-case run and an upper-case
					// run of one letter get two headers with the same upper-cased text.
					if (wb.wd.charAt(0) != firstChar) {
						title = new WordBase();
						title.wd = wb.wd.substring(0, 1).toUpperCase();
						firstChar = wb.wd.charAt(0);
						words.add(title);
					}
					wb.ex = wb.ex.replaceAll("[\r\n]", "");
					words.add(wb);
					title.ts++;
				}
			} else {
				int timestamp = 0;
				Date date = new Date();
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				for (WordBase wb : wordsitem) {
					if (TextUtils.isEmpty(wb.wd))
						continue;
					int ts = (wb.ts + 28800) / 86400; // day number in UTC+8
					if (ts != timestamp) {
						timestamp = ts;
						title = new WordBase();
						// The header date is the start of that day number: ts 57600 gives (57600 +
						// 28800) / 86400 = 1, so the date becomes 86400000 ms, formatted as
						// year-month-day by df.
						date.setTime(timestamp * 86400000L);
						title.wd = df.format(date);
						words.add(title);
					}
					wb.ex = wb.ex.replaceAll("[\r\n]", "");
					words.add(wb);
					title.ts++;
				}
			}
		}
	}


	/**
	 * 显示删除弹窗
	 */
	private void showDeletePopup(int rindex) {
		View deleteView = View.inflate(getActivity(), rindex, null);
		deleteView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in_yiyue));
		deleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		// The popup is created once and reused; only its content view is replaced on each long
		// press, and tapping anywhere on that content dismisses it.
		if(popupWindow==null){
			popupWindow = new PopupWindow(getActivity());
			popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
		}
		popupWindow.setContentView(deleteView);
		popupWindow.showAtLocation(listView, Gravity.BOTTOM, 0, 0);
		popupWindow.update();
	}
	
	
	/**LIST视图处理类*/
	class WordAdapter extends BaseAdapter{
		@Override
		public int getViewTypeCount() {
			return 2;
		}
		@Override
		public int getItemViewType(int position) {
			// Headers (null id) are type 1 and words are type 0, so each kind recycles only its
			// own row layout.
			if(((WordBase)WordBookFragment.this.words.get(position)).id == null)return 1;
			return 0;
		}
		
		@Override
		public long getItemId(int position) {
			return position + 10000;
		}
		
		@Override
		public int getCount() {
			return WordBookFragment.this.words.size();
		}

		@Override
		public Object getItem(int position) {
			return WordBookFragment.this.words.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			WordViewHolder holder=null;
			CnDic.WordBase s = (CnDic.WordBase) WordBookFragment.this.words.get(position);
			// A word row directly followed by a header hides its divider line, so lines appear
			// only between words of one section; the last row keeps its line.
			boolean shortLine = s.id != null && (position < WordBookFragment.this.words.size()-1) && ((WordBase) WordBookFragment.this.words.get(position+1)).id == null;
			if(convertView == null){
				holder = new WordViewHolder();
				holder.init(parent, s.id == null);
			}else{
				holder = (WordViewHolder) convertView.getTag();
			}
			holder.bind(s, shortLine);
			return holder.rowView;
		}
	}
	class WordViewHolder {
		private View rowView;
		private TextView wordText;
		private TextView paraphraseText;
		
		/**
		 * For headers the two text views are the title and the word-count fields; for words they
		 * are the word and its explanation. This lets bind fill either kind the same way, showing
		 * a header's ts as its section's word count.
		 */
		public void init(ViewGroup parent,boolean title){
			int vindex;
			if(title){
				vindex = R.layout.item_word_title;
				rowView = View.inflate(parent.getContext(), vindex, null);
				wordText = (TextView) rowView.findViewById(R.id.mTvTitle);
				paraphraseText = (TextView) rowView.findViewById(R.id.mTvWordCount);
			}else{
				vindex = R.layout.item_word_desc;
				rowView = View.inflate(parent.getContext(), vindex, null);
				wordText = (TextView) rowView.findViewById(R.id.mTvWord);
				paraphraseText = (TextView) rowView.findViewById(R.id.mTvWordExp);
			}
			rowView.setTag(this);
		}
		
		public void bind(CnDic.WordBase word, boolean hideLine){
			ViewHelper.setVisibility(rowView, R.id.line, hideLine?View.INVISIBLE:View.VISIBLE);
			wordText.setText(word.wd);
			if(word.id == null){
				paraphraseText.setText(String.format("共%d词", word.ts));
			}else{
				paraphraseText.setText(word.ex);
			}
		}
	}
}
