/*
 * Surface callback that keeps the SurfaceHolderBinder handling it inherits and also resizes the
 * FeedVideoSurfaceView to each new surface size, logging each surface lifecycle event.
 * setVideoView must be called before the surface changes, because surfaceChanged reads the view
 * without a null check. In each callback, a supported PatchProxy result makes the method return
 * before calling super or touching the view.
 */
package com.obtara.module.claw.weex.componet.player;

import android.view.SurfaceHolder;
import android.view.ViewGroup;

import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.sdk.player.listener.SurfaceHolderBinder;
import com.obtara.module.claw.audiofeed.play.FeedVideoSurfaceView;

public class VideoSurfaceCallback extends SurfaceHolderBinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * WeexPlayerHelper sets this right after construction, before adding the callback to the
     * view's holder.
     */
    FeedVideoSurfaceView videoView;

    public void setVideoView(FeedVideoSurfaceView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        if (PatchProxy.proxy(new Object[]{holder, new Integer(format), new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 14993, new Class[]{SurfaceHolder.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.surfaceChanged(holder, format, width, height);
        // Null params mean the view has none yet, and then no resize happens. Example: a 1080 by
        // 608 surface sets the params to 1080 by 608 and requests a layout.
        ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = width;
            layoutParams.height = height;
            videoView.setLayoutParams(layoutParams);
            videoView.requestLayout();
            CLog.d("player", "--surfaceChanged---");
        }

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 14992, new Class[]{SurfaceHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        super.surfaceCreated(holder);
        CLog.d("player", "--surfaceCreated---");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

        if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 14994, new Class[]{SurfaceHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        super.surfaceDestroyed(holder);
        CLog.d("player", "--surfaceDestroyed---");
    }

}
