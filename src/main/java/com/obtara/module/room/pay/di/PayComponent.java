/*
 * Declares the PayFragment injection method and the builder contract, which takes a GoldCoinView
 * and an AppComponent.
 */
package com.obtara.module.room.pay.di;

import com.jess.arms.di.component.AppComponent;
import com.obtara.module.room.pay.mvp.contract.GoldCoinView;
import com.obtara.module.room.pay.mvp.ui.fragment.PayFragment;

public interface PayComponent {
    void inject(PayFragment payFragment);

    interface PayComponentBuilder{
        PayComponentBuilder payModule(GoldCoinView payModule);

        PayComponentBuilder appComponent(AppComponent appComponent);

        PayComponent build();
    }
}
