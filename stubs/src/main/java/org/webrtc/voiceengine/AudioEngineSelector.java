// Stand-in for the live-media SDK's WebRTC audio shim AudioEngineSelector: which audio engine the
// native library should use. Only the flag is kept.
package org.webrtc.voiceengine;

public class AudioEngineSelector {
    public static boolean OriginalOn = true;
}
