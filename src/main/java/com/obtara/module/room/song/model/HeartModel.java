/*
 * Serializable holder of one heart's integer status, which RoomPkHeartAdapter maps to an enabled
 * or disabled icon.
 */
package com.obtara.module.room.song.model;

import java.io.Serializable;

public class HeartModel implements Serializable{
    private int mHeartStatus;

    public int getmHeartStatus() {
        return mHeartStatus;
    }

    public void setmHeartStatus(int mHeartStatus) {
        this.mHeartStatus = mHeartStatus;
    }
}
