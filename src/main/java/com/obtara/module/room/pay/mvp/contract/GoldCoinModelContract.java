/*
 * Empty model contract for gold coin purchase; it adds nothing to IModel.
 */
package com.obtara.module.room.pay.mvp.contract;

import com.jess.arms.mvp.IModel;

public interface GoldCoinModelContract extends IModel {
}
