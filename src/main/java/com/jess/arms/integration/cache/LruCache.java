/*
 * Cache backed by an access-ordered LinkedHashMap; every method is synchronized on the instance.
 */
package com.jess.arms.integration.cache;

import androidx.annotation.Nullable;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Least-recently-used cache: when full, the entry touched longest ago is dropped.
 */
public class LruCache<K, V> implements Cache<K, V> {
    /**
     * The true flag orders entries by access, so get and put move a key to the end and the first
     * entry is the least recently used.
     */
    private final LinkedHashMap<K, V> cache = new LinkedHashMap<>(100, 0.75f, true);
    private final int maxSize;

    public LruCache(int size) {
        this.maxSize = size;
    }

    @Override
    public synchronized int size() {
        return cache.size();
    }

    @Override
    public synchronized int getMaxSize() {
        return maxSize;
    }

    @Nullable
    @Override
    public synchronized V get(K key) {
        return cache.get(key);
    }

    @Nullable
    @Override
    public synchronized V put(K key, V value) {
        V previous = cache.put(key, value);
        // Evicts from the front until the size is within capacity. With maxSize 2, putting A,
        // putting B, getting A and then putting C drops B. A maxSize of 0 drops even the entry
        // just added.
        while (cache.size() > maxSize) {
            Map.Entry<K, V> eldest = cache.entrySet().iterator().next();
            cache.remove(eldest.getKey());
        }
        return previous;
    }

    @Nullable
    @Override
    public synchronized V remove(K key) {
        return cache.remove(key);
    }

    @Override
    public synchronized boolean containsKey(K key) {
        return cache.containsKey(key);
    }

    @Override
    public synchronized Set<K> keySet() {
        return cache.keySet();
    }

    @Override
    public synchronized void clear() {
        cache.clear();
    }
}
