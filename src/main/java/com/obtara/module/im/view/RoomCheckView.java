/*
 * MVP view contract with one callback that turns room checking on or off.
 */
package com.obtara.module.im.view;

import com.jess.arms.mvp.IView;

public interface RoomCheckView extends IView {

    void controlRoomCheck(boolean checkEnable);
}
