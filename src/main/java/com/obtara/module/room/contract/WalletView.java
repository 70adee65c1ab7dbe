/*
 * Declares the single callback that delivers a balance to a wallet screen.
 */
package com.obtara.module.room.contract;

import com.obtara.module.room.pay.mvp.model.BalanceModel;

public interface WalletView extends com.jess.arms.mvp.IView {
    void setBalance(BalanceModel balanceModel);
}
