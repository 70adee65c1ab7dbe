/*
 * Single callback delivering fetched room notice text.
 */
package com.obtara.module.room.view;

/**
 * @Description 房间公告相关接口
 */
public interface RoomNoticeView extends com.jess.arms.mvp.IView {
    void getNoticeSucceed(String data);
}
