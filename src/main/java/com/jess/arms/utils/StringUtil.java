/*
 * Treats null and zero-length text alike as empty; blank text is not empty.
 */
package com.jess.arms.utils;

public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
