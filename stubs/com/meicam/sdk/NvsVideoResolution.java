package com.meicam.sdk;

/** Stand-in for the Meishe video SDK: a timeline's picture size. */
public class NvsVideoResolution {
    public int imageWidth;
    public int imageHeight;
    public NvsRational imagePAR;
}
