/*
 * Contract for injecting RoomPkActivity: a builder takes the RoomReadyView and the AppComponent,
 * and build() yields the component that performs the injection.
 */
package com.obtara.module.room.di;

import com.jess.arms.di.component.AppComponent;

import com.obtara.module.room.view.RoomReadyView;
import com.obtara.module.room.mvp.ui.activity.RoomPkActivity;

/**
 * Injects the dependencies of {@link RoomPkActivity}.
 */
public interface RoomPkComponent {
  void inject(RoomPkActivity activity);

  interface Builder {
    Builder setModule(RoomReadyView module);

    Builder setAppComponent(AppComponent appComponent);

    RoomPkComponent build();
  }
}
