/*
 * Single-method callback through which an asynchronous operation hands back its result.
 */
package com.obtara.common.service.claw.bean;

/**
 * 异步获取结果的回调
 */
public interface ResultCallback<T> {

    void onResult(T t);
}
