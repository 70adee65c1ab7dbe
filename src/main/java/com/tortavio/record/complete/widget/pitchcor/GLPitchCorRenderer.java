/*
 * Renderer hooks that GLRenderThread calls on its own thread: onSurfaceCreated right after EGL
 * setup, and onSurfaceChanged from a queued size change. setPaused is also provided.
 */
package com.tortavio.record.complete.widget.pitchcor;

import com.meituan.robust.ChangeQuickRedirect;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLPitchCorRenderer {

	public void onSurfaceCreated(GL10 unused, EGLConfig config) {
		throw null;

	}

	public void onSurfaceChanged(GL10 unused, int width, int height) {
		throw null;

	}

	public void setPaused(boolean paused) {
		throw null;
	}
	public static ChangeQuickRedirect changeQuickRedirect;
}
