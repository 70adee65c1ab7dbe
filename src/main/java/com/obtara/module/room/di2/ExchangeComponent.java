/*
 * Declares an injector for ExchangeFragment and a builder that takes an AppComponent and an
 * ExchangeView; DaggerExchangeComponent implements both.
 */
package com.obtara.module.room.di2;

import com.jess.arms.di.component.AppComponent;

import com.obtara.module.room.pay.mvp.ui.fragment.ExchangeFragment;
import com.obtara.module.room.contract.ExchangeView;

public interface ExchangeComponent {
    void inject(ExchangeFragment fragment);

    interface ExchangeComponentBuilder {
        ExchangeComponentBuilder appComponent(AppComponent appComponent);

        ExchangeComponentBuilder view(ExchangeView view);

        ExchangeComponent build();
    }
}
