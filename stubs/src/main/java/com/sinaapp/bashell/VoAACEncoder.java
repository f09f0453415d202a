// Stand-in for the VisualOn AAC encoder JNI (libVoAACEncoder.so) that AsrDecoder uses to save a
// take. There is no encoder here: Enc returns an empty array for every PCM chunk, so the take's
// file is created but stays empty.
package com.sinaapp.bashell;

public class VoAACEncoder {
    public void Init(int sampleRate, int bitRate, short channels, short adts) {
    }

    public byte[] Enc(byte[] pcm) {
        return new byte[0];
    }

    public void Uninit() {
    }
}
