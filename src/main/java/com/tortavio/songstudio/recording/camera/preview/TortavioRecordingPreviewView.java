/*
 * A TextureView that registers itself as its own surface-texture listener and passes each
 * lifecycle event to two optional observers: an internal callback for EGL setup and teardown, and
 * a client SurfaceTextureListener. When the texture becomes available it wraps it in a Surface and
 * records its size, which the getters and isSurfaceReady expose; size changes update the stored
 * size. On destruction it notifies both observers, destroys any attached duet player and releases
 * the Surface. The setters only store references and past events are not replayed, so callbacks
 * should be set before the texture becomes available.
 */
package com.tortavio.songstudio.recording.camera.preview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

public class TortavioRecordingPreviewView extends TextureView implements
		TextureView.SurfaceTextureListener {

	/**
	 * Callback used to follow the lifecycle of the preview surface.
	 */
	public interface TortavioRecordingPreviewViewCallback {
		void destroyEGLContext();

		void resetSurfaceSize(int width, int height);

		void surfaceCreated(Surface surfaca, int width, int height);
	}

	private int surfaceWidth;
	private int surfaceHeight;
	private Surface surface;
	private SurfaceTextureListener mClientCallback;
	private TortavioRecordingPreviewViewCallback mCallback;

	// 传递点唱渲染的
	private DuetPlayer mDuetPlayer;

	public TortavioRecordingPreviewView(Context context) {
		super(context);
		setSurfaceTextureListener(this);
	}

	public DuetPlayer getDuetPlayer() {
		return mDuetPlayer;
	}

	public Surface getSurface() {
		return surface;
	}

	public int getSurfaceHeight() {
		return surfaceHeight;
	}

	public int getSurfaceWidth() {
		return surfaceWidth;
	}

	public boolean isSurfaceReady() {
		return surface != null ? true : false;
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
			int height) {
		// The Surface is created and stored before either observer runs, so surfaceCreated gets it
		// and getSurface is non-null during the client callback.
		this.surface = new Surface(surface);
		surfaceWidth = width;
		surfaceHeight = height;
		if (mCallback != null)
			mCallback.surfaceCreated(this.surface, width, height);

		if (mClientCallback != null)
			mClientCallback.onSurfaceTextureAvailable(surface, width, height);
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		if (mCallback != null)
			mCallback.destroyEGLContext();

		if (mClientCallback != null)
			mClientCallback.onSurfaceTextureDestroyed(surface);

		if (mDuetPlayer != null) // for dispose Audio
			mDuetPlayer.destroy();

		// The Surface is released only after both observers and the duet player have run, so they
		// tear down while it is still valid; isSurfaceReady returns false from here on.
		if (this.surface != null) {
			this.surface.release();
			this.surface = null;
		}

		// Returning true tells TextureView it may release the SurfaceTexture itself after this
		// call.
		return true;
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
			int height) {
		surfaceWidth = width;
		surfaceHeight = height;

		if (mCallback != null)
			mCallback.resetSurfaceSize(width, height);
		if (mClientCallback != null)
			mClientCallback.onSurfaceTextureSizeChanged(surface, width, height);
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
		if (mClientCallback != null)
			mClientCallback.onSurfaceTextureUpdated(surface);
	}

	public void setCallback(TortavioRecordingPreviewViewCallback callback) {
		this.mCallback = callback;
	}

	public void setClientCallback(SurfaceTextureListener cb) {
		mClientCallback = cb;
	}

	public void setDuetPlayer(DuetPlayer mDuetPlayer) {
		this.mDuetPlayer = mDuetPlayer;
	}

}
