/*
 * Storage contract for saving, deleting and listing typed records grouped under a key.
 */
package com.obtara.module.play.mvp.playsing.db.dao;

import java.util.List;

public interface Dao {
    boolean delete(String key, String id);

    <T> boolean save(String key, String id, T info);

    <T> List<T> query(String key, Class<T> cls);
}
