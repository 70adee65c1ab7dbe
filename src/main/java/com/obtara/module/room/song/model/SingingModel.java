/*
 * Four singing-mode constants whose ordinals run 0 to 3 in declared order.
 */
package com.obtara.module.room.song.model;

public enum SingingModel {
    SOLO, DUET, MORE, JOIN
}
