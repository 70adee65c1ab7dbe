/*
 * Holds a single public MagicPlaySingJson field, magic_play_sing, with no behaviour.
 */
package com.tortavio.songstudio.model;

public class TextParamIn0 {
    public MagicPlaySingJson magic_play_sing;
}
