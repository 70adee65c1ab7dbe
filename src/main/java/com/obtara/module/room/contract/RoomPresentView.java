package com.obtara.module.room.contract;

import com.jess.arms.mvp.a;

/**
 * Present相关
 */

public interface RoomPresentView extends a {

}
