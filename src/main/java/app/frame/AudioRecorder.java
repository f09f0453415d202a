package app.frame;

import android.os.Handler;
import android.os.Looper;

import com.telnevia.talk.core.AppCore;

import java.io.File;

import app.align.AsrDecoder;
import app.db.special.SentenceTable;

/**
 * 录音与评测：一次录一段（一个 take），写到调用方给的文件（AAC），结果回调到主线程的 RecordListener。
 * 带单词的 start 同时评测：按发音词典对齐句子，给出总分和每个词的分数；只给路径的 start 只录音。
 * 背后是 app.align.AsrDecoder（自己的 HandlerThread）。
 */
public class AudioRecorder {

	/**
	 * 录音回调，都在主线程。onResult 的 ms 是录音时长（毫秒），-1 表示录音失败（没有麦克风或信号平直），
	 * -2 表示评测准备失败（词典里查不到句子的词等）；只录音时 score 为 0，words/scores 为 null。
	 */
	public static abstract class RecordListener {
		public void onProgress(int ms) {
		}

		public void onVolume(double volume) {
		}

		public void onSpeechState(boolean speaking) {
		}

		public void onResult(int ms, double score, String[] words, int[] scores) {
		}
	}

	private static AudioRecorder instance;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private AsrDecoder decoder;
	private Take take;
	private String recordDir;
	private String dictPath;
	/** 解码线程上已交给 config 的词典 */
	private String appliedDict;

	public static synchronized AudioRecorder getInstance() {
		if (instance == null) {
			instance = new AudioRecorder();
		}
		return instance;
	}

	/**
	 * 关卡的目录：评测用其中的发音词典 mission.dic（关卡包里带的）。
	 */
	public void setRecordDir(String dir) {
		recordDir = dir;
		dictPath = null;
	}

	/** 直接指定发音词典文件（CMU 格式，"WORD PH PH ..." 每行一个） */
	public void loadDict(String path) {
		dictPath = path;
	}

	/** 录一段并评测 words（extras 是各词的读法，可为 null 项），录音写到 path，最长 maxSec 秒，每 progressMs 回调一次进度 */
	public static void start(String[] words, String[] extras, RecordListener listener, String path, int maxSec, int progressMs) {
		getInstance().begin(words, extras, listener, path, maxSec, progressMs);
	}

	/** 只录音，写到 path */
	public static void start(String path, int maxSec, int progressMs, RecordListener listener) {
		getInstance().begin(null, null, listener, path, maxSec, progressMs);
	}

	/** 结束这一段，结果照常回调 */
	public static void stop() {
		AudioRecorder recorder = getInstance();
		if (recorder.take != null) {
			recorder.take.stopped = true;
		}
		if (recorder.decoder != null) {
			recorder.decoder.stop();
		}
	}

	/** 放弃这一段，不再回调 */
	public static void cancel() {
		AudioRecorder recorder = getInstance();
		if (recorder.take != null) {
			recorder.take.cancelled = true;
			recorder.take = null;
		}
		if (recorder.decoder != null) {
			recorder.decoder.stop();
		}
	}

	/** 放弃当前一段并释放解码器（录音线程、引擎）；下次 start 重新创建 */
	public static void release() {
		cancel();
		AudioRecorder recorder = getInstance();
		final AsrDecoder old = recorder.decoder;
		if (old != null) {
			recorder.decoder = null;
			// 排在正在跑的录音循环之后，循环结束后再释放引擎
			old.getHandler().post(new Runnable() {
				@Override
				public void run() {
					old.release();
				}
			});
		}
	}

	/** 在录音线程上执行一个后台任务 */
	public static void execute(Runnable task) {
		getInstance().decoder().getHandler().post(task);
	}

	private AsrDecoder decoder() {
		if (decoder == null) {
			File grammar = new File(AppCore.getAppContext().getCacheDir(), "asr.gram");
			decoder = new AsrDecoder.DecoderConfig().setSearchPath(grammar.getAbsolutePath()).createDecoder();
			appliedDict = null;
		}
		return decoder;
	}

	private String currentDict() {
		if (dictPath != null) {
			return dictPath;
		}
		if (recordDir != null) {
			File file = new File(recordDir, SentenceTable.MISSION_DIC_FILE);
			if (file.exists()) {
				return file.getAbsolutePath();
			}
		}
		return null;
	}

	/**
	 * 新的一段先放弃正在录的一段；设置和开始都排到录音线程上，所以在上一段的循环结束后才换监听。
	 */
	private void begin(final String[] words, final String[] extras, RecordListener listener, final String path,
			final int maxSec, final int progressMs) {
		cancel();
		final Take t = new Take(listener);
		take = t;
		final AsrDecoder d = decoder();
		final String dict = words != null ? currentDict() : null;
		d.getHandler().post(new Runnable() {
			@Override
			public void run() {
				if (t.cancelled) {
					return;
				}
				if (dict != null && !dict.equals(appliedDict)) {
					d.getConfig().setDictPath(dict).setSearchChanged(true);
					appliedDict = dict;
				}
				d.setEnabled(words != null);
				d.setKeywords(words, extras);
				d.setWavPath(path);
				d.setListener(t);
				d.start(maxSec, progressMs);
				if (t.stopped) {
					d.stop();
				}
			}
		});
	}

	/** 一段录音：把解码线程的回调转到主线程；放弃后不再转 */
	private class Take implements AsrDecoder.AsrListener {
		private final RecordListener listener;
		volatile boolean stopped;
		volatile boolean cancelled;

		Take(RecordListener listener) {
			this.listener = listener;
		}

		private void post(Runnable r) {
			mainHandler.post(r);
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onPartialResult(String text, boolean lastReturn) {
		}

		@Override
		public void onProgress(final int ms) {
			post(new Runnable() {
				@Override
				public void run() {
					if (!cancelled) listener.onProgress(ms);
				}
			});
		}

		@Override
		public void onVadChanged(final boolean voiced) {
			post(new Runnable() {
				@Override
				public void run() {
					if (!cancelled) listener.onSpeechState(voiced);
				}
			});
		}

		@Override
		public void onEnergy(final double energy) {
			post(new Runnable() {
				@Override
				public void run() {
					if (!cancelled) listener.onVolume(energy);
				}
			});
		}

		@Override
		public void onResult(final int msTime, final double score, final String[] wordList, final int[] accepted) {
			post(new Runnable() {
				@Override
				public void run() {
					if (cancelled) {
						return;
					}
					if (take == Take.this) {
						take = null;
					}
					listener.onResult(msTime, score, wordList, accepted);
				}
			});
		}
	}
}
