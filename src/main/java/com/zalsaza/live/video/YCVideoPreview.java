/*
 * Fits a picture of known size into this TextureView by setting the view's scale and rotation
 * rather than its layout size. Picture size comes from setPicSize, and surface size comes from
 * onSizeChanged or setSurfaceSize. adjustScale posts the calculation to the view's queue, so it
 * runs later with whatever fields are set by then. The orientation type decides whether the view
 * is turned by mRotateAngle, in which case the surface's width and height swap roles in the ratio
 * math.
 */
package com.zalsaza.live.video;

import android.content.Context;
import android.view.TextureView;

import com.zalsaza.live.YCConstant;

public class YCVideoPreview extends TextureView
{
    //变量定义
    public enum OrientationType
    {
        Normal,
        Auto,        //根据拍摄视频宽高，以及view的宽高进行旋转，适用录制时横竖屏切换。
        Force        //横屏录制，并强制旋转，适用于强制旋转录制
    }

    //变量define
    YCConstant.ScaleMode mScaleMode;
    int                  mPicWidth;
    int                  mPicHeight;
    int                  mSurfaceWidth;
    int                  mSurfaceHeight;
    OrientationType      mOrientationType;
    /**
     * Degrees passed to setRotation, used only when the rotated branch of adjustScale is taken;
     * defaults to 90.
     */
    int                  mRotateAngle;

    //函数定义
    public YCVideoPreview(Context context)
    {
        super(context);

        mScaleMode       = YCConstant.ScaleMode.AspectFit;
        mPicWidth        = 0;
        mPicHeight       = 0;
        mSurfaceWidth    = 0;
        mSurfaceHeight   = 0;
        mOrientationType = OrientationType.Normal;
        mRotateAngle     = 90;
    }

    /**
     * Every layout size change recomputes the scale, so a picture size set earlier takes effect
     * once the view has real dimensions.
     */
    protected void onSizeChanged(int width, int height, int oldwidth, int oldheight)
    {
        super.onSizeChanged(width, height, oldwidth, oldheight);

        mSurfaceWidth  = width;
        mSurfaceHeight = height;
        adjustScale();
    }

    /**
     * With bNeedScale false the new orientation is only stored and applies on the next
     * adjustScale, for example after the next size change.
     */
    public void setOrientation(final OrientationType orientationType, int rotage, boolean bNeedScale)
    {
        mOrientationType = orientationType;
        mRotateAngle     = rotage;
        if(bNeedScale) {
            adjustScale();
        }
    }

    /**
     * Does not rescale by itself; call adjustScale afterwards for the mode to show.
     */
    public void setScaleMode(final YCConstant.ScaleMode scaleMode)
    {
        mScaleMode = scaleMode;
    }

    /**
     * The next onSizeChanged overwrites these values.
     */
    public void setSurfaceSize(int width, int height)
    {
        mSurfaceWidth  = width;
        mSurfaceHeight = height;
    }

    public void setPicSize(int width, int height)
    {
        mPicWidth  = width;
        mPicHeight = height;
    }

    public void adjustScale()
    {
        post(new Runnable() {
            @Override
            public void run()
            {
                // Any unset or zero size leaves scale and rotation untouched, which also keeps the
                // divisions below from dividing by zero.
                if (mPicHeight <= 0 || mPicWidth <= 0 || mSurfaceWidth <= 0 || mSurfaceHeight <= 0) {
                    return;
                }

                double videoRatio;
                double viewRatio;
                double scaleX;
                double scaleY;
                float  rotateScaleX = 1.0f;
                float  rotateScaleY = 1.0f;

                videoRatio = (double)mPicWidth * 1.0 / (double)mPicHeight;
                // No rotation for Normal, or for Auto when picture and surface are both portrait
                // or both landscape; Force always rotates. For example, Auto with a 1280x720
                // picture on a 720x1280 surface takes the rotated branch.
                if (mOrientationType != OrientationType.Force &&
                    (mOrientationType != OrientationType.Auto || ((mPicWidth < mPicHeight) == (mSurfaceWidth < mSurfaceHeight)))) {
                    viewRatio = (double)mSurfaceWidth * 1.0 / (double)mSurfaceHeight;
                    setRotation(0.0f);
                } else {
                    // Rotated, the picture lies sideways, so the view ratio is inverted;
                    // rotateScale stretches the view so its turned width spans the surface height:
                    // for 720x1280, rotateScaleX = 1280/720 ≈ 1.78 and rotateScaleY = 0.5625.
                    viewRatio = (double)mSurfaceHeight * 1.0 / (double)mSurfaceWidth;
                    rotateScaleX = (float)mSurfaceHeight * 1.0f / (float)mSurfaceWidth;
                    rotateScaleY = (float)mSurfaceWidth  * 1.0f / (float)mSurfaceHeight;
                    setRotation((float)mRotateAngle);
                }

                // AspectFit shrinks the relatively shorter axis: video 1.78 against view 0.5625
                // gives scaleX 1 and scaleY 0.5625/1.78 ≈ 0.32, leaving bars.
                if (mScaleMode == YCConstant.ScaleMode.AspectFit) {
                    if (videoRatio > viewRatio) {
                        scaleX = 1.0;
                        scaleY = viewRatio / videoRatio;
                    }
                    else {
                        scaleX = videoRatio / viewRatio;
                        scaleY = 1.0;
                    }
                }
                else if (mScaleMode == YCConstant.ScaleMode.ClipToBounds) {
                    if (videoRatio > viewRatio) {
                        scaleX = videoRatio / viewRatio;
                        scaleY = 1.0;
                    }
                    else {
                        scaleX = 1.0;
                        scaleY = viewRatio / videoRatio;
                    }
                } else {
                    // Any other mode stretches the picture to the view with no aspect correction.
                    scaleX = 1.0;
                    scaleY = 1.0;
                }

                setScaleX((float)scaleX * rotateScaleX);
                setScaleY((float)scaleY * rotateScaleY);
            }
        });
    }
}
