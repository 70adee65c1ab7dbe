/*
 * Key-value cache with a fixed capacity; put and remove return the value previously stored under
 * the key, or null.
 */
package com.jess.arms.integration.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Set;

/**
 * A bounded key-value cache.
 */
public interface Cache<K, V> {

    /**
     * build returns a raw Cache, so callers choose its key and value types.
     */
    interface Factory {
        @NonNull
        Cache build(CacheType type);
    }

    int size();

    int getMaxSize();

    @Nullable
    V get(K key);

    @Nullable
    V put(K key, V value);

    @Nullable
    V remove(K key);

    boolean containsKey(K key);

    Set<K> keySet();

    void clear();
}
