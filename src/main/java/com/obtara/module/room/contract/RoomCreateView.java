/*
 * Single callback telling the screen that room creation succeeded.
 */
package com.obtara.module.room.contract;

import com.jess.arms.mvp.IView;

/**
 * 主播设置
 */

public interface RoomCreateView extends IView{

    void createSucceed();

}
