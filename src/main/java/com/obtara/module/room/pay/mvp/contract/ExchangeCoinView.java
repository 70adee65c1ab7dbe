/*
 * View callbacks for the coin exchange screen. They deliver the fetched points balance and the
 * list of exchange options, and report that an exchange has succeeded.
 */
package com.obtara.module.room.pay.mvp.contract;

import com.jess.arms.mvp.IView;
import com.obtara.module.room.pay.mvp.model.BalanceModel;
import com.obtara.module.room.pay.mvp.model.ExchangeCoinModel;

import java.util.List;

public interface ExchangeCoinView extends IView {
	/**
	 * 设置获取到的积分
	 *
	 * @param points
	 */
	void setPoints(BalanceModel points);

	/**
	 * 设置获取到的兑换列表
	 *
	 * @param configList
	 */
	void setExchangeCoinConfigList(List<ExchangeCoinModel> configList);

	/**
	 * 兑换成功
	 */
	void exchangeSucceed();
}
