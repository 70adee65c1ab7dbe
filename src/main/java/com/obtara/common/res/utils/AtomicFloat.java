package com.obtara.common.res.utils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A float that threads can set and add to atomically (kept as its int bits).
 */
public class AtomicFloat extends Number {

    private final AtomicInteger bits;

    public AtomicFloat(float initialValue) {
        bits = new AtomicInteger(Float.floatToIntBits(initialValue));
    }

    public float get() {
        return Float.intBitsToFloat(bits.get());
    }

    public void set(float value) {
        bits.set(Float.floatToIntBits(value));
    }

    /** Adds delta and returns the value before. */
    public float getAndAdd(float delta) {
        while (true) {
            int current = bits.get();
            float value = Float.intBitsToFloat(current);
            if (bits.compareAndSet(current, Float.floatToIntBits(value + delta))) {
                return value;
            }
        }
    }

    @Override
    public int intValue() {
        return (int) get();
    }

    @Override
    public long longValue() {
        return (long) get();
    }

    @Override
    public float floatValue() {
        return get();
    }

    @Override
    public double doubleValue() {
        return get();
    }
}
