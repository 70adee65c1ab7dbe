/*
 * Opens one SQLite database per logged-in user through OrmLite to store Notice rows. getInstance
 * derives a file name from the current user id and keeps one helper per name in a static map. Each
 * helper then lazily caches its DAOs by entity class. The schema is version 1 and holds the Notice
 * table alone.
 */
package com.obtara.module.claw.notice.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.android.arouter.launcher.ARouter;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.claw.notice.Notice;

import java.sql.SQLException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NoticeOrmLiteSqliteOpenHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Keyed by entity class and filled on first request by getCachedDao.
     */
    private Map<Class, RuntimeExceptionDao<?, ?>> daos;
    /**
     * Shared by every helper and keyed by database file name. When the user changes, a new helper
     * is created, and the earlier one stays in the map.
     */
    private static Map<String, NoticeOrmLiteSqliteOpenHelper> instances = new ConcurrentHashMap<>();

    private NoticeOrmLiteSqliteOpenHelper(Context context, String dbName) {
        // There is no custom cursor factory, and the schema version is 1. A higher version number
        // would route opening through onUpgrade.
        super(context, dbName, null, 1);
        daos = new ConcurrentHashMap<>();
    }

    /**
     * Synchronized on the class, so two threads cannot build helpers for the same name at once. If
     * construction throws, the error is only printed; the name was never stored, so null is
     * returned.
     */
    synchronized
    static NoticeOrmLiteSqliteOpenHelper getInstance(Context context) {
        String dbName = getDbName();
        try {
            if (!instances.containsKey(dbName)) {
                instances.put(dbName, new NoticeOrmLiteSqliteOpenHelper(context, dbName));
            }
            if (instances.get(dbName) == null) {
                instances.put(dbName, new NoticeOrmLiteSqliteOpenHelper(context, dbName));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return instances.get(dbName);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // A SQLException is rethrown unchecked, so opening the database fails. Any other
            // exception is only printed.
            TableUtils.createTable(connectionSource, Notice.class);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int i, int i1) {
        try {
            // Upgrading discards all stored notices. The table is dropped, with errors ignored if
            // it is absent, and then rebuilt by onCreate.
            TableUtils.dropTable(connectionSource, Notice.class, true);
            onCreate(sqLiteDatabase, connectionSource);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    <T, ID> RuntimeExceptionDao<T, ID> getCachedDao(Class<T> tClass) {
        // OrmLite is asked for a DAO only the first time a class is requested. The cast to the
        // caller's T and ID is unchecked, so ID must match the entity's id type.
        if (!daos.containsKey(tClass)) {
            RuntimeExceptionDao dao = getRuntimeExceptionDao(tClass);
            daos.put(tClass, dao);
        }
        return (RuntimeExceptionDao<T, ID>) daos.get(tClass);
    }

    // one database file per logged-in user
    private static String getDbName() {
        // The user id comes from the LoginService found by route path and is hashed with md5Hex.
        // Each distinct id gives a distinct file name.
        return "notice_" + UiUtils.md5Hex(String.valueOf(((LoginService) ARouter.getInstance()
                .build("/login/service/LoginService").navigation()).getUserId())) + ".db";
    }

}
