/*
 * Records microphone audio on a dedicated handler thread and, when enabled, passes each
 * 1024-sample frame to the native core while reporting progress, energy, voice-activity changes
 * and hypotheses to an AsrListener. start() posts recordLoop to that thread. The loop prepares the
 * decoder through DecoderConfig (core init, a grammar written from the keywords, then search
 * setup), then reads, optionally AAC-encodes, and decodes frames until stop(), the timeout, a read
 * error or a flat first second. The running flag is shared between the caller's thread and the
 * loop, and clearing it ends the loop. With a listener set, each run ends in one onResult: -2 when
 * decoder setup fails, -1 when the recorder cannot open or the signal is flat, otherwise the ms of
 * audio fed.
 */
package app.align;

import android.content.Context;
import android.media.AudioRecord;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.sinaapp.bashell.VoAACEncoder;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import jni.i51talk.asr.Cfg;
import jni.i51talk.asr.Core;

public class AsrDecoder {
    /**
     * Samples per frame. Every decode, VAD and encoder call works on one full frame, and the AAC
     * writer's 2048-byte buffer holds exactly one frame of 16-bit samples.
     */
    private static final int FRAME_SIZE = 1024;

    /**
     * Set by start(), cleared by stop(), release() and the loop's own exit. The loop checks it
     * once per iteration, so a stop takes effect after the current read.
     */
    private boolean running = false;
    /**
     * Recording limit in seconds. start() only replaces it when given a positive value, so the
     * last positive timeout stays in effect.
     */
    private int timeoutSec = 10;
    private String wavPath = null;
    /**
     * Interval in ms between onProgress calls; 0 means no progress reports.
     */
    private int delayMs = 0;
    private DecoderConfig config;
    /**
     * Scores final hypotheses and supplies the word list, selected positions and summed score that
     * are passed to onResult.
     */
    private AlignDriver hypothesisBuffer = new AlignDriver();
    private Context context = null;
    private AsrListener listener = null;
    /**
     * Set by setKeywords and aligned in isGrammarValid to build the grammar for the next run.
     */
    private String[] keywordWords;
    private String[] keywordPhones;
    private HandlerThread thread;
    /**
     * The handler runs decodeTask and resetDecoder's tasks one at a time in post order, so a reset
     * queued during a run waits for the run to finish.
     */
    private Handler handler;
    private boolean enabled = true;

    static {
        System.loadLibrary("asr_core");
    }

    public AsrDecoder(DecoderConfig config) {
        this.config = config;
        thread = new HandlerThread("AsrDecoderThread");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public Handler getHandler() {
        return handler;
    }

    public String getHypothesis() {
        return hypothesisBuffer.getDebugLog();
    }

    /**
     * Every callback is invoked from recordLoop on the decoder's handler thread, not on the thread
     * that called start().
     */
    public interface AsrListener {
        void onStart();

        void onPartialResult(String text, boolean lastReturn);

        void onProgress(int argument);

        void onVadChanged(boolean voiced);

        void onEnergy(double energy);

        void onResult(int msTime, double score, String[] wordList, int[] accepted);
    }

    /**
     * Energy gate for onEnergy: a frame counts as voiced when its mean-square level in dB is at
     * least 0 and differs from the last voiced frame's level by 0.001 dB or more.
     */
    private static class EnergyVad {
        private double lastEnergy = 0;

        private boolean isVoiced(short[] data) {
            double sum = 0;
            for (int i = 0; i < data.length; i++) {
                sum += data[i] * data[i];
            }
            // Example: a frame of all ±100 samples gives a mean square of 10000, so 40 dB. An
            // all-zero frame gives log10(0) = -Infinity and is rejected by the negative check.
            double energy = 10.0d * Math.log10(sum / data.length);
            if (energy < 0.0d) {
                return false;
            }
            // Near-identical levels count as unvoiced and leave lastEnergy alone, so the
            // comparison stays against the last accepted frame.
            if (energy - lastEnergy < 0.001d && energy - lastEnergy > -0.001d) {
                return false;
            }
            lastEnergy = energy;
            return true;
        }
    }

    /**
     * Encodes 16-bit mono frames to AAC and appends the encoded bytes to the file at path. If the
     * file cannot be opened, output stays null and writePcm writes nothing.
     */
    private static class AacFileWriter {
        private static final int BIT_RATE = 16000;
        private VoAACEncoder encoder = null;
        private FileOutputStream output = null;
        private byte[] buffer = new byte[2048];

        private AacFileWriter(int sampleRate, String path) {
            encoder = new VoAACEncoder();
            encoder.Init(sampleRate, BIT_RATE, (short) 1, (short) 1);
            try {
                output = new FileOutputStream(FileUtils.toFile(path));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        /**
         * Each resource is nulled after it is freed, so the explicit close in recordLoop followed
         * by finalize does not free anything twice.
         */
        private void close() {
            if (encoder != null) {
                encoder.Uninit();
                encoder = null;
            }
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                output = null;
            }
        }

        /**
         * Packs exactly FRAME_SIZE samples little-endian into buffer, with sample i at bytes 2i
         * and 2i+1 (0x1234 becomes 0x34, 0x12). It then encodes and writes only non-empty output.
         * data must hold at least FRAME_SIZE samples, and after close the call returns at once.
         */
        private void writePcm(short[] data) {
            if (buffer == null || output == null) {
                return;
            }
            for (int i = 0; i < FRAME_SIZE; i++) {
                short d = data[i];
                byte[] bArr = buffer;
                int i2 = i * 2;
                bArr[i2] = (byte) (d & 255);
                buffer[i2 + 1] = (byte) ((d >> 8) & 255);
            }
            byte[] out = encoder.Enc(buffer);
            if (out != null) {
                try {
                    if (out.length > 0) {
                        output.write(out);
                    }
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }

        @Override
        protected void finalize() throws Throwable {
            close();
            super.finalize();
        }
    }

    /**
     * Forwards every message to the listener. Only a non-null final message is scored by the
     * AlignDriver; after scoring, the debug log is written and a second onPartialResult carries
     * "score=" plus the summed score.
     */
    private void dispatchResult(String msg, boolean returnFinal) {
        if (listener != null) {
            listener.onPartialResult(msg, returnFinal);
        }
        if (msg != null && returnFinal) {
            hypothesisBuffer.scoreText(msg);
            if (returnFinal) {
                config.logDebug(hypothesisBuffer.getDebugLog());
            }
            if (listener != null) {
                listener.onPartialResult("score=" + hypothesisBuffer.getSumScore(), returnFinal);
            }
        }
    }

    /**
     * Reads the current string from core.e() and dispatches it only when it is non-empty and
     * differs from lastHypothesis. Returns the newest value seen, so the caller can pass it back
     * on the next poll.
     */
    private String pollHypothesis(String lastHypothesis, boolean returnFinal) {
        String hypothesis = config.core.e();
        if (hypothesis != null && hypothesis.length() > 0 &&
                !(lastHypothesis != null && hypothesis.equals(lastHypothesis))) {
            lastHypothesis = hypothesis;
            config.logDebug("procAsr:res=" + lastHypothesis);
            dispatchResult(lastHypothesis, returnFinal);
            // A new string has already gone out with the final flag, so the flag is cleared to
            // stop the fallback below from sending a second final.
            returnFinal = false;
        }
        // With nothing new, the previous hypothesis (possibly null) is resent as final, so each
        // final poll dispatches exactly one final message.
        if (returnFinal) {
            dispatchResult(lastHypothesis, returnFinal);
        }
        return lastHypothesis;
    }

    /**
     * Runs on the handler thread once per posted decodeTask. Setup failures return before any
     * recorder is opened.
     */
    private void recordLoop() {
        String hypothesis = null;
        final boolean asrEnabled = isEnabled();
        if (asrEnabled) {
            // Order matters: initCore must create the Core before isGrammarValid wraps it and
            // writes the grammar to searchPath, and applySearch then loads from searchPath.
            if (!(config.initCore() && isGrammarValid())) {
                running = false;
                if (listener != null) {
                    listener.onResult(-2, 0.0d, hypothesisBuffer.getNameTxts(), hypothesisBuffer.getSelPos());
                    return;
                }
                return;
            } else if (!config.applySearch()) {
                running = false;
                if (listener != null) {
                    listener.onResult(-2, 0.0d, hypothesisBuffer.getNameTxts(), hypothesisBuffer.getSelPos());
                    return;
                }
                return;
            }
        }
        // With the decoder disabled no Cfg is consulted, and audio is captured at a fixed 16000
        // Hz.
        final int sampleRate = asrEnabled ? (int) config.cfg.d("-samprate") : 16000;
        long timeNow = System.currentTimeMillis();
        // timeProgress is the next moment to report progress. timeLimit is the absolute deadline:
        // a 10 s timeout started at t ends at t+10000.
        long timeProgress = this.delayMs + timeNow;
        final long timeLimit = (this.timeoutSec * 1000) + timeNow;
        config.logDebug("procAsr:sr=" + sampleRate + ",timeout=" + timeLimit);
        AudioRecord input = AsrUtils.openRecorder(sampleRate);
        if (input == null) {
            running = false;
            if (listener != null) {
                if (asrEnabled) {
                    listener.onResult(-1, hypothesisBuffer.getSumScore(), hypothesisBuffer.getNameTxts(), hypothesisBuffer.getSelPos());
                } else {
                    listener.onResult(-1, 0.0d, null, null);
                }
            }
            return;
        }
        if (asrEnabled) {
            // Called before the first frame reaches the core and matched by endUtterance after the
            // loop.
            config.setUtterance(null);
        }
        // diffEnergy and detected drive the first-second flatness check, and detected becomes -1
        // when that check fails. byteCount adds up length, which counts 16-bit samples.
        long diffEnergy = 0;
        long byteCount = 0;
        int detected = 0;
        EnergyVad vad = new EnergyVad();
        AacFileWriter writer = wavPath != null ? new AacFileWriter(sampleRate, wavPath) : null;
        short[] buffer = new short[FRAME_SIZE];
        int length = 0;
        // Starting value from core.f(); it is compared after each frame so onVadChanged fires only
        // on a change.
        boolean detectedOld = asrEnabled ? config.core.f() : false;
        if (listener != null) {
            listener.onStart();
        }
        while (running) {
            timeNow = System.currentTimeMillis();
            if (timeLimit <= timeNow) {
                break;
            }
            if (delayMs > 0 && timeNow > timeProgress && listener != null) {
                timeProgress += (long) delayMs;
                // The argument equals timeNow minus the start time, the elapsed ms. With delayMs
                // 500, calls come at roughly 500, 1000 and 1500 ms.
                listener.onProgress((int) (((timeNow - timeLimit) + ((long) (timeoutSec * 1000))) / 1));
            }
            // Reads into the unfilled tail, so partial reads build up until a full frame is
            // present. A negative return ends the loop.
            int readBytes = input.read(buffer, length, FRAME_SIZE - length);
            if (readBytes < 0) {
                break;
            }
            length += readBytes;
            if (length < FRAME_SIZE) {
                try {
                    // Short sleep while the frame is incomplete, to avoid spinning; an interrupt
                    // ends recording.
                    Thread.sleep(10, 0);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            } else {
                // Within the first second, give up with -1 when the signal barely changes.
                if (detected < sampleRate) {
                    for (int i = 1; i < FRAME_SIZE; i++) {
                        int diff = buffer[i] - buffer[i - 1];
                        diffEnergy += (long) (diff * diff);
                    }
                    // Example at 16000 Hz: after 16 frames detected is 16384. If diffEnergy never
                    // exceeded half the count, detected becomes -1 and the loop stops.
                    detected += FRAME_SIZE;
                    // If the summed squared sample differences exceed half the counted samples,
                    // adding sampleRate lifts detected past the check and it stops for this run.
                    if (diffEnergy > ((long) (detected / 2))) {
                        detected += sampleRate;
                    } else if (detected >= sampleRate) {
                        detected = -1;
                        break;
                    }
                }
                // isVoiced runs only when a listener is set, so lastEnergy is tracked only then.
                if (listener != null && vad.isVoiced(buffer)) {
                    listener.onEnergy(vad.lastEnergy);
                }
                if (writer != null) {
                    writer.writePcm(buffer);
                }
                byteCount += (long) length;
                if (asrEnabled) {
                    // Feeds the full frame to the core; the boolean from core.f() afterwards is
                    // compared with the previous value.
                    config.core.i(buffer, 0, length, false, false);
                    boolean detectedNew = config.core.f();
                    if (detectedNew != detectedOld) {
                        detectedOld = detectedNew;
                        if (listener != null) {
                            listener.onVadChanged(detectedNew);
                        }
                        config.logDebug("procAsr:vad=" + detectedOld);
                    }
                    // Non-final poll after each frame, so the listener sees each new hypothesis as
                    // soon as it changes.
                    hypothesis = pollHypothesis(hypothesis, false);
                }
                length = 0;
            }
        }
        // The writer and recorder are released before the final poll and endUtterance.
        if (writer != null) {
            writer.close();
        }
        input.stop();
        input.release();
        if (asrEnabled) {
            // A flat-signal abort skips the final hypothesis, so nothing is scored and onResult
            // gets -1.
            if (detected > -1) {
                pollHypothesis(hypothesis, true);
            }
            config.endUtterance();
        }
        running = false;
        if (listener != null) {
            int msTime;
            if (detected < 0) {
                msTime = -1;
            } else {
                // Samples fed divided by the rate: 32768 samples at 16000 Hz gives 2048 ms. Only
                // full frames were counted, so a partial last frame adds nothing.
                msTime = (int) ((1000 * byteCount) / ((long) sampleRate)) / 1;
            }
            if (asrEnabled) {
                listener.onResult(msTime, hypothesisBuffer.getSumScore(), hypothesisBuffer.getNameTxts(), hypothesisBuffer.getSelPos());
            } else {
                listener.onResult(msTime, 0.0d, null, null);
            }
        }
        config.logDebug("procAsr:end");
    }

    /**
     * Aligns the keywords through the AlignDriver, using a CoreAdapter over the current core, then
     * writes a JSGF grammar of the resulting names to searchPath. Returns false when the alignment
     * yields null or FileUtils.writeText reports false.
     */
    public boolean isGrammarValid() {
        CoreAdapter lookup = new CoreAdapter(config.core);
        String[] list = hypothesisBuffer.alignNames(keywordWords, keywordPhones, lookup);
        if (list == null) {
            return false;
        }
        return Grammars.JsgfGrammar.isValidFor(list, config.searchPath);
    }

    /**
     * Stops the loop flag and frees native objects; afterwards handler is null, so resetDecoder
     * and start throw NullPointerException.
     */
    public void release() {
        running = false;
        thread.quit();
        thread = null;
        handler = null;
        if (config.core != null) {
            config.core.d();
            config.core = null;
        }
        if (config.cfg != null) {
            config.cfg.a();
            config.cfg = null;
        }
    }

    /**
     * Posts initCore to the decoder thread, so it runs after any queued or running decode task
     * rather than alongside it. The boolean result of initCore is discarded.
     */
    public void resetDecoder() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                config.initCore();
            }
        });
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setVerbose(boolean isVerbose) {
        config.debugLog = isVerbose;
        hypothesisBuffer.setDebug(true);
    }

    public DecoderConfig getConfig() {
        return config;
    }

    /**
     * Stores the arrays as given; they are read when the next run validates the grammar. Always
     * returns true.
     */
    public boolean setKeywords(String[] words, String[] phones) {
        keywordWords = words;
        keywordPhones = phones;
        return true;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setWavPath(String wavPath) {
        this.wavPath = wavPath;
    }

    /**
     * Ignored during a run. Otherwise it marks the config dirty, so the next initCore reapplies
     * all options to the existing core.
     */
    public void setVadThreshold(double vadThreshold) {
        if (running) {
            return;
        }
        config.setVadThreshold(vadThreshold);
        config.setNeedsReload(true);
    }

    /**
     * Ignored while a run is active. msProgress ≤ 0 turns progress off and timeout ≤ 0 keeps the
     * previous limit. Removing any queued decodeTask before posting keeps at most one pending.
     */
    public void start(int timeout, int msProgress) {
        config.logDebug("start=" + running + ",sec=" + timeout);
        if (running) {
            return;
        }
        running = true;
        if (msProgress <= 0) {
            msProgress = 0;
        }
        this.delayMs = msProgress;
        if (timeout > 0) {
            timeoutSec = timeout;
        }
        handler.removeCallbacks(decodeTask);
        handler.post(decodeTask);
    }

    /**
     * Only clears the flag; the loop then finishes its current read, does the final poll and calls
     * onResult on the handler thread.
     */
    public void stop() {
        config.logDebug("stop=" + running);
        if (!running) {
            return;
        }
        running = false;
    }

    private Runnable decodeTask = new Runnable() {
        @Override
        public void run() {
            recordLoop();
        }
    };

    public void setHoldHypothesis(boolean hold) {
        hypothesisBuffer.failOnError = hold;
    }

    /**
     * Builder-style settings plus the native Cfg and Core built from them. dirty starts true and
     * searchDirty false, and initCore clears both only once it succeeds.
     */
    public static class DecoderConfig {
        private Cfg cfg;
        private boolean dirty = true;
        private boolean searchDirty = false;
        private String hmmDir;
        private String dictPath;
        private String searchPath;
        private int sampleRate = 0;
        private double vadThreshold = 3.0d;
        private Core core;
        private boolean debugLog = false;

        static {
            // Repeat loads of the same library name are ignored by the runtime, so this block and
            // the outer class's static block can both run.
            System.loadLibrary("asr_core");
        }

        public DecoderConfig setHmmDir(String hmmDir) {
            logDebug("cfgdir:" + hmmDir);
            this.hmmDir = hmmDir;
            return this;
        }

        public DecoderConfig setDictPath(String path) {
            logDebug("dic=" + path);
            this.dictPath = path;
            return this;
        }

        public DecoderConfig setSearchPath(String path) {
            searchPath = path;
            return this;
        }

        public DecoderConfig setVadThreshold(double value) {
            vadThreshold = value;
            return this;
        }

        public DecoderConfig setNeedsReload(boolean value) {
            dirty = value;
            return this;
        }

        public DecoderConfig setSearchChanged(boolean changed) {
            searchDirty = changed;
            return this;
        }

        /**
         * Zero, the default, leaves -samprate unset in the Cfg. recordLoop reads the rate back
         * from the Cfg, not from this field.
         */
        public DecoderConfig setSampleRate(int value){
            sampleRate=value;
            return this;
        }

        public DecoderConfig setDebugLog(boolean value) {
            debugLog = value;
            return this;
        }

        public void setUtterance(String uttid) {
            core.n(uttid);
        }

        public void endUtterance() {
            core.o();
        }

        /**
         * Logs only when debugLog is on and the message is non-empty, at error level under the tag
         * "DecoderEx".
         */
        private void logDebug(String message) {
            if (!debugLog) {
                return;
            }
            if (!TextUtils.isEmpty(message)) {
                Log.e("DecoderEx", message);
            }
        }

        public DecoderConfig() {
        }

        /**
         * Holds the options that may change between runs; it runs both on first creation and on
         * every dirty reload.
         */
        private void applyConfig(Cfg config) {
            config.k("-hmm",hmmDir);
            config.k("-dict", dictPath);
            if(sampleRate>0){
                config.i("-samprate", sampleRate);
            }

            config.i("-vad_threshold", vadThreshold);
        }

        /**
         * The first call builds a Cfg with fixed options plus applyConfig and creates the Core.
         * Later calls reapply options when dirty, else call core.g(dictPath) when only searchDirty
         * is set, else do nothing. Any exception returns false and leaves both flags set.
         */
        private boolean initCore() {
            try {
                if (core == null) {
                    cfg = new Cfg();
                    cfg.h("-bestpath", false);
                    cfg.i("-kws_threshold", 9.999999682655225E-21d);
                    cfg.j("-maxwpf", 10);
                    cfg.j("-pl_window",2);
                    cfg.h("-backtrace", true);
                    cfg.h("-remove_noise", true);
                    applyConfig(cfg);
                    core =new Core(cfg);
                } else if (dirty) {
                    applyConfig(cfg);
                    core.k(cfg);
                } else if (searchDirty) {
                    core.g(dictPath);
                }
                dirty = false;
                searchDirty = false;
                return true;
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }
        }

        /**
         * Registers searchPath under the fixed name "work", with core.a for a .gram file or core.b
         * for a .lm file, then calls core.l with that name. Other suffixes register nothing, and a
         * null searchPath throws inside the try, which returns false.
         */
        private boolean applySearch() {
            String word = "work";
            logDebug("setSearch=" + searchPath);
            try {
                if (searchPath.endsWith(".gram")) {
                    core.a(word, searchPath);
                } else if (searchPath.endsWith(".lm")) {
                    core.b(word, searchPath);
                }
                core.l(word);
                return true;
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }
        }

        public AsrDecoder createDecoder() {
            return new AsrDecoder(this);
        }
    }
    public AsrDecoder setListener(AsrListener listener) {
        this.listener = listener;
        return this;
    }

    public AsrDecoder setContext(Context context){
        this.context =context;
        return this;
    }
}
