/*
 * Holds the views of one recording row and fills them from a RecordBean: a score or five stars,
 * names, the like count, the comment count, the like icon and a PK label. bindView must run first,
 * once per row view, to look up views and set click listeners. bind then fills the views.
 * sendPraise posts a like, and onResponse writes the returned count back. type, set in bindView,
 * decides whether showScore writes text or stars, and recordBean ties the row to the record that
 * sendPraise reports.
 */
package app.ui.message;

import app.fragment.ApiUrls;
import app.db.special.UserCache;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import app.net.response.ResponseCodes;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnevia.talk.R;
import com.telnevia.talk.bean.acc.RecordBean;

public class RecordHolder implements View.OnClickListener, ApiRequest.RequestCallback, ResponseCodes {
    public ImageView praiseIcon;
    public ImageView star1,star2,star3,star4,star5,playIcon,commentIcon;
    public TextView praiseNumText;
    public View lineView;
    public LinearLayout praiseLayout;

    public LinearLayout pkLayout;
    public TextView pkText;
    public TextView scoreText,cnNameText,enNameText;
    /**
     * Stays -1 until bind saves the row's position.
     */
    public int position = -1;
    /**
     * 0 shows a numeric score and 1 shows stars. Other values show neither.
     */
    public int type = 0;
    public RecordBean recordBean = null;

    /**
     * Needs recordBean to have been set by bind. It sends the owner's user id, the mission id, the
     * given number and the voice key, and the reply comes back to this holder's onResponse.
     */
    public void sendPraise(int praise){
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.setUrl(ApiUrls.RECORD_PRAISE)
                .setCallback(this)
                .addParam("userId", recordBean.missionUserId)
                .addParam("missionId",recordBean.missionId)
                .addParam("number", praise)
                .addParam("url", recordBean.voiceKey)
                .send(null);
     }

    public void bindView(View v,int type, String userID){
        // Storing the holder as the tag lets a reused view get it back.
        v.setTag(this);
       this.type = type;
        // 分数或者星星
        if(0 == type){
            // Only the views for the chosen type are looked up and the others stay null, so
            // showScore must run with the same type.
            scoreText = (TextView)v.findViewById(R.id.mTvScore);
        }else if(1 == type){
            star1 = (ImageView)v.findViewById(R.id.mIvStart1);
            star2 = (ImageView)v.findViewById(R.id.mIvStart2);
            star3 = (ImageView)v.findViewById(R.id.mIvStart3);
            star4 = (ImageView)v.findViewById(R.id.mIvStart4);
            star5 = (ImageView)v.findViewById(R.id.mIvStart5);
        }
        playIcon = (ImageView)v.findViewById(R.id.mIvPlay);
        cnNameText = (TextView)v.findViewById(R.id.mTvCnName);
        enNameText = (TextView)v.findViewById(R.id.mTvEnName);
        praiseNumText = (TextView)v.findViewById(R.id.mTvPraiseNum);
        commentText = (TextView)v.findViewById(R.id.mTvCom);
        commentIcon = (ImageView)v.findViewById(R.id.mIvCom);
        praiseIcon = (ImageView)v.findViewById(R.id.mIvPraise);
        lineView = v.findViewById(R.id.view_line);
        praiseLayout = (LinearLayout)v.findViewById(R.id.mRlPraise);

        pkLayout = (LinearLayout)v.findViewById(R.id.mLlPK);
        pkText = (TextView)v.findViewById(R.id.mTvPK);
        comLayout = (RelativeLayout)v.findViewById(R.id.mRlCom);
        playIcon.setOnClickListener(this);
        praiseLayout.setOnClickListener(this);
        // Layouts without the comment or PK areas return null here, so listeners are set only on
        // areas that exist.
        if(comLayout != null){
            comLayout.setOnClickListener(this);
        }
        if(pkLayout != null){
            pkLayout.setOnClickListener(this);
        }

        // 隐藏pk
        String recordedUserId = userID;
        // The PK area is hidden when the recording's user is the logged-in user. This method only
        // ever hides the area and never makes it visible.
        if(!TextUtils.isEmpty(recordedUserId) && recordedUserId.equals(UserCache.UserSession.getUserId())){
            if(pkLayout != null){
                pkLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The divider must sit in a RelativeLayout, because its layout params are cast to that type.
     */
    public void setLineMargin(int marLeft){

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)lineView.getLayoutParams();
        layoutParams.leftMargin = marLeft;
        lineView.setLayoutParams(layoutParams);
    }

    /**
     * 若为t则展示分数
     * 为5星则展示星星
     */
    public void showScore(RecordBean recordbean) {

        if (0 == type) {
            // missionScore is a string, so it is shown as it is with the 分 (points) suffix.
            scoreText.setText(recordbean.missionScore+"分");
        }else if (1 == type) {
            showStars(recordbean.missionScore);
        }
    }

    public void showStars(String score) {

        // The score string must parse as an integer. Values 0 to 5 fill that many stars from the
        // left, so 3 gives three full stars and two empty ones. Any other value leaves the star
        // images as they were.
        int size = Integer.parseInt(score);
        if (size == 5) {
           star1.setImageResource(R.drawable.icon_start);
           star2.setImageResource(R.drawable.icon_start);
           star3.setImageResource(R.drawable.icon_start);
           star4.setImageResource(R.drawable.icon_start);
           star5.setImageResource(R.drawable.icon_start);

        }else if(size == 4){
           star1.setImageResource(R.drawable.icon_start);
           star2.setImageResource(R.drawable.icon_start);
           star3.setImageResource(R.drawable.icon_start);
           star4.setImageResource(R.drawable.icon_start);
           star5.setImageResource(R.drawable.icon_start_normal);

        }else if(size == 3){
           star1.setImageResource(R.drawable.icon_start);
           star2.setImageResource(R.drawable.icon_start);
           star3.setImageResource(R.drawable.icon_start);
           star4.setImageResource(R.drawable.icon_start_normal);
           star5.setImageResource(R.drawable.icon_start_normal);

        }else if(size == 2){
           star1.setImageResource(R.drawable.icon_start);
           star2.setImageResource(R.drawable.icon_start);
           star3.setImageResource(R.drawable.icon_start_normal);
           star4.setImageResource(R.drawable.icon_start_normal);
           star5.setImageResource(R.drawable.icon_start_normal);

        }else if(size == 1){
           star1.setImageResource(R.drawable.icon_start);
           star2.setImageResource(R.drawable.icon_start_normal);
           star3.setImageResource(R.drawable.icon_start_normal);
           star4.setImageResource(R.drawable.icon_start_normal);
           star5.setImageResource(R.drawable.icon_start_normal);

        }else if(size == 0){
           star1.setImageResource(R.drawable.icon_start_normal);
           star2.setImageResource(R.drawable.icon_start_normal);
           star3.setImageResource(R.drawable.icon_start_normal);
           star4.setImageResource(R.drawable.icon_start_normal);
           star5.setImageResource(R.drawable.icon_start_normal);
        }
    }

    public void bind(int pos,RecordBean record) {
        position = pos;
        // Binding the same record object again returns early, after the position is updated, so
        // the views are not redrawn. A change to a field of that same object shows only after a
        // different record is bound.
        if(record == recordBean){
            return;
        }
        recordBean = record;
        showScore(record);
        cnNameText.setText(record.cnName);
        enNameText.setText(record.enName);

        // A zero count shows the word 赞 (like) instead of 0.
        if (record.likeNum == 0) {
            praiseNumText.setText("赞");
        } else{
            praiseNumText.setText(record.likeNum + "");
        }
        // commentText is null in layouts that have no comment count.
        if(commentText != null){
            if (record.commentNums > 0) {
                commentText.setVisibility(View.VISIBLE);
                commentText.setText(record.commentNums + "");
            } else {
                commentText.setVisibility(View.GONE);
            }
        }
        if (record.likeStatus) {
            praiseIcon.setImageResource(R.drawable.icon_praise_press);
        } else {
            praiseIcon.setImageResource(R.drawable.icon_praise_normal);
        }

        // Layouts without PK text stop here.
        if(pkText == null){
            return;
        }
        // pk文字颜色
        if (record.unlock == 0) {
            pkText.setTextColor(pkText.getContext().getResources().getColor(R.color.gray_keyworddialog));
        } else {
            pkText.setTextColor(pkText.getContext().getResources().getColor(R.color.red));
        }

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onResponse(String tag, BaseResponse res) {

        // Reads likeNumber under res. When present it replaces the shown count, with "0" shown as
        // 赞, as in bind. The method returns true whatever the reply holds.
        String likeNum = res.getString("res","likeNumber");
        if(likeNum != null){
            praiseNumText.setText(likeNum.equals("0") ? "赞" : likeNum);
        }
        return true;
    }
    public RelativeLayout comLayout;
    public TextView commentText;
}
