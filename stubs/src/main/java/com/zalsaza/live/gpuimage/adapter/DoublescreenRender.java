// Stand-in for the live-media SDK's DoublescreenRender, which renders the camera preview through a
// GPU filter off screen to feed the video encoder. There is no encoder here: no preview frame is
// ever ready (getPreviewData answers false) and the other calls do nothing.
package com.zalsaza.live.gpuimage.adapter;

import android.graphics.SurfaceTexture;
import android.os.Handler;

import com.zalsaza.live.video.CameraClient;

import yy.co.cyberagent.android.gpuimage.GPUImageFilter;

public class DoublescreenRender {
    public DoublescreenRender(Handler handler, CameraClient camera, int degrees) {
    }

    public boolean getPreviewData(byte[] data) {
        return false;
    }

    public void setParm(GPUImageFilter filter, int param) {
    }

    public void setPrevPicSize(int width, int height) {
    }

    public void setOutPicParm(int width, int height, boolean mirror, int rotation) {
    }

    public void handleSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
    }

    public void release() {
    }
}
