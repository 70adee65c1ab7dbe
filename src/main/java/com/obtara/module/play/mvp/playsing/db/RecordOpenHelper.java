/*
 * Stores Record rows in a SQLite file through ORMLite and exposes save, ordered query, update and
 * delete. getInstance hands out one shared helper and counts each call, while close releases the
 * database only when that count drops to zero, so each getInstance should be paired with one
 * close. Records get toObject after a query and toJson before an update. A version change in
 * either direction drops the table and recreates it, discarding stored rows.
 */
package com.obtara.module.play.mvp.playsing.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.utils.ObjectUtils;
import com.obtara.module.play.mvp.model.Record;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

public class RecordOpenHelper extends OrmLiteSqliteOpenHelper {
    private static RecordOpenHelper instance;
    private static final int DATABASE_VERSION = 2;
    /**
     * Counts getInstance calls not yet matched by close; it is static so it survives across the
     * instance being reset.
     */
    private static final AtomicInteger openCount = new AtomicInteger(0);

    /**
     * Built lazily by getRecordDao and cleared on the final close, so a later helper builds its
     * own.
     */
    private RuntimeExceptionDao<Record, Integer> recordDao = null;

    public RecordOpenHelper(Context context) {
        super(context, "record.db", null, DATABASE_VERSION);
    }

    /**
     * Uses the same class lock as the block in close, so creation and teardown cannot interleave.
     * For example, two calls raise the count to 2; the first close leaves it at 1 and keeps the
     * database open.
     */
    public synchronized static RecordOpenHelper getInstance(Context context) {
        if (instance == null) {
            instance = new RecordOpenHelper(context);
        }
        openCount.incrementAndGet();
        return instance;
    }

    public RuntimeExceptionDao<Record, Integer> getRecordDao() {
        if (recordDao == null) {
            recordDao = getRuntimeExceptionDao(Record.class);
        }
        return recordDao;
    }

    public Record saveRecord(final Record record) {
        final RuntimeExceptionDao<Record, Integer> dao = getRecordDao();
        try {
            Callable<Record> callable = new Callable<Record>() {
                public Record call() throws Exception {
                    // createIfNotExists inserts only when the record's id is not already stored;
                    // otherwise it returns the stored row.
                    return dao.createIfNotExists(record);
                }
            };
            return TransactionManager.callInTransaction(getConnectionSource(), callable);
        } catch (Throwable ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public List<Record> queryRecords(boolean asc) {
        List<Record> recordList = new ArrayList<>();
        try {
            // Sorts on the recordtime column, ascending when asc is true; if this throws, the
            // empty list created above is returned.
            recordList = getRecordDao().queryBuilder().orderBy("recordtime", asc).query();
            if (!ObjectUtils.isEmptyCollection(recordList)) {
                for (Record record : recordList) {
                    if (record != null) {
                        // Each non-null row is converted after loading, so callers receive records
                        // already rebuilt.
                        record.toObject();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return recordList;
    }

    public void deleteRecord(Record record) {
        try {
            RuntimeExceptionDao<Record, Integer> dao = getRecordDao();
            dao.delete(record);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void updateRecord(Record record) {
        long time = System.currentTimeMillis();
        CLog.d("db--record--", "updateRecord: begin:workTitle = " + record.getPlaySingDraft().getWorkTitle());
        try {
            // Serializes the record before dao.update writes its columns.
            record.toJson();
            RuntimeExceptionDao<Record, Integer> dao = getRecordDao();
            dao.update(record);
        } catch (Exception e) {
            e.printStackTrace();
        }
        CLog.i("db--record--", "updateRecord: end:耗时" + (System.currentTimeMillis() - time));
    }

    @Override
    public void close() {
        synchronized (RecordOpenHelper.class) {
            // Only the close that brings the count to zero closes the database and resets the
            // shared state.
            if (openCount.decrementAndGet() == 0) {
                super.close();
                recordDao = null;
                instance = null;
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, Record.class);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        } catch (Exception e) {
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource cs, int oldVersion, int newVersion) {
        try {
            // Passing true ignores errors such as a missing table, and the recreate that follows
            // leaves the table empty.
            TableUtils.dropTable(cs, Record.class, true);
            onCreate(db, cs);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        } catch (Exception e) {
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            // onDowngrade receives no connection source, so the inherited connectionSource field
            // is used.
            TableUtils.dropTable(connectionSource, Record.class, true);
            onCreate(db, connectionSource);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        } catch (Exception e) {
        }
    }
}
