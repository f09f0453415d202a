/*
 * Static helpers for converting and searching lists and arrays, plus opening an already-started
 * mono 16-bit microphone AudioRecord.
 */
package app.align;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.util.ArrayList;

public class AsrUtils {
    /**
     * Adds value to the first len entries, walking from len-1 down to 0. A len of 0 changes
     * nothing, and a len beyond the array length throws.
     */
    public static void addToPrefix(int[] iArr, int len, int value) {
        int i = len;
        while (true) {
            i -= 1;
            if (i >= 0) {
                iArr[i] = iArr[i] + value;
            } else {
                return;
            }
        }
    }

    public static String[] toStringArray(ArrayList<String> arrayList) {
        int len = arrayList.size();
        String[] strs = new String[len];
        for (int i = 0; i < len; i++) {
            strs[i] = arrayList.get(i);
        }
        return strs;
    }

    public static int[] toIntArray(ArrayList<Integer> arrayList) {
        int len = arrayList.size();
        int[] ints = new int[len];
        for (int i = 0; i < len; i++) {
            ints[i] = arrayList.get(i).intValue();
        }
        return ints;
    }

    /**
     * Returns a recorder that is already recording, or null on any failure; the caller must stop
     * and release it. A rate of 0 means 16000 Hz.
     */
    public static AudioRecord openRecorder(int sampleRate) {
        AudioRecord recorder;
        boolean useDefaultSr = false;
        if (sampleRate == 0) {
            sampleRate = 16000;
            useDefaultSr = true;
        }
        recorder = null;
        try {
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, ((sampleRate * 2) * 500) / 1000);
            recorder.startRecording();
            // 3 is AudioRecord.RECORDSTATE_RECORDING; any other state means recording did not
            // start, so the recorder is released.
            if (recorder.getRecordingState() != 3) {
                recorder.release();
                recorder = null;
            }
        } catch (Exception e) {
            if (recorder != null) {
                recorder.release();
            }
            recorder = null;
        }
        return recorder;
    }

    /**
     * Returns the first index at or after start whose entry differs from value, or -1 if there is
     * none. A negative start throws.
     */
    public static int indexOfNotEqual(int[] array, int start, int value) {
        while (start < array.length) {
            if (array[start] != value) {
                return start;
            }
            start += 1;
        }
        return -1;
    }

    /**
     * Same scan as above but stops at the first entry equal to value.
     */
    public static int indexOf(int[] array, int start, int value) {
        while (start < array.length) {
            if (array[start] == value) {
                return start;
            }
            start += 1;
        }
        return -1;
    }
}
