/*
 * Contract for injecting RoomKTVActivity: a builder takes the RoomEntryView and the AppComponent,
 * and build() yields the component that performs the injection.
 */
package com.obtara.module.room.di;

import com.jess.arms.di.component.AppComponent;

import com.obtara.module.room.view.RoomEntryView;
import com.obtara.module.room.mvp.ui.activity.RoomKTVActivity;

/**
 * Injects the dependencies of {@link RoomKTVActivity}.
 */
public interface RoomKTVComponent {
  void inject(RoomKTVActivity activity);

  interface Builder {

    Builder setModule(RoomEntryView module);

    Builder setAppComponent(AppComponent appComponent);

    RoomKTVComponent build();
  }
}
