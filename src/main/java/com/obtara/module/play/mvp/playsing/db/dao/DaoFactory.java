/*
 * Lazily creates one SqliteDao under a class lock. The dirPath from the first successful call is
 * used and later arguments are ignored; if the constructor throws IOException, the next call tries
 * again.
 */
package com.obtara.module.play.mvp.playsing.db.dao;

import com.obtara.module.play.mvp.playsing.db.dao.impl.SqliteDao;

import java.io.IOException;

public class DaoFactory {
    private static Dao instance;

    public static Dao getInstance(String dirPath) throws IOException {
        if (instance == null) {
            synchronized (DaoFactory.class) {
                if (instance == null) {
                    instance = new SqliteDao(dirPath);
                }
            }
        }
        return instance;
    }
}
