/*
 * Contract for injecting RoomFinishFragment: a builder takes the AnchorInfoView and the
 * AppComponent, and build() yields the component that performs the injection.
 */
package com.obtara.module.room.di;

import com.jess.arms.di.component.AppComponent;

import com.obtara.module.room.view.AnchorInfoView;
import com.obtara.module.room.mvp.ui.fragment.RoomFinishFragment;

/**
 * Injects the dependencies of {@link RoomFinishFragment}.
 */
public interface RoomFinishComponent {
  void inject(RoomFinishFragment fragment);

  interface Builder {
    Builder setModule(AnchorInfoView module);

    Builder setAppComponent(AppComponent appComponent);

    RoomFinishComponent build();
  }
}
