/*
 * Surface that fills its parent with the video while keeping its aspect ratio, centring it and
 * cropping the overflow, when relayout is on and scale type is 1. onMeasure sizes the view and
 * records aspectDelta; layout reads that value to pick the axis to centre on, so it relies on a
 * measure pass having run first.
 */
package com.obtara.module.claw.audiofeed.play;

import android.content.Context;
import android.view.View;
import android.view.ViewParent;

import com.obtara.common.sdk.player.VideoSurfaceView;

public class FeedVideoSurfaceView extends VideoSurfaceView {

    /**
     * 大于0视频比父布局宽 小于0视频比父布局高
     */
    private float aspectDelta;

    public FeedVideoSurfaceView(Context context) {
        super(context);
    }

    @Override
    public void layout(int l, int t, int r, int b) {

        if (needReLayout && scaleType == 1) {
            ViewParent parent = getParent();
            if (parent instanceof View) {
                int delta;
                if (aspectDelta <= 0) {
                    int parentHeight = ((View) parent).getMeasuredHeight();
                    int height = b - t;
                    // Centres vertically, ignoring t: with parent height 1920 and view height
                    // 2160, delta is -120, so the view spans -120 to 2040.
                    delta = (parentHeight - height) / 2;
                    super.layout(l, delta, r, delta + height);
                } else {
                    int parentWidth = ((View) parent).getMeasuredWidth();
                    int width = r - l;
                    // Centres horizontally: with parent width 1080 and view width 3413, delta is
                    // -1166, so equal parts overflow left and right.
                    delta = (parentWidth - width) / 2;
                    super.layout(delta, t, delta + width, b);
                }
                return;
            }
        }
        super.layout(l, t, r, b);

    }

    /**
     * 等比居中裁剪
     *
     * @param widthMeasureSpec  width
     * @param heightMeasureSpec height
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (needReLayout) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            int originalWidth = getMeasuredWidth();
            int originalHeight = getMeasuredHeight();

            View parent = (View) getParent();
            int parentHeight = parent.getMeasuredHeight();
            int parentWidth = parent.getMeasuredWidth();

            float screenAspectRatio = parentWidth * 1f / parentHeight;
            if (videoWidthHeightRatio != 0) {
                // Example: parent 1080x1920 gives 0.5625; a 16:9 video (about 1.778) gives about
                // 2.16, meaning wider than the parent. Within ±0.01 the size stays as measured.
                aspectDelta = (videoWidthHeightRatio / screenAspectRatio) - 1;
                //缩放模式为1时按比例调整尺寸
                if (scaleType == 1) {
                    //视频高，手机矮，调高度填满宽度
                    if (aspectDelta < -0.01F) {
                        // Keeps the width and derives the height: width 1080 at ratio 0.5 gives
                        // 2160.
                        originalHeight = (int) (originalWidth / videoWidthHeightRatio);
                        //视频矮，手机高，调宽度填满高度
                    } else if (aspectDelta > 0.01F) {
                        // For the 16:9 example: height 1920, width about 3413.
                        originalWidth = (int) (parentHeight * videoWidthHeightRatio);
                        originalHeight = parentHeight;
                    }
                }
            }
            setMeasuredDimension(originalWidth, originalHeight);

        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setNeedReLayout(boolean needReLayout) {
        this.needReLayout = true;
    }

    public void setmKeepSurface(boolean keepSurface) {
        this.keepSurface = keepSurface;
    }

    public void setmScaleType(int scaleType) {
        this.scaleType = scaleType;
    }
}
