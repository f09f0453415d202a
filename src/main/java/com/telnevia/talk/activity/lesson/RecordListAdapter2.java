package com.telnevia.talk.activity.lesson;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telnevia.talk.R;
import com.telnevia.talk.bean.lesson.SpecialDemo.HighVoices;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import app.adapter.BaseListAdapter;
import app.agreement.ImageOptions;
import app.fragment.ApiUrls;
import app.net.response.ApiRequest;
import app.net.response.BaseResponse;
import media.audio.AudioPlayer;

/**
 * 高分录音列表：每行可播放录音、点赞；和页面的示范录音共用一个播放器
 */
class RecordListAdapter2 extends BaseListAdapter<HighVoices> implements Observer {
	private final SpecialRecordActivity mAct;
	/** 页面对播放器的观察，行播放时先摘掉，页面点示范录音时再加上 */
	private final Observer mPageObserver;
	private final String mUserId;
	private final String mSpecialId;
	private final AudioPlayer mPlayer;
	private final DisplayImageOptions mOptions = ImageOptions.create(R.drawable.bg_nologin_person,
			R.drawable.bg_nologin_person, R.drawable.bg_nologin_person, 300);
	/** 正在播放的行, -1 没有 */
	private int mPlaying = -1;
	private int mDuration;
	private int mProgress;

	RecordListAdapter2(SpecialRecordActivity act, Observer pageObserver, String userId, String specialId, AudioPlayer player) {
		mAct = act;
		mPageObserver = pageObserver;
		mUserId = userId;
		mSpecialId = specialId;
		mPlayer = player;
		items = new ArrayList<HighVoices>();
	}

	public void setList(ArrayList<HighVoices> list) {
		stopPlaying();
		items = list;
		notifyDataSetChanged();
	}

	public void addList(ArrayList<HighVoices> list) {
		items.addAll(list);
		notifyDataSetChanged();
	}

	/** 停止行里的播放 */
	public void stopPlaying() {
		if (mPlaying < 0) { return; }
		mPlaying = -1;
		mPlayer.deleteObserver(this);
		mPlayer.stop();
		notifyDataSetChanged();
	}

	/** 停止行里的播放; release 为 true 时(页面销毁)放掉播放器 */
	public void setActive(boolean release) {
		stopPlaying();
		if (release) {
			mPlayer.release();
			mPlayer.deleteObservers();
		}
	}

	private void play(int position) {
		mAct.onStops();
		mPlayer.deleteObserver(mPageObserver);
		mPlayer.deleteObserver(this);
		mPlayer.addObserver(this);
		mPlaying = position;
		mDuration = 0;
		mProgress = 0;
		mPlayer.play(items.get(position).voiceUrl, null, true);
		notifyDataSetChanged();
	}

	@Override
	public void update(Observable observable, Object data) {
		AudioPlayer.PlayerEvent event = (AudioPlayer.PlayerEvent) data;
		switch (event.type) {
		case 101:
			mDuration = event.value;
			break;
		case 103:
			mProgress = event.value;
			break;
		case 102:
		case 104:
			mPlaying = -1;
			mPlayer.deleteObserver(this);
			break;
		default:
			return;
		}
		notifyDataSetChanged();
	}

	@Override
	public View getItemView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mAct, R.layout.item_special_record, null);
		}
		final HighVoices voice = items.get(position);
		final TextView praiseCount = (TextView) convertView.findViewById(R.id.mTvPraiseNum);
		final ImageView praiseIcon = (ImageView) convertView.findViewById(R.id.mIvPraise);
		ImageView play = (ImageView) convertView.findViewById(R.id.mIvPlay);
		ProgressBar playBar = (ProgressBar) convertView.findViewById(R.id.mPbPlay);
		RelativeLayout praise = (RelativeLayout) convertView.findViewById(R.id.mRlPraise);
		((TextView) convertView.findViewById(R.id.mTvUser)).setText(voice.nickname);
		convertView.findViewById(R.id.mRedLine).setVisibility(mUserId != null && mUserId.equals(voice.userId) ? View.VISIBLE : View.INVISIBLE);
		((ProgressBar) convertView.findViewById(R.id.mProStars)).setProgress(voice.stars);
		ImageLoader.getInstance().displayImage(voice.avatar, (ImageView) convertView.findViewById(R.id.mIvPhoto), mOptions);
		praiseIcon.setImageResource(voice.likeStatus ? R.drawable.icon_praise_press : R.drawable.icon_praise_normal);
		praiseCount.setText(voice.likeNumber + "");
		boolean playing = position == mPlaying;
		play.setImageResource(playing ? R.drawable.icon_ranking_stop : R.drawable.icon_ranking_play);
		playBar.setVisibility(playing ? View.VISIBLE : View.INVISIBLE);
		convertView.findViewById(R.id.mRedPb).setVisibility(playing ? View.VISIBLE : View.INVISIBLE);
		if (playing) {
			playBar.setMax(mDuration);
			playBar.setProgress(mProgress);
		}
		play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (position == mPlaying) {
					stopPlaying();
				} else {
					play(position);
				}
			}
		});
		praise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 先在本地切换, 再把 +1/-1 发给服务器
				int offset = voice.likeStatus ? -1 : 1;
				voice.likeStatus = !voice.likeStatus;
				voice.likeNumber = Math.max(0, voice.likeNumber + offset);
				praiseIcon.setImageResource(voice.likeStatus ? R.drawable.icon_praise_press : R.drawable.icon_praise_normal);
				praiseCount.setText(voice.likeNumber + "");
				new ApiRequest().setUrl(ApiUrls.PRAISE_VOICE).setCallback(new ApiRequest.RequestCallback() {
					@Override
					public boolean onResponse(String msg, BaseResponse resp) {
						String count = resp.getString("res", "likeNumber");
						if (count != null) {
							voice.likeNumber = Integer.parseInt(count);
							notifyDataSetChanged();
						}
						return true;
					}
				}).addParam("userId", voice.userId).addParam("missionId", mSpecialId)
						.addParam("number", offset).addParam("url", voice.voiceKey).send(null);
			}
		});
		return convertView;
	}
}
