package com.tortavio.songstudio.model;

/** One drum hit of a played song: when (ms) and which pad (-2 and 2 mark the end). */
public class PlayDrumInfo {
    public int startTime;
    public int drumindex;
}
