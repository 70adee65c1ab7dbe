/*
 * Declares an empty class with no fields or methods.
 */
package com.obtara.module.room.mvp.ui.fragment.songlist;

public class SongListMarker {
}
