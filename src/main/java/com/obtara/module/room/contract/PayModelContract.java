package com.obtara.module.room.contract;

/**
 * Type for the pay model. It adds no methods to IModel.
 */
public interface PayModelContract extends com.jess.arms.mvp.IModel {

}
