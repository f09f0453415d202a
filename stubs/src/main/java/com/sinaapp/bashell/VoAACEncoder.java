// Stand-in for the VisualOn AAC encoder JNI (libVoAACEncoder.so) that AsrDecoder uses to save a
// take. There is no encoder here: Enc hands back the PCM chunk it gets, so the take's file holds
// the take's samples (raw 16-bit PCM, not AAC).
package com.sinaapp.bashell;

public class VoAACEncoder {
    public void Init(int sampleRate, int bitRate, short channels, short adts) {
    }

    public byte[] Enc(byte[] pcm) {
        return pcm.clone();
    }

    public void Uninit() {
    }
}
