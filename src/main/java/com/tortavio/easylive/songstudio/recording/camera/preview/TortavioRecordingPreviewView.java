/*
 * Relays SurfaceHolder lifecycle events to one optional PreviewCallback. On creation it passes the
 * surface plus the view's current width and height, on change the new size, and on destruction a
 * bare notice. Each handler first offers the call to Robust's PatchProxy with changeQuickRedirect
 * and its own index, and returns at once when a patch takes it. Otherwise it forwards the event
 * only if a callback is set.
 */
package com.tortavio.easylive.songstudio.recording.camera.preview;

import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 预览响应类
 * 包装了一层surfaceView
 */
public class TortavioRecordingPreviewView extends SurfaceView implements SurfaceHolder.Callback {

    public interface PreviewCallback {
        void onSurfaceCreated(Surface surface, int width, int height); // 创建时回调

        void onSurfaceSizeChanged(int width, int height); // 尺寸改变时回调

        void onSurfaceDestroyed();   // 销毁时调用
    }

    /**
     * Null means events are dropped, so it must be set before the surface is created or the
     * onSurfaceCreated event is never delivered.
     */
    private PreviewCallback callback;

    public void setCallback(PreviewCallback callback) {
        this.callback = callback;
    }

    protected TortavioRecordingPreviewView() {
        super(null);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The boxed arguments, the index 174 and the parameter types identify this method to a
        // patch; when isSupported is true, the patch has run in place of the body below.
        if(PatchProxy.proxy(new Object[]{holder,new Integer(format),new Integer(width),new Integer(height)},this,changeQuickRedirect,false,174,new Class[]{SurfaceHolder.class,Integer.TYPE,Integer.TYPE,Integer.TYPE},Void.TYPE).isSupported) {
            return;
        }
        if(callback != null) {
            callback.onSurfaceSizeChanged(width,height);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if(PatchProxy.proxy(new Object[]{holder},this,changeQuickRedirect,false,173,new Class[]{SurfaceHolder.class},Void.TYPE).isSupported) {
            return;
        }
        Surface surface = holder.getSurface();
        int width = getWidth();
        int height = getHeight();
        if(callback != null) {
            callback.onSurfaceCreated(surface,width,height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if(PatchProxy.proxy(new Object[]{holder},this,changeQuickRedirect,false,175,new Class[]{SurfaceHolder.class},Void.TYPE).isSupported) {
            return;
        }
        if(callback != null) {
            callback.onSurfaceDestroyed();
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
