/*
 * Background job that, for a logged-in user, downloads a user-data database from a signed sync URL
 * into a ".bak" file beside the local database and then merges it in. onHandleWork starts
 * loadUserData, which queues a DownloadRequest that FileDownloadTask handles. SyncDownloadCallback
 * then either restores the backup and writes 2 to a per-user preference, or deletes the backup.
 * Both paths end by broadcasting the SYNC action with a sync_status flag. Restoring renames the
 * backup into place when no local database exists; otherwise six tables are copied into it row by
 * row.
 */
package com.obtara.module.claw.audiofeed.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.obtara.common.res.emoji.module.EmotionPackage;
import com.obtara.common.sdk.downloader.base.DownloadRequest;
import com.obtara.common.sdk.downloader.base.RequestTagManager;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.common.sdk.utils.file.FileUtil2;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.core.api.base.UrlSigner;
import com.obtara.module.core.component.db.CommentList;
import com.obtara.module.core.component.db.ReplyList;
import com.obtara.module.core.component.db.UserBlackList;
import com.obtara.module.core.component.db.UserDataOpenHelper;
import com.obtara.module.core.component.db.UserFollow;
import com.obtara.module.core.component.db.WorkLike;

import java.io.File;
import java.sql.SQLException;
import java.util.List;

public class SyncIntentService extends JobIntentService {
    /**
     * Set in loadUserData and read later by the success callback to build the preference key, so
     * that callback depends on loadUserData having run first.
     */
    private LoginService loginService;

    /**
     * Each destination table is emptied before its rows are inserted, so local rows absent from
     * the backup are gone afterward, and an empty backup table leaves its local table empty.
     */
    private void copyBakValues() {
        UserDataOpenHelper srcHelper = UserDataOpenHelper.getBackupHelper(ArmsUtils.getContext());
        UserDataOpenHelper destHelper = UserDataOpenHelper.getInstance(ArmsUtils.getContext());
        //下载到的值
        List<UserBlackList> srcBlackListValue = srcHelper.getBlackListDao().queryForAll();
        List<UserFollow> srcUserFollowValue = srcHelper.getUserFollowDao().queryForAll();
        List<WorkLike> srcWorkLikeValue = srcHelper.getWorkLikeDao().queryForAll();
        List<CommentList> srcCommentListValue = srcHelper.getCommentListDao().queryForAll();
        List<ReplyList> srcReplyList = srcHelper.getReplyListDao().queryForAll();
        List<EmotionPackage> srcEmotionPackage = srcHelper.getEmotionPackageDao().queryForAll();
        // All rows are read: the backup helper is not cached, so closing it closes its database.
        srcHelper.close();

        //本地的值
        try {
            RuntimeExceptionDao<UserBlackList, Integer> destBlackListDao = destHelper.getBlackListDao();
            DeleteBuilder<UserBlackList, Integer> destBlackListBuilder = destBlackListDao.deleteBuilder();
            destBlackListBuilder.delete();
            for (UserBlackList item : srcBlackListValue) {
                destBlackListDao.createOrUpdate(item);
            }

            RuntimeExceptionDao<UserFollow, Integer> destUserFollowDao = destHelper.getUserFollowDao();
            DeleteBuilder<UserFollow, Integer> userFollowDeleteBuilder = destUserFollowDao.deleteBuilder();
            userFollowDeleteBuilder.delete();
            for (UserFollow item : srcUserFollowValue) {
                destUserFollowDao.createOrUpdate(item);
            }

            RuntimeExceptionDao<WorkLike, Integer> destWorkLikeDao = destHelper.getWorkLikeDao();
            DeleteBuilder<WorkLike, Integer> destWorkLikeDer = destWorkLikeDao.deleteBuilder();
            destWorkLikeDer.delete();
            for (WorkLike item : srcWorkLikeValue) {
                destWorkLikeDao.createOrUpdate(item);
            }

            RuntimeExceptionDao<CommentList, Integer> destCommentListDao = destHelper.getCommentListDao();
            DeleteBuilder<CommentList, Integer> destCommentListDer = destCommentListDao.deleteBuilder();
            destCommentListDer.delete();
            for (CommentList item : srcCommentListValue) {
                destCommentListDao.createOrUpdate(item);
            }

            RuntimeExceptionDao<ReplyList, Integer> destReplyListDao = destHelper.getReplyListDao();
            DeleteBuilder<ReplyList, Integer> destReplyListDer = destReplyListDao.deleteBuilder();
            destReplyListDer.delete();
            for (ReplyList item : srcReplyList) {
                destReplyListDao.createOrUpdate(item);
            }
            RuntimeExceptionDao<EmotionPackage, Integer> destEmotionPackageDao = destHelper.getEmotionPackageDao();
            DeleteBuilder<EmotionPackage, Integer> destReplyListDer1 = destEmotionPackageDao.deleteBuilder();
            destReplyListDer1.delete();
            for (EmotionPackage item : srcEmotionPackage) {
                destEmotionPackageDao.createOrUpdate(item);
            }
        } catch (SQLException e) {
            // Only the delete calls throw the checked SQLException, and a failure there skips the
            // remaining tables while those before it stay replaced; createOrUpdate on
            // RuntimeExceptionDao throws unchecked exceptions, which this catch does not handle.
            e.printStackTrace();
        }
    }

    /**
     * Every call uses the class's hash code as the job id, so all work for this service shares one
     * id. Exceptions from enqueueing are printed and swallowed, and the caller is not told of a
     * failure.
     */
    public static void enqueueWork(Context context, Intent work) {
        try {
            JobIntentService.enqueueWork(context, SyncIntentService.class, SyncIntentService.class.hashCode(), work);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends ".bak" to the local database name; an empty or null name is returned unchanged, with
     * no suffix.
     */
    private String getBakUserDataDbName() {
        String dbName = UserDataOpenHelper.getDbName();
        if (!TextUtils.isEmpty(dbName)) {
            dbName = dbName + ".bak";
        }
        return dbName;
    }

    private void loadUserData() {
        // The login service is looked up by route path through ARouter; a user who is not logged
        // in gets no download and no broadcast.
        loginService = (LoginService) ARouter.getInstance()
                .build("/login/service/LoginService")
                .navigation();
        if (!loginService.isLoggedIn()) {
            return;
        }
        // An existing backup is removed with deleteDatabase before downloading. When none exists,
        // the parent directory is created so the download can write the file there.
        File dstFile = ArmsUtils.getContext().getDatabasePath(getBakUserDataDbName());
        if (!FileUtil2.fileExists(dstFile)) {
            dstFile.getParentFile().mkdirs();
        } else {
            ArmsUtils.getContext().deleteDatabase(getBakUserDataDbName());
        }
        String syncUrl = getSyncUrl();
        CLog.i("SyncIntentService", syncUrl);
        // Names FileDownloadTask as the downloader class and SyncDownloadCallback as the receiver
        // of the outcome.
        DownloadRequest request = new DownloadRequest(FileDownloadTask.class, syncUrl, dstFile.getAbsolutePath(), new SyncDownloadCallback());
        RequestTagManager.getInstance().addToQueue(request);
    }

    /**
     * Deletes the backup file if present; used after a failed download.
     */
    private void removeBakUserDataDB() {
        String bakName = getBakUserDataDbName();
        File bakFile = ArmsUtils.getContext().getDatabasePath(bakName);
        if (bakFile.exists()) {
            bakFile.delete();
        }
    }

    /**
     * With no backup file nothing happens. With no local database the backup is renamed to the
     * local name and UserDataOpenHelper.removeInstance runs; otherwise copyBakValues copies the
     * backup's rows in.
     */
    private void restoreUserDataDB() {
        String dstName = UserDataOpenHelper.getDbName();
        String bakName = getBakUserDataDbName();
        File dstFile = ArmsUtils.getContext().getDatabasePath(dstName);
        File bakFile = ArmsUtils.getContext().getDatabasePath(bakName);
        //异常情况直接返回，不做任何操作
        if (bakFile != null && bakFile.exists()) {
            if (dstFile == null || !dstFile.exists()) {
                bakFile.renameTo(dstFile);
                UserDataOpenHelper.removeInstance();
            } else {//存在原值。取出值，赋予dstFile
                copyBakValues();
            }
        }
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        loadUserData();
    }

    public String getSyncUrl() {
        // The fixed base URL is signed by UrlSigner.SignatureUrlSigner before use.
        StringBuilder downloadUrlBuilder = new StringBuilder("https://api.app.example/index.php?ac=sys.config.getuserdatadb");
        return new UrlSigner.SignatureUrlSigner().rewriteUrl(downloadUrlBuilder.toString());
    }

    /**
     * FileDownloadTask calls only onSuccess and onError2 on this callback; the other hooks are
     * empty.
     */
    private class SyncDownloadCallback implements com.obtara.common.sdk.downloader.base.DownloadCallback {
        @Override
        public void onStart2() {

        }

        @Override
        public void onSuccess(Object result) {
            restoreUserDataDB();
            // Writes 2 under a key that ends in the user id, so each user has a separate entry.
            AppPrefs.getPrefs().putInt("download_user_data_db_version" + loginService.getUserId(), 2);
            // Receivers registered through SyncRegistrar get this action; a sync_status of true
            // reports that the restore step ran.
            Intent intent = new Intent("com.tortavio.action.SYNC");
            intent.putExtra("sync_status", true);
            LocalBroadcastManager.getInstance(ArmsUtils.getContext()).sendBroadcast(intent);
        }

        @Override
        public void onProgress(int progress) {

        }

        @Override
        public void onError2(int code) {
            // A failed download leaves no backup behind, and the broadcast carries a sync_status
            // of false.
            removeBakUserDataDB();
            Intent intent = new Intent("com.tortavio.action.SYNC");
            intent.putExtra("sync_status", false);
            LocalBroadcastManager.getInstance(ArmsUtils.getContext()).sendBroadcast(intent);
        }

        @Override
        public void onComplete(DownloadRequest request) {

        }
    }
}
