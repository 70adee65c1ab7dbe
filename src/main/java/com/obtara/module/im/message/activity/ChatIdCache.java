/*
 * Keeps one static, shared list of integers that any caller can fill and clearAll empties.
 */
package com.obtara.module.im.message.activity;

import java.util.ArrayList;
import java.util.List;

public class ChatIdCache {

    public static List<Integer> integers = new ArrayList<>();
    public static void clearAll() {
        integers.clear();
    }

}
