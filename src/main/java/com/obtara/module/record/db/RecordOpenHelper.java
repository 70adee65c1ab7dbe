/*
 * ORMLite SQLite helper for "record.db" at schema version 5, storing RecordBase rows. Callers
 * obtain a shared instance from getInstance, which counts references, and must pair each call with
 * close; the database is closed and the singleton dropped only when that count reaches zero.
 * Processors registered per record type turn a base record into its concrete subclass during save,
 * load and processRecord. Most operations print exceptions and return null, an empty list or
 * nothing.
 */
package com.obtara.module.record.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.jess.arms.utils.CLog;
import com.utils.DatabaseUtil;
import com.obtara.common.service.publish.bean.model.RecordBase;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

public class RecordOpenHelper extends OrmLiteSqliteOpenHelper {

	/**
	 * Lazily created by getRecordDao and cleared when the last reference closes.
	 */
	private RuntimeExceptionDao<RecordBase, Integer> recordDao = null;

	/**
	 * Processors keyed by record type; they are held per instance, so a helper created after the
	 * last close starts with none.
	 */
	private SparseArray<RecordProcessor2> handlers;

	private static RecordOpenHelper instance;

	/**
	 * Number of getInstance calls not yet matched by close.
	 */
	private static final AtomicInteger refCount = new AtomicInteger(0);

	public RecordOpenHelper(Context context) {
		super(context, "record.db", null, 5);
		handlers = new SparseArray<>();
	}

	public void updateRecord(RecordBase record) {
		long startTime = System.currentTimeMillis();
		try {
			// A throw from toJson or from update is printed and the update is skipped; the elapsed
			// time is logged in either case.
			record.toJson();
			getRecordDao().update(record);
		} catch (Exception e) {
			e.printStackTrace();
		}
		CLog.i("db--record--", "updateRecord: end:耗时" + (System.currentTimeMillis() - startTime));
	}

	@Override
	public void close() {
		// Locks the class, the same lock the static synchronized getInstance holds, so closing and
		// acquiring cannot interleave.
		synchronized (RecordOpenHelper.class) {
			if (refCount.decrementAndGet() == 0) {
				super.close();
				recordDao = null;
				instance = null;
			}
		}
	}

	@Override
	public void onCreate(android.database.sqlite.SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, RecordBase.class);
		} catch (SQLException e) {
			// A SQLException is rethrown unchecked, while any other exception is swallowed
			// silently.
			throw new RuntimeException(e);
		} catch (Exception e) {
		}
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			// The true argument ignores drop errors; a downgrade discards every stored record and
			// recreates an empty table.
			TableUtils.dropTable(connectionSource, RecordBase.class, true);
			onCreate(db, connectionSource);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		} catch (Exception e) {
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			// Every upgrade goes through DatabaseUtil in ADD mode, and failures are only printed.
			DatabaseUtil.upgradeTable(db, connectionSource, RecordBase.class, DatabaseUtil.OPERATION_TYPE.ADD);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static synchronized RecordOpenHelper getInstance(Context context) {
		if (instance == null) {
			instance = new RecordOpenHelper(context);
		}
		// Counts every call, including the one that creates the instance.
		refCount.incrementAndGet();

		return instance;
	}

	public RuntimeExceptionDao<RecordBase, Integer> getRecordDao() {
		if (recordDao == null) {
			recordDao = getRuntimeExceptionDao(RecordBase.class);
		}
		return recordDao;
	}

	/**
	 * 存抽象record，返回存进数据库之后具体的record
	 * @param record 抽象record
	 * @return 具体的子类
	 */
	public <T extends RecordBase> T saveRecord(final RecordBase record , Class<T> cls) {
		final RuntimeExceptionDao<RecordBase, Integer> recordDao = getRecordDao();
		try {
			// Insert and processing share a transaction, so a failing processor rolls the insert
			// back; a missing processor's NullPointerException ends the same way, and the method
			// returns null. createIfNotExists returns the stored row when that id already exists,
			// and cls only fixes T.
			return TransactionManager.callInTransaction(getConnectionSource(), new Callable<T>() {
				@SuppressWarnings("unchecked")
				@Override
				public T call() throws Exception {
					RecordBase result = recordDao.createIfNotExists(record);
					return (T) handlers.get(record.getType()).process(result);
				}
			});
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	public <T extends RecordBase> T loadRecord(int id, Class<T> cls) {
		T result = null;
		try {
			final RecordBase baseRecord = getRecordDao().queryForId(id);
			// A missing id makes baseRecord null, and both that and a missing processor end in a
			// caught exception and a null result.
			result = (T) handlers.get(baseRecord.getType()).process(baseRecord);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 查询所有record
	 * @param ascending 是否按时间升序
	 * @return 列表
	 */
	public List<RecordBase> listRecords(boolean ascending) {
		List<RecordBase> baseRecords = new ArrayList<>();
		try {
			// Sorts on the "recordtime" column; a failure returns an empty list, not null.
			baseRecords = getRecordDao().queryBuilder().orderBy("recordtime",ascending).query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baseRecords;
	}

	/**
	 * 删除record
	 * @param baseRecord 要删除的记录
	 */
	public void deleteRecord(RecordBase baseRecord) {
		try {
			getRecordDao().delete(baseRecord);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 处理record
	 * @param recordType record类型
	 * @param cls 要转换的record
	 * @return RecordBase
	 */
	public RecordBase processRecord(int recordType, RecordBase cls) {
		// Unlike save and load, a type with no processor returns the input unchanged.
		RecordProcessor2 processor = handlers.get(recordType);
		if (processor != null) {
			return processor.process(cls);
		} else {
			return cls;
		}
	}

	/**
	 * 注册处理器
	 * @param recordType recordType
	 * @param processor 处理器
	 */
	public void registerHandler(int recordType, RecordProcessor2 processor) {
		// Replaces any processor already registered for the type.
		handlers.put(recordType, processor);
	}

}
