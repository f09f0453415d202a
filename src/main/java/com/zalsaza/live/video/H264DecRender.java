/*
 * Decodes H.264 frames with a hardware MediaCodec decoder that renders straight to a Surface. The
 * decoder name is picked from the device codec list by prefix rules, and reset uses it to create,
 * configure and start a codec. PushFrame feeds one frame and then drains at most one rendered
 * frame, pairing each output with input timestamps kept in a FIFO. reset, release, PushFrame and
 * ConfigDone lock on the instance. Around each start, two timestamps are stored through
 * Hw264Config: one before the codec is created, and one when it is released or ten seconds after
 * reset.
 */
package com.zalsaza.live.video;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.view.Surface;

import com.zalsaza.live.utils.Hw264Config;
import com.zalsaza.live.utils.YCLog;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class H264DecRender {
	static String mDir="";
	/**
	 * Set false when the first timestamp is written and true when the second is. The delayed
	 * writer checks it, so a release inside the ten seconds is not followed by another second
	 * write.
	 */
	static AtomicBoolean mSecondTsWriten = new AtomicBoolean(false);
	public static String crashTsFirst = "CrashTsFirst";
	public static String crashTsSecond = "CrashTsSecond";

	/**
	 * Whitelist: findCodecName picks a candidate only if its name starts with one of these, unless
	 * the whitelist is ignored.
	 */
	private static final String[] supportedH264HwCodecPrefixes = {
			"OMX.qcom.video.", "OMX.TI.", "OMX.SEC.", "OMX.Exynos.AVC.Decoder", "OMX.Nvidia.", "OMX.IMG.",
			"OMX.amlogic", "OMX.MTK."
	};

	/**
	 * Names with any of these prefixes are skipped even when they also match the whitelist. For
	 * example, OMX.SEC.avcdec is rejected before the OMX.SEC. prefix is ever tested.
	 */
	private static final String[] unSupportedH264HwCodecPrefixes = { "OMX.Nvidia.h264.decode.secure",
			"OMX.SEC.avcdec", "OMX.TI.DUCATI1.VIDEO.DECODER", "OMX.SEC.AVC.Decoder" };

	/**
	 * Evaluated at class load with the whitelist enforced. Null makes IsAvailable false and reset
	 * fail; upDateCodecIgnoreCodecWhiteList can replace it.
	 */
	static String mCodecName = findCodecName("video/avc", false);
	/**
	 * Static, so all instances share it. It counts empty output polls and decode exceptions, and
	 * each constructor sets it back to zero.
	 */
	static int noFrameCnt = 0;

	MediaCodec mDecoder;
	Surface mSurface;
	MediaCodec.BufferInfo mInfo;
	ByteBuffer[] mInputBuffers;
	PlayNotify mPlayNotify;
	MediaFormat mFormat;
	boolean mNeedConfig = true;
	int mWidth = 480;
	int mHeight = 360;
	boolean mInitialized = false;

	/**
	 * Timestamps of queued inputs in order. Each rendered output takes the head, so outputs are
	 * assumed to come back in input order.
	 */
	LinkedList<Long> qpts = new LinkedList<Long>();

	/**
	 * Needs API 16 and a codec name found either at class load or by the later update.
	 */
	public static boolean IsAvailable() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			return false;

		if (mCodecName == null)
			return false;
		return true;
	}

	/**
	 * 查看是否支持特定的Mime类型。
	 * 
	 * @param type
	 *            "video/avc"//H264 "video/hevc"//H265
	 */
	private static boolean isSupportMime(MediaCodecInfo codec, String type) {
		String[] types = codec.getSupportedTypes();
		for (int j = 0; j < types.length; j++) {
			if (type.equalsIgnoreCase(types[j])) {
				return true;
			}
		}
		return false;
	}

	private static String findCodecName(String type, boolean ignoreCodecWhiteList) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			return null;
		List<String> possibleCodecNames = new ArrayList<String>();
		// Walks the codec list from the last index down, so candidates end up in reverse list
		// order. Only decoders that accept the MIME type and are not disabled are kept.
		for (int i = MediaCodecList.getCodecCount() - 1; i >= 0; i--) {
			MediaCodecInfo codec = MediaCodecList.getCodecInfoAt(i);
			if (codec.isEncoder() || !isSupportMime(codec, type) || isDisabledCodec(codec.getName())) {
				continue;
			}
			possibleCodecNames.add(codec.getName());
		}

		for (String codecName : possibleCodecNames) {
			int j = 0;
			for (; j < unSupportedH264HwCodecPrefixes.length; j++) {
				if (codecName.startsWith(unSupportedH264HwCodecPrefixes[j])) {
					break;
				}
			}

			if (j < unSupportedH264HwCodecPrefixes.length) {
				continue;
			}

			for (String prefix : supportedH264HwCodecPrefixes) {
				if (codecName.startsWith(prefix)) {
					return codecName;
				}
			}
		}
		if (!ignoreCodecWhiteList) {
			return null;
		}
		if (possibleCodecNames.size() == 0) {
			return null;
		}
		// The fallback takes the last candidate, which is the lowest-index eligible codec. For
		// example, eligible codecs at indices 5 and 2 give the list [5, 2], and index 2 is
		// returned.
		return possibleCodecNames.get(possibleCodecNames.size() - 1);
	}

	public static String getCodecName() {
		return mCodecName;
	}

	public static int getNoFrameCnt() {
		return noFrameCnt;
	}

	/**
	 * Rejects the listed software families, names ending in .sw.dec, and any name not starting
	 * with OMX.
	 */
	private static boolean isDisabledCodec(String name) {
		if (name.startsWith("OMX.google.")) {
			return true;
		}
		if (name.startsWith("OMX.PV.")) {
			return true;
		}
		if (name.startsWith("OMX.ittiam")) {
			return true;
		}
		if (name.endsWith(".sw.dec")) {
			return true;
		}
		if (!name.startsWith("OMX.")) {
			return true;
		}
		return false;
	}

	/**
	 * Stores the current time under the first key and clears the flag, so the delayed second write
	 * can happen. Failures are only logged.
	 */
	private static void touchCrashTsFirst() {
		try {
			String srcFileName = crashTsFirst;
			YCLog.info("Hw264Config", srcFileName);
			Hw264Config.setRunTimeStamp(srcFileName, System.currentTimeMillis());
			mSecondTsWriten.set(false);
		} catch (Exception e) {
			YCLog.error("touchCrashTs", e);
		}
	}

	/**
	 * With sleep false, a background thread waits 10 s and writes the second stamp only if none
	 * was written in the meantime. With sleep true, the stamp is written at once.
	 */
	private static void touchCrashTsSecond(boolean sleep) {
		if (!sleep) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(10000);
						if (!mSecondTsWriten.get()) {
							touchCrashTsSecondInstant();
						}
					} catch (Exception e) {
						YCLog.error("touchCrashTs", e);
					}
				}
			}).start();
		} else {
			touchCrashTsSecondInstant();
		}
	}

	private static void touchCrashTsSecondInstant() {
		try {
			String srcFileName = crashTsSecond;
			YCLog.info("Hw264Config", srcFileName);
			Hw264Config.setRunTimeStamp(srcFileName, System.currentTimeMillis());
			mSecondTsWriten.set(true);
		} catch (Exception e) {
			YCLog.error("touchCrashTs", e);
		}
	}

	/**
	 * Re-runs the search allowing a non-whitelisted decoder. Existing instances keep their codec
	 * until their next reset.
	 */
	public static boolean upDateCodecIgnoreCodecWhiteList() {
		mCodecName = findCodecName("video/avc", true);
		if (mCodecName != null) {
			return true;
		} else {
			return false;
		}
	}

	public H264DecRender(Surface surface, PlayNotify listener, String dir) {
		mDir = dir;
		mSurface = surface;
		mPlayNotify = listener;
		// Starts a decoder at the default 480x360; the stream's real size arrives later through
		// output format changes.
		this.reset(mWidth, mHeight);
		noFrameCnt = 0;
	}

	public H264DecRender(Surface surface, PlayNotify listener, int videoWidth, int videoHeight, String dir) {
		mDir = dir;
		mSurface = surface;
		mPlayNotify = listener;
		mWidth = (videoWidth);
		mHeight = (videoHeight);
		this.reset(mWidth, mHeight);
		noFrameCnt = 0;
	}

	/**
	 * Drops the timestamps queued so far, including those pushed with config frames, and lets
	 * IsNeedConfig report false until the next reset.
	 */
	public void ConfigDone() {
		synchronized (this) {
			qpts.clear();
			mNeedConfig = false;
		}
	}

	public boolean IsNeedConfig() {
		return mNeedConfig;
	}

	public long PushFrame(byte[] byt, long pts, boolean configFrame) {
		synchronized (this) {
			long outputPts = 0;
			// Not started: tries to rebuild the codec and drops this frame.
			if (!mInitialized) {
				this.reset(mWidth, mHeight);
				return -1;
			}
			try {
				// Waits up to 200000 µs (0.2 s) for an input slot. If none frees up, the frame is
				// skipped, but pending output is still drained below.
				int inputBufIndex = mDecoder.dequeueInputBuffer(200000);
				if (inputBufIndex >= 0) {

					ByteBuffer buffer = mInputBuffers[inputBufIndex];
					// The timestamp is queued before the data goes in, so the FIFO stays in input
					// order.
					qpts.add(pts);
					buffer.clear();
					buffer.put(byt);
					if (configFrame) {
						mDecoder.queueInputBuffer(inputBufIndex, 0, byt.length, pts, 2);
					} else {
						mDecoder.queueInputBuffer(inputBufIndex, 0, byt.length, pts, 0);
					}
				}

				// Drains without waiting: returns on the first rendered frame, loops past buffer
				// and format changes, and stops on any other status.
				while (true) {
					int outputBufIndex = mDecoder.dequeueOutputBuffer(mInfo, 0);
					if (outputBufIndex >= 0) {
						// Notifies first, then releases with render true so the frame goes to the
						// configured Surface. The returned pts is the oldest queued input's.
						mPlayNotify.DrawNotify();
						mDecoder.releaseOutputBuffer(outputBufIndex, true);
						outputPts = qpts.getFirst();
						qpts.removeFirst();
						return outputPts;
					} else if (outputBufIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
						YCLog.debug("H264DecRender", "INFO_OUTPUT_BUFFERS_CHANGED");

						continue;
					} else if (outputBufIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
						mFormat = mDecoder.getOutputFormat();
						// Tracks the decoded size so a later reset reuses it. The loop then keeps
						// looking for a frame.
						mWidth = mFormat.getInteger("width");
						mHeight = mFormat.getInteger("height");
						YCLog.debug("H264DecRender", "New mFormat " + mDecoder.getOutputFormat());
					} else {
						if (outputBufIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
							// No ready output counts as a missed frame, and the method then
							// returns 0.
							noFrameCnt++;
							YCLog.debug("H264DecRender", "INFO_TRY_AGAIN_LATER");
						}
						break;
					}
				}
			} catch (Exception e) {
				// Any codec error counts as a miss and rebuilds the decoder at the last known
				// size; this call then returns 0.
				noFrameCnt++;
				this.reset(mWidth, mHeight);
				YCLog.error(this, e);
			}

			return outputPts;
		}
	}

	/**
	 * With no codec, this only writes the second timestamp. If stop throws, release is still
	 * attempted and the reference is dropped.
	 */
	public void release() {
		synchronized (this) {
			try {
				if (mDecoder != null) {
					mInitialized = false;
					qpts.clear();
					mDecoder.stop();
					mDecoder.release();
					mDecoder = null;
					mInputBuffers = null;
				}
			} catch (Exception e) {
				YCLog.error(this, e);
				if (mDecoder != null) {
					try {
						mDecoder.release();
						mDecoder = null;
					} catch (Exception ex) {
						YCLog.error(this, ex);
					}
				}
			} finally {
				// Written immediately, so any pending delayed write from reset is skipped.
				touchCrashTsSecond(true);
			}
		}
	}

	public int reset() {
		return reset(mWidth, mHeight);
	}

	/**
	 * When no decoder is available, returns -1 without touching the current codec; otherwise it
	 * releases and replaces any running one.
	 */
	public int reset(int width, int height) {
		synchronized (this) {
			try {
				if (!IsAvailable()) {
					YCLog.error("H264DecRender", "h264 hardware decoder is not available");
					return -1;
				}
				release();
				YCLog.info("H264DecRender", "Init.");
				// The first stamp precedes codec creation. If create, configure or start throws,
				// mInitialized stays false from release, and -1 is returned.
				touchCrashTsFirst();
				mWidth = width;
				mHeight = height;
				mFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
				mDecoder = MediaCodec.createByCodecName(mCodecName);
				mDecoder.configure(mFormat, mSurface, null, 0);
				mDecoder.start();
				mInputBuffers = mDecoder.getInputBuffers();
				mInfo = new MediaCodec.BufferInfo();
				mInitialized = true;
				// Each new codec needs its config frames again, which is signalled through
				// IsNeedConfig.
				mNeedConfig = true;
				YCLog.info("H264DecRender", "codec=" + mCodecName + " start success.");
			} catch (Exception e) {
				YCLog.error(this, "decoder=" + mCodecName + ",  " + e);
			}

			// Scheduled after success and failure alike.
			touchCrashTsSecond(false);
			return mInitialized ? 0 : -1;
		}
	}
}
