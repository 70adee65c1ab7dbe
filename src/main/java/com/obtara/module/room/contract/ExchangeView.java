/*
 * Declares the callbacks an exchange screen receives: a points balance, the list of exchange coin
 * options, and word that an exchange completed.
 */
package com.obtara.module.room.contract;

import com.obtara.module.room.pay.mvp.model.BalanceModel;
import com.obtara.module.room.pay.mvp.model.ExchangeCoinModel;

import java.util.List;

public interface ExchangeView extends com.jess.arms.mvp.IView {
    void setPoints(BalanceModel balanceModel);

    void setExchangeCoinConfigList(List<ExchangeCoinModel> exchangeCoinModels);

    void exchangeSucceed();
}
