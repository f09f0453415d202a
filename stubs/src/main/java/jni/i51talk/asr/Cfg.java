// Stand-in for the speech engine's configuration object (JNI into libasr_core, a PocketSphinx-style
// decoder; the real class loads that library). It only keeps the options it is given: h/i/j/k set a
// boolean/float/int/string option, d reads a float option back; an unset "-samprate" reads as the
// engine's default 16000. a() releases nothing.
package jni.i51talk.asr;

import java.util.HashMap;
import java.util.Map;

public class Cfg {
    final Map<String, Object> options = new HashMap<String, Object>();

    public void h(String key, boolean value) {
        options.put(key, value);
    }

    public void i(String key, double value) {
        options.put(key, value);
    }

    public void j(String key, int value) {
        options.put(key, value);
    }

    public void k(String key, String value) {
        options.put(key, value);
    }

    public float d(String key) {
        Object v = options.get(key);
        if (v instanceof Number) {
            return ((Number) v).floatValue();
        }
        return "-samprate".equals(key) ? 16000f : 0f;
    }

    public void a() {
    }
}
