/*
 * Declares an injection component that injects a RoomPkActivity; its builder takes the
 * AppComponent and a RoomReadyView, and build() then returns the component.
 */
package com.obtara.module.room.component;

import com.jess.arms.di.component.AppComponent;

import com.obtara.module.room.view.RoomReadyView;
import com.obtara.module.room.mvp.ui.activity.RoomPkActivity;

public interface RoomPkComponent {
    void inject(RoomPkActivity activity);

    public interface RoomPkComponentBuilder {
        RoomPkComponentBuilder appComponent(AppComponent appComponent);

        RoomPkComponentBuilder roomPkModule(RoomReadyView module);

        RoomPkComponent build();
    }
}
