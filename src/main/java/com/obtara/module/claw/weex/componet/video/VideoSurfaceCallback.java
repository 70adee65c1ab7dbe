/*
 * Extends PlayerSurfaceHolder so that each surface callback runs the parent's handling first and
 * then logs. On surfaceChanged it also copies the new width and height into the view's layout
 * params and requests a layout, so the view takes the surface's size. setSurfaceView must be
 * called before the first surface change.
 */
package com.obtara.module.claw.weex.componet.video;

import android.view.SurfaceHolder;
import android.view.ViewGroup;

import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.player.impl.PlayerSurfaceHolder;
import com.obtara.module.claw.audiofeed.play.FeedVideoSurfaceView;

public class VideoSurfaceCallback extends PlayerSurfaceHolder {

    FeedVideoSurfaceView surfaceView;

    public void setSurfaceView(FeedVideoSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        super.surfaceChanged(holder, format, width, height);
        ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();
        if (layoutParams != null) {
            // After this the params hold fixed pixel sizes instead of MATCH_PARENT, until
            // attachToContainer sets them back.
            layoutParams.width = width;
            layoutParams.height = height ;
            surfaceView.setLayoutParams(layoutParams);
            surfaceView.requestLayout();
            CLog.d("lh", "--surfaceChanged---");
        }

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        super.surfaceCreated(holder);
        CLog.d("lh", "--surfaceCreated---");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        super.surfaceDestroyed(holder);
        CLog.d("lh", "--surfaceDestroyed---");
    }
}
