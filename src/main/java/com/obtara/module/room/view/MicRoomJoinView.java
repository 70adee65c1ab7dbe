/*
 * Adds to RoomActionView the success and failure callbacks for applying to and joining a mic room.
 */
package com.obtara.module.room.view;

import com.obtara.common.service.room.bean.room.MicUserModel;

/**
 * description: 申请和加入麦位房间
 */
public interface MicRoomJoinView extends RoomActionView {
    void applyMicRoomSuccess();

    void applyMicRoomFailed();

    void joinMicRoomSuccess(MicUserModel data);

    void joinMicRoomFailed();
}
