/*
 * Keeps one VideoRecordingPreviewService2 for the whole process. getInstance builds it once from
 * the preview view, context, metadata helper and stream mode. Later calls update only the output
 * path, the magic play-sing flag and the sizes. Frame notifications are dropped while
 * needRenderPreview is false, and a GL context listener is called after the parent has handled
 * surface creation. destroyInstance releases the camera and forgets the instance, so the next
 * getInstance builds a fresh one.
 */
package com.tortavio.songstudio.recording.camera.preview;

import android.content.Context;
import android.graphics.Rect;
import android.util.Size;
import android.view.TextureView;

import com.tortavio.songstudio.recording.playsing.MagicStrategy;

/**
 * The process-wide preview service of the recording screens: one VideoRecordingPreviewService
 * kept across studios, plus the preview size, whether the preview is drawn, and the magic
 * (gesture) strategy the renderer reacts to.
 */
public class VideoRecordingPreviewService2 extends VideoRecordingPreviewService {

    public interface IGLContextListener {
        void onGLContextCreated();
    }

    private static VideoRecordingPreviewService2 instance;

    private boolean needRenderPreview = true;
    private boolean magicPlaySing;
    private MagicStrategy magicStrategy;
    private IGLContextListener glContextListener;
    private Size surfaceSize;
    private Rect rect;
    private Rect clipRect;

    private VideoRecordingPreviewService2(TextureView previewView, String outPutPath, Context context,
                                          AVMetaDataHelper metaDataHelper, boolean streamMode) {
        super(previewView, outPutPath, context, metaDataHelper, streamMode);
    }

    public static synchronized VideoRecordingPreviewService2 getInstance(TextureView previewView, String outPutPath,
            Context context, AVMetaDataHelper metaDataHelper, Size surfaceSize, Rect rect, Rect clipRect,
            boolean streamMode, boolean magicPlaySing) {
        if (instance == null) {
            instance = new VideoRecordingPreviewService2(previewView, outPutPath, context, metaDataHelper, streamMode);
        } else {
            // A later caller's view, context, metadata helper and stream mode are ignored.
            instance.setOutPutPath(outPutPath);
        }
        instance.magicPlaySing = magicPlaySing;
        instance.setSize(surfaceSize, rect, clipRect);
        return instance;
    }

    public static synchronized void destroyInstance() {
        if (instance != null) {
            instance.closeCamera();
            instance = null;
        }
    }

    public void setSize(Size surfaceSize, Rect rect, Rect clipRect) {
        this.surfaceSize = surfaceSize;
        this.rect = rect;
        this.clipRect = clipRect;
        // rect and clipRect are stored even when surfaceSize is null, but the render size is reset
        // only when a size is given.
        if (surfaceSize != null) {
            resetRenderSize(surfaceSize.getWidth(), surfaceSize.getHeight());
        }
    }

    public void setNeedRenderPreview(boolean needRenderPreview) {
        this.needRenderPreview = needRenderPreview;
    }

    @Override
    public void notifyFrameAvailable(float[] matrix) {
        // When false, frames are not forwarded to the parent; only the forwarding stops here.
        if (needRenderPreview) {
            super.notifyFrameAvailable(matrix);
        }
    }

    public void setGLContextListener(IGLContextListener listener) {
        this.glContextListener = listener;
    }

    @Override
    public void surfaceCreated(android.view.Surface surface, int width, int height) {
        super.surfaceCreated(surface, width, height);
        // Runs only after the parent's surfaceCreated has returned.
        if (glContextListener != null) {
            glContextListener.onGLContextCreated();
        }
    }

    public void onResume(TortavioVideoRecordingStudio.CameraExceptionCallback callback, boolean magicPlaySing) {
        // The flag is set before the parent's onResume runs.
        this.magicPlaySing = magicPlaySing;
        onResume(callback);
    }

    public void closeCamera() {
        releaseCameraFromNative();
    }

    public boolean isMagicPlaySing() {
        return magicPlaySing;
    }

    public void sendMagicPlaySing(MagicStrategy strategy) {
        // Kept until replaced or cleared; null means no strategy.
        this.magicStrategy = strategy;
    }

    public void clearMagicPlaySing() {
        this.magicStrategy = null;
    }

    public MagicStrategy getMagicStrategy() {
        return magicStrategy;
    }
}
