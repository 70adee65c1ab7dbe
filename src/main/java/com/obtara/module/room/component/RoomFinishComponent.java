/*
 * Declares an injection component that injects a RoomFinishFragment; its builder takes the
 * AppComponent and a FollowAnchorView, and build() then returns the component.
 */
package com.obtara.module.room.component;

import com.jess.arms.di.component.AppComponent;

import com.obtara.module.room.contract.FollowAnchorView;
import com.obtara.module.room.mvp.ui.fragment.RoomFinishFragment;

public interface RoomFinishComponent {
    void inject(RoomFinishFragment fragment);

    public interface RoomFinishComponentBuilder {
        RoomFinishComponentBuilder appComponent(AppComponent appComponent);

        RoomFinishComponentBuilder finishModule(FollowAnchorView roomFinishPresenter);

        RoomFinishComponent build();
    }
}
