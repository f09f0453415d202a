/*
 * Renders the replies of a post as list rows and handles a row's avatar, like, reply and voice
 * controls. getItemView inflates a row once, lets CommentHolder cache its child views, and rebinds
 * that holder to the current item on every call. Likes are applied to the item and the row at
 * once, then sent to the server, whose reply can overwrite the shown count. Voice playback goes
 * through members inherited from SelectableListAdapter, and the host fragment handles navigation
 * and reply messages.
 */
package app.post.adapter;

import app.acc.coinexpense.TeacherInfoFragment;
import app.agreement.IconUtil;
import app.agreement.ImageOptions;
import app.agreement.SelectableListAdapter;
import app.agreement.TimeFormatter;
import app.db.special.UserCache;
import app.fragment.ApiUrls;
import app.fragment.ParamKeys;
import app.frame.ActivityCallback;
import app.frame.Analytics;
import app.frame.BaseFragment;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.net.response.ResponseCodes;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import app.media.events.VoicePlayer;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.topic.PostCommentList;
import com.telnevia.talk.view.EllipsizeTextView;
import com.telnevia.talk.view.RecycleImageView;

import java.util.ArrayList;
import app.frame.ViewHelper;

/**
 * 回复列表适配器
 */
public class PostCommentAdapter extends SelectableListAdapter<PostCommentList.PostCommet> implements ActivityCallback, ResponseCodes, ParamKeys {
	/**
	 * Avatar display options use the same default-person drawable for every placeholder state.
	 */
	public DisplayImageOptions avatarLoader = null;
	/**
	 * These options are used for the optional picture attached to a reply.
	 */
	public DisplayImageOptions lessonLoader = null;
    private BaseFragment host;
    /**
     * One formatter is shared by all rows to write each reply's relative time into its date view.
     */
    private TimeFormatter timeFormatter;
    /**
     * The player is kept in the inherited requester field, and the list starts empty until items
     * are added elsewhere.
     */
    public PostCommentAdapter(BaseFragment host, VoicePlayer requester){
        this.requester = requester;
        this.host = host;
        items = new ArrayList<PostCommentList.PostCommet>();
        avatarLoader = ImageOptions.create(R.drawable.bg_nologin_person, R.drawable.bg_nologin_person, R.drawable.bg_nologin_person, 300);
        lessonLoader = ImageOptions.create(R.drawable.bg_lesson_normal_small);
        timeFormatter = new TimeFormatter();
    }

    @Override
    public View getItemView(int i, View view, ViewGroup viewGroup) {
        CommentHolder viewHolder = null;
        if (view == null) {
            view = View.inflate(viewGroup.getContext(), R.layout.item_post_answerinfo, null);
            viewHolder = new CommentHolder();
            viewHolder.bindViews(view);

            // The loading and voice icons are handed to the inherited listener only when a new row
            // is inflated at the selected position; a recycled view skips this step.
            if (i == selectedPosition) {
                requestListener.setViews((ImageView) view.findViewById(R.id.mIvLoading), (ImageView) view.findViewById(R.id.mIvVoice))
                        .setIconIds(R.drawable.animation_list_voice, R.drawable.anim_voice03);
            }
        } else {
            // bindViews stored the holder as the view's tag, so reused rows skip all findViewById
            // lookups.
            viewHolder = (CommentHolder) view.getTag();
        }
        viewHolder.bind(i);
        return view;
    }

    /**
     * Caches one row's child views and acts as both its click listener and the callback for its
     * like request, always working on the item at its current position.
     */
    class CommentHolder implements View.OnClickListener, ApiRequest.RequestCallback {

        private View itemView;

        //回复头像
        private RecycleImageView photoView;
        //回复赞
        private ImageView praiseIcon;
        //回复留言
        private ImageView commentIcon;
        //回复照片
        private RecycleImageView picView;
        //回复时间
        private TextView dateView;
        //录音时长
        private TextView timesView;
        private ImageView loadingIcon;
        //回复评论
        private TextView commentView;
        //点赞数
        private TextView praiseNumView;
        //回复昵称
        private EllipsizeTextView nameView;

        private RelativeLayout recordLayout;
        private LinearLayout commentLayout;
        //点赞 layout
        private LinearLayout praiseLayout;
        /**
         * Rewritten on every bind, so click handlers and request callbacks read the item the row
         * currently shows.
         */
        private int position;

        //录音时长之后的view
        private View divider;

        /**
         * Registers the holder as the tag first, so getItemView can recover it later, then wires
         * the four clickable areas to onClick.
         */
        public void bindViews(View view) {
            itemView = view;
            view.setTag(this);
            photoView = (RecycleImageView) view.findViewById(R.id.mIvPhoto);
            praiseIcon = (ImageView) view.findViewById(R.id.mIvPraise);
            commentIcon = (ImageView) view.findViewById(R.id.mIvCom);
            picView = (RecycleImageView) view.findViewById(R.id.mIvPic);

            dateView = (TextView) view.findViewById(R.id.mTvDate);
            timesView = (TextView) view.findViewById(R.id.mTvTimes);
            commentView = (TextView) view.findViewById(R.id.mTvCom);
            praiseNumView = (TextView) view.findViewById(R.id.mTvPraiseNum);
            nameView = (EllipsizeTextView) view.findViewById(R.id.mTvName);

            recordLayout = (RelativeLayout) view.findViewById(R.id.mRlRecord);
            praiseLayout = (LinearLayout) view.findViewById(R.id.mLlPraise);
            commentLayout = (LinearLayout) view.findViewById(R.id.mRlCom);

            divider = view.findViewById(R.id.mView);

            commentLayout.setOnClickListener(this);
            praiseLayout.setOnClickListener(this);
            recordLayout.setOnClickListener(this);
            photoView.setOnClickListener(this);
        }

        /**
         * Moves the divider right in proportion to the clip length, clamped to 10 dp below 30 s
         * and 137 dp above 60 s; for example, 45 s gives 10 + (int)(15 × 4.23) = 10 + 63 = 73 dp,
         * converted to pixels through deviceInfo.
         */
        public void setVoiceWidth(View dividerV, int time) {
            //根据音频时长设置左边距，30秒到60秒，从10到137
            int width;
            if(time < 30) {
                width = 10;
            } else if(time > 60) {
                width = 137;
            } else {
                width = 10 + (int)((time - 30) * 4.23);
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dividerV.getLayoutParams();
            params.leftMargin = ActivityCallback.deviceInfo.dpToPx(width);
            dividerV.setLayoutParams(params);
        }

        private void sendLike(int n) {
            // Sends 1 to like and 0 to unlike for the current item's commentId, and onResponse
            // receives the result.
            new ApiRequest().setUrl(ApiUrls.COMMENT_LIKE).setCallback(this).addParam("commentId", items.get(position).commentId).addParam("like", n).send(null);
        }

        /**
         * Rows are reused, so every view whose state differs between items is set explicitly here,
         * both the shown and the hidden cases.
         */
        public void bind(int i) {
            host.log(items.size() + "update<<<<<"+ i);
            position = i;
            PostCommentList.PostCommet item = items.get(i);

            nameView.setText(item.reviewNick);
            int teacherType = item.isOfficial;
            // Value 1 hides the VIP mark and 2 shows it; any other value leaves the mark as the
            // reused row last had it.
            if(teacherType == 1){
            	ViewHelper.setVisibility(itemView, R.id.mIvVIP, View.GONE);
            } else if(teacherType == 2) {
            	ViewHelper.setVisibility(itemView, R.id.mIvVIP, View.VISIBLE);
            }
            // A count of zero or less shows the word "赞" in place of a number.
            praiseNumView.setText(item.likeNum <= 0 ? "赞" : "" + item.likeNum);
            praiseIcon.setImageResource(item.likeStatus ? R.drawable.icon_praise_press : R.drawable.icon_praise_normal);
            // The reply button is hidden on the current user's own comments.
            if(item.reviewUid.equals(UserCache.UserSession.getUserId())){
                commentLayout.setVisibility(View.GONE);
            }else{
                commentLayout.setVisibility(View.VISIBLE);
            }
            /**录音时长小于等于0时不显示录音bar*/
            if (item.revTimeLength > 0) {
                recordLayout.setVisibility(View.VISIBLE);
                // Single-digit lengths get two trailing spaces, so that "5''  " takes roughly the
                // width of "12''".
                timesView.setText(item.revTimeLength > 9 ? item.revTimeLength + "''" : item.revTimeLength + "''  ");
            } else {
                recordLayout.setVisibility(View.GONE);
            }
            //信息评论没有文字，block掉评论
            commentView.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(item.revContent)) {
                // Type 2 is a reply to another user, so the text is prefixed with "＠" and that
                // user's nickname, even when the content is empty.
                if(item.revType == 2) {
                    commentView.setText("＠" + item.reviewedNick + "：" + item.revContent);
                } else {
                    commentView.setText(item.revContent);
                }
            } else {
                if(item.revType == 2) {
                    commentView.setText("＠" + item.reviewedNick);
                } else {
                    commentView.setVisibility(View.GONE);
                }
            }
            //图片不为空再请求
            if (!TextUtils.isEmpty(item.revImg)) {
                picView.setVisibility(View.VISIBLE);
                picView.displayImage(item.revImg, lessonLoader);
                picView.setTag(item.revImg);
            } else {
                picView.setVisibility(View.GONE);
            }
            photoView.displayImage(item.reviewAvatar, avatarLoader);
            timeFormatter.showRelativeTime(dateView, item.revTime);
            /**根据音频时长设置左边距*/
            setVoiceWidth(divider, item.revTimeLength);
        }

        /**
         * Dispatches on view id to the four listeners set in bindViews, using the item at the
         * holder's current position.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.mIvPhoto:
                    Analytics.onEvent(PostDetailFragment.TAG_STAT_PAGE, "回复头像");
                    new BaseFragment.FragmentBuilder(host, new TeacherInfoFragment()).put("id", items.get(position).reviewUid).start();
                    break;
                case R.id.mLlPraise: {
                    Analytics.onEvent(PostDetailFragment.TAG_STAT_PAGE, "回复赞");
                    // The like is applied locally before the request: the icon, likeStatus and
                    // likeNum flip immediately, e.g. liked with 5 becomes unliked with 4.
                    int like = 0;

                    PostCommentList.PostCommet item = items.get(position);
                    if (item.likeStatus) {
                        like = -1;
                        IconUtil.switchIcon(praiseIcon, R.drawable.icon_praise_press, R.drawable.icon_praise_normal);
                    } else {
                        like = 1;
                        IconUtil.switchIcon(praiseIcon, R.drawable.icon_praise_normal, R.drawable.icon_praise_press);
                    }
                    item.likeStatus = !item.likeStatus;

                    item.likeNum += like;
                    praiseNumView.setText(item.likeNum <= 0 ? "赞" : "" + item.likeNum);
                    //0 取消赞，1点赞
                    int l = like == -1 ? 0 : 1;
                    sendLike(l);
                    break;
                }
                case R.id.mRlCom:
                    Analytics.onEvent(PostDetailFragment.TAG_STAT_PAGE, "回复评论按钮");
                    // Passes the tapped comment to the host fragment as the message object.
                    host.sendMessage(6808, 0, items.get(position), 0);
                    break;
                case R.id.mRlRecord:
                    Analytics.onEvent(PostDetailFragment.TAG_STAT_PAGE, "回复音频");
                    // Hands the voice URL, row position and tapped view to the inherited selection
                    // and playback logic.
                    selectAndLoad(items.get(position).revVoice, position, v);
                    break;
            }
        }

        @Override
		public void onRequestError(int ajaxRsId, int code, String msg, Throwable t) {
		}

        /**
         * If the response carries likeNumber under "res", it replaces the locally adjusted count,
         * with "0" shown as "赞"; returning true in every case.
         */
        @Override
        public boolean onResponse(String url, BaseResponse res) {
            String n = res.getString("res", "likeNumber");
            if (n != null) {
                praiseNumView.setText(n.equals("0") ? "赞" : n);
            }
            return true;
        }
    }
}
