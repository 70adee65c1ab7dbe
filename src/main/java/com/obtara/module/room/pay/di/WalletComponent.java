/*
 * Declares the WalletActivity injection method and the builder contract, which takes a BalanceView
 * and an AppComponent.
 */
package com.obtara.module.room.pay.di;

import com.jess.arms.di.component.AppComponent;
import com.obtara.module.room.pay.mvp.contract.BalanceView;
import com.obtara.module.room.pay.mvp.ui.activity.WalletActivity;

public interface WalletComponent {
    void inject(WalletActivity walletActivity);

    interface WalletComponentBuilder{
        WalletComponentBuilder walletModule(BalanceView walletModule);

        WalletComponentBuilder appComponent(AppComponent appComponent);

        WalletComponent build();
    }
}
