package com.telnevia.talk.adapter.lesson;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telnevia.talk.R;
import com.telnevia.talk.bean.ranking.MissionRankRep.RankList;

import java.util.ArrayList;

import app.agreement.AudioPlayer;
import app.agreement.ImageOptions;

/**
 * 关卡排行榜列表：名次、头像、昵称、分数，点播放键听该用户的闯关录音；自己的一行标红线
 */
public class RankAdapter extends BaseAdapter implements AudioPlayer.EvaluateCallback {
	private final Context mContext;
	private final String mUserId;
	private final String mMissionId;
	private ArrayList<RankList> mList;
	/** 正在播放的行, -1 没有 */
	private int mPlaying = -1;
	private final DisplayImageOptions mOptions = ImageOptions.create(R.drawable.bg_nologin_person,
			R.drawable.bg_nologin_person, R.drawable.bg_nologin_person, 300);

	public RankAdapter(Context context, String userId, String missionId) {
		mContext = context;
		mUserId = userId;
		mMissionId = missionId;
	}

	public void setData(ArrayList<RankList> list) {
		mList = list;
		notifyDataSetChanged();
	}

	/** 停止播放; release 为 true 时(页面销毁)不再回调 */
	public void stop(boolean release) {
		mPlaying = -1;
		AudioPlayer.stopPlayback(release);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_passranking_list, null);
		}
		final RankList item = mList.get(position);
		((TextView) convertView.findViewById(R.id.mTvNum)).setText(String.valueOf(position + 1));
		((TextView) convertView.findViewById(R.id.mTvUser)).setText(item.nickName);
		((TextView) convertView.findViewById(R.id.mTvScore)).setText(item.score);
		convertView.findViewById(R.id.mRedLine).setVisibility(
				mUserId != null && mUserId.equals(item.userId) ? View.VISIBLE : View.INVISIBLE);
		ImageLoader.getInstance().displayImage(item.avatar, (ImageView) convertView.findViewById(R.id.mIvPhoto), mOptions);
		ImageView play = (ImageView) convertView.findViewById(R.id.mIvPlay);
		play.setVisibility(TextUtils.isEmpty(item.voiceUrl) ? View.INVISIBLE : View.VISIBLE);
		play.setImageResource(position == mPlaying ? R.drawable.icon_ranking_stop : R.drawable.icon_ranking_play);
		play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (position == mPlaying) {
					stop(false);
				} else {
					mPlaying = position;
					AudioPlayer.play(mContext, item.voiceUrl, RankAdapter.this, mMissionId);
					notifyDataSetChanged();
				}
			}
		});
		return convertView;
	}

	@Override
	public void onPrepared(MediaPlayer mp, Object user) {
	}

	@Override
	public void onPlayEnd(Object user, int error) {
		mPlaying = -1;
		notifyDataSetChanged();
	}
}
