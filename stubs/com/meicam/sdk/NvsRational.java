package com.meicam.sdk;

/** Stand-in for the Meishe video SDK (closed, not served): a fraction (frame rate, pixel aspect). */
public class NvsRational {
    public int num;
    public int den;

    public NvsRational(int num, int den) {
        this.num = num;
        this.den = den;
    }
}
