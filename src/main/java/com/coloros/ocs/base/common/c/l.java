/*
 * Interface with one no-argument void method, a, for implementers.
 */
package com.coloros.ocs.base.common.c;

public interface l {
    void a();
}
