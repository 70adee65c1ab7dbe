/*
 * Declares the same four ready and verify callbacks as RoomEntryView, with identical signatures.
 */
package com.obtara.module.room.view;

import com.obtara.common.service.room.bean.room.SessionInfo;

/**
 * @Description 用户准备view
 */
public interface RoomReadyView extends com.jess.arms.mvp.IView {
    void readyRoomSuccess(SessionInfo data);

    void readyRoomFailed();

    void verifyRoomSuccess(SessionInfo data);

    void verifyRoomFailed(String msg);
}
