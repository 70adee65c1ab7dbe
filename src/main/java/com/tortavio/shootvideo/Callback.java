/*
 * Generic single-method callback that hands one value of type T to accept.
 */
package com.tortavio.shootvideo;

public interface Callback<T> {
    void accept(T t);
}
