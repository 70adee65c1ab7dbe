/*
 * Holds one static, mutable list of integer ids shared across the app.
 */
package com.obtara.module.im.message.activity;

import java.util.ArrayList;
import java.util.List;

public class IdCache {

    public static List<Integer> ids = new ArrayList<>();

    /**
     * 清理缓存id列表
     */
    public static void clear() {
        ids.clear();
    }
}
