// Stand-in for the live-media SDK's MaxFrameRateWhiteList, the list of device models whose camera
// must preview at its highest frame rate. The list is not here, so no device is on it.
package com.zalsaza.live.utils;

public class MaxFrameRateWhiteList {
    public static boolean isFrontCameraForceMaxFrameRateSupported() {
        return false;
    }

    public static boolean isBackCameraForceMaxFrameRateSupported() {
        return false;
    }
}
