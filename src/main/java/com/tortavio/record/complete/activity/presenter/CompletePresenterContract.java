package com.tortavio.record.complete.activity.presenter;

/**
 * 合约类
 */
public interface CompletePresenterContract extends com.jess.arms.mvp.a {

}
