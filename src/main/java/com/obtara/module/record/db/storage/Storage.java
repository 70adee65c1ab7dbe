package com.obtara.module.record.db.storage;

import java.util.List;

/**
 * Key-value object store partitioned by group name, with get, list-all, put and remove.
 */
public interface Storage {
    <T> T get(String key, String groupName,Class<T> c);

    <T> List<T> getList(String groupName,Class<T> c);

    <T> boolean put(String key, String groupName,T data);

    boolean remove(String key, String groupName);
}
