/*
 * Declares an injector for WalletActivity and a builder taking an AppComponent and a WalletView;
 * DaggerWalletComponent implements both of them.
 */
package com.obtara.module.room.di2;

import com.jess.arms.di.component.AppComponent;

import com.obtara.module.room.pay.mvp.ui.activity.WalletActivity;
import com.obtara.module.room.contract.WalletView;

public interface WalletComponent {
    void inject(WalletActivity activity);

    interface WalletComponentBuilder {
        WalletComponentBuilder appComponent(AppComponent appComponent);

        WalletComponentBuilder view(WalletView view);

        WalletComponent build();
    }
}
