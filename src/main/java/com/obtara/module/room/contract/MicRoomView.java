/*
 * Room callbacks for getting on the mic: apply, host cancel, leave and join results, each as
 * success or failure, where a join success carries the seated user.
 */
package com.obtara.module.room.contract;

import com.obtara.common.service.room.bean.room.MicUserModel;

/**
 * 上麦相关事件回调接口
 */
public interface MicRoomView extends RoomView {

    /**
     * 申请上麦成功
     */
    void applyMicRoomSuccess();

    /**
     * 申请上麦失败
     */
    void applyMicRoomFailed();

    /**
     * 房主取消申请我的上麦请求
     */
    void cancelMicRoomSuccess();


    /**
     * 下麦成功
     */
    void leaveMicRoomSuccess();

    /**
     * 下麦失败
     */
    void leaveMicRoomFailed();

    void joinMicRoomSuccess(MicUserModel message);

    void joinMicRoomFailed();

}
