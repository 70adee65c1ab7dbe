/*
 * Holds the playback mode, default effect name and source path, and refills them from the shared
 * AudioRouteState singleton both on construction and whenever reset is called.
 */
package com.tortavio.record.complete.controller;

import com.tortavio.record.state.AudioRouteState;

public class CompletePlayerDataController {
    private Mode mode;

    private String defaultEffectName;
    private String sourcePath;
    
    public CompletePlayerDataController(){
        reset();
    }
    
    
    
    public void reset() {
        // Reset always returns to common mode before re-reading the shared state.
        mode = Mode.common;
        defaultEffectName = AudioRouteState.getInstance().getDefaultEffectName();
        sourcePath = AudioRouteState.getInstance().getSourcePath();

        int reverbStyle = AudioRouteState.reverbStyle;
        int pitch = AudioRouteState.pitch;
    }

    /**
     * Modes the controller can hold; common is the one set by reset.
     */
    public enum Mode{
        common,
        trim,
        songfilter
    }
}
