// Stand-in for the live-media SDK's YCConstant: how a video view scales its picture.
package com.zalsaza.live;

public class YCConstant {
    public enum ScaleMode {
        AspectFit, ClipToBounds, FillParent
    }
}
