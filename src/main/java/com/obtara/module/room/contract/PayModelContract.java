package com.obtara.module.room.contract;

/**
 * Type for the pay model. It adds no methods to com.jess.arms.mvp.a.
 */
public interface PayModelContract extends com.jess.arms.mvp.a {

}
