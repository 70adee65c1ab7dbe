/*
 * Four rotation values: one unrotated and three named for 90, 180 and 270.
 */
package com.tortavio.songstudio.recording.camera.service.glsurface.impl;

public enum Rotation {
    /**
     * Ordinals follow declaration order, from 0 for NORMAL to 3.
     */
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270;
}
