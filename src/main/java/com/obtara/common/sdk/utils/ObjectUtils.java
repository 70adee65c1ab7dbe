/*
 * Adds more names for ValidationUtils' collection and equality checks, each forwarding to the
 * matching inherited method, plus one text check.
 */
package com.obtara.common.sdk.utils;

import androidx.annotation.Nullable;

import java.util.Collection;

/**
 * ValidationUtils' checks under the other names the modules call.
 */
public class ObjectUtils extends ValidationUtils {

    /**
     * Only null or zero length counts as empty; whitespace such as " " does not.
     */
    public static boolean isEmptyText(@Nullable CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmptyArray(Collection<?> collection) {
        return isEmptyCollection(collection);
    }

    public static boolean equalsObject(Object o1, Object o2) {
        return isEqual(o1, o2);
    }

    public static int sizeOf(Collection<?> collection) {
        return getSize(collection);
    }

    public static int size(Collection<?> collection) {
        return getSize(collection);
    }
}
