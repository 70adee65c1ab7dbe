/*
 * Declares an abstract binding that takes a RoomMainModel and yields a RoomSimpleView.
 */
package com.obtara.module.room.di.module;

import com.obtara.module.room.mvp.model.RoomMainModel;
import com.obtara.module.room.view.RoomSimpleView;

/**
 * Description : RoomMain的Module
 */

public abstract class RoomMainModule {

    abstract RoomSimpleView bindRoomMainModel(RoomMainModel model);
}
