/*
 * Lists fixed playback speed multipliers, each constant holding a float factor relative to normal
 * speed that getSpeed returns.
 */
package com.tortavio.songstudio.recording.shortvideo;

import com.meituan.robust.ChangeQuickRedirect;

public enum PlaySpeeds {
    /**
     * One third of normal speed, stored as the nearest float to 1/3.
     */
    SLOW_3X(0.33333334f),
    SLOW_2X(0.5f),
    NORMAL(1.0f),
    FAST_2X(2.0f),
    FAST_3X(3.0f);
    
    public static ChangeQuickRedirect changeQuickRedirect;
    private float speed = 1.0f;
    
    private PlaySpeeds(float speed) {
        this.speed = speed;
    }
    
    public float getSpeed() {
        return this.speed;
    }
}
