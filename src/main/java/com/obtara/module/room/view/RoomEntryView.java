/*
 * Success and failure callbacks for readying and verifying a room; successes carry the
 * SessionInfo, and a verify failure carries a message.
 */
package com.obtara.module.room.view;

import com.obtara.common.service.room.bean.room.SessionInfo;

/**
 * @Description Room准备，校验接口view
 */
public interface RoomEntryView extends com.jess.arms.mvp.IView {
    void readyRoomSuccess(SessionInfo data);

    void readyRoomFailed();

    void verifyRoomSuccess(SessionInfo data);

    void verifyRoomFailed(String msg);
}
