// Stand-in for the live-media SDK's FilePlayer (native audio file playback). Nothing is played.
package com.zalsaza.live.file;

public class FilePlayer {
    public FilePlayer(long context) {
    }

    public void startPlayback(String path) {
    }

    public void stopPlayback() {
    }
}
