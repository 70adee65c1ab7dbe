package com.obtara.module.room.contract;

import com.jess.arms.mvp.a;

/**
 * Declares nothing itself; implementers only need what a requires.
 */
public interface RoomBaseView extends a {
}
