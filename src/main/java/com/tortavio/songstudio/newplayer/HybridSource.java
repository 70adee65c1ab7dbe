package com.tortavio.songstudio.newplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Everything the engine's hybrid player/composer draws a work from, passed to it as json (gson
 * field names): the audio, the visual materials and the overlay pictures. Times in microseconds.
 */
public class HybridSource {
    public int width;
    public int height;
    public String audioPath;
    public long accStartTime;
    public long workDuration;
    public String songName;
    public String username;
    public String recommendationStr;
    public String liveVideoDescription;
    public int playSingType;
    public String melpPath;
    public String zrcePath;
    public String wavPngDir;
    public String maskPngPath;
    public String userPortraitPath;
    public String logoPng;
    public String outlinePng;
    public List<HybridSourceEntity> materials = new ArrayList<>();
}
