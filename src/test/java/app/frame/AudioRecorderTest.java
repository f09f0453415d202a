package app.frame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

/**
 * A scored take as the lesson screens record one: the mission's dictionary in the record folder,
 * the sentence's words, a file to keep the take in. The speech engine is the stand-in, which
 * recognises nothing, so a take is scored lowest; a silent microphone fails the take.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioRecorderTest {

    private static final String[] WORDS = {"nice", "day"};

    static class Result extends AudioRecorder.RecordListener {
        int progress;
        Integer ms;
        double score = -1;
        String[] words;
        int[] scores;

        @Override
        public void onProgress(int ms) {
            progress = ms;
        }

        @Override
        public void onResult(int ms, double score, String[] words, int[] scores) {
            this.ms = ms;
            this.score = score;
            this.words = words;
            this.scores = scores;
        }
    }

    @After
    public void tearDown() {
        AudioRecorder.release();
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void takeIsKeptAndScoredByTheStandInEngine() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "lesson/1/2");
        dir.mkdirs();
        FileOutputStream dic = new FileOutputStream(new File(dir, "mission.dic"));
        dic.write("nice N AY S\nday D EY\n".getBytes("UTF-8"));
        dic.close();
        AudioRecorder.getInstance().setRecordDir(dir.getAbsolutePath());

        // Silence: the recorder gives up on a flat signal.
        Result silent = new Result();
        File first = new File(dir, "0.aac");
        AudioRecorder.start(WORDS, new String[2], silent, first.getAbsolutePath(), 10, 100);
        awaitResult(silent);
        assertEquals(-1, (int) silent.ms);
        assertTrue(first.exists());

        // A microphone that hears noise at 16 kHz: the take runs until stopped.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            final Random random = new Random(1);

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    data[offset + i] = (short) random.nextInt(8000);
                }
                try {
                    Thread.sleep(size / 16);
                } catch (InterruptedException e) {
                    return 0;
                }
                return size;
            }
        });
        Result take = new Result();
        File second = new File(dir, "1.aac");
        AudioRecorder.start(WORDS, new String[2], take, second.getAbsolutePath(), 10, 100);
        for (int i = 0; i < 500 && take.progress < 300; i++) {
            idle();
        }
        AudioRecorder.stop();
        awaitResult(take);
        assertTrue(take.ms >= 300);
        assertEquals(0.0, take.score, 0.0);
        assertArrayEquals(WORDS, take.words);
        assertArrayEquals(new int[]{0, 0}, take.scores);
        assertTrue(second.exists());
    }

    private static void awaitResult(Result result) throws InterruptedException {
        for (int i = 0; i < 500 && result.ms == null; i++) {
            idle();
        }
        assertTrue("no result", result.ms != null);
    }

    private static void idle() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
