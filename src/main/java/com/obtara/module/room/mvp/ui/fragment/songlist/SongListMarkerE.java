/*
 * Declares an empty public class with no members beyond the default constructor.
 */
package com.obtara.module.room.mvp.ui.fragment.songlist;

public class SongListMarkerE {

}
