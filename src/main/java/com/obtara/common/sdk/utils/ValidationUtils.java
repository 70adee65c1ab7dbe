/*
 * Null-tolerant checks for empty or blank strings, collections, maps and arrays, plus null-safe
 * equality, a collection size and a lenient single-key JSON lookup. Each emptiness check treats
 * null as empty, so callers can pass fields that were never initialized.
 */
package com.obtara.common.sdk.utils;

import androidx.annotation.Nullable;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ValidationUtils {

    public static boolean isEmptyArray(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmptyCollection(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotNull(@Nullable Object o) {
        return !isNull(o);
    }

    public static boolean isNull(@Nullable Object o) {
        return o == null;
    }

    public static boolean isBlank(@Nullable String s) {
        // Whitespace-only strings count as blank, so "  " is blank here but not empty for
        // isEmptyString.
        return s == null || s.length() == 0 || s.trim().length() == 0;
    }

    public static boolean isEqual(Object o1, Object o2) {
        // Identity covers the case of two nulls. Otherwise o1.equals decides, so a null o1 with a
        // non-null o2 gives false.
        return (o1 == o2) || (o1 != null && o1.equals(o2));
    }

    public static boolean isNotEmptyCollection(Collection<?> collection) {
        return !isEmptyCollection(collection);
    }

    public static <T> T identity(T value) {
        return value;
    }

    /**
     * The hint is ignored entirely.
     */
    public static <T> T identityIgnoringHint(T value, Object hint) {
        return value;
    }

    public static String getJsonString(String jsonString, String key) {
        // Only text whose first and last characters are braces is parsed, so leading whitespace or
        // a JSON array returns null without parsing. A missing key or malformed JSON also yields
        // null. A key that is present is returned as text through getString.
        if (!StringUtils.isBlank(jsonString) && jsonString.startsWith("{") && jsonString.endsWith("}")) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                if (jsonObject.has(key)) {
                    return jsonObject.getString(key);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static int getSize(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    /** Null, an empty text, collection, map or array. */
    public static boolean isEmpty(@Nullable Object o) {
        if (o == null) {
            return true;
        }
        // Any CharSequence of length 0 is empty. Unlike with isBlank, whitespace-only text is not
        // empty.
        if (o instanceof CharSequence) {
            return ((CharSequence) o).length() == 0;
        }
        if (o instanceof Collection) {
            return ((Collection<?>) o).isEmpty();
        }
        if (o instanceof Map) {
            return ((Map<?, ?>) o).isEmpty();
        }
        // Array.getLength also handles primitive arrays, so new int[0] counts as empty.
        if (o.getClass().isArray()) {
            return Array.getLength(o) == 0;
        }
        // Every other object, including numbers and booleans, counts as non-empty.
        return false;
    }

    public static boolean isNotEmpty(@Nullable Object o) {
        return !isEmpty(o);
    }

    public static boolean isEmptyString(@Nullable String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmptyList(Collection<?> collection) {
        return isEmptyCollection(collection);
    }

    public static boolean isNotEmptyList(Collection<?> collection) {
        return !isEmptyCollection(collection);
    }

    public static boolean isEmptyMap(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /**
     * Throws a NullPointerException with no message. Otherwise returns the same reference so the
     * call can be chained.
     */
    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }
}
