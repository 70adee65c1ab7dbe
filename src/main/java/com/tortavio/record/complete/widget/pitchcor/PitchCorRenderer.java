/*
 * Declares a renderer's OpenGL callbacks for surface creation and for a surface resize to a new
 * width and height, plus a switch that enables or disables drawing.
 */
package com.tortavio.record.complete.widget.pitchcor;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class PitchCorRenderer {
    public PitchCorRenderer() {
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        throw null;
    }

    public void onSurfaceChanged(GL10 gl, int width, int height) {
        throw null;
    }

    public void setDrawEnabled(boolean drawEnabled) {
        throw null;
    }
}
