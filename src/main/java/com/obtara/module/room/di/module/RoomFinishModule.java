/*
 * Declares an abstract binding that takes a RoomFinishModel and yields a RoomLoadingView.
 */
package com.obtara.module.room.di.module;

import com.obtara.module.room.mvp.model.RoomFinishModel;
import com.obtara.module.room.view.RoomLoadingView;

/**
 * Description : RoomFinish的Module
 */

public abstract class RoomFinishModule {

    abstract RoomLoadingView bindRoomFinishModel(RoomFinishModel model);
}
