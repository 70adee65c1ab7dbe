/*
 * Opens one ORMLite SQLite database per logged-in user, named from the user id passed through
 * UiUtils.md5Hex, and serves cached DAOs for six entity tables. getInstance keeps one shared
 * helper per database name and increments a static open counter, which close decrements. When the
 * counter reaches zero, close drops the cached DAOs, and a helper that is no longer in the cache
 * also closes its connection. getBackupHelper opens an uncached copy under the same name plus
 * ".bak". A schema version change in either direction drops and recreates every table.
 */
package com.obtara.module.core.component.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.obtara.common.res.emoji.module.EmotionPackage;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.service.login.service.LoginService;

import com.alibaba.android.arouter.launcher.ARouter;

import java.sql.SQLException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class UserDataOpenHelper extends OrmLiteSqliteOpenHelper {

  /**
   * One counter shared by every helper. Each getInstance call adds one and each close call
   * subtracts one.
   */
  private static final AtomicInteger openCount = new AtomicInteger(0);
  /**
   * Keyed by database name, so each user id maps to its own cached helper. Access through
   * getInstance and removeInstance is synchronized on the class.
   */
  private static Map<String, UserDataOpenHelper> instances =
      new ConcurrentHashMap<>(3);
  private RuntimeExceptionDao<UserBlackList, Integer> blackListDao = null;

  private RuntimeExceptionDao<UserFollow, Integer> userFollowDao = null;
  private RuntimeExceptionDao<WorkLike, Integer> workLikeDao = null;
  private RuntimeExceptionDao<CommentList, Integer> commentListDao = null;
  private RuntimeExceptionDao<ReplyList, Integer> replyListDao = null;
  private RuntimeExceptionDao<EmotionPackage, Integer> emotionPackageDao = null;

  private UserDataOpenHelper(Context context, String dbName) {
    // Schema version 2 with no cursor factory. A stored database with a lower version goes through
    // onUpgrade, and one with a higher version goes through onDowngrade.
    super(context, dbName, null, 2);
    new ConcurrentHashMap<>(3);
  }

  /**
   * The backup helper is neither stored in instances nor counted by getInstance. Because it is not
   * cached, closing it reaches super.close.
   */
  public static UserDataOpenHelper getBackupHelper(Context context) {
    String dbName = getDbName() + ".bak";
    Context applicationContext = context.getApplicationContext();
    return new UserDataOpenHelper(applicationContext, dbName);
  }

  /**
   * Creates the helper for the current user on first request and returns the cached one
   * afterwards, counting every call as one open that a later close must balance.
   */
  public static synchronized UserDataOpenHelper getInstance(Context context) {
    String dbName = getDbName();

    try {
      if (!instances.containsKey(dbName)) {
        Context appContext = context.getApplicationContext();
        instances.put(dbName, new UserDataOpenHelper(appContext, dbName));
      }

      if (instances.get(dbName) == null) {
        Context appContext = context.getApplicationContext();
        instances.put(dbName, new UserDataOpenHelper(appContext, dbName));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Counted even when construction threw. In that case the exception is only printed and the
    // lookup below returns null.
    openCount.incrementAndGet();
    return instances.get(dbName);
  }

  /**
   * Recomputed on every call from the login service, so after the user id changes, getInstance,
   * removeInstance and getBackupHelper address a different database.
   */
  public static String getDbName() {
    return "user_data_" +
        UiUtils.md5Hex(String.valueOf(((LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation()).getUserId())) +
        ".db";
  }

  /**
   * Only drops the current user's helper from the cache and does not close it. A later close on
   * that helper then reaches super.close because it is no longer cached.
   */
  public static synchronized void removeInstance() {
    String dbName = getDbName();
    instances.remove(dbName);
  }

  /**
   * Like the other DAO getters, this creates its DAO on first use and keeps it in its field until
   * close brings the open count to zero.
   */
  public RuntimeExceptionDao<ReplyList, Integer> getReplyListDao() {
    if (replyListDao == null) {
      replyListDao = getRuntimeExceptionDao(ReplyList.class);
    }

    return replyListDao;
  }

  // DAOs are released only once every caller of getInstance has closed
  @Override
  public void close() {
    // Clearing the fields makes the next getter fetch its DAO again through
    // getRuntimeExceptionDao. The database of a still-cached helper stays open.
    if (openCount.decrementAndGet() == 0) {
      blackListDao = null;
      userFollowDao = null;
      workLikeDao = null;

      commentListDao = null;
      replyListDao = null;

      emotionPackageDao = null;
    }
    // A helper that is not cached (a backup helper or one dropped by removeInstance) is never
    // reused, so its connection source and database are closed here.
    if (!instances.containsValue(this)) {
      super.close();
    }
  }

  public RuntimeExceptionDao<UserBlackList, Integer> getBlackListDao() {
    if (blackListDao == null) {
      blackListDao = getRuntimeExceptionDao(UserBlackList.class);
    }

    return blackListDao;
  }


  public RuntimeExceptionDao<UserFollow, Integer> getUserFollowDao() {
    if (userFollowDao == null) {
      userFollowDao = getRuntimeExceptionDao(UserFollow.class);
    }

    return userFollowDao;
  }


  public RuntimeExceptionDao<WorkLike, Integer> getWorkLikeDao() {
    if (workLikeDao == null) {
      workLikeDao = getRuntimeExceptionDao(WorkLike.class);
    }

    return workLikeDao;
  }

  /**
   * Creates each of the six tables only if it is missing. A SQLException is printed, which leaves
   * any tables created before it in place.
   */
  @Override
  public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
    try {
      TableUtils.createTableIfNotExists(connectionSource, UserBlackList.class);
      TableUtils.createTableIfNotExists(connectionSource, UserFollow.class);
      TableUtils.createTableIfNotExists(connectionSource, WorkLike.class);

      TableUtils.createTableIfNotExists(connectionSource, CommentList.class);
      TableUtils.createTableIfNotExists(connectionSource, ReplyList.class);

      TableUtils.createTableIfNotExists(connectionSource, EmotionPackage.class);
    } catch (SQLException e) {
      e.printStackTrace();
    }

  }

  /**
   * This callback receives no connection source, so it uses the helper's own field. The true flag
   * ignores errors for tables that don't exist, and every stored row is lost before onCreate
   * rebuilds the schema.
   */
  @Override
  public void onDowngrade(SQLiteDatabase database, int i, int i1) {
    try {
      TableUtils.dropTable(this.connectionSource, UserBlackList.class, true);
      TableUtils.dropTable(this.connectionSource, UserFollow.class, true);
      TableUtils.dropTable(this.connectionSource, WorkLike.class, true);
      TableUtils.dropTable(this.connectionSource, CommentList.class, true);
      TableUtils.dropTable(this.connectionSource, ReplyList.class, true);
      TableUtils.dropTable(this.connectionSource, EmotionPackage.class, true);
      this.onCreate(database, this.connectionSource);
    } catch (SQLException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * Data is discarded rather than migrated: all six tables are dropped, ignoring errors for
   * missing ones, and then recreated empty.
   */
  @Override
  public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    try {
      TableUtils.dropTable(connectionSource, UserBlackList.class, true);
      TableUtils.dropTable(connectionSource, UserFollow.class, true);
      TableUtils.dropTable(connectionSource, WorkLike.class, true);
      TableUtils.dropTable(connectionSource, CommentList.class, true);
      TableUtils.dropTable(connectionSource, ReplyList.class, true);
      TableUtils.dropTable(connectionSource, EmotionPackage.class, true);
      this.onCreate(database, connectionSource);
    } catch (SQLException e) {
      e.printStackTrace();
    }

  }


  public RuntimeExceptionDao<CommentList, Integer> getCommentListDao() {
    if (commentListDao == null) {
      commentListDao = getRuntimeExceptionDao(CommentList.class);
    }

    return commentListDao;
  }

  public RuntimeExceptionDao<EmotionPackage, Integer> getEmotionPackageDao() {
    if (emotionPackageDao == null) {
      emotionPackageDao = getRuntimeExceptionDao(EmotionPackage.class);
    }

    return emotionPackageDao;
  }

}
