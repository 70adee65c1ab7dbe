/*
 * View callback through which the fetched balance is passed to the balance screen.
 */
package com.obtara.module.room.pay.mvp.contract;

import com.jess.arms.mvp.IView;
import com.obtara.module.room.pay.mvp.model.BalanceModel;

public interface BalanceView extends IView {
	/**
	 * 设置获取到的余额
	 */
	void setBalance(BalanceModel balanceModel);
}
