package com.obtara.module.room.contract;

/**
 * Type for the exchange model. It adds no methods to IModel.
 */
public interface ExchangeModelContract extends com.jess.arms.mvp.IModel {

}
