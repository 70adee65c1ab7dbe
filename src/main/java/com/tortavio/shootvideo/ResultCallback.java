/*
 * Generic callback that delivers a single result value of type T.
 */
package com.tortavio.shootvideo;

public interface ResultCallback<T> {

    void onResult(T result);
}
