// Stand-in for the live-media SDK's YCCameraStatusListener: camera preview and recording states
// reported by CameraClient.
package com.zalsaza.live.video;

public interface YCCameraStatusListener {
    void onOpenCameraFailed();

    void onPreviewCreated(YCVideoPreview preview);

    void onPreviewStartSuccess();

    void onPreviewStartFailed();

    void onPreviewStopped();

    void onVideoRecordStarted();

    void onVideoRecordStopped();
}
