/*
 * Backs a list of comments, one per row, with avatar, name, relative time, optional text and an
 * optional voice clip. Rows are bound through an AnswerHolder kept as the row view's tag. Tapping
 * a clip marks that row as selected, refreshes the list so the row takes the second view type, and
 * plays the clip through the shared VoicePlayer with the adapter's single animation controller.
 * Tapping an avatar opens TeacherInfoFragment for the commenter. getItem records the position it
 * returns and removeClicked deletes that row afterwards, so the two must be called in that order.
 */
package app.topic.adapter;

import app.acc.coinexpense.TeacherInfoFragment;
import app.agreement.ImageOptions;
import app.agreement.TimeFormatter;
import app.fragment.ParamKeys;
import app.frame.Analytics;
import app.frame.BaseFragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.topic.AnswerMain;
import com.telnevia.talk.view.EllipsizeTextView;
import com.telnevia.talk.view.RecycleImageView;

import java.util.ArrayList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class AnswerAdapter extends BaseAdapter implements ParamKeys{

	private Context context;
	/**
	 * Held in display order; addComments prepends to it, and setComments swaps in the caller's
	 * list object itself.
	 */
	private ArrayList<AnswerMain.CommentList> comments = new ArrayList<AnswerMain.CommentList>();
	private TimeFormatter timeFormatter;
	/**
	 * Screen density, used by setVoiceWidth to turn its dp figure into pixels.
	 */
	private float density;
	public app.media.events.VoicePlayer player;
	private BaseFragment fragment;
	private String nick;
	/**
	 * Index last returned by getItem, or -1 when no row is pending removal.
	 */
	private int clickedPosition = -1;
	
	public AnswerAdapter(BaseFragment fragment,  app.media.events.VoicePlayer player) {
		super();
		this.context = fragment.getActivity();
		this.player = player;
		this.fragment = fragment;
		timeFormatter = new TimeFormatter();
		density = context.getResources().getDisplayMetrics().density;
		// Avatars use the same placeholder for the loading, empty and failed states.
		displayOptions = ImageOptions.create(com.telnevia.talk.R.drawable.bg_nologin_person,
				com.telnevia.talk.R.drawable.bg_nologin_person,
				com.telnevia.talk.R.drawable.bg_nologin_person,
				300);
	}
	
	public void addComments(ArrayList<AnswerMain.CommentList> comments) {
		if(comments == null) return;
		// Inserted at index 0, so a new batch appears above the existing rows and keeps its own
		// order.
		this.comments.addAll(0,comments);
		notifyDataSetChanged();
	}
	
	public void setComments(ArrayList<AnswerMain.CommentList> comments) {
		if(comments == null) return;
		this.comments = comments;
		notifyDataSetChanged();
	}
	
	/*
	 * th = 10 + 127/30(t-30)
	 * */
	public void setVoiceWidth(View view,int times){
		int pxsize = 10;
		if(times < 30)
			pxsize = 10;
		else if (times > 60) 
			pxsize = 137;
		else {
			// Between 30 and 60 the width grows linearly: 40 gives 10 + 4.23*10 = 52.3, cut to 52
			// dp, which is 104 px at density 2. A value of 60 gives 136, anything above 60 is
			// fixed at 137, and anything under 30 stays at 10.
			double a = times - 30;
			pxsize = (int) (10 + (4.23 * a));
		}
		
		
		// The view's parent must be a RelativeLayout for this cast to succeed; only the left
		// margin is changed.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
		params.leftMargin = (int) (pxsize * density);
		view.setLayoutParams(params);
	}
	
	
	public void removeClicked() {
		// Does nothing unless getItem has recorded an in-range index; resetting to -1 makes a
		// second call a no-op.
		if(clickedPosition >= 0 && clickedPosition < comments.size()) {
			comments.remove(clickedPosition);
			clickedPosition = -1;
			notifyDataSetChanged();
		}
	}
	
	public void setNick(String nick) {
		this.nick = nick;
	}
	
	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		// getItemId returns the position unchanged, so i equals position; a position at or past
		// the end reaches ArrayList.get and throws.
		int i = (int) getItemId(position);
		if(i < 0)return null;
		// Remembered so that removeClicked can delete this row later.
		clickedPosition = i;
		return comments.get(i);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	private int selectedPosition;
	private ImageView voiceView,loadingView;
	/**
	 * A single controller is shared by all rows; getView points it at the selected row's icons.
	 */
	private app.media.events.VoicePlayer.AnimationController voiceAnimation = new app.media.events.VoicePlayer.AnimationController().setIconIds(R.drawable.animation_list_voice,R.drawable.anim_voice03);
	@Override
	public int getItemViewType(int position) {
		// The selected row gets type 1 and so its own recycled view pool. selectedPosition starts
		// at 0, so the first row begins as type 1.
		return selectedPosition == position ? 1 : 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AnswerHolder holder;
		if(convertView == null) {
			convertView = View.inflate(context, R.layout.item_topic_answerinfo, null);
			holder = new AnswerHolder();
			// The controller receives this row's icons only when a view is freshly inflated for
			// the selected row; a recycled view leaves the controller as it was.
			if(position == selectedPosition) {
				voiceView = (ImageView) convertView.findViewById(R.id.mIvVoice);
				loadingView = (ImageView) convertView.findViewById(R.id.mIvLoading);
				voiceAnimation.setViews(loadingView , voiceView);
			}
			holder.initViews(convertView);
		} else {
			holder = (AnswerHolder) convertView.getTag();
		}
		// Every field is rebound on each call because a recycled view still shows the previous
		// row's data.
		holder.showComment(position, comments.get(position));
		return convertView;
	}
	
	private DisplayImageOptions displayOptions = null;
	/**
	 * Single-digit values get two trailing spaces: 5 becomes 5'' followed by two spaces, while 12
	 * becomes 12''.
	 */
	private String getTimesDes(int times) {
		if (times > 9) {
			return times + "''";
		} else {
			return times + "''  ";
		}
	}
	public class AnswerHolder implements View.OnClickListener {
		
		private RecycleImageView photoView;
		private EllipsizeTextView nameView;
		private TextView dateView,timesView,commentView;
		private RelativeLayout recordLayout;
		private View divider;
		private AnswerMain.CommentList comment;
		private int position;
		
		
		public void initViews(View view){
			// Stored as the tag so that getView can recover the holder from a recycled view.
			view.setTag(this);
			photoView = (RecycleImageView) view.findViewById(R.id.mIvPhoto);
			dateView = (TextView) view.findViewById(R.id.mTvDate);
			timesView = (TextView) view.findViewById(R.id.mTvTimes);
			commentView = (TextView) view.findViewById(R.id.mTvCom);
			nameView = (EllipsizeTextView) view.findViewById(R.id.mTvName);
			recordLayout = (RelativeLayout) view.findViewById(R.id.mRlRecord);
			divider = view.findViewById(R.id.mView);
			recordLayout.setOnClickListener(this);
			photoView.setOnClickListener(this);
		}

		public void showComment(int position, AnswerMain.CommentList comment) {
			this.comment = comment;
			this.position = position;
			nameView.setText(comment.reviewNick);
			// The voice bubble is shown only when the clip length is positive.
			if(comment.revTimeLength > 0){
				recordLayout.setVisibility(View.VISIBLE);
				timesView.setText(getTimesDes(comment.revTimeLength));
			} else {
				recordLayout.setVisibility(View.GONE);
			}
			// Reset to visible first, because a recycled row may have been hidden by the last
			// branch.
			commentView.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(comment.revContent)){
				// When revType is 2, the text is prefixed with a full-width ＠ and reviewedNick.
				// With no text, revType 2 shows the mention alone and any other type hides the
				// view.
				if (comment.revType == 2) {
					commentView.setText("＠" + comment.reviewedNick + "：" + comment.revContent);
				} else {
					commentView.setText(comment.revContent);
				}
			} else {
				if(comment.revType == 2){
					commentView.setText("＠" + comment.reviewedNick);
				}else {
					commentView.setVisibility(View.GONE);
				}
			}
			photoView.displayImage(comment.reviewAvatar, displayOptions);
			timeFormatter.showRelativeTime(dateView, comment.revTime);
			setVoiceWidth(divider, comment.revTimeLength);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.mRlRecord:
				Analytics.onEvent("tj_topic_comment", "用户录音");
				// Changing the selection refreshes the list, so the tapped row is redrawn as the
				// selected view type; the row position itself is the play id.
				if(selectedPosition != this.position) {
					selectedPosition = this.position;
					notifyDataSetChanged();
				}
			    player.play(comment.revVoice,this.position,voiceAnimation);
				break;
			case R.id.mIvPhoto:
				// Opens the commenter's profile, passing reviewUid under the key id.
				new BaseFragment.FragmentBuilder(fragment, new TeacherInfoFragment())
						.put("id", comment.reviewUid).start();
			default:
				break;
			}
		}

	}
}
