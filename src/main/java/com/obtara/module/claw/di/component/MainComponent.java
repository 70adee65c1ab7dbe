/*
 * Declares injection into MainActivity and a chainable builder that takes a PersonalTabView and an
 * AppComponent before build() returns the component.
 */
package com.obtara.module.claw.di.component;

import com.obtara.module.claw.personal.contract.PersonalTabView;
import com.obtara.module.claw.main.mvp.ui.activity.MainActivity;

public interface MainComponent {
  void inject(MainActivity activity);

  interface Builder {
    Builder mainModule(PersonalTabView mainModule);

    Builder appComponent(com.jess.arms.di.component.AppComponent appComponent);

    MainComponent build();
  }
}
