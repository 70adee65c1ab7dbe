package com.obtara.module.room.contract;

import com.jess.arms.mvp.d;

/**
 * 主播设置
 */

public interface RoomCreateView extends d{

    /**
     * Only a success callback is declared here, with no failure counterpart.
     */
    void createSucceed();

}
