// Stand-in for the speech engine's decoder (JNI into libasr_core, a PocketSphinx-style decoder; the
// real class loads that library). It recognises no speech: by itself f() (in speech) is false and
// e() (hypothesis) is null, so a take ends with no hypothesis and AsrDecoder reports the lowest
// score (0 overall, 0 for every word). Only a test may hand it what it "heard": hear(words, voiced)
// queues one take's hypothesis; the next utterance (n()) takes it, and once audio has been fed to
// i() in that utterance e() answers those words and f() the voice-activity value. The app's own
// alignment and scoring (app.align) then run on them.
// h(word) does answer from the pronunciation dictionary the app configures ("-dict", or g(path)):
// the dictionary file's phones for that exact spelling ("WORD PH PH ..." lines), or null when the
// word is not in it, so the app's alignment of the sentence runs as with the real engine.
// A dictionary file that cannot be read fails like the engine's own set-up (RuntimeException).
package jni.i51talk.asr;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

public class Core {
    private static final ArrayDeque<Object[]> heard = new ArrayDeque<Object[]>();

    private final Map<String, String> dictionary = new HashMap<String, String>();
    private Object[] utterance;
    private boolean fed;

    /** A test's call: the words the engine "hears" in the next take, and its voice activity. */
    public static void hear(String words, boolean voiced) {
        synchronized (heard) {
            heard.add(new Object[]{words, voiced});
        }
    }

    /** A test's call: forgets takes handed to hear() that no utterance has taken. */
    public static void forget() {
        synchronized (heard) {
            heard.clear();
        }
    }

    public Core(Cfg cfg) {
        k(cfg);
    }

    /** Re-reads the configuration: loads the "-dict" dictionary. */
    public void k(Cfg cfg) {
        Object dict = cfg.options.get("-dict");
        dictionary.clear();
        if (dict != null) {
            g((String) dict);
        }
    }

    /** Loads a pronunciation dictionary file in place of the one loaded before. */
    public void g(String dictPath) {
        dictionary.clear();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(dictPath), "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    line = line.trim();
                    int sp = line.indexOf(' ');
                    int tab = line.indexOf('\t');
                    if (sp < 0 || (tab >= 0 && tab < sp)) {
                        sp = tab;
                    }
                    if (sp <= 0) {
                        continue;
                    }
                    String word = line.substring(0, sp);
                    if (!dictionary.containsKey(word)) {
                        dictionary.put(word, line.substring(sp + 1).trim());
                    }
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            throw new RuntimeException("cannot load dictionary " + dictPath, e);
        }
    }

    /** Phones of a word in the loaded dictionary, or null. */
    public String h(String word) {
        return dictionary.get(word);
    }

    /** Adds a JSGF grammar search. */
    public void a(String name, String jsgfPath) {
    }

    /** Adds a language-model search. */
    public void b(String name, String lmPath) {
    }

    /** Selects the search. */
    public void l(String name) {
    }

    /** Starts an utterance. */
    public void n(String uttId) {
        synchronized (heard) {
            utterance = heard.poll();
        }
        fed = false;
    }

    /** Ends the utterance. */
    public void o() {
        utterance = null;
        fed = false;
    }

    /** Processes raw 16-bit PCM. */
    public void i(short[] data, int offset, int length, boolean noSearch, boolean fullUtt) {
        if (length > 0) {
            fed = true;
        }
    }

    /** In speech (voice activity). */
    public boolean f() {
        return fed && utterance != null && (Boolean) utterance[1];
    }

    /** Hypothesis text. */
    public String e() {
        return fed && utterance != null ? (String) utterance[0] : null;
    }

    /** Releases the decoder. */
    public void d() {
    }
}
