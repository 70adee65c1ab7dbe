/*
 * Callbacks for two room steps, verify and ready; each success passes SessionInfo, and only a
 * verify failure carries a message.
 */
package com.obtara.module.room.contract;

import com.jess.arms.mvp.IView;
import com.obtara.common.service.room.bean.room.SessionInfo;

public interface RoomReadyView extends IView {

    /**
     * 校验成功
     */
    public void verifyRoomSuccess(SessionInfo model);

    /**
     * 校验失败
     */
    public void verifyRoomFailed(String msg);

    /**
     * 准备成功
     */
    public void readyRoomSuccess(SessionInfo model);

    /**
     * 准备失败
     */
    public void readyRoomFailed();
}
