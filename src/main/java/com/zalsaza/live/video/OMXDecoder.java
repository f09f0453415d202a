/*
 * Routes video decode calls to one process-wide IOMXDecoderAgent registered through setAgent. When
 * no agent is set, each forwarding method only logs an error, and decodeVideo returns -1.
 * decodeVideo passes only stream, length and pts to the agent; its remaining arguments are
 * ignored.
 */
package com.zalsaza.live.video;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;

import com.zalsaza.live.utils.YCLog;

public class OMXDecoder {
	private final static String TAG = "OMXDecoder";
	
    public interface IOMXDecoderAgent {
        boolean isAvailable();

        public void setExtraHeader(byte[] extra_header, int length);

        public void openVideoDec(int width, int height, int fps, int clock_rate);

		public int decodeVideo(byte[] stream, int length, long pts);

        public void close();
    }

    /**
     * Static and shared by all instances. setAgent replaces it, and null makes isAvailable return
     * false.
     */
    private static IOMXDecoderAgent sAgent;

    public static boolean isAvailable() {
        return sAgent == null ? false : sAgent.isAvailable();
    }

    @TargetApi(16)
    private void openVideoDec(int width, int height, int fps, int clock_rate) {
        if (sAgent != null) {
            sAgent.openVideoDec(width, height, fps, clock_rate);
        } else {
            YCLog.error(TAG, "sAgent not set yet");
        }
    }

    @TargetApi(16)
    private void setExtraHeader(byte[] extra_header, int length) {
        if (sAgent != null) {
            sAgent.setExtraHeader(extra_header, length);
        } else {
            YCLog.error(TAG, "sAgent not set yet");
        }
    }

    @TargetApi(16)
    private void close() {
        if (sAgent != null) {
            sAgent.close();
        } else {
            YCLog.error(TAG, "sAgent not set yet");
        }
    }

    @SuppressLint("NewApi")
	private int decodeVideo(byte[] stream, int length, long pts, long dataOffset, long reserved1, long reserved2) {
        int ret = -1;
        if (sAgent != null) {
            ret = sAgent.decodeVideo(stream, length, pts);
        } else {
            YCLog.error(TAG, "sAgent not set yet");
        }

        return ret;
    }

    public static void setAgent(IOMXDecoderAgent agent) {
        sAgent = agent;
    }
}
