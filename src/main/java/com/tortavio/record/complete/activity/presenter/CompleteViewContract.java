package com.tortavio.record.complete.activity.presenter;

/**
 * 合约类
 * 提供View层
 */
public interface CompleteViewContract extends com.jess.arms.mvp.d {

}
