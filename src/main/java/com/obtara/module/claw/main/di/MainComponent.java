/*
 * Declares how MainActivity receives its presenter and the builder contract that the generated
 * component fills in; mainView and appComponent must both be set before build().
 */
package com.obtara.module.claw.main.di;

import com.jess.arms.di.component.AppComponent;
import com.obtara.module.claw.main.mvp.ui.activity.MainActivity;
import com.obtara.module.claw.main.mvp.view.MainView;

/**
 * <p>Description: 将View与Presenter绑定</p>
 *
 */
public interface MainComponent {

    void inject(MainActivity activity);

    interface Builder {

        Builder mainView(MainView view);

        Builder appComponent(AppComponent appComponent);

        MainComponent build();

    }

}
