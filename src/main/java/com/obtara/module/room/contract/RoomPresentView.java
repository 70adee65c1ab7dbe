package com.obtara.module.room.contract;

import com.jess.arms.mvp.IModel;

/**
 * Present相关
 */

public interface RoomPresentView extends IModel {

}
