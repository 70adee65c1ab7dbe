/*
 * Empty class with no fields, methods or behavior of its own.
 */
package com.obtara.module.room.mvp.ui.fragment.choosesong;

public class ChooseSongPlaceholder {
}
