package com.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

/**
 * Schema upgrades of OrmLite tables kept across app versions.
 */
public final class DatabaseUtil {

    public enum OPERATION_TYPE {
        /** Add the columns of the entity that the table does not have yet. */
        ADD
    }

    private DatabaseUtil() {
    }

    /** Brings the table of the entity class up to date with its @DatabaseField columns. */
    public static <T> void upgradeTable(SQLiteDatabase db, ConnectionSource connectionSource, Class<T> clazz,
                                        OPERATION_TYPE type) throws SQLException {
        String table = DatabaseTableConfig.extractTableName(connectionSource.getDatabaseType(), clazz);
        Set<String> existing = new HashSet<>();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(`" + table + "`)", null)) {
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        }
        // An empty set means there is no table to alter, and ALTER TABLE on a missing table would
        // throw, so creating it is left to the caller.
        if (type != OPERATION_TYPE.ADD || existing.isEmpty()) {
            return;
        }
        // Walking up to Object picks up @DatabaseField fields inherited from entity base classes.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getAnnotation(DatabaseField.class) == null) {
                    continue;
                }
                FieldType fieldType = FieldType.createFieldType(connectionSource, table, field, clazz);
                if (fieldType == null || existing.contains(fieldType.getColumnName())) {
                    continue;
                }
                db.execSQL("ALTER TABLE `" + table + "` ADD COLUMN `" + fieldType.getColumnName() + "` "
                        + sqlType(fieldType));
                // Recording the new name keeps a second field mapped to the same column from
                // issuing a duplicate ADD COLUMN, which SQLite rejects.
                existing.add(fieldType.getColumnName());
            }
        }
    }

    /**
     * For example, a LONG or DATE field becomes INTEGER, a DOUBLE becomes REAL, and a STRING or
     * any unlisted type falls to TEXT.
     */
    private static String sqlType(FieldType fieldType) {
        switch (fieldType.getSqlType()) {
            case BOOLEAN: case BYTE: case SHORT: case INTEGER: case LONG: case DATE:
                return "INTEGER";
            case FLOAT: case DOUBLE:
                return "REAL";
            case BYTE_ARRAY: case SERIALIZABLE: case BLOB:
                return "BLOB";
            default:
                return "TEXT";
        }
    }
}
