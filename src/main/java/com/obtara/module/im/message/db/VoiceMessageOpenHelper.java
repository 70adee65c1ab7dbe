/*
 * Shares a single ORMLite helper for the fixed file voice_message.db and counts getInstance calls,
 * so only the close that balances the last open really closes the database and drops the instance.
 * A single VoiceMessage table is created on first open. On upgrade, a version 1 file gains the
 * voiceEncode column; any other change of version drops and rebuilds the table, and its stored
 * rows are lost. saveVoiceMessage writes through a DAO that is created on first use and then
 * cached.
 */
package com.obtara.module.im.message.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.module.im.message.models.VoiceMessage;

import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicInteger;

public class VoiceMessageOpenHelper extends OrmLiteSqliteOpenHelper {

    private static VoiceMessageOpenHelper instance = null;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Counts getInstance calls not yet matched by a close. For example, two getInstance calls and
     * one close leave 1, and the database stays open.
     */
    private static final AtomicInteger openCount = new AtomicInteger(0);

    private RuntimeExceptionDao<VoiceMessage, Integer> voiceMessageDao = null;

    /**
     * Schema version 2, so opening a version 1 file runs onUpgrade's in-place column step.
     */
    public VoiceMessageOpenHelper(Context context) {
        super(context, "voice_message.db", null, 2);
    }

    /**
     * Every call increments the counter, including the call that creates the instance, so each
     * call must be matched by one close.
     */
    public static synchronized VoiceMessageOpenHelper getInstance(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 17627, new Class[]{Context.class}, VoiceMessageOpenHelper.class);
        if (result.isSupported) {
            return (VoiceMessageOpenHelper) result.result;
        } else {
            if (instance == null) {
                instance = new VoiceMessageOpenHelper(context);
            }
            openCount.incrementAndGet();
            return instance;
        }
    }

    /**
     * Locks on the class, the same lock that the static synchronized getInstance holds, so a close
     * and a new getInstance cannot interleave. When the count reaches zero, the DAO and the
     * singleton are cleared, and the next getInstance builds a fresh helper.
     */
    @Override
    public void close() {
        synchronized (VoiceMessageOpenHelper.class) {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17633, new Class[0], Void.TYPE).isSupported && openCount.decrementAndGet() == 0) {
                super.close();
                voiceMessageDao = null;
                instance = null;
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sQLiteDatabase, ConnectionSource connectionSource) {
        if (!PatchProxy.proxy(new Object[]{sQLiteDatabase, connectionSource}, this, changeQuickRedirect, false, 17628, new Class[]{SQLiteDatabase.class, ConnectionSource.class}, Void.TYPE).isSupported) {
            try {
                // createTable, unlike createTableIfNotExists, throws SQLException when the table
                // already exists. That exception is rethrown, so the open fails.
                TableUtils.createTable(connectionSource, VoiceMessage.class);
            } catch (SQLException e) {
                throw new RuntimeException(e);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sQLiteDatabase, ConnectionSource connectionSource, int i, int i2) {
        if (!PatchProxy.proxy(new Object[]{sQLiteDatabase, connectionSource, new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, 17630, new Class[]{SQLiteDatabase.class, ConnectionSource.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            try {
                // Only version 1 is migrated in place, by adding voiceEncode. Any other old
                // version drops the table, which deletes every stored voice message, and then
                // reruns onCreate.
                if (i == 1) {
                    sQLiteDatabase.execSQL("ALTER TABLE voice_message ADD COLUMN voiceEncode TEXT");
                } else {
                    TableUtils.dropTable(connectionSource, VoiceMessage.class, true);
                    onCreate(sQLiteDatabase, connectionSource);
                }
            } catch (SQLException e) {
                throw new RuntimeException(e);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    public RuntimeExceptionDao<VoiceMessage, Integer> getVoiceMessageDao() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17631, new Class[0], RuntimeExceptionDao.class);
        if (result.isSupported) {
            return (RuntimeExceptionDao) result.result;
        } else {
            if (voiceMessageDao == null) {
                voiceMessageDao = getRuntimeExceptionDao(VoiceMessage.class);
            }
            return voiceMessageDao;
        }
    }

    /**
     * Inserts the message unless a row with the same id already exists, in which case the stored
     * row comes back unchanged.
     */
    public VoiceMessage saveVoiceMessage(VoiceMessage voiceMessage) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{voiceMessage}, this, changeQuickRedirect, false, 17632, new Class[]{VoiceMessage.class}, VoiceMessage.class);
        if (result.isSupported) {
            return (VoiceMessage) result.result;
        } else {
            return getVoiceMessageDao().createIfNotExists(voiceMessage);
        }
    }

    /**
     * Any version decrease discards all voice messages and recreates the table. It uses the
     * inherited connectionSource field, because Android's downgrade callback does not pass one.
     */
    @Override
    public void onDowngrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
        if (!PatchProxy.proxy(new Object[]{sQLiteDatabase, new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, 17629, new Class[]{SQLiteDatabase.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            try {
                TableUtils.dropTable(connectionSource, VoiceMessage.class, true);
                onCreate(sQLiteDatabase, connectionSource);
            } catch (SQLException e) {
                throw new RuntimeException(e);
            } catch (Exception e2) {
            }
        }
    }
}
