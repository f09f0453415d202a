/*
 * Encodes raw YUV 4:2:0 frames to H.264 with a hardware MediaCodec encoder chosen at class load,
 * which also fixes the input color format. Callers run Init first. For each frame they call
 * DequeueInputBuffer to get a cleared inputTmp to fill, then PushAndEncodeFrame with that index,
 * the byte count and the pts, then ReleaseOutputBuffer on any index it returns once outputTmp has
 * been read. DeInit ends the session. The first encoded output is kept as a header in spsPpsBuffer
 * instead of being returned.
 */
package com.zalsaza.live.video;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;

import com.zalsaza.live.utils.YCLog;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class H264Encoder {	
	/**
	 * Formats accepted on the fallback path; the first of the codec's own formats found in this
	 * list wins.
	 */
	static int[] supportedColorFormats = { MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar };
	/**
	 * Encoder whitelist; a match also forces semi-planar input.
	 */
	private static final String[] supportedH264HwCodecPrefixes = {
		"OMX.IMG.",
		"OMX.Exynos.AVC.Encoder"
	};

	private static final String[] unSupportedH264HwCodecPrefixes = {
	};

	/**
	 * Runs at class load with the whitelist enforced, and on success it also sets mColorFormat.
	 */
	static String mCodecName = findCodecNameAndSetColorFormat("video/avc", false);
	// no initializer: it would overwrite the value set by findCodecNameAndSetColorFormat above
	static int mColorFormat;

	int mWidth;
	int mHeight;
	int mBps;
	int mFps;

	MediaCodec h264enc;
	MediaFormat mediaFormat;
	/**
	 * Refreshed by DequeueInputBuffer and on output-buffer changes. PushAndEncodeFrame indexes
	 * outputs, so DequeueInputBuffer must run before it.
	 */
	public ByteBuffer[] inputs, outputs;
	public ByteBuffer spsPpsBuffer;
	/**
	 * With outSize and outPts, describes the frame whose index PushAndEncodeFrame last returned,
	 * until ReleaseOutputBuffer.
	 */
	public ByteBuffer outputTmp;
	public ByteBuffer inputTmp;
	public long outPts;
	public int outSize;
	/**
	 * Size of the stored header, or 0 when none was accepted.
	 */
	public int headerLen = 0;

	public H264Encoder() {
	}

	public static boolean IsAvailable() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			return false;
		}

		if (mCodecName == null) {
			YCLog.error("H264Encoder", "can't find h264 encoder");
			return false;
		}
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

	private static String findCodecNameAndSetColorFormat(String type, boolean ignoreCodecWhiteList) {
		// Requires API 17, one level above the decoder's check.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			return null;
		}
		List<MediaCodecInfo> possibleCodecNames = new ArrayList<MediaCodecInfo>();
		// Same reverse walk as the decoder search, but it keeps encoders and their full info so
		// color formats can be queried.
		for (int i = MediaCodecList.getCodecCount() - 1; i >= 0; i--) {
			MediaCodecInfo codec = MediaCodecList.getCodecInfoAt(i);
			if (!codec.isEncoder() || !isSupportMime(codec, type) || isDisabledCodec(codec.getName())) {
				continue;
			}
			possibleCodecNames.add(codec);
		}

		for (MediaCodecInfo codecInfo : possibleCodecNames) {
			int j = 0;
			for (; j < unSupportedH264HwCodecPrefixes.length; j++) {
				if (codecInfo.getName().startsWith(unSupportedH264HwCodecPrefixes[j])) {
					break;
				}
			}

			if (j < unSupportedH264HwCodecPrefixes.length) {
				continue;
			}

			// Every whitelisted encoder is given semi-planar YUV 4:2:0 input.
			for (String prefix : supportedH264HwCodecPrefixes) {
				if (codecInfo.getName().startsWith(prefix)) {
					mColorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
					return codecInfo.getName();
				}
			}
		}
		if (!ignoreCodecWhiteList) {
			return null;
		}
		if (possibleCodecNames.size() == 0) {
			return null;
		}
		// Falls back to the lowest-index eligible encoder; its color format then comes from its
		// own capabilities.
		MediaCodecInfo codecInfo = possibleCodecNames.get(possibleCodecNames.size() - 1);
		mColorFormat = getSupportedColorFormat(codecInfo);
		return codecInfo.getName();
	}

	/**
	 * Goes through the codec's formats in the codec's own order, so [semi-planar, planar] yields
	 * semi-planar. Returns 0 when neither is offered, and Init then passes 0 as the color format.
	 */
	static int getSupportedColorFormat(MediaCodecInfo codecInfo) {
		MediaCodecInfo.CodecCapabilities cap = codecInfo.getCapabilitiesForType("video/avc");
		for (int colorFormat : cap.colorFormats) {

			int i;
			for (i = 0; i < supportedColorFormats.length; i++) {
				if (supportedColorFormats[i] == colorFormat) {
					return colorFormat;
				}
			}
		}

		return 0;
	}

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
	 * Affects only encoders created by later Init calls.
	 */
	public static boolean upDateCodecIgnoreCodecWhiteList() {
		mCodecName = findCodecNameAndSetColorFormat("video/avc", true);
		if (mCodecName != null) {
			return true;
		} else {
			return false;
		}
	}

	public void DeInit() {
		synchronized (this) {
			try {
				h264enc.stop();
				h264enc.release();
			} catch (Exception e) {
				YCLog.error(this,e);
			}
		}
	}

	public int DequeueInputBuffer() {
		synchronized (this) {
			// Refetched on every call, so indices match the current buffers.
			inputs = h264enc.getInputBuffers();
			outputs = h264enc.getOutputBuffers();
			int id = -1;
			// Waits up to 0.2 s. A negative result means no slot, and inputTmp keeps its previous
			// buffer.
			int inputBufIndex = h264enc.dequeueInputBuffer(200000);
			id = inputBufIndex;
			if (inputBufIndex >= 0) {
				inputTmp = inputs[inputBufIndex];
				inputTmp.clear();
			}
			return id;
		}
	}

	public int Init(int width, int height, int frame_rate, int bitrate) {
		synchronized (this) {
			try {
				if (!IsAvailable()) {
					YCLog.error("H264Encoder", "h264 hardware encoder is not available");
					return  -1;
				}

				YCLog.info("H264Encoder", "Init.");
				mWidth = width;
				mHeight = height;
				mFps = frame_rate;
				// The bitrate argument is scaled by 1024; for example, 800 becomes 819200 bits per
				// second.
				mBps = bitrate * 1024;

				h264enc = MediaCodec.createByCodecName(mCodecName);
				mediaFormat = MediaFormat.createVideoFormat("video/avc", mWidth, mHeight);
				mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, mBps);
				mediaFormat.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR);
				mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, mFps);
				mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, mColorFormat);
				// Requests a key frame every 3 seconds.
				mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 3);
				h264enc.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

				h264enc.start();
				// Cleared so that the first output of this session is stored as the header.
				spsPpsBuffer = null;
				YCLog.info("H264Encoder", "codec=" +  mCodecName + " start success.");
				return 0;
			} catch (Exception e) {
				YCLog.error(this,e);
			}
			return -1;
		}
	}

	/**
	 * TextureId is used as the input buffer index from DequeueInputBuffer, and width as the byte
	 * count of data in that buffer.
	 */
	public int PushAndEncodeFrame(int TextureId, int width, long pts) {
		synchronized (this) {
			try {
				h264enc.queueInputBuffer(TextureId ,0, width, pts, 0);
				int outputBufIndex = 0;
				MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
				// Drains without waiting until a frame is returned or no output is ready.
				while (outputBufIndex >= 0) {
					outputBufIndex = h264enc.dequeueOutputBuffer(info, 0);
					if (outputBufIndex >= 0) {
						if (spsPpsBuffer != null) {
							outputTmp = outputs[outputBufIndex];
							outSize = info.size;
							outPts = info.presentationTimeUs;
							return outputBufIndex;
						} else {
							// the first output holds the SPS/PPS header
							byte[] tmp_h264_header = new byte[info.size];
							outputs[outputBufIndex].get(tmp_h264_header);
							spsPpsBuffer = ByteBuffer.allocateDirect(info.size + 8);
							spsPpsBuffer.put(tmp_h264_header);
							spsPpsBuffer.position(0);
							// Keeps the header only when its first four bytes, read big-endian,
							// equal 1. Otherwise it is dropped, and the next output is tried as
							// the header again.
							if (spsPpsBuffer.getInt() == 1) {
								spsPpsBuffer.position(0);
								headerLen = info.size;
							} else {
								spsPpsBuffer = null;
								headerLen = 0;
							}
							h264enc.releaseOutputBuffer(outputBufIndex, false);
							// Resets the index so the loop keeps draining after the header.
							outputBufIndex = 0;
						}
					} else if (outputBufIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
						inputs = h264enc.getInputBuffers();
						outputs = h264enc.getOutputBuffers();
					} else {
						// Any other status, such as no ready output or a format change, returns
						// -1, meaning nothing to send this call.
						return -1;
					}
				}
			} catch (Exception e) {
				YCLog.error(this, e);
			}
			return -1;
		}
	}

	/**
	 * Must be called for each index PushAndEncodeFrame returns, after outputTmp has been consumed.
	 */
	public void ReleaseOutputBuffer(int index) {
		synchronized (this) {
			h264enc.releaseOutputBuffer(index, false);
		}
	}
}
