package com.telnevia.talk.listen;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import com.telnevia.talk.bean.listen.AlbumInfo.Audio;
import com.telnevia.talk.core.AppCore;

import java.io.File;

import app.frame.NetLis;
import app.media.events.BasePlayer;
import app.permissions.HashUtil;
import download.DownloadConstants;
import download.DownloadTask;
import engine.player.MusicPlayer;

/**
 * 听力播放管理（单例）：播放列表、播放器、下载缓存、通知栏、定时关闭。
 * 页面用 put(owner, callback) 收听播放状态（6 播放中，7 暂停，9 播放完 ...）与进度，tracker 记着当前的
 */
public class ListenManager extends BasePlayer implements DownloadConstants.PostDownloadListener {

	private static final int TICK_MS = 1000;

	private static ListenManager instance;

	public static synchronized ListenManager getInstance() {
		if (instance == null) {
			instance = new ListenManager(AppCore.getAppContext());
		}
		return instance;
	}

	/**
	 * 播放次数：1.2万 / 3456
	 */
	public static void setTimesText(TextView view, int times) {
		if (view == null) {
			return;
		}
		if (times >= 10000) {
			view.setText(String.format("%.1f万", times / 10000f));
		} else {
			view.setText(String.valueOf(times));
		}
	}

	/** 定时关闭的时刻，-1 不关闭 */
	public long timeoutAt = -1;
	public ListenNotification notifier;

	private final Context context;
	private final PlaylistInfo playList = new PlaylistInfo();
	private final MusicPlayer musicPlayer = new MusicPlayer(this);
	private AudioDownloadManager cache;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/** 下载页面要求定时刷新下载进度 */
	private boolean ticking;
	private boolean tickPosted;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			tickPosted = false;
			checkSleep();
			if (ticking) {
				AudioDownloadManager c = getCache();
				c.setNetworkMode(NetLis.getNetworkType(context), ListenManager.this);
				c.updateTaskProgress();
			}
			postTick();
		}
	};

	private ListenManager(Context context) {
		this.context = context;
		notifier = new ListenNotification(context);
		ListenReceiver.listen(context);
	}

	public MusicPlayer getPlayer() {
		return musicPlayer;
	}

	public PlaylistInfo getPlayList() {
		return playList;
	}

	/**
	 * 听力缓存目录（专辑数据、下载列表）
	 */
	public File getCacheDir() {
		File dir = new File(AppCore.getCacheDir(), "listen");
		dir.mkdirs();
		return dir;
	}

	/**
	 * 下载管理：第一次用时读出下载列表，接着下没下完的
	 */
	public AudioDownloadManager getCache() {
		if (cache == null) {
			AudioDownloadManager c = new AudioDownloadManager();
			c.saveDir = new File(AppCore.getAudioDir(), "listen");
			c.saveDir.mkdirs();
			c.lrcDir = new File(getCacheDir(), "lrc");
			c.lrcDir.mkdirs();
			c.setFile(new File(getCacheDir(), "downloads"));
			c.load();
			c.restoreUnfinished();
			cache = c;
			c.setNetworkMode(NetLis.getNetworkType(context), this);
		}
		return cache;
	}

	/**
	 * 放列表里第 idx 首；定时关闭已过点的先取消
	 */
	public void playWithSleepCheck(int idx) {
		if (timeoutAt > 0 && System.currentTimeMillis() >= timeoutAt) {
			timeoutAt = -1;
			playList.timerMode = 7;
		}
		play(idx);
	}

	private void play(int idx) {
		Audio audio = playList.getAudioAt(idx);
		if (audio == null) {
			return;
		}
		playList.currentPosition = idx;
		String url = audio.mp3Url;
		// 下载好的放本地文件
		if (getCache().getAudioById(audio.id) != null && !TextUtils.isEmpty(audio.mp3Url)) {
			File file = new File(cache.saveDir, HashUtil.hash(audio.mp3Url.trim()) + ".mp3");
			if (file.exists()) {
				url = file.getAbsolutePath();
			}
		}
		notifier.setSong(audio.nameCn, audio.coverImage);
		musicPlayer.play(audio.id, url, 0);
	}

	public void pausePlayer() {
		musicPlayer.pause();
	}

	/**
	 * 继续放；播放器没有准备好的曲子（刚启动、放完、停了）时从当前位置重新放
	 */
	public void resumePlayback() {
		if (musicPlayer.isPrepared()) {
			musicPlayer.resume();
		} else {
			playWithSleepCheck(playList.currentPosition);
		}
	}

	/**
	 * 上一首（-1）/下一首（1），按循环方式；不能切时返回提示
	 */
	public String skipTrack(int offset) {
		if (playList.audioList.size() == 0) {
			return "播放列表为空";
		}
		int next = playList.nextPosition(offset, false);
		if (next < 0) {
			return offset > 0 ? "已经是最后一首了" : "已经是第一首了";
		}
		playWithSleepCheck(next);
		return null;
	}

	/**
	 * 下载页面在前台时每秒刷新下载进度
	 */
	public void scheduleTick(boolean on) {
		ticking = on;
		postTick();
	}

	void postTick() {
		if (!tickPosted && (ticking || timeoutAt > 0)) {
			tickPosted = true;
			handler.postDelayed(tick, TICK_MS);
		}
	}

	// 定时关闭到点：暂停
	private void checkSleep() {
		if (timeoutAt > 0 && System.currentTimeMillis() >= timeoutAt) {
			timeoutAt = -1;
			playList.timerMode = 7;
			pausePlayer();
		}
	}

	/**
	 * 通知栏：播放页在后台（background）且有曲子在放或暂停时显示；refresh 时重新填歌名
	 */
	public void updateNotification(boolean background, boolean refresh) {
		Audio audio = playList.getAudioAt(playList.currentPosition);
		if (refresh && audio != null) {
			notifier.setSong(audio.nameCn, audio.coverImage);
		}
		boolean active = tracker.state == 6 || tracker.state == 7 || tracker.state == 1;
		notifier.setShowingAndRefresh(background && active && audio != null);
	}

	@Override
	public boolean onState(String id, int state) {
		super.onState(id, state);
		notifier.setPlaying(state == 6);
		postTick();
		if (state == MusicPlayer.STATE_COMPLETED) {
			// 放完接着放下一首；定时关闭到点了或没有下一首就停在这里，报停止（4），页面按停下显示
			if (timeoutAt > 0 && System.currentTimeMillis() >= timeoutAt) {
				timeoutAt = -1;
				playList.timerMode = 7;
				return super.onState(id, MusicPlayer.STATE_STOPPED);
			}
			int next = playList.nextPosition(1, true);
			if (next >= 0) {
				play(next);
			} else {
				super.onState(id, MusicPlayer.STATE_STOPPED);
			}
		}
		return true;
	}

	/**
	 * 歌词、mp3 下载结束（后台线程）：文件移到位，交给下载管理续下一个
	 */
	@Override
	public boolean onPostDownload(final DownloadTask task, final boolean bOK) {
		if (bOK) {
			DownloadConstants.RenameListener.moveToTarget(task);
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				getCache().onTaskFinished(ListenManager.this, task, bOK);
			}
		});
		return bOK;
	}
}
