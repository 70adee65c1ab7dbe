/*
 * Seat presenter that forwards an updated mic user to its MicUserUpdateView.
 */
package com.obtara.module.room.mvp.presenter;

import com.jess.arms.mvp.BasePresenter;
import com.obtara.common.service.room.bean.room.MicUserModel;
import com.obtara.module.room.view.MicUserUpdateView;
import com.obtara.module.room.mvp.ui.view.RoomSeatsView;

public class RoomMainSeatPresenter extends BasePresenter<Object, MicUserUpdateView> {

    public RoomMainSeatPresenter(MicUserUpdateView rootView) {
        super(rootView);
    }

    public void showActionSeat(MicUserModel micUserModel) {
        // Drops the update while no view is attached.
        if (mRootView != null) {
            mRootView.onMicUserUpdated(micUserModel);
        }
    }
}
