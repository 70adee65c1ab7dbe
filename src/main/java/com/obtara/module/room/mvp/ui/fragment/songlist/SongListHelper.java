/*
 * Empty class with no members; only its type can carry meaning.
 */
package com.obtara.module.room.mvp.ui.fragment.songlist;

public class SongListHelper {
}
