// Stand-in for the live-media SDK's FileRecorder (native audio recording to a file). Nothing is
// recorded and no file is written.
package com.zalsaza.live.file;

public class FileRecorder {
    public void startRecordToFile(int type, String path, Object listener) {
    }

    public void stopRecordToFile(String path) {
    }
}
