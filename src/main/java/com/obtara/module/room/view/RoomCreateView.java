/*
 * Single callback signalling that room creation succeeded.
 */
package com.obtara.module.room.view;

/**
 * @Description 创建房间view
 */
public interface RoomCreateView extends com.jess.arms.mvp.IView {
    void createSucceed();
}
