package com.meicam.sdk;

/** Stand-in for the Meishe video SDK: a transition between two clips of a video track. */
public class NvsVideoTransition {
    final String name;
    int duration;

    NvsVideoTransition(String name) {
        this.name = name;
    }

    public String getBuiltinVideoTransitionName() {
        return name;
    }

    public void setVideoTransitionDuration(int duration, int durationScaleMode) {
        this.duration = duration;
    }
}
