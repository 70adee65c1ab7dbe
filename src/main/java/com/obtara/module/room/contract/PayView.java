/*
 * Declares the callbacks a pay screen receives: the list of gold coin options and the available
 * payment channels.
 */
package com.obtara.module.room.contract;

import com.obtara.common.sdk.pay.PayChannel;
import com.obtara.module.room.pay.mvp.model.GoldCoinModel;

import java.util.List;

public interface PayView extends com.jess.arms.mvp.IView {
    void setGoldCoinConfigList(List<GoldCoinModel> goldCoinModels);

    void setPayChannels(List<PayChannel> payChannels);
}
