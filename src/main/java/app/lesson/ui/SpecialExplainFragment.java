/*
 * Shows a help page as a list of explanation rows. The fragment arguments pick one group of rows
 * by type and can replace that group's first row with a description. onCreateView reads both
 * arguments, sets the title for the non-general types and then attaches DescAdapter, which reads
 * explainType and explainTexts from the fragment. The adapter turns each row into an index label
 * and its text, so the arguments must be read before the adapter is attached.
 */
package app.lesson.ui;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telnevia.talk.R;

import app.frame.ViewHelper;
import app.ui.home.TitleBarFragment;

public class SpecialExplainFragment extends TitleBarFragment {
	private ListView descList;
	public static final String EXPLAIN_KEY = "k_explain";
	public static final String EXPLAIN_DESC_KEY = "k_explain_desc";
	public static final int TYPE_GENERAL = 0;
	public static final int TYPE_DAILY_GOAL = 1;
	public static final int TYPE_KEYWORDS = 2;
	public static final int TYPE_SAMPLE = 3;
	public static final int TYPE_MAKEUP = 4;
	/**
	 * Index into explainTexts, so it must be 0 to 4 or both the override and the adapter throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private int explainType;
	/**
	 * When non-null, this replaces row 0 of the chosen group and enlarges the unnumbered rows.
	 */
	private String explainDesc;

	// Rows starting with a digit are numbered items; the digit becomes the index label
	private String[][] explainTexts = {
			{"1天天和机器对话,被系统PK，分数提高了，运用能力又如何？挑战外教关卡，让外籍老师帮你验证！保证美语发音新鲜地道，绕梁三日还有余~",
					"2围绕课程，每个外教关卡设置一个话题，你要针对该话题发言至少30秒，多说多赢，但不要超过60秒",
					"3外教打分，全方位360度无死角！外教亲口点评并配文字解析，语音、语调、语法，任何小毛病都跑不了！",
					"4说了这么多，最最重要一点：多说多练是王道，集齐300金币，开启外教关卡大门！","清清嗓，把你最好的声音秀给外教听~"},
			{"1怎么统计",
					"注！意！啦！只有在【课程】关卡中练习和闯关所用的时间才会被计入【每日目标】！所以不要问为什么打开多说那么长时间，还没完成学习目标？原因，只有一个——没有练习没有说。",
					"2怎么更改每日目标",
					"学习目标太短学霸根本不过瘾？！目标时间太长完全Hold不住？！进入设置，点击【修改身份/学习目标】，适合自己的才是最好的！"},
			{""},
			{""},
			{"1落下的课都可以申请补课吗？"
					,"当然可以！但请大家务必注意：每节课只有一次补课机会~~所以，如果你申请了补课，一定要按时上课哦~"
					,"2回看有时间限制吗？"
					,"Attention！系列课结束后的10天之内均可以回看视频重播"
					,"3课程直播刚结束后，个别视频不能回看",
						"通常课程直播刚刚结束后，生成回看视频需要1-2个小时，如果出现个别视频不能回看的现象，请尝试刷新页面即可"}
	};

	/**
	 * Both the dismiss button and the outer container close the page, so a tap on either one
	 * dismisses it.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.mBtnDismissExplain:
		case R.id.mRlContainer:
			goBack(true);
			break;

		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated root is kept, so a recreated view reuses it instead of inflating again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.frag_special_explain, null);
		}
		setPageName("外教帮助页面");

		descList = (ListView) rootView.findViewById(R.id.mLvDesc);

		Bundle bundle = getArguments();
		explainType = bundle.getInt(EXPLAIN_KEY);
		explainDesc = bundle.getString(EXPLAIN_DESC_KEY);
		if(explainType == TYPE_DAILY_GOAL)
			ViewHelper.setText(rootView, R.id.mTvTitle, "每日目标说明");
		if(explainType == TYPE_KEYWORDS)
			ViewHelper.setText(rootView, R.id.mTvTitle, "Keywords");
		if(explainType ==TYPE_SAMPLE)
			ViewHelper.setText(rootView, R.id.mTvTitle, "Sample");
		if(explainType == TYPE_MAKEUP)
			ViewHelper.setText(rootView, R.id.mTvTitle, "补课及回看说明");
		// Writes into this instance's array, so the change lasts for the fragment's lifetime; for
		// KEYWORDS and SAMPLE it fills the empty placeholder row.
		if(explainDesc != null){
			explainTexts[explainType][0] = explainDesc;
		}
		descList.setAdapter(new DescAdapter());
		return rootView;
	}

	class DescAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// There is one list row per string in the chosen group, for example four rows for
			// TYPE_DAILY_GOAL.
			return explainTexts[explainType].length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is inflated only when the list has none to recycle.
			if (convertView == null) {
				convertView = View.inflate(parent.getContext(),
						R.layout.item_special_desc, null);
			}
			String tmpText = explainTexts[explainType][position];
			// An empty row is drawn blank, so the KEYWORDS and
			// SAMPLE placeholders only show text when a description replaces them.
			if(tmpText == null || tmpText.length() <= 0){
				((TextView) convertView.findViewById(R.id.mTvDescIdx)).setText("");
				((TextView) convertView.findViewById(R.id.mTvDesc)).setText("");
				return convertView;
			}
			// The first character decides the row style: a digit makes it a numbered heading,
			// anything else makes it body text.
			char tmpIndex = tmpText.charAt(0);
			if(tmpIndex >= '0' && tmpIndex <= '9'){
				TextView tvDesc = (TextView) convertView.findViewById(R.id.mTvDesc);
				// Only one character is taken as the index, so a row "2abc" shows label "2." and
				// text "abc", and a row starting "12" would show "1." followed by "2…".
				String descText = tmpText.substring(1, tmpText.length());
				((TextView) convertView.findViewById(R.id.mTvDescIdx)).setText(tmpIndex + ".");
				tvDesc.setText(descText);
				if(explainType == TYPE_DAILY_GOAL)
					tvDesc.setPadding(0, 0, 0, 0);
			}else{
				TextView tvDescIdx = (TextView) convertView.findViewById(R.id.mTvDescIdx);
				// Body rows get spaces instead of a number in the index column.
				tvDescIdx.setText("   ");
				TextView descText = ((TextView) convertView.findViewById(R.id.mTvDesc));
				if(explainDesc != null){
					// The larger 19dip text with 1.5x line spacing is used only when a custom
					// description was supplied.
					descText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
					descText.setLineSpacing(1, 1.5f);
				}
				descText.setText(tmpText);
			}
			return convertView;
		}

	}
}
