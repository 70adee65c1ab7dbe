/*
 * Holds two public mutable ints, set at construction and freely reassignable afterward.
 */
package com.obtara.common.res.widget.emotion;

public class IntPair {
    public int first;
    public int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
