/*
 * Declares the ExchangeFragment injection method and the builder contract, which takes an
 * ExchangeCoinView and an AppComponent.
 */
package com.obtara.module.room.pay.di;

import com.jess.arms.di.component.AppComponent;
import com.obtara.module.room.pay.mvp.contract.ExchangeCoinView;
import com.obtara.module.room.pay.mvp.ui.fragment.ExchangeFragment;

public interface ExchangeComponent {
    void inject(ExchangeFragment exchangeFragment);

    interface ExchangeComponentBuilder{
        ExchangeComponentBuilder exchangeModule(ExchangeCoinView exchangeModule);

        ExchangeComponentBuilder appComponent(AppComponent appComponent);

        ExchangeComponent build();
    }
}
