package com.jess.arms.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the parameter maps of API calls and report events from key-value pairs. Multi-pair maps
 * hold their values as strings, the form request parameters are sent in; pairs without a value
 * are left out.
 */
public final class MapUtil {

    private MapUtil() {
    }

    /**
     * One key-value pair.
     */
    public static final class KV {
        final String key;
        final Object value;

        private KV(String key, Object value) {
            this.key = key;
            this.value = value;
        }

        public static KV of(String key, Object value) {
            return new KV(key, value);
        }
    }

    public static <V> HashMap<String, V> toMap(String key, V value) {
        HashMap<String, V> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    public static <V> HashMap<String, V> toMultiMap(KV... kvs) {
        return toMultiUniversalMap(null, kvs);
    }

    public static <V> HashMap<String, V> toMultiUniversalMap(KV... kvs) {
        return toMultiUniversalMap(null, kvs);
    }

    /**
     * Starts from a copy of the base map; a pair overrides a base entry of the same key.
     */
    @SuppressWarnings("unchecked")
    public static <V> HashMap<String, V> toMultiUniversalMap(Map<String, ?> base, KV... kvs) {
        HashMap<String, Object> map = base == null ? new HashMap<>() : new HashMap<>(base);
        for (KV kv : kvs) {
            if (kv != null && kv.value != null) {
                map.put(kv.key, String.valueOf(kv.value));
            }
        }
        return (HashMap<String, V>) map;
    }
}
