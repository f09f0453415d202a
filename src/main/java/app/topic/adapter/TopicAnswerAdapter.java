/*
 * Backs a list of voice answers, each row showing author, relative time, clip length, like count
 * and comment count. The adapter holds one answer list plus a type number; setTypeAndAnswers swaps
 * both only when the type changes, and the type is packed into the play id handed to VoicePlayer.
 * Tapping a clip selects that row, refreshes the list and plays the clip. Tapping the like area
 * flips the like state and count on screen at once, sends the change to the server, and later
 * shows the count the server returns. Tapping the avatar opens TeacherInfoFragment for the author.
 */
package app.topic.adapter;

import app.acc.coinexpense.TeacherInfoFragment;
import app.agreement.IconUtil;
import app.agreement.ImageOptions;
import app.agreement.TimeFormatter;
import app.fragment.ApiUrls;
import app.fragment.ParamKeys;
import app.frame.Analytics;
import app.frame.BaseFragment;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.net.response.ResponseCodes;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.topic.TopicAnswer;
import com.telnevia.talk.view.EllipsizeTextView;
import com.telnevia.talk.view.RecycleImageView;

import java.util.ArrayList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class TopicAnswerAdapter extends BaseAdapter implements ParamKeys {

	/**
	 * Type value 2. The type field starts at 1 and changes only through setTypeAndAnswers.
	 */
	public static final int TYPE_PRAISE = 2;
	private ArrayList<TopicAnswer> answers = new ArrayList<TopicAnswer>();
	private Context context;
	private float density;
	private String titleName;
	private BaseFragment fragment;
	public app.media.events.VoicePlayer player;
	private TimeFormatter timeFormatter;
	private int type = 1;
	private ImageView voiceView,loadingView;
	private app.media.events.VoicePlayer.AnimationController voiceAnimation = new app.media.events.VoicePlayer.AnimationController().setIconIds(R.drawable.animation_list_voice,R.drawable.anim_voice03);
	/**
	 * Row whose clip was last tapped; it gets view type 1. Starts at 0.
	 */
	private int selectedPosition;
	
	public TopicAnswerAdapter(Context context, app.media.events.VoicePlayer player , BaseFragment fragment) {
		super();
		this.context = context;
		this.player = player;
		this.fragment = fragment;
		timeFormatter = new TimeFormatter();
		density = context.getResources().getDisplayMetrics().density;
		displayOptions = ImageOptions.create(com.telnevia.talk.R.drawable.bg_nologin_person, com.telnevia.talk.R.drawable.bg_nologin_person, com.telnevia.talk.R.drawable.bg_nologin_person, 300);
	}
	
	public boolean setTypeAndAnswers(int dataType , ArrayList<TopicAnswer> answers) {
		// An unchanged type returns false and leaves the list alone. For example, with type 1,
		// passing 1 does nothing, while passing 2 switches the type and returns true.
		if(this.type == dataType) {
			return false;
		} else {
			this.type = dataType;
		}
		// A null list keeps the previous answers, but the type has already changed.
		if(answers != null)
			this.answers = answers;
		notifyDataSetChanged();
		return true;
	}
	
	public int getType() {
		return type;
	}
	
	public void setTitleName(String name) {
		this.titleName = name;
	}
	
	public void setAnswers(ArrayList<TopicAnswer> answers) {
		// Null is ignored; otherwise the caller's list becomes the backing list.
		if(answers != null) {
			this.answers = answers;
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return answers != null ? answers.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Bounds-checked, so any position outside 0 to getCount()-1 yields null.
		return (position > -1 && position < getCount()) ? answers.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Gives the selected row its own view type, so its recycled view stays apart from the
		// others.
		return selectedPosition == position ? 1 : 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TopicAnswerHolder holder;
		if(convertView == null) {
			convertView = View.inflate(context, R.layout.item_topicinfo_topic, null);
			holder = new TopicAnswerHolder();
			// Only a fresh inflate for the selected row rebinds the shared animation controller to
			// that row's icons.
			if(position == selectedPosition) {
				voiceView = (ImageView) convertView.findViewById(R.id.mIvVoice);
				loadingView = (ImageView) convertView.findViewById(R.id.mIvLoading);
				voiceAnimation.setViews(loadingView , voiceView);
			}
			holder.findViews(convertView);
		} else {
			holder = (TopicAnswerHolder) convertView.getTag();
		}
		holder.showAnswer(position, answers.get(position));
		
		return convertView;
	}

	private DisplayImageOptions displayOptions = null;
	private String getTimesDes(int times) {
		if (times > 9) {
			return times + "''";
		} else {
			return times + "''  ";
		}
	}
	public class TopicAnswerHolder implements View.OnClickListener, ApiRequest.RequestCallback, ResponseCodes {

		private RecycleImageView photoView;
		private EllipsizeTextView nameView;
		private TextView dateView,timesView,praiseNumView,comNumView;
		private RelativeLayout recordLayout;
		private LinearLayout praiseLayout , comLayout;
		private View divider;
		private TopicAnswer answer;
		private int position;
		private ImageView praiseIcon,commentIcon;

		public void findViews(View view) {
			// Stored as the tag so getView can recover the holder from a recycled view.
			view.setTag(this);
			photoView = (RecycleImageView) view.findViewById(R.id.mIvPhoto);
			praiseIcon = (ImageView) view.findViewById(R.id.mIvPraise);
			commentIcon = (ImageView) view.findViewById(R.id.mIvCom);
			dateView = (TextView) view.findViewById(R.id.mTvDate);
			timesView = (TextView) view.findViewById(R.id.mTvTimes);
			praiseNumView = (TextView) view.findViewById(R.id.mTvPraiseNum);
			comNumView = (TextView) view.findViewById(R.id.mTvComNum);
			nameView = (EllipsizeTextView) view.findViewById(R.id.mTvName);
			recordLayout = (RelativeLayout) view.findViewById(R.id.mRlRecord);
			praiseLayout = (LinearLayout) view.findViewById(R.id.mLlPraise);
			comLayout = (LinearLayout) view.findViewById(R.id.mRlCom);
			divider = view.findViewById(R.id.mView);
			// The comment area gets no listener, so only like, record and avatar taps reach
			// onClick.
			praiseLayout.setOnClickListener(this);
			recordLayout.setOnClickListener(this);
			photoView.setOnClickListener(this);
		}

		public void showAnswer(int position, TopicAnswer answer) {
			this.answer = answer;
			this.position = position;
			nameView.setText(answer.authorNick);
			timesView.setText(getTimesDes(answer.timeLength));
			// A count of zero or below shows the label 赞 in place of a number.
			praiseNumView.setText(answer.likeNum <= 0 ? "赞" : answer.likeNum + "");
			
			praiseIcon.setImageResource(answer.likeStatus ? R.drawable.icon_praise_press : R.drawable.icon_praise_normal);
			// Hidden at zero and set visible otherwise, because recycled rows keep their old
			// visibility.
			if(answer.commentNum > 0){
				comNumView.setVisibility(View.VISIBLE);
				comNumView.setText("" + answer.commentNum);
			} else {
				comNumView.setVisibility(View.GONE);
			}
			photoView.displayImage(answer.authorAvatar, displayOptions);
			timeFormatter.showRelativeTime(dateView, answer.upTime);
			
			// Same width rule as AnswerAdapter.setVoiceWidth: a length of 45 gives 10 + 4.23*15 =
			// 73.45, cut to 73 dp, which is 219 px at density 3. Under 30 stays at 10 and over 60
			// is 137.
			int pxsize = 10;
			int times = answer.timeLength;
			
			if(times < 30)
				pxsize = 10;
			else if (times > 60) 
				pxsize = 137;
			else {
				double a = times - 30;
				pxsize = (int) (10 + (4.23 * a));
			}
			
			
			// The divider's parent must be a RelativeLayout for this cast; only its left margin
			// moves.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) divider.getLayoutParams();
			params.leftMargin = (int) (pxsize * density);
			divider.setLayoutParams(params);
			
			
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.mRlRecord:
				Analytics.onEvent("tj_topic_detail", "用户录音");
				// Selecting and refreshing gives the row the selected view type. The play id packs
				// type and position, so type 2 at position 5 gives 0x02000005; positions must stay
				// under 2^24 to keep the type bits intact.
				if(selectedPosition != this.position) {
					selectedPosition = this.position;
					notifyDataSetChanged();
				}
				// list type in the high byte, row position in the low bits
			    player.play(answer.voiceUrl,(type << 24) | this.position,voiceAnimation);
				break;
			case R.id.mLlPraise:
				Analytics.onEvent("tj_topic_detail", "赞");
				// res is the change sent to the server: -1 removes a like and 1 adds one.
				int res = -1;
				if(answer.likeStatus){
					res = -1;
					IconUtil.switchIcon(praiseIcon, R.drawable.icon_praise_press, R.drawable.icon_praise_normal);
				}else {	// 点赞
					res = 1;
					IconUtil.switchIcon(praiseIcon, R.drawable.icon_praise_normal, R.drawable.icon_praise_press);
				}
				// State and count change locally before the request, so the row updates at once.
				// For example, 3 likes while not liked becomes 4, and 1 is sent.
				answer.likeStatus = !answer.likeStatus;
				answer.likeNum += res;
				// Same label rule as showAnswer: zero or below shows 赞.
				praiseNumView.setText(answer.likeNum > 0 ? answer.likeNum + "" : "赞");
				sendPraise(res);
				break;
			case R.id.mIvPhoto:
				// Opens the author's profile, passing authorUid under the key id.
				new BaseFragment.FragmentBuilder(fragment, new TeacherInfoFragment())
						.put("id", answer.authorUid).start();
			default:
				break;
			}

		}

		@Override
		public boolean onResponse(String tag, BaseResponse response) {
			
			// The server's likeNumber, read from res, replaces the locally adjusted count; if it
			// is missing, the local count stays, and 0 shows the label.
			String likeNum = response.getString("res", "likeNumber");
			if(likeNum != null){
				praiseNumView.setText(likeNum.equals("0") ? "赞" : likeNum);
			}
			return true;
		}

		private void sendPraise(int response) {
			// Posts the like change as number and the answer's voiceKey as url; the reply comes
			// back to this holder's onResponse.
			new ApiRequest().setUrl(ApiUrls.PRAISE_VOICE).setCallback(this)
					.addParam("number", response)
					.addParam("url",answer.voiceKey)
					.send(null);
		}

	}

}
