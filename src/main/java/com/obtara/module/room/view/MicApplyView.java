/*
 * Mic application callbacks on top of RoomActionView: success and failure for applying, for
 * accepting an application (with its chat message), and for joining (with the seat's user model).
 */
package com.obtara.module.room.view;

import com.obtara.common.service.room.bean.room.MicUserModel;
import com.obtara.module.room.publicchat.models.LiveMessage;

public interface MicApplyView extends RoomActionView {
    void applyMicSuccess();

    void applyMicFailed();

    void acceptApplyMicSuccess(LiveMessage applyRestMessage);

    void acceptApplyMicFailed();

    void joinMicSuccess(MicUserModel data);

    void joinMicFailed();
}
