/*
 * Five sing-type constants; only their names and declared order are defined here.
 */
package com.obtara.module.play.mvp.playsing.record.model;

public enum SongInfoSingType {
    SING_NORMAL,SING_SOLO_AUDIO,SING_MV,SING_DUET,SING_DUET_MV
}
