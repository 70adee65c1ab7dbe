/*
 * Picks the candidate with the lowest weight from a list by a single linear scan, with ties
 * resolved toward the later entry.
 */
package com.obtara.module.room.gift.ui;

import java.util.List;

public class ItemSelector {

    public static class Candidate {
        public int key;
        public int weight;//权重

        public Candidate(int k, int w) {
            key = k;
            weight = w;
        }
    }

    /**
     * 返回 weight 最小的一项，weight 相同时取靠后的一项
     */
    public static Candidate findMin(List<Candidate> options) {
        Candidate min = options.get(0);
        for (int i = 0; i < options.size(); i++) {
            // With weights 3, 1, 1 the last candidate is returned; an empty list makes get(0)
            // above throw.
            if (options.get(i).weight <= min.weight) {
                min = options.get(i);
            }
        }

        return min;
    }
}
