/*
 * Wraps a Core; recognize forwards the path to core.h when a core is present, otherwise returns
 * the path unchanged.
 */
package app.align;

import jni.i51talk.asr.Core;

public class CoreAdapter {
    private final Core core;

    public CoreAdapter(Core core) {
        this.core = core;
    }

    public String recognize(String wavPath) {
        return core != null ? core.h(wavPath) : wavPath;
    }
}
