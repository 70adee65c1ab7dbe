package com.obtara.module.room.contract;

/**
 * Type for the wallet model. It adds no methods to IModel.
 */
public interface WalletModelContract extends com.jess.arms.mvp.IModel {

}
