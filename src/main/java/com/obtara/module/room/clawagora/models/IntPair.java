/*
 * Immutable pair of two ints, both fixed in the constructor.
 */
package com.obtara.module.room.clawagora.models;

/**
 * 整型二元组, 用途:
 * <ul>
 * <li>返回获取两个int值的情况</li>
 * </ul>
 */
public class IntPair {
    /**
     * The third argument, z, is accepted but not stored.
     */
    public IntPair(int x, int y, int z) {
        first = x;
        second = y;
    }

    public final int first;
    public final int second;
}
