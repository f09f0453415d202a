package engine.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import app.media.events.PlayerListener;

/**
 * 听力播放器：在线或本地 mp3，一次一首。
 * 状态报给 listener（来源 id 为 play 时给的 id）：1 准备中，6 播放中，7 暂停，9 播放完，4 停止，8 出错；
 * 播放中每 500ms 报一次进度（毫秒）与缓冲位置。
 */
public class MusicPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener {

	public static final int STATE_PREPARING = 1, STATE_STOPPED = 4, STATE_PLAYING = 6, STATE_PAUSED = 7,
			STATE_ERROR = 8, STATE_COMPLETED = 9;
	private static final int PROGRESS_INTERVAL_MS = 500;

	private final PlayerListener.Callback listener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private MediaPlayer player;
	private String id;
	private boolean prepared;
	private int bufferPercent;
	/** 准备好后从这里开始（毫秒） */
	private int startAt;

	private final Runnable ticker = new Runnable() {
		@Override
		public void run() {
			if (player != null && prepared) {
				reportProgress();
				if (player.isPlaying()) {
					handler.postDelayed(this, PROGRESS_INTERVAL_MS);
				}
			}
		}
	};

	public MusicPlayer(PlayerListener.Callback listener) {
		this.listener = listener;
	}

	/**
	 * 播放 url（本地路径或网址），正在放的先停下；id 为报状态时的来源
	 */
	public void play(String id, String url, int fromMs) {
		release();
		this.id = id;
		startAt = fromMs;
		MediaPlayer mp = new MediaPlayer();
		player = mp;
		mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mp.setOnPreparedListener(this);
		mp.setOnCompletionListener(this);
		mp.setOnErrorListener(this);
		mp.setOnBufferingUpdateListener(this);
		listener.onState(id, STATE_PREPARING);
		try {
			mp.setDataSource(url);
			mp.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			release();
			listener.onState(id, STATE_ERROR);
		}
	}

	public boolean isPrepared() {
		return player != null && prepared;
	}

	public void pause() {
		if (isPrepared() && player.isPlaying()) {
			player.pause();
			handler.removeCallbacks(ticker);
			listener.onState(id, STATE_PAUSED);
		}
	}

	public void resume() {
		if (isPrepared() && !player.isPlaying()) {
			player.start();
			listener.onState(id, STATE_PLAYING);
			handler.post(ticker);
		}
	}

	public void stop() {
		String old = id;
		boolean had = player != null;
		release();
		id = null;
		if (had) {
			listener.onState(old, STATE_STOPPED);
		}
	}

	/**
	 * 拖动到 ms；还没准备好时记下，准备好后从这里开始
	 */
	public void seekTo(int ms) {
		if (isPrepared()) {
			player.seekTo(ms);
			reportProgress();
		} else {
			startAt = ms;
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (mp != player) {
			return;
		}
		prepared = true;
		if (startAt > 0) {
			mp.seekTo(startAt);
		}
		mp.start();
		listener.onState(id, STATE_PLAYING);
		handler.post(ticker);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (mp != player) {
			return;
		}
		reportProgress();
		String done = id;
		release();
		id = null;
		listener.onState(done, STATE_COMPLETED);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if (mp == player) {
			String failed = id;
			release();
			id = null;
			listener.onState(failed, STATE_ERROR);
		}
		return true;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		if (mp == player) {
			bufferPercent = percent;
		}
	}

	private void reportProgress() {
		int total = player.getDuration();
		listener.onProgress(id, player.getCurrentPosition(), total * bufferPercent / 100, total);
	}

	private void release() {
		handler.removeCallbacks(ticker);
		MediaPlayer mp = player;
		player = null;
		prepared = false;
		bufferPercent = 0;
		startAt = 0;
		if (mp != null) {
			try {
				mp.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
