/*
 * Callbacks for the mic application flow: applying, the host cancelling, and withdrawing a
 * request, an accepted application that carries its chat message, and joining the mic with the
 * seated user's model. Also inherits all of RoomView's callbacks.
 */
package com.obtara.module.room.contract;

import com.obtara.common.service.room.bean.room.MicUserModel;
import com.obtara.module.room.publicchat.models.LiveMessage;

/**
 * 上麦相关事件回调接口
 */
public interface MicApplyView extends RoomView {

    void acceptApplyMicSuccess(LiveMessage message);

    void acceptApplyMicFailed();

    /**
     * 申请上麦成功
     */
    void applyMicSuccess();

    /**
     * 申请上麦失败
     */
    void applyMicFailed();

    /**
     * 房主取消申请我的上麦请求
     */
    void cancelMicRoomSuccess();

    /**
     * 撤销申请上麦成功
     */
    void leaveMicRoomSuccess();

    void joinMicSuccess(MicUserModel message);

    void joinMicFailed();

}
