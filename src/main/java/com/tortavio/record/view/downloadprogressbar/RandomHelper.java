/*
 * Wraps one shared static java.util.Random to give ranged floats and bounded ints.
 * nextFloatInRange accepts its bounds in either order.
 */
package com.tortavio.record.view.downloadprogressbar;

import java.util.Random;

public class RandomHelper {
    private static final Random random = new Random();

    public float nextFloatInRange(float min, float max) {
        float minimum = Math.min(min, max);
        return nextFloatUpTo(Math.max(min, max) - minimum) + minimum;
    }

    public float nextFloatUpTo(float max) {
        return random.nextFloat() * max;
    }

    public int nextInt(int max) {
        return random.nextInt(max);
    }
}
