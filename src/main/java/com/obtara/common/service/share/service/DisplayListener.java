/*
 * Generic callback pair: one method to dismiss, and one that delivers a result of type T.
 */
package com.obtara.common.service.share.service;

public interface DisplayListener<T> {

    public abstract void dismiss();

    public abstract void onDisplayResult(T t);

}
