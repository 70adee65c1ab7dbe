/*
 * Defines a single-method interface for receiving one value of type T.
 */
package com.obtara.module.play.mvp.shortvideo.filter;

public interface Callback<T> {
    void accept(T data);
}
