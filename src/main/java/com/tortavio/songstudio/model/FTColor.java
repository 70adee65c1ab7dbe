package com.tortavio.songstudio.model;

/** A colour as the engine's text renderer takes it: channels 0-255 as floats. */
public class FTColor {
    public float r;
    public float g;
    public float b;
    public float a;

    public FTColor() {
    }

    public FTColor(float r, float g, float b, float a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }
}
