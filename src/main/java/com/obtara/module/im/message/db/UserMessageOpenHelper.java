/*
 * Opens one SQLite database per account through ORMLite and caches one helper per database file
 * name. The file name comes from a hash of the logged-in user id, or of "0" when nobody is logged
 * in, so switching accounts switches files. Each entity type gets a RuntimeExceptionDao that is
 * created on first use and kept in a field, and the query and save methods go through those
 * getters. onCreate builds all seven tables, and onUpgrade applies its version steps in order, so
 * a version 1 file receives both the version 2 and the version 3 changes. Most methods first ask
 * PatchProxy whether a redirect handles the call and, if it does, return its result instead of
 * running their own body.
 */
package com.obtara.module.im.message.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.utils.DeviceUtils2;
import com.obtara.common.sdk.utils.ToastingSubscriber;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.im.group.bean.GroupMemberRole;
import com.obtara.module.im.message.controller.UserInfoCache;
import com.obtara.module.im.message.models.FamilyInfo;
import com.obtara.module.im.message.models.FamilyMessage;
import com.obtara.module.im.message.models.FamilyUserLevel;
import com.obtara.module.im.message.models.NoticeMessage;
import com.obtara.module.im.message.models.TopicLastId;
import com.obtara.module.im.message.models.UserBaseInfo;
import com.obtara.module.im.message.models.UserMessage;
import com.obtara.module.play.mvp.playsing.util.StoragePaths;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Extends OrmLiteSqliteOpenHelper, which supplies the connectionSource and the
 * getRuntimeExceptionDao lookup that the DAO getters below rely on.
 */
public class UserMessageOpenHelper extends OrmLiteSqliteOpenHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Helpers keyed by database file name, with an initial capacity of 3. Entries are added only
     * inside the synchronized getInstance, and nothing in this class removes them, so each
     * account's helper stays cached.
     */
    private static Map<String, UserMessageOpenHelper> instances = new ConcurrentHashMap<>(3);

    /**
     * Each DAO field starts null and is filled by its getter on first call, then reused for every
     * later call on this helper.
     */
    private RuntimeExceptionDao<TopicLastId, Integer> topicLastIdDao = null;
    private RuntimeExceptionDao<UserBaseInfo, Integer> userBaseInfoDao = null;
    private RuntimeExceptionDao<FamilyMessage, Integer> familyMessageDao = null;
    private RuntimeExceptionDao<FamilyInfo, Integer> familyInfoDao = null;
    private RuntimeExceptionDao<NoticeMessage, Integer> noticeMessageDao = null;
    private RuntimeExceptionDao<FamilyUserLevel, Integer> familyUserLevelDao = null;

    /**
     * Private, so helpers come only from getInstance. Schema version 3 decides when onUpgrade runs
     * for an older file, and the null cursor factory means Android's default one is used.
     */
    private UserMessageOpenHelper(Context context, String str) {
        super(context, str, null, 3);
    }

    /**
     * Works out the current account's database name and returns the cached helper for it, building
     * one on first use. A second account gets its own entry and does not replace the first.
     * Exceptions from construction are swallowed, and in that case the final lookup returns null.
     */
    public static synchronized UserMessageOpenHelper getInstance(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 17596, new Class[]{Context.class}, UserMessageOpenHelper.class);
        if (result.isSupported) {
            return (UserMessageOpenHelper) result.result;
        } else {
            // The name is recomputed on every call, so it follows login state: after a user logs
            // in, the next call returns a different helper than before.
            String dbName = getDbName();
            try {
                if (!instances.containsKey(dbName)) {
                    instances.put(dbName, new UserMessageOpenHelper(context, dbName));
                }
                if (instances.get(dbName) == null) {
                    instances.put(dbName, new UserMessageOpenHelper(context, dbName));
                }
            } catch (Exception ignored) {
            }
            return instances.get(dbName);
        }
    }

    /**
     * Builds the file name from a hex hash of the user id via DeviceUtils2 when someone is logged
     * in, and otherwise from a hash of "0" via StoragePaths, then appends "message.db". For
     * example, every logged-out session maps to the same file.
     */
    public static String getDbName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 17597, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            // LoginService is looked up by its route path on each call rather than held in a
            // field.
            LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
            if (!loginService.isLoggedIn()) {
                return StoragePaths.md5Hex("0") + "message.db";
            } else {
                return DeviceUtils2.md5String(loginService.getUserId()) + "message.db";
            }
        }
    }

    /**
     * Clears only the in-memory UserInfoCache, first its known ids and then its instance. The
     * helper map, open databases and stored rows are not touched.
     */
    public static synchronized void clearCaches() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 17598, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        UserInfoCache.getInstance().clearKnownIds();
        UserInfoCache.getInstance().clearInstance();
    }

    /**
     * Lazy DAO getter, the same pattern as the other getters. On first call ORMLite builds a
     * RuntimeExceptionDao, which rethrows SQLException unchecked, and the field keeps it for later
     * calls.
     */
    public RuntimeExceptionDao<FamilyInfo, Integer> getFamilyInfoDao() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17613, new Class[0], RuntimeExceptionDao.class);
        if (result.isSupported) {
            return (RuntimeExceptionDao) result.result;
        } else {
            if (familyInfoDao == null) {
                familyInfoDao = getRuntimeExceptionDao(FamilyInfo.class);
            }
            return familyInfoDao;
        }
    }

    public RuntimeExceptionDao<FamilyMessage, Integer> getFamilyMessageDao() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17614, new Class[0], RuntimeExceptionDao.class);
        if (result.isSupported) {
            return (RuntimeExceptionDao) result.result;
        } else {
            if (familyMessageDao == null) {
                familyMessageDao = getRuntimeExceptionDao(FamilyMessage.class);
            }
            return familyMessageDao;
        }
    }

    public RuntimeExceptionDao<FamilyUserLevel, Integer> getFamilyUserLevelDao() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17607, new Class[0], RuntimeExceptionDao.class);
        if (result.isSupported) {
            return (RuntimeExceptionDao) result.result;
        } else {
            if (familyUserLevelDao == null) {
                familyUserLevelDao = getRuntimeExceptionDao(FamilyUserLevel.class);
            }
            return familyUserLevelDao;
        }
    }

    /**
     * Returns the first row whose familyid column equals the argument. It returns null when no row
     * matches or when the query throws SQLException. If several rows share a familyid, the one
     * returned follows SQLite's result order.
     */
    public FamilyInfo findFamilyInfoById(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 17620, new Class[]{String.class}, FamilyInfo.class);
        if (result.isSupported) {
            return (FamilyInfo) result.result;
        } else {
            FamilyInfo familyInfo = null;
            RuntimeExceptionDao<FamilyInfo, Integer> familyInfoDao = getFamilyInfoDao();
            try {
                // queryBuilder().query() throws a checked SQLException, unlike the DAO's own
                // wrapped methods, which is why this call needs the catch below.
                List<FamilyInfo> query = familyInfoDao.queryBuilder().where().eq("familyid", str).query();
                if (query == null || query.size() <= 0) {
                    return null;
                } else {
                    return query.get(0);
                }
            } catch (SQLException e) {
                e.printStackTrace();
                return familyInfo;
            }
        }
    }

    public Observable<FamilyInfo> getFamilyInfoObservable(String familyId) {
        return null;
    }

    public RuntimeExceptionDao<TopicLastId, Integer> getTopicLastIdDao() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17612, new Class[0], RuntimeExceptionDao.class);
        if (result.isSupported) {
            return (RuntimeExceptionDao) result.result;
        } else {
            if (topicLastIdDao == null) {
                topicLastIdDao = getRuntimeExceptionDao(TopicLastId.class);
            }
            return topicLastIdDao;
        }
    }

    /**
     * Adds only the redirect check before Android's own readable-database logic.
     */
    @Override
    public SQLiteDatabase getReadableDatabase() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17602, new Class[0], SQLiteDatabase.class);
        if (result.isSupported) {
            return (SQLiteDatabase) result.result;
        } else {
            return super.getReadableDatabase();
        }
    }

    /**
     * Synchronized on the helper instance, so concurrent first opens, which may run onCreate or
     * onUpgrade, happen one at a time.
     */
    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17601, new Class[0], SQLiteDatabase.class);
        if (result.isSupported) {
            return (SQLiteDatabase) result.result;
        } else {
            return super.getWritableDatabase();
        }
    }

    public RuntimeExceptionDao<UserBaseInfo, Integer> getUserBaseInfoDao() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17606, new Class[0], RuntimeExceptionDao.class);
        if (result.isSupported) {
            return (RuntimeExceptionDao) result.result;
        } else {
            if (userBaseInfoDao == null) {
                userBaseInfoDao = getRuntimeExceptionDao(UserBaseInfo.class);
            }
            return userBaseInfoDao;
        }
    }

    /**
     * Runs when the file is first created and makes all seven tables, including UserMessage, which
     * has no DAO getter in this class. createTableIfNotExists skips any table that is already
     * present.
     */
    @Override
    public void onCreate(SQLiteDatabase sQLiteDatabase, ConnectionSource connectionSource) {
        if (PatchProxy.proxy(new Object[]{sQLiteDatabase, connectionSource}, this, changeQuickRedirect, false, 17600, new Class[]{SQLiteDatabase.class, ConnectionSource.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            TableUtils.createTableIfNotExists(connectionSource, TopicLastId.class);
            TableUtils.createTableIfNotExists(connectionSource, UserMessage.class);
            TableUtils.createTableIfNotExists(connectionSource, UserBaseInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, FamilyMessage.class);
            TableUtils.createTableIfNotExists(connectionSource, FamilyInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, NoticeMessage.class);
            TableUtils.createTableIfNotExists(connectionSource, FamilyUserLevel.class);
        } catch (SQLException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
    }

    /**
     * Applies steps cumulatively by old version. From version 1, FamilyInfo is dropped and
     * recreated, FamilyUserLevel is created and user_base_info gains a gender column, then
     * registertime is added as well. From version 2, only registertime is added. The new-version
     * argument is not read.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sQLiteDatabase, ConnectionSource connectionSource, int i, int i2) {
        if (!PatchProxy.proxy(new Object[]{sQLiteDatabase, connectionSource, new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, 17603, new Class[]{SQLiteDatabase.class, ConnectionSource.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            CLog.i(UserMessageOpenHelper.class.getName(), "onUpgrade");
            try {
                if (i < 2) {
                    // ignoreErrors is true, so the drop does not fail when the table is missing.
                    // All stored family info is lost and rebuilt with the current FamilyInfo
                    // columns.
                    TableUtils.dropTable(connectionSource, FamilyInfo.class, true);
                    TableUtils.createTableIfNotExists(connectionSource, FamilyInfo.class);
                    TableUtils.createTableIfNotExists(connectionSource, FamilyUserLevel.class);
                    // ALTER TABLE ADD COLUMN keeps the existing rows, and each one gets NULL in
                    // the new column. The raw SQL goes through the UserBaseInfo DAO only to reach
                    // the connection.
                    getUserBaseInfoDao().executeRaw("ALTER TABLE 'user_base_info' ADD COLUMN " + "gender" + " INTEGER;", new String[0]);
                }
                if (i < 3) {
                    // SQLite gives the declared type LONG NUMERIC affinity, because the name
                    // contains none of the keywords that map to another affinity.
                    getUserBaseInfoDao().executeRaw("ALTER TABLE 'user_base_info' ADD COLUMN " + "registertime" + " LONG;", new String[0]);
                }
            } catch (SQLException e) {
                throw new RuntimeException(e);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Looks up a FamilyInfo row by subid and returns its familyid. For example, a row with subid
     * "s1" and familyid "f9" makes the call with "s1" return "f9". The result is null when nothing
     * matches or the query fails.
     */
    public String getFamilyIdBySubId(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 17619, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            String familyId = null;
            RuntimeExceptionDao<FamilyInfo, Integer> familyInfoDao = getFamilyInfoDao();
            try {
                List<FamilyInfo> query = familyInfoDao.queryBuilder().where().eq("subid", str).query();
                if (query != null && query.size() > 0) {
                    familyId = query.get(0).getFamilyid();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
            return familyId;
        }
    }

    /**
     * True when the handle is locked by this thread or by another one. saveUserBaseInfo uses this
     * to skip the write instead of waiting.
     */
    private boolean isDatabaseLocked(SQLiteDatabase sQLiteDatabase) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{sQLiteDatabase}, this, changeQuickRedirect, false, 17605, new Class[]{SQLiteDatabase.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            return sQLiteDatabase.isDbLockedByCurrentThread() || sQLiteDatabase.isDbLockedByOtherThreads();
        }
    }

    /**
     * Deletes every FamilyUserLevel row of the given family and returns true, even when no rows
     * matched. A null or empty id returns false without touching the table, and so does a
     * SQLException.
     */
    public boolean deleteFamilyUserLevels(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 17608, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (TextUtils.isEmpty(str)) {
            return false;
        } else {
            DeleteBuilder<FamilyUserLevel, Integer> deleteBuilder = getFamilyUserLevelDao().deleteBuilder();
            try {
                // The where clause has to be set on the builder before delete(), because a
                // DeleteBuilder with no where clause removes every row.
                deleteBuilder.where().eq("familyid", str);
                deleteBuilder.delete();
                return true;
            } catch (SQLException e) {
                return false;
            }
        }
    }

    /**
     * Turns the role data into FamilyUserLevel rows and inserts them inside one callBatchTasks
     * call. This method does not remove existing rows; deleteFamilyUserLevels does that. A null or
     * empty family id makes it return at once.
     */
    public void saveFamilyUserLevels(String str, GroupMemberRole groupMemberRole) {
        if (!PatchProxy.proxy(new Object[]{str, groupMemberRole}, this, changeQuickRedirect, false, 17610, new Class[]{String.class, GroupMemberRole.class}, Void.TYPE).isSupported && !TextUtils.isEmpty(str)) {
            final List<FamilyUserLevel> convertFamilyUserLevelList = groupMemberRole.convertFamilyUserLevelList(str);
            final RuntimeExceptionDao<FamilyUserLevel, Integer> levelDao = getFamilyUserLevelDao();
            try {
                levelDao.callBatchTasks(new Callable<Object>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Object call() throws Exception {
                        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17624, new Class[0], Object.class);
                        if (result.isSupported) {
                            return result.result;
                        }
                        return createLevels();
                    }

                    public Void createLevels() {
                        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17623, new Class[0], Void.class);
                        if (result.isSupported) {
                            return (Void) result.result;
                        } else {
                            try {
                                // An exception on any row is caught here, inside the batch, so
                                // rows inserted before it stay, the rest are skipped, and the
                                // outer catch never sees it.
                                for (FamilyUserLevel level : convertFamilyUserLevelList) {
                                    levelDao.create(level);
                                }
                                return null;
                            } catch (Exception e) {
                                e.printStackTrace();
                                return null;
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public RuntimeExceptionDao<NoticeMessage, Integer> getNoticeMessageDao() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17616, new Class[0], RuntimeExceptionDao.class);
        if (result.isSupported) {
            return (RuntimeExceptionDao) result.result;
        } else {
            if (noticeMessageDao == null) {
                noticeMessageDao = getRuntimeExceptionDao(NoticeMessage.class);
            }
            return noticeMessageDao;
        }
    }

    /**
     * Stores the user info only if a writable handle opens and is not locked at that moment;
     * otherwise the call quietly does nothing. createIfNotExists looks the row up by id and leaves
     * an existing row unchanged instead of updating it.
     */
    public void saveUserBaseInfo(final UserBaseInfo userBaseInfo) {
        if (!PatchProxy.proxy(new Object[]{userBaseInfo}, this, changeQuickRedirect, false, 17622, new Class[]{UserBaseInfo.class}, Void.TYPE).isSupported && getWritableDatabase() != null && !isDatabaseLocked(getWritableDatabase())) {
            // The trampoline scheduler runs the insert on the calling thread, so the write is done
            // before saveUserBaseInfo returns. ToastingSubscriber is the subscriber that receives
            // the result.
            Observable.create(new Observable.OnSubscribe() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onSubscribe(Subscriber<? super Object> subscriber) {
                    if (!PatchProxy.proxy(new Object[]{subscriber}, this, changeQuickRedirect, false, 17625, new Class[]{Subscriber.class}, Void.TYPE).isSupported) {
                        UserMessageOpenHelper.this.getUserBaseInfoDao().createIfNotExists(userBaseInfo);
                    }
                }

                // RxJava calls this as the OnSubscribe entry point, and it forwards to
                // onSubscribe. That method never calls onNext or onCompleted on the subscriber.
                @Override
                public void call(Object obj) {
                    if (!PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 17626, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        onSubscribe((Subscriber) obj);
                    }
                }
            }).subscribeOn(Schedulers.trampoline()).subscribe(new ToastingSubscriber<Object>() {
            });
        }
    }
}
