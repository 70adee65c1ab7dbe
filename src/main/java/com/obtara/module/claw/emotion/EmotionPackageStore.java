/*
 * Singleton that keeps EmotionManager's in-memory package list in step with the user-data database
 * through an ORMLite RuntimeExceptionDao. loadAllAsync fills the memory list from the database on
 * an io thread, but only when that list is empty. Save and delete write only to the database, and
 * clearCache empties only memory, so a later loadAllAsync reloads everything from the database.
 */
package com.obtara.module.claw.emotion;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.res.emoji.module.EmotionPackage;
import com.obtara.common.res.emoji.util.EmotionManager;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.core.component.db.UserDataOpenHelper;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class EmotionPackageStore {

    private static EmotionPackageStore instance = new EmotionPackageStore();


    private EmotionPackageStore() {
    }

    public static EmotionPackageStore getInstance() {
        return instance;
    }

    /**
     * Assigned by syncFromDatabase when the memory list was empty, or by dao() when a package is
     * saved or deleted before that (a sticker added before the user-data sync has run).
     */
    RuntimeExceptionDao dao;

    private RuntimeExceptionDao dao() {
        if (dao == null) {
            dao = UserDataOpenHelper.getInstance(ArmsUtils.getContext()).getEmotionPackageDao();
        }
        return dao;
    }

    /**
     * 从数据库同步表情数据到内存
     */
    private void syncFromDatabase() {
        // The empty check means repeated loads add no duplicates; the list is filled again only
        // after clearCache or while it is still empty.
        if (ValidationUtils.isEmptyCollection(EmotionManager.getInstance().emotionPackages)) {
            dao = UserDataOpenHelper.getInstance(ArmsUtils.getContext()).getEmotionPackageDao();
            List<EmotionPackage> list = dao.queryForAll();
            if (ValidationUtils.isNotEmptyCollection(list)) {
                for (EmotionPackage emotionPackage : list) {
                    EmotionManager.getInstance().emotionPackages.add(emotionPackage);
                }
            }
            // Called even when the database held no packages.
            EmotionManager.getInstance().downloadIcons();
        }
    }

    /**
     * Errors from the load reach the empty onError and are dropped.
     */
    public void loadAllAsync() {
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                syncFromDatabase();
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {

            }
        });
    }

    public void saveEmotionPackage(EmotionPackage emotionPackage) {
        // Inserts a new row, or updates the row with the same id.
        dao().createOrUpdate(emotionPackage);
    }

    public void clearCache() {
        if (EmotionManager.getInstance().emotionPackages != null) {
            EmotionManager.getInstance().emotionPackages.clear();
        }
    }

    public void deleteEmotionPackage(EmotionPackage emotionPackage) {
        // Deletes the row matching this object's id field; the in-memory list is not touched.
        dao().delete(emotionPackage);
    }
}
