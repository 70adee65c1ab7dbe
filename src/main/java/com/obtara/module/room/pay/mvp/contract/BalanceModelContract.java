/*
 * Empty model contract for the balance screen; it adds nothing to IModel.
 */
package com.obtara.module.room.pay.mvp.contract;

import com.jess.arms.mvp.IModel;

public interface BalanceModelContract extends IModel {
}
