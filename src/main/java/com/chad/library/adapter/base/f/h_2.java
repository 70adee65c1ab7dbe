/*
 * Declares a single callback with no arguments and no return value.
 */
package com.chad.library.adapter.base.f;

public interface h_2 {
    void a();
}
