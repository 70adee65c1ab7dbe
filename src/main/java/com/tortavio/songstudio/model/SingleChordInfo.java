package com.tortavio.songstudio.model;

/** One chord change: when (ms), which chord, its button colour and optional icons. */
public class SingleChordInfo {
    public int time;
    public String chordName;
    public FTColor color;
    public int chordButtonColorIdx;
    public boolean affectWord;
    public String normalPngPath;
    public String coloredPngPath;
}
