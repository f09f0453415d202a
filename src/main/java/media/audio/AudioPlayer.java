package media.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.util.Observable;

/**
 * 旧页面用的播放器：一次播一个地址（网络或本地文件），播放状态以 PlayerEvent 通知观察者：
 * 101 时长，102 播放结束，103 进度，104 出错。
 */
public class AudioPlayer extends Observable {

	/** 时长(毫秒) */
	public static final int EVENT_DURATION = 101;
	/** 播放结束 */
	public static final int EVENT_COMPLETE = 102;
	/** 播放进度(毫秒) */
	public static final int EVENT_PROGRESS = 103;
	/** 出错 */
	public static final int EVENT_ERROR = 104;

	/** 通知给观察者的事件; code 与 type 相同 */
	public static class PlayerEvent {
		public int type;
		public int code;
		public int value;
		public String extra;

		PlayerEvent(int type, int value, String extra) {
			this.type = type;
			this.code = type;
			this.value = value;
			this.extra = extra;
		}
	}

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private MediaPlayer mPlayer;
	private boolean mPrepared;

	private final Runnable mProgress = new Runnable() {
		@Override
		public void run() {
			if (mPlayer != null && mPlayer.isPlaying()) {
				send(EVENT_PROGRESS, mPlayer.getCurrentPosition());
			}
			if (mPlayer != null) {
				mHandler.postDelayed(this, 200);
			}
		}
	};

	public AudioPlayer(Context context) {
		// 只在主线程通知
	}

	/**
	 * 播放 url；key 旧接口保留的标识(不用)，progress 为 true 时定时通知进度
	 */
	public void play(String url, String key, final boolean progress) {
		stop();
		final MediaPlayer player = new MediaPlayer();
		mPlayer = player;
		try {
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setDataSource(url);
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					if (mp != mPlayer) { return; }
					mPrepared = true;
					send(EVENT_DURATION, mp.getDuration());
					mp.start();
					if (progress) {
						mHandler.post(mProgress);
					}
				}
			});
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					if (mp != mPlayer) { return; }
					stop();
					send(EVENT_COMPLETE, 0);
				}
			});
			player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					if (mp == mPlayer) {
						stop();
						send(EVENT_ERROR, what);
					}
					return true;
				}
			});
			player.prepareAsync();
		} catch (Exception e) {
			stop();
			send(EVENT_ERROR, 0);
		}
	}

	public void pause() {
		if (mPlayer != null && mPlayer.isPlaying()) {
			mPlayer.pause();
		}
	}

	public void resume() {
		if (mPlayer != null && mPrepared && !mPlayer.isPlaying()) {
			mPlayer.start();
		}
	}

	/** 停止并放掉当前的 MediaPlayer */
	public void stop() {
		mHandler.removeCallbacks(mProgress);
		MediaPlayer player = mPlayer;
		mPlayer = null;
		mPrepared = false;
		if (player != null) {
			try {
				player.stop();
			} catch (IllegalStateException e) {
				// 还没准备好
			}
			player.release();
		}
	}

	public void release() {
		stop();
	}

	private void send(int type, int value) {
		setChanged();
		notifyObservers(new PlayerEvent(type, value, String.valueOf(value)));
	}
}
