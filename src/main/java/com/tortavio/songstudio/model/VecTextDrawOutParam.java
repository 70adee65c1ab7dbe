package com.tortavio.songstudio.model;

import java.util.List;

/** What the text renderer hands back: bitmap size, channel count and the rect of each char. */
public class VecTextDrawOutParam {
    public int w;
    public int h;
    public int ch;
    public int ori_height;
    public List<FTRect> rects;
}
