package com.obtara.module.room.contract;

/**
 * Type for the exchange model. It adds no methods to com.jess.arms.mvp.a.
 */
public interface ExchangeModelContract extends com.jess.arms.mvp.a {

}
