/*
 * View callbacks for the gold coin screen. They deliver the coin configuration list and the
 * available pay channels.
 */
package com.obtara.module.room.pay.mvp.contract;

import com.jess.arms.mvp.IView;
import com.obtara.common.sdk.pay.PayChannel;
import com.obtara.module.room.pay.mvp.model.GoldCoinModel;

import java.util.List;

public interface GoldCoinView extends IView {
	/**
	 * 设置获取到的金币配置列表
	 */
	void setGoldCoinConfigList(List<GoldCoinModel> configList);

	/**
	 * Receives the PayChannel list for this screen.
	 */
	void setPayChannels(List<PayChannel> payChannels);
}
