/*
 * MVP view contract that shows a room entrance from a SessionInfo, dismisses it, and supplies a
 * lifecycle provider.
 */
package com.obtara.module.im.im;

import com.jess.arms.mvp.IView;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.obtara.common.service.room.bean.room.SessionInfo;

public interface RoomEntranceView extends IView {
    void showRoomEntranceInterval(SessionInfo roomInfo);

    void dissRoomEntrance();

    LifecycleProvider getLifecycleProvider();
}
