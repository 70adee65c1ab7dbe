/*
 * Null and emptiness tests that accept any object and choose the check by its runtime type.
 */
package com.jess.arms.utils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * Null and emptiness checks for strings, collections, maps and arrays.
 */
public final class ObjUtil {
    private ObjUtil() {
    }

    public static boolean isNull(Object obj) {
        return obj == null;
    }

    public static boolean isNotNull(Object obj) {
        return obj != null;
    }

    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        // Strings, builders and other text count as empty at length zero. Arrays of any element
        // type get their length through reflection.
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        if (obj.getClass().isArray()) {
            return Array.getLength(obj) == 0;
        }
        // Any other non-null object is never empty.
        return false;
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }

    public static int getSize(Collection<?> collection) {
        // A null collection counts as size zero.
        return collection == null ? 0 : collection.size();
    }
}
