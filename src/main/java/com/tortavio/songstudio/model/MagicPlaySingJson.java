package com.tortavio.songstudio.model;

import java.util.List;

/** Text the engine asks to draw: characters with colours, layout 0 = row, 1 = column. */
public class MagicPlaySingJson {
    public int layout;
    public int font_height;
    public int word_space;
    public List<FTWCharParam> txt_param;
}
