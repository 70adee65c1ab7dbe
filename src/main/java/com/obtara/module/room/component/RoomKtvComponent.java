/*
 * Declares an injection component that injects a RoomKTVActivity; its builder takes the
 * AppComponent and a RoomEnterView, and build() then returns the component.
 */
package com.obtara.module.room.component;

import com.jess.arms.di.component.AppComponent;

import com.obtara.module.room.contract.RoomEnterView;
import com.obtara.module.room.mvp.ui.activity.RoomKTVActivity;

public interface RoomKtvComponent {
    void inject(RoomKTVActivity fragment);

    public interface RoomKtvComponentBuilder {
        RoomKtvComponentBuilder appComponent(AppComponent appComponent);

        RoomKtvComponentBuilder roomModule(RoomEnterView module);

        RoomKtvComponent build();
    }
}
